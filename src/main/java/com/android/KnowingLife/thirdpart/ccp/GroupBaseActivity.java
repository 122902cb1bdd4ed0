/*
 * Gives chat screens a common base that routes background work, progress prompts and SDK
 * notifications. addTask hands an ITask to the shared pool, and handleTaskBackGround later
 * receives it on a worker thread. showConnectionProgress and closeConnectionProgress post messages
 * to the base handler. Notify messages from BaseActivity are passed straight to
 * doHandleExpertCallback.
 */
package com.android.KnowingLife.thirdpart.ccp;

import android.content.Context;
import android.os.Message;

import com.android.KnowingLife.ui.activity.BaseActivity;

/**
 * 聊天界面基类：后台任务、进度框及 SDK 回调消息
 */
public abstract class GroupBaseActivity extends BaseActivity {

	/**
	 * 当前打开的聊天界面，关闭时置空（CCPHelper 据此判断是否正在聊天）
	 */
	public static Context context;

	/**
	 * Forwards each pool callback to this activity's abstract handler; it is handed to the pool
	 * again on every addTask.
	 */
	private final ThreadPoolManager.OnTaskDoingLinstener mTaskListener = new ThreadPoolManager.OnTaskDoingLinstener() {
		@Override
		public void doTaskBackGround(ITask task) {
			handleTaskBackGround(task);
		}
	};

	/** 在工作线程中执行 */
	public abstract void handleTaskBackGround(ITask task);

	public abstract void handleForbidSpeakForUser(RestHelper.ERequestState state);

	public abstract void doHandleExpertCallback(Message msg);

	public void addTask(ITask task) {
		// The pool keeps one listener for all callers and reads it when the task is submitted, so
		// setting it first makes this activity the one that runs this task.
		ThreadPoolManager.getInstance().setOnTaskDoingLinstener(mTaskListener);
		ThreadPoolManager.getInstance().addTask(task);
	}

	public void showConnectionProgress(String message) {
		getBaseHandle().obtainMessage(WHAT_SHOW_PROGRESS, message).sendToTarget();
	}

	public void closeConnectionProgress() {
		getBaseHandle().sendEmptyMessage(WHAT_CLOSE_PROGRESS);
	}

	@Override
	protected void handleNotifyMessage(Message msg) {
		doHandleExpertCallback(msg);
	}
}
