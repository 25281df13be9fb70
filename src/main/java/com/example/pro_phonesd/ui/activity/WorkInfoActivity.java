/*
 * Loads and submits the user's work details: job type, company, address, phone, monthly income and
 * position. On start it posts to URL_WORKINFO, and a "success" reply fills the fields, sets
 * check_status and sets flag. Because flag is set, a later submit goes to the change endpoint
 * instead of the add endpoint. Submit requires all six fields to be non-empty, shows a
 * non-cancelable progress dialog and posts them. The add reply also saves the returned step flags
 * through ProgressManager. All replies arrive asynchronously and share the dialog, flag and
 * check_status fields.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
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

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作信息
 *
 */
public class WorkInfoActivity extends Activity implements View.OnClickListener, Urls {

	/**
	 * The type and company fields are declared as TextView, but initView assigns EditText views to
	 * them.
	 */
	private TextView mTvBack, mTvSubmit, mTvGZLX, mTvDWMC;
	private EditText mEdDetaikAd,mEdPhone,mTvYSR,mEdZW;
	/**
	 * Created only in a submit; the add and change callbacks dismiss it, so they rely on a submit
	 * having run first.
	 */
	ProgressDialog dialog;
	/**
	 * Stays false until the load reply reports "success"; it picks the add endpoint (false) or the
	 * change endpoint (true).
	 */
	private boolean flag = false;
	/**
	 * Filled from the load reply. A value of 0 allows submitting, 1 blocks it with a toast, and
	 * any other value makes submit do nothing.
	 */
	private int check_status = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work);
		initView();
	}

	private void initView() {
		mTvBack = (TextView) findViewById(R.id.tv_work_back);
		mTvSubmit = (TextView) findViewById(R.id.tv_work_submit);
		mTvGZLX = (EditText) findViewById(R.id.ed_work_gzlx);
		mTvDWMC = (EditText) findViewById(R.id.ed_work_dwmc);
		mEdDetaikAd = (EditText) findViewById(R.id.ed_work_detailad);
		mEdPhone = (EditText) findViewById(R.id.ed_work_phone);
		mTvYSR = (EditText) findViewById(R.id.ed_work_ysr);
		mEdZW = (EditText) findViewById(R.id.ed_work_zw);

		mTvBack.setOnClickListener(this);
		mTvSubmit.setOnClickListener(this);
		mTvGZLX.setOnClickListener(this);
		mTvDWMC.setOnClickListener(this);
		mEdDetaikAd.setOnClickListener(this);
		mEdPhone.setOnClickListener(this);
		mTvYSR.setOnClickListener(this);
		// Asynchronous initial load handled by getWrokInfo; until its reply arrives flag is false,
		// so a submit made before then posts to the add endpoint.
		OkHttpUtils.post().url(URL_WORKINFO).addParams("type", "shandiandai").build().execute(new getWrokInfo());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_work_back:
			finish();
			break;
		case R.id.tv_work_submit:
			// Fields are checked in the order company, type, address, phone, income, position, and
			// only the first empty one gets its toast.
			if(check_status == 0) {
				if (!mTvDWMC.getText().toString().equals("") && mTvDWMC != null) {
					if (!mTvGZLX.getText().toString().equals("") && mTvGZLX != null) {
						if (!mEdDetaikAd.getText().toString().equals("") && mEdDetaikAd != null) {
							if (!mEdPhone.getText().toString().equals("") && mEdPhone != null) {
								if (!mTvYSR.getText().toString().equals("") && mTvYSR != null) {
									if (!mEdZW.getText().toString().equals("") && mEdZW != null) {
											// A new dialog is built on each submit and cannot be
											// cancelled by the user, so it stays until a callback
											// dismisses it.
											dialog = new ProgressDialog(this);
											dialog.setIndeterminate(true);
											dialog.setIndeterminateDrawable(getResources().getDrawable(R.anim.progress_dialog_anim));
											dialog.setCancelable(false);
											dialog.setMessage("正在努力提交数据到服务器!");
											dialog.show();
											// Keys are the field names the server expects; "type"
											// matches the value sent by the initial load.
											Map<String, String> param = new HashMap<String, String>();
											param.put("jobtype", mTvGZLX.getText().toString());
											param.put("company", mTvDWMC.getText().toString());
											param.put("address", mEdDetaikAd.getText().toString());
											param.put("mobile", mEdPhone.getText().toString());
											param.put("position", mEdZW.getText().toString());
											param.put("pay", mTvYSR.getText().toString());
											param.put("type", "shandiandai");
											if (!flag) {
												OkHttpUtils.post().url(URL_ADDWORKINFO).params(param).build().execute(new getAddWorkInfo());
											} else {
												OkHttpUtils.post().url(URL_CHANGEWORKINFO).params(param).build().execute(new getChangeWorkInfo());
											}
									} else {
										Toast.makeText(this, "请填写工作职位", Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(this, "请填写月收入", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(this, "请填写联系电话", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(this, "请填写公司详细地址", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this, "请填写工作类型", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "请填写单位名称", Toast.LENGTH_SHORT).show();
				}
			} else if(check_status == 1){
				Toast.makeText(this, "审核通过，禁止修改", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Handles the initial load. onError does nothing, so on a network failure the fields stay
	 * empty and flag stays false.
	 */
	private class getWrokInfo extends StringCallback{

		@Override
		public void onError(Call call, Exception e) {

		}

		@Override
		public void onResponse(String response) {
			System.out.println("onResponse+++++++++++++"+response);
			try {
				JSONObject object = new JSONObject(response);
				if(object.has("status")){
					String status = object.getString("status");
					if(status.equals("success")){
						// "info" holds a JSON string that is parsed a second time; an empty info
						// still sets flag, so the next submit updates rather than adds.
						String info = object.getString("info");
						if(!info.equals("")){
							JSONObject object2 = new JSONObject(info);
							String position = object2.getString("position");
							String pay = object2.getString("pay");
							String address = object2.getString("address");
							String mobile = object2.getString("mobile");
							// Read and discarded, but getString still throws if the key is
							// missing, which skips all the setText calls below and leaves flag
							// false.
							object2.getString("prove");
							String jobtype = object2.getString("jobtype");
							String company = object2.getString("company");
							// Assigned before create_time and update_time are read, so a reply
							// missing either of those still updates check_status even though no
							// field gets filled.
							check_status = object2.getInt("check_status");
							object2.getString("create_time");
							object2.getString("update_time");
							mEdZW.setText(position);
							mTvDWMC.setText(company);
							mTvGZLX.setText(jobtype);
							mEdDetaikAd.setText(address);
							mEdPhone.setText(mobile);
							mTvYSR.setText(pay);
						}
						flag = true;
					}else if(status.equals("error")){
						Toast.makeText(WorkInfoActivity.this, "没有相关信息", Toast.LENGTH_SHORT).show();
						flag = false;
					}else if(status.equals("nologin")){
						Toast.makeText(WorkInfoActivity.this, "用户未登录", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Handles an add submit. The dialog is dismissed first on every reply, and a JSON error is
	 * only printed.
	 */
	private class getAddWorkInfo extends StringCallback{

		@Override
		public void onError(Call call, Exception e) {
			dialog.dismiss();
			Toast.makeText(WorkInfoActivity.this, "网络问题，请稍后重试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response) {
			dialog.dismiss();
			try {
				JSONObject object = new JSONObject(response);
				if(object.has("status")){
					String status = object.getString("status");
					if(status.equals("success")){
						String info = object.getString("info");
						if(!info.equals("")){
							System.out.println("work+++++++++++"+info);
							JSONObject object2 = new JSONObject(info);
							// Each of the nine flags must be present, or getBoolean throws and
							// nothing is saved, the success toast is skipped and the activity
							// stays open.
							boolean identity = object2.getBoolean("identity");
							boolean job = object2.getBoolean("job");
							boolean contact = object2.getBoolean("contact");
							boolean zhima = object2.getBoolean("zhima");
							boolean zhifubao = object2.getBoolean("zhifubao");
							boolean jiedaibao = object2.getBoolean("jiedaibao");
							boolean extreme = object2.getBoolean("extreme");
							boolean yys = object2.getBoolean("yys");
							boolean yysmust = object2.getBoolean("yysmust");
							Progress progress = new Progress();
							progress.setIdentity(identity);
							progress.setJob(job);
							progress.setContact(contact);
							progress.setZhima(zhima);
							progress.setZhifubao(zhifubao);
							progress.setJiedaibao(jiedaibao);
							progress.setExtreme(extreme);
							progress.setYys(yys);
							progress.setYysmust(yysmust);
							// Not read from the reply; these two are always stored as true.
							progress.setSpeed(true);
							progress.setSpeedmust(true);
							ProgressManager.getManager().saveProgress(progress);
						}
						// Shown and the activity closed even when info was empty and no progress
						// was saved.
						Toast.makeText(WorkInfoActivity.this, "添加工作信息成功", Toast.LENGTH_SHORT).show();
						finish();
					}else if(status.equals("error")){
						Toast.makeText(WorkInfoActivity.this, "添加信息失败", Toast.LENGTH_SHORT).show();
					}else if(status.equals("nologin")){
						Toast.makeText(WorkInfoActivity.this, "尚未登录", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Handles a change submit; unlike an add, it saves no progress.
	 */
	private class getChangeWorkInfo extends StringCallback{

		@Override
		public void onError(Call call, Exception e) {
			dialog.dismiss();
			Toast.makeText(WorkInfoActivity.this, "网络问题，请稍后重试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response) {
			try {
				System.out.println("onResponse+++++++++++++"+response);
				// The dismiss is guarded by isShowing, and it runs before parsing, so a bad reply
				// still clears the dialog.
				if (dialog.isShowing())
					dialog.dismiss();
				JSONObject object = new JSONObject(response);
				if(object.has("status")){
					String status = object.getString("status");
					if(status.equals("success")){
						Toast.makeText(WorkInfoActivity.this, "添加工作信息成功", Toast.LENGTH_SHORT).show();
						finish();
					}else if(status.equals("error")){
						Toast.makeText(WorkInfoActivity.this, "添加信息失败", Toast.LENGTH_SHORT).show();
					}else if(status.equals("nologin")){
						Toast.makeText(WorkInfoActivity.this, "尚未登录", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * 手机号验证
	 * 
	 * @param phone
	 * @return 验证通过返回true
	 */
	private boolean checkPhone(String phone) {
		// Accepts 11 digits starting with 1, limited by the second and third digits; for example
		// "13800138000" matches, but "14012345678" fails because 4 must be followed by 5 or 7.
		// phone must not be null, since matches is called on it.
		String telRegex = "^1(3[0-9]|4[57]|5[0-35-9]|6[0-9]|7[0-9]|8[0-9]|9[0-9])\\d{8}$";
		return (phone.matches(telRegex));
	}
}
