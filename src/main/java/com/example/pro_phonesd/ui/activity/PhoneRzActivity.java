/*
 * Screen for entering the phone service password twice and submitting it. On creation it posts to
 * URL_SJRZ to load any existing record. On success it fills both fields and sets flag, so a later
 * submit goes to URL_CHANGESJ instead of URL_ADDSJRZ. A successful submit reply carries the
 * verification progress flags, which are copied into a new Progress, saved through
 * ProgressManager, and then the screen closes. Neither request sends a user identifier, so the
 * session travels only in cookies of the OkHttp client set up in AppContext.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.bean.Progress;
import com.example.pro_phonesd.manager.ProgressManager;
import com.example.pro_phonesd.model.net.Urls;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机（运营商）认证：服务密码
 */
public class PhoneRzActivity extends Activity implements View.OnClickListener, Urls {

	private TextView mTvBack, mTvSubmit;
	private EditText mEdPwd, mEdPwdSecond;
	//是否已有手机认证信息，为true时修改，否则新增
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sjrz);
		mTvBack = (TextView) findViewById(R.id.tv_sjrz_more);
		mTvSubmit = (TextView) findViewById(R.id.tv_sjrz_submit);
		mEdPwd = (EditText) findViewById(R.id.ed_sjrz_pwd);
		mEdPwdSecond = (EditText) findViewById(R.id.ed_sjrz_pwdsecond);
		mTvBack.setOnClickListener(this);
		mTvSubmit.setOnClickListener(this);
		// The load is asynchronous. If the user submits before it returns, flag is still false and
		// the submit uses the add URL.
		OkHttpUtils.post().url(URL_SJRZ).build().execute(new getSJInfo());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sjrz_more:
			finish();
			break;
		case R.id.tv_sjrz_submit:
			String pwd = mEdPwd.getText().toString();
			// The input is not trimmed, so a password made only of spaces passes this check.
			if (pwd.equals("")) {
				Toast.makeText(this, "请填写服务密码", Toast.LENGTH_SHORT).show();
			} else if (!pwd.equals(mEdPwdSecond.getText().toString())) {
				Toast.makeText(this, "两次密码不统一", Toast.LENGTH_SHORT).show();
			} else {
				OkHttpUtils.post().url(flag ? URL_CHANGESJ : URL_ADDSJRZ).addParams("pwd", pwd)
						.build().execute(new getChangeSJ());
			}
			break;
		}
	}

	// 获取手机认证信息
	private class getSJInfo extends StringCallback {
		@Override
		public void onError(Call call, Exception e) {
		}

		@Override
		public void onResponse(String response) {
			try {
				JSONObject object = new JSONObject(response);
				// getString throws JSONException when status is missing. That lands in the catch,
				// and the user sees nothing.
				String status = object.getString("status");
				if (status.equals("success")) {
					// Both fields get the stored password, so an unchanged submit passes the match
					// check.
					String pwd = object.getJSONObject("info").getString("pwd");
					mEdPwd.setText(pwd);
					mEdPwdSecond.setText(pwd);
					flag = true;
				} else if (status.equals("error")) {
					Toast.makeText(PhoneRzActivity.this, "没有相关信息", Toast.LENGTH_SHORT).show();
				} else if (status.equals("nologin")) {
					Toast.makeText(PhoneRzActivity.this, "用户未登录", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 提交手机认证信息
	private class getChangeSJ extends StringCallback {
		@Override
		public void onError(Call call, Exception e) {
			Toast.makeText(PhoneRzActivity.this, "获取服务器数据错误，请稍后再试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response) {
			try {
				JSONObject object = new JSONObject(response);
				String status = object.getString("status");
				if (status.equals("success")) {
					// Every key is read with getBoolean, so one missing or non-boolean key throws
					// JSONException. Then the whole update is skipped, including the save, the
					// toast and finish.
					JSONObject info = object.getJSONObject("info");
					Progress progress = new Progress();
					progress.setIdentity(info.getBoolean("identity"));
					progress.setJob(info.getBoolean("job"));
					progress.setContact(info.getBoolean("contact"));
					progress.setZhima(info.getBoolean("zhima"));
					progress.setZhifubao(info.getBoolean("zhifubao"));
					progress.setJiedaibao(info.getBoolean("jiedaibao"));
					progress.setExtreme(info.getBoolean("extreme"));
					progress.setYys(info.getBoolean("yys"));
					progress.setYysmust(info.getBoolean("yysmust"));
					progress.setSpeed(info.getBoolean("speed"));
					progress.setSpeedmust(info.getBoolean("speedmust"));
					ProgressManager.getManager().saveProgress(progress);
					Toast.makeText(PhoneRzActivity.this, "手机认证成功", Toast.LENGTH_SHORT).show();
					finish();
				} else if (status.equals("nologin")) {
					Toast.makeText(PhoneRzActivity.this, "请登录系统", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(PhoneRzActivity.this, "认证信息失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
