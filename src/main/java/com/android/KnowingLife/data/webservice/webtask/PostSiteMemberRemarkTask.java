/*
 * Posts a remark about a member, with text content, a score and an average, to the
 * PostSiteMemberRemark web method, and reports the result to a TaskCallBack. doInBackground runs
 * the request on a worker thread and returns the raw MciResult. On the main thread, onPostExecute
 * calls one of onNoWeb, onSuccess or onFail and then onTaskEnd. Work that must happen for every
 * outcome belongs in onTaskEnd.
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
 * 发表对成员的评论（内容、评分）；结束时回调onTaskEnd，调用方在那里关闭对话框。
 */
public class PostSiteMemberRemarkTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack callBack;
	private String mid;
	private String content;
	/**
	 * score and average are plain ints passed through without range checks.
	 */
	private int score;
	private int average;

	public PostSiteMemberRemarkTask(TaskCallBack callBack, String mid, String content, int score, int average) {
		this.callBack = callBack;
		this.mid = mid;
		this.content = content;
		this.score = score;
		this.average = average;
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		// 参数值按位置与TaskParam.paraPostSiteMemberRemark中的参数名一一对应
		Object[] arrParam = { mid, content, score, average };
		// Object is used because no typed content is read from the response.
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "PostSiteMemberRemark",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getUserInfo().getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil
								.getUserInfo().getPassword()), null,
				TaskParam.paraPostSiteMemberRemark, arrParam);
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// 结果为空表示网络不通；否则按getSuccess分别回调onSuccess或onFail
		if (callBack != null) {
			if (result == null) {
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_MEMBERREMARK_TASK);
			} else if (result.getSuccess()) {
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_MEMBERREMARK_TASK, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_MEMBERREMARK_TASK, result.getMsg());
			}
			// Called after the outcome callback even when the result was null; skipped entirely
			// when callBack is null.
			callBack.onTaskEnd(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_MEMBERREMARK_TASK);
			super.onPostExecute(result);
		}
	}
}
