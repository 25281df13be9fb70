/*
 * Changes the signed-in account's password. onClick checks that the old, new and confirm fields
 * are filled, that the new password fits checkPwd and that the confirmation matches, then posts
 * all three values to the change endpoint. getChangePwd maps the server's JSON "status" to a toast
 * and closes the screen only on success. initView, called from onCreate, must fill the fields
 * before any click reaches onClick.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
 * 更改密码
 *
 */
public class ChangePwdActivity extends Activity implements View.OnClickListener, Urls {

    private ImageView mImgBack;
    private RelativeLayout mRyOldPwd, mRyNewPwd, mRyConfirm;
    private Button mBtnOk;
    private EditText mEdOld, mEdNew, mEdConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwd);
        initView();
    }

    /**
     * Looks up the views from activity_changepwd, including the new-password field under the id
     * ed_ed_changepwd_new, and registers this activity as the click listener for the rows, the
     * back image and the OK button.
     */
    private void initView() {
        mImgBack = (ImageView) findViewById(R.id.tv_changepwd_back);
        mRyOldPwd = (RelativeLayout) findViewById(R.id.rly_changepwd_old);
        mRyNewPwd = (RelativeLayout) findViewById(R.id.rly_changepwd_new);
        mRyConfirm = (RelativeLayout) findViewById(R.id.rly_changepwd_confirm);
        mBtnOk = (Button) findViewById(R.id.btn_changepwd_ok);
        mEdOld = (EditText) findViewById(R.id.ed_changepwd_old);
        mEdConfirm = (EditText) findViewById(R.id.ed_changepwd_confirm);
        mEdNew = (EditText) findViewById(R.id.ed_ed_changepwd_new);

        mRyOldPwd.setOnClickListener(this);
        mRyNewPwd.setOnClickListener(this);
        mRyConfirm.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_changepwd_back:
                finish();
                break;

            case R.id.btn_changepwd_ok:
                // Checks stop at the first failure: empty fields first, then the new password's
                // format, then the match, so a too-short new password is reported before a
                // mismatch.
                if (mEdOld.getText().toString().equals("") || mEdOld == null) {
                    Toast.makeText(ChangePwdActivity.this, "请填写旧密码", Toast.LENGTH_SHORT).show();
                } else if (mEdNew.getText().toString().equals("") || mEdNew == null) {
                    Toast.makeText(ChangePwdActivity.this, "请填写新密码", Toast.LENGTH_SHORT).show();
                } else if (mEdConfirm.getText().toString().equals("") || mEdConfirm == null) {
                    Toast.makeText(ChangePwdActivity.this, "请填写确认密码", Toast.LENGTH_SHORT).show();
                } else if (!checkPwd(mEdNew.getText().toString())) {
                    Toast.makeText(ChangePwdActivity.this, "密码由数字字母下划线组成的6到10位组成", Toast.LENGTH_SHORT).show();
                } else if (!mEdConfirm.getText().toString().equals(mEdNew.getText().toString())) {
                    Toast.makeText(ChangePwdActivity.this, "两次密码不统一", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> param = new HashMap<String, String>();
                    // The confirmation is also sent, under new_pwd_d, although it already equals
                    // new_pwd at this point; the server answers with its own eqerror and pregerror
                    // statuses for these checks.
                    param.put("old_pwd", mEdOld.getText().toString());
                    param.put("new_pwd", mEdNew.getText().toString());
                    param.put("new_pwd_d", mEdConfirm.getText().toString());
                    param.put("type", "shandiandai");
                    OkHttpUtils.post().url(URL_CHANGEPWD).params(param).build().execute(new getChangePwd());
                }
                break;

        }
    }

    /**
     * Same rule as the phone screen: the whole string must be 6 to 10 ASCII letters or digits, so
     * "pass12" passes and "pass1" or "password1234" fail.
     */
    private boolean checkPwd(String pwd) {
        String pwdRegex = "^[a-zA-Z0-9]{6,10}";
        return pwd.matches(pwdRegex);
    }

    /**
     * 更改密码回调
     */
    private class getChangePwd extends StringCallback {

        /**
         * A network or HTTP failure logs the exception and shows a retry toast, and the form stays
         * as entered.
         */
        @Override
        public void onError(Call call, Exception e) {
            System.out.println("Exception++++++++++" + e);
            Toast.makeText(ChangePwdActivity.this, "网络问题，请稍后重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response) {
            try {
                // A non-JSON body only prints a stack trace, and a missing or unlisted status
                // shows nothing.
                JSONObject object = new JSONObject(response);
                if (object.has("status")) {
                    String status = object.getString("status");
                    if (status.equals("success")) {//修改成功
                        try {
                            object.getString("attach");
                        } catch (Exception e) {
                        }

                        Toast.makeText(ChangePwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        // Success is the only status that calls finish; every error status keeps
                        // the user on the form so they can try again.
                        finish();
                    } else if (status.equals("nologin")) {
                        Toast.makeText(ChangePwdActivity.this, "用户未登录", Toast.LENGTH_SHORT).show();
                    } else if (status.equals("pwderror")) {//旧密码不正确
                        Toast.makeText(ChangePwdActivity.this, "填写密码不正确", Toast.LENGTH_SHORT).show();
                    } else if (status.equals("eqerror")) {
                        Toast.makeText(ChangePwdActivity.this, "两次填写密码不一致", Toast.LENGTH_SHORT).show();
                    } else if (status.equals("pregerror")) {
                        Toast.makeText(ChangePwdActivity.this, "密码由数字字母下划线组成的6到10位组成两次填写密码不一致", Toast.LENGTH_SHORT).show();
                    } else if (status.equals("userexistnot")) {
                        Toast.makeText(ChangePwdActivity.this, "用户信息不存在", Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
