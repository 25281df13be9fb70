/*
 * Wraps a focusable, full-width popup built from pop_layout with take photo, pick photo and cancel
 * buttons. The take and pick buttons go to the caller's listener, which must dismiss the window
 * itself; cancel dismisses it here.
 */
package com.example.pro_phonesd.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.pro_phonesd.R;

/**
 * 选择图片的弹出窗口：拍照、从相册选择、取消
 */
public class SelectPicPopupWindow {

	private PopupWindow mWindow;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_layout, null);
		// The final true makes the popup focusable, so it takes key input such as back while
		// shown.
		mWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		mWindow.dismiss();
	}
}
