/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.sso.UMSsoHandler: a platform handler
 * added to the share service. The stand-in shares without an authorization screen, so there is no
 * authorization result to finish.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
