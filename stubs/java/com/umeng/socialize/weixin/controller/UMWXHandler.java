/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.weixin.controller.UMWXHandler: the
 * WeChat platform handler, for friends or, with setToCircle(true), for Moments.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
	}
}
