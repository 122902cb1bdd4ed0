/*
 * Singleton that installs itself as the process-wide handler for uncaught exceptions. It logs each
 * exception with the thread name and package, then passes it to the handler that was installed
 * before.
 */
package com.android.KnowingLife.util.entity;

import android.content.Context;
import android.util.Log;

/**
 * 全局未捕获异常处理：记录异常日志后交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private static CrashHandler instance;

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * 注册为默认的未捕获异常处理器
	 */
	public void initCrashHandler(Context context) {
		mContext = context;
		// The previous handler is saved before it is replaced, so uncaughtException can chain to
		// it. initCrashHandler must run before any crash, because mContext is read there.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName() + " (" + mContext.getPackageName() + ")", ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
