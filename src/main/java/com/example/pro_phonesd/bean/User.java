/*
 * Mutable holder of the account's string fields, with getters and setters and no checks.
 * TabMineFragment reads only getPhoneNum. It treats a null User from AccountsManager as logged
 * out, so whether an instance exists matters as much as its contents.
 */
package com.example.pro_phonesd.bean;

/*
 * 用户信息
 */
public class User {

	private String phoneNum;
	private String pwd;
	private String userName;
	private String userIcon;
	private String identity;///身份证号
	private String progress;
	private String zhima;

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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getIdentity() {
		return identity;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getZhima() {
		return zhima;
	}

	public void setZhima(String zhima) {
		this.zhima = zhima;
	}
}
