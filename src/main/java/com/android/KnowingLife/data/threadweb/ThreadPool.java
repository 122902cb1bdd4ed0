/*
 * Lazily creates one shared cached thread pool. The getter is synchronized so that concurrent
 * first calls still end up with a single pool.
 */
package com.android.KnowingLife.data.threadweb;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局线程池。线程数不设上限：有的回调会在执行线程上运行Looper而一直占用该线程，
 * 新任务仍要有线程可用。
 */
public class ThreadPool {

	private static ExecutorService threadPoolService;

	public static synchronized ExecutorService getThreadPoolService() {
		if (threadPoolService == null) {
			threadPoolService = Executors.newCachedThreadPool();
		}
		return threadPoolService;
	}
}
