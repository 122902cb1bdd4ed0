/*
 * Stand-in for the Umeng social SDK's share configuration (UMSocialService.getConfig()): whether
 * the service toasts a finished share, and the SSO handler for an authorization result.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	private static final SocializeConfig CONFIG = new SocializeConfig();

	private boolean showToast = true;

	public static SocializeConfig getConfig() {
		return CONFIG;
	}

	public void openToast() {
		showToast = true;
	}

	public void closeToast() {
		showToast = false;
	}

	public boolean isShowToast() {
		return showToast;
	}

	/**
	 * The stand-in shares without starting an authorization screen, so no activity result belongs
	 * to an SSO handler.
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
