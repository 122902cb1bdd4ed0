/*
 * Tells the PostSiteIgnoreRecom web method to ignore the recommendation for one site. If the
 * server reports success, the task updates that site's record in the local database on the same
 * worker thread. Because that write completes inside doInBackground, it is finished before
 * onPostExecute reports to the callback on the main thread. A null or failed result leaves local
 * data untouched.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 忽略推荐的组织。成功后把本地的该推荐组织标为已忽略，刷新列表时不再显示。
 */
public class PostSiteIgnoreRecomTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack callBack;
	private String siteCode;

	public PostSiteIgnoreRecomTask(TaskCallBack callBack, String siteCode) {
		this.callBack = callBack;
		this.siteCode = siteCode;
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		// 参数值按位置与TaskParam.paraPostSiteIgnoreRecom中的参数名一一对应
		Object[] arrParam = { siteCode };
		// No typed content is expected here, so the generic Object type is used for the response.
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "PostSiteIgnoreRecom",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getUserInfo().getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil
								.getUserInfo().getPassword()), null,
				TaskParam.paraPostSiteIgnoreRecom, arrParam);
		if (mResult != null && mResult.getSuccess()) {
			// A fresh DBService is created for the call, and the update is keyed on the same
			// siteCode that was sent to the server.
			new DBService().updateSiteFRectype(siteCode);
		}
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// 结果为空表示网络不通；否则按getSuccess分别回调onSuccess或onFail
		if (callBack != null) {
			if (result == null) {
				// A null result here means the local record was not changed either.
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_IGNORE_RECOM_TASK);
			} else if (result.getSuccess()) {
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_IGNORE_RECOM_TASK, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_IGNORE_RECOM_TASK, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
