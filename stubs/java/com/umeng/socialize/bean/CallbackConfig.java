/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.bean.CallbackConfig. The app only
 * implements its ICallbackListener, which declares no methods.
 */
package com.umeng.socialize.bean;

public class CallbackConfig {

	public interface ICallbackListener {
	}
}
