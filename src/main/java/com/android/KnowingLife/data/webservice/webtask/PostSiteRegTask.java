/*
 * Creates a new site through the PostSiteReg web method from a name, memo, two id strings,
 * contact, mobile code and head data, and reports the result to a TaskCallBack. doInBackground
 * expects the response content as a String and returns the MciResult unchanged. On the main
 * thread, onPostExecute passes that content to onSuccess or Msg to onFail, and calls onNoWeb when
 * the result is null.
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

/**
 * 创建组织，成功时Content为新组织的编码。
 */
public class PostSiteRegTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack callBack;
	private String siteName;
	private String siteMemo;
	private String bid;
	private String rid;
	private String contact;
	private String mobiCode;
	/**
	 * Sent as the last string value; this task does not inspect or encode it, so the caller
	 * supplies it in its final form.
	 */
	private String headData;

	public PostSiteRegTask(TaskCallBack callBack, String siteName, String siteMemo, String bid, String rid, String contact, String mobiCode, String headData) {
		this.callBack = callBack;
		this.siteName = siteName;
		this.siteMemo = siteMemo;
		this.bid = bid;
		this.rid = rid;
		this.contact = contact;
		this.mobiCode = mobiCode;
		this.headData = headData;
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		// 参数值按位置与TaskParam.paraPostSiteReg中的参数名一一对应
		Object[] arrParam = { siteName, siteMemo, bid, rid, contact, mobiCode, headData };
		// With a String content type, onSuccess receives the content as a plain String rather than
		// a parsed object.
		Type zipType = new TypeToken<String>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "PostSiteReg",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getUserInfo().getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil
								.getUserInfo().getPassword()), null,
				TaskParam.paraPostSiteReg, arrParam);
		// Returned without touching local data, so a successful creation is not recorded on the
		// device by this task.
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// 结果为空表示网络不通；否则按getSuccess分别回调onSuccess或onFail
		if (callBack != null) {
			if (result == null) {
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_REG_TASK);
			} else if (result.getSuccess()) {
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_REG_TASK, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_REG_TASK, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
