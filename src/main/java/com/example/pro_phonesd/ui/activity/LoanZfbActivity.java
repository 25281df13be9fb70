/*
 * Shows the static activity_loanzfb screen, whose only behaviour is the back text that finishes
 * the activity.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.pro_phonesd.R;

public class LoanZfbActivity extends Activity implements View.OnClickListener {
	private TextView mTvBack;
	private TextView mTvAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loanzfb);
		initView();
	}

	private void initView() {
		mTvBack = (TextView)findViewById(R.id.tv_loanzfb_quite);
		mTvAccount = (TextView)findViewById(R.id.tv_loanzfb_accounts);
		mTvBack.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Any click other than the back text falls to the default branch and is ignored.
		switch (v.getId()) {
		case R.id.tv_loanzfb_quite:
			finish();
			break;

		default:
			break;
		}
	}

}
