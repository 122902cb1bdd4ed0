/*
 * Points the parent's twenty-per-page, time-cursor request at the user's-remarks method, with its
 * own parameter names and a list of MciMediaNoticeMyRemark as the result type.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeMyRemark;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 获取我的评论列表，从lastRemarkTime之后分页获取。
 */
public class GetNoticeMyRemarkThread extends GetNoticeMyActicleThread {

	public GetNoticeMyRemarkThread(WebThreadCallBackInterface callback, String lastRemarkTime) {
		// lastRemarkTime fills the parent's lastTime slot.
		super(callback, lastRemarkTime, "GetNoticeMyRemark", TaskParam.paraGetNoticeMyRemark, new TypeToken<List<MciMediaNoticeMyRemark>>() {
		}.getType());
	}
}
