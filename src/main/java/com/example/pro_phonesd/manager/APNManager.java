/*
 * Classifies the device's current network connection into one of the int codes declared below,
 * using the platform ConnectivityManager. getApnType is the only method and keeps no state between
 * calls. The class also holds a shared MD5 file-name generator from the image-loader library as a
 * static field.
 */
package com.example.pro_phonesd.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class APNManager {
    public final static int    DEFAULT_APN      = 0;  // 其他网络类型
    public final static int    CMWAP_APN        = 1;  // 手机网络  cmwap(China mobile wap)即中国移动
    public final static int    CMNET_APN        = 2;  // 手机网络  cmnet(China mobile net )即中国移动
    public final static int    WIFI_APN         = 3;  // WiFi网络
    public final static int    NOT_EXIST        = -1; // 无可用网络

    public final static String CMCC_PROXY       = "10.0.0.172"; // 中国移动代理地址

    /**
     * One instance, created when the class loads and shared by every caller through this static
     * field.
     */
    public static Md5FileNameGenerator md5FileNameGenerator = new Md5FileNameGenerator();
    /**
     * 获得网络类型
     */
    public static int getApnType(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both mean no usable network, reported as
        // NOT_EXIST (-1).
        if(connectMgr == null || connectMgr.getActiveNetworkInfo() == null) {
            return NOT_EXIST;
        }
        if (!connectMgr.getActiveNetworkInfo().isConnected()) {
            return NOT_EXIST;
        }
        NetworkInfo netInfo = connectMgr.getActiveNetworkInfo();
        int type = netInfo.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return WIFI_APN;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            // Mobile connections are split by the extra info string. "cmwap" or "cmwap:gsm" in any
            // letter case, e.g. "CMWAP:GSM", gives CMWAP_APN. Anything else, including null or
            // "cmnet", falls through to CMNET_APN.
            final String extraInfo = netInfo.getExtraInfo();
            if (extraInfo != null && (extraInfo.equalsIgnoreCase("cmwap") ||
                    extraInfo.equalsIgnoreCase("cmwap:gsm"))) {
                return CMWAP_APN;
            }
            return CMNET_APN;
        } 
        // Connected types other than Wi-Fi and mobile end here.
        return DEFAULT_APN;
    }
}
