package com.android.KnowingLife.util.entity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.KnowingLife.util.program.KLApplication;

/**
 * 提示信息工具类，可在任意线程调用，提示统一在主线程显示
 */
public class ToastUtil {

	private static Handler mHandler = new Handler(Looper.getMainLooper());

	public static void showToast(String text) {
		showToast(text, Toast.LENGTH_SHORT);
	}

	public static void showToast(final String text, final int duration) {
		show(KLApplication.getInstance(), text, duration);
	}

	public static void show(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	private static void show(final Context context, final String text, final int duration) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, duration).show();
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, duration).show();
				}
			});
		}
	}
}
