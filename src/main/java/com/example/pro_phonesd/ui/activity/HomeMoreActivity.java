package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.pro_phonesd.R;

/**
 * 首页更多
 *
 */
public class HomeMoreActivity extends Activity implements View.OnClickListener{
	private TextView mTvBack;
	//意见反馈，关于我们，使用帮助，客户中心
	private RelativeLayout mRyFeedback, mRyAbout, mRySYBZ, mRyKHZX;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homemore);
		initView();
	}

	private void initView(){
		mTvBack = (TextView) findViewById(R.id.tv_homemore_more);
		mRySYBZ = (RelativeLayout) findViewById(R.id.relat_homemore_sybz);
		mRyFeedback = (RelativeLayout) findViewById(R.id.relat_homemore_feedback);
		mRyAbout = (RelativeLayout) findViewById(R.id.relat_homemore_about);
		mRyKHZX = (RelativeLayout) findViewById(R.id.relat_homemore_khzx);
		mTvBack.setOnClickListener(this);
		mRySYBZ.setOnClickListener(this);
		mRyFeedback.setOnClickListener(this);
		mRyAbout.setOnClickListener(this);
		mRyKHZX.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.tv_homemore_more:
			finish();
			break;
		//使用帮助
		case R.id.relat_homemore_sybz:
			Intent intent_sybz = new Intent(HomeMoreActivity.this, HelpActivity.class);
			startActivity(intent_sybz);
			break;
		//意见反馈
		case R.id.relat_homemore_feedback:
			Intent intent_feedback = new Intent(HomeMoreActivity.this, FeedbackActivity.class);
			startActivity(intent_feedback);
			break;
		//关于我们
		case R.id.relat_homemore_about:
			Intent intent_about = new Intent(HomeMoreActivity.this, AboutActivity.class);
			startActivity(intent_about);
			break;
		//客户中心
		case R.id.relat_homemore_khzx:
			Intent intent_khzx = new Intent(HomeMoreActivity.this, ConsultActivity.class);
			startActivity(intent_khzx);
			break;
		}
	}

}
