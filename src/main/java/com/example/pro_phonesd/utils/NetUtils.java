/*
 * Checks connectivity for the application-wide AppContext.AppContext by delegating to
 * Utils.isNetworkAvailable.
 */
package com.example.pro_phonesd.utils;

import com.example.pro_phonesd.AppContext;

public class NetUtils {

	public static boolean isNetConnected() {
		return Utils.isNetworkAvailable(AppContext.AppContext);
	}
}
