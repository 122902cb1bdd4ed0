/*
 * Reports a score-earning action to the server and hands the reply to a TaskCallBack on the UI
 * thread. The two ints type and flag are sent positionally under PostSysUpdateUserScore, with the
 * same user-based signature as the other web tasks. The result is reported under
 * METHOD_POST_UPDATE_USER_SCORE as the parsed content, the server's message or a no-network
 * notice.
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
 * 更新用户积分（分享、邀请等），成功时Content为提示文字。
 */
public class PostSysUpdateUserScoreTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack callBack;
	private Context context;
	/**
	 * type and flag are sent in that order. Swapping them at the call site would pair each value
	 * with the wrong name in paraPosetUpdateUserScor.
	 */
	private int type;
	private int flag;

	public PostSysUpdateUserScoreTask(TaskCallBack callBack, Context context, int type, int flag) {
		this.callBack = callBack;
		this.context = context;
		this.type = type;
		this.flag = flag;
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		// 参数值按位置与TaskParam.paraPosetUpdateUserScor中的参数名一一对应
		Object[] arrParam = { type, flag };
		// String rather than Object is given as both types to WebHttpService, matching the text
		// content this call returns on success.
		Type zipType = new TypeToken<String>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// Null user info yields FUID 0 and an empty password for the signature, so the score
		// request still goes out.
		MciResult mResult = mService.getResult("v10", "PostSysUpdateUserScore",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getUserInfo().getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil
								.getUserInfo().getPassword()), null,
				TaskParam.paraPosetUpdateUserScor, arrParam);
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// 结果为空表示网络不通；否则按getSuccess分别回调onSuccess或onFail
		if (callBack != null) {
			if (result == null) {
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_UPDATE_USER_SCORE);
			} else if (result.getSuccess()) {
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_UPDATE_USER_SCORE, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_UPDATE_USER_SCORE, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
