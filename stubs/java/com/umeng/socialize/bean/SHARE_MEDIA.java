/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.bean.SHARE_MEDIA: the share platforms
 * the app posts to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, QZONE, WEIXIN, WEIXIN_CIRCLE, SMS, TENCENT
}
