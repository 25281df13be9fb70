/*
 * Plain holder for the signed-in user's phone number, password, icon, name and mzhima value. Each
 * value has a getter and setter pair with no checks.
 */
package com.example.pro_phonesd.bean;

/*
 * 登录后保存的APP用户信息
 */
public class AppInfo {

	private String phoneNum;
	private String pwd;
	private String userIcon;
	private String userName;
	private String mzhima;///芝麻认证

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMzhima() {
		return mzhima;
	}

	/**
	 * ZMActivity stores the sign value from its reply map here and then saves the whole AppInfo
	 * again.
	 */
	public void setMzhima(String mzhima) {
		this.mzhima = mzhima;
	}
}
