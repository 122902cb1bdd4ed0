/*
 * Syncs the joined-site list through "GetSiteList" and writes the reply to the local database
 * before reporting. doInBackground sends the joined-site parameters, a site code and the last
 * fetch time. It passes the current user's id and password (0 and empty without user info) to
 * getSignatureInstence and uses MciSiteInfoUser as the content type. A successful non-null reply
 * is saved through DBService on the background thread, then onPostExecute reports onNoWeb,
 * onSuccess or onFail on the main thread.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciJoinedSiteParam;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoUser;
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
 * 同步组织列表：上传已加入组织的参数和上次获取时间，成功后把返回的
 * MciSiteInfoUser存入本地数据库（其中的FLastGetTime随之保存），调用方随后从数据库重新加载。
 */
public class GetSiteListTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack callBack;
	private Context context;
	private List<MciJoinedSiteParam> allSites;
	private String inSiteCode;
	private String lastGetTime;

	public GetSiteListTask(Context context, TaskCallBack callBack, List<MciJoinedSiteParam> allSites, String inSiteCode, String lastGetTime) {
		this.context = context;
		this.callBack = callBack;
		this.allSites = allSites;
		this.inSiteCode = inSiteCode;
		this.lastGetTime = lastGetTime;
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		// 参数值按位置与TaskParam.paraGetSiteList中的参数名一一对应
		Object[] arrParam = { allSites, inSiteCode, lastGetTime };
		Type zipType = new TypeToken<MciSiteInfoUser>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "GetSiteList",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getUserInfo().getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil
								.getUserInfo().getPassword()), null,
				TaskParam.paraGetSiteList, arrParam);
		// Saving here, before onPostExecute, means the rows are already stored when onSuccess
		// runs; a null or failed reply leaves the database as it was.
		if (mResult != null && mResult.getSuccess()) {
			MciSiteInfoUser siteInfoUser = (MciSiteInfoUser) mResult.getContent();
			// A successful reply with null content is not saved but still reaches onSuccess, with
			// null as the object.
			if (siteInfoUser != null) {
				new DBService().saveSiteInfo(siteInfoUser);
			}
		}
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// 结果为空表示网络不通；否则按getSuccess分别回调onSuccess或onFail
		if (callBack != null) {
			if (result == null) {
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_LIST_TASK);
			} else if (result.getSuccess()) {
				// The object passed is the same MciSiteInfoUser that was just saved, so the callee
				// can use it directly or reload from the database.
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_LIST_TASK, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_LIST_TASK, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
