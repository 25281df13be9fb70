/*
 * Shows a back button and two images; tapping an image opens its fixed web address through a VIEW
 * intent for whatever app can show it, and back closes the screen.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.pro_phonesd.R;

public class CreditActivity extends Activity implements View.OnClickListener {
	private TextView mTvBack;
	private ImageView mImgKaKa,mImgXiaoHua;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit);
		initView();
	}
	
	//初始化控件
	private void initView(){
		mTvBack = (TextView) findViewById(R.id.tv_credit_back);
		mImgKaKa = (ImageView) findViewById(R.id.img_credit_one);
		mImgXiaoHua = (ImageView) findViewById(R.id.img_credit_three);
		
		mTvBack.setOnClickListener(this);
		mImgKaKa.setOnClickListener(this);
		mImgXiaoHua.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_credit_back:
			finish();
			break;
		case R.id.img_credit_one:
			Intent intent_two = new Intent();
			// This literal action string is the value of Intent.ACTION_VIEW.
			intent_two.setAction("android.intent.action.VIEW");    
			Uri content_url = Uri.parse("http://credit-one.example/download/adv1");   
			intent_two.setData(content_url);  
			startActivity(intent_two); 
			break;
		case R.id.img_credit_three:
			Intent intent_three = new Intent();
			intent_three.setAction("android.intent.action.VIEW");    
			// Each image has its own fixed URI; the intents differ only in the data they carry.
			Uri content_url_three = Uri.parse("https://wallet.example/m/bfpp.html?appChannel=CHANNEL_ID");   
			intent_three.setData(content_url_three);  
			startActivity(intent_three); 
			break;
		default:
			break;
		}
		
	}
	
	
}
