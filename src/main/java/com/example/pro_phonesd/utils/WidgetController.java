/*
 * Moves a view sideways by setting its left margin.
 */
package com.example.pro_phonesd.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * 控件位置
 */
public class WidgetController {

	/**
	 * 把控件的左边距设为 x
	 */
	public static void setLayoutX(View view, int x) {
		// The cast throws unless the view's layout params are MarginLayoutParams; calling
		// setLayoutParams again makes the view lay out with the new margin.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		params.leftMargin = x;
		view.setLayoutParams(params);
	}
}
