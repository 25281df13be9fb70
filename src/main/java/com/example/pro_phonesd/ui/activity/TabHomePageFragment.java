/*
 * Home tab with three tiles, each of which opens a screen only for a logged-in user and otherwise
 * shows a toast and opens LoginActivity. Each time its view is created, it saves through
 * ImgManager an ImgPath with every path set to an empty string. It also asks URL_VERSION whether
 * the installed version name is current and shows a toast when the server reports a newer release.
 */
package com.example.pro_phonesd.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.bean.ImgPath;
import com.example.pro_phonesd.manager.AccountsManager;
import com.example.pro_phonesd.manager.ImgManager;
import com.example.pro_phonesd.model.net.Urls;
import com.example.pro_phonesd.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TabHomePageFragment extends Fragment implements View.OnClickListener ,Urls{
	
	
	private RelativeLayout mRlyBorrow, mRlyRepayment, mRlyProgress;
	
	@Override
	public View onCreateView( LayoutInflater inflater,  ViewGroup container,
			 Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout parameters are not resolved against the
		// container.
		View view=inflater.inflate(R.layout.fragment_home, null);
		initView(view);
		
		//添加图片数据
		ImgPath imgPath=new ImgPath();
		imgPath.setFeedBackPath("");
		imgPath.setHBpath("");
		imgPath.setIdentity_idcordhand("");
		imgPath.setIdentity_idcordimg("");
		imgPath.setJBPath("");
		imgPath.setJDPath("");
		imgPath.setTBPath("");
		imgPath.setXJpath("");
		imgPath.setUpLoadHB("");
		imgPath.setUpLoadZFB_Last("");
		imgPath.setUpLoadZFB_Now("");
		imgPath.setUpLoadZM("");
		// This runs on every onCreateView, so image paths saved earlier are replaced by empty
		// strings whenever the home view is rebuilt.
		ImgManager.getManager().savePath(imgPath);
		
	//获取版本信息
		getVersion();
		return view;
	}

	private void initView( View view) {
		mRlyRepayment = (RelativeLayout) view.findViewById(R.id.rly_index_repayment);
		mRlyBorrow = (RelativeLayout) view.findViewById(R.id.rly_index_borrow);
		mRlyProgress = (RelativeLayout) view.findViewById(R.id.rly_index_progress);
		mRlyRepayment.setOnClickListener(this);
		mRlyBorrow.setOnClickListener(this);
		mRlyProgress.setOnClickListener(this);
	}
	@Override
	public void onClick( View v) {
		switch (v.getId()){
			case R.id.rly_index_borrow:
				// A null from AccountsManager.getUser() is the only login test, and the same test
				// guards all three tiles.
				if(AccountsManager.getManager().getUser()!=null){
					Intent intent = new Intent(getActivity(),BorrowTypeActivity.class);
					getActivity().startActivity(intent);
				}else{
					Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					startActivity(intent);
			}
				break;
			// The progress tile opens RepaymentActivity, while the repayment tile below opens
			// TimeLineActivity.
			case R.id.rly_index_progress:
				if(AccountsManager.getManager().getUser()!=null){
				Intent intent2 = new Intent(getActivity(),RepaymentActivity.class);
					getActivity().startActivity(intent2);
				}else{
					Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
					Intent intent2 = new Intent(getActivity(),LoginActivity.class);
					startActivity(intent2);
				}
				break;
			case R.id.rly_index_repayment:
				if(AccountsManager.getManager().getUser()!=null){
					Intent intent3 = new Intent(getActivity(),TimeLineActivity.class);
					getActivity().startActivity(intent3);
				}else{
					Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
					Intent intent3 = new Intent(getActivity(),LoginActivity.class);
					startActivity(intent3);
				}
				break;
		}
	}
	
	
	/*
	 * 检查版本信息
	 * */
	private void getVersion() {
		Map<String, String> param=new HashMap<String, String>();
		System.out.println("versioncode=============="+AppUtils.getVerName(getActivity()));
		// The + "" turns the version name into a string, so a null name is sent as the text null;
		// the fixed type value goes with it.
		param.put("version", AppUtils.getVerName(getActivity())+"");
		param.put("type", "shandiandai");
		OkHttpUtils.get().url(URL_VERSION).params(param).build().execute(new getVersion());
	}
	private class getVersion extends StringCallback{

		/**
		 * Failures are ignored, so the home screen shows nothing when the check can't reach the
		 * server.
		 */
		@Override
		public void onError(Call call, Exception e) {
			
			
		}

		@Override
		public void onResponse(String response) {
			System.out.println("onResponse====version========" + response);
			try {
				JSONObject object=new JSONObject(response);
				if(object.has("status")){
					String status=object.getString("status");
					// getActivity() is checked because the reply can arrive after the fragment has
					// detached, when there is no context for a toast; a plain success status needs
					// no action.
					if(status.equals("successbelow") && getActivity() != null){
						Toast.makeText(getActivity(), "最新版本已经发布，请到应用平台进行更新", Toast.LENGTH_SHORT).show();
					}
					else if(status.equals("success")){
						
					}
				}
			} catch ( JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
}
