/*
 * Resets the password for a mobile number by sending the new password and an SMS verify code to
 * the "PostSysResetPassord" method. A loading dialog opens in onPreExecute on the UI thread, and
 * the signed request runs in doInBackground. onPostExecute reports the result to the callback
 * under METHOD_POST_SYS_RESET_PASSWORD and then closes the dialog on every path. On success the
 * cached user is refreshed before onSuccess runs.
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

public class PostSysResetPassordTask extends AsyncTask<Void, Void, MciResult> {

	private TaskCallBack callBack;
	private Context context;
	private String mobiCode;
	private String password;
	private String verifyCode;

	public PostSysResetPassordTask(Context context, TaskCallBack callBack, String mobiCode, String password, String verifyCode)
	{
		this.context = context;
		this.callBack = callBack;
		this.mobiCode = mobiCode;
		this.password = password;
		this.verifyCode = verifyCode;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		KLApplication.ShowDialog(context, context.getResources().getString(R.string.get_site_join_loading));
	}
	
	@Override
	protected MciResult doInBackground(Void... valueParam) {
		
		// Sent in the order mobile number, new password, verify code, alongside
		// TaskParam.paraPostSysResetPassword; reordering changes what the server receives.
		Object[] params = new Object[] { mobiCode, password , verifyCode};

		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);

		// The signature also works with no cached user, who signs with FUID "0" and an empty
		// password. For example, a cached user with FUID 57 signs with "57" and that user's stored
		// password.
		return mService.getResult("v10",
				"PostSysResetPassord",
				KLApplication.getInstance().getSignatureInstence(
 						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getUserInfo().getFUID() : 0),
 						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()), null,
				TaskParam.paraPostSysResetPassword, params);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// A null result goes to onNoWeb. A successful result refreshes the user and then goes to
		// onSuccess with its content. Otherwise the server message goes to onFail.
		if (result == null) {
			callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_RESET_PASSWORD);
		} else {
			if (result.getSuccess()) {
				// 刷新当前账户信息
				UserUtil.refreshCurrentUser();
				
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_RESET_PASSWORD, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_RESET_PASSWORD, result.getMsg());
			}
		}
		// Placed after the branch so the dialog from onPreExecute closes for no-network, success
		// and failure alike.
		KLApplication.DialogDismiss();
	}
}
