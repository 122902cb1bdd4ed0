/*
 * Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent. Page visits are
 * reported to no analytics service: the calls are accepted and nothing is counted.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
