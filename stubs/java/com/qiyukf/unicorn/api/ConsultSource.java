package com.qiyukf.unicorn.api;

/**
 * Stand-in for the customer-service SDK's consult source: where a chat was opened from.
 */
public class ConsultSource {

	public final String uri;
	public final String title;
	public final String custom;
	public ProductDetail productDetail;

	public ConsultSource(String uri, String title, String custom) {
		this.uri = uri;
		this.title = title;
		this.custom = custom;
	}
}
