/*
 * Lets a signed-in user move the account to a new phone number in two network round trips. The
 * code button posts the new number to request an SMS code, and the confirm button posts that
 * number with the password and the received code. onClick is the single dispatcher for every
 * registered view and validates input locally before each request. The two inner StringCallback
 * classes turn the server's JSON "status" field into a toast, and a success reply to the change
 * request closes the screen. initView must run from onCreate before any click, since onClick reads
 * the EditText fields it fills.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.model.net.Urls;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改手机
 *
 */
public class ChangePhoneActivity extends Activity implements View.OnClickListener, Urls {

    /**
     * Inputs for the new phone number, the SMS code and the account password; onClick reads each
     * as a string at click time and keeps no copy.
     */
    private EditText mEdPhone, mEdYZM, mEdPwd;
    private Button mBtnYZM, mBtnOk;
    private TextView mTvBack, mTvNoYZM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changephone);
        initView();
    }

    /**
     * Binds every view by id from activity_changephone and routes all their clicks to this
     * activity's onClick, so a new clickable view needs both a listener here and a case there.
     */
    private void initView() {
        mTvBack = (TextView) findViewById(R.id.tv_changephone_back);
        mEdPhone = (EditText) findViewById(R.id.ed_changephone_phone);
        mEdYZM = (EditText) findViewById(R.id.ed_changephone_yzm);
        mBtnYZM = (Button) findViewById(R.id.btn_changephone_yzm);
        mTvNoYZM = (TextView) findViewById(R.id.tv_changephone_noyzm);
        mEdPwd = (EditText) findViewById(R.id.ed_changephone_pwd);
        mBtnOk = (Button) findViewById(R.id.btn_changephone_ok);

        mTvBack.setOnClickListener(this);
        mEdPhone.setOnClickListener(this);
        mEdYZM.setOnClickListener(this);
        mBtnYZM.setOnClickListener(this);
        mTvNoYZM.setOnClickListener(this);
        mEdPwd.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_changephone_back:
                finish();
                break;

            case R.id.btn_changephone_yzm://获取验证码

                // An empty number stops the request with a toast; its format is not checked on
                // this path, so any non-empty text is sent to the code endpoint.
                if (mEdPhone.getText().toString().equals("") || mEdPhone == null) {//手机号码为空
                    Toast.makeText(ChangePhoneActivity.this, "请填写手机号", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("phone", mEdPhone.getText().toString());
                    params.put("type", "Checkphonemobile");
                    OkHttpUtils.post().url(URL_CHANGEPHONEYZM).params(params).build().execute(new getYZM());
                }
                break;
            case R.id.btn_changephone_ok:

                // Checks stop at the first failure, so the user sees one toast at a time, in this
                // order: empty phone, empty code, empty password, phone format, password format.
                if (mEdPhone.getText().toString().equals("") || mEdPhone == null) {//手机号码为空
                    Toast.makeText(ChangePhoneActivity.this, "请填写手机号", Toast.LENGTH_SHORT).show();
                } else if (mEdYZM.getText().toString().equals("") || mEdYZM == null) {//验证码为空
                    Toast.makeText(ChangePhoneActivity.this, "请填写验证码", Toast.LENGTH_SHORT).show();
                } else if (mEdPwd.getText().toString().equals("") || mEdPwd == null) {//密码为空
                    Toast.makeText(ChangePhoneActivity.this, "请填写手机密码", Toast.LENGTH_SHORT).show();
                } else if (!checkPhone(mEdPhone.getText().toString())) {//手机号码不正确
                    Toast.makeText(ChangePhoneActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                } else if (!checkPwd(mEdPwd.getText().toString())) {//密码不规范
                    Toast.makeText(ChangePhoneActivity.this, "密码由数字字母下划线组成的6到10位组成", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> param = new HashMap<String, String>();
                    // The new number is sent under the key "name", not "phone"; these keys and the
                    // fixed type value make up the request body, so renaming any of them changes
                    // what the server receives.
                    param.put("name", mEdPhone.getText().toString());
                    param.put("pwd", mEdPwd.getText().toString());
                    param.put("inputSmsCode", mEdYZM.getText().toString());
                    param.put("type", "shandiandai");
                    OkHttpUtils.post().url(URL_CHANGEPHONE).params(param).build().
                            execute(new getChangePhone());

                }
                break;
        }
    }


    /**
     * 更改手机号码回调
     */
    private class getChangePhone extends StringCallback {

        /**
         * Any transport failure gives the same retry toast and leaves the activity open with the
         * form filled so the user can resend.
         */
        @Override
        public void onError(Call call, Exception e) {
            Toast.makeText(ChangePhoneActivity.this, "网络问题，请稍后重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response) {
            System.out.println("onResponse+++++++++++++" + response);
            try {
                // The reply must be a JSON object; a body that is not throws JSONException, which
                // is only printed, and a reply without "status" or with an unlisted status gives
                // the user no feedback.
                JSONObject object = new JSONObject(response);
                if (object.has("status")) {
                    String status = object.getString("status");
                    // Only "success" finishes the activity; every other listed status leaves the
                    // form as entered so the user can correct it and resubmit.
                    if (status.equals("success")) {//更改成功
                        Toast.makeText(ChangePhoneActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (status.equals("nologin")) {//用户未登录
                        Toast.makeText(ChangePhoneActivity.this, "请先登录闪电贷", Toast.LENGTH_SHORT).show();
                    } else if (status.equals("pwderror")) {
                        Toast.makeText(ChangePhoneActivity.this, "手机相同，没有进行修改", Toast.LENGTH_SHORT).show();
                    } else if (status.equals("existerror")) {
                        Toast.makeText(ChangePhoneActivity.this, "该手机已经注册", Toast.LENGTH_SHORT).show();
                    } else if (status.equals("error")) {
                        Toast.makeText(ChangePhoneActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    } else if (status.equals("smserror")) {
                        Toast.makeText(ChangePhoneActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                    } else if (status.equals("matcherror")) {
                        Toast.makeText(ChangePhoneActivity.this, "手机号与当前登录账号相同，请更换手机号", Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * String.matches needs the whole input to fit, so this accepts 6 to 10 ASCII letters or
     * digits: "abc123" passes, while "abc12" (5 characters) and "abcdefghijk" (11) fail.
     */
    private boolean checkPwd(String pwd) {
        String pwdRegex = "^[a-zA-Z0-9]{6,10}";
        return pwd.matches(pwdRegex);
    }

    /**
     * Accepts exactly 11 digits: a 1, then a second digit from 3 to 9 with limits on the third
     * (after 4 only 5 or 7; after 5 anything but 4), then 8 more digits. "13912345678" passes,
     * "14612345678" fails on the 46 pair, and "1391234567" fails with only 10 digits.
     */
    private boolean checkPhone(String phone) {
        String telRegex = "^1(3[0-9]|4[57]|5[0-35-9]|6[0-9]|7[0-9]|8[0-9]|9[0-9])\\d{8}$";
        return phone.matches(telRegex);
    }

    /****
     * 获取验证码
     */
    private class getYZM extends StringCallback {

        @Override
        public void onError(Call call, Exception e) {

        }

        /**
         * Handles the reply to the code request; only "success" and "error" produce a toast, and
         * the code is never read from the response, so the user must type the one that arrives by
         * SMS.
         */
        @Override
        public void onResponse(String response) {
            System.out.println("onResponse+++++++++++++++++" + response);
            try {
                JSONObject object = new JSONObject(response);
                if (object.has("status")) {
                    String status = object.getString("status");
                    if (status.equals("success")) {
                        Toast.makeText(ChangePhoneActivity.this, "发送短信验证码成功", Toast.LENGTH_SHORT).show();
                    } else if (status.equals("error")) {
                        Toast.makeText(ChangePhoneActivity.this, "发送短信验证码失败，请稍候再试", Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
