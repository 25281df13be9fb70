/*
 * Static help screen whose only behaviour is closing itself when the quit text is tapped.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.pro_phonesd.R;

/**
 * 使用帮助
 */
public class HelpActivity extends Activity {

	private TextView mTvBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All content comes from the activity_help layout; nothing is loaded at runtime.
		setContentView(R.layout.activity_help);
		mTvBack = (TextView) findViewById(R.id.tv_help_quite);
		mTvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
