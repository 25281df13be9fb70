/*
 * Loads one image for a URL, first from the app's image file cache. If that fails and a network is
 * up, it fetches the image by an HTTP GET, decodes it, saves it as PNG and reports the result. A
 * normal run ends by calling DownloadSuccess or DownLoadFail on the listener, if one was given.
 * These callbacks run on whatever thread calls run, so UI work must be posted elsewhere.
 */
package com.example.pro_phonesd.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.pro_phonesd.utils.BitmapUtils;
import com.example.pro_phonesd.utils.FileUtils;
import com.example.pro_phonesd.utils.NetUtils;
import com.example.pro_phonesd.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class DownLoadImageTask implements Runnable {
	
	private String mUrl;
	
	private ImageLoadListener mListener;
	
	public DownLoadImageTask(String url,ImageLoadListener listener)
	{
		mUrl = url;
		mListener = listener;
	}
	@Override
	public void run()
	{
		// 先去缓存中拿图片
		String fileName = FileUtils.getFileName(mUrl);
		byte[] data = FileUtils.getDataFromFile(FileUtils.APP_IMAGE_PATH, fileName);
		// A cached file that exists but does not decode falls through to the network download
		// instead of failing.
		if (data != null)
		{
			Bitmap bitmap = BitmapUtils.bytesToBitmap(data);
			if (bitmap != null)
			{
				if (mListener != null)
				{
					mListener.DownloadSuccess(mUrl, bitmap);
				}
				return ;
			}
		}
		
		// 去下载网络图片
		if (!NetUtils.isNetConnected())
		{
			if (mListener != null)
			{
				mListener.DownLoadFail(mUrl);
			}
			return ;
		}
		 
		Bitmap bitmap = null;
		HttpURLConnection httpURLConnection = null;
		InputStream inputStream = null;
		try {
			URL url = new URL(StringUtils.encodingUrl(mUrl));
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setRequestMethod("GET");
			httpURLConnection.setReadTimeout(8 * 1000);
			httpURLConnection.setConnectTimeout(8 * 1000);
			// An empty Accept-Encoding asks the server not to compress. The gzip branch below
			// still handles a server that compresses anyway.
			httpURLConnection.setRequestProperty("Accept-Encoding", "");
			httpURLConnection.setRequestProperty("Connection", "close");
			// Any status other than 200, such as a 404, leaves bitmap null and leads to
			// DownLoadFail.
			boolean serviceFlag = (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK);
			if (serviceFlag)
			{
				inputStream = httpURLConnection.getInputStream();
				String contentEncoding = httpURLConnection.getContentEncoding();				
				
				if("gzip".equals(contentEncoding))
				{//如果为gzip压缩数据
					GZIPInputStream gzin = new GZIPInputStream(inputStream);
	        		bitmap = BitmapFactory.decodeStream(gzin);
	        		gzin.close();
				}
				else
				{//如果为simple数据
					bitmap = BitmapFactory.decodeStream(inputStream);
				}			
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// Only the IOException path recycles a decoded bitmap; the two earlier catch blocks
			// just log and leave bitmap null.
			if(bitmap != null)
			{		
				bitmap.recycle();
				bitmap = null;
			}
	        System.gc();
			e.printStackTrace();
		}  
		finally
		{
			if (inputStream != null)
			{
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpURLConnection != null)
			{
				httpURLConnection.disconnect();
			}
		}
		if (bitmap != null) 
		{
			// 缓存到文件
			byte[] imgData = BitmapUtils.bitmapToPNGBytes(bitmap);
			// The file name is the text after the last '/', up to its last '.' if it has one. For
			// example, ".../img/photo.png" is saved as "photo" and ".../img/42" as "42".
			String name = mUrl.substring(mUrl.lastIndexOf('/') + 1);
			// The lookup at the start of run uses FileUtils.getFileName, so this save name must
			// match what that returns for the next run to find the file.
			FileUtils.saveImageToFile(FileUtils.APP_IMAGE_PATH, name.lastIndexOf('.') < 0 ? name : name.substring(0, name.lastIndexOf('.')),imgData);
			if (mListener != null)
			{
				mListener.DownloadSuccess(mUrl, bitmap);
			}
		}
		else
		{
			if (mListener != null)
			{
				mListener.DownLoadFail(mUrl);
			}
		}
	}
}
