/*
 * Sends an operation code and a name to the "PostSysUserOrgan" method for the signed-in user. A
 * loading dialog opens in onPreExecute, doInBackground makes the signed call, and onPostExecute
 * reports to the callback under METHOD_POST_SYS_USER_ORGAN. onPostExecute also refreshes the
 * cached user on success and then closes the dialog.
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

public class PostSysUserOrganTask extends AsyncTask<Void, Void, MciResult> {

	private TaskCallBack callBack;
	private Context context;
	/**
	 * Sent as an autoboxed Integer ahead of name.
	 */
	private int operate;
	private String name;

	public PostSysUserOrganTask(Context context, TaskCallBack callBack, int operate, String name)
	{
		this.context = context;
		this.callBack = callBack;
		this.operate = operate;
		this.name = name;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		KLApplication.ShowDialog(context, context.getResources().getString(R.string.get_site_join_loading));
	}
	
	@Override
	protected MciResult doInBackground(Void... valueParam) {
		
		// Order is operate then name, matched by getResult against TaskParam.paraPostSysUserOrgan.
		Object[] params = new Object[] { operate, name };

		// A String type token here, where the profile-field tasks use Object.
		Type zipType = new TypeToken<String>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);

		// The signature reads getUserInfo().getPassword() directly, so a cached user is required.
		return mService.getResult("v10",
				"PostSysUserOrgan",
				KLApplication
						.getInstance()
						.getSignatureInstence(
								Integer.toString(UserUtil.getFUID()),
								UserUtil.getUserInfo().getPassword()), null,
				TaskParam.paraPostSysUserOrgan, params);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// A null result goes to onNoWeb. Success refreshes the user and passes the content to
		// onSuccess, and failure passes the message to onFail.
		if (result == null) {
			callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_ORGAN);
		} else {
			if (result.getSuccess()) {
				// 刷新当前账户信息
				UserUtil.refreshCurrentUser();
				
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_ORGAN, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_ORGAN, result.getMsg());
			}
		}
		// Reached on every path, pairing the ShowDialog call in onPreExecute.
		KLApplication.DialogDismiss();
	}
}
