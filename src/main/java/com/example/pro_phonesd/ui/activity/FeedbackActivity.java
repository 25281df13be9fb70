/*
 * Collects a complaint form (name, phone, QQ, complaint type, platform, description) plus up to
 * four photos and posts it as one multipart request to URL_FEEDBACK. Tapping a photo slot stores
 * its number in flag and creates a PhotoUtil. onActivityResult then reads the returned image,
 * writes it as a JPEG under the external-storage "shandiandai" folder, keeps that path in the
 * slot's upLoad field and shows the bitmap in the slot's ImageView. Submit checks the required
 * fields, counts the slots whose image is no longer the camera icon and checks the phone format
 * before sending. getFeedbackInfo closes the progress dialog and acts on the JSON "status".
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.model.net.Urls;
import com.example.pro_phonesd.ui.view.SelectPicPopupWindow;
import com.example.pro_phonesd.utils.OnePickerDialog;
import com.example.pro_phonesd.utils.PhotoUtil;
import com.yang.picker.wheel.adapter.AbstractWheelTextAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/** 手机闪电贷客服中心添加投诉 **/

public class FeedbackActivity extends Activity implements View.OnClickListener,Urls{
	
	/**
	 * Log tag used by the upload callback.
	 */
	private static final String TAG="FeedbackActivity";
	
	private TextView mTvBack;
	private RelativeLayout mRyComplain;
	private TextView mTvSumbit;
	private TextView mTvComplain;
	
	private EditText mEdName;
	private EditText mEdPhoneNum;
	private EditText mEdQQNum;
	private EditText mEdPlatform;
	private EditText mEdDescribe;
	
	private ImageView mImgUploadOne;
	private ImageView mImgUploadTwo;
	private ImageView mImgUploadThree;
	private ImageView mImgUploadFour;
	
	private LinearLayout mLyCameraOne;
	private LinearLayout mLyCameraTwo;
	private LinearLayout mLyCameraThree;
	private LinearLayout mLyCameraFour;
	
	// 选择图片
	SelectPicPopupWindow menuWindow;
	
	private PhotoUtil photoUtil;
	/**
	 * onActivityResult compares START_ALBUM_REQUESTCODE (1) for album results; camera results are
	 * matched by the literal request code 0.
	 */
	private final int START_ALBUM_REQUESTCODE = 1;
	private final int CAMERA_WITH_DATA = 2;
	private final int CROP_RESULT_CODE = 3;
	
	/**
	 * Passed as the file name of every attachment part built in onClick, whichever slot the file
	 * came from.
	 */
	public static final String TMP_PATH = "feedbcak_1.jpg";
	public static final String TMP_PATH_TWO = "feedbcak_2.jpg";
	public static final String TMP_PATH_THREE = "feedbcak_3.jpg";
	public static final String TMP_PATH_FOUR = "feedbcak_4.jpg";
	
	private String img_path = "";
	/**
	 * Slot 1–4 picked last; while it is 0 (no slot tapped yet) onActivityResult saves nothing.
	 */
	private int flag = 0;
	/**
	 * Scratch value that each findImage call overwrites before returning it.
	 */
	private int img_ok = 0;
	
	/**
	 * Absolute paths of the saved JPEGs, one per slot, set in onActivityResult; submit attaches
	 * only the paths whose file exists.
	 */
	private String upLoadOne = "";
	private String upLoadTwo = "";
	private String upLoadThree = "";
	private String upLoadFour = "";
	
	/**
	 * Shown just before the upload and dismissed on every path that ends it: no file to attach,
	 * onError and onResponse.
	 */
	private ProgressDialog dialog;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		// Must run after setContentView, because findViewById only finds views in the inflated
		// layout.
		this.initView();
		
		dialog = new ProgressDialog(this);
		dialog.setIndeterminate(true);
		dialog.setIndeterminateDrawable(getResources().getDrawable(R.anim.progress_dialog_anim));
		// Not cancelable, so the user cannot dismiss it while the upload is still running.
		dialog.setCancelable(false);
		dialog.setMessage("正在努力提交数据到服务器!");
		
	}

	private void initView() {
		
		mEdName = (EditText) findViewById(R.id.ed_feedback_name);
		mEdPhoneNum = (EditText) findViewById(R.id.ed_feedback_phonenum);
		mEdQQNum = (EditText) findViewById(R.id.ed_feedback_qqnum);
		mTvComplain = (TextView) findViewById(R.id.tv_feedback_complains);
		mEdPlatform = (EditText) findViewById(R.id.ed_feedback_platform);
		mEdDescribe = (EditText) findViewById(R.id.ed_feedback_describe);
		mLyCameraOne = (LinearLayout) findViewById(R.id.line_feedback_one);
		mLyCameraTwo = (LinearLayout) findViewById(R.id.line_feedback_two);
		mLyCameraThree = (LinearLayout) findViewById(R.id.line_feedback_three);
		mLyCameraFour = (LinearLayout) findViewById(R.id.line_feedback_four);
		
		mTvBack = (TextView) findViewById(R.id.tv_feedback_more);
		mRyComplain = (RelativeLayout) findViewById(R.id.rly_feedback_complain);
		mTvSumbit = (TextView) findViewById(R.id.tv_feedback_submit);
		
		mImgUploadOne = (ImageView) findViewById(R.id.img_feedback_uploadone);
		mImgUploadTwo = (ImageView) findViewById(R.id.img_feedback_uploadtwo);
		mImgUploadThree = (ImageView) findViewById(R.id.img_feedback_uploathree);
		mImgUploadFour = (ImageView) findViewById(R.id.img_feedback_uploadfour);
		
		// The text fields are registered too, but onClick has no case for their ids, so their
		// clicks match nothing in the switch.
		mEdName.setOnClickListener(this);
		mEdPhoneNum.setOnClickListener(this);
		mEdQQNum.setOnClickListener(this);
		mEdPlatform.setOnClickListener(this);
		mEdDescribe.setOnClickListener(this);
		
		mLyCameraOne.setOnClickListener(this);
		mLyCameraTwo.setOnClickListener(this);
		mLyCameraThree.setOnClickListener(this);
		mLyCameraFour.setOnClickListener(this);
		
		mTvBack.setOnClickListener(this);
		mTvSumbit.setOnClickListener(this);
		mRyComplain.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tv_feedback_more:		// 返回
				this.finish();
				break;
			case R.id.tv_feedback_submit:		// 提交到服务器
				// Checks run in order and only the first empty field gets a toast; the platform
				// field is not required.
				if(mEdName.getText().toString().equals("") || mEdName == null){
					Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
				}else if(mEdPhoneNum.getText().toString().equals("") || mEdPhoneNum == null){
					Toast.makeText(this, "请填写联系电话", Toast.LENGTH_SHORT).show();
				}else if(mEdQQNum.getText().toString().equals("") || mEdQQNum == null){
					Toast.makeText(this, "请填写您的QQ号码", Toast.LENGTH_SHORT).show();
				}else if(mTvComplain.getText().toString().equals("") || mTvComplain == null){
					Toast.makeText(this, "请填写我要投诉", Toast.LENGTH_SHORT).show();
				}else if(mEdDescribe.getText().toString().equals("") || mEdDescribe == null){
					Toast.makeText(this, "请填写投诉描述", Toast.LENGTH_SHORT).show();
				}else{
					
					// Each findImage returns 0 or 1, so the count is 0–4; for example, photos in
					// slots one and three give 1+0+1+0 = 2.
					int pictureCount = findImage(mImgUploadOne) + findImage(mImgUploadTwo) + findImage(mImgUploadThree) + findImage(mImgUploadFour);
					
					if(pictureCount == 0){
						Toast.makeText(this, "请填至少上传一张图片", Toast.LENGTH_SHORT).show();
					}else{
						// The phone format is checked only after the field and photo checks pass,
						// and before the dialog is shown.
						if(this.checkPhone(mEdPhoneNum.getText().toString())){
							dialog.show();
							Map<String, String> param = new HashMap<String, String>();
							param.put("name", mEdName.getText().toString());
							param.put("mobile", mEdPhoneNum.getText().toString());
							param.put("qq", mEdQQNum.getText().toString());
							param.put("cusservice", mTvComplain.getText().toString());
							param.put("platform", mEdPlatform.getText().toString());
							param.put("description", mEdDescribe.getText().toString());
							param.put("type", "shandiandai");
							
							PostFormBuilder builder = OkHttpUtils.post().url(URL_FEEDBACK).params(param);
							// Slot i becomes part "attach"+(i+1); if only upLoadThree exists, the
							// request carries a single part named attach3.
							String[] upLoads = { upLoadOne, upLoadTwo, upLoadThree, upLoadFour };
							boolean img_file = false;
							for (int i = 0; i < upLoads.length; i++) {
								if (new File(upLoads[i]).exists()) {
									builder.addFile("attach" + (i + 1), TMP_PATH, new File(upLoads[i]));
									img_file = true;
								}
							}
							// Stays false when none of the saved files exist on disk, so the
							// request is not sent and the dialog is closed here.
							if(img_file){
								builder.build().execute(new getFeedbackInfo());
							}else{
								dialog.dismiss();
								Toast.makeText(this, "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			case  R.id.rly_feedback_complain:		// 选择投诉类型
				this.showPickerDialog();
				break;
			case R.id.line_feedback_one:
				// Each tap builds a fresh PhotoUtil and records the slot, which onActivityResult
				// later uses to route the returned image.
				photoUtil = new PhotoUtil(this);
				this.flag = 1;
				break;
			case R.id.line_feedback_two:
				photoUtil = new PhotoUtil(this);
				this.flag = 2;
				break;
			case R.id.line_feedback_three:
				photoUtil = new PhotoUtil(this);
				this.flag = 3;
				break;
			case R.id.line_feedback_four:
				photoUtil = new PhotoUtil(this);
				this.flag = 4;
				break;
		}
	}


	/** 选择投诉类型 **/
	private void showPickerDialog() {
		// Final so the anonymous adapter and the select listener can both index the same list.
		final ArrayList<String> choices = new ArrayList<String>();
		choices.add("微信客服");
		choices.add("QQ客服");
		choices.add("支付宝客服");
		choices.add("其他");
		// 设置适配器
		AbstractWheelTextAdapter adapter = new AbstractWheelTextAdapter(this, R.layout.wheel_text) {
			@Override
			public int getItemsCount() {
				return choices.size();
			}
			
			@Override
			protected CharSequence getItemText(int index) {
				return choices.get(index);
			}
		};
		OnePickerDialog picker = new OnePickerDialog(this, adapter, new OnePickerDialog.onSelectListener() {
			@Override
			public void onSelect(AbstractWheelTextAdapter adapter, int position) {
				// position indexes the same list the adapter shows, so the chosen label lands in
				// mTvComplain.
				mTvComplain.setText(choices.get(position));
			}
		});

		// 显示
		picker.show();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 点击相册 或者相机
		if(requestCode == 0){
			if (resultCode == RESULT_OK) {
				String camerPath = photoUtil.getCameraPath(data);
				Bitmap mBitmap = PhotoUtil.readBitmapAutoSize(camerPath);
				if(flag == 1){
					try {
						// Each slot uses a fixed file name, so picking again for a slot overwrites
						// its earlier file; if saveFile throws, neither the path nor the preview
						// changes.
						upLoadOne = saveFile(mBitmap, "feedback_one");
						mImgUploadOne.setImageBitmap(mBitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else if(flag == 2){
					try {
						upLoadTwo = saveFile(mBitmap, "feedback_two");
						mImgUploadTwo.setImageBitmap(mBitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else if(flag == 3){
					try {
						upLoadThree = saveFile(mBitmap, "feedback_three");
						mImgUploadThree.setImageBitmap(mBitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else if(flag == 4){
					try {
						upLoadFour = saveFile(mBitmap, "feedback_four");
						mImgUploadFour.setImageBitmap(mBitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				PhotoUtil.bitmaptoString(mBitmap);
			}
		}else if(START_ALBUM_REQUESTCODE == requestCode){
			if(resultCode == RESULT_OK){
				String photoPath = photoUtil.getPhotoPath();
				Bitmap mBitmap = PhotoUtil.readBitmapAutoSize(photoPath);
				PhotoUtil.bitmaptoString(mBitmap);
				if(flag == 1){
					try {
						upLoadOne = saveFile(mBitmap, "feedback_one");
						mImgUploadOne.setImageBitmap(mBitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else if(flag == 2){
					try {
						upLoadTwo = saveFile(mBitmap, "feedback_two");
						mImgUploadTwo.setImageBitmap(mBitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else if(flag == 3){
					try {
						upLoadThree = saveFile(mBitmap, "feedback_three");
						mImgUploadThree.setImageBitmap(mBitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else if(flag == 4){
					try {
						upLoadFour = saveFile(mBitmap, "feedback_four");
						mImgUploadFour.setImageBitmap(mBitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	
	/* 根据 Uri 返回文件绝对路径 兼容了 file:///开头的 和 content://开头的情况 */
	public String getFilePath(Uri mUri) {
		// A "file" URI gives its path directly; any other scheme goes through the MediaStore
		// lookup, and a FileNotFoundException from it leaves the result null.
		String realPath = null;
		try {
			if (mUri.getScheme().equals("file")) {
				realPath = mUri.getPath();
			} else {
				realPath = getFilePathByUri(mUri);
			}
		} catch (FileNotFoundException e) {
		}
		return realPath;
	}

	
	private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
		String path = null;
		ContentResolver cr = getContentResolver();
		// Asks only for the DATA column and reads it from the first row of the cursor.
		Cursor cursor = cr.query(mUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		cursor.close();
		return path;
	}
	
	
	/** 判断图片是否更改过 **/

	public int findImage(View v) {

		// The view is cast, so callers must pass an ImageView; the slot counts as unchanged (0)
		// only while its drawable shares the camera icon's constant state.
		final ImageView img = (ImageView) v;
		if (img.getDrawable().getConstantState()
				.equals
				(getResources().getDrawable(R.drawable.camera_icon).getConstantState())) {
			img_ok = 0;
		} else {
			img_ok = 1;
		}
		return img_ok;
	}
	
	/** 验证手机格式 **/
	private boolean checkPhone(String phone){
		// Eleven digits starting with 1, with allowed second and third digits: "13812345678"
		// matches, while "15412345678" fails because 5 may not be followed by 4, and "14612345678"
		// fails because 4 needs 5 or 7.
		String telRegex = "^1(3[0-9]|4[57]|5[0-35-9]|6[0-9]|7[0-9]|8[0-9]|9[0-9])\\d{8}$";
		return phone.matches(telRegex);
	}
	
	/** 请求反馈信息回调 **/
	private class getFeedbackInfo extends StringCallback{
		
		@Override
		public void onError(Call call, Exception e) {
			// Both callbacks dismiss the dialog first, so it never stays open after the request
			// ends.
			dialog.dismiss();
			Log.i(TAG, "error..."+e.toString());
			Toast.makeText(FeedbackActivity.this, "网络问题，请稍后重试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response) {
			dialog.dismiss();
			Log.i(TAG,"success..."+response);
			try {
				JSONObject object = new JSONObject(response);
				// A missing "status" or an unknown value shows nothing and keeps the form open;
				// malformed JSON is only printed.
				if(object.has("status")){
					String status = object.getString("status");
					if(status.equals("success")){
						Toast.makeText(FeedbackActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
						// Only "success" closes the screen; "error" and "nologin" leave the form
						// filled so it can be sent again.
						finish();
					}else if(status.equals("error")){
						Toast.makeText(FeedbackActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
					}else if(status.equals("nologin")){
						Toast.makeText(FeedbackActivity.this, "添加用户未登录", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/** 保存图片文件 **/
	public String saveFile(Bitmap bm, String fileName) throws IOException {
		// Builds the folder under external storage; mkdir creates a single level only.
		String path = Environment.getExternalStorageDirectory() + "/shandiandai/";
		File dirFile = new File(path);
		if(!dirFile.exists()){
			dirFile.mkdir();
		}
		// fileName has no extension, so "feedback_one" is written to
		// ".../shandiandai/feedback_one"; if the file cannot be opened, FileOutputStream throws
		// FileNotFoundException, which is an IOException.
		File myCaptureFile = new File(path + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		// Written as JPEG at quality 80, which the multipart upload later attaches as-is.
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
		return path + fileName;
	}
	
}
