/*
 * ViewPager that adds no behaviour and offers only the constructor used when inflating from XML.
 */
package com.example.pro_phonesd.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 主页面的两个标签页
 */
public class MainViewPager extends ViewPager {

	public MainViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
