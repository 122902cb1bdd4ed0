package com.android.KnowingLife.data.threadweb;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.dbservice.DBService;

import java.util.ArrayList;

/**
 * 高级查询：在本地数据库中按关键字（姓名、单位、职务、电话）查询成员。
 * 开始时向handler发送消息9，结束时发送消息19，结果放在消息Bundle的"finish"中。
 */
public class SearchSiteMemberForADThread extends BaseWebThread implements
		Runnable {

	public static final int SEARCH_START_MESSAGE = 9;
	public static final int SEARCH_END_MESSAGE = 19;

	private Handler mHandler;
	private String key;

	public SearchSiteMemberForADThread(Handler handler, String key) {
		this.mHandler = handler;
		this.key = key;
	}

	@Override
	public void run() {
		mHandler.sendEmptyMessage(SEARCH_START_MESSAGE);
		ArrayList<SiteMemberDetail> siteMemberDetails = new DBService()
				.getSiteMemberDetailsByKey(key);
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
