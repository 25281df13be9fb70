/*
 * Screen that collects two pictures for a verification step, shows any pictures already on record,
 * and uploads both to the server. On create, a logged-in account triggers a query; getQtrz sets
 * flag and loads the returned image URLs into the two image views, keeping the URLs in web_Frist
 * and web_Second. Tapping an image sets flag_state and creates a PhotoUtil. onActivityResult then
 * reads the picked picture through that PhotoUtil into upLoadFrist or upLoadSecond. Submit checks
 * that both views differ from the placeholder, picks a local or disk-cached file for each, and
 * posts to the change or add URL depending on flag. getChangeJdb then stores the returned progress
 * flags and closes the screen.
 */
package com.example.pro_phonesd.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.bean.Progress;
import com.example.pro_phonesd.manager.AccountsManager;
import com.example.pro_phonesd.manager.ProgressManager;
import com.example.pro_phonesd.model.net.Urls;
import com.example.pro_phonesd.utils.PhotoUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class JdbRzActivity extends Activity implements View.OnClickListener,Urls {
    /**
     * Shown when the "no" button is chosen and hidden when "yes" is chosen.
     */
    private LinearLayout mLyUnRegisiter;
    private Button mBtnYes, mBtnNo;
    private ImageView mImgFrist, mImgSecond;
    /**
     * Set true by the yes button and false by the no button, and false by default. At submit it
     * maps inversely: true sends jiedaibaoyn "0", false sends "1".
     */
    private boolean isSubmit = false;
    
    /*返回，提交认证，查看样例,二维码*/
    private TextView mTvBack, mTvSumbit, mTvCKYL;
    /**
     * A long press on this image opens WebActivity; it has no short-click handler.
     */
    private ImageView mImgErWeiMa;
    /**
     * Replaced on every image tap; onActivityResult reads the picture path through the instance
     * from the most recent tap.
     */
    private PhotoUtil photoUtil;
    //判断传入的是哪一张图片
    private int flag_state = 0;
    /**
     * Overwritten by every findImage call: 1 when the view shows something other than the
     * placeholder, 0 otherwise.
     */
    private int img_ok = 0;//图片是否上传图片
    /**
     * Created on submit. It is dismissed by either getChangeJdb callback or by the missing-file
     * early returns.
     */
    ProgressDialog dialog;
    //判断此时对应的借贷宝认证信息是否已存在，进行访问不同的借贷宝接口
    private boolean flag = false;
    /**
     * Remote image URLs from getQtrz. At submit they serve as keys into the ImageLoader disk cache
     * when no local picture was chosen for that slot.
     */
    private String web_Frist = "", web_Second = "";


    /**
     * Local file paths of newly picked pictures. A non-empty value takes priority over the
     * matching web_ URL at submit.
     */
    private String upLoadFrist = "";
    private String upLoadSecond = "";

    private LinearLayout mLyTrueView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdbrz);
        // Without a login no query is sent, so flag stays false, submit goes to the add URL, and
        // both images start as placeholders.
        if (AccountsManager.getManager().isLogin()) {
            //获取借贷宝信息
            OkHttpUtils.post()
                    .url(URL_QTRZ)
                    .addParams("type", "shandiandai")
                    .build()
                    .execute(new getQtrz());
        }
        initView();
    }

    private void initView() {
        mBtnYes = (Button) findViewById(R.id.btn_jdbrz_yes);
        mBtnNo = (Button) findViewById(R.id.btn_jdbrz_no);
        mTvBack = (TextView) findViewById(R.id.tv_jdbrz_back);
        mTvSumbit = (TextView) findViewById(R.id.tv_jdbrz_submit);
        mTvCKYL = (TextView) findViewById(R.id.tv_jdbrz_ckyl);
        mImgFrist = (ImageView) findViewById(R.id.img_jdbrz_frist);
        mImgSecond = (ImageView) findViewById(R.id.img_jdbrz_second);
        mLyUnRegisiter = (LinearLayout) findViewById(R.id.ly_jdbrz_unregister);
        mLyTrueView = (LinearLayout) findViewById(R.id.line_jdbrz_trueview);

        mImgErWeiMa = (ImageView) findViewById(R.id.img_jdbrz_erweima);

        mBtnNo.setOnClickListener(this);
        mBtnYes.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        mTvSumbit.setOnClickListener(this);
        mTvCKYL.setOnClickListener(this);
        mImgFrist.setOnClickListener(this);
        mImgSecond.setOnClickListener(this);
        // Returning false reports the long press as not consumed.
        mImgErWeiMa.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent_web = new Intent(JdbRzActivity.this,WebActivity.class);
                JdbRzActivity.this.startActivity(intent_web);
                return false;
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jdbrz_back:
                finish();
                break;
            case R.id.tv_jdbrz_submit:
                //提交借贷宝认证给后台
                if (findImage(mImgFrist) != 0) {

                    if (findImage(mImgSecond) != 0) {
                        // The dialog is not cancelable, so it stays up until a callback or one of
                        // the file checks below dismisses it.
                        dialog = new ProgressDialog(this);
                        dialog.setIndeterminate(true);
                        dialog.setIndeterminateDrawable(getResources().getDrawable(R.anim.progress_dialog_anim));
                        dialog.setCancelable(false);
                        dialog.setMessage("正在努力提交数据到服务器!");
                        dialog.show();

                        // For a picture from the server, the file comes from the ImageLoader disk
                        // cache entry for its URL; getQtrz turned on cacheOnDisk for that load.
                        File qtrzfrist_file = null;
                        if (!upLoadFrist.equals("")) {
                            qtrzfrist_file = new File(upLoadFrist);
                        } else {
                            qtrzfrist_file = new File(ImageLoader.getInstance().getDiscCache().get(web_Frist).getPath());
                        }

                        File qtrzsecond_file = null;
                        if (!upLoadSecond.equals("")) {
                            qtrzsecond_file = new File(upLoadSecond);
                        } else {
                            qtrzsecond_file = new File(ImageLoader.getInstance().getDiscCache().get(web_Second).getPath());
                        }

                        Map<String, String> params = new HashMap<>();
                        params.put("type", "shandiandai");
                        // Example: after tapping "yes", isSubmit is true and the request carries
                        // jiedaibaoyn=0.
                        if (isSubmit) {
                            params.put("jiedaibaoyn", "0");
                        } else {
                            params.put("jiedaibaoyn", "1");
                        }
                        // Each check dismisses the non-cancelable dialog before returning, so the
                        // screen is not left blocked.
                        if (!qtrzfrist_file.exists()) {
                            dialog.dismiss();
                            Toast.makeText(this, "qtrzfrist_file文件不存在，请修改文件路径",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!qtrzsecond_file.exists()) {
                            dialog.dismiss();
                            Toast.makeText(this, "qtrzsecond_file文件不存在，请修改文件路径",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // flag is true once getQtrz got a success status, meaning a record exists,
                        // so it is changed rather than added. Both paths share the same callback.
                        if (flag) {
                            OkHttpUtils.post()
                                    .url(URL_CHANGE_QTRZ)
                                    .params(params)
                                    .addFile("attach1", "attach1.jpg", qtrzfrist_file)
                                    .addFile("attach2", "attach2.jpg", qtrzsecond_file)
                                    .build()
                                    .execute(new getChangeJdb());

                        } else {
                            OkHttpUtils.post()
                                    .url(URL_ADD_QTRZ)
                                    .params(params)
                                    .addFile("attach1", "attach1.jpg", qtrzfrist_file)
                                    .addFile("attach2", "attach2.jpg", qtrzsecond_file)
                                    .build()
                                    .execute(new getChangeJdb());

                        }
                    } else {
                        Toast.makeText(this, "请上传两张图片",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, "请上传借贷宝相关图片",
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.img_jdbrz_frist:
                //调用手机相册和照相机上传图片
                flag_state = 1;
                photoUtil = new PhotoUtil(this);
                break;
            case R.id.img_jdbrz_second:
                //调用手机相册和照相机上传图片
                flag_state = 2;
                photoUtil = new PhotoUtil(this);
                break;
            case R.id.tv_jdbrz_ckyl:
                //查看样例
                LayoutInflater factory_zm = LayoutInflater.from(this);
                final View imgEntryView_zm = factory_zm.inflate(R.layout.dialog_photo_jdbrz_shili, null); // 加载自定义的布局文件
                final AlertDialog dialog_zm = new AlertDialog.Builder(this).create();
                ImageView view = (ImageView) imgEntryView_zm.findViewById(R.id.large_image_shili);
                dialog_zm.setView(imgEntryView_zm); // 自定义dialog
                dialog_zm.show();
                // 点击布局文件（也可以理解为点击大图）后关闭dialog，这里的dialog不需要按钮
                imgEntryView_zm.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_zm.cancel();
                    }
                });
                break;

            case R.id.btn_jdbrz_yes:
                // The yes/no pair acts as a toggle: the chosen button turns blue with white text,
                // and the other reverts to the plain circle with black text.
                mBtnYes.setBackgroundResource(R.drawable.blue_circle);
                mBtnNo.setBackgroundResource(R.drawable.circle);
                mBtnYes.setTextColor(getResources().getColor(R.color.white));
                mBtnNo.setTextColor(getResources().getColor(R.color.black));
                mLyUnRegisiter.setVisibility(View.GONE);
                isSubmit = true;

                break;
            case R.id.btn_jdbrz_no:
                mBtnNo.setBackgroundResource(R.drawable.blue_circle);
                mBtnYes.setBackgroundResource(R.drawable.circle);
                mBtnNo.setTextColor(getResources().getColor(R.color.white));
                mBtnYes.setTextColor(getResources().getColor(R.color.black));
                mLyUnRegisiter.setVisibility(View.VISIBLE);
                isSubmit = false;
                break;
            default:
                break;
        }
    }

    /**
     * 处理相册和照相机返回的图片
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 takes the path from getCameraPath(data) and uses that file as-is. Request
        // code 1 takes getPhotoPath and re-encodes the bitmap into a saved copy, whose path is
        // stored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (resultCode == RESULT_OK) {
                    String path = photoUtil.getCameraPath(data);
                    Bitmap bitmap = PhotoUtil.readBitmapAutoSize(path);
                    if (flag_state == 1) {
                        mImgFrist.setImageBitmap(bitmap);
                        upLoadFrist = path;
                    } else if (flag_state == 2) {
                        mImgSecond.setImageBitmap(bitmap);
                        upLoadSecond = path;
                    }
                    // 将bitmap转化成String字符串
                    PhotoUtil.bitmaptoString(bitmap);
                    flag_state = 0;
                }
            } else if (1 == requestCode) {
                if (resultCode == RESULT_OK) {
                    String path = photoUtil.getPhotoPath();
                    Bitmap bitmap = PhotoUtil.readBitmapAutoSize(path);
                    // 将bitmap转化成String字符串
                    PhotoUtil.bitmaptoString(bitmap);
                    if (flag_state == 1) {
                        try {
                            // setImageBitmap comes after saveFile. If saving throws, the path and
                            // the view both keep their previous state.
                            upLoadFrist = saveFile(bitmap, "qtrzfrist");
                            mImgFrist.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else if (flag_state == 2) {
                        try {
                            upLoadSecond = saveFile(bitmap, "qtrzsecond");
                            mImgSecond.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    flag_state = 0;
                }
            }
        }
    }

    /**
     * Compares the ConstantState of the view's current drawable with that of the upload_jrb
     * placeholder. Equal states mean no real picture is shown, so a server image that failed to
     * load and fell back to the placeholder counts as missing.
     */
    public int findImage(View v) {
        final ImageView img = (ImageView) v;
        // getDrawable() must be non-null here. Both views pass through this check on submit.
        Drawable.ConstantState state = img.getDrawable().getConstantState();
        Drawable photo_back = getResources().getDrawable(R.drawable.upload_jrb);
        Drawable.ConstantState state_back = photo_back.getConstantState();
        if (state.equals(state_back)) {
            img_ok = 0;
        } else {
            img_ok = 1;
        }
        return img_ok;
    }

    /**
     * 保存获取的图片
     */
    public String saveFile(Bitmap bm, String fileName) throws IOException {
        // Pictures go into one folder on external storage. mkdir creates only this last directory
        // level.
        String path = Environment.getExternalStorageDirectory() + "/kuaisudai/";
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        // The name has no extension and is fixed per slot ("qtrzfrist" or "qtrzsecond"), so each
        // new pick overwrites that slot's earlier file.
        File myCaptureFile = new File(path + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        try {
            // JPEG at quality 80. The finally block closes the stream even if compress or flush
            // throws.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        return path + fileName;
    }


    /**
     * 首次请求借贷宝
     */
    private class getQtrz extends StringCallback {
        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(String response) {
            System.out.println("qtrz=================" + response);
            JSONObject json = null;
            try {
                json = new JSONObject(response);
                if (json.has("status")) {
                    String status = json.getString("status");
                    if (status.equals("success")) {
                        // flag is set on any success status, even when info is empty. A later
                        // submit then goes to the change URL.
                        flag = true;
                        String info = json.getString("info");
                        System.out.println("qtrz.info================" + info);
                        if (!info.equals("")) {
                            JSONObject jsonobj = null;
                            jsonobj = new JSONObject(info);
                            String qtrz_web_second = jsonobj.getString("attach2");
                            String qtrz_web_frist = jsonobj.getString("attach1");
                            jsonobj.getString("jiedaibaoyn");
                            //使用ImageLoader加载获取的图片
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .showImageOnLoading(R.drawable.upload_jrb) // 设置图片下载期间显示的图片
                                    .showImageOnFail(R.drawable.upload_jrb) // 设置图片加载或解码过程中发生错误显示的图片
                                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                                    .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                                    .bitmapConfig(Bitmap.Config.RGB_565)
                                    .build();
                            ImageLoader.getInstance().displayImage(qtrz_web_frist, mImgFrist, options);
                            ImageLoader.getInstance().displayImage(qtrz_web_second, mImgSecond, options);

                            // Kept so submit can find the disk-cached copies of these images when
                            // the user does not pick new ones.
                            web_Frist = qtrz_web_frist;
                            web_Second = qtrz_web_second;

                        }
                    } else if (status.equals("error")) {
                        Toast.makeText(JdbRzActivity.this, "没有相关信息", Toast.LENGTH_SHORT).show();
                    } else if (status.equals("nologin")) {
                        Toast.makeText(JdbRzActivity.this, "用户未登录", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 认证借贷宝
     */
    private class getChangeJdb extends StringCallback {
        @Override
        public void onError(Call call, Exception e) {
            // The dialog must be dismissed here because it cannot be cancelled by the user.
            dialog.dismiss();
            Toast.makeText(JdbRzActivity.this, "网络问题，请稍后重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response) {
            System.out.println("qtrz_change============" + response);
            JSONObject json = null;
            try {
                // Dismissing before parsing keeps the dialog from staying up when the response is
                // not valid JSON.
                dialog.dismiss();
                json = new JSONObject(response);
                if (json.has("status")) {
                    String status = json.getString("status");
                    if (status.equals("success")) {
                        String info = json.getString("info");
                        System.out.println("qtrz.changeinfo================" + info);
                        if (!info.equals("")) {
                            JSONObject jsonobj = null;
                            jsonobj = new JSONObject(info);
                            // getBoolean throws if any key is missing. The catch below then skips
                            // saving and the screen stays open.
                            boolean identity = jsonobj.getBoolean("identity");
                            boolean job = jsonobj.getBoolean("job");
                            boolean contact = jsonobj.getBoolean("contact");
                            boolean zhima = jsonobj.getBoolean("zhima");
                            boolean jiedaibao = jsonobj.getBoolean("jiedaibao");
                            boolean zhifubao = jsonobj.getBoolean("zhifubao");
                            // Builds a Progress snapshot of the six verification flags from the
                            // server and hands it to ProgressManager.
                            Progress us = new Progress();
                            us.setIdentity(identity);
                            us.setJob(job);
                            us.setContact(contact);
                            us.setZhima(zhima);
                            us.setJiedaibao(jiedaibao);
                            us.setZhifubao(zhifubao);
                           ProgressManager.getManager().saveProgress(us);
                            Toast.makeText(JdbRzActivity.this, "亲，可以去借款了", Toast.LENGTH_SHORT).show();
                            // The screen closes only on success with a non-empty info. A success
                            // with empty info leaves it open with no message.
                            finish();
                        }
                    } else if (status.equals("error")) {
                        Toast.makeText(JdbRzActivity.this, "没有相关信息", Toast.LENGTH_SHORT).show();
                    } else if (status.equals("nologin")) {
                        Toast.makeText(JdbRzActivity.this, "用户未登录", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
