package com.example.pro_phonesd.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Two-level cache. An LRU holds strong references up to a byte limit. Entries it drops move to a
 * map of weak references and are promoted back while the bitmap is still alive.
 */
public class ImageCache {
	
	private final Object mCacheLock = new Object();
	
	// 缓存
	private LruCache<String, Bitmap> mImgCache = null;
	
	// 垃圾缓冲区
	private HashMap<String, WeakReference<Bitmap>> mImgGarbageCache = new HashMap<String, WeakReference<Bitmap>> ();
	
	/**
	 * Must run before get or put. Until then put stores nothing but still returns the bitmap
	 * passed in, and get returns null.
	 */
	public void initWithVContext(Context con)
	{
		// 获取每个应用程序最大内存 MB
		ActivityManager activityManager = (ActivityManager)con.getSystemService(Context.ACTIVITY_SERVICE);
		int memClass = activityManager.getMemoryClass();
		
		// Use 1/12th of the available memory for this memory cache, at least 2 MB.
		int cacheSize = (memClass / 12 < 2) ? 2 : memClass / 12;
		mImgCache = new LruCache<String, Bitmap>(cacheSize * 1024 * 1024) {
			/**
			 * Measure item size in bytes rather than units which is more practical for a bitmap
			 * cache
			 */
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Bytes per row times rows. For example, 100x100 ARGB_8888 is 400 * 100 = 40,000
				// bytes, matching the byte-based limit above.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
			/**
			 * 当对象从缓存中移除时调用，LRU算法保证当缓存容量达到上线时，
			 * 并且插入新的节点时会从队列首部删除节点，即最久没有使用的节点。
			 */
			@Override
			protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
				// Also called when an entry is replaced or removed, not only when evicted.
				synchronized (mCacheLock) {
					if (mImgGarbageCache != null) {
						// 加到垃圾收集站
						mImgGarbageCache.put(key, new WeakReference<Bitmap>(oldValue));
					}
				}
			}
		};
	}
	
	public Bitmap get(String key)
	{
		synchronized (mCacheLock) 
		{
			return getBitmapFromCache(key);
		}
	}
	
	private Bitmap getBitmapFromCache(String key) {
		// can't return a bitmap back that's in our garbage
		if (mImgGarbageCache != null) {
			// Uses remove rather than get, so a weak entry is used only once: it is either
			// promoted back or dropped once collected.
			WeakReference<Bitmap> bmpWeakReference = mImgGarbageCache.remove(key);
			// in the garbage - is it gone? if not put it back into the cache
			if (bmpWeakReference != null) {
				Bitmap bitmap = bmpWeakReference.get();
				
				if(bitmap != null && !bitmap.isRecycled())
				{
					// put takes mCacheLock again on the same thread. Java monitors are reentrant,
					// and the garbage entry is already removed, so this neither deadlocks nor
					// loops.
					return put(key, bitmap);
				}
			}
			
			// now in the cache? return it
			if (mImgCache != null) {
				return mImgCache.get(key);
			}
		}
		return null;
	}

	public Bitmap put(String key,Bitmap bitmap)
	{
		Bitmap localBitmap = null;
		// can only put non-null bmps and that aren't already recycled
		if (key != null && bitmap != null && !bitmap.isRecycled()) 
		{
			synchronized (mCacheLock) 
			{
				localBitmap = putBitmapIntoCache(key, bitmap);
			}
		}
		return localBitmap;
	}
	
	private Bitmap putBitmapIntoCache(String key, Bitmap bitmap) 
	{
		Bitmap localBitmap = null;
		if (key != null && bitmap != null)
		{
			localBitmap = bitmap;
        
			// one final check to see if we aren't overwriting
			// a bitmap already in cache
			Bitmap bmpAlreadyInTheCache = getBitmapFromCache(key);
			// An existing entry wins, so callers should use the returned bitmap, not the one they
			// passed in.
			if (bmpAlreadyInTheCache != null) 
			{
				localBitmap = bmpAlreadyInTheCache;
			} 
			else 
			{
				if (mImgCache != null)
				{
					mImgCache.put(key, bitmap);
				}
			}
		}
		
		return localBitmap;
	}

	public void clear()
	{
		if (mImgCache != null)
		{
			// evictAll fires entryRemoved, which refills the garbage map. That is why the map is
			// cleared after this call, not before.
			mImgCache.evictAll();
		}
		if (mImgGarbageCache != null)
		{
			synchronized (mCacheLock) {
				mImgGarbageCache.clear();
			}
		}
	}
	
}
