/*
 * Holds the server endpoints as string constants, and classes such as ConnectionManager implement
 * this interface to use them unqualified. Almost all are HTTP plus a "home/<controller>/<action>"
 * path, so the base prefix sets the server for the whole set. These are compile-time constants, so
 * callers inline the values and must be recompiled when one changes.
 */
package com.example.pro_phonesd.model.net;

public interface Urls {
	/**
	 * Ends in a slash so that each appended path, e.g. "home/user/login", forms a complete
	 * address.
	 */
	public static final String HTTP = "https://loan-api.example/app/public/index.php/";  //公网
	
	
	 /**
	  * A full address on its own rather than built on HTTP. ConnectionManager.requestZM sends its
	  * requests here, and HttpEventHandler.parseZM reads the reply.
	  */
	 public static final String URL_ZM = "https://zm-gateway.example/zmcs/zmop/appsdk.php";
	 
	 
	 public static final String URL_REGISIT = HTTP + "home/User/register";
	 /**
	  * Same path as URL_CHANGEPHONEYZM. URL_BORROWYZM differs from it only in the letter case of
	  * "Smsfactory".
	  */
	 public static final String URL_REGISIT_YZM = HTTP + "home/smsfactory/selsms";
	 public static final String URL_LOGIN = HTTP + "home/user/login";  
	 public static final String URL_LOGINOUT = HTTP + "home/userinfo/logout";//退出登录
	 
	 public static final String URL_CHANGEPWD = HTTP + "home/userinfo/change_pwd";//修改密码
	 public static final String URL_FORGETPWD = HTTP + "home/User/modifypwd";
	 public static final String URL_CHANGEPHONE = HTTP + "home/userinfo/modifymobile";//修改手机号
	 public static final String URL_CHANGEPHONEYZM = HTTP + "home/smsfactory/selsms";//验证码
	 
	 
	 public static final String URL_CHANGEICON = HTTP + "home/userinfo/modifyhand";//修改头像
	 /**
	  * Identical to URL_GETYAM_DIANXIN.
	  */
	 public static final String URL_GETYZM = HTTP + "home/userinfo/get_mobilecode";
	 
	 /**
	  * URL_ACCOUNT and URL_IDENTITY share one path, and this one differs from them only in the
	  * letter case of "Userinfo".
	  */
	 public static final String URL_USERINFO = HTTP + "home/Userinfo/selectuserajax";//获取个人信息
	 public static final String URL_ACCOUNT = HTTP + "home/userinfo/selectuserajax";	//芝麻信息验证
	//获取验证码
	 public static final String URL_GETYAM_PIC = HTTP + "home/userinfo/cir_req";  //获取图片验证码
	 public static final String URL_GETYAM_DIANXIN = HTTP + "home/userinfo/get_mobilecode";//获取电信验证码
	 public static final String URL_GETMOBILE= HTTP + "home/userinfo/set_mobile2";
	
	 public static final String URL_IDENTITY = HTTP + "home/userinfo/selectuserajax";	 //获取个人信息验证
	 public static final String URL_ADDIDENTITY = HTTP + "home/userinfo/adduser";//添加身份认证
	 public static final String URL_CHANGE_IDENTITY = HTTP + "home/userinfo/modifyuser";//修身份认证
	 
	 /**
	  * Same value as URL_ZFBINFO.
	  */
	 public static final String URL_ZFBRZ = HTTP + "home/zhifubao/selectzhifubaoajax";//获取支付宝信息	 
	 public static final String URl_CONTACTS = HTTP + "home/contact/selectcontactajax";//获取联系人列表信息
	 
	 public static final String URL_ZFBINFO = HTTP + "home/zhifubao/selectzhifubaoajax";//获取支付宝信息
	 public static final String URL_ADDCONTACTS = HTTP + "home/contact/addcontact";//添加联系人信息
	 public static final String URL_CHANGECONTACTS = HTTP + "home/contact/modifycontact";//修改联系人信息
	 
	 public static final String URL_ADD_ZFBRZ = HTTP + "home/zhifubao/addzhifubao";//添加支付宝信息   :phone,zhifubaophone,name  
	 public static final String URL_CHANGE_ZFBRZ = HTTP + "home/zhifubao/modifzhifubao";//修改支付宝信息   :phone,zhifubaophone,name  
	 
	 /**
	  * From here on, each group uses one controller with a select...ajax read, an add... create
	  * and a modify... update action.
	  */
	 public static final String URL_JINGDONG = HTTP + "home/jd/selectjdajax";//获取jd信息    phone
	 public static final String URL_ADDJD = HTTP + "home/jd/addjd";//添加jd信息   :phone,jdphone,pwd  
	 public static final String URL_CHANGEJD = HTTP + "home/jd/modifyjd";//修改jd信息    :phone,jdphone,pwd
	
	 public static final String URL_JIEBEI = HTTP + "home/jb/selectjbajax";//获取借呗信息   phone,huabeiph,pwd
	 public static final String URL_ADDJIEBEI = HTTP + "home/jb/addjb";//添加借呗信息   :phone,huabeiph,pwd 
	 public static final String URL_CHANGEJIEBEI = HTTP + "home/jb/modifyjb";//修改借呗信息   :phone,jbph,pwd 
	 
	 public static final String URL_TAOBAO = HTTP + "home/taobao/selecttaobaoajax";//获取淘宝
	 public static final String URL_ADDTB = HTTP + "home/taobao/addtaobao";//添加 
	 public static final String URL_CHANGETB = HTTP + "home/taobao/modifytaobao";//修改   
	 
	 public static final String URL_INFOCENTER = HTTP + "home/userinfo/infoper";//信息中心   
	 
	
	 public static final String URL_HUABEI = HTTP + "home/hb/selecthbajax";//获取花呗信息
	 public static final String URL_ADDHB = HTTP + "home/hb/addhb";//添加花呗信息
	 public static final String URL_CHANGEHB = HTTP + "home/hb/modifyhb";//修改花呗信息
	 
	 public static final String URL_SJRZ = HTTP + "home/restaurant/selectrestaurantajax";//获取手机认证信息
	 public static final String URL_ADDSJRZ = HTTP + "home/restaurant/addrestaurant";//添加手机认证信息  
	 public static final String URL_CHANGESJ = HTTP + "home/restaurant/modifyrestaurant";//修改手机认证信息 
	 
	 
	 public static final String URL_WORKINFO = HTTP + "home/job/selectjobajax";//获取单位信息
	 public static final String URL_ADDWORKINFO = HTTP + "home/job/addjob";// 添加单位认证信息
	 public static final String URL_CHANGEWORKINFO = HTTP + "home/job/modifyjob";// 修改单位认证信息
	 
	 
	 public static final String URL_XUEJI = HTTP + "home/retention/selectretentionajax"; //获取学籍
	 public static final String URL_ADDXJ = HTTP + "home/retention/addretention";//添加学籍
	 public static final String URL_CHANGEXJ = HTTP + "home/retention/modifyretention";//修改学籍
	 
	 public static final String URL_QTRZ = HTTP + "home/Jiedaibao/selectjiedaibaoajax"; //其他信息
	 public static final String URL_ADD_QTRZ = HTTP + "home/Jiedaibao/addjiedaibao";//添加借贷宝信息
	 public static final String URL_CHANGE_QTRZ = HTTP + "home/Jiedaibao/modifyjiedaibao";//修改借贷宝信息
     /**
      * Loan application and its status lookups, each a single action rather than a
      * select/add/modify trio.
      */
     public static final String URL_BORROW = HTTP + "home/Order/addorder"; //借款申请
     public static final String URL_HOMEPROGRESS = HTTP + "home/speedmessage/getspeedmeessage"; //申请进度
     public static final String URL_LOANINFO = HTTP + "home/borrowmessage/getborrowmeessage"; //借款信息
     public static final String URL_MYLOAN = HTTP + "home/bmoneymessage/getbmoneymeessage"; //我的借款
	 
     
     public static final String URL_VERSION = HTTP + "home/Versions/checkver"; //版本更新
     public static final String URL_FEEDBACK = HTTP + "home/Feedback/addfeedback"; //意见反馈
     public static final String URL_ADDJSJK_INFO = HTTP + "home/speedcert/addspeedcert"; //添加极速借款信息认证
     public static final String URL_GETJSJKRZ_INFO= HTTP + "home/speedcert/selectspeedcertajax";//获取极速借款信息认证信息
     /**
      * The only path in this interface ending in ".html"; the others are bare actions.
      */
     public static final String URL_CHANGEJSJK_INFO = HTTP + "home/speedcert/modifyspeedcert.html";//修改极速借款信息认证信息
     
     public static final String URL_BORROWYZM = HTTP + "home/Smsfactory/selsms";//借款获取验证码
     /**
      * A standalone page address with its query and fragment fixed in, not built from HTTP.
      */
     public static final String URL_JDB_EWM = "https://partner.example/index.html?from=singlemessage&isappinstalled=0#/?channel=20GENC7";
}
