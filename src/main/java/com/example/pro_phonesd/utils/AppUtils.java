/*
 * Looks up the app's version name from the package manager.
 */
package com.example.pro_phonesd.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

	/**
	 * 当前版本名，取不到时为空串
	 */
	public static String getVerName(Context context) {
		try {
			// Flag 0 asks for no extra package details. versionName itself is null when the
			// manifest sets none.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
