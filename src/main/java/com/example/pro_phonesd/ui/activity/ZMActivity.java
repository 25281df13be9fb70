/*
 * Collects a name and ID number and sends them, with the stored phone number, to
 * ConnectionManager.requestZM. The reply arrives on mHandler. The button is disabled while a
 * request is in flight and re-enabled by the handler whatever the outcome. On success the reply
 * map's sign value is stored on the AppInfo from AppInfoManager, and the cached Progress, if any,
 * is marked as zhima done. On failure msg.obj is treated as a string resource id for the toast.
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
import com.example.pro_phonesd.bean.AppInfo;
import com.example.pro_phonesd.manager.AppInfoManager;
import com.example.pro_phonesd.manager.ConnectionManager;
import com.example.pro_phonesd.manager.ProgressManager;
import com.example.pro_phonesd.model.net.HttpEventHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 芝麻认证：姓名、身份证号和手机号发到芝麻接口，得到授权参数后认证完成
 */
public class ZMActivity extends Activity implements View.OnClickListener {
	private TextView mTvBack;
	private EditText mEdName, mEdIdentity;
	private Button mBtnOk;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, the
	 * main thread. So handleMessage can touch views directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mBtnOk.setEnabled(true);
			if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
				Map<?, ?> result = (Map<?, ?>) msg.obj;
				AppInfo appInfo = AppInfoManager.getManager().getUser();
				// If the map has no sign entry, null is stored.
				appInfo.setMzhima((String) result.get("sign"));
				AppInfoManager.getManager().saveUser(appInfo);
				if (ProgressManager.getManager().getProgress() != null) {
					// The flag is set on the cached object only; unlike AppInfo, it is not passed
					// to a save call.
					ProgressManager.getManager().getProgress().setZhima(true);
				}
				Toast.makeText(ZMActivity.this, "芝麻认证成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(ZMActivity.this, getString((Integer) msg.obj), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zm);
		mTvBack = (TextView) findViewById(R.id.tv_zm_back);
		mEdName = (EditText) findViewById(R.id.editText_name);
		mEdIdentity = (EditText) findViewById(R.id.editText_identity);
		mBtnOk = (Button) findViewById(R.id.btn_zm_ok);
		mTvBack.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_zm_back:
			finish();
			break;
		case R.id.btn_zm_ok:
			// Both inputs are trimmed, so input of only spaces counts as empty.
			String name = mEdName.getText().toString().trim();
			String identity = mEdIdentity.getText().toString().trim();
			if (name.equals("")) {
				Toast.makeText(this, "请填写您的姓名", Toast.LENGTH_SHORT).show();
			} else if (identity.equals("")) {
				Toast.makeText(this, "请填写您的身份证号", Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Name and idcard are URL-encoded as UTF-8. The phone number is appended as
					// AppInfo holds it.
					String content = "name=" + URLEncoder.encode(name, "UTF-8")
							+ "&idcard=" + URLEncoder.encode(identity, "UTF-8")
							+ "&phone=" + AppInfoManager.getManager().getUser().getPhoneNum();
					// Disabled just before sending, so a double tap cannot send twice. If encoding
					// throws, the button is never disabled.
					mBtnOk.setEnabled(false);
					ConnectionManager.getManager().requestZM(content, mHandler);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
}
