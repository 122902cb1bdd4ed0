/*
 * Asks the GetSysVersion web method for version information, sending the five constructor values
 * in a fixed order, and reports the MciEnterAppInfo result to a TaskCallBack. doInBackground runs
 * the request on a worker thread and has no local side effects. On the main thread, onPostExecute
 * first calls one of onNoWeb, onSuccess or onFail and then onTaskEnd. A caller can therefore put
 * cleanup that must run for every outcome in onTaskEnd.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciEnterAppInfo;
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
 * 获取版本信息（MciEnterAppInfo），启动时(mode 1)与设置页(mode 2)调用；结束时回调onTaskEnd。
 */
public class GetSysVersionTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack callBack;
	private Context context;
	private int sys;
	private String sysVer;
	private int appInVer;
	/**
	 * Passed through unchanged; this class enforces no allowed set, so any int reaches the server.
	 */
	private int mode;
	private String siteCode;

	public GetSysVersionTask(TaskCallBack callBack, Context context, int sys, String sysVer, int appInVer, int mode, String siteCode) {
		this.callBack = callBack;
		this.context = context;
		this.sys = sys;
		this.sysVer = sysVer;
		this.appInVer = appInVer;
		this.mode = mode;
		this.siteCode = siteCode;
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		// 参数值按位置与TaskParam.paraGetSysVersion中的参数名一一对应
		Object[] arrParam = { sys, sysVer, appInVer, mode, siteCode };
		// The content is read as a single MciEnterAppInfo, and that object is what onSuccess
		// receives.
		Type zipType = new TypeToken<MciEnterAppInfo>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "GetSysVersion",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getUserInfo().getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil
								.getUserInfo().getPassword()), null,
				TaskParam.paraGetSysVersion, arrParam);
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// 结果为空表示网络不通；否则按getSuccess分别回调onSuccess或onFail
		if (callBack != null) {
			if (result == null) {
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_VERSION);
			} else if (result.getSuccess()) {
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_VERSION, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_VERSION, result.getMsg());
			}
			// onTaskEnd follows the outcome callback in all three branches, including no network,
			// but it runs only when callBack is non-null.
			callBack.onTaskEnd(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_VERSION);
			super.onPostExecute(result);
		}
	}
}
