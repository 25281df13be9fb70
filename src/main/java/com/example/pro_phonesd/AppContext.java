/*
 * Application subclass that publishes itself through a static field, sets up the shared image
 * loader and the OkHttp client with a cookie jar, and offers a one-shot location lookup. The
 * static field is assigned in onCreate, so getInstance and direct readers such as Shared see null
 * until the application has been created. requestLocationInfo does not return the address. It
 * turns the first cached fix into an address string and sends it as a broadcast, so a receiver
 * must be registered for IdentityActivity.LOCATION_BCR to get it.
 */
package com.example.pro_phonesd;

import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.example.pro_phonesd.manager.AccountsManager;
import com.example.pro_phonesd.ui.activity.IdentityActivity;
import com.example.pro_phonesd.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

public class AppContext extends Application {

	/**
	 * Set only in onCreate. Shared reads this field directly rather than through getInstance.
	 */
	public static AppContext AppContext;

	public static AppContext getInstance() {
		return AppContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppContext = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 保存服务器的会话cookie，登录后的请求都带上它
		CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
		OkHttpUtils.initClient(new OkHttpClient.Builder()
				.cookieJar(new JavaNetCookieJar(cookieManager)).build());
		// 会话不随应用保存，启动时清除保存的用户，请用户重新登录
		AccountsManager.getManager().clearUser();
	}

	/**
	 * 定位：取最近一次的位置，解析成地址后广播给身份认证页面
	 */
	public void requestLocationInfo() {
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		Location location = null;
		// getProviders(true) lists only enabled providers, tried in the order returned. The first
		// non-null cached fix wins, and no fresh fix is requested.
		for (String provider : locationManager.getProviders(true)) {
			location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				break;
			}
		}
		if (location == null) {
			ToastUtil.showMessage("无法获取位置信息");
			return;
		}
		try {
			// Asks for at most one result. Geocoder throws IOException when its lookup service
			// cannot be reached, which the catch below turns into the same toast as an empty
			// result.
			List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (addresses == null || addresses.isEmpty()) {
				ToastUtil.showMessage("无法解析当前位置");
				return;
			}
			StringBuilder address = new StringBuilder();
			// Address lines are indexed 0 to getMaxAddressLineIndex inclusive, hence the <=. Lines
			// are joined with no separator, so lines "A" and "B" give "AB". A max index of -1
			// skips the loop and broadcasts an empty string.
			for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
				address.append(addresses.get(0).getAddressLine(i));
			}
			Intent intent = new Intent(IdentityActivity.LOCATION_BCR);
			intent.putExtra("address", address.toString());
			sendBroadcast(intent);
		} catch (IOException e) {
			ToastUtil.showMessage("无法解析当前位置");
		}
	}
}
