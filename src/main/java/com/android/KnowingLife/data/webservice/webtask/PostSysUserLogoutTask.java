/*
 * Logs the current user out through the "PostSysUserLogout" method. onPreExecute opens a loading
 * dialog. doInBackground sends a signed request with no parameter values but with the mobile
 * parameter object. onPostExecute reports the result under METHOD_POST_SYS_USER_LOGOUT, refreshes
 * the cached user on success and closes the dialog.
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

public class PostSysUserLogoutTask extends AsyncTask<Void, Void, MciResult> {

	private TaskCallBack callBack;
	private Context context;

	public PostSysUserLogoutTask(Context context, TaskCallBack callBack)
	{
		this.context = context;
		this.callBack = callBack;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		KLApplication.ShowDialog(context, context.getResources().getString(R.string.get_site_join_loading));
	}
	
	@Override
	protected MciResult doInBackground(Void... valueParam) {
		
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);

		// Unlike the other account tasks, this call passes getMobileParamInstence in the fourth
		// argument and null instead of a value array. With no cached user it signs with FUID "0"
		// and an empty password; a user with FUID 12 signs with "12".
		return mService.getResult("v10",
				"PostSysUserLogout",
				KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getUserInfo() == null ? 0 : UserUtil.getUserInfo().getFUID()), 
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()), 
						KLApplication.getInstance().getMobileParamInstence(),
				TaskParam.paraPostSysUserLogout, null);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// A null result goes to onNoWeb. A successful one refreshes the user and then calls
		// onSuccess. A failed one passes the server message to onFail.
		if (result == null) {
			callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_LOGOUT);
		} else {
			if (result.getSuccess()) {
				// 刷新当前账户信息
				UserUtil.refreshCurrentUser();
				
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_LOGOUT, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_LOGOUT, result.getMsg());
			}
		}
		// Outside the branch, so the loading dialog closes whatever the outcome.
		KLApplication.DialogDismiss();
	}
}
