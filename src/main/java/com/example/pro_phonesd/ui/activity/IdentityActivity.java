/*
 * Runs the identity-verification form. When the user is logged in, it loads their saved details
 * from the server and fills the form, including the ID photo shown through ImageLoader. The user
 * can pick an education level and a marital status from a wheel picker, choose an ID photo, and
 * fill the address from a location broadcast or a returned activity result. Submitting checks
 * every field in a fixed order, then posts the form as multipart with the photo file. The post
 * goes to the change endpoint if earlier details were loaded, or to the add endpoint if not. On
 * success it saves the returned progress flags and image paths and closes.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pro_phonesd.AppContext;
import com.example.pro_phonesd.R;
import com.example.pro_phonesd.bean.Identitys;
import com.example.pro_phonesd.bean.ImgPath;
import com.example.pro_phonesd.bean.Progress;
import com.example.pro_phonesd.bean.Sign;
import com.example.pro_phonesd.manager.AccountsManager;
import com.example.pro_phonesd.manager.ImgManager;
import com.example.pro_phonesd.manager.ProgressManager;
import com.example.pro_phonesd.model.net.Urls;
import com.example.pro_phonesd.ui.view.SelectPicPopupWindow;
import com.example.pro_phonesd.utils.OnePickerDialog;
import com.example.pro_phonesd.utils.PhotoUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yang.picker.wheel.adapter.AbstractWheelTextAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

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

/**
 * Urls is implemented so that URL_IDENTITY, URL_ADDIDENTITY and URL_CHANGE_IDENTITY can be used
 * here without qualification.
 */
public class IdentityActivity extends Activity implements View.OnClickListener,
        Urls {

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    public static final String TMP_PATH = "clip_temp.jpg";
    public static final String TMP_PATH_TWO = "clip_temp_two.jpg";
    private static final String tag = "IdentityActivity";
    SelectPicPopupWindow menuWindow;
    private final int START_ALBUM_REQUESTCODE = 1;
    private final int CAMERA_WITH_DATA = 2;
    private final int CROP_RESULT_CODE = 3;
    private PhotoUtil photoUtil;

    private ImageView imageView;

    private RelativeLayout mRyAddress;
    private RelativeLayout mRyDegree;
    private RelativeLayout mRyMarriage;
    private Button mBtnLocation;

    private TextView mTvDegree;//*学历
    private TextView mTvHYZK;//*婚姻状况

    private LinearLayout mLyCamera;
    private TextView mTvUpload;//*上传身份证
    private TextView mTvSumbit;//*提交信息
    private TextView mTvBack;//*返回
    private TextView mTvSZOK;//*设置完成
    private EditText mEdSFZH;//*身份证号
    private EditText mEdName;//*姓名
    private EditText mEdLXDZ;//*联系地址
    private EditText mEdQQ;

    /**
     * Broadcast action the receiver listens for; a sender must use this action and put the address
     * text in the "address" extra.
     */
    public static String LOCATION_BCR = "location_bcr";

    private BroadcastReceiver broadcastReceiver;


    /**
     * Shared by setDegree, setHYZK and the picker adapter, which reads this list each time it is
     * asked. The options shown are whatever list was loaded last, and flag records which list that
     * was.
     */
    final ArrayList<String> choices = new ArrayList<String>();
    /**
     * 1 means choices holds education levels and 2 means marital statuses; the picker's select
     * callback uses it to pick the target TextView.
     */
    private int flag = 0;
    /**
     * Set to 1 when the ID image is tapped and reset to 0 once a camera or album result is
     * handled; only state 1 updates imageView and upLoadFrist.
     */
    private int flag_state = 0;
    private int img_ok = 0;
    /**
     * Becomes true once the server returns existing identity details; submit then posts to
     * URL_CHANGE_IDENTITY instead of URL_ADDIDENTITY.
     */
    private boolean flags = false;

    private Sign sign;
    private String idcordhand = "";
    private String idcordimg = "";
    ProgressDialog dialog;
    private String TAG = "identity";
    private boolean isImg = false;

    /**
     * Review status from the server. 0, which is also the default when nothing was loaded, allows
     * submitting; 1 blocks it with a toast; any other value makes the submit tap do nothing.
     */
    private int check_status;
    /**
     * Path of the photo the user picked, written by saveBitmap; it stays empty until a photo is
     * chosen, and the server image is used instead.
     */
    private String upLoadFrist = "";
    private String upLoadSecond = "";
    /**
     * URL of the ID image returned by the server; it is the key for looking up ImageLoader's
     * disk-cached copy when no new photo was picked.
     */
    private String web_Frist = "";
    private String web_Second = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 实名认证页面
        setContentView(R.layout.activity_identity);
        // The receiver is registered before initView, which is fine because it touches mEdLXDZ
        // only when a broadcast arrives, after initView has assigned the field.
        registerBroadCastReceiver();
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mLyCamera = (LinearLayout) findViewById(R.id.latout_identity);
        mRyAddress = (RelativeLayout) findViewById(R.id.relat_lxdz);
        mRyDegree = (RelativeLayout) findViewById(R.id.relat_degree);
        mRyMarriage = (RelativeLayout) findViewById(R.id.relat_marriage);
        mTvSumbit = (TextView) findViewById(R.id.tv_identity_sumbit);
        mEdLXDZ = (EditText) findViewById(R.id.tv_identity_lxdz);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mBtnLocation = (Button) findViewById(R.id.btn_identity_location);
        mTvUpload = (TextView) findViewById(R.id.tv_indentity_upload);
        mTvDegree = (TextView) findViewById(R.id.tv_identity_xl);
        mTvHYZK = (TextView) findViewById(R.id.tv_identity_kyzk);
        imageView = (ImageView) findViewById(R.id.img_identity_frist);
        mEdSFZH = (EditText) findViewById(R.id.ed_identity_sfzh);
        mEdName = (EditText) findViewById(R.id.ed_identity_name);
        mTvSZOK = (TextView) findViewById(R.id.tv_identity_ok);
        mEdQQ = (EditText) findViewById(R.id.tv_identity_qq);

        mTvBack.setOnClickListener(this);
        mBtnLocation.setOnClickListener(this);
        mTvUpload.setOnClickListener(this);
        mRyDegree.setOnClickListener(this);
        mRyMarriage.setOnClickListener(this);
        imageView.setOnClickListener(this);
        mTvSumbit.setOnClickListener(this);
        // This second setOnClickListener on mBtnLocation replaces the activity listener set above,
        // so the location button calls requestLocationInfo directly rather than going through
        // onClick.
        mBtnLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppContext.getInstance().requestLocationInfo();

            }
        });

        // Details are fetched only for a logged-in user; otherwise the form stays empty, flags
        // stays false, and a later submit would use the add endpoint.
        if (AccountsManager.getManager().isLogin()) {
            getIdentityInfo();
        } else {
            Toast.makeText(IdentityActivity.this, "用户未登录", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 请求身份信息
     */
    private void getIdentityInfo() {

        // Posts the fixed type parameter to URL_IDENTITY; the getIdentity callback fills the form
        // from the JSON response.
        OkHttpUtils
                .post()
                .addParams("type", "shandiandai")
                .url(URL_IDENTITY)
                .build()
                .execute(new getIdentity());

    }

    /**
     * 页面恢复时根据登录状态更新控件
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, so the name and ID fields and the completion label
        // follow the current login state.
        if (AccountsManager.getManager().isLogin()) {
            mEdName.setClickable(false);
            mEdSFZH.setClickable(false);
            mTvSZOK.setVisibility(View.INVISIBLE);
        } else {
            mTvSZOK.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_identity_sumbit:
                // Submission is only attempted while check_status is 0.
                if (check_status == 0) {
                    // Fields are checked in order: name, ID number, address, QQ, education,
                    // marriage, then the photo. The first empty one shows its toast and stops the
                    // submit.
                    if (mEdName.getText().toString().equals("") || mEdName == null) {
                        Toast.makeText(this, "请填写您的姓名", Toast.LENGTH_SHORT).show();
                    } else if (mEdSFZH.getText().toString().equals("")
                            || mEdSFZH == null) {
                        Toast.makeText(this, "请填写您的身份证号", Toast.LENGTH_SHORT)
                                .show();
                    } else if (mEdLXDZ.getText().toString().equals("")
                            || mEdLXDZ == null) {
                        Toast.makeText(this, "请填写您的联系地址", Toast.LENGTH_SHORT)
                                .show();
                    } else if (mEdQQ.getText().toString().equals("") || mEdQQ == null) {
                        Toast.makeText(this, "请填写您的qq号码", Toast.LENGTH_SHORT).show();
                    } else if (mTvDegree.getText().toString().equals("")
                            || mTvDegree == null) {
                        Toast.makeText(this, "请填写您的学历状况", Toast.LENGTH_SHORT).show();
                    } else if (mTvHYZK.getText().toString().equals("")
                            || mTvHYZK == null) {
                        Toast.makeText(this, "请填写您的婚姻状况", Toast.LENGTH_SHORT).show();
                    }
                    else if (findImage(imageView) == 0) {
                        Toast.makeText(this, "请上传您身份证照片",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog cannot be cancelled and is dismissed only in the
                        // getChangeIdentity callbacks.
                        dialog = new ProgressDialog(IdentityActivity.this);// 等待进度框
                        dialog.setIndeterminate(true);
                        dialog.setIndeterminateDrawable(getResources()
                                .getDrawable(R.anim.progress_dialog_anim));
                        dialog.setCancelable(false);
                        dialog.setMessage("正在努力提交数据到服务器!");
                        dialog.show();
                        Map<String, String> param = new HashMap<>();

                        param.put("realname", mEdName.getText().toString());

                        param.put("idcord", mEdSFZH.getText().toString());

                        // The picker's text is sent as a numeric code. For example, "本科" becomes 5
                        // and an unrecognised text becomes 0.
                        param.put("education",
                                educationToInt(mTvDegree.getText().toString())
                                        + "");

                        param.put("marriage",
                                marriageToInt(mTvHYZK.getText().toString())
                                        + "");

                        param.put("qq", mEdQQ.getText().toString());

                        param.put("address", mEdLXDZ.getText().toString());

                        param.put("type", "shandiandai");

                        File idcordhand_file;

                        // 未重新选图时使用已加载的网络图片的磁盘缓存
                        if (!upLoadFrist.equals("")){
                            idcordhand_file = new File(upLoadFrist);
                        }else{
                            idcordhand_file = new File(ImageLoader.getInstance().getDiscCache()
                                    .get(web_Frist).getPath());
                        }

                        // Both branches send the same parameters and file and use the same
                        // callback; only the URL differs, chosen by flags.
                        if (!flags) {
                            OkHttpUtils
                                    .post()
                                    .url(URL_ADDIDENTITY)
                                    .params(param)
                                    .addFile("idcordimg", "idcordimg.jpg",
                                            idcordhand_file)
                                    .build()
                                    .execute(new getChangeIdentity());
                        } else {
                            OkHttpUtils
                                    .post()
                                    .url(URL_CHANGE_IDENTITY)
                                    .params(param)
                                    .addFile("idcordimg", "idcordimg.jpg",
                                            idcordhand_file)
                                    .build()
                                    .execute(new getChangeIdentity());
                        }
                    }
                    // 审核通过后禁止修改
                } else if (check_status == 1) {
                    Toast.makeText(this, "审核通过，禁止修改", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_identity_frist:
                // Marks that the next image result belongs to the ID photo view.
                flag_state = 1;
                // The instance is kept in photoUtil because onActivityResult reads the camera and
                // album paths from it.
                photoUtil = new PhotoUtil(this);
                break;
            case R.id.relat_degree:
                // The list must be loaded before the picker is shown, because the adapter reads
                // choices directly.
                setDegree();
                showPickerDialog();
                break;
            case R.id.relat_marriage:
                setHYZK();
                showPickerDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 图片成功选取后的回调
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code, including the address
        // result under 1000.
        if (resultCode == RESULT_OK) {
            // Request code 0 is handled as a camera capture; the image path comes from the
            // PhotoUtil created when the image was tapped.
            if (requestCode == 0) {
                // 拍摄照片
                if (resultCode == Activity.RESULT_OK) {
                    String cameraPath = photoUtil.getCameraPath(data);
                    Bitmap bitmap = PhotoUtil.readBitmapAutoSize(cameraPath);
                    if (flag_state == 1) {
                        imageView.setImageBitmap(bitmap);
                        // The decoded bitmap is written to internal storage so submit has a file
                        // to attach.
                        upLoadFrist = saveBitmap(bitmap, "uploadfrist");
                    } else if (flag_state == 2) {
                        upLoadSecond = saveBitmap(bitmap, "uploadsecond");
                    }
                    PhotoUtil.bitmaptoString(bitmap);
                    flag_state = 0;
                }
            } else if (START_ALBUM_REQUESTCODE == requestCode) {
                // 相册选取图片
                if (resultCode == Activity.RESULT_OK) {
                    // Request code 1 (START_ALBUM_REQUESTCODE) is an album pick; PhotoUtil
                    // supplies the chosen photo's path.
                    String photoPath = photoUtil.getPhotoPath();
                    Bitmap bitmap = PhotoUtil.readBitmapAutoSize(photoPath);
                    PhotoUtil.bitmaptoString(bitmap);
                    if (flag_state == 1) {
                        imageView.setImageBitmap(bitmap);
                        upLoadFrist = saveBitmap(bitmap, "uploadfrist");
                    } else if (flag_state == 2) {
                        upLoadSecond = saveBitmap(bitmap, "uploadsecond");
                    }
                    flag_state = 0;
                }
            }
            // Checked separately from the photo branches: request code 1000 carries an address in
            // the "result" extra, which is written into the address field.
            switch (requestCode) {
                case 1000:
                    String result = data.getExtras().getString("result");// 得到新Activity
                    // 关闭后返回的数据
                    Toast.makeText(this, "====" + result, Toast.LENGTH_SHORT)
                            .show();
                    mEdLXDZ.setText(result);
                    break;
            }

        }
    }

    //Toast
    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    // 学历
    private void setDegree() {
        // Education codes are position plus one: "高中以下" at index 0 is 1 and "博士" at index 6 is 7,
        // matching educationToInt and educationToString.
        flag = 1;
        choices.clear();
        choices.add("高中以下");
        choices.add("高中");
        choices.add("中专");
        choices.add("大专");
        choices.add("本科");
        choices.add("硕士");
        choices.add("博士");
    }

    // 婚姻状况
    private void setHYZK() {
        // Marital status codes are also position plus one, from "未婚"=1 to "其他"=5, matching
        // marriageToInt and marriageToString.
        flag = 2;
        choices.clear();
        choices.add("未婚");
        choices.add("已婚");
        choices.add("已婚已育");
        choices.add("离异");
        choices.add("其他");
    }

    /**
     * Builds a fresh adapter over the shared choices list each time; the selected index is looked
     * up in that same list, so the list must not change while the dialog is open.
     */
    private void showPickerDialog() {
        AbstractWheelTextAdapter adapter = new AbstractWheelTextAdapter(this,
                R.layout.wheel_text) {

            @Override
            public int getItemsCount() {
                return choices.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return choices.get(index);
            }
        };

        OnePickerDialog picker = new OnePickerDialog(this, adapter,
                new OnePickerDialog.onSelectListener() {
                    @Override
                    public void onSelect(AbstractWheelTextAdapter wheels,
                                         int select) {
                        // select indexes choices, so choosing "大专" (index 3) writes "大专", which
                        // educationToInt later sends as 4.
                        if (flag == 1) {
                            mTvDegree.setText(choices.get(select));
                        } else if (flag == 2) {
                            mTvHYZK.setText(choices.get(select));
                        }
                    }
                });
        picker.show();
    }

    /**
     * 判断图片是否上传
     *
     * @param v
     * @return
     */
    public int findImage(View v) {
        ImageView img = (ImageView) v;
        if (img.getDrawable().getConstantState()
                .equals(getResources().getDrawable(R.drawable.identity_one)
                        .getConstantState())) {
            img_ok = 0;
        } else {
            img_ok = 1;
        }
        return img_ok;
    }

    /**
     * 判断图片是否上传
     *
     * @param v
     * @return
     */
    public int findImage_two(View v) {
        ImageView img = (ImageView) v;
        if (img.getDrawable().getConstantState()
                .equals(getResources().getDrawable(R.drawable.identity_one)
                        .getConstantState())) {
            img_ok = 0;
        } else {
            img_ok = 1;
        }
        return img_ok;
    }

    /**
     * 注册广播
     */
    private void registerBroadCastReceiver() {
        // Copies the "address" extra of each LOCATION_BCR broadcast into the address field.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String address = intent.getStringExtra("address");
                mEdLXDZ.setText(address);
            }
        };
        IntentFilter intentToReceiveFilter = new IntentFilter();
        intentToReceiveFilter.addAction(LOCATION_BCR);
        registerReceiver(broadcastReceiver, intentToReceiveFilter);
    }

    /**
     * 当页面退出的时候，注销广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate so the receiver does not outlive the
        // activity.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Turns the server's marriage code into picker text; codes outside 1 to 5 give "", which
     * leaves the field empty.
     */
    private String marriageToString(int status) {
        if (status == 1) {
            return "未婚";
        } else if (status == 2) {
            return "已婚";
        } else if (status == 3) {
            return "已婚已育";
        } else if (status == 4) {
            return "离异";
        } else if (status == 5) {
            return "其他";
        } else {
            return "";
        }
    }

    /**
     * Inverse of marriageToString for the submit parameter; any text not in the list, including
     * "", maps to 0.
     */
    private int marriageToInt(String status) {
        if (status.equals("未婚")) {
            return 1;
        } else if (status.equals("已婚")) {
            return 2;
        } else if (status.equals("已婚已育")) {
            return 3;
        } else if (status.equals("离异")) {
            return 4;
        } else if (status.equals("其他")) {
            return 5;
        } else {
            return 0;
        }
    }

    /**
     * Turns the server's education code into picker text; codes outside 1 to 7 give "".
     */
    private String educationToString(int status) {
        if (status == 1) {
            return "高中以下";
        } else if (status == 2) {
            return "高中";
        } else if (status == 3) {
            return "中专";
        } else if (status == 4) {
            return "大专";
        } else if (status == 5) {
            return "本科";
        } else if (status == 6) {
            return "硕士";
        } else if (status == 7) {
            return "博士";
        } else {
            return "";
        }
    }

    /**
     * Inverse of educationToString for the submit parameter; unrecognised text maps to 0.
     */
    private int educationToInt(String status) {
        if (status.equals("高中以下")) {
            return 1;
        } else if (status.equals("高中")) {
            return 2;
        } else if (status.equals("中专")) {
            return 3;
        } else if (status.equals("大专")) {
            return 4;
        } else if (status.equals("本科")) {
            return 5;
        } else if (status.equals("硕士")) {
            return 6;
        } else if (status.equals("博士")) {
            return 7;
        } else {
            return 0;
        }
    }

    /*
     * 保存图片，返回文件路径
     */
    public String saveBitmap(Bitmap bm, String picName) {
        Log.e(TAG, "保存图片");
        File dir = new File(getFilesDir(), "shandiandai");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File f = new File(dir, picName);
        // Any earlier file is deleted first, so each pick overwrites the previous photo under the
        // same name.
        if (f.exists()) {
            f.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(f);
            // PNG is lossless, so Android ignores the quality value 90 here.
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            Log.i(TAG, "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The path is returned even if writing threw an exception, since the error is only
        // printed.
        return f.getPath();
    }

    public boolean fileIsExists() {

        try {
            File f = new File(Environment.getExternalStorageDirectory(),
                    TMP_PATH);
            if (f.exists()) {
                return true;
            }

        } catch (Exception e) {

            return false;
        }

        return false;
    }

    public boolean fileIsExists2() {

        try {
            File f = new File(Environment.getExternalStorageDirectory(),
                    TMP_PATH_TWO);
            if (f.exists()) {
                return true;
            }

        } catch (Exception e) {

            return false;
        }

        return false;
    }

    /**
     * Handles the identity fetch: it parses the JSON into Identitys and, on "success", fills the
     * form and records flags, check_status and the image URL.
     */
    private class getIdentity extends StringCallback {
        @Override
        public void onError(Call call, Exception e) {
            System.out.println("onError==========" + e);
        }

        @Override
        public void onResponse(String response) {
            System.out.println("onResponse---------------" + response);
            // Gson maps the response onto Identitys; the status string then selects one of three
            // branches, and any other status changes nothing.
            Identitys user = new Gson().fromJson(response, Identitys.class);
            System.out.println("swqetew++++++++++++" + user.getStatus()
                    + "Name=" + (user.getInfo() == null ? null : user.getInfo().getName()));
            if (user.getStatus().equals("nologin")) {
                Toast.makeText(IdentityActivity.this, "用户未登录",
                        Toast.LENGTH_SHORT).show();
            } else if (user.getStatus().equals("success")) {
                // Marks that details already exist, so a later submit uses the change endpoint.
                flags = true;

                // A null field shows a hint instead of text; a present value is converted to a
                // string by concatenating "".
                if (user.getInfo().getRealname() == null) {
                    mEdName.setHint("请填写用户姓名");
                } else {
                    mEdName.setText(user.getInfo().getRealname() + "");
                }

                if (user.getInfo().getIdcord() == null) {
                    mEdSFZH.setHint("请填写身份证号");
                } else {
                    mEdSFZH.setText(user.getInfo().getIdcord() + "");
                }

                if (user.getInfo().getAddress() == null) {
                    mEdLXDZ.setHint("请填写联系地址");
                } else {
                    mEdLXDZ.setText(user.getInfo().getAddress() + "");
                }
                if (user.getInfo().getQq() == null) {
                    mEdQQ.setHint("QQ号码");
                } else {
                    mEdQQ.setText(user.getInfo().getQq() + "");
                }

                // 学历
                if (educationToString(user.getInfo().getEducation()).equals("")) {
                    mTvDegree.setText("");
                } else {
                    mTvDegree.setText(educationToString(user.getInfo()
                            .getEducation()));
                }

                if (marriageToString(user.getInfo().getMarriage()).equals("")) {
                    mTvHYZK.setText("");
                } else {
                    mTvHYZK.setText(marriageToString(user.getInfo()
                            .getMarriage()));
                }

                // Stored for onClick, where only 0 allows a new submit.
                check_status = user.getInfo().getCheck_status();

                // identity_one is shown both while loading and on failure, which is what findImage
                // detects as "no photo". Disk caching lets submit later find this image's file by
                // URL.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.identity_one)
                        .showImageOnFail(R.drawable.identity_one)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();

                ImageLoader.getInstance().displayImage(
                        user.getInfo().getIdcordimg(), imageView, options);
                // Kept so submit can find the cached file when the user has not picked a new
                // photo.
                web_Frist = user.getInfo().getIdcordimg();
                System.out.println("idcordimg============="
                        + user.getInfo().getIdcordimg());

            } else if (user.getStatus().equals("error")) {
                Toast.makeText(IdentityActivity.this, "没有用户信息",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles both the add and change submissions; the progress dialog is dismissed in both
     * onError and onResponse.
     */
    private class getChangeIdentity extends StringCallback {
        @Override
        public void onError(Call call, Exception e) {
            dialog.dismiss();
            Toast.makeText(IdentityActivity.this, "网络问题，请稍后重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response) {
            Log.i(TAG, response + "...");
            try {
                // Dismissed before parsing, so a malformed response still closes the dialog; the
                // JSONException is only printed and the activity stays open.
                dialog.dismiss();// 关闭对话框
                JSONObject object = new JSONObject(response);

                if (object.has("status")) {// 返回中带有状态字段
                    String status = object.getString("status");
                    if (status.equals("success")) {
                        String info = object.getString("info");
                        // info holds a JSON string of nine boolean flags. Every key must be
                        // present, since getBoolean throws JSONException on a missing key, which
                        // skips the save, the toast and finish.
                        if (!info.equals("")) {
                            JSONObject object2 = new JSONObject(info);
                            boolean identity = object2.getBoolean("identity");
                            boolean job = object2.getBoolean("job");
                            boolean contact = object2.getBoolean("contact");
                            boolean zhima = object2.getBoolean("zhima");
                            boolean zhifubao = object2.getBoolean("zhifubao");
                            boolean jiedaibao = object2.getBoolean("jiedaibao");
                            boolean extreme = object2.getBoolean("extreme");
                            boolean yys = object2.getBoolean("yys");
                            boolean yysmust = object2.getBoolean("yysmust");

                            // The server flags are copied one-for-one, while speed and speedmust
                            // are always set to true before ProgressManager saves the object.
                            Progress progress = new Progress();
                            progress.setIdentity(identity);
                            progress.setJob(job);
                            progress.setContact(contact);

                            progress.setZhima(zhima);
                            progress.setZhifubao(zhifubao);
                            progress.setJiedaibao(jiedaibao);
                            progress.setExtreme(extreme);
                            progress.setYys(yys);
                            progress.setYysmust(yysmust);
                            progress.setSpeed(true);
                            progress.setSpeedmust(true);
                            ProgressManager.getManager().saveProgress(progress);

                        }
                        // The image paths are saved whenever the status is "success", even if info
                        // was empty.
                        ImgPath path = new ImgPath();
                        path.setIdentity_idcordhand(idcordhand);
                        path.setIdentity_idcordimg(idcordimg);
                        ImgManager.getManager().savePath(path);

                        Toast.makeText(IdentityActivity.this, "添加身份信息成功",
                                Toast.LENGTH_SHORT).show();
                        // Closes the form only after a successful save; on "nologin" or "error"
                        // the user stays on the page with a toast.
                        finish();
                    } else if (status.equals("nologin")) {
                        dialog.isShowing();
                        Toast.makeText(IdentityActivity.this, "尚未登录",
                                Toast.LENGTH_SHORT).show();
                    } else if (status.equals("error")) {
                        dialog.isShowing();
                        Toast.makeText(IdentityActivity.this, "添加信息失败",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

}
