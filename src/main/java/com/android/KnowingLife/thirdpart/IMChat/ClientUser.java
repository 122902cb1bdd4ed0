/*
 * Holds a user id fixed at construction. The app key, app token and password start as null and are
 * filled in through setters.
 */
package com.android.KnowingLife.thirdpart.IMChat;

/**
 * 云通讯 IM 登录帐号（手机号）及应用参数
 */
public class ClientUser {
	private final String userId;
	private String appKey;
	private String appToken;
	private String password;

	/**
	 * The id cannot change later; a different account needs a new instance.
	 */
	public ClientUser(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppToken() {
		return appToken;
	}

	public void setAppToken(String appToken) {
		this.appToken = appToken;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
