package com.android.KnowingLife.data.threadweb;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.dbservice.DBService;

import java.util.ArrayList;

/**
 * 快速查询（成员超过缓存上限时）：在本地数据库中按关键字查询全部成员。
 * 开始时向handler发送消息8，结束时发送消息18，结果放在消息Bundle的"finish"中。
 */
public class SearchSiteMemberForQKThread extends BaseWebThread implements
		Runnable {

	public static final int SEARCH_START_MESSAGE = 8;
	public static final int SEARCH_END_MESSAGE = 18;

	private Handler mHandler;
	private String key;

	public SearchSiteMemberForQKThread(Handler handler, String key) {
		this.mHandler = handler;
		this.key = key;
	}

	@Override
	public void run() {
		mHandler.sendEmptyMessage(SEARCH_START_MESSAGE);
		ArrayList<SiteMemberDetail> siteMemberDetails = new DBService()
				.getSiteMemberDetailsByKeyForQuick(key);
		Message message = new Message();
		message.what = SEARCH_END_MESSAGE;
		Bundle bundle = new Bundle();
		bundle.putSerializable(
				GetAllSiteMemberDetailInfoThread.GET_SITEMEMBERDETIL_FINISH,
				siteMemberDetails);
		message.setData(bundle);
		mHandler.sendMessage(message);
	}
}
