/*
 * Routes the app at start-up: on the very first run it clears the first-boot flag and opens
 * GuideActivity with "isFirstLaunch" set to true; on every later run it opens SplashActivity. It
 * finishes itself either way, so Back does not return to it. The static consultService opens the
 * Unicorn customer-service screen, or shows an alert explaining why it can't.
 */
package com.example.pro_phonesd.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.example.pro_phonesd.cache.AppShared;
import com.example.pro_phonesd.utils.ScreenUtils;
import com.example.pro_phonesd.utils.Utils;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;

/**
 * app跳转接口
 */
public class BlankActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.init(BlankActivity.this);
        //判断是否首次启动
        Intent nextIntent;
        if (AppShared.isFirstBoot(this)) {
            // The flag is cleared before navigating, so the guide appears only once even if the
            // guide screen is left early.
            AppShared.setFirstBoot(this, false);
            nextIntent = new Intent(this, GuideActivity.class);
            nextIntent.putExtra("isFirstLaunch",true);//发送键值对
        } else {
            nextIntent = new Intent(this, SplashActivity.class);
        }
            // finish removes this activity from the back stack right after the next screen is
            // started.
            startActivity(nextIntent);
            //跳转后销毁Activity
            finish();
    }

    /**
     * The Unicorn service check comes first. If the service is not available, only an alert is
     * shown and the method returns without opening any screen.
     */
    public static void consultService(final Context context, String uri, String title, ProductDetail productDetail) {
        // 打开七鱼客服界面；服务不可用时提示原因
        if (!Unicorn.isServiceAvailable()) {

            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            // If the service is down, the alert tells a missing network apart from a network that
            // works but an AppKey that is not bound.
            if (!Utils.isNetworkAvailable(context)) {
                alert.setMessage("网络状况不佳，请重试。");
                alert.setPositiveButton("确定", null);
            } else {
                alert.setMessage("未成功绑定 AppKey 无法联系客服");
                alert.setPositiveButton("去绑定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alert.setNegativeButton("取消", null);
            }
            alert.show();
            return;
        }

        // The source carries the caller's uri and title, and the product details are attached to
        // it before the service screen opens.
        ConsultSource source = new ConsultSource(uri, title, null);
        source.productDetail = productDetail;
        Unicorn.openServiceActivity(context, staffName(), source);
    }

    /**
     * Fixed staff name passed to openServiceActivity.
     */
    private static String staffName() {
        return "七鱼客服";
    }



}
