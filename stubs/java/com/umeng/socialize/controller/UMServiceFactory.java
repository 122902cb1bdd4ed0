/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.controller.UMServiceFactory: hands out a
 * share service. The stand-in service keeps no state of its own, so each call gets a new one.
 */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;

public class UMServiceFactory {
	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}
}
