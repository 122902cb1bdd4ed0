/*
 * Binds a mobile number to the current account by sending it with a verify code to the
 * "PostSysUserBind" method. The lifecycle matches the other account tasks: a loading dialog in
 * onPreExecute, then the signed call in doInBackground. onPostExecute then dispatches to the
 * callback under METHOD_POST_SYS_USER_BIND, refreshes the cached user on success and closes the
 * dialog.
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

public class PostSysUserBindTask extends AsyncTask<Void, Void, MciResult> {

	private TaskCallBack callBack;
	private Context context;
	private String verifyCode;
	private String mobiCode;

	public PostSysUserBindTask(Context context, TaskCallBack callBack, String mobiCode, String verifyCode)
	{
		this.context = context;
		this.callBack = callBack;
		this.mobiCode = mobiCode;
		this.verifyCode = verifyCode;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		KLApplication.ShowDialog(context, context.getResources().getString(R.string.get_site_join_loading));
	}
	
	@Override
	protected MciResult doInBackground(Void... valueParam) {
		
		// Order is mobile number then verify code, matched against TaskParam.paraPostSysUserBind
		// inside getResult.
		Object[] params = new Object[] { mobiCode, verifyCode };

		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);

		// Signing reads getUserInfo().getPassword() directly, so a cached user must exist when
		// this task executes.
		return mService.getResult("v10",
				"PostSysUserBind",
				KLApplication
						.getInstance()
						.getSignatureInstence(
								Integer.toString(UserUtil.getFUID()),
								UserUtil.getUserInfo().getPassword()), null,
				TaskParam.paraPostSysUserBind, params);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// Three outcomes: no result means onNoWeb, success means a user refresh followed by
		// onSuccess with the content, and anything else means onFail with the server message.
		if (result == null) {
			callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_BIND);
		} else {
			if (result.getSuccess()) {
				// 刷新当前账户信息
				UserUtil.refreshCurrentUser();
				
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_BIND, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_BIND, result.getMsg());
			}
		}
		// Runs after every branch, so the dialog opened in onPreExecute is always closed once a
		// result arrives.
		KLApplication.DialogDismiss();
	}
}
