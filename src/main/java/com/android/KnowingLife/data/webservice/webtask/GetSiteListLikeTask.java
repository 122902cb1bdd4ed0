/*
 * Fetches a page of interest-matched sites through "GetSiteListLike" and reports on the main
 * thread. type chooses the element class the content is read as, and is sent as the first
 * parameter. The current user's id and password (0 and empty without user info) go to
 * getSignatureInstence, and the request also carries the mobile parameter. onPostExecute reports
 * onNoWeb, onSuccess with the list, or onFail with the message, then onTaskEnd.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciMediaLeftSite;
import com.android.KnowingLife.data.bean.webbean.MciMyLikeSiteInfo;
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
 * 按兴趣获取组织列表。type 1返回MciMyLikeSiteInfo列表（组织兴趣页），
 * type 2返回MciMediaLeftSite列表（媒体关注页）。
 */
public class GetSiteListLikeTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack callBack;
	private int type;
	private int pageIndex;
	private int pageSize;

	/**
	 * pageIndex and pageSize are sent unchanged; nothing here checks their range.
	 */
	public GetSiteListLikeTask(TaskCallBack callBack, int type, int pageIndex, int pageSize) {
		this.callBack = callBack;
		this.type = type;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		// 参数值按位置与TaskParam.paraGetSiteListLike中的参数名一一对应
		Object[] arrParam = { type, pageIndex, pageSize };
		// 同一接口按type返回两种列表：1为组织兴趣页的MciMyLikeSiteInfo，2为媒体关注页的MciMediaLeftSite
		Type zipType;
		// Only 2 selects MciMediaLeftSite; every other value, not just 1, falls through to
		// MciMyLikeSiteInfo, so type 3 would also be read as that list.
		if (type == 2) {
			zipType = new TypeToken<List<MciMediaLeftSite>>() {
			}.getType();
		} else {
			zipType = new TypeToken<List<MciMyLikeSiteInfo>>() {
			}.getType();
		}
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "GetSiteListLike",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getUserInfo().getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil
								.getUserInfo().getPassword()),
				KLApplication.getInstance().getMobileParamInstence(),
				TaskParam.paraGetSiteListLike, arrParam);
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// 结果为空表示网络不通；否则按getSuccess分别回调onSuccess或onFail
		if (callBack != null) {
			// When callBack is null nothing is reported, including onTaskEnd.
			if (result == null) {
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_LISTLIKE_TASK);
			} else if (result.getSuccess()) {
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_LISTLIKE_TASK, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_LISTLIKE_TASK, result.getMsg());
			}
			callBack.onTaskEnd(GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_LISTLIKE_TASK);
			super.onPostExecute(result);
		}
	}
}
