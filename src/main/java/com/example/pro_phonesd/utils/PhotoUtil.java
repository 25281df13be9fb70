/*
 * Shows a two-item choice dialog as soon as it is constructed, then starts either the camera or a
 * content picker for a result, asking each through EXTRA_OUTPUT to write into a fixed file in the
 * app's external pictures directory. The calling Activity handles the result and reads the picture
 * from getCameraPath or getPhotoPath. The static helpers decode a downscaled Bitmap from a path
 * and turn a Bitmap into Base64 JPEG text.
 */
package com.example.pro_phonesd.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 选择图片：拍照（请求码0）或从相册选取（请求码1），图片写入这里指定的文件
 */
public class PhotoUtil {

	/**
	 * Largest width or height, in pixels, that readBitmapAutoSize lets a decoded image keep.
	 */
	private static final int MAX_SIZE = 800;
	private File mCameraFile;
	private File mPhotoFile;

	public PhotoUtil(final Activity activity) {
		File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// Both file names are fixed, so each new shot or pick overwrites the previous picture.
		mCameraFile = new File(dir, "camera.jpg");
		mPhotoFile = new File(dir, "photo.jpg");
		new AlertDialog.Builder(activity).setItems(new String[] { "拍照", "从相册选择" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
							activity.startActivityForResult(intent, 0);
						} else {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
							intent.putExtra("crop", "true");
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
							activity.startActivityForResult(intent, 1);
						}
					}
				}).show();
	}

	/**
	 * The data intent is ignored, because the camera was told to write into mCameraFile.
	 */
	public String getCameraPath(Intent data) {
		return mCameraFile.getPath();
	}

	public String getPhotoPath() {
		return mPhotoFile.getPath();
	}

	/**
	 * 按不超过 MAX_SIZE 的边长缩小读取图片
	 */
	public static Bitmap readBitmapAutoSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
		// outHeight.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample until both sides fit: for 3000x2000, 1 leaves 3000, 2 leaves 1500,
		// and 4 leaves 750x500, so the image decodes at a quarter of each side.
		while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 80; Base64.DEFAULT also puts line breaks into the encoded text.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}
}
