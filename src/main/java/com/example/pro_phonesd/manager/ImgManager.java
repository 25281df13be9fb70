/*
 * Keeps one shared ImgPath in a lazily created single instance, written by savePath and read by
 * getPath.
 */
package com.example.pro_phonesd.manager;

import com.example.pro_phonesd.bean.ImgPath;

public class ImgManager {
	private static ImgManager mManager;
	private static Object synObject = new Object();
	private ImgPath mPath = null;
	
	public static ImgManager getManager(){
		if(mManager == null){
			synchronized (synObject) {
				if(mManager == null){
					mManager = new ImgManager();
				}
			}
		}
		return mManager;
	}
	
	public ImgPath getPath(){
		// Null until savePath is first called.
		return mPath;
	}
	
	public void savePath(ImgPath path){
		this.mPath = path;
	}
}
