/*
 * Searches members in the local database by keyword off the main thread and reports progress to a
 * Handler. run posts the start code, calls the overridable search, then posts the end code. The
 * result list rides in the message Bundle under
 * GetAllSiteMemberDetailInfoThread.GET_SITEMEMBERDETIL_FINISH. Subclasses change the query and
 * both codes through the protected constructor.
 */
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

	private Handler mHandler;
	private String key;
	private int startMessage;
	private int endMessage;

	public SearchSiteMemberForADThread(Handler handler, String key) {
		this(handler, key, 9, 19);
	}

	/**
	 * Lets a subclass pick its own what codes so the Handler can tell which search finished; the
	 * public constructor passes 9 and 19.
	 */
	protected SearchSiteMemberForADThread(Handler handler, String key, int startMessage, int endMessage) {
		this.mHandler = handler;
		this.key = key;
		this.startMessage = startMessage;
		this.endMessage = endMessage;
	}

	/** 在本地数据库中查询成员 */
	protected ArrayList<SiteMemberDetail> search(String key) {
		return new DBService().getSiteMemberDetailsByKey(key);
	}

	@Override
	public void run() {
		// Both messages go from this one thread to the same Handler queue, so the start code
		// always arrives before the end code.
		mHandler.sendEmptyMessage(startMessage);
		ArrayList<SiteMemberDetail> siteMemberDetails = search(key);
		Message message = new Message();
		message.what = endMessage;
		Bundle bundle = new Bundle();
		bundle.putSerializable(
				GetAllSiteMemberDetailInfoThread.GET_SITEMEMBERDETIL_FINISH,
				siteMemberDetails);
		message.setData(bundle);
		mHandler.sendMessage(message);
	}
}
