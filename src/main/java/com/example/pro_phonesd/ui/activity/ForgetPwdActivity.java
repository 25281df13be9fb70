/*
 * Runs the forgotten-password screen: the user types a phone number, asks for an SMS code, then
 * sends the phone, a new password and the code to reset the password. onClick checks the inputs
 * locally with checkPhone and checkPwd before posting forms through OkHttpUtils. Two
 * StringCallback inner classes turn the JSON "status" field of each reply into a toast. A code
 * request starts a CodeTimer whose messages reach TimeHandler, which relabels and locks the code
 * button. isTimeOver records that the countdown ended, so onDestroy only stops a timer that may
 * still be running.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

/**
 * 忘记密码
 * 
 */
public class ForgetPwdActivity extends Activity implements View.OnClickListener,
		Urls {

	private TextView mTvBack;
	private EditText mEdPhone;
	private EditText mEdYzm;
	private Button mBtnYzm, mBtnOk;
	private EditText mEdPwd;
	/**
	 * Stays null until the first code request. Each request replaces it with a new CodeTimer, and
	 * onDestroy creates one if none exists.
	 */
	CodeTimer timer;
	/**
	 * Starts at 0 and becomes CodeTimer.END_RUNNING once TimeHandler receives the end message.
	 * onDestroy reads it.
	 */
	private int isTimeOver = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwd);
		initView();
	}

	//初始化控件
	private void initView() {
		mTvBack = (TextView) findViewById(R.id.tv_forgetpwd_back);
		mEdPhone = (EditText) findViewById(R.id.ed_forgetpwd_phone);
		mEdYzm = (EditText) findViewById(R.id.ed_forgetpwd_yzm);
		mBtnYzm = (Button) findViewById(R.id.btn_forgetpwd_yzm);
		mBtnOk = (Button) findViewById(R.id.btn_forgetpwd);
		mEdPwd = (EditText) findViewById(R.id.ed_forgetpwd_pwd);

		mTvBack.setOnClickListener(this);
		// The two EditText listeners reach the default branch of onClick, so tapping the fields
		// does nothing extra.
		mEdPhone.setOnClickListener(this);
		mEdYzm.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
		mBtnYzm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forgetpwd_back:
			finish();
			break;
		//点获取验证码按钮，进行验证码的发送
		case R.id.btn_forgetpwd_yzm:
			if (mEdPhone.getText().toString().equals("") && mEdPhone != null) {
				Toast.makeText(ForgetPwdActivity.this, "请填写手机号码", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (checkPhone(mEdPhone.getText().toString())) {
					// The timer is started before the request is sent, with 60000 and 1000 as
					// arguments, and it reports to TimeHandler.
					timer = new CodeTimer(60000, 1000, TimeHandler);
					timer.start();

					Map<String, String> param_yzm = new HashMap<String, String>();
					param_yzm.put("phone", mEdPhone.getText().toString());
					param_yzm.put("type", "registermobile");
					// getForgetPwd_YZM handles the reply. On a network error it stops this timer
					// so the button can be used again.
					OkHttpUtils.post().url(URL_REGISIT_YZM)
							.params(param_yzm)
							.build().execute(new getForgetPwd_YZM());

				} else {
					Toast.makeText(ForgetPwdActivity.this, "请填写正确的手机号码", Toast.LENGTH_SHORT)
							.show();

				}

			}

			break;
		//点击保存更改按钮，进行密码修改
		case R.id.btn_forgetpwd:
			// The checks run in order: phone empty, password empty, code empty, phone format,
			// password format. The first one that fails shows its toast, and no request is sent.
			if (mEdPhone.getText().toString().equals("") && mEdPhone != null) {
				Toast.makeText(ForgetPwdActivity.this, "请填写手机号码", Toast.LENGTH_SHORT)
						.show();

			} else {
				if (mEdPwd.getText().toString().equals("") && mEdPwd != null) {
					Toast.makeText(ForgetPwdActivity.this, "请填写手机密码", Toast.LENGTH_SHORT)
							.show();
				} else {

					if (mEdYzm.getText().toString().equals("") && mEdYzm != null) {
						Toast.makeText(ForgetPwdActivity.this, "请填写验证码", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (checkPhone(mEdPhone.getText().toString())) {
							if (checkPwd(mEdPwd.getText().toString())) {
								// The form carries the phone, the new password, the typed SMS code
								// under "inputSmsCode", and a fixed "type" value.
								Map<String, String> map = new HashMap<String, String>();
								map.put("phone", mEdPhone.getText().toString());
								map.put("pwd", mEdPwd.getText().toString());
								map.put("inputSmsCode", mEdYzm.getText()
										.toString());
								map.put("type", "shandiandai");
								OkHttpUtils.post().url(URL_FORGETPWD)
										.params(map).build()
										.execute(new getForgetInfo());
							}else{
								Toast.makeText(ForgetPwdActivity.this, "密码格式不正确",
										Toast.LENGTH_SHORT).show();

							}
						} else {
							Toast.makeText(ForgetPwdActivity.this, "请填写正确的手机号码",
									Toast.LENGTH_SHORT).show();

						}
					}
				}

			}

			break;

		default:
			break;
		}

	}

	// 进行handler接收，用于实时更改控件属性
	private Handler TimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// IN_RUNNING shows the tick text and blocks taps. END_RUNNING shows the final text,
			// allows taps again and marks the countdown as over.
			if (msg.what == CodeTimer.IN_RUNNING) {
				String msgText = (String) msg.obj;
				mBtnYzm.setText(msgText);
				mBtnYzm.setClickable(false);
			} else if (msg.what == CodeTimer.END_RUNNING) {
				String msgText = (String) msg.obj;
				mBtnYzm.setText(msgText);
				mBtnYzm.setClickable(true);
				isTimeOver = CodeTimer.END_RUNNING;
			}
		}
	};

	//验证码的请求结果
	private class getForgetPwd_YZM extends StringCallback {

		@Override
		public void onError(Call call, Exception e) {
			// cancel stops the ticks, and onFinish is then called directly so the finish handling
			// runs at once instead of waiting out the countdown.
			timer.cancel();
			timer.onFinish();
			Toast.makeText(ForgetPwdActivity.this, "网络问题，请稍后重试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response) {

			try {
				// Only the listed status values produce a toast. A reply with no "status" or with
				// another value stays silent, and malformed JSON is only printed.
				JSONObject obbj = new JSONObject(response);
				if (obbj.has("status")) {
					String status = obbj.getString("status");
					if (status.equals("success")) {
						Toast.makeText(ForgetPwdActivity.this, "发送验证码成功", Toast.LENGTH_SHORT)
								.show();

					} else if (status.equals("notnull")) {
						Toast.makeText(ForgetPwdActivity.this, "请填写账号密码",
								Toast.LENGTH_SHORT).show();

					} else if (status.equals("nameerror")) {
						Toast.makeText(ForgetPwdActivity.this, "请填写正确的手机号",
								Toast.LENGTH_SHORT).show();

					} else if (status.equals("pwderror")) {
						Toast.makeText(ForgetPwdActivity.this,
								"密码由数字字母下划线组成的6到10位组成", Toast.LENGTH_SHORT).show();

					} else if (status.equals("notnull")) {
						Toast.makeText(ForgetPwdActivity.this, "请填写账号密码",
								Toast.LENGTH_SHORT).show();
					} else if (status.equals("error")) {
						Toast.makeText(ForgetPwdActivity.this, "网络问题，请稍后重试",
								Toast.LENGTH_SHORT).show();

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	//获取忘记密码的接口
	private class getForgetInfo extends StringCallback {

		@Override
		public void onError(Call call, Exception e) {
			Toast.makeText(ForgetPwdActivity.this, "网络问题，请稍后重试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response) {
			System.out.println("ssssss忘记密码sssssssss" + response);
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.has("status")) {
					String status = jsonObject.getString("status");
					// The screen closes only when "success" comes with a non-empty "info". An
					// empty "info" leaves the screen open with no toast.
					if (status.equals("success")) {
						String info = jsonObject.getString("info");
						if (!info.equals("")) {
							System.out.println("ssssss忘记密码sssssssss=====infosssss"+info);

							Toast.makeText(ForgetPwdActivity.this, "修改密码成功",
									Toast.LENGTH_SHORT).show();
							finish();
						}
						
					} else if (status.equals("empty")) {
						Toast.makeText(ForgetPwdActivity.this, "请填写全部信息",
								Toast.LENGTH_SHORT).show();

					} else if (status.equals("smserror")) {
						Toast.makeText(ForgetPwdActivity.this, "验证码错误", Toast.LENGTH_SHORT)
								.show();

					} else if (status.equals("notexist")) {
						Toast.makeText(ForgetPwdActivity.this, "该手机号还没有注册",
								Toast.LENGTH_SHORT).show();

					} else if (status.equals("error")) {
						Toast.makeText(ForgetPwdActivity.this, "失败", Toast.LENGTH_SHORT)
								.show();

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	//利用正则表达式验证手机号码的正确性
	private boolean checkPhone(String number) {
		// Requires exactly 11 digits: a 1, then a two-digit prefix from the listed groups, then
		// eight digits. For example, 138 followed by eight digits passes, while 146… fails because
		// after 4 only 5 or 7 is allowed.
		String num = "^1(3[0-9]|4[57]|5[0-35-9]|6[0-9]|7[0-9]|8[0-9]|9[0-9])\\d{8}$";
		
		if (number.matches(num)) {
			return true;
		} else {
			return false;
		}
	}

	//利用正则表达式验证密码的正确性
	private boolean checkPwd(String pwd) {
		// Requires 6 to 10 ASCII letters or digits. "abc123" passes; "abc12" (5 characters) and
		// "abc_123" (underscore) fail. String.matches tests the whole string, so no closing $ is
		// needed.
		String num = "^[a-zA-Z0-9]{6,10}";
		
		if (pwd.matches(num)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nothing is done when the countdown already ended. Otherwise a timer is created if no
		// code was ever requested, so that onFinish and cancel always have a target.
		if (isTimeOver == CodeTimer.END_RUNNING) {
		} else {
			if (timer == null) {
				timer = new CodeTimer();
			}
			timer.onFinish();
			timer.cancel();

		}
	}

}
