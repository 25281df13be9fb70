/*
 * Shows the signed-in user's name, phone and avatar, and lets them change password or phone
 * number, replace the avatar, or log out. onCreate builds the views, then posts to URL_ACCOUNT;
 * getIcon fills in the name, saves the avatar URL into the AccountManager user and loads it with
 * ImageLoader. Changing the avatar goes from the popup to the camera or the album, then through
 * onActivityResult to ClipImageActivity for cropping. The cropped file is then uploaded, and
 * getChangeIcon displays the URL the server returns. Logout needs a confirmation in a dialog, then
 * calls URL_LOGINOUT, and getLogOut resets the stored user and closes the screen.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.bean.User;
import com.example.pro_phonesd.camera.ClipImageActivity;
import com.example.pro_phonesd.manager.AccountManager;
import com.example.pro_phonesd.manager.AccountsManager;
import com.example.pro_phonesd.manager.ProgressManager;
import com.example.pro_phonesd.model.net.Urls;
import com.example.pro_phonesd.ui.view.SelectPicPopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户更改和个人信息界面
 */
public class AccountActivity extends Activity implements View.OnClickListener, Urls {
	private RelativeLayout mRyChangePwd, mRyChangeNum, mRyIcon;
	private Button mBtnLoginOut;
	private ImageView mImgBack, mImgIcon;
	private TextView mTvName, mTvPhone;
	private static final String CHARSET = "utf-8";
	public static final String FAILURE = "0";
	public static final String SUCCESS = "1";
	private static final int TIME_OUT = 100000000;
	/* 头像名称 */  
    public static final String TMP_PATH = "account_icon.jpg";
	/**
	 * Request codes that onActivityResult switches on. CROP_RESULT_CODE is also used as the
	 * request code for the crop screen, not as a result code.
	 */
	private final int START_ALBUM_REQUESTCODE = 1;  
    private final int CAMERA_WITH_DATA = 2;  
    private final int CROP_RESULT_CODE = 3;  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		// initView must run before the request, because the getIcon callback writes into mTvName
		// and mImgIcon.
		initView();
		//获取头像和姓名
		OkHttpUtils
		.post()
		.url(URL_ACCOUNT)
		.addParams("type", "shandiandai")
		.build()
		.execute(new getIcon());
	}

	private void initView(){
		mRyChangePwd = (RelativeLayout) findViewById(R.id.rly_account_changepwd);
		mRyChangeNum = (RelativeLayout) findViewById(R.id.rly_account_changenum);
		mRyIcon = (RelativeLayout) findViewById(R.id.rly_account_icon);
		mImgIcon = (ImageView) findViewById(R.id.img_account_icon);
		mImgBack = (ImageView) findViewById(R.id.img_account_back);
		mBtnLoginOut = (Button) findViewById(R.id.btn_account_loginout);
		mTvName = (TextView) findViewById(R.id.tv_acount_name);
		mTvPhone = (TextView) findViewById(R.id.tv_acount_phone);
		
		mRyChangePwd.setOnClickListener(this);
		mRyChangeNum.setOnClickListener(this);
		mRyIcon.setOnClickListener(this);
		mImgBack.setOnClickListener(this);
		mBtnLoginOut.setOnClickListener(this);
		
		mTvName.setText("");
		// The phone number comes from the locally cached user, with null shown as empty. The name
		// stays blank until the server answer fills it in.
		mTvPhone.setText(AccountManager.getManager().getUser().getPhoneNum() == null ? "" : AccountManager.getManager().getUser().getPhoneNum());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_account_back:
			finish();
			break;
		case R.id.rly_account_icon:
			// menuWindow is assigned before the popup is shown; itemsOnClick dismisses it through
			// this field, so it depends on this assignment.
			menuWindow = new SelectPicPopupWindow(AccountActivity.this, itemsOnClick); 
			menuWindow.showAtLocation(this.findViewById(R.id.line_account_main), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); 
			break;
		case R.id.rly_account_changepwd:
			Intent intent_changePwd = new Intent(AccountActivity.this, ChangePwdActivity.class);
			startActivity(intent_changePwd);
			break;
		case R.id.rly_account_changenum:
			Intent intent_changePhone = new Intent(AccountActivity.this, ChangePhoneActivity.class);
			startActivity(intent_changePhone);
			break;
		case R.id.btn_account_loginout:
			//退出登录
			dialog_show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The logout request is sent only from the positive button. Cancelling just closes the dialog.
	 */
	private void dialog_show() {
		// 创建构建器
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 设置参数
		builder.setTitle("提示").setMessage("您确认退出登录?")
				.setIcon(R.drawable.logo)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 网络通信
						OkHttpUtils.post().url(URL_LOGINOUT)
						.addParams("type", "shandiandai")
						.build().execute(new getLogOut());
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// 创建对话框
		AlertDialog ad = builder.create();
		// 使用对话框
		ad.show();
	}
	
	
	SelectPicPopupWindow menuWindow;
	// 为弹出窗口实现监听类  
	private View.OnClickListener  itemsOnClick = new View.OnClickListener(){  
		  
	    public void onClick(View v) {  
	        // The popup is dismissed first, so it is gone before the camera or album screen opens.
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
        // Any result other than RESULT_OK, such as the user backing out of the camera or the crop,
        // is ignored before data is read.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {   
           case START_ALBUM_REQUESTCODE:
                // The album returns a URI, but the crop screen takes a file path, so it is
                // converted first. getFilePath yields null when the lookup throws
                // FileNotFoundException.
                startCropImageActivity(getFilePath(data.getData()));   
                break;   
           case CAMERA_WITH_DATA:
                // The camera returns no usable data here, because startCapture set EXTRA_OUTPUT.
                // The photo is read back from that same fixed file.
                startCropImageActivity(Environment.getExternalStorageDirectory() + "/" + TMP_PATH);   
                break;   
           case CROP_RESULT_CODE:
                //此处获得的是裁剪后的图片地址
                String path = data.getStringExtra("crop_image");
                Bitmap photo = BitmapFactory.decodeFile(path);
                // The local bitmap is shown right away, before the upload starts, so the icon
                // changes whatever the server later answers.
                mImgIcon.setImageBitmap(photo);
                img_path = path;
                
				File file = new File(path);
				// A missing file shows a toast and returns before any request is built, so nothing
				// is uploaded.
				if (!file.exists()) {
					Toast.makeText(AccountActivity.this,
							"文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
					return;
				}
				System.out.println("file++++++++++++++"+file);
        		// Multipart upload: the cropped file is sent as field "handimg" with file name
        		// handimg.jpg, together with the same "type" parameter as the other requests.
        		// getChangeIcon handles the answer.
        		OkHttpUtils
         		.post()
         		.addHeader("Content-Type", "image/pjpeg")
         		.addFile("handimg", "handimg.jpg", file)
        		.addParams("type", "shandiandai")
        		.url(URL_CHANGEICON)
        		.build()
        		.execute(new getChangeIcon());  
                break;
        default:
            break;   
        }   
    }
	
	String img_path;
    /*
     * 剪切图片
     */   
    private void startCropImageActivity(String path) {         
        // Passing CROP_RESULT_CODE makes the cropped result arrive in the third branch of
        // onActivityResult.
        ClipImageActivity.startActivity(this, path,CROP_RESULT_CODE);
    }
	

	  /**   
     * 从相册得到图片地址   
     */   
    private void startAlbum() {
    	// Tries ACTION_GET_CONTENT first. If no app handles it, it falls back to ACTION_PICK on
    	// the external images collection. Both use START_ALBUM_REQUESTCODE, so the result is
    	// handled the same way.
    	try {						
			/* 调用Gallery得到图片 */
    		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");  
    		startActivityForResult(intent, START_ALBUM_REQUESTCODE);   
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			try{
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, START_ALBUM_REQUESTCODE);
			}catch(Exception ex){
				e.printStackTrace();
			}
		}   
        
    }   
  

    /**   
     * 从相机获取   
     */   
    private void startCapture() {   
        // With EXTRA_OUTPUT set, the camera saves the full image to TMP_PATH instead of returning
        // a thumbnail in the intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
	    intent.putExtra(MediaStore.EXTRA_OUTPUT, 
	            Uri.fromFile(new File(android.os.Environment  
	                    .getExternalStorageDirectory(), TMP_PATH))); 
	    startActivityForResult(intent, CAMERA_WITH_DATA);  
    }   
  
    /*
     * 从相册返回的数据  
     *  
     * @return 得到图片的绝对路径   
     */   
    public String getFilePath(Uri mUri) {   
    	String filePath=null;   
    	try {   
    		if (mUri.getScheme().equals("file")) {   
	    		filePath = mUri.getPath(); //from file:///...   
	    	} else {   
	    		filePath = getFilePathByUri(mUri); //from content://...   
	    	}   
    	} catch (FileNotFoundException e) {}   
	    return filePath;   
    }  
    
    /*
     *  从相册获取  
     *  
     * @param uri 得到图片资源文件的路径   
     * @return    得到图片的绝对路径   
     * @throws FileNotFoundException   
     */   
    private String getFilePathByUri(Uri uri) throws FileNotFoundException {
    	String imagePath;   
    	// Only the DATA column is requested. The path is read from the first row, and the cursor
    	// is closed before returning.
    	Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);  // Get the cursor
    	cursor.moveToFirst();   
    	imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));   
    	cursor.close();
    	return imagePath;   
    }   

    
    /**
     * Handles the upload answer. On status "success", "info" holds the new image URL, which is
     * loaded into mImgIcon. Other statuses and JSON errors change nothing, and only network
     * failures show a toast.
     */
    private class getChangeIcon extends StringCallback{
		@Override
		public void onError(Call call, Exception e) {
			System.out.println("onError=========="+e);
			Toast.makeText(AccountActivity.this, "网络问题，请稍后重试", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onResponse(String response) {
			System.out.println("onResponse====changeIcon======"+response);
			try {
				JSONObject object = new JSONObject(response);
				if(object.has("status")&&object.getString("status").equals("success")){
					String img = object.getString("info");
					// While loading and on failure, the default mine_icon drawable is shown.
					// Images are cached in memory and on disk, and RGB_565 uses two bytes per
					// pixel instead of four.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
	            .showImageOnLoading(R.drawable.mine_icon)  //设置图片下载期间显示的图片
	            .showImageOnFail(R.drawable.mine_icon)  //设置图片加载或解码过程中发生错误显示的图片            
	            .cacheInMemory(true)  //设置下载的图片是否缓存在内存中
	            .cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
	            .bitmapConfig(Bitmap.Config.RGB_565)
	            .build();
					ImageLoader.getInstance().displayImage(img, mImgIcon, options);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    }
    
    
    /**
     * Handles the profile answer. "info" is itself a JSON string holding "handimg" and "name".
     * When it is an empty string, the name is left blank and handimg stays "".
     */
    private class getIcon extends StringCallback{
		@Override
		public void onError(Call call, Exception e) {
			System.out.println("onError=========="+e);
		}
		@Override
		public void onResponse(String response) {
			String handimg = "";
			System.out.println("onResponse====changeIcon======"+response);
			try {
				JSONObject object = new JSONObject(response);
				if(object.has("status")&&object.getString("status").equals("success")){
					String info = object.getString("info");
					if(!info.equals("")){
						JSONObject object2 = new JSONObject(info);
						handimg = object2.getString("handimg");
						String name = object2.getString("name");
						mTvName.setText(name);
					}
					// Saves the avatar URL into the cached user and passes it to login again to
					// store it. With an empty info this sets the icon to "".
					User user = AccountManager.getManager().getUser();
					user.setUserIcon(handimg);
					AccountManager.getManager().login(user);
					DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.mine_icon)  //设置图片下载期间显示的图片
					.showImageOnFail(R.drawable.mine_icon)  //设置图片加载或解码过程中发生错误显示的图片            
					.cacheInMemory(true)  //设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
					ImageLoader.getInstance().displayImage(handimg, mImgIcon, options);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
    
    /**
     * Handles the logout answer. Success clears local account state and closes the screen; any
     * other status is shown as "not logged in".
     */
    private class getLogOut extends StringCallback{
		@Override
		public void onError(Call call, Exception e) {
			Toast.makeText(AccountActivity.this, "网络问题，请稍后重试", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onResponse(String response) {
			System.out.println("onResponse++++++++++++++++++++"+response);
			try {
				JSONObject object = new JSONObject(response);
				// "status" is read without a has() check, so a reply without it throws
				// JSONException, which is caught below and does nothing.
				if(object.getString("status").equals("success")){
					// The cached user is replaced by a fresh User with an empty icon, which drops
					// the phone number and other fields as well.
					User user = new User();
					user.setUserIcon("");
					AccountManager.getManager().login(user);
					
					object.getString("info");
					AccountsManager.getManager().clearUser();
					// finish is called before ProgressManager.logout and the toast, so these run
					// while the activity is finishing.
					finish();
					ProgressManager.getManager().logout();
					Toast.makeText(AccountActivity.this, "已退出登录", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(AccountActivity.this, "你还未登录，请登录", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    }
}
