/*
 * Holds the logged-in User in memory for the whole process through a lazily created singleton.
 * login and logout only set or clear the reference, and nothing is persisted. isLogin is true
 * exactly while a user is set.
 */
package com.example.pro_phonesd.manager;

import com.example.pro_phonesd.bean.User;

public class AccountManager {
	private static AccountManager mManager;
	private static Object synObject = new Object();
	private User mUser = null;
	
	public static AccountManager getManager(){
		if(mManager == null){
			synchronized (synObject) {
				if(mManager == null){
					mManager = new AccountManager();
				}
			}
		}
		return mManager;
	}
	
	public boolean isLogin(){
		return mUser != null;
	}
	
	public User getUser(){
		return mUser;
	}
	
	public void login(User user){
		this.mUser = user;
	}
	
	public void logout(){
		this.mUser = null;
	}
}
