/*
 * Two-valued result state that REST callers pass on, for example to handleForbidSpeakForUser.
 */
package com.android.KnowingLife.thirdpart.ccp;

/**
 * REST 请求结果状态
 */
public class RestHelper {

	public enum ERequestState {
		SUCCESS, FAILED
	}
}
