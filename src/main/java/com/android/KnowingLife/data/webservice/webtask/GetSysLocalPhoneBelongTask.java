/*
 * Looks up where each phone number in a list belongs through "GetSysLocalPhoneBelong", then
 * reports on the main thread. doInBackground passes the current user's id and password (0 and
 * empty without user info) to getSignatureInstence and omits the mobile parameter. onPostExecute
 * reports onNoWeb, onSuccess with the content, or onFail with the message; nothing is stored
 * locally.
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
 * 查询一组手机号码的归属地。
 */
public class GetSysLocalPhoneBelongTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack callBack;
	private List<String> phones;

	public GetSysLocalPhoneBelongTask(TaskCallBack callBack, List<String> phones) {
		this.callBack = callBack;
		this.phones = phones;
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		// 参数值按位置与TaskParam.paraGetSysLocalPhoneBelong中的参数名一一对应
		Object[] arrParam = { phones };
		// No bean class is named, so the onSuccess object has no fixed class here and the caller
		// must check its shape before casting.
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "GetSysLocalPhoneBelong",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getUserInfo().getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil
								.getUserInfo().getPassword()), null,
				TaskParam.paraGetSysLocalPhoneBelong, arrParam);
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// 结果为空表示网络不通；否则按getSuccess分别回调onSuccess或onFail
		if (callBack != null) {
			// When callBack is null the lookup result is dropped.
			if (result == null) {
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_LOCALPHONEBELONG_TASK);
			} else if (result.getSuccess()) {
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_LOCALPHONEBELONG_TASK, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_LOCALPHONEBELONG_TASK, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
