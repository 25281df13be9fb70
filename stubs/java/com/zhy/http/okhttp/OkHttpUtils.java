package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the okhttputils library, which no registry serves: the request builders the app
 * calls, carried out on okhttp3, with each answer handed to the callback on the main thread.
 */
public class OkHttpUtils {

	private static OkHttpClient client = new OkHttpClient();

	public static void initClient(OkHttpClient okHttpClient) {
		client = okHttpClient;
	}

	public static OkHttpClient client() {
		return client;
	}

	public static PostFormBuilder get() {
		return new PostFormBuilder(false);
	}

	public static PostFormBuilder post() {
		return new PostFormBuilder(true);
	}
}
