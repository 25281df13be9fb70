/*
 * Writes info or error messages to the Android log under one fixed tag, and only when the caller
 * passes show as true.
 */
package com.example.pro_phonesd.utils;

import android.util.Log;

/**
 * 日志，show 为 false 时不输出
 */
public class LogUtil {

	private static final String TAG = "LogUtil";

	public static void i(String msg, boolean show) {
		if (show) {
			Log.i(TAG, msg);
		}
	}

	public static void e(String msg, boolean show) {
		if (show) {
			Log.e(TAG, msg);
		}
	}
}
