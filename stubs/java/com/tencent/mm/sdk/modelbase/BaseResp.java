/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp: WeChat's answer to a
 * request, handed to the app's IWXAPIEventHandler.onResp. errCode 0 means done.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
}
