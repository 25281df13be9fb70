/*
 * Shows a list of loan entries fetched from the server. initView wires the back text and posts a
 * request, and the getLoanInfo callback parses the reply into Loan objects. It hands them to a
 * LoanInfoAdapter and switches between the list and the img_null placeholder image.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.bean.Loan;
import com.example.pro_phonesd.model.net.Urls;
import com.example.pro_phonesd.ui.activity.adapter.LoanInfoAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanInfoActivity extends Activity implements View.OnClickListener, Urls {

	private ListView mLvLoan;
	private TextView mTvBack;
	private List<Loan> mData;
	private LoanInfoAdapter adapter;
	private Loan loan;
	private ImageView img_null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loaninfo);
		initView();
	}

	private void initView() {
		mLvLoan = (ListView)findViewById(R.id.lv_loaninfo);
		mTvBack = (TextView)findViewById(R.id.tv_loaninfo_quite);
		img_null = (ImageView)findViewById(R.id.img_null);
		
		mTvBack.setOnClickListener(this);
		// The list must exist before the request is sent, because onResponse appends every parsed
		// entry to it.
		mData = new ArrayList<Loan>();
		OkHttpUtils
		.post()
		.url(URL_LOANINFO)
		.addParams("type", "shandiandai")
		.build()
		.execute(new getLoanInfo());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_loaninfo_quite:
			finish();
			break;
		}
	}

	/**
	 * Handles the reply to the loan list request. Only a status of success or error changes the
	 * views; any other status, or none at all, leaves the screen as the layout drew it.
	 */
	private class getLoanInfo extends StringCallback{

		@Override
		public void onError(Call call, Exception e) {
			img_null.setVisibility(View.VISIBLE);
			Toast.makeText(LoanInfoActivity.this, "网络问题，请稍后重试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response) {
			System.out.println("onResponse+++++++++++++++++++" + response );
			// The reply is logged in full before parsing, so a malformed body still shows up in
			// the output before the catch below swallows the JSONException.
			try {
				JSONObject object = new JSONObject(response);
				if (object.has("status")) {
					String status = object.getString("status");
					if (status.equals("success")) {
						String info = object.getString("info");
						System.out.println("onResponse+++++++++++++++++++" + info );
						// An empty info string skips parsing, but the adapter is still set below.
						// The screen then shows an empty list and hides the placeholder.
						if (!info.equals("")) {
							// info holds a JSON array sent as a string. If an element lacks
							// content or create_time, getString throws before setAdapter, and the
							// catch leaves the views untouched.
							JSONArray array = new JSONArray(info);
							for (int i = 0; i < array.length(); i++) {
								Loan loans = new Loan();
								loans.setContent(array.getJSONObject(i).getString("content"));
								loans.setCreate_time(array.getJSONObject(i).getString("create_time"));
								mData.add(loans);
							}
						}
						
						adapter = new LoanInfoAdapter(mData, LoanInfoActivity.this);
						mLvLoan.setAdapter(adapter);
						img_null.setVisibility(View.GONE);
						mLvLoan.setVisibility(View.VISIBLE);
					}else if (status.equals("error")) {
						img_null.setVisibility(View.VISIBLE);
						mLvLoan.setVisibility(View.GONE);
						Toast.makeText(LoanInfoActivity.this, "没有相关信息", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
}
