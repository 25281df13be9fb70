package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.pro_phonesd.R;

public class MoreActivity extends Activity implements View.OnClickListener {
	private TextView mTvBack;
	private RelativeLayout mRyXJRZ;
	private RelativeLayout mRYSJRZ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		initView();
	}

	private void initView() {
		mTvBack = (TextView)findViewById(R.id.tv_more_back);
		mRyXJRZ = (RelativeLayout)findViewById(R.id.relat_more_xjrz);
		mRYSJRZ = (RelativeLayout)findViewById(R.id.relat_more_sjrz);
		
		mTvBack.setOnClickListener(this);
		mRyXJRZ.setOnClickListener(this);
		mRYSJRZ.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_more_back:
			finish();
			break;
		case R.id.relat_more_xjrz:
			Intent intent_xj = new Intent(this, JSJKRZActivity.class);
			startActivity(intent_xj);
			break;
		case R.id.relat_more_sjrz:
			Intent intent_hb = new Intent(this, PhoneRzActivity.class);
			startActivity(intent_hb);
			break;
		}
	}

}
