/*
 * Registers a new account from a phone number, a password and an SMS verification code. Tapping
 * the code button checks the phone number and starts a CodeTimer, whose messages TimeHandler turns
 * into the button's label, and it posts the phone number to URL_REGISIT_YZM. Tapping register
 * checks all three fields, shows the progress dialog and posts them to URL_REGISIT. Each JSON
 * reply carries a status string that one of the two StringCallback classes maps to a toast, and
 * only a registration success closes the screen. The yi_jian extra decides whether leaving also
 * opens LoginActivity, and onDestroy stops the timer unless it has already reported its end.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.model.net.Urls;
import com.example.pro_phonesd.utils.CodeTimer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisitActivity extends Activity implements View.OnClickListener,
		Urls {

	private static final String TAG = RegisitActivity.class.getSimpleName();
	private Button mBtnYzm, mBtnRegisit;
	private TextView mTvBack, mTvNoYZM;
	private EditText mEdPhone, mEdYZM, mEdPwd;
	/**
	 * Registration form sent to URL_REGISIT, rebuilt from the fields on each valid register tap.
	 */
	Map<String, String> map;
	private ProgressDialog dialog;

	/**
	 * Starts at 0 and becomes CodeTimer.END_RUNNING once TimeHandler receives the end message;
	 * onDestroy reads it to decide whether the timer still has to be stopped.
	 */
	private int isTimeOver = 0;
	CodeTimer timer;
	/**
	 * Copied from the launching intent's yi_jian extra, or 0 when the extra is absent; the value 9
	 * makes both back paths open LoginActivity before finishing.
	 */
	private int yi_jian;
	/**
	 * Receives the timer's messages on the main thread, with msg.obj carrying the text for the
	 * code button. While the timer runs the button is not clickable, so no second code request can
	 * be sent until the end message re-enables it.
	 */
	private Handler TimeHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == CodeTimer.IN_RUNNING) {
				String timeDisplay = (String) msg.obj;
				mBtnYzm.setText(timeDisplay);
				mBtnYzm.setClickable(false);
			} else if (msg.what == CodeTimer.END_RUNNING) {
				String timeDisplay = (String) msg.obj;
				mBtnYzm.setText(timeDisplay);
				mBtnYzm.setClickable(true);
				isTimeOver = CodeTimer.END_RUNNING;
			}
		};
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regisit);
		initView();
	}

	private void initView() {
		yi_jian = getIntent().getIntExtra("yi_jian", 0);
		mTvBack = (TextView) findViewById(R.id.tv_regisit_back);
		mBtnYzm = (Button) findViewById(R.id.btn_regisit_yzm);
		mBtnRegisit = (Button) findViewById(R.id.btn_regisit);
		mTvNoYZM = (TextView) findViewById(R.id.tv_regisit_noyzm);
		mEdPhone = (EditText) findViewById(R.id.ed_regisit_phone);
		mEdYZM = (EditText) findViewById(R.id.ed_regisit_yzm);
		mEdPwd = (EditText) findViewById(R.id.ed_regisit_pwd);
		mBtnYzm.setOnClickListener(this);
		mTvBack.setOnClickListener(this);
		mBtnRegisit.setOnClickListener(this);
		mTvNoYZM.setOnClickListener(this);
		// The user can't cancel this dialog, so every outcome of the registration callback has to
		// dismiss it.
		dialog = new ProgressDialog(this);
		dialog.setIndeterminate(true);
		dialog.setIndeterminateDrawable(getResources().getDrawable(R.anim.progress_dialog_anim));
		dialog.setCancelable(false);
		dialog.setMessage("正在注册中...");
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() already finishes this activity; the branch below only adds the
		// optional jump to the login screen.
		super.onBackPressed();
			if(yi_jian==9){
				Intent intent = new Intent(RegisitActivity.this,LoginActivity.class);
				startActivity(intent);
				Log.d(TAG, yi_jian+"....");
				finish();
			}else{
				Log.d(TAG, yi_jian+"。。。");
				finish();		
			}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_regisit_back:
			if(yi_jian==9){
				Intent intent = new Intent(RegisitActivity.this,LoginActivity.class);
				Log.d(TAG, yi_jian+"+++");
				startActivity(intent);
				finish();
			}else{
				Log.d(TAG, yi_jian+"---");
				finish();		
			}

			break;
		case R.id.btn_regisit_yzm:
			if (!mEdPhone.getText().toString().equals("")
					&& mEdPhone != null) {
				if (checkPhone(mEdPhone.getText().toString())) {
					// A new timer is created for each accepted request and replaces the reference
					// to any earlier one.
					timer = new CodeTimer(60000, 1000, TimeHandler);
					timer.start();
					Map<String, String> param_yzm=new HashMap<String, String>();
					param_yzm.put("phone", mEdPhone.getText().toString());
					// The type value registermobile goes with the phone number, and
					// getRegisiter_YZM handles the server's reply.
					param_yzm.put("type", "registermobile");
					OkHttpUtils.post().url(URL_REGISIT_YZM).params(param_yzm).build().execute(new getRegisiter_YZM());
				} else {
					Toast.makeText(RegisitActivity.this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(RegisitActivity.this, "请填写手机号码",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.btn_regisit:
			if (!mEdPhone.getText().toString().equals("")
					&& mEdPhone != null) {
				if (!mEdYZM.getText().toString().equals("")
						&& mEdYZM != null) {
					if (!mEdPwd.getText().toString().equals("")
							&& mEdPwd != null) {

						// Emptiness is checked first, in phone, code, password order, and the
						// first empty field gets its toast; only then are the phone and password
						// formats checked.
						if (checkPhone(mEdPhone.getText().toString())) {
							if (checkPwd(mEdPwd.getText().toString())) {
								map = new HashMap<String, String>();
								map.put("name", mEdPhone.getText().toString());
								map.put("pwd", mEdPwd.getText().toString());
								map.put("inputSmsCode", mEdYZM
										.getText().toString());
								map.put("type", "shandiandai");
								// Shown before the request, so the non-cancellable dialog blocks
								// further taps until getRegisiter dismisses it.
								dialog.show();
								OkHttpUtils.post().url(URL_REGISIT)
										.params(map).build()
										.execute(new getRegisiter());
							} else {
								Toast.makeText(RegisitActivity.this,
										"密码格式不正确", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(RegisitActivity.this,
									"请填写正确的手机号码", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(RegisitActivity.this, "请填写手机密码",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(RegisitActivity.this, "请填写手机验证码",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(RegisitActivity.this, "请填写手机号码",
						Toast.LENGTH_SHORT).show();
			}

			break;

		}

	}
	// 验证手机号码的正确性
	private boolean checkPhone(String phone) {
		// Needs the whole string to be 11 digits: a 1, a second digit limited per branch (4 only
		// when followed by 5 or 7, 5 when followed by anything but 4), then eight more digits. For
		// example 13812345678 passes, 14612345678 fails at the 6, and a 12-digit number fails at
		// the end anchor.
		String telRegex = "^1(3[0-9]|4[57]|5[0-35-9]|6[0-9]|7[0-9]|8[0-9]|9[0-9])\\d{8}$";
		return phone.matches(telRegex);
	}

	// 验证密码格式是否正确
	private boolean checkPwd(String pwd) {
		// String.matches needs the whole input to match, so only 6 to 10 ASCII letters or digits
		// pass: abc123 passes, abc12 is too short, and abc_123 fails on the underscore.
		String pwdRegex = "^[a-zA-Z0-9]{6,10}";
		return pwd.matches(pwdRegex);
	}

	/**
	 * 注册请求的回调
	 * 
	 */
	private class getRegisiter extends StringCallback {

		/**
		 * A network or HTTP failure dismisses the dialog and shows a generic retry toast, leaving
		 * the typed form in place.
		 */
		@Override
		public void onError(Call call, Exception e) {
			dialog.dismiss();
			Toast.makeText(RegisitActivity.this, "获取服务器数据错误，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response) {
			// Dismissed first, so the dialog closes whatever the body contains.
			dialog.dismiss();
			try {
				JSONObject object = new JSONObject(response);
				// A reply with no status key, or with a status not listed here, shows no toast at
				// all.
				if (object.has("status")) {
					String status = object.getString("status");
					if (status.equals("success")) {
						Toast.makeText(RegisitActivity.this, "注册成功...",
								Toast.LENGTH_SHORT).show();
						// Only success closes the screen; every other status leaves the form open
						// for correction.
						finish();
					} else if (status.equals("notnull")) {
						Toast.makeText(RegisitActivity.this, "请填写账号密码",
								Toast.LENGTH_SHORT).show();
					} else if (status.equals("nameerror")) {
						Toast.makeText(RegisitActivity.this, "请填写正确的手机号",
								Toast.LENGTH_SHORT).show();
					} else if (status.equals("pwderror")) {
						Toast.makeText(RegisitActivity.this,
								"密码由数字字母下划线组成的6到10位组成",
								Toast.LENGTH_SHORT).show();
					} else if (status.equals("notnull")) {
						Toast.makeText(RegisitActivity.this, "请填写账号密码",
								Toast.LENGTH_SHORT).show();
					} else if (status.equals("error")) {
						Toast.makeText(RegisitActivity.this, "网络问题，请稍后重试",
								Toast.LENGTH_SHORT).show();
					} else if (status.equals("smsrerror")) {
						Toast.makeText(RegisitActivity.this, "验证码错误",
								Toast.LENGTH_SHORT).show();
					} else if (status.equals("userexist")) {
						Toast.makeText(RegisitActivity.this, "用户已存在",
								Toast.LENGTH_SHORT).show();
					}

				}
			} catch (JSONException e) {
				// A body that can't be parsed gets the same generic toast as a transport error.
				e.printStackTrace();
				Toast.makeText(RegisitActivity.this, "获取服务器数据错误，请稍后再试",
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * 注册验证码请求的回调
	 * 
	 */
	private class getRegisiter_YZM extends StringCallback {

		@Override
		public void onError(Call call, Exception e) {
			Toast.makeText(RegisitActivity.this, "获取服务器数据错误，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response) {
			// This callback has no dialog to dismiss, and a parse failure is only printed, so the
			// user sees nothing while the countdown keeps running.
			try {
				JSONObject object = new JSONObject(response);
				if (object.has("status")) {
					String status = object.getString("status");
					if (status.equals("success")) {
						Toast.makeText(RegisitActivity.this, "发送验证码成功",
								Toast.LENGTH_SHORT).show();
					} else if (status.equals("notnull")) {
						Toast.makeText(RegisitActivity.this, "请填写账号密码",
								Toast.LENGTH_SHORT).show();
					} else if (status.equals("nameerror")) {
						Toast.makeText(RegisitActivity.this, "请填写正确的手机号",
								Toast.LENGTH_SHORT).show();
					} else if (status.equals("pwderror")) {
						Toast.makeText(RegisitActivity.this,
								"密码由数字字母下划线组成的6到10位组成",
								Toast.LENGTH_SHORT).show();
					} else if (status.equals("notnull")) {
						Toast.makeText(RegisitActivity.this, "请填写账号密码",
								Toast.LENGTH_SHORT).show();
					} else if (status.equals("error")) {
						Toast.makeText(RegisitActivity.this, "网络问题，请稍后重试",
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unless TimeHandler has already seen the end message, the timer is finished and then
		// cancelled. When no code was ever requested, timer is still null, so a no-argument
		// CodeTimer is created only to give these two calls a target.
		if (isTimeOver != CodeTimer.END_RUNNING) {
			if (timer == null) {
				timer = new CodeTimer();
			}
			timer.onFinish();
			timer.cancel();
		}
	}

}
