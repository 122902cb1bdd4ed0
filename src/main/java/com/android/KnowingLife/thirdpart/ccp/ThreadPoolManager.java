/*
 * Runs ITask objects on one lazily created cached thread pool. Callers set the single shared
 * listener and then call addTask. The task is bound to the listener present at submit time, even
 * if another caller replaces the listener before the worker starts. When no listener is set,
 * addTask drops the task.
 */
package com.android.KnowingLife.thirdpart.ccp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池：addTask 把任务交给工作线程，由当前设置的监听者执行
 */
public class ThreadPoolManager {

	public interface OnTaskDoingLinstener {
		void doTaskBackGround(ITask task);
	}

	private static ThreadPoolManager sInstance;
	private final ExecutorService mExecutor = Executors.newCachedThreadPool();
	/**
	 * Volatile, so a listener set on one thread is seen by the thread that calls addTask.
	 */
	private volatile OnTaskDoingLinstener mListener;

	public static synchronized ThreadPoolManager getInstance() {
		if (sInstance == null) {
			sInstance = new ThreadPoolManager();
		}
		return sInstance;
	}

	public void setOnTaskDoingLinstener(OnTaskDoingLinstener l) {
		mListener = l;
	}

	public void addTask(final ITask task) {
		// Copied to a local so that the worker uses this listener and not a later replacement.
		final OnTaskDoingLinstener l = mListener;
		if (l == null) {
			return;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				l.doTaskBackGround(task);
			}
		});
	}
}
