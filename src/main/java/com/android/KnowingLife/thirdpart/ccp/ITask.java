/*
 * Immutable task tag: the key, fixed at construction, tells the handler which background job to
 * run.
 */
package com.android.KnowingLife.thirdpart.ccp;

/**
 * 后台任务，key 区分任务类型，由 GroupBaseActivity.handleTaskBackGround 执行
 */
public class ITask {
	private final int key;

	public ITask(int key) {
		this.key = key;
	}

	public int getKey() {
		return key;
	}
}
