package com.example.pro_phonesd.ui.activity;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
 * 京东认证	
 *
 */
public class JDRzActivity extends Activity implements View.OnClickListener,Urls{
	private TextView mTvMore, mTvSubmit;
	//上传图片的区域
	private RelativeLayout mRyPhoto;
	//上传图片
	private ImageView mImgPhoto;
	//账号，密码
	private EditText mEdName, mEdPwd;
	private final int START_ALBUM_REQUESTCODE = 1;
	private final int CAMERA_WITH_DATA = 2;
	private final int CROP_RESULT_CODE = 3;
	//判断是否有上传图片
	private int img_ok = 0;
	//上传图片后的地址
	private String img_path = "";
	// 相机存储的临时照片名
	public static final String TMP_PATH = "jdrz.jpg";
	//是否已有京东认证信息，为true时修改，否则新增
	private boolean flag = false;
	//进度框
	ProgressDialog dialog;
	String img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jdrz);
		intiView();
	}

	private void intiView(){
		mTvMore = (TextView) findViewById(R.id.tv_jdrz_more);
		mTvSubmit = (TextView) findViewById(R.id.tv_jdrz_submit);
		mRyPhoto = (RelativeLayout) findViewById(R.id.rly_jdrz_photo);
		mImgPhoto = (ImageView) findViewById(R.id.img_jdrz_upload);
		mEdName = (EditText) findViewById(R.id.ed_jdrz_name);
		mEdPwd = (EditText) findViewById(R.id.ed_jdrz_pwd);
		
		mRyPhoto.setOnClickListener(this);
		mTvMore.setOnClickListener(this);
		mTvSubmit.setOnClickListener(this);
		mImgPhoto.setOnClickListener(this);
		// 获取京东认证信息
		OkHttpUtils.post().url(URL_JINGDONG).addParams("type", "shandiandai")
				.build().execute(new getJDInfo());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.tv_jdrz_more:
			finish();
			break;
		//提交
		case R.id.tv_jdrz_submit:
			if(mEdName.getText().toString().equals("")||mEdName==null){
				Toast.makeText(JDRzActivity.this, "请填写您的账号", Toast.LENGTH_SHORT).show();
				break;
			}
			
			if(mEdPwd.getText().toString().equals("")||mEdPwd==null){
				Toast.makeText(JDRzActivity.this, "请填写您的密码", Toast.LENGTH_SHORT).show();
				break;
			}
			int bl = findImage(this.mImgPhoto);
			if(bl==0){
				Toast.makeText(JDRzActivity.this, "请上传您的图片", Toast.LENGTH_SHORT).show();
				break;
			}
			
			boolean b = checkPwd(mEdPwd.getText().toString());
			if (!b) {
				Toast.makeText(JDRzActivity.this, "密码格式不正确",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// 提交
			Map<String, String> param = new HashMap<String, String>();
			param.put("accounts", mEdName.getText().toString());
			param.put("pwd", mEdPwd.getText().toString());
			param.put("type", "shandiandai");
			File img_file = new File(img_path);
		    dialog = new ProgressDialog(this);
			dialog.setIndeterminate(true);
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.anim.progress_dialog_anim));
			dialog.setCancelable(false);
			dialog.setMessage("正在努力提交数据到服务器!");
			dialog.show();
			if(!flag){
				OkHttpUtils.post().url(URL_ADDJD).params(param)
						.addFile("attach", "attach.jpg", img_file).build()
						.execute(new getChange_JD());
			}else{
				// without a new picture the record keeps the one on file
				PostFormBuilder builder = OkHttpUtils.post().url(URL_CHANGEJD).params(param);
				if (img_file.isFile()) {
					builder.addFile("attach", "attach.jpg", img_file);
				}
				builder.build().execute(new getChange_JD());
			}
			break;
		//上传图片
		case R.id.img_jdrz_upload:
			menuWindow = new SelectPicPopupWindow(JDRzActivity.this, itemsOnClick);  
            // 显示窗口  
            menuWindow.showAtLocation(findViewById(R.id.ly_jdrz_main), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置  
            break;
		}
	}
	//拍照或从相册选择图片的弹出窗口
	SelectPicPopupWindow menuWindow;  
    //为弹出窗口实现监听类  
    private View.OnClickListener itemsOnClick = new View.OnClickListener(){  
        public void onClick(View v) {  
            menuWindow.dismiss();  
            switch (v.getId()) {  
                case R.id.btn_take_photo:  
                    // 拍照     
                	startCapture();
                    break;  
                case R.id.btn_pick_photo:  
                    // 相册选择图片  
                	startAlbum();
                    break;  
                default:  
                    break;  
            }  
        }  
    };
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case START_ALBUM_REQUESTCODE:// 相册照片
				startCropImageActivity(getFilePath(data.getData()));
				break;
			case CAMERA_WITH_DATA:// 拍照图片
				// 相机拍照图片的地址
				startCropImageActivity(Environment.getExternalStorageDirectory()+"/"+TMP_PATH);
				break;
			case CROP_RESULT_CODE:// 返回裁剪后的图片
				String path = data.getStringExtra("crop_image");
				// 裁剪后的图片
				Bitmap photo = BitmapFactory.decodeFile(path);
				mImgPhoto.setImageBitmap(photo);
				img_path = path;
				break;
			}
		}
	}
	
	/** * 请求CORP_PHOTO */
	private void startCropImageActivity(String path) {
		ClipImageActivity.startActivity(JDRzActivity.this, path, CROP_RESULT_CODE);
	}

	/**
	 * 从相册中获取照片
	 */
	private void startAlbum() {
		try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            startActivityForResult(intent, START_ALBUM_REQUESTCODE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, START_ALBUM_REQUESTCODE);
            } catch (Exception ex) {
                e.printStackTrace();
            }
        }
	}

	  // 相机拍照
	 private void startCapture() {
		  Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		  intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(),TMP_PATH))); // 指定调用相机拍照后照片的储存路径
		 startActivityForResult(intent, CAMERA_WITH_DATA);
	  }
	
	public String getFilePath(Uri mUri) 
	{
		String filepath=null; 
	    try 
	    {
	         if(mUri.getScheme().equals("file")) 
        	 {
	              filepath = mUri.getPath(); 
	         } 
	         else {
				 filepath=getFilePathByUri(mUri); 
	              } 
	    } 
	    catch(FileNotFoundException ex) 
	    {
	    }
	    return filepath; 
	} 

	private String getFilePathByUri(Uri mUri) throws FileNotFoundException
	{String value=""; 
	    ContentResolver resolver =getContentResolver(); 
	    Cursor cursor = resolver.query(mUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null); 
	    cursor.moveToFirst(); 
	    value = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)); 
	    cursor.close();

	    return value; 
	}

	/**
	 * 判断有没图片
	 * @param v
	 * @return
	 */
	public int findImage(View v) {
		final ImageView mImageView = (ImageView) v;
		Drawable currentd =  mImageView.getDrawable();
		ConstantState cdConstantState = currentd.getConstantState();
		Drawable defaultd = getResources().getDrawable(R.drawable.camera_icon);
		ConstantState dfConstantState = defaultd.getConstantState();

		if (cdConstantState.equals(dfConstantState)) {
			img_ok = 0;
		} else {
			img_ok = 1;
		}

		return img_ok;
	}
	
	
	private boolean checkPwd(String pwd) {
		String pwdRegex = "^[a-zA-Z0-9]{6,10}";
		return pwd.matches(pwdRegex);
	}
	
	
	//提交
		private class getChange_JD extends StringCallback {
			
			@Override
			public void onError(Call call, Exception e) {
				System.out.println("Exception================" + e);
				dialog.dismiss();
				Toast.makeText(JDRzActivity.this, "网络问题，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(String response) {
				System.out.println("onResponse================"+response);
				dialog.dismiss();

				try {
					JSONObject status_jsonObject = new JSONObject(response);
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if (status.equals("success")) {
							ImgPath imgpath = new ImgPath();
							imgpath.setJBPath("");
							imgpath.setFeedBackPath("");
							imgpath.setHBpath("");
							imgpath.setIdentity_idcordhand("");
							imgpath.setIdentity_idcordimg("");
							imgpath.setJDPath(img_path);
							imgpath.setTBPath("");
							imgpath.setXJpath("");
							imgpath.setUpLoadHB("");
							imgpath.setUpLoadZFB_Last("");
							imgpath.setUpLoadZFB_Now("");
							imgpath.setUpLoadZM("");
							ImgManager manager = ImgManager.getManager();
							manager.savePath(imgpath);

							// the answer carries the progress: a credit record counts for the borrowing gate at once
							if (ProgressManager.getManager().getProgress() != null) {
								ProgressManager.getManager().getProgress().setZhifubao(new JSONObject(jsonObject.getString("info")).getBoolean("zhifubao"));
							}
							Toast.makeText(JDRzActivity.this, "认证成功", Toast.LENGTH_SHORT).show();
							finish();
						} else if (status.equals("error")) {
							Toast.makeText(JDRzActivity.this, "认证信息失败", Toast.LENGTH_SHORT).show();
						}else if(status.equals("nologin")){
		    				Toast.makeText(JDRzActivity.this, "请登录系统", Toast.LENGTH_SHORT).show();
		    			}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(JDRzActivity.this, "获取服务器数据错误，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		//获取京东信息
		private class getJDInfo extends StringCallback{
			
			@Override
			public void onError(Call call, Exception e) {
			}
			
			@Override
			public void onResponse(String response) {
				try {
					JSONObject object = new JSONObject(response);
					if(object.has("status")){
						String status = object.getString("status");
						if(status.equals("success")){
							String info = object.getString("info");
							if (!info.equals("")) {
								JSONObject data = new JSONObject(info);
								String accounts = data.getString("accounts");
								String pwd = data.getString("pwd");
								img = data.getString("attach");
								mEdName.setText(accounts);
								mEdPwd.setText(pwd);
								DisplayImageOptions options = new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.camera_icon)
								.showImageOnFail(R.drawable.camera_icon)
								.cacheInMemory(true)
								.cacheOnDisk(true)
								.bitmapConfig(Bitmap.Config.RGB_565).build();
								ImageLoader.getInstance().displayImage(img,
										mImgPhoto,options);
								
							}
							flag = true;
						}else if (status.equals("error")) {
							Toast.makeText(JDRzActivity.this, "没有相关信息", Toast.LENGTH_SHORT).show();
							flag = false;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
}
