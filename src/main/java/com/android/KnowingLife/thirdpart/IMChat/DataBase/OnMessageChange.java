/*
 * Callback that receives the id of the session whose messages changed.
 */
package com.android.KnowingLife.thirdpart.IMChat.DataBase;

/**
 * 某会话的消息发生变化（新消息、状态更新、删除）
 */
public interface OnMessageChange {
	void onChanged(String sessionId);
}
