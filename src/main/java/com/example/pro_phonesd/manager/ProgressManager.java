/*
 * Keeps one shared Progress in a lazily created single instance; saveProgress sets it, getProgress
 * reads it, and logout clears it.
 */
package com.example.pro_phonesd.manager;

import com.example.pro_phonesd.bean.Progress;

public class ProgressManager {
	private static ProgressManager mManager;
	private static Object synObject = new Object();
	private Progress mProgress = null;
	
	public static ProgressManager getManager(){
		if(mManager == null){
			synchronized (synObject) {
				if(mManager == null){
					mManager = new ProgressManager();
				}
			}
		}
		return mManager;
	}
	
	public Progress getProgress(){
		return mProgress;
	}
	
	public void saveProgress(Progress progress){
		this.mProgress = progress;
	}
	
	public void logout(){
		// Afterwards getProgress returns null, as before any save.
		this.mProgress = null;
	}
}
