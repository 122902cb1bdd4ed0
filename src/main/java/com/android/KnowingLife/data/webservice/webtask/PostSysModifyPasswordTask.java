/*
 * Changes the login password through the PostSysModifyPassword web method, sending the old and new
 * passwords, and reports the result to a TaskCallBack. The request is signed with the password
 * currently held by UserUtil. This task does not update that stored password after a successful
 * change. doInBackground returns the MciResult unchanged, and onPostExecute picks onNoWeb,
 * onSuccess or onFail.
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
 * 修改登录密码。
 */
public class PostSysModifyPasswordTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack callBack;
	private String oldPass;
	private String newPass;

	public PostSysModifyPasswordTask(TaskCallBack callBack, String oldPass, String newPass) {
		this.callBack = callBack;
		this.oldPass = oldPass;
		this.newPass = newPass;
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		// 参数值按位置与TaskParam.paraPostSysModifyPassword中的参数名一一对应
		Object[] arrParam = { oldPass, newPass };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The signature uses whatever password UserUtil holds before this call; nothing here
		// replaces it, in this request or afterwards.
		MciResult mResult = mService.getResult("v10", "PostSysModifyPassword",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getUserInfo().getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil
								.getUserInfo().getPassword()), null,
				TaskParam.paraPostSysModifyPassword, arrParam);
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// 结果为空表示网络不通；否则按getSuccess分别回调onSuccess或onFail
		if (callBack != null) {
			if (result == null) {
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_MODIFY_PASSWORD_TASK);
			} else if (result.getSuccess()) {
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_MODIFY_PASSWORD_TASK, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_MODIFY_PASSWORD_TASK, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
