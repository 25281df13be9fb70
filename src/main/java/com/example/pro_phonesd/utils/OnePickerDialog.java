/*
 * Builds a list dialog whose rows come from a wheel text adapter and passes the tapped row's
 * index, together with that same adapter, to the listener. The builder is made once in the
 * constructor, and each show() call creates and shows a new dialog from it.
 */
package com.example.pro_phonesd.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yang.picker.wheel.adapter.AbstractWheelTextAdapter;

/**
 * 单项选择框：列出适配器的选项，选中后回调
 */
public class OnePickerDialog {

	public interface onSelectListener {
		void onSelect(AbstractWheelTextAdapter adapter, int position);
	}

	private AlertDialog.Builder mBuilder;

	public OnePickerDialog(Context context, final AbstractWheelTextAdapter adapter,
			final onSelectListener listener) {
		mBuilder = new AlertDialog.Builder(context).setAdapter(adapter,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped row's position in the adapter, and the dialog closes
						// after the tap.
						listener.onSelect(adapter, which);
					}
				});
	}

	public void show() {
		mBuilder.show();
	}
}
