/*
 * Handles the form for a credit-limit number plus a supporting picture. On start it asks the
 * server for an existing record; if one exists, it fills the number and loads the stored image,
 * and sets flag so later submits go to the change URL instead of the add URL. Tapping the image
 * opens a take/pick popup. The camera or album result goes through ClipImageActivity, and the
 * cropped file path is kept in img_path for upload. Submit requires a non-placeholder image and a
 * number, shows a blocking progress dialog, and getChange_HB closes it. On success getChange_HB
 * updates ProgressManager, stores the picture path through ImgManager and finishes.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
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

/**
 * 花呗认证
 * 
 */
public class HbRzActivity extends Activity implements View.OnClickListener, Urls {

	private TextView mTvBack;
	private TextView mTvSubmit;
	private ImageView mImg;
	private EditText mEdNumber;
	/**
	 * Created on each submit and dismissed by getChange_HB on both success and error.
	 */
	ProgressDialog dialog;
	String number = "";
	/**
	 * Address of the stored picture from the server's "attach" field, passed to ImageLoader.
	 */
	String img;

	/**
	 * The three request codes tell apart album, camera and crop results in onActivityResult.
	 */
	private final int START_ALBUM_REQUESTCODE = 1;
	private final int CAMERA_WITH_DATA = 2;
	/**
	 * File name under the external storage root. The camera writes here, and the camera branch of
	 * onActivityResult crops from here.
	 */
	public static final String TMP_PATH = "hbrz_01.jpg";
	private final int CROP_RESULT_CODE = 3;
	private int img_ok = 0;
	/**
	 * Stays empty until a crop returns. On the change path, an empty path gives a File that is not
	 * a file, so no attach is sent.
	 */
	private String img_path = "";
	SelectPicPopupWindow menuWindow;
	/**
	 * false sends to URL_ADDHB with a required picture. getHBInfo sets it true when a record
	 * exists, so submits go to URL_CHANGEHB.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hbrz);
		intiView();
	}

	// 初始化控件
	private void intiView() {
		mImg = (ImageView) findViewById(R.id.img_hbrz);
		mTvBack = (TextView) findViewById(R.id.tv_hbrz_back);
		mTvSubmit = (TextView) findViewById(R.id.tv_hbrz_sumbit);
		mEdNumber = (EditText) findViewById(R.id.ed_hbrz_name);

		mTvBack.setOnClickListener(this);
		mTvSubmit.setOnClickListener(this);
		mImg.setOnClickListener(this);

		// Loads any existing record as the screen opens. Until the reply arrives, flag is still
		// false.
		OkHttpUtils.post().url(URL_HUABEI).addParams("type", "shandiandai")
				.build().execute(new getHBInfo());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_hbrz_back:
			finish();
			break;
		case R.id.tv_hbrz_sumbit:
			// findImage returns 0 while the image view still shows the camera_icon placeholder.
			if (findImage(mImg) == 0) {
				Toast.makeText(HbRzActivity.this, "请上传您的图片", Toast.LENGTH_SHORT).show();
			} else {
				if (mEdNumber.getText().toString().equals("")) {
					Toast.makeText(HbRzActivity.this, "请填写花呗额度", Toast.LENGTH_SHORT).show();
				} else {
					number = mEdNumber.getText().toString();
					Map<String, String> param = new HashMap<String, String>();
					param.put("number", number);
					param.put("type", "shandiandai");
					File img_file = new File(img_path);

					dialog = new ProgressDialog(this);
					dialog.setIndeterminate(true);
					// 设置进度条的样式
					Drawable drawable = getResources().getDrawable(
							R.anim.progress_dialog_anim);
					dialog.setIndeterminateDrawable(drawable);
					dialog.setCancelable(false);
					dialog.setMessage("正在努力提交数据到服务器!");
					dialog.show();
					if (flag == false) {

						OkHttpUtils.post().url(URL_ADDHB)
								.params(param)
								.addFile("attach", "attach.jpg", img_file)
								.build().execute(new getChange_HB());
					} else {
						// without a new picture the record keeps the one on file
						PostFormBuilder builder = OkHttpUtils.post().url(URL_CHANGEHB)
								.params(param);
						if (img_file.isFile()) {
							builder.addFile("attach", "attach.jpg", img_file);
						}
						builder.build().execute(new getChange_HB());
					}
				}
			}

			break;
		case R.id.img_hbrz:
			// The popup routes its two buttons to itemsOnClick, which dismisses it before starting
			// the camera or the album.
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
			menuWindow.showAtLocation(findViewById(R.id.ly_hbrz_main), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}

	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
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

		// Cancelled or failed results are ignored, so the current picture and img_path stay as
		// they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case START_ALBUM_REQUESTCODE:
				// The album returns a Uri that getFilePath turns into a file path for the cropper.
				String path = getFilePath(data.getData());
				startCropImageActivity(path);
				break;
			case CAMERA_WITH_DATA:
				// startCapture told the camera to write to this same file, so the result intent's
				// data is not needed.
				String imgPath = Environment.getExternalStorageDirectory()
						+ "/" + TMP_PATH;
				startCropImageActivity(imgPath);
				break;
			case CROP_RESULT_CODE:
				// The cropper returns its output path in the "crop_image" extra. That file is
				// shown and kept as the upload source.
				String cropImagePath = data.getStringExtra("crop_image");
				Bitmap photo = BitmapFactory.decodeFile(cropImagePath);

				mImg.setImageBitmap(photo);
				img_path = cropImagePath;

				break;
			default:
				break;
			}
		}
	};

	/**
	 * 开始裁切图片
	 * */
	private void startCropImageActivity(String imgPath) {
		ClipImageActivity.startActivity(HbRzActivity.this, imgPath,
				CROP_RESULT_CODE);
	}

	private void startAlbum() {
		try {
			// Tries a GET_CONTENT image chooser first. If no activity handles it, the code falls
			// back to ACTION_PICK on the MediaStore images. A second failure is only printed.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			startActivityForResult(intent, START_ALBUM_REQUESTCODE);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			try {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, START_ALBUM_REQUESTCODE);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	private void startCapture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera save the full photo to TMP_PATH under external storage.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), TMP_PATH)));
		startActivityForResult(intent, CAMERA_WITH_DATA);
	}

	public String getFilePath(Uri mUri) {
		String mImgPath = null;
		try {
			// A "file" Uri already holds the path. Other schemes are looked up through the content
			// resolver. A FileNotFoundException is swallowed and the method returns null.
			if (mUri.getScheme().equals("file")) {
				mImgPath = mUri.getPath();
			} else {
				mImgPath = getFilePathByUri(mUri);
			}
		} catch (FileNotFoundException e) {
		}

		return mImgPath;
	}

	private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
		String mImgPath = null;

		// Reads the DATA column of the first row, which holds the file path of the chosen image.
		Cursor cursor = getContentResolver().query(mUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		mImgPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		cursor.close();

		return mImgPath;
	}

	// 验证图片是否上传
	public int findImage(View view) {
		ImageView imageView = (ImageView) view;
		// Drawables loaded from the same resource share a ConstantState, so equality means the
		// view still shows camera_icon. This includes while ImageLoader is loading or after it
		// fails, because both cases show camera_icon.
		Drawable.ConstantState drawableState = imageView.getDrawable()
				.getConstantState();
		Drawable.ConstantState defaultDrawableState = getResources()
				.getDrawable(R.drawable.camera_icon).getConstantState();
		if (drawableState.equals(defaultDrawableState)) {
			img_ok = 0;
		} else {
			img_ok = 1;
		}
		return img_ok;
	}

	// 提交更改变信息
	private class getChange_HB extends StringCallback {

		@Override
		public void onError(Call call, Exception e) {
			dialog.dismiss();
			Toast.makeText(HbRzActivity.this, "网络问题，请稍后重试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response) {
			// The dialog is dismissed before parsing, so it closes even when the reply is not
			// valid JSON.
			dialog.dismiss();
			
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.has("status")) {
					String status = jsonObject.getString("status");
					if (status.equals("success")) {
						// the answer carries the progress: a credit record counts for the borrowing gate at once
						if (ProgressManager.getManager().getProgress() != null) {
							// "info" arrives as JSON text and is parsed again. If the "zhifubao"
							// key is missing, the JSONException caught below skips the toast, the
							// save and finish.
							ProgressManager.getManager().getProgress().setZhifubao(new JSONObject(jsonObject.getString("info")).getBoolean("zhifubao"));
						}
						Toast.makeText(HbRzActivity.this, "认证成功", Toast.LENGTH_SHORT).show();
						// Only the HB path is filled in. Every other path field is set to an empty
						// string before the record is saved through ImgManager.
						ImgPath imgPath = new ImgPath();
						imgPath.setJBPath("");
						imgPath.setFeedBackPath("");
						imgPath.setHBpath(img_path);
						imgPath.setIdentity_idcordhand("");
						imgPath.setIdentity_idcordimg("");
						imgPath.setJDPath("");
						imgPath.setTBPath("");
						imgPath.setXJpath("");
						imgPath.setUpLoadHB("");
						imgPath.setUpLoadZFB_Last("");
						imgPath.setUpLoadZFB_Now("");
						imgPath.setUpLoadZM("");
						
                       ImgManager.getManager().savePath(imgPath);
						
						finish();
					} else if (status.equals("error")) {
						Toast.makeText(HbRzActivity.this, "认证信息失败", Toast.LENGTH_SHORT).show();

					} else if (status.equals("nologin")) {
						Toast.makeText(HbRzActivity.this, "请登录系统", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}

	}

	// 获取更改信息
	private class getHBInfo extends StringCallback {

		/**
		 * Errors are ignored, so flag stays false and the form stays empty.
		 */
		@Override
		public void onError(Call call, Exception e) {

		}

		@Override
		public void onResponse(String response) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.has("status")) {
					String status = jsonObject.getString("status");
					if (status.equals("success")) {
						String info = jsonObject.getString("info");
						// A non-empty "info" means a record exists: its number fills the field,
						// flag switches submits to the change URL, and the stored picture loads
						// with camera_icon shown while loading or on failure.
						if (!info.equals("")) {
							JSONObject jsonObject2 = new JSONObject(info);
							img = jsonObject2.getString("attach");
							number = jsonObject2.getString("number");
							mEdNumber.setText(number);
							flag = true;
							DisplayImageOptions options = new DisplayImageOptions.Builder()
									.showImageOnLoading(R.drawable.camera_icon)
									.showImageOnFail(R.drawable.camera_icon)
									.cacheInMemory(true).cacheOnDisk(true)
									.bitmapConfig(Bitmap.Config.RGB_565)
									.build();
							ImageLoader.getInstance().displayImage(img, mImg,
									options);
						}
					} else if (status.equals("error")) {
						Toast.makeText(HbRzActivity.this, "没有相关信息", Toast.LENGTH_SHORT).show();
						// Without a record, submits keep using the add URL, which requires a new
						// picture.
						flag = false;
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

	}

}
