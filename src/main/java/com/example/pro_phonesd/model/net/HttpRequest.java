/*
 * Runnable that sends one form-encoded POST of a prepared body to a URL and reports the outcome to
 * its HttpRequestListener. The listener is called on whichever thread runs the task, so a UI
 * listener must pass results to the main thread itself. The possible outcomes are: no network,
 * network error (a failed connection or a non-200 status), timeout, stream exception (a failed
 * body read), and success with the body decoded as UTF-8.
 */
package com.example.pro_phonesd.model.net;

import android.content.Context;

import com.example.pro_phonesd.manager.APNManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * POST 请求：把 content 发到 url，结果通过 HttpRequestListener 返回
 */
public class HttpRequest implements Runnable {

	/**
	 * 15 seconds, applied separately to connecting and to each read.
	 */
	private static final int TIME_OUT = 15 * 1000;
	private Context mContext;
	private String mUrl;
	private String mContent;
	private HttpRequestListener mListener;

	public HttpRequest(Context context, String url, String content, HttpRequestListener listener) {
		mContext = context;
		mUrl = url;
		mContent = content;
		mListener = listener;
	}

	@Override
	public void run() {
		// Checked before any socket work, so the listener learns at once that there is no network.
		if (APNManager.getApnType(mContext) == APNManager.NOT_EXIST) {
			mListener.action(HttpRequestListener.ACTION_APN_NOTEXIST, null);
			return;
		}
		HttpURLConnection connection = null;
		// Set once a 200 status is seen, so the IOException catch can tell a failed connection
		// from a failed body read.
		boolean answered = false;
		try {
			connection = (HttpURLConnection) new URL(mUrl).openConnection();
			connection.setConnectTimeout(TIME_OUT);
			connection.setReadTimeout(TIME_OUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			try {
				// The content must already be form-encoded. It is sent as is, as UTF-8 bytes.
				out.write(mContent.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				mListener.action(HttpRequestListener.ACTION_NETWORK_ERROR, null);
				return;
			}
			answered = true;
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = connection.getInputStream();
			try {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			mListener.action(HttpRequestListener.ACTION_RECEIVE_SUCCESS, body.toString("UTF-8"));
		} catch (SocketTimeoutException e) {
			mListener.action(HttpRequestListener.ACTION_REQUEST_TIMEOUT, null);
		} catch (IOException e) {
			// 连接失败为网络错误，读取返回数据失败为数据流异常
			mListener.action(answered ? HttpRequestListener.ACTION_STREM_EXCEPTION
					: HttpRequestListener.ACTION_NETWORK_ERROR, null);
		} finally {
			// Runs on every path, including the early return for a non-200 status, so the
			// connection is always released.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
