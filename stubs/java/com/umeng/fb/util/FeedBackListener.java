/*
 * Stand-in for the Umeng feedback SDK's com.umeng.fb.util.FeedBackListener: the app's hook into the
 * feedback form, to fill its own fields when the form opens and save them when it is sent.
 */
package com.umeng.fb.util;

import java.util.Map;

import android.app.Activity;

public interface FeedBackListener {
	void onResetFB(Activity activity, Map<String, String> contactMap, Map<String, String> remarkMap);

	void onSubmitFB(Activity activity);
}
