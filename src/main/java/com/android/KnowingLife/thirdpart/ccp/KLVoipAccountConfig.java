/*
 * Holds connection and account settings for the VoIP service as mutable static strings shared
 * across the app. releaseVoipInfo clears the sub-account fields, and check reports whether they
 * are all present.
 */
package com.android.KnowingLife.thirdpart.ccp;

import android.text.TextUtils;

/**
 * 注意-VoIP服务器的地址、端口和服务器版本号、AppId为应用参数，必填
 * VoIP开通的相关账号和密码可以在官网的控制台中获取
 */
public final class KLVoipAccountConfig {
	/**
	 * REST服务器地址
	 */
	public static String REST_SERVER_ADDRESS = "sandboxapp.cloopen.com";
	/**
	 * 在控制台中的REST端口
	 */
	public static String REST_SERVER_PORT = "8883";

	/**
	 * 主帐号,控制台中ACCOUNT SID
	 */
	public static String Main_Account = "YOUR_MAIN_ACCOUNT_SID";
	
	/**
	 * 主帐号，控制台中AUTH TOKEN
	 */
	public static String Main_Token = "YOUR_MAIN_AUTH_TOKEN";
	/**
	 * 应用ID，主帐号下创建应用id，控制台中我的应用
	 */
	public static String App_ID = "YOUR_APP_ID";
	
	/**
	 * 开发者账号
	 */
	public static String Sub_Account = "";
	
	/**
	 * 注册开发者账号后返回的token信息
	 */
	public static String Sub_Token = "";
	
	/**
	 * VoIP账号
	 */
	public static String VoIP_ID = "";
	
	/**
	 * 账号密码，跟voip id对应
	 */
	public static String VoIP_PWD = "";
	
	public static void releaseVoipInfo(){
		Sub_Account = "";
		// VoIP_ID becomes null rather than "". check only tests it for null, so an empty id still
		// passes that part.
		VoIP_ID = null;
		VoIP_PWD = "";
	}
	
	public static boolean check(){
		// After releaseVoipInfo this returns false, because Sub_Account is empty and VoIP_ID is
		// null.
		return (!TextUtils.isEmpty(Sub_Account) && VoIP_ID != null && !TextUtils.isEmpty(VoIP_PWD));
	}
}
