/*
 * Shows a contact screen whose back button closes it and whose number row copies a fixed phone
 * string to the clipboard, with a confirming toast. The static consultService can be called with
 * any Context: it opens the Unicorn customer-service screen when the SDK reports the service
 * available. Otherwise it shows a dialog whose message depends on whether the network is
 * reachable.
 */
package com.example.pro_phonesd.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pro_phonesd.R;
import com.example.pro_phonesd.utils.Utils;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;

@SuppressLint("NewApi")
public class ConsultActivity extends Activity implements View.OnClickListener {

    private RelativeLayout mRyNum;
    private TextView mTvBack;
    /**
     * Set once in intiView during onCreate, before the number row can be clicked, so onClick can
     * use it without a check.
     */
    ClipboardManager cmb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult);
        intiView();
    }

    private void intiView() {
        mTvBack = (TextView) findViewById(R.id.tv_consult_quite);
        mRyNum = (RelativeLayout) findViewById(R.id.ry_consult_num);
        mTvBack.setOnClickListener(this);
        mRyNum.setOnClickListener(this);

        cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_consult_quite:
                finish();
                break;

            case R.id.ry_consult_num://复制电话号码
                cmb.setText("02700000000");
                Toast.makeText(ConsultActivity.this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    public static void consultService(Context context, String sourceUrl,
                                      String sourceTitle, ProductDetail productDetail) {
        // When the service is unavailable, Utils.isNetworkAvailable chooses the message: offline
        // gives a retry notice with a single OK button, and online gives a notice that the app key
        // is not bound.
        if (!Unicorn.isServiceAvailable()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            boolean isOnline = Utils.isNetworkAvailable(context);
            if (!isOnline) {
                dialog.setMessage("网络状况不佳，请重试。");
                dialog.setPositiveButton("确定", null);
            } else {
                dialog.setMessage("未成功绑定 AppKey 无法联系客服");
                dialog.setPositiveButton("去绑定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.setNegativeButton("取消", null);
            }
            dialog.show();
        } else {
            // The caller's URL and title, plus the optional product detail, are passed to the
            // service screen as its source; staffName supplies the title string given to
            // openServiceActivity.
            ConsultSource source = new ConsultSource(sourceUrl, sourceTitle,
                    null);
            source.productDetail = productDetail;
            Unicorn.openServiceActivity(context, staffName(), source);
        }
    }

    private static String staffName() {
        return "现金贷客服";
    }
}
