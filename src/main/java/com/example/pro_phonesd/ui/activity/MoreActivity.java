/*
 * Shows a menu of five rows, each opening its own activity on top of this one, plus a back text
 * that finishes this screen. onClick matches rows by view id, so a row added to the layout also
 * needs a listener in initView and a case in the switch.
 */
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
	private RelativeLayout mRyHBRZ;
	private RelativeLayout mRyJBRZ;
	private RelativeLayout mRyJDRZ;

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
		mRyHBRZ = (RelativeLayout)findViewById(R.id.relat_more_hbrz);
		mRyJBRZ = (RelativeLayout)findViewById(R.id.relat_more_jbrz);
		mRyJDRZ = (RelativeLayout)findViewById(R.id.relat_more_jdrz);
		
		// Every row and the back text share this activity as their listener, and onClick tells
		// them apart only by id.
		mTvBack.setOnClickListener(this);
		mRyXJRZ.setOnClickListener(this);
		mRYSJRZ.setOnClickListener(this);
		mRyHBRZ.setOnClickListener(this);
		mRyJBRZ.setOnClickListener(this);
		mRyJDRZ.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_more_back:
			finish();
			break;
		// Each activity is started without extras or a request code, and this screen stays on the
		// back stack beneath it.
		case R.id.relat_more_xjrz:
			Intent intent_xj = new Intent(this, JSJKRZActivity.class);
			startActivity(intent_xj);
			break;
		case R.id.relat_more_sjrz:
			Intent intent_hb = new Intent(this, PhoneRzActivity.class);
			startActivity(intent_hb);
			break;
		case R.id.relat_more_hbrz:
			startActivity(new Intent(this, HbRzActivity.class));
			break;
		case R.id.relat_more_jbrz:
			startActivity(new Intent(this, JbRzActivity.class));
			break;
		case R.id.relat_more_jdrz:
			startActivity(new Intent(this, JDRzActivity.class));
			break;
		}
	}

}
