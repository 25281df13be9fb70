/*
 * Stores the Activity passed to its constructor in a final field; nothing else in the class reads
 * it.
 */
package com.example.pro_phonesd.utils;

import android.app.Activity;

/**
 * 主页面的退出助手
 */
public class DoubleClickExitHelper {

	private final Activity mActivity;

	public DoubleClickExitHelper(Activity activity) {
		mActivity = activity;
	}
}
