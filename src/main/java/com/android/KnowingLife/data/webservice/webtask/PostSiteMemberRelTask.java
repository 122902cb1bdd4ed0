/*
 * Adds and removes contact relations for one main member of a site in a single PostSiteMemberRel
 * call, then reports the server's answer to a TaskCallBack. Both lists travel in the same request,
 * so one success or failure covers the additions and removals together. doInBackground returns the
 * MciResult as received and writes nothing locally. onPostExecute then picks onNoWeb, onSuccess or
 * onFail.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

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
 * 添加、删除成员联络关系：slaveSMID为新增的联系人，delSlaveSMID为删除的联系人。
 */
public class PostSiteMemberRelTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack callBack;
	private String siteCode;
	private String mainSMID;
	/**
	 * The list references are stored, not copied. Any change the caller makes to them before
	 * doInBackground runs is what gets sent.
	 */
	private List<String> slaveSMID;
	private List<String> delSlaveSMID;

	public PostSiteMemberRelTask(TaskCallBack callBack, String siteCode, String mainSMID, List<String> slaveSMID, List<String> delSlaveSMID) {
		this.callBack = callBack;
		this.siteCode = siteCode;
		this.mainSMID = mainSMID;
		this.slaveSMID = slaveSMID;
		this.delSlaveSMID = delSlaveSMID;
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		// 参数值按位置与TaskParam.paraPostSiteMemberRel中的参数名一一对应
		Object[] arrParam = { siteCode, mainSMID, slaveSMID, delSlaveSMID };
		// Each list occupies a single element of the parameter array; how it is turned into
		// request text is up to WebHttpService.
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "PostSiteMemberRel",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getUserInfo().getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil
								.getUserInfo().getPassword()), null,
				TaskParam.paraPostSiteMemberRel, arrParam);
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// 结果为空表示网络不通；否则按getSuccess分别回调onSuccess或onFail
		if (callBack != null) {
			if (result == null) {
				// Without a response, neither the additions nor the removals are confirmed.
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_MEMBERREL_TASK);
			} else if (result.getSuccess()) {
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_MEMBERREL_TASK, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_MEMBERREL_TASK, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
