/*
 * Callback interface that DownLoadImageTask reports to. It has one method for a decoded bitmap and
 * one for failure, each given the requested URL. It also holds int message codes for progress
 * dialogs and download states.
 */
package com.example.pro_phonesd.image;

import android.graphics.Bitmap;

public interface ImageLoadListener 
{
	public static final int MESSAGE_SHOW_PROGRESS_DIALOG = 0; ///< 显示进度条对话框
	public static final int MESSAGE_SET_PROGRESS_DIALOG_VALUE = 1;  ///< 设置进度条对话框的值
	public static final int MESSAGE_DISMISS_PROGRESS_DIALOG = 2;   ///< 关闭进度条对话框
	public static final int MESSAGE_DOWNLOAD_SUCCESS = 31;  ///< 下载成功
	public static final int MESSAGE_DOWNLOAD_FAIL = 32;  ///< 下载失败
	public static final int MESSAGE_LOADING = 33;  ///< 下载中
	
	/**
	 * 下载成功,给出下载的图片信息
	 * @param bitmap
	 */
	void DownloadSuccess(String url,Bitmap bitmap);
	
	/**
	 * 下载失败
	 */
	void DownLoadFail(String url);	
}
