/*
 * Lets a user apply for a quick loan by choosing an amount from a wheel picker (which fills in the
 * fee), requesting an SMS code and submitting. A tap on the submit button first runs local field
 * checks. CheckYeMian then reads the shared ProgressManager and AppInfoManager state to confirm
 * the profile steps are done before the form is posted with OkHttpUtils. Two StringCallback inner
 * classes turn the server's status strings into toasts. A CodeTimer drives TimeHandler to lock the
 * code button for one minute, and onDestroy stops that timer if it has not ended.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.bean.User;
import com.example.pro_phonesd.manager.AccountManager;
import com.example.pro_phonesd.manager.AppInfoManager;
import com.example.pro_phonesd.manager.ProgressManager;
import com.example.pro_phonesd.model.net.Urls;
import com.example.pro_phonesd.utils.CodeTimer;
import com.example.pro_phonesd.utils.LogUtil;
import com.example.pro_phonesd.utils.OnePickerDialog;
import com.example.pro_phonesd.utils.StringUtils;
import com.yang.picker.wheel.adapter.AbstractWheelTextAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪电借款申请页面
 *
 */
public class BorrowActivity extends Activity implements View.OnClickListener, Urls {

	private Button mBtnBorrow; // 申请按钮
	private Button mBtnYZM; // 验证码
	private EditText mEdYZM; // 填写验证码
	private TextView mTvBack; // 返回
	private TextView mTvDate; // 借款期限
	private TextView mTvCount; //借款金额
	private TextView mEdZFB; // 手续费
	private CheckBox mCbSFXY; // 服务协议
	private CheckBox mCbKKSQS; // 扣款授权书
	/**
	 * Links that open the privacy terms screen and the loan agreement screen.
	 */
	private TextView mTvPrivacy;
	private TextView mTvAgreement;
	private RelativeLayout mRyCount;//借款金额
	private TextView mTvAcount;//借款金额


	/**
	 * Created on each code-button tap; onDestroy creates one if none exists so it can still call
	 * onFinish and cancel.
	 */
	CodeTimer timer;
	/**
	 * Set to CodeTimer.END_RUNNING by TimeHandler once the countdown ends; onDestroy stops the
	 * timer only while this differs.
	 */
	private int isTimeOver=0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_borrow_jisu);
		initView();
	}

	/**
	 * Checks profile steps in a fixed order and returns true only when every checked step passes,
	 * so the form may be posted. For the first missing step among identity, job, contact, Zhima
	 * and credit, it shows nothing yet: it swaps the borrow button's listener for a one-shot one,
	 * so the next tap toasts, opens MyInfoActivity and puts this activity back as the listener. A
	 * required but unverified phone or speed check toasts and navigates at once. Every false path
	 * leaves the request unsent.
	 */
	private boolean CheckYeMian(){
		boolean isFinish = false;
		if (!ProgressManager.getManager().getProgress().isIdentity()) {
			mBtnBorrow.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View v) {
					Toast.makeText(BorrowActivity.this,"身份信息未填写，请填写完整",Toast.LENGTH_SHORT).show();
					Intent intent1=new Intent(BorrowActivity.this, MyInfoActivity.class);
					startActivity(intent1);
					mBtnBorrow.setOnClickListener(BorrowActivity.this);
				}
			});
		} else if (!ProgressManager.getManager().getProgress().isJob()) {
			mBtnBorrow.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View v) {
					Toast.makeText(BorrowActivity.this,"工作信息未填写，请填写完整",Toast.LENGTH_SHORT).show();
					Intent intent1=new Intent(BorrowActivity.this, MyInfoActivity.class);
					startActivity(intent1);
					mBtnBorrow.setOnClickListener(BorrowActivity.this);
				}
			});
		} else if (!ProgressManager.getManager().getProgress().isContact()) {
			mBtnBorrow.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View v) {
					Toast.makeText(BorrowActivity.this,"联系人信息未填写，请填写完整",Toast.LENGTH_SHORT).show();
					Intent intent1=new Intent(BorrowActivity.this, MyInfoActivity.class);
					startActivity(intent1);
					mBtnBorrow.setOnClickListener(BorrowActivity.this);
				}
			});
		}else if (AppInfoManager.getManager().isLogin() &&
				AppInfoManager.getManager().getUser().getMzhima().equals("")) {
			// Reached only when logged in and the stored Zhima value is an empty string; a
			// logged-out user skips this check.
			mBtnBorrow.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View v) {
					Toast.makeText(BorrowActivity.this,"芝麻未填写，请填写完整",Toast.LENGTH_SHORT).show();
					Intent intent1=new Intent(BorrowActivity.this, MyInfoActivity.class);
					startActivity(intent1);
					mBtnBorrow.setOnClickListener(BorrowActivity.this);
				}
			});
		}  else if (!ProgressManager.getManager().getProgress().isZhifubao()) {
			mBtnBorrow.setOnClickListener(new View.OnClickListener() {


				@Override
				public void onClick(View v) {
					Toast.makeText(BorrowActivity.this,"信用认证未填写，请填写完整",Toast.LENGTH_SHORT).show();
					Intent intent1=new Intent(BorrowActivity.this, MyInfoActivity.class);
					startActivity(intent1);
					mBtnBorrow.setOnClickListener(BorrowActivity.this);
				}
			});
		} else if (ProgressManager.getManager().getProgress().isYysmust() &&
				!ProgressManager.getManager().getProgress().isYys()) {
			// Unlike the branches above, this toast and navigation happen during the current tap,
			// and the button keeps its normal listener.
			Toast.makeText(this, "手机未进行认证，请进行手机认证", Toast.LENGTH_SHORT).show();
			Intent intent1 = new Intent(this, MyInfoActivity.class);
			startActivity(intent1);
		} else {
			// The speed step matters only when the progress marks it required; otherwise it is
			// skipped and the check passes.
			if (ProgressManager.getManager().getProgress().isSpeedmust()) {
				if (!ProgressManager.getManager().getProgress().isSpeed()) {
					LogUtil.i("speed== resume============" + ProgressManager.getManager().getProgress().isSpeed(), true);
					Toast.makeText(this, "请进行极速借款认证", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, MyInfoActivity.class);
					startActivity(intent);
					return isFinish;
				} else {
					LogUtil.i("speed== resume============" + ProgressManager.getManager().getProgress().isSpeed(), true);
				}
			}
			// Reached only when no earlier branch matched and no required speed step is pending,
			// so the caller may submit.
			isFinish = true;
		}
			return isFinish;
	}

	/**
	 * 找控件
	 */
	private void initView() {
		mBtnBorrow = (Button) findViewById(R.id.btn_borrow_borrow);
		mTvCount = (TextView)findViewById(R.id.ed_borrow_count);
		mTvDate = (TextView) findViewById(R.id.tv_borrow_date);
		mBtnYZM = (Button) findViewById(R.id.btn_borrow_yzm);
		mCbSFXY = (CheckBox) findViewById(R.id.cb_borrow_sfxy);
		mCbKKSQS = (CheckBox) findViewById(R.id.cb_borrow_kksqs);
		mTvBack = (TextView) findViewById(R.id.tv_borrow_back);
		mEdZFB = (TextView) findViewById(R.id.ed_borrow_zfb);
		mBtnYZM = (Button) findViewById(R.id.btn_borrow_yzm);
		mEdYZM = (EditText) findViewById(R.id.ed_borrow_yzm);
		mTvPrivacy = (TextView)findViewById(R.id.tv_privacy);
		mTvAgreement = (TextView)findViewById(R.id.tv_regisiter_agreemnent);
		mRyCount = (RelativeLayout)findViewById(R.id.ry_borrow_count);
		mTvAcount = (TextView)findViewById(R.id.ed_borrow_count);

		// Each clickable view routes to onClick below, which dispatches on view id.
		mBtnBorrow.setOnClickListener(this);
		mBtnYZM.setOnClickListener(this);
		mTvBack.setOnClickListener(this);
		mBtnYZM.setOnClickListener(this);
		mTvDate.setOnClickListener(this);
		mTvPrivacy.setOnClickListener(this);
		mTvCount.setOnClickListener(this);
		mTvAgreement.setOnClickListener(this);
		// Underlines the agreement link; anti-aliasing keeps the underlined text smooth.
		mTvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mTvAgreement.getPaint().setAntiAlias(true);
		mRyCount.setOnClickListener(this);
		mTvAcount.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_borrow_back:
				// 返回到上一个页面
				finish();
				break;
			case R.id.ry_borrow_count:
				showPickerDialog();
				break;
			case R.id.ed_borrow_count:
				showPickerDialog();
				break;
			case R.id.btn_borrow_yzm:
				//短信
				timer = new CodeTimer(1 * 60*1000, 1000, TimeHandler); // 倒计时1分钟，发送验证码
				timer.start(); // 开始计时
				Map<String, String> params = new HashMap<>();


				// The phone number comes from AccountManager's user, not from anything typed on
				// this form.
				params.put("type", "order");
				new User();
				params.put("phone",AccountManager.getManager().getUser().getPhoneNum());
				System.out.println("phone================="+AccountManager.getManager().getUser().getPhoneNum());
				OkHttpUtils.post().url(URL_BORROWYZM).params(params).build().execute(
						new getMessage());
				break;
			case R.id.tv_regisiter_agreemnent:
//			借款协议
				Intent intent_agreement =new Intent(BorrowActivity.this,RegisiterAgreement.class);
				startActivity(intent_agreement);
				break;
			case R.id.tv_privacy:
//			隐私条款
				Intent intent_privacy =new Intent(BorrowActivity.this,PrivacyActivity.class);
				startActivity(intent_privacy);
				break;
			case R.id.btn_borrow_borrow:
				// 申请借款请求
				if (mTvCount.getText().toString().equals("")
						||mTvCount==null){
					Toast.makeText(BorrowActivity.this, "借款金额不能为空", Toast.LENGTH_SHORT).show();
				}else if (mTvDate.getText().toString().equals("")
						||mTvDate==null){
					Toast.makeText(BorrowActivity.this, "借款期限不能为空", Toast.LENGTH_SHORT).show();
				}else if (StringUtils.isEmpty(mEdZFB.getText().toString())){
					Toast.makeText(BorrowActivity.this, "手续费不能为空", Toast.LENGTH_SHORT).show();
				}else {
					// Even with every field filled, the request is sent only when CheckYeMian
					// finds the profile complete.
					boolean flag =CheckYeMian();
					if (flag){
					Map<String,String> param =new HashMap<>();
					// The amount is sent exactly as the picker shows it, suffix included, for
					// example "500元"; the SMS code field is sent even if empty.
					param.put("apply_price",mTvCount.getText().toString());
					param.put("expire_time",mTvDate.getText().toString());
					param.put("charges",mEdZFB.getText().toString());
					param.put("type","shandiandai");
					param.put("inputSmsCode",mEdYZM.getText().toString());
					OkHttpUtils.post().url(URL_BORROW).params(param).build().execute(new getBorrow());
					}
				}
				break;
			default:
				break;
		}
	}
	/**
	 * 借款金额选择框的显示
	 */
	private void showPickerDialog() {
		// Six fixed amounts from 500 to 1000 in steps of 100; poundage needs a matching branch for
		// each text or the fee is not filled.
		final ArrayList<String> choices = new ArrayList<String>();
		choices.add("500元");
		choices.add("600元");
		choices.add("700元");
		choices.add("800元");
		choices.add("900元");
		choices.add("1000元");
		AbstractWheelTextAdapter adapter = new AbstractWheelTextAdapter(BorrowActivity.this, R.layout.wheel_text) {

			@Override
			public int getItemsCount() {
				return choices.size();
			}

			@Override
			protected CharSequence getItemText(int index) {
				return choices.get(index);
			}
		};
		// On selection the amount text is set first and the fee recomputed right after, so the fee
		// shown follows the picked amount.
		OnePickerDialog picker = new OnePickerDialog(BorrowActivity.this, adapter, new OnePickerDialog.onSelectListener() {

			@Override
			public void onSelect(AbstractWheelTextAdapter adapter, int position) {
				mTvCount.setText(choices.get(position));
				poundage();
			}
		});
		picker.show();
	}

	/**
	 * 倒计时
	 */
	private Handler TimeHandler = new Handler() {
		// CodeTimer messages carry the button text in obj; while running the button is not
		// clickable, and at the end it is re-enabled.
		public void handleMessage(Message msg) {
			if (msg.what == CodeTimer.IN_RUNNING) {
				String str = (String) msg.obj;
				mBtnYZM.setText(str);
				mBtnYZM.setClickable(false);
			} else if (msg.what == CodeTimer.END_RUNNING) {
				String str = (String) msg.obj;
				mBtnYZM.setText(str);
				mBtnYZM.setClickable(true);

				// Recording the end here lets onDestroy skip stopping a timer that has already
				// finished.
				isTimeOver = CodeTimer.END_RUNNING;
			}
		}

		;
	};

	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown only if it has not reported its end; with no timer yet, a new
		// CodeTimer is made so onFinish and cancel have a target.
		if (isTimeOver != CodeTimer.END_RUNNING) {
			if (timer == null)
				timer = new CodeTimer();
			timer.onFinish();
			timer.cancel();
		}
	}

	/**
	 *  设置手续费
	 */
	private void poundage(){
		// The fee is 15% of the amount: 500 × 0.15 = 75, up to 1000 × 0.15 = 150. Any other text,
		// such as an empty field, leaves the fee text unchanged.
		if (mTvCount.getText().toString().equals("500元")){
			mEdZFB.setText("75元");
		}else if (mTvCount.getText().toString().equals("600元")){
			mEdZFB.setText("90元");
		}else if (mTvCount.getText().toString().equals("700元")){
			mEdZFB.setText("105元");
		}else if (mTvCount.getText().toString().equals("800元")){
			mEdZFB.setText("120元");
		}else if (mTvCount.getText().toString().equals("900元")){
			mEdZFB.setText("135元");
		}else if (mTvCount.getText().toString().equals("1000元")){
			mEdZFB.setText("150元");
		}
	}

	/**
	 * 申请借款结果
	 */
	private class getBorrow extends StringCallback{

		/**
		 * Network failures show a retry toast and the form stays open.
		 */
		@Override
		public void onError(Call call, Exception e) {
			Toast.makeText(BorrowActivity.this, "网络问题，请稍后重试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response) {
			System.out.println("onResponse++++++++++++++"+response);
			JSONObject object=null;
			try {
				object= new JSONObject(response);
				// A reply without a status key, or with a status not listed below, shows no
				// message.
				if (object.has("status")){
					String status =object.getString("status");
					if (status.equals("success")){
						Toast.makeText(BorrowActivity.this, "申请成功，请耐心等待审核人员审核，留心我的借款",Toast.LENGTH_SHORT).show();
						// Only success closes the page; every other status leaves the form as
						// filled so the user can retry.
						finish();
					}else if (status.equals("error")){
						Toast.makeText(BorrowActivity.this, "申请失败，请稍后尝试",Toast.LENGTH_SHORT).show();
					}else if (status.equals("nologin")){
						Toast.makeText(BorrowActivity.this, "请登录系统",Toast.LENGTH_SHORT).show();
					}else if (status.equals("orderexist")){
						Toast.makeText(BorrowActivity.this, "有待审核的订单，请耐心等待审核结果",Toast.LENGTH_SHORT).show();
					}else if (status.equals("messageerror")){
						Toast.makeText(BorrowActivity.this, "添加记录失败",Toast.LENGTH_SHORT).show();
					}else if (status.equals("smserror")){
						Toast.makeText(BorrowActivity.this, "短信验证码错误", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A reply that is not valid JSON is reported to the user as a server data error.
				Toast.makeText(BorrowActivity.this, "获取服务器数据错误，请稍后再试", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * 发送消息
	 */
	private class  getMessage extends StringCallback{


		/**
		 * A failed send shows nothing, and the countdown started by the tap keeps running.
		 */
		@Override
		public void onError(Call call, Exception e) {

		}

		@Override
		public void onResponse(String response) {
			System.out.println("onResponse++++++++++++++"+response);
			JSONObject object=null;
			try {
				object= new JSONObject(response);
				if (object.has("status")){
					String status =object.getString("status");
					// Any status other than success or error is shown as a too-frequent-request
					// message.
					if (status.equals("success")){
						Toast.makeText(BorrowActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
					}else if (status.equals("error")){
						Toast.makeText(BorrowActivity.this, "验证码发送 失败", Toast.LENGTH_SHORT).show();
					}else 	Toast.makeText(BorrowActivity.this, "操作频繁请稍后再试", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// Unparsable replies are only logged, with no toast.
				e.printStackTrace();
			}

		}
	}
}
