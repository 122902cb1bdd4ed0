/*
 * Registers the device's push identifier with the server through the PostSysPushUserReg web method
 * and reports the outcome to a TaskCallBack. The device type, serial number, user token and device
 * token are sent positionally. When no user is loaded, the request still goes out, signed with
 * FUID "0" and an empty password. doInBackground returns the MciResult unchanged, and
 * onPostExecute chooses onNoWeb, onSuccess or onFail on the main thread.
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
 * 注册推送账号的唯一标识（个推clientid）。
 */
public class PostSysPushUserRegTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack callBack;
	private Context context;
	/**
	 * Sent first, as an int; no set of allowed values is enforced here.
	 */
	private int deviceType;
	private String serialNo;
	private String userToken;
	private String deviceToken;

	public PostSysPushUserRegTask(TaskCallBack callBack, Context context, int deviceType, String serialNo, String userToken, String deviceToken) {
		this.callBack = callBack;
		this.context = context;
		this.deviceType = deviceType;
		this.serialNo = serialNo;
		this.userToken = userToken;
		this.deviceToken = deviceToken;
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		// 参数值按位置与TaskParam.paraPostSysPushUserReg中的参数名一一对应
		Object[] arrParam = { deviceType, serialNo, userToken, deviceToken };
		// Content is read as Object because this task uses only the success flag and Msg, not the
		// payload.
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "PostSysPushUserReg",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getUserInfo().getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil
								.getUserInfo().getPassword()), null,
				TaskParam.paraPostSysPushUserReg, arrParam);
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// 结果为空表示网络不通；否则按getSuccess分别回调onSuccess或onFail
		if (callBack != null) {
			if (result == null) {
				// A null result leaves the registration unconfirmed; this task does not retry.
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_PUSH_USER_REG);
			} else if (result.getSuccess()) {
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_PUSH_USER_REG, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_PUSH_USER_REG, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
