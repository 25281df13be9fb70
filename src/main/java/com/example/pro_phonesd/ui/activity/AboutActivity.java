/*
 * Static About screen whose only behaviour is closing itself when the back text is tapped.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.pro_phonesd.R;

/**
 * 关于我们
 */
public class AboutActivity extends Activity {

	private TextView mTvBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All content comes from the activity_about layout; nothing is loaded at runtime.
		setContentView(R.layout.activity_about);
		mTvBack = (TextView) findViewById(R.id.tv_about_back);
		mTvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
