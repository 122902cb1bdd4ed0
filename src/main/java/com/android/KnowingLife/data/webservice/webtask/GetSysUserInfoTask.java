/*
 * Fetches the current user's profile from the GetSysUserInfo web method on a worker thread and
 * delivers the outcome to a TaskCallBack on the main thread. doInBackground only performs the call
 * and returns the MciResult unchanged, and nothing is stored locally. onPostExecute maps a null
 * result to onNoWeb, success to onSuccess with the MciUser content, and anything else to onFail
 * with Msg.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 获取当前用户的资料（MciUser），无参数。
 */
public class GetSysUserInfoTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack callBack;
	private Context context;

	public GetSysUserInfoTask(Context context, TaskCallBack callBack) {
		this.context = context;
		this.callBack = callBack;
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		// 参数值按位置与TaskParam.paraGetSysUserInfo中的参数名一一对应
		Type zipType = new TypeToken<MciUser>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The value array is null because this method sends no arguments; only the name list from
		// TaskParam.paraGetSysUserInfo accompanies it.
		MciResult mResult = mService.getResult("v10", "GetSysUserInfo",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getUserInfo().getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil
								.getUserInfo().getPassword()), null,
				TaskParam.paraGetSysUserInfo, null);
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// 结果为空表示网络不通；否则按getSuccess分别回调onSuccess或onFail
		if (callBack != null) {
			// When callBack is null, nothing is reported at all, so the caller gets no sign that
			// the request finished.
			if (result == null) {
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_INFO);
			} else if (result.getSuccess()) {
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_INFO, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_INFO, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
