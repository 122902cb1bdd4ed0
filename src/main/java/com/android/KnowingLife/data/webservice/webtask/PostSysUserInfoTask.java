/*
 * Updates one field of the signed-in user's profile by sending a type code and a value to the
 * "PostSysUserInfo" method. A loading dialog opens in onPreExecute, the signed request runs in
 * doInBackground, and onPostExecute dispatches under METHOD_POST_SYS_USER_INFO and closes the
 * dialog. On success the cached user is refreshed before the callback runs.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PostSysUserInfoTask extends AsyncTask<Object, Void, MciResult> {

	private TaskCallBack callBack;
	private Context context;
	/**
	 * Boxed Integer, sent as the first request value and paired with value.
	 */
	private Integer type;
	private String value;

	/**
	 * Declared above the constructor, but it runs only after execute, by which time the
	 * constructor has already set context.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		KLApplication.ShowDialog(context, context.getResources().getString(R.string.get_site_join_loading));
	}
	
	public PostSysUserInfoTask(Context context, TaskCallBack callBack, Integer type, String value)
	{
		this.context = context;
		this.callBack = callBack;
		this.type = type;
		this.value = value;
	}
	
	@Override
	protected MciResult doInBackground(Object... valueParam) {
		
		// Order is type then value, handed to getResult with TaskParam.paraPostSysUserInfo.
		Object[] params = new Object[] { type, value };

		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);

		// Signing needs a cached user, because getUserInfo().getPassword() is read directly.
		return mService.getResult("v10",
				"PostSysUserInfo",
				KLApplication
						.getInstance()
						.getSignatureInstence(
								Integer.toString(UserUtil.getFUID()),
								UserUtil.getUserInfo().getPassword()), null,
				TaskParam.paraPostSysUserInfo, params);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// A null result means no MciResult came back, and it is reported through onNoWeb.
		if (result == null) {
			callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_INFO);
		} else {
			// On success, the cached account is refreshed before onSuccess; the callback writes the
			// changed field to the DB and refreshes it again.
			if (result.getSuccess()) {
				// 刷新当前账户信息
				UserUtil.refreshCurrentUser();
				
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_INFO, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_INFO, result.getMsg());
			}
		}
		// Closes the dialog for every outcome, including a null result.
		KLApplication.DialogDismiss();
	}
}
