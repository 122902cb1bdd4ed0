package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoSearch;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 按关键字、行业、区域搜索组织（不分页），结果为MciSiteInfoSearch列表。
 */
public class PostSiteSearchTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack callBack;
	private String serialNo;
	private String bid;
	private String rid;
	private String address;
	private String key;
	private boolean codeFullMatch;

	public PostSiteSearchTask(TaskCallBack callBack, String serialNo, String bid, String rid, String address, String key, boolean codeFullMatch) {
		this.callBack = callBack;
		this.serialNo = serialNo;
		this.bid = bid;
		this.rid = rid;
		this.address = address;
		this.key = key;
		this.codeFullMatch = codeFullMatch;
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		// 参数值按位置与TaskParam.paraPostSiteSearch中的参数名一一对应
		Object[] arrParam = { serialNo, bid, rid, address, key, codeFullMatch };
		Type zipType = new TypeToken<List<MciSiteInfoSearch>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "PostSiteSearch",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getUserInfo().getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil
								.getUserInfo().getPassword()), null,
				TaskParam.paraPostSiteSearch, arrParam);
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// 结果为空表示网络不通；否则按getSuccess分别回调onSuccess或onFail
		if (callBack != null) {
			if (result == null) {
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_SEARCH_TASK);
			} else if (result.getSuccess()) {
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_SEARCH_TASK, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_SEARCH_TASK, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
