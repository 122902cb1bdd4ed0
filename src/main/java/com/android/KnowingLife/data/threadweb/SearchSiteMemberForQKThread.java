/*
 * Quick-search variant of the advanced member search. It keeps the same start/result message flow,
 * but posts codes 8 and 18 and queries through getSiteMemberDetailsByKeyForQuick.
 */
package com.android.KnowingLife.data.threadweb;

import android.os.Handler;

import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.dbservice.DBService;

import java.util.ArrayList;

/**
 * 快速查询（成员超过缓存上限时）：在本地数据库中按关键字查询全部成员。
 * 开始时向handler发送消息8，结束时发送消息18，结果放在消息Bundle的"finish"中。
 */
public class SearchSiteMemberForQKThread extends SearchSiteMemberForADThread {

	public SearchSiteMemberForQKThread(Handler handler, String key) {
		super(handler, key, 8, 18);
	}

	@Override
	protected ArrayList<SiteMemberDetail> search(String key) {
		return new DBService().getSiteMemberDetailsByKeyForQuick(key);
	}
}
