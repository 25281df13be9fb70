/*
 * Callback contract for the end of an HTTP request. action receives one of the five codes below
 * and, for ACTION_RECEIVE_SUCCESS, the response body, which HttpEventHandler casts to String.
 */
package com.example.pro_phonesd.model.net;

public interface HttpRequestListener {
	public static final int ACTION_RECEIVE_SUCCESS = 1;
	public static final int ACTION_APN_NOTEXIST = 2;
	public static final int ACTION_REQUEST_TIMEOUT = 3;
	public static final int ACTION_STREM_EXCEPTION = 4;
	public static final int ACTION_NETWORK_ERROR = 5;

	public void action(int code, Object content);
}
