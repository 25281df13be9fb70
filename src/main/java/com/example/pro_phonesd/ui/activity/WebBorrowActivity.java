/*
 * Shows a web page in a WebView, picked by the "type" intent extra. The types "two", "three" and
 * "five" use fixed addresses, and "four" uses the caller's "url" extra. Links tapped in the page
 * open in the same WebView. The on-screen back text and the hardware back key both step back
 * through page history before the activity closes.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.pro_phonesd.R;

public class WebBorrowActivity extends Activity implements View.OnClickListener{
	/**
	 * Stays empty when there is no "type" extra, the type matches none of the four cases, or a
	 * "four" url is not an http or https address.
	 */
	String URL = "";
	private TextView mTvBack;
	private WebView mWeb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webborrow);
		if(getIntent().hasExtra("type")){
			if(getIntent().getStringExtra("type").equals("two")){
				URL = "http://loan-partner-a.example/mx?qd=channel_a&cy=channel_a1&hd=&saoma=y&dlskin=d";
			}else if(getIntent().getStringExtra("type").equals("three")){
				URL = "https://loan-partner-b.example/m/bfpp.html?appChannel=channel_b01";
			}else if(getIntent().getStringExtra("type").equals("four")){
				String url = getIntent().getStringExtra("url");
				// A null or non-network url leaves URL empty.
				if (URLUtil.isNetworkUrl(url)) {
					URL = url;
				}
			}else if(getIntent().getStringExtra("type").equals("five")){
				URL = "https://qianbao.baidu.com/hd/huafei?channel_no=YOUR_CHANNEL_NO&invite_code=YOUR_INVITE_CODE";
			}
		}
		initView();
	}
	private void initView() {
		mTvBack = (TextView) findViewById(R.id.tv_webborrow_back);
		mWeb = (WebView) findViewById(R.id.web_borrow);
		mTvBack.setOnClickListener(this);
		mWeb.loadUrl(URL);
		mWeb.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		WebSettings webSettings = mWeb.getSettings();
		webSettings.setJavaScriptEnabled(true);	//设置WebView属性，运行执行JS脚本
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		// Together with overview mode, the page is laid out at its own viewport width and then
		// zoomed out to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
	}
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_webborrow_back:	
			if (mWeb.canGoBack()) {
				mWeb.goBack();	//返回上一页面
			}else {
				finish();
			}
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only when there is history; otherwise the default handling closes
		// the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWeb.canGoBack()) {
			mWeb.goBack();	//返回上一页面
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}
}
