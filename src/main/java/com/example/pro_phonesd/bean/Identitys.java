/*
 * Response model holding a status string and a nested Info record of identity details. There are
 * no setters or constructors, so values arrive only by writing the private fields directly. Unset
 * strings read as null and unset ints as 0.
 */
package com.example.pro_phonesd.bean;

/*
 * 身份信息（selectuserajax 的返回）
 */
public class Identitys {

	private String status;
	private Info info;

	public String getStatus() {
		return status;
	}

	public Info getInfo() {
		return info;
	}

	/**
	 * education, marriage and check_status are plain ints, so a value absent from the response
	 * cannot be told apart from 0.
	 */
	public static class Info {
		private String name;
		private String realname;
		private String idcord;
		private String address;
		private String qq;
		private int education;
		private int marriage;
		private int check_status;
		private String idcordimg;

		public String getName() {
			return name;
		}

		public String getRealname() {
			return realname;
		}

		public String getIdcord() {
			return idcord;
		}

		public String getAddress() {
			return address;
		}

		public String getQq() {
			return qq;
		}

		public int getEducation() {
			return education;
		}

		public int getMarriage() {
			return marriage;
		}

		public int getCheck_status() {
			return check_status;
		}

		public String getIdcordimg() {
			return idcordimg;
		}
	}
}
