/*
 * Shows a short toast through the application-wide AppContext.AppContext, so callers need no
 * Context of their own.
 */
package com.example.pro_phonesd.utils;

import android.widget.Toast;

import com.example.pro_phonesd.AppContext;

public class ToastUtil {

	public static void showMessage(String msg) {
		Toast.makeText(AppContext.AppContext, msg, Toast.LENGTH_SHORT).show();
	}
}
