/*
 * Converts between encoded image bytes and Bitmaps.
 */
package com.example.pro_phonesd.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片和字节的转换
 */
public class BitmapUtils {

	public static Bitmap bytesToBitmap(byte[] data) {
		// Returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static byte[] bitmapToPNGBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
