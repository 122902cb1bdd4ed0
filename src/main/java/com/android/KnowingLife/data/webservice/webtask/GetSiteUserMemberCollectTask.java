/*
 * Downloads the user's collected members through "GetSiteUserMemberCollect" for the given site
 * codes since lastGetTime, and saves them before reporting. doInBackground passes the current
 * user's id and password (0 and empty without user info) to getSignatureInstence and uses
 * MciUserMemberCollect as the content type. On success with non-null content it stores that
 * content with the reply's Msg via DBService, then onPostExecute reports onNoWeb, onSuccess or
 * onFail.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciUserMemberCollect;
import com.android.KnowingLife.data.dbservice.DBService;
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
 * 下载用户的名片夹（收藏的成员），成功后连同Msg中的下载时间存入本地数据库，
 * 调用方随后从数据库读取。
 */
public class GetSiteUserMemberCollectTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack callBack;
	private List<String> siteCodes;
	private String lastGetTime;

	public GetSiteUserMemberCollectTask(TaskCallBack callBack, List<String> siteCodes, String lastGetTime) {
		this.callBack = callBack;
		this.siteCodes = siteCodes;
		this.lastGetTime = lastGetTime;
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		// 参数值按位置与TaskParam.paraGetSiteUserMemberCollect中的参数名一一对应
		Object[] arrParam = { siteCodes, lastGetTime };
		Type zipType = new TypeToken<MciUserMemberCollect>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "GetSiteUserMemberCollect",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getUserInfo().getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil
								.getUserInfo().getPassword()), null,
				TaskParam.paraGetSiteUserMemberCollect, arrParam);
		// Saving on the background thread before onPostExecute means the caller can read the
		// collection from the database as soon as onSuccess runs.
		if (mResult != null && mResult.getSuccess()) {
			MciUserMemberCollect userMemberCollect = (MciUserMemberCollect) mResult.getContent();
			// A successful reply with null content skips the save but still reaches onSuccess,
			// with null as the object.
			if (userMemberCollect != null) {
				new DBService().saveUserMemberCollect(userMemberCollect, mResult.getMsg());
			}
		}
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// 结果为空表示网络不通；否则按getSuccess分别回调onSuccess或onFail
		if (callBack != null) {
			// When callBack is null nothing is reported, though a successful download is already
			// saved.
			if (result == null) {
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_SITEUSER_MEMBERCOLLECT_TASK);
			} else if (result.getSuccess()) {
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_SITEUSER_MEMBERCOLLECT_TASK, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_SITEUSER_MEMBERCOLLECT_TASK, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
