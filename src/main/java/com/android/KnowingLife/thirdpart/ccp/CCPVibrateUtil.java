/*
 * A singleton that vibrates once in a fixed pattern through the application's vibrator service.
 */
package com.android.KnowingLife.thirdpart.ccp;

import android.content.Context;
import android.os.Vibrator;

import com.android.KnowingLife.util.program.KLApplication;

/**
 * 新消息震动提醒
 */
public class CCPVibrateUtil {
	private static CCPVibrateUtil sInstance;
	/**
	 * Timings in ms: wait 0, buzz 180, pause 80, buzz 120; a repeat index of -1 plays the pattern
	 * once.
	 */
	private static final long[] PATTERN = { 0, 180, 80, 120 };

	public static synchronized CCPVibrateUtil getInstace() {
		if (sInstance == null) {
			sInstance = new CCPVibrateUtil();
		}
		return sInstance;
	}

	public void doVibrate() {
		Vibrator vibrator = (Vibrator) KLApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(PATTERN, -1);
		}
	}
}
