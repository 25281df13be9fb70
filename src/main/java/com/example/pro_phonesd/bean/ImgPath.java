/*
 * Holds file path strings for a set of photos and images. Each path sits in a private field behind
 * a plain getter and setter with no checks, so any path left unset reads back as null. The fields
 * after the marker comment form a separate group of upload paths.
 */
package com.example.pro_phonesd.bean;

/*
 * 图片路径
 */
public class ImgPath {

	private String Identity_idcordhand;////手持身份证
	private String Identity_idcordimg;///身份证照片
	/**
	 * 淘宝”、“京东”
	 */
	private String TBPath;
	/**
	 * Like the other path fields, this accepts any string, including an empty one or null.
	 */
	private String JDPath;
	/**
	 * 花呗、支付宝现在
	 */
	private String HBpath;
	
	/**
	 * 学籍
	 */
	private String XJpath;
	/**
	 * 借贷宝
	 */
	private String JBPath;
	
	/*
	 * 意见反馈
	 */
	private String FeedBackPath;
	
	/*******************************************上传路径****************************************************/
	
	private String upLoadHB;///花呗图片路径
	private String upLoadZM;///芝麻图片路径
	private String upLoadZFB_Last;///支付宝历史账单图片路径
	private String upLoadZFB_Now;///支付宝现在账单路径

	public String getIdentity_idcordhand()
	{
		return Identity_idcordhand;
	}

	public void setIdentity_idcordhand(String identity_idcordhand) 
	{
		// The field name starts with a capital letter and the parameter does not, so this
		// assignment works without this; giving the parameter the field's exact name would make it
		// a self-assignment that leaves the field unchanged.
		Identity_idcordhand = identity_idcordhand;
	}

	public String getIdentity_idcordimg()
	{
		return Identity_idcordimg;
	}

	public void setIdentity_idcordimg(String identity_idcordimg) 
	{
		Identity_idcordimg = identity_idcordimg;
	}

	public String getTBPath() 
	{
		return TBPath;
	}

	public void setTBPath(String tBPath)
	{
		TBPath = tBPath;
	}

	public String getJDPath()
	{
		return JDPath;
	}

	public void setJDPath(String jDPath) 
	{
		JDPath = jDPath;
	}

	public String getHBpath() 
	{
		return HBpath;
	}

	public void setHBpath(String hBpath) 
	{
		HBpath = hBpath;
	}

	public String getXJpath() 
	{
		return XJpath;
	}

	public void setXJpath(String xJpath) 
	{
		XJpath = xJpath;
	}

	public String getJBPath() 
	{
		return JBPath;
	}

	public void setJBPath(String jBPath) 
	{
		JBPath = jBPath;
	}

	public String getFeedBackPath() 
	{
		return FeedBackPath;
	}

	public void setFeedBackPath(String feedBackPath) 
	{
		FeedBackPath = feedBackPath;
	}

	public String getUpLoadHB() 
	{
		return upLoadHB;
	}

	public void setUpLoadHB(String upLoadHB) 
	{
		this.upLoadHB = upLoadHB;
	}

	public String getUpLoadZM() 
	{
		return upLoadZM;
	}

	public void setUpLoadZM(String upLoadZM) 
	{
		this.upLoadZM = upLoadZM;
	}

	public String getUpLoadZFB_Last()
	{
		return upLoadZFB_Last;
	}

	public void setUpLoadZFB_Last(String upLoadZFB_Last) 
	{
		this.upLoadZFB_Last = upLoadZFB_Last;
	}

	public String getUpLoadZFB_Now() 
	{
		return upLoadZFB_Now;
	}

	public void setUpLoadZFB_Now(String upLoadZFB_Now) 
	{
		this.upLoadZFB_Now = upLoadZFB_Now;
	}
	
}
