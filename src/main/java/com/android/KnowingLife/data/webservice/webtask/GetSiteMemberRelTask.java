/*
 * Downloads member contact relations through "GetSiteMemberRel" for the given site codes and first
 * codes, paged by pageSize from lastGetTime, and stores them before reporting. doInBackground
 * passes the current user's id and password (0 and empty without user info) to
 * getSignatureInstence and uses a list of MciSiteMemberRel as the content type. On success it
 * hands that list and the reply's Msg to DBService.saveSiteMemberRel; onPostExecute then reports
 * onNoWeb, onSuccess or onFail.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberRel;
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
 * 下载成员联络关系，成功后连同Msg中的下载时间一起存入本地数据库。
 */
public class GetSiteMemberRelTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack callBack;
	private List<String> siteCodes;
	private List<String> firstCodes;
	private String lastGetTime;
	private int pageSize;

	public GetSiteMemberRelTask(TaskCallBack callBack, List<String> siteCodes, List<String> firstCodes, String lastGetTime, int pageSize) {
		this.callBack = callBack;
		this.siteCodes = siteCodes;
		this.firstCodes = firstCodes;
		this.lastGetTime = lastGetTime;
		this.pageSize = pageSize;
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		// 参数值按位置与TaskParam.paraGetSiteMemberRel中的参数名一一对应
		Object[] arrParam = { siteCodes, firstCodes, lastGetTime, pageSize };
		Type zipType = new TypeToken<List<MciSiteMemberRel>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "GetSiteMemberRel",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getUserInfo().getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil
								.getUserInfo().getPassword()), null,
				TaskParam.paraGetSiteMemberRel, arrParam);
		// Only a successful reply is written, and the write happens on the background thread, so
		// the data is stored before onSuccess runs on the main thread.
		if (mResult != null && mResult.getSuccess()) {
			// The cast matches the List<MciSiteMemberRel> token given to WebHttpService above;
			// changing one without the other breaks it at runtime.
			@SuppressWarnings("unchecked")
			List<MciSiteMemberRel> siteMemberRels = (List<MciSiteMemberRel>) mResult.getContent();
			// Msg为本次下载时间
			new DBService().saveSiteMemberRel(siteMemberRels, mResult.getMsg());
		}
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// 结果为空表示网络不通；否则按getSuccess分别回调onSuccess或onFail
		if (callBack != null) {
			// When callBack is null nothing is reported, but a successful download has already
			// been saved.
			if (result == null) {
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_MEMBERREL_TASK);
			} else if (result.getSuccess()) {
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_MEMBERREL_TASK, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_MEMBERREL_TASK, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
