/*
 * Fetches one page of notices for a site column through "GetNoticeList", then reports on the main
 * thread. doInBackground turns the third and fourth execute arguments into ints and passes the
 * current user's id and password (0 and empty without user info) to getSignatureInstence. It omits
 * the mobile parameter and uses MciMediaNoticeList as the content type. onPostExecute reports
 * onNoWeb, onSuccess with the content, or onFail with the message, then onTaskEnd.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeList;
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
 * 获取站点栏目的通告列表，五个参数由execute按顺序传入：
 * siteCode, cid, orderType, pageSize, lastGetTime（orderType与pageSize为数字串）。
 */
public class GetNoticeListTask extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack callBack;
	private Context context;

	public GetNoticeListTask(Context context, TaskCallBack callBack) {
		this.context = context;
		this.callBack = callBack;
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// 参数值按位置与TaskParam.paraGetNoticeList中的参数名一一对应
		Object[] arrParam = { params[0], params[1], Integer.parseInt(params[2]), Integer.parseInt(params[3]), params[4] };
		Type zipType = new TypeToken<MciMediaNoticeList>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "GetNoticeList",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getUserInfo().getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil
								.getUserInfo().getPassword()), null,
				TaskParam.paraGetNoticeList, arrParam);
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// 结果为空表示网络不通；否则按getSuccess分别回调onSuccess或onFail
		if (callBack != null) {
			// When callBack is null every report is skipped, including onTaskEnd.
			if (result == null) {
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_NOTICE_LIST);
			} else if (result.getSuccess()) {
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_NOTICE_LIST, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_NOTICE_LIST, result.getMsg());
			}
			callBack.onTaskEnd(GetWebResult.TASK_ID_LIST.METHOD_GET_NOTICE_LIST);
			super.onPostExecute(result);
		}
	}
}
