/*
 * Maps an image address to a cache file name and moves whole byte arrays between memory and a
 * named file in a given directory, such as APP_IMAGE_PATH on external storage.
 */
package com.example.pro_phonesd.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件缓存
 */
public class FileUtils {

	public static final String APP_IMAGE_PATH = Environment.getExternalStorageDirectory()
			+ "/pro_phonesd/images/";

	/**
	 * 缓存文件名：地址中最后一个'/'和最后一个'.'之间的部分
	 */
	public static String getFileName(String url) {
		// Takes the text after the last '/' up to the last '.', so "a/b/pic.jpg" gives "pic"; if
		// there is no '.' after the last '/', the end index falls before the start and substring
		// throws.
		return url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'));
	}

	public static byte[] getDataFromFile(String dir, String fileName) {
		File file = new File(dir, fileName);
		// A missing path and a directory both give null, and so does any IOException while
		// reading.
		if (!file.isFile()) {
			return null;
		}
		byte[] data = new byte[(int) file.length()];
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				int read = 0;
				while (read < data.length) {
					read += in.read(data, read, data.length - read);
				}
				return data;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public static void saveImageToFile(String dir, String fileName, byte[] data) {
		// The result of mkdirs is not checked; if the directory cannot be made, the
		// FileOutputStream constructor throws and lands in the catch below.
		new File(dir).mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// Errors are only printed, so callers cannot tell whether the file was written.
			e.printStackTrace();
		}
	}
}
