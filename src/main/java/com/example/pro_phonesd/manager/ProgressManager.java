package com.example.pro_phonesd.manager;

import com.example.pro_phonesd.bean.Progress;

public class ProgressManager {
	private static ProgressManager mManager;
	private static Object synObject = new Object();
	private Progress mUser = null;
	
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
	
	public Progress getUser(){
		return mUser;
	}
	
	public void saveUser(Progress user){
		this.mUser = user;
	}
	
	public void logout(){
		this.mUser = null;
	}
}
