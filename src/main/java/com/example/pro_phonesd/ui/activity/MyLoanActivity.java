/*
 * Fetches the user's loan records with one POST on creation and shows them in a list, or an
 * empty-state layout when the server reports an error. The getMyLoan callback parses the JSON
 * reply into Loan items and hands them to a MyLoanAdapter for display.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.bean.Loan;
import com.example.pro_phonesd.model.net.Urls;
import com.example.pro_phonesd.ui.activity.adapter.MyLoanAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Urls so that URL_MYLOAN can be used without qualification.
 */
public class MyLoanActivity extends Activity implements View.OnClickListener, Urls {
	private List<Loan> mData;
	private MyLoanAdapter adapter;
	private TextView mTvBack;
	private ImageView mImgNull;
	private RelativeLayout mRyNull;
	private ListView mLv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myborrow);
		initView();
	}

	private void initView() {
		mTvBack = (TextView) findViewById(R.id.tv_myborrow_quite);
		mImgNull = (ImageView) findViewById(R.id.img_myborrow_null);
		mRyNull = (RelativeLayout) findViewById(R.id.rly_myborrow_null);
		mLv = (ListView) findViewById(R.id.lv_myborrow);

		mTvBack.setOnClickListener(this);

		// Sent once per onCreate with a fixed type parameter; the reply is handled in getMyLoan.
		OkHttpUtils.post().url(URL_MYLOAN)
			.addParams("type", "shandiandai").build()
			.execute(new getMyLoan());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_myborrow_quite:
				finish();
				break;

			default:
				break;
		}
	}

	private class getMyLoan extends StringCallback {

		@Override
		public void onError(Call call, Exception e) {
		}

		@Override
		public void onResponse(String response) {
			try {
				// Expects a status field. On success, info is a string holding a JSON array whose
				// objects supply content, create_time and model.
				JSONObject object = new JSONObject(response);
				String status = object.getString("status");
				if (status.equals("success")) {
					mData = new ArrayList<>();
					if (status.equals("success")) {
						String info = object.getString("info");
						// An empty info still counts as success: the list is shown with no rows
						// and the empty layout stays hidden.
						if (!info.equals("")) {
							JSONArray array = new JSONArray(info);
							for (int i = 0; i < array.length(); i ++) {
								mData.add(new Loan(array.getJSONObject(i)
									.getString("content"),
									array.getJSONObject(i)
									.getString("create_time"),
									array.getJSONObject(i)
									.getString("model")));
							}
						}
						mRyNull.setVisibility(View.GONE);
						mLv.setVisibility(View.VISIBLE);
						adapter = new MyLoanAdapter(mData, MyLoanActivity.this);
						mLv.setAdapter(adapter);
					} else if (status.equals("error")) {
						//暂无信息显示
						mRyNull.setVisibility(View.VISIBLE);
						mLv.setVisibility(View.GONE);

						Toast.makeText(MyLoanActivity.this, "没有相关信息", Toast.LENGTH_SHORT).show();
					}
				} else if (status.equals("error")) {
					//暂无信息显示
					mRyNull.setVisibility(View.VISIBLE);
					mLv.setVisibility(View.GONE);
					Toast.makeText(MyLoanActivity.this, "没有相关信息", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// A malformed reply or a missing field ends here and leaves both views as they
				// were.
				e.printStackTrace();
			}

		}
	}
}
