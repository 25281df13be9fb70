/*
 * Full-screen web page that loads URL_JDB_EWM with JavaScript enabled; the back text closes the
 * screen.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.model.net.Urls;

/**
 * 借贷宝二维码对应的网页
 */
public class WebActivity extends Activity implements View.OnClickListener, Urls {
	private TextView mTvBack;
	private WebView mWeb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		mTvBack = (TextView) findViewById(R.id.tv_web_back);
		mWeb = (WebView) findViewById(R.id.web);
		mTvBack.setOnClickListener(this);
		mWeb.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
		// an external browser.
		mWeb.setWebViewClient(new WebViewClient());
		mWeb.loadUrl(URL_JDB_EWM);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_web_back) {
			finish();
		}
	}
}
