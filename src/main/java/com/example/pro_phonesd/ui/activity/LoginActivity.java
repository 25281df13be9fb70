/*
 * Logs a user in by phone number and password. onClick checks the two fields locally and posts
 * them, and jsonCallBack reads the server status, stores the returned flags and the credentials,
 * then sends a second request. Its getInfo callback saves the user profile. Both callbacks read
 * the input fields, and getInfo writes the idcordhand and idcordimg fields. The progress dialog
 * built in InitView is shown just before the first request and dismissed in both of its callbacks.
 * The other taps lead to registration or password recovery.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.bean.AppInfo;
import com.example.pro_phonesd.bean.Progress;
import com.example.pro_phonesd.bean.User;
import com.example.pro_phonesd.manager.AccountManager;
import com.example.pro_phonesd.manager.AccountsManager;
import com.example.pro_phonesd.manager.AppInfoManager;
import com.example.pro_phonesd.manager.ProgressManager;
import com.example.pro_phonesd.model.net.Urls;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener, Urls {
	private static final String TAG = LoginActivity.class.getSimpleName();
	private TextView mTvQuite;
	private EditText mEdPhone;
	private EditText mEdPwd;
	private Button mBtnLogin;
	private TextView mTvRegisit;
	private ProgressDialog dialog;

	private TextView mTvForget;
	private String mUserName;
	private String mUserPassWord;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_login);
		InitView();
	}

	private void InitView() {
		mTvQuite = (TextView) findViewById(R.id.tv_login_quite);
		mEdPhone = (EditText) findViewById(R.id.ed_login_phone);
		mEdPwd = (EditText) findViewById(R.id.ed_login_pwd);
		mBtnLogin = (Button) findViewById(R.id.btn_login_login);
		mTvRegisit = (TextView) findViewById(R.id.tv_login_regisit);
		mTvForget = (TextView) findViewById(R.id.tv_login_forget);
		// The dialog is not cancelable, so the user cannot dismiss it while a login request is
		// pending; only jsonCallBack closes it.
		dialog = new ProgressDialog(this);
		dialog.setIndeterminate(true);
		dialog.setIndeterminateDrawable(getResources().getDrawable(R.anim.progress_dialog_anim));
		dialog.setCancelable(false);
		dialog.setMessage("正在登录中...");

		mTvQuite.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
		mTvRegisit.setOnClickListener(this);
		mTvForget.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.tv_login_quite:
			finish();
			break;
		case R.id.btn_login_login:
			mUserName = mEdPhone.getText().toString();
			mUserPassWord = mEdPwd.getText().toString();
			// The empty checks run before the format checks, so an empty field gets its own
			// message rather than a format error.
			if (mUserName == null || mUserName.equals("")) {
				Toast.makeText(this, "请填写用户名", Toast.LENGTH_SHORT).show();
				return;
			} else if (mUserPassWord == null || mUserPassWord.equals("")) {
				Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// The phone format is checked before the password format. Only the first failing
				// rule is reported, and no request is sent.
				if (checkPhone(mEdPhone.getText().toString()) == true) {
					if(checkPwd(mUserPassWord)){
						dialog.show();
						Map<String, String> param = new HashMap<String, String>();
						param.put("name", mUserName);
						param.put("pwd", mUserPassWord);
						param.put("type", "shandiandai");
						OkHttpUtils.post().url(URL_LOGIN).params(param).build().execute(new jsonCallBack());
					}else {
						Toast.makeText(this, "密码格式不正确", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				}
				
			}
			break;
		case R.id.tv_login_regisit:
			Intent intent = new Intent(this, RegisitActivity.class);
			// Passes an extra yi_jian of 9 to RegisitActivity and finishes this screen, so going
			// back from registration does not return here. The forgot-password branch below keeps
			// this screen on the stack.
			intent.putExtra("yi_jian", 9);
			startActivity(intent);
			finish();
			break;
		case R.id.tv_login_forget:
			Intent intent_forget = new Intent(this, ForgetPwdActivity.class);
			startActivity(intent_forget);
			break;
		}
	}
	
	private class jsonCallBack extends StringCallback {
		@Override
		public void onResponse(String response) {
			// Dismissed first, so the dialog closes whatever status the server returns, including
			// statuses that match none of the branches below.
			dialog.dismiss();
			try {
				Log.i(TAG, response + "......");
				JSONObject object = new JSONObject(response);
				if (object.has("status")) {
					String status = object.getString("status");
					if (status.equals("success")) {
						Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
						
						String info = object.getString("info");
						if (!info.equals("")) {
							// info is a JSON object sent as a string. It carries a zhima string
							// and, under key "0", another string-encoded object of boolean flags.
							JSONObject object1 = new JSONObject(info);
							String zhima_get = object1.getString("zhima");
							String key = object1.getString("0");
							if (!key.equals("")) {
								// Every flag except speedmust is read with getBoolean, which
								// throws JSONException if a key is missing or not a boolean. The
								// outer catch then skips the saving, the second request and
								// finish(), so the user stays on this screen.
								JSONObject jsonObject = new JSONObject(key);
								boolean identity = jsonObject.getBoolean("identity");	//是否完成实名认证
								boolean job = jsonObject.getBoolean("job");
								boolean contact = jsonObject.getBoolean("contact");
								boolean zhima = jsonObject.getBoolean("zhima");
								boolean zhifubao = jsonObject.getBoolean("zhifubao");
								boolean jiedaibao = jsonObject.getBoolean("jiedaibao");
								boolean extreme = jsonObject.getBoolean("extreme");
								boolean yys = jsonObject.getBoolean("yys");
								boolean yysmust = jsonObject.getBoolean("yysmust");
								boolean speed = jsonObject.getBoolean("speed");
								Progress progress = new Progress();
								// speedmust has its own try, so a reply without it still saves the
								// other flags; progress then keeps whatever value Progress holds
								// for that field by default.
								try {
									boolean speedmust = jsonObject.getBoolean("speedmust");
									progress.setSpeedmust(speedmust);
								} catch (Exception e) {
									Log.i(TAG, e.toString());
								}
								
								progress.setSpeed(speed);
								progress.setIdentity(identity);
								progress.setJob(job);
								progress.setContact(contact);
								progress.setZhima(zhima);
								progress.setZhifubao(zhifubao);
								progress.setJiedaibao(jiedaibao);
								progress.setExtreme(extreme);
								progress.setYysmust(yysmust);
								progress.setYys(yys);
								ProgressManager.getManager().saveProgress(progress);
								User user = new User();
								// The credentials are read again from the input fields, not taken
								// from mUserName and mUserPassWord captured at click time.
								user.setUserName(mEdPhone.getText().toString());
								user.setPwd(mEdPwd.getText().toString());
								AccountManager.getManager().login(user);
								
								AppInfo appInfo = new AppInfo();
								appInfo.setPhoneNum(mEdPhone.getText().toString());
								appInfo.setPwd(mEdPwd.getText().toString());
								appInfo.setMzhima(zhima_get);
								AppInfoManager.getManager().saveUser(appInfo);
							 }
						  }
						// Runs even when info or key is empty, in which case nothing was saved
						// above. The profile request sends no parameters, and getInfo handles its
						// reply after this activity has called finish().
						OkHttpUtils.post().url(URL_USERINFO).build().execute(new getInfo());
						
						// Hides the keyboard tied to the password field's window before finishing,
						// but only when the input method reports itself active.
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						boolean isOpen = imm.isActive();
						if (isOpen) {
							imm.hideSoftInputFromWindow(mEdPwd.getWindowToken(), 0);
						}
						finish();
					} else if (status.equals("notnull")) {
						Toast.makeText(LoginActivity.this, "请填写账号密码", Toast.LENGTH_SHORT).show();
					} else if (status.equals("nameerror")) {
						Toast.makeText(LoginActivity.this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
					} else if (status.equals("pwderror")) {
						Toast.makeText(LoginActivity.this, "密码由数字字母下划线组成的6到10位组成", Toast.LENGTH_SHORT).show();
					} else if (status.equals("error")) {
						Toast.makeText(LoginActivity.this, "帐号或密码错误", Toast.LENGTH_SHORT).show();
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		}

		@Override
		public void onError(Call call, Exception e) {
			dialog.dismiss();
			Toast.makeText(LoginActivity.this, "获取服务器数据错误，请稍后再试", Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * Handles the profile reply. On success with a non-empty info object, it stores idcordhand and
	 * idcordimg in the activity fields. It builds a User from the phone field, the password field
	 * and idcordimg, saves it through AccountsManager and passes it to AccountManager.login a
	 * second time.
	 */
	private class getInfo extends StringCallback{

		@Override
		public void onError(Call call, Exception e) {
			
		}

		@Override
		public void onResponse(String response) {
			try {
				JSONObject object = new JSONObject(response);
				// Unlike jsonCallBack, this reads status without a has check, so a reply without
				// it throws and is caught below.
				String status = object.getString("status");
				if (status.equals("success")) {
					String info = object.getString("info");
					if (!info.equals("")) {
						JSONObject jsonObject = new JSONObject(info);
						idcordhand = jsonObject.getString("idcordhand");
						idcordimg = jsonObject.getString("idcordimg");
						User user = new User();
						user.setPhoneNum(mEdPhone.getText().toString());
						user.setPwd(mEdPwd.getText().toString());
						user.setZhima("");
						user.setUserIcon(idcordimg);
						AccountsManager.getManager().saveUser(user);
						AccountManager.getManager().login(user);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	String idcordhand;
	String idcordimg;
	
	/**
	 * Accepts exactly 11 digits that start with 1 and have an allowed second and third digit. For
	 * example, 13812345678 passes; 14612345678 fails because 4 must be followed by 5 or 7, and
	 * 15412345678 fails because 5 may not be followed by 4.
	 */
	private boolean checkPhone(String phone) {
		String telRegex = "^1(3[0-9]|4[57]|5[0-35-9]|6[0-9]|7[0-9]|8[0-9]|9[0-9])\\d{8}$";
		return phone.matches(telRegex);
	}

	private boolean checkPwd(String pwd) {
		// String.matches needs the whole string to match, so only 6 to 10 ASCII letters or digits
		// pass: abc123 passes, abc12 is too short, and abc_123 fails on the underscore.
		String pwdRegex = "^[a-zA-Z0-9]{6,10}";
		return pwd.matches(pwdRegex);
	}



}
