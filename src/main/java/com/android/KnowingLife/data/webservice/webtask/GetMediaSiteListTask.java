/*
 * Fetches media site and column data through "GetNoticeSiteList", using the site codes, micro
 * code, last fetch time and serial number given to the constructor. doInBackground passes the
 * current user's id and password (0 and empty without user info) to getSignatureInstence, omits
 * the mobile parameter, and uses MciMediaSiteData as the content type. onPostExecute then reports
 * onNoWeb, onSuccess or onFail on the main thread, followed by onTaskEnd.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciMediaSiteData;
import com.android.KnowingLife.data.bean.webbean.MciResult;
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
 * 获取媒体站点及栏目数据。调用方要读取Msg中的更新时间，
 * 所以成功时把整个MciResult交给onSuccess（Content为MciMediaSiteData），结束时回调onTaskEnd。
 */
public class GetMediaSiteListTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack callBack;
	private Context context;
	private List<String> siteCodes;
	private String microCode;
	private String lastGetTime;
	private String serialNo;

	public GetMediaSiteListTask(Context context, TaskCallBack callBack, List<String> siteCodes, String microCode, String lastGetTime, String serialNo) {
		this.context = context;
		this.callBack = callBack;
		this.siteCodes = siteCodes;
		this.microCode = microCode;
		this.lastGetTime = lastGetTime;
		this.serialNo = serialNo;
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		// 参数值按位置与TaskParam.paraGetMediaSiteCoulmn中的参数名一一对应
		Object[] arrParam = { siteCodes, microCode, lastGetTime, serialNo };
		// The content type is MciMediaSiteData, but onSuccess below passes the enclosing
		// MciResult, so callers reach the data through getContent.
		Type zipType = new TypeToken<MciMediaSiteData>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "GetNoticeSiteList",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getUserInfo().getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil
								.getUserInfo().getPassword()), null,
				TaskParam.paraGetMediaSiteCoulmn, arrParam);
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// 结果为空表示网络不通；否则按getSuccess分别回调onSuccess或onFail
		if (callBack != null) {
			// When callBack is null nothing is reported, including onTaskEnd, and
			// super.onPostExecute is skipped.
			if (result == null) {
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_MEDIA_SITE_LIST_TASK);
			} else if (result.getSuccess()) {
				// A callback shared with other tasks must check task_id before casting, because
				// here the object is an MciResult while other tasks pass bare content.
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_MEDIA_SITE_LIST_TASK, result);
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_MEDIA_SITE_LIST_TASK, result.getMsg());
			}
			callBack.onTaskEnd(GetWebResult.TASK_ID_LIST.METHOD_GET_MEDIA_SITE_LIST_TASK);
			super.onPostExecute(result);
		}
	}
}
