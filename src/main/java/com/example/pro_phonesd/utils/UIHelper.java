/*
 * Asks the user to confirm before the current screen is finished.
 */
package com.example.pro_phonesd.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class UIHelper {

	/**
	 * 确认后退出应用
	 */
	public static void appExit(final Context context) {
		// context must be an Activity, because the positive button casts it and calls finish; the
		// negative button has no listener and only closes the dialog.
		new AlertDialog.Builder(context).setMessage("确定退出应用吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((Activity) context).finish();
					}
				}).setNegativeButton("取消", null).show();
	}
}
