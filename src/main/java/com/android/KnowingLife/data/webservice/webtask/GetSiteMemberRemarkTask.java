/*
 * Fetches one page of remarks for a member through "GetSiteMemberRemark", sending the member id,
 * the last remark time and the page size. doInBackground passes the current user's id and password
 * (0 and empty without user info) to getSignatureInstence, omits the mobile parameter, and uses a
 * list of MciSiteMemberRemark as the content type; nothing is stored locally. onPostExecute
 * reports onNoWeb, onSuccess with the list, or onFail with the message.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberRemark;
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
 * 获取成员的评论列表（分页，按上次最后一条评论时间往后取）。
 */
public class GetSiteMemberRemarkTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack callBack;
	private String mid;
	private String lastRemarkTime;
	private int pageSize;

	public GetSiteMemberRemarkTask(TaskCallBack callBack, String mid, String lastRemarkTime, int pageSize) {
		this.callBack = callBack;
		this.mid = mid;
		this.lastRemarkTime = lastRemarkTime;
		this.pageSize = pageSize;
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		// 参数值按位置与TaskParam.paraGetSiteMemberRemark中的参数名一一对应
		Object[] arrParam = { mid, lastRemarkTime, pageSize };
		// Because of this token, the caller may cast the onSuccess object to
		// List<MciSiteMemberRemark>.
		Type zipType = new TypeToken<List<MciSiteMemberRemark>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "GetSiteMemberRemark",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getUserInfo().getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil
								.getUserInfo().getPassword()), null,
				TaskParam.paraGetSiteMemberRemark, arrParam);
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// 结果为空表示网络不通；否则按getSuccess分别回调onSuccess或onFail
		if (callBack != null) {
			// When callBack is null the fetched page is simply dropped.
			if (result == null) {
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_MEMBERREMARK_TASK);
			} else if (result.getSuccess()) {
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_MEMBERREMARK_TASK, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_MEMBERREMARK_TASK, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
