/*
 * Submits a request to join a site through the PostSiteJoin web method, sending the site code,
 * name, mobile code, a boolean flag, company and verification code. It then relays the server's
 * answer to a TaskCallBack. The task keeps no state beyond the constructor arguments and writes
 * nothing locally. doInBackground returns the MciResult as received, and onPostExecute chooses
 * onNoWeb, onSuccess or onFail from it.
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
 * 申请加入组织。
 */
public class PostSiteJoinTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack callBack;
	private String siteCode;
	private String name;
	private String mobiCode;
	/**
	 * The boolean is sent as the fourth value, between mobiCode and company, so its position must
	 * match the name list.
	 */
	private boolean mobiCodeIsTest;
	private String company;
	private String verifyCode;

	public PostSiteJoinTask(TaskCallBack callBack, String siteCode, String name, String mobiCode, boolean mobiCodeIsTest, String company, String verifyCode) {
		this.callBack = callBack;
		this.siteCode = siteCode;
		this.name = name;
		this.mobiCode = mobiCode;
		this.mobiCodeIsTest = mobiCodeIsTest;
		this.company = company;
		this.verifyCode = verifyCode;
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		// 参数值按位置与TaskParam.paraPostSiteJoin中的参数名一一对应
		Object[] arrParam = { siteCode, name, mobiCode, mobiCodeIsTest, company, verifyCode };
		// The content type is Object, so any payload the server returns reaches onSuccess untyped.
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "PostSiteJoin",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getUserInfo().getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil
								.getUserInfo().getPassword()), null,
				TaskParam.paraPostSiteJoin, arrParam);
		// This may be null, which onPostExecute reports as onNoWeb rather than onFail.
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// 结果为空表示网络不通；否则按getSuccess分别回调onSuccess或onFail
		if (callBack != null) {
			if (result == null) {
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_JOIN_TASK);
			} else if (result.getSuccess()) {
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_JOIN_TASK, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_JOIN_TASK, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
