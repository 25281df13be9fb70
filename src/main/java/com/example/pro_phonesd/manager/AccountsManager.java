/*
 * Keeps the current User in a process-wide singleton backed by AppShared storage. The cached field
 * is filled from storage on creation and refilled by getUser while it is empty. saveUser and
 * clearUser update memory and storage together.
 */
package com.example.pro_phonesd.manager;

import android.content.Context;

import com.example.pro_phonesd.AppContext;
import com.example.pro_phonesd.bean.User;
import com.example.pro_phonesd.cache.AppShared;

public class AccountsManager {
	private static AccountsManager mManager;
	private static Object synObject = new Object();
	private User mUser = null;
	private Context mContext = null;
	
	/**
	 * Runs once, from getManager, with the application context held in AppContext.AppContext.
	 */
	private AccountsManager(Context context){
		this.mContext = context;
		this.mUser = AppShared.getUserInfo(mContext);
	}
	
	public static AccountsManager getManager(){
		if(mManager == null){
			synchronized (synObject) {
				if(mManager == null){
					mManager = new AccountsManager(AppContext.AppContext);
				}
			}
		}
		return mManager;
	}
	
	public User getUser(){
		if(mUser == null){
			mUser = AppShared.getUserInfo(mContext);
		}
		return mUser;
	}
	
	public void saveUser(User user){
		this.mUser = user;
		AppShared.saveUser(mUser, mContext);
	}
	
	public void clearUser(){
		AppShared.clearUser(mContext);
		this.mUser = null;
	}
	
	/**
	 * Reads only the cached field; unlike getUser, it does not retry loading from storage.
	 */
	public boolean isLogin(){
		return mUser != null;
	}
}
