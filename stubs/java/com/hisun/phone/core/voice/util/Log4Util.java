// Stand-in for the Hisun/Yuntongxun VoIP SDK class com.hisun.phone.core.voice.util.Log4Util:
// the SDK's debug log, written to android.util.Log.
package com.hisun.phone.core.voice.util;

import android.util.Log;

public class Log4Util {
	private static final String TAG = "CCP_SDK";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
