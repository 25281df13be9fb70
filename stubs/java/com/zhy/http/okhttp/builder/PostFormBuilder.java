package com.zhy.http.okhttp.builder;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Stand-in part of okhttputils: the request builder that OkHttpUtils.get() and post() hand out. */
public class PostFormBuilder {
	private final boolean post;
	private String url;
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final Request.Builder request = new Request.Builder();
	private final MultipartBody.Builder files = new MultipartBody.Builder().setType(MultipartBody.FORM);
	private boolean hasFiles;
	private IOException missing;

	public PostFormBuilder(boolean post) {
		this.post = post;
	}

	public PostFormBuilder url(String url) {
		this.url = url;
		return this;
	}

	public PostFormBuilder params(Map<String, String> params) {
		if (params != null) {
			this.params.putAll(params);
		}
		return this;
	}

	public PostFormBuilder addParams(String key, String value) {
		params.put(key, value);
		return this;
	}

	public PostFormBuilder addHeader(String key, String value) {
		request.addHeader(key, value);
		return this;
	}

	/** A file that isn't there fails the request before it is sent: a body cut short would leave its connection waiting. */
	public PostFormBuilder addFile(String name, String filename, File file) {
		if (!file.isFile()) {
			missing = new FileNotFoundException(file.getPath());
		}
		files.addFormDataPart(name, filename, RequestBody.create(MediaType.parse("application/octet-stream"), file));
		hasFiles = true;
		return this;
	}

	public PostFormBuilder build() {
		return this;
	}

	public void execute(final StringCallback callback) {
		if (!post) {
			HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				query.addQueryParameter(param.getKey(), param.getValue());
			}
			request.url(query.build());
		} else if (hasFiles) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				files.addFormDataPart(param.getKey(), param.getValue());
			}
			request.url(url).post(files.build());
		} else {
			FormBody.Builder form = new FormBody.Builder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				form.add(param.getKey(), param.getValue());
			}
			request.url(url).post(form.build());
		}
		final Call call = OkHttpUtils.client().newCall(request.build());
		if (missing != null) {
			deliver(new Runnable() {
				public void run() {
					callback.onError(call, missing);
				}
			});
			return;
		}
		call.enqueue(new Callback() {
			@Override
			public void onFailure(final Call call, final IOException e) {
				deliver(new Runnable() {
					public void run() {
						callback.onError(call, e);
					}
				});
			}

			@Override
			public void onResponse(final Call call, Response response) throws IOException {
				final String body = response.body().string();
				final boolean ok = response.isSuccessful();
				final int code = response.code();
				deliver(new Runnable() {
					public void run() {
						if (ok) {
							callback.onResponse(body);
						} else {
							callback.onError(call, new IOException("HTTP " + code));
						}
					}
				});
			}
		});
	}

	private static void deliver(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
