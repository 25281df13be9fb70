/*
 * Lets the user supply one screenshot for this verification step and send it to the server. On
 * creation it posts a query for an existing record. A success answer sets flags, shows the stored
 * picture and keeps its URL in web_frist. Picking a photo goes through PhotoUtil and
 * onActivityResult, which saves a copy under external storage and records its path in upLoadFrist.
 * Submit sends either that local copy or the cached download of web_frist. It goes to the add URL
 * when no record was found and to the change URL when one was, and the shared result handler saves
 * the returned Progress and picks the next screen.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Drawable.ConstantState;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.bean.Progress;
import com.example.pro_phonesd.manager.ProgressManager;
import com.example.pro_phonesd.model.net.Urls;
import com.example.pro_phonesd.utils.LogUtil;
import com.example.pro_phonesd.utils.PhotoUtil;
import com.example.pro_phonesd.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class JSJKRZActivity extends Activity implements OnClickListener, Urls{

	private static final String TAG = JSJKRZActivity.class.getSimpleName();
	private TextView mTvFristLink;
	private Button mBtnUploadOne;
	private ImageView mImgBack;
	private TextView mTvSubmit;

	private ImageView mImgUploadOne;
	ProgressDialog dialog;
	private PhotoUtil photoUtil;
	private int flag_pic = 0;
	private int img_ok;
	
	/**
	 * Local path of the saved photo. It stays empty until onActivityResult saves one, and while it
	 * is empty submit falls back to the server picture.
	 */
	private String upLoadFrist = "";
	private String upLoadSecond = "";
	/**
	 * Becomes true once the initial query answers success, and then submit uses the change URL
	 * instead of the add URL.
	 */
	private boolean flags = false;
	/**
	 * URL of the picture returned by the initial query. It is the disk-cache key used when no
	 * local photo has been taken.
	 */
	private String web_frist = "";
	private String web_two = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jsjkrz);
		initView();
	}

	private void initView() {
		mTvFristLink = (TextView) findViewById(R.id.tv_jsjkrz_stepone_link);
		mBtnUploadOne = (Button) findViewById(R.id.btn_jsjkrz_uploadone);
		mImgBack = (ImageView) findViewById(R.id.img_jsjkrz_back);
		mTvSubmit = (TextView) findViewById(R.id.tv_jsjkrz_submit);
		mImgUploadOne = (ImageView) findViewById(R.id.img_jsjkrz_uploadone);
		
		mTvFristLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mTvFristLink.getPaint().setAntiAlias(true);
		
		mTvFristLink.setOnClickListener(this);
		mImgBack.setOnClickListener(this);
		mBtnUploadOne.setOnClickListener(this);
		mTvSubmit.setOnClickListener(this);
		
		
		// The dialog is built once here and reused by every submit. It cannot be cancelled, so
		// only the result callback's dismiss closes it.
		dialog = new ProgressDialog(JSJKRZActivity.this);
		dialog.setIndeterminate(true);
		Drawable drawable = getResources().getDrawable(R.anim.progress_dialog_anim);
		dialog.setIndeterminateDrawable(drawable);
		dialog.setCancelable(false);
		dialog.setMessage("正在努力提交数据到服务器!");
		
		// Asks for any record already on file. The answer arrives in getJSJKInfo and decides
		// whether submit later adds or changes.
		OkHttpUtils
		.post()
		.url(URL_GETJSJKRZ_INFO)
		.addParams("type", "shandiandai")
		.build()
		.execute(new getJSJKInfo());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_jsjkrz_back:
			finish();
			break;
		case R.id.tv_jsjkrz_submit:

			// findImage returns 0 while the view still shows the ic_launcher drawable, so submit
			// stops here with a toast.
			int flag_frist = findImage(mImgUploadOne);
			if(flag_frist !=0){
				
			}else{
				ToastUtil.showMessage("请上传现金借款认证截图");
				break;
			}

			// A freshly taken photo wins. Otherwise the file comes from ImageLoader's disk cache
			// under the key web_frist, which is only filled after the initial query loaded a
			// picture with cacheOnDisk enabled.
			File fileFrist;
			if(!upLoadFrist.equals("")){
				fileFrist =new File(upLoadFrist);
			}else{
				fileFrist = new File(ImageLoader.getInstance().getDiscCache().get(web_frist).getPath());
			}     
			
			Map<String, String> param = new HashMap<String, String>();
			param.put("type", "shandiandai");
			
			// Both branches send the same form field and file and share getADDJSJK_INFO. Only the
			// endpoint differs, chosen by whether a record already exists.
			if (!flags) {
				dialog.show();
				OkHttpUtils
				.post()
				.url(URL_ADDJSJK_INFO)
				.params(param)
				.addFile("xianjindaikuan", "xianjindaikuan.jpg", fileFrist)
				.build()
				.execute(new getADDJSJK_INFO());
				
			}else{
				dialog.show();
				OkHttpUtils
				.post()
				.url(URL_CHANGEJSJK_INFO)
				.params(param)
				.addFile("xianjindaikuan", "xianjindaikuan.jpg", fileFrist)
				.build()
				.execute(new getADDJSJK_INFO());
			}
			break;
		case R.id.tv_jsjkrz_stepone_link:
			Intent intent_two = new Intent();
			intent_two.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse("http://www.loan.example/pages/xianjindai.html");
			intent_two.setData(content_url);
			startActivity(intent_two);
			break;
		case R.id.btn_jsjkrz_uploadone:
			// photoUtil must exist before a result arrives, since onActivityResult reads the
			// camera and album paths from it.
			flag_pic = 1;
			photoUtil = new PhotoUtil(this);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 照相时调用请求码
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				String cameraPath = photoUtil.getCameraPath(data);
				Bitmap bitmap = PhotoUtil
						.readBitmapAutoSize(cameraPath);
				// Both sources save under the same name, so each new photo replaces the previous
				// file. upLoadFrist changes only when saving succeeds.
				String yasuo_camerpath = saveBitmap(bitmap, "feedback_one");
				if (yasuo_camerpath != null) {
					mImgUploadOne.setImageBitmap(bitmap);
					upLoadFrist=yasuo_camerpath;
				}
				
				mImgUploadOne.setVisibility(View.VISIBLE);
				/* 转换成字符串 */
				PhotoUtil.bitmaptoString(bitmap);
			}
		} else if (1 == requestCode) {
			if (resultCode == RESULT_OK) {
				String photoPath = photoUtil.getPhotoPath();
				Bitmap bitmap = PhotoUtil
						.readBitmapAutoSize(photoPath);
				PhotoUtil.bitmaptoString(bitmap);
				mImgUploadOne.setVisibility(View.VISIBLE);
				try {
					String savedPath = saveBitmap(bitmap, "feedback_one");
					if (savedPath != null) {
						mImgUploadOne.setImageBitmap(bitmap);
						upLoadFrist = savedPath;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Writes the bitmap as PNG to a fixed name in a fixed folder of external storage and returns
	 * that path, or null if opening or writing the stream fails. Parent folders are created first
	 * and an old file of the same name is deleted, so repeated calls overwrite.
	 */
	public String saveBitmap(Bitmap bitmap, String picName) {
		LogUtil.e("保存图片", true);
		File file = new File(Environment.getExternalStorageDirectory(),
				"/shandiandai/" + picName);
		file.getParentFile().mkdirs();
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream out;
		try {
			out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
			} finally {
				// Closing in finally releases the stream even when compress or flush throws. The
				// IOException still reaches the catch below and yields null.
				out.close();
			}
			LogUtil.e("已经保存", true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return Environment.getExternalStorageDirectory()
				+ "/shandiandai/"
				+ picName;
	}

	/**
	 * Returns 0 when the view's drawable shares its constant state with ic_launcher, meaning the
	 * placeholder is still showing, and 1 otherwise. The result is also kept in img_ok.
	 */
	public int findImage(View view) {
		ImageView img = (ImageView) view;
		ConstantState cs_img = img.getDrawable()
				.getConstantState();
		Drawable drawable = getResources().getDrawable(
				R.drawable.ic_launcher);
		ConstantState cs_drawable = drawable.getConstantState();
		if (cs_img.equals(cs_drawable)) {
			img_ok = 0;
		} else {
			img_ok = 1;
		}
		return img_ok;
	}
	
	/**
	 * Handles the initial query. On success it marks that a record exists, displays the
	 * xianjindaikuan picture through ImageLoader and stores both returned URLs. Any parse error is
	 * swallowed, leaving flags false.
	 */
	private class getJSJKInfo extends StringCallback{
		@Override
		public void onError(Call call, Exception e) {
			
		}
		@Override
		public void onResponse(String response) {

			LogUtil.i("onResponse==============" + response.toString(),true);
			
			try {
				JSONObject jsonObject = new JSONObject(response);
				Object status = jsonObject.get("status");
				String info = jsonObject.getString("info");
				// status is read as a plain Object, so equals matches only when the JSON value is
				// the string success.
				if (status.equals("success")) {
					flags=true;
					LogUtil.i("success------------" + info.toString(),true);
					JSONObject object = jsonObject.getJSONObject("info");
					object.getInt("check_status");
					
					String xianjindaikuan = object.getString("xianjindaikuan");
					String jiedianqian = object.getString("jiedianqian");

					// Memory and disk caching are both on. The disk copy is what submit uploads
					// when the user picks no new photo.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.identity_one)
					.showImageOnFail(R.drawable.identity_one).cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
					
					ImageLoader.getInstance().displayImage(xianjindaikuan,
							mImgUploadOne, options);
					mImgUploadOne.setVisibility(View.VISIBLE);
					
					web_frist = xianjindaikuan ;
					web_two = jiedianqian ;
					
				} else if (status.equals("error")) {
					LogUtil.i("error------------" + info.toString(),true);
				}
			} catch (Exception e) {
			
						
			}
		}


	}
	
	/**
	 * Handles both add and change submissions. The dialog is dismissed first on every path. A
	 * success answer's info object, holding one boolean per verification step, is then copied into
	 * a Progress and saved through ProgressManager.
	 */
	private class getADDJSJK_INFO extends StringCallback{
		@Override
		public void onError(Call call, Exception e) {
				dialog.dismiss();
				Log.i(TAG, "提交错误。。。"+e.toString());
				Toast.makeText(JSJKRZActivity.this, "网络问题，请稍后重试", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onResponse(String response) {
			Log.i(TAG, "sssss提交成功。。。"+response.toString());
			dialog.dismiss();
			try {
				JSONObject jsonObject = new JSONObject(response);
				String status = jsonObject.getString("status");
				String info = jsonObject.getString("info");
				if (status.equals("success")) {
					LogUtil.i("success=====" + info.toString(), true);
					// Each getBoolean throws if its key is missing. That lands in the catch, which
					// shows the data error toast without saving anything.
					JSONObject object = new JSONObject(info);
					
					boolean identity = object.getBoolean("identity");
					boolean job = object.getBoolean("job");
					boolean contact = object.getBoolean("contact");
					boolean zhima = object.getBoolean("zhima");
					boolean zhifubao = object.getBoolean("zhifubao");
					boolean jiedaibao = object.getBoolean("jiedaibao");
					boolean extreme = object.getBoolean("extreme");
					
					boolean yys = object.getBoolean("yys");
					boolean yysmust = object.getBoolean("yysmust");
					
					boolean speedmust = object.getBoolean("speedmust");
					boolean speed = object.getBoolean("speed");
					
					
					Progress progress = new Progress();
					progress.setIdentity(identity);
					progress.setJob(job);
					progress.setContact(contact);
					progress.setZhima(zhima);
					progress.setZhifubao(zhifubao);
					progress.setJiedaibao(jiedaibao);
					progress.setExtreme(extreme);
					
					progress.setYysmust(yysmust);
					progress.setYys(yys);
					
					progress.setSpeed(speed);
					progress.setSpeedmust(speedmust);
					
					
					ProgressManager.getManager().saveProgress(progress);
					
					Log.i(TAG, yysmust+"==="+yys);
					// When phone verification is required but not done, for example yysmust true
					// and yys false, the user is sent to PhoneRzActivity. Otherwise a toast says
					// borrowing is possible. Both branches finish this screen.
					if (yysmust && !yys) {
						Intent intent = new Intent(JSJKRZActivity.this,
								PhoneRzActivity.class);
						JSJKRZActivity.this.startActivity(intent);
						Toast.makeText(JSJKRZActivity.this, "请填写手机认证", Toast.LENGTH_SHORT).show();
						JSJKRZActivity.this.finish();
					}else{
						ToastUtil.showMessage("您可以去借款了");
						JSJKRZActivity.this.finish();
					}
				} else if (status.equals("error")) {
					// An error status is only logged, so the screen stays open for another try.
					LogUtil.i("error=======" + info.toString(), true);
				}
			} catch (Exception e) {
				Toast.makeText(JSJKRZActivity.this, "获取服务器数据错误，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		
		
		}
	}

}
