/*
 * Singleton wrapper over one private preferences file that stores strings by key. Every call
 * fetches the preferences through the static AppContext field, so it must not run before the
 * Application's onCreate.
 */
package com.example.pro_phonesd.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.pro_phonesd.AppContext;

/**
 * 登录信息的SharedPreferences
 */
public class Shared {

	private static final String SHARED_NAME = "lc_app_info";
	private static Shared mShared = new Shared();

	public static Shared getInstance() {
		return mShared;
	}

	private SharedPreferences getPreferences() {
		return AppContext.AppContext.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		// A missing key comes back as an empty string, never null.
		return getPreferences().getString(key, "");
	}

	public void putExtra(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}

	public void clearAllSharedPreferences() {
		getPreferences().edit().clear().commit();
	}
}
