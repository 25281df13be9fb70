/*
 * Reads and writes app state in two SharedPreferences files: user fields go to the file
 * lc_user_info and settings go to the file named by SHARED_NAME. Every write opens an editor and
 * calls commit, which saves synchronously on the calling thread, and its boolean result is
 * ignored. When a key is missing, readers fall back to defaults: false for push messages, true for
 * first boot, and an empty string for the verification code and its time.
 */
package com.example.pro_phonesd.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.pro_phonesd.bean.User;

/**
 * 保存APP信息
 * 
 */
public class AppShared {
	
	/**
	 * Name of the settings file. clearUser does not touch it, so push, first-boot and verification
	 * values survive a call to clearUser.
	 */
	private static final String SHARED_NAME = "Phone";
	
	/**
	 * 获取用户信息
	 * 
	 */
	public static User getUserInfo(Context context){
		User user = null;
		SharedPreferences sharedPreferences = context.getSharedPreferences("lc_user_info", Context.MODE_PRIVATE);
		// A missing or empty user_phone counts as no saved user, so the method returns null and
		// callers must check for it. Once a phone is found, every other field falls back to an
		// empty string when absent.
		if(!sharedPreferences.getString("user_phone", "").equals("")){
			user = new User();
			user.setPhoneNum(sharedPreferences.getString("user_phone", ""));
			user.setPwd(sharedPreferences.getString("user_pwd", ""));
			user.setUserName(sharedPreferences.getString("user_name", ""));
			user.setUserIcon(sharedPreferences.getString("user_icon", ""));
			user.setProgress(sharedPreferences.getString("user_progress", ""));
			user.setZhima(sharedPreferences.getString("user_zhima", ""));
		}
		return user;
	}
	
	/**
	 * 存储用户信息
	 * 
	 * 
	 */
	public static void saveUser(User user,Context context){

		SharedPreferences sharedPreferences = context.getSharedPreferences("lc_user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferences_Editor = sharedPreferences.edit();
		// Each key here must match the key read in getUserInfo, or the saved value cannot be read
		// back.
		sharedPreferences_Editor.putString("user_phone", user.getPhoneNum());
		sharedPreferences_Editor.putString("user_pwd", user.getPwd());
		sharedPreferences_Editor.putString("user_name", user.getUserName());
		sharedPreferences_Editor.putString("user_icon", user.getUserIcon());
		sharedPreferences_Editor.putString("user_identity", user.getIdentity());////身份证号
		sharedPreferences_Editor.putString("user_progress", user.getProgress());
		sharedPreferences_Editor.putString("user_zhima", user.getZhima());
		sharedPreferences_Editor.commit();
		
	}
	
	/**
	 * 清除用户信息
	 * 
	 */
	public static void clearUser(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("lc_user_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferences_Editor = sharedPreferences.edit();
		// clear removes every key in lc_user_info, so getUserInfo returns null afterwards.
		sharedPreferences_Editor.clear().commit();
	}
	
	/**
	 * 设置是否使用推送系统
	 * 
	 * 
	 */
	public static void setPushMessage(Context context,boolean flag){
		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferences_Editor = sharedPreferences.edit();
		sharedPreferences_Editor.putBoolean("push_message", flag);
		sharedPreferences_Editor.commit();
	}
	
	/**
	 * 返回是否使用消息推送
	 * 
	 */
	public static boolean isPushMessage(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("push_message", false);
	}
	
	/**
	 * 设置是否第一次安装
	 * 
	 * 
	 */
	public static void setFirstBoot(Context context,boolean flag){
		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferences_Editor = sharedPreferences.edit();
		sharedPreferences_Editor.putBoolean("is_first_boot", flag);
		sharedPreferences_Editor.commit();
	}
	
	/**
	 * 返回是否第一次安装
	 * 
	 */
	public static boolean isFirstBoot(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		// The default true means a fresh install reads as a first boot until setFirstBoot stores
		// false.
		return sharedPreferences.getBoolean("is_first_boot", true);
	}
	
	/**
	 * 设置验证码
	 * 
	 * 
	 */
	public static void setVerfyCode(Context context,String code){
		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferences_Editor = sharedPreferences.edit();
		sharedPreferences_Editor.putString("verfy_code", code);
		sharedPreferences_Editor.commit();
	}
	
	/**
	 * 返回验证码
	 * 
	 */
	public static String getVerfyCode(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.getString("verfy_code", "");
	}
	
	/**
	 * 设置验证码记录时间
	 * 
	 */
	public static void setVerfyCodeTime(Context context,String time){
		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferences_Editor = sharedPreferences.edit();
		// The time is kept as an opaque string with no format enforced here, so the reader must
		// parse it the way the writer formatted it.
		sharedPreferences_Editor.putString("verfy_code_time", time);
		sharedPreferences_Editor.commit();
	}
	
	/**
	 * 返回验证码记录时间
	 * 
	 */
	public static String getVerfyCodeTime(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		return sharedPreferences.getString("verfy_code_time", "");
	}
}
