/*
 * Points the parent's twenty-per-page, time-cursor request at the collected-articles method, with
 * its own parameter names and a list of MciMediaCollectArticle as the result type.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciMediaCollectArticle;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 获取我收藏的文章列表，从lastRemarkTime之后分页获取。
 */
public class GetNoticeMyCollectThread extends GetNoticeMyActicleThread {

	public GetNoticeMyCollectThread(WebThreadCallBackInterface callback, String lastRemarkTime) {
		// lastRemarkTime fills the parent's lastTime slot.
		super(callback, lastRemarkTime, "GetNoticeCollectActicle", TaskParam.paraGetNoticeCollectActicle, new TypeToken<List<MciMediaCollectArticle>>() {
		}.getType());
	}
}
