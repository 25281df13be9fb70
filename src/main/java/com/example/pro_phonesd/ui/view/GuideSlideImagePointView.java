/*
 * Row of dot indicators. setPointCount rebuilds the dots and setCurrentSelectPoint highlights one,
 * so setPointCount must run first.
 */
package com.example.pro_phonesd.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.pro_phonesd.R;

/**
 * 引导页的圆点指示器
 */
public class GuideSlideImagePointView extends LinearLayout {

	public GuideSlideImagePointView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPointCount(int count) {
		removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(getContext());
			point.setImageResource(R.drawable.guide_indicator);
			// The padding is in pixels, not dp, so the spacing changes with screen density.
			point.setPadding(8, 0, 8, 0);
			addView(point);
		}
	}

	/**
	 * An index outside 0 to count-1 leaves every dot unfocused.
	 */
	public void setCurrentSelectPoint(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == index
					? R.drawable.guide_indicator_focused : R.drawable.guide_indicator);
		}
	}
}
