/*
 * Fetches the media page's left-hand site list through "GetNoticeLeftSiteList" in the background,
 * then reports on the main thread. doInBackground takes the address from the first execute
 * argument and passes the current user's id and password (0 and empty without user info) to
 * getSignatureInstence. It sends no mobile parameter, and the content type is
 * MciMediaLeftSiteList. onPostExecute reports onNoWeb, onSuccess with the content, or onFail with
 * the message, then onTaskEnd.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciMediaLeftSiteList;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 获取媒体左侧站点列表（关注、推荐、本地），地址由execute传入。
 * 成功时回调Content(MciMediaLeftSiteList)，结束时回调onTaskEnd。
 */
public class GetMediaLeftSiteListTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack callBack;
	private Context context;

	public GetMediaLeftSiteListTask(Context context, TaskCallBack callBack) {
		this.context = context;
		this.callBack = callBack;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// execute must receive at least one string; with none, params[0] throws
		// ArrayIndexOutOfBoundsException on the background thread.
		String address = params[0];
		// 参数值按位置与TaskParam.paraGetMediaLefSiteList中的参数名一一对应
		Object[] arrParam = { address };
		// The anonymous TypeToken subclass keeps the full type at runtime, so the onSuccess object
		// can be cast to MciMediaLeftSiteList.
		Type zipType = new TypeToken<MciMediaLeftSiteList>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "GetNoticeLeftSiteList",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getUserInfo().getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil
								.getUserInfo().getPassword()), null,
				TaskParam.paraGetMediaLefSiteList, arrParam);
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// 结果为空表示网络不通；否则按getSuccess分别回调onSuccess或onFail
		if (callBack != null) {
			// When callBack is null nothing is reported at all, not even onTaskEnd, and
			// super.onPostExecute is skipped too.
			if (result == null) {
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_MEDIA_LEFT_SITE_LIST_TASK);
			} else if (result.getSuccess()) {
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_MEDIA_LEFT_SITE_LIST_TASK, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_MEDIA_LEFT_SITE_LIST_TASK, result.getMsg());
			}
			callBack.onTaskEnd(GetWebResult.TASK_ID_LIST.METHOD_GET_MEDIA_LEFT_SITE_LIST_TASK);
			super.onPostExecute(result);
		}
	}
}
