/*
 * Uploads the phone's local address book as a list of MciLocalBook entries in one background
 * request, then reports to the caller's TaskCallBack on the UI thread. The whole list travels as
 * the single positional argument of PostSysUserLocal, signed with the current user's FUID and
 * password. The callback receives METHOD_POST_SYS_USER_LOCAL with either the reply content, the
 * server's message, or a no-network notice.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciLocalBook;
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
 * 上传本地通讯录备份。
 */
public class PostSysUserLocalTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack callBack;
	private Context context;
	/**
	 * Held by reference and read only when doInBackground runs, so changes the caller makes to the
	 * list before then are uploaded too.
	 */
	private List<MciLocalBook> datas;

	public PostSysUserLocalTask(Context context, TaskCallBack callBack, List<MciLocalBook> datas) {
		this.context = context;
		this.callBack = callBack;
		this.datas = datas;
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		// 参数值按位置与TaskParam.paraPostSysUserLocal中的参数名一一对应
		Object[] arrParam = { datas };
		// Object is given as both types, so the reply content is not bound to a specific bean.
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// The signature falls back to FUID 0 and an empty password when UserUtil holds no user
		// info.
		MciResult mResult = mService.getResult("v10", "PostSysUserLocal",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getUserInfo().getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil
								.getUserInfo().getPassword()), null,
				TaskParam.paraPostSysUserLocal, arrParam);
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// 结果为空表示网络不通；否则按getSuccess分别回调onSuccess或onFail
		if (callBack != null) {
			if (result == null) {
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_LOCAL);
			} else if (result.getSuccess()) {
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_LOCAL, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_LOCAL, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
