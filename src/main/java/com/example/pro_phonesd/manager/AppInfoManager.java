/*
 * Caches an AppInfo profile in a singleton and mirrors its five fields to the Shared key-value
 * store under the keys "user_phone", "user_pwd", "user_icon", "user_name" and "zhima". getUser
 * rebuilds the object from those keys when the cache is empty. saveUser writes both the cache and
 * the store, and clearUser clears both.
 */
package com.example.pro_phonesd.manager;

import android.content.Context;
import android.text.TextUtils;

import com.example.pro_phonesd.AppContext;
import com.example.pro_phonesd.bean.AppInfo;
import com.example.pro_phonesd.cache.Shared;

public class AppInfoManager {
	private static AppInfoManager mManager;
	private static Object synObject = new Object();
	private AppInfo mUser = null;
	private Context mContext = null;
	
	private AppInfoManager(Context context){
		this.mContext = context;
	}
	
	public static AppInfoManager getManager(){
		if(mManager == null){
			synchronized (synObject) {
				if(mManager == null){
					mManager = new AppInfoManager(AppContext.AppContext);
				}
			}
		}
		return mManager;
	}
	
	/**
	 * After this call the cache is never null, even when the store is empty, so isLogin has to
	 * judge login state by the phone number instead.
	 */
	public AppInfo getUser(){
		if(mUser == null){
			mUser = new AppInfo();
			mUser.setPhoneNum(Shared.getInstance().getString("user_phone"));
			mUser.setPwd(Shared.getInstance().getString("user_pwd"));
			mUser.setUserIcon(Shared.getInstance().getString("user_icon"));
			mUser.setUserName(Shared.getInstance().getString("user_name"));
			mUser.setMzhima(Shared.getInstance().getString("zhima"));
		}
		return mUser;
	}
	
	/**
	 * The key names must match those read in getUser. user must be non-null, since its getters are
	 * called.
	 */
	public void saveUser(AppInfo user){
		this.mUser = user;
		Shared.getInstance().putExtra("user_phone", user.getPhoneNum());
		Shared.getInstance().putExtra("user_pwd", user.getPwd());
		Shared.getInstance().putExtra("user_icon", user.getUserIcon());
		Shared.getInstance().putExtra("user_name", user.getUserName());
		Shared.getInstance().putExtra("zhima", user.getMzhima());
	}
	
	public void clearUser(){
		// Clears the whole Shared store through its clear-all call, not only the five keys above.
		// The next getUser rebuilds the profile from that cleared store.
		Shared.getInstance().clearAllSharedPreferences();
		this.mUser = null;
	}
	
	public boolean isLogin(){
		// Returns false until getUser or saveUser has filled the cache, even if a phone number is
		// already stored.
		return mUser != null && !TextUtils.isEmpty(mUser.getPhoneNum());
	}
}
