/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.sso.QZoneSsoHandler: the QQ Zone
 * platform handler.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}
}
