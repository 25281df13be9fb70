/*
 * One loan message, holding content text and a creation time string as received. LoanInfoAdapter
 * shows one per row, with the content rendered as HTML.
 */
package com.example.pro_phonesd.bean;

/*
 * 借款消息
 */
public class Loan {

	private String content;
	private String create_time;
	private String model;

	public Loan() {
	}

	public Loan(String content, String create_time, String model) {
		this.content = content;
		this.create_time = create_time;
		this.model = model;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
