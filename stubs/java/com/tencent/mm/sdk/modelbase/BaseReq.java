/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq: a request the app sends to
 * WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	/** The app's own id of this request. */
	public String transaction;
}
