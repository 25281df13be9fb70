/*
 * Collects a screenshot and a number for this verification step and submits them as a multipart
 * form. On creation it queries the server, and a success answer sets flag, fills the number field
 * and displays the stored attach picture. Tapping the image opens SelectPicPopupWindow. Its camera
 * or album choice leads through onActivityResult into ClipImageActivity, and the cropped file path
 * lands in img_path. Submit checks that a picture and a number exist, then posts to the add URL
 * or, when a record was found, to the change URL. getChange_JB then updates the saved progress and
 * image path before closing.
 */
package com.example.pro_phonesd.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Drawable.ConstantState;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.bean.ImgPath;
import com.example.pro_phonesd.camera.ClipImageActivity;
import com.example.pro_phonesd.manager.ImgManager;
import com.example.pro_phonesd.manager.ProgressManager;
import com.example.pro_phonesd.model.net.Urls;
import com.example.pro_phonesd.ui.view.SelectPicPopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class JbRzActivity extends Activity implements OnClickListener,Urls {
	private TextView mTvBack;
	private TextView mTvSubmit;
	private ImageView mImg;
	private EditText mEdNumber;
	
	/**
	 * Request codes for the album, camera and crop results. The crop code is passed to
	 * ClipImageActivity and comes back in onActivityResult.
	 */
	private final int START_ALBUM_REQUESTCODE = 1;
	private final int CAMERA_WITH_DATA = 2;
	private final int CROP_RESULT_CODE = 3;
	private int img_ok = 0;
	/**
	 * File name under external storage where the camera writes its photo and where the camera
	 * result is read back. Both places must use this same name.
	 */
	public static final String TMP_PATH = "jbrz_01.jpg";
	 
	/**
	 * Path of the cropped image, empty until a crop finishes. While it is empty, the change
	 * request sends no file.
	 */
	private String img_path = "";
	SelectPicPopupWindow menuWindow;
	/**
	 * Becomes true after the initial query answers success, and then submit uses the change URL.
	 */
	private boolean flag = false;
	private String number = "";
	ProgressDialog dialog ;
	String img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jbrz);
		initView();
	}

	private void initView() {
		mTvBack = (TextView) findViewById(R.id.tv_jbrz_back);
		mTvSubmit = (TextView) findViewById(R.id.tv_jbrz_sumbit);
		mImg = (ImageView) findViewById(R.id.img_jbrz);
		mEdNumber = (EditText) findViewById(R.id.ed_jbrz_name);

		mTvBack.setOnClickListener(this);
		mImg.setOnClickListener(this);
		mTvSubmit.setOnClickListener(this);
		
		OkHttpUtils.post().url(URL_JIEBEI).
		addParams("type", "shandiandai").build().execute(new getJBInfo());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_jbrz_back:
			finish();
			break;
		case R.id.tv_jbrz_sumbit:
			// findImage returns 0 while the view still shows camera_icon, which is also
			// ImageLoader's loading and failure image. Submit is therefore blocked until a picture
			// is cropped or downloaded.
			int flag_img = findImage(mImg);
			if(flag_img == 0){
				Toast.makeText(JbRzActivity.this, "请上传您的图片", Toast.LENGTH_SHORT).show();
				break;
			}
			if(mEdNumber.getText().toString().equals("")||mEdNumber==null){
				Toast.makeText(JbRzActivity.this, "借呗额度未获取成功", Toast.LENGTH_SHORT).show();
				break;
			}
			File img_file = new File(img_path);
			System.out.println("imgpath---------------Lokhttp"+img_path);
			
			// A new dialog is built on every submit and cannot be cancelled, so getChange_JB
			// dismisses it on both error and response.
			dialog = new ProgressDialog(JbRzActivity.this);
			dialog.setIndeterminate(true);
			Drawable drawable = getResources().getDrawable(R.anim.progress_dialog_anim);
			dialog.setIndeterminateDrawable(drawable);
			dialog.setCancelable(false);
			dialog.setMessage("正在努力提交数据到服务器!");

			dialog.show();
			Map<String, String> param = new HashMap<String, String>();
			param.put("number", mEdNumber.getText().toString());
			param.put("type", "shandiandai");
			
			if(!flag){
				OkHttpUtils
				.post()
				.url(URL_ADDJIEBEI)
				.params(param)
				.addHeader("Content-Type", "image/pjpeg")
				.addFile("attach", "attach.jpg", img_file)
				.build()
				.execute(new getChange_JB());
			
			}else{
				// without a new picture the record keeps the one on file
				PostFormBuilder builder = OkHttpUtils
				.post()
				.url(URL_CHANGEJIEBEI)
				.params(param)
				.addHeader("Content-Type", "image/pjpeg");
				// isFile is false for an empty img_path, for example when the picture on screen
				// came from the server download rather than a crop.
				if (img_file.isFile()) {
					builder.addFile("attach", "attach.jpg", img_file);
				}
				builder.build().execute(new getChange_JB());
			}
			
			break;
		case R.id.img_jbrz:
			// The popup is anchored at the bottom of the main layout and routes its buttons to
			// itemsOnClick.
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
			menuWindow.showAtLocation(this.findViewById(R.id.ly_jbrz_main),
					Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}

	}

	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is dismissed before either action, so it does not stay over the camera or
			// album screen.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				startCapture();
				break;
			case R.id.btn_pick_photo:
				startAlbum();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled camera or crop, are ignored and leave
		// img_path unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case START_ALBUM_REQUESTCODE:
				// The album returns a URI, which is turned into a file path so the crop screen can
				// open it.
				String path_xiangce = getFilePath(data.getData());
				startCropImageActivity(path_xiangce);
				break;
			case CAMERA_WITH_DATA:
				// 照相机程序返回的,再次调用图片剪辑程序去修剪图片
				String path_camera = Environment.getExternalStorageDirectory() + "/"+ TMP_PATH;
				startCropImageActivity(path_camera);
				break;
			case CROP_RESULT_CODE:
				// ClipImageActivity returns the cropped file's path in the crop_image extra. That
				// path becomes both the preview and the upload file.
				String path = data.getStringExtra("crop_image");

				Bitmap photo = BitmapFactory.decodeFile(path);

				mImg.setImageBitmap(photo);
				img_path=path;

				break;
			default:
				break;
			}
		}
	};

	private void startCropImageActivity(String path) {
		ClipImageActivity.startActivity(this, path, CROP_RESULT_CODE);
	}

	@SuppressLint("InlinedApi")
	private void startAlbum() {
		try {
			// 使用intent调用系统提供的相册功能，使用startActivityForResult是为了获取用户选择的图片
			Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT, null);
			getAlbum.setType("image/*");
			startActivityForResult(getAlbum, START_ALBUM_REQUESTCODE);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			try {
				Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
				getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(getAlbum, START_ALBUM_REQUESTCODE);
			} catch (Exception e1) {
				e.printStackTrace();
			}

		}
	}

	private void startCapture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 下面这句指定调用相机拍照后的照片存储的路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), TMP_PATH)));
		startActivityForResult(intent, CAMERA_WITH_DATA);
	}
	
	/**
	 * A file URI gives its path directly. Any other scheme is looked up in the media store's DATA
	 * column, and a FileNotFoundException yields null.
	 */
	public String getFilePath(Uri mUri) {
		String path = null;
		try {
			if (mUri.getScheme().equals("file"))
				path = mUri.getPath();
			else
				path = getFilePathByUri(mUri);
		} catch (FileNotFoundException e) { }

		return path;
	}
	private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
		ContentResolver cr = getContentResolver();
		Cursor cursor = cr.query(mUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// Only the first row is read, and its DATA column holds the file path of the chosen image.
		cursor.moveToFirst();
		String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		cursor.close();
		return path;
	}
	
	/**
	 * Returns 0 when the view's drawable shares its constant state with camera_icon, meaning the
	 * placeholder is showing, and 1 otherwise. The result is also recorded in img_ok.
	 */
	public int findImage(View view) {
		ImageView img = (ImageView) view;
		ConstantState cs_img = img.getDrawable().getConstantState();
		Drawable drawable = getResources().getDrawable(R.drawable.camera_icon); //找到你要对比的那个图片  
		ConstantState cs_drawable = drawable.getConstantState();
		if (cs_img.equals(cs_drawable)) 
			img_ok = 0;
		else
			img_ok = 1;
		return img_ok;
	}
	/**
	 * 往服务端发送数据后的回调
	 *	
	 */
	private class getChange_JB extends StringCallback{
		@Override
		public void onError(Call call, Exception e) {
			dialog.dismiss();
			Toast.makeText(JbRzActivity.this, "网络问题，请稍后重试", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onResponse(String response) {
			// The dialog closes before parsing, so it does not stay up on a bad answer. A
			// JSONException is only printed, and the screen stays open.
			dialog.dismiss();
			try {
				new JSONObject(response);
				JSONObject object = new JSONObject(response);
				if(object.has("status")){
					String status = object.getString("status");
					
					if(status.equals("success")){
						// the answer carries the progress: a credit record counts for the borrowing gate at once
						if (ProgressManager.getManager().getProgress() != null) {
							// Only the zhifubao flag is updated, and only when a progress was
							// already loaded. The info field must itself hold JSON text containing
							// that boolean.
							ProgressManager.getManager().getProgress().setZhifubao(new JSONObject(object.getString("info")).getBoolean("zhifubao"));
						}
						Toast.makeText(JbRzActivity.this, "认证成功", Toast.LENGTH_SHORT).show();
						// Every other path in ImgPath is set to an empty string, so the saved
						// record keeps only this step's image path.
						ImgPath imgpath = new ImgPath();
						System.out.println("img_path========================"+img_path);
						imgpath.setJBPath(img_path);
						imgpath.setFeedBackPath("");
						imgpath.setHBpath("");
						imgpath.setIdentity_idcordhand("");
						imgpath.setIdentity_idcordimg("");
						imgpath.setJDPath("");
						imgpath.setTBPath("");
						imgpath.setXJpath("");
						imgpath.setUpLoadHB("");
						imgpath.setUpLoadZFB_Last("");
						imgpath.setUpLoadZFB_Now("");
						imgpath.setUpLoadZM("");
						ImgManager.getManager().savePath(imgpath);
						
						JbRzActivity.this.finish();
					}else if(status.equals("error")){
						// The error and nologin statuses only show a toast. Any other status does
						// nothing visible.
						Toast.makeText(JbRzActivity.this, "认证信息失败", Toast.LENGTH_SHORT).show();
					}else if(status.equals("nologin")){
						Toast.makeText(JbRzActivity.this, "请登录系统", Toast.LENGTH_SHORT).show();
					}
					
				}
			
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取服务器端 借呗信息
	 *	
	 */
	private class getJBInfo extends StringCallback{
		@Override
		public void onError(Call call, Exception e) {
			
			
		}
		@Override
		public void onResponse(String response) {
			// On success with a non-empty info, the stored picture and number are shown. With info
			// empty, number keeps its empty default, so the field is cleared and submit later
			// stops at the number check. flag becomes true in both cases.
			try {
				JSONObject object = new JSONObject(response);
				
				if(object.has("status")){
					String status = object.getString("status");
					
					if(status.equals("success")){
						String info = object.getString("info");
						if(!info.equals("")){
							JSONObject object_info = new JSONObject(info);
							
							img = object_info.getString("attach");
							number = object_info.getString("number");
							
							// Using camera_icon as the loading and failure image keeps findImage
							// reporting no picture until the download succeeds.
							DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.camera_icon)
							.showImageOnFail(R.drawable.camera_icon).cacheInMemory(true)
							.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
							
							ImageLoader.getInstance().displayImage(img,
									mImg, options);
						}
						mEdNumber.setText(number);
						flag = true;
					}else if(status.equals("error")){
						
						// An error answer means no record was found, so submit will use the add
						// URL.
						Toast.makeText(JbRzActivity.this, "没有相关信息", Toast.LENGTH_SHORT).show();
						flag = false;
					}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	
		
	}
}
