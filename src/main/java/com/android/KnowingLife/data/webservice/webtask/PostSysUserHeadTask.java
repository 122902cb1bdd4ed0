/*
 * Sends the single string held in data to the "PostSysUserHead" method for the signed-in user.
 * onPreExecute opens a loading dialog and doInBackground makes the signed request. onPostExecute
 * reports to the callback under METHOD_POST_SYS_USER_HEAD, refreshes the cached user on success
 * and closes the dialog.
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

public class PostSysUserHeadTask extends AsyncTask<String, Void, MciResult> {

	private TaskCallBack callBack;
	private Context context;
	/**
	 * The only value sent. Any strings passed to execute are not read.
	 */
	private String data;

	public PostSysUserHeadTask(Context context, TaskCallBack callBack, String data)
	{
		this.context = context;
		this.callBack = callBack;
		this.data = data;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		KLApplication.ShowDialog(context, context.getResources().getString(R.string.get_site_join_loading));
	}
	
	@Override
	protected MciResult doInBackground(String... valueParam) {
		
		// A one-element array paired with TaskParam.paraPostSysUserHead.
		Object[] params = new Object[] { data };

		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);

		// Signing reads getUserInfo().getPassword() without a null check, so the task expects a
		// cached user.
		return mService.getResult("v10",
				"PostSysUserHead",
				KLApplication
						.getInstance()
						.getSignatureInstence(
								Integer.toString(UserUtil.getFUID()),
								UserUtil.getUserInfo().getPassword()), null,
				TaskParam.paraPostSysUserHead, params);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// A null MciResult goes to onNoWeb. Otherwise the success flag chooses between onSuccess
		// with the content, after a user refresh, and onFail with the message.
		if (result == null) {
			callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_HEAD);
		} else {
			if (result.getSuccess()) {
				// 刷新当前账户信息
				UserUtil.refreshCurrentUser();
				
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_HEAD, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_HEAD, result.getMsg());
			}
		}
		// Unconditional, so every path closes the dialog opened in onPreExecute.
		KLApplication.DialogDismiss();
	}
}
