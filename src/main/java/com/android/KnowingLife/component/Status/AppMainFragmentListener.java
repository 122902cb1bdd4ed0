/*
 * Callback a main screen uses to tell one of its pages that new messages arrived.
 */
package com.android.KnowingLife.component.Status;

/**
 * 主界面通知其中的页面有新消息
 */
public interface AppMainFragmentListener {

	public void onNewMsg();
}
