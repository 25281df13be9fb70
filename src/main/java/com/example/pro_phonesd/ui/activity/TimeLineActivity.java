/*
 * Shows the progress of a loan application as a timeline list. onCreate posts the fixed type to
 * URL_HOMEPROGRESS, and getProgress turns each entry of the reply's info array into a row map for
 * TimelineAdapter. StatusToString turns each entry's numeric status into a review-state label.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.model.net.Urls;
import com.example.pro_phonesd.ui.activity.adapter.TimelineAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeLineActivity extends Activity implements View.OnClickListener,Urls{
	List<String> data;
	private TextView mTvBack;
	private ListView listView;
	private TimelineAdapter timelineAdapter;

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timeline);
		listView = (ListView) findViewById(R.id.lv_timeline);
		mTvBack = (TextView) findViewById(R.id.tv_timeline_quite);
		// A divider height of zero leaves the timeline rows with no visible separator between
		// them.
		listView.setDividerHeight(0);
		
		mTvBack.setOnClickListener(this);
		OkHttpUtils.post().url(URL_HOMEPROGRESS).addParams("type", "shandiandai").build().execute(new getProgress());
	}

	@Override
	public void onClick( View v) {
	switch (v.getId()){
	case R.id.tv_timeline_quite:
		finish();
		break;
	}
		
	}
	 /**
	  * Maps 0, 1 and 2 to the under-review, approved and rejected labels; any other code returns
	  * null, which goes into the row map as it is.
	  */
	 private String StatusToString(int statusCode) {
	        String status = null;
	        if(statusCode == 0) {
	            status = "审核中";
	        } else if(statusCode == 1) {
	            status = "审核成功";
	        } else if(statusCode == 2) {
	            status = "审核失败";
	        }
	        return status;
	    }
	 private class getProgress extends StringCallback{

		@Override
		public void onError(Call call, Exception e) {
			Toast.makeText(TimeLineActivity.this, "网络问题，请稍后重试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response) {
			System.out.println("TimeLineonResponse============" + response);
			
			try {
				// Built anew for each reply and given to the adapter only after the whole loop
				// succeeds, so a malformed entry leaves the list as it was.
				List<Map<String, Object>> datalist=new ArrayList<Map<String,Object>>();
				JSONObject object=new JSONObject(response);
				if(object.has("status")){
					String status=object.getString("status");
					if(status.equals("success")){
						String info=object.getString("info");
						if(!info.equals("")){
							// info arrives as a string holding a JSON array, so it is parsed a
							// second time. An entry {"create_time":"t","status":1,"content":"c"}
							// becomes the map year=t, month=the approved label, title=c, and these
							// keys are what TimelineAdapter receives.
							JSONArray array=new JSONArray(info);
								for(int i=0;i<array.length();i++){
									 String create_time = array.getJSONObject(i).getString("create_time");
					                    int status_info = array.getJSONObject(i).getInt("status");
					                    String content = array.getJSONObject(i).getString("content");
					                    Map<String, Object> map=new HashMap<String, Object>();
					                    map.put("year", create_time);
					                    map.put("month", StatusToString(status_info));
					                    map.put("title", content);
					                    datalist.add(map);
								}
								 timelineAdapter=new TimelineAdapter(TimeLineActivity.this, datalist);
			                    listView.setAdapter(timelineAdapter);						
						}
						// This toast follows any success status, including one whose info is empty
						// and leaves the list unfilled.
						Toast.makeText(TimeLineActivity.this, "申请成功，请耐心等待审核人员审核，留心我的借款", Toast.LENGTH_SHORT).show();
					}else if(status.equals("error")){
						Toast.makeText(TimeLineActivity.this, "没有相关信息", Toast.LENGTH_SHORT).show();
					}
					
				}
			} catch ( JSONException e) {
				// Parse failures are only printed, and the user gets no toast.
				e.printStackTrace();
			}
		}
		 
	 }
}
