/*
 * Marks one push message as read on the server in the background, then reports the outcome on the
 * UI thread through TaskCallBack. doInBackground sends the message id through WebHttpService under
 * PostSysUpdateMsgRead, signed with the current user's credentials. onPostExecute then maps the
 * MciResult to exactly one of onNoWeb, onSuccess or onFail. Each of these is tagged
 * METHOD_POST_SYS_UPDATE_MSG_READ, so a callback shared by several tasks can tell them apart.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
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
 * 把一条推送消息设为已读。
 */
public class PostSysUpdateMsgReadTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack callBack;
	private Context context;
	/**
	 * Sent as the only positional argument, so it must be the id the server expects for that
	 * message.
	 */
	private String msgId;

	public PostSysUpdateMsgReadTask(Context context, TaskCallBack callBack, String msgId) {
		this.context = context;
		this.callBack = callBack;
		this.msgId = msgId;
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		// 参数值按位置与TaskParam.paraPostSysUpdateMsgRead中的参数名一一对应
		Object[] arrParam = { msgId };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The signature uses the logged-in user's FUID and password. With no user info it falls
		// back to "0" and an empty password, so the request is still made instead of failing here.
		MciResult mResult = mService.getResult("v10", "PostSysUpdateMsgRead",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getUserInfo().getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil
								.getUserInfo().getPassword()), null,
				TaskParam.paraPostSysUpdateMsgRead, arrParam);
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// 结果为空表示网络不通；否则按getSuccess分别回调onSuccess或onFail
		if (callBack != null) {
			if (result == null) {
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_UPDATE_MSG_READ);
			} else if (result.getSuccess()) {
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_UPDATE_MSG_READ, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_UPDATE_MSG_READ, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
