package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Stand-in for the okhttputils library's string callback: called on the main thread with the
 * answer's body, or with the failure.
 */
public abstract class StringCallback {

	public abstract void onError(Call call, Exception e);

	public abstract void onResponse(String response);
}
