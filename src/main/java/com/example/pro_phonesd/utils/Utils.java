/*
 * Treats the network as available whenever APNManager reports an APN type other than NOT_EXIST.
 */
package com.example.pro_phonesd.utils;

import android.content.Context;

import com.example.pro_phonesd.manager.APNManager;

public class Utils {

	public static boolean isNetworkAvailable(Context context) {
		return APNManager.getApnType(context) != APNManager.NOT_EXIST;
	}
}
