/*
 * Callback for posting a comment: only the success path gets data back, and onFail carries none.
 */
package com.android.KnowingLife.data.bean.localbean;

/**
 * 发表评论回调：成功时带回回复的评论编号和评论内容
 */
public interface AddNoticeCommentListener {

	void onSucceed(String pId, String content);

	void onFail();
}
