/*
 * Fetches the join audit entries for the logged-in user from the GetSiteJoinAudit web method, with
 * a loading dialog shown for the duration. onPreExecute opens the dialog on the UI thread.
 * doInBackground then requests a list of MciSiteJoinAudit items and sends no argument values.
 * onPostExecute reports null as onNoWeb, success as onSuccess with the list and anything else as
 * onFail with the server message, then closes the dialog.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciSiteJoinAudit;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取新机构加入的审核信息
 */
public class GetSiteJoinAuditTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack mTaskCallBack;
	/**
	 * Used only to show the loading dialog and to read its text from resources.
	 */
	private Context mContext;
	
	public GetSiteJoinAuditTask(Context context, TaskCallBack mTaskCallBack) {
		this.mContext = context;
		this.mTaskCallBack = mTaskCallBack;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground starts, so the dialog stays up for the whole
		// request.
		KLApplication.ShowDialog(mContext, mContext.getResources().getString(R.string.get_site_join_loading));
	}
	@Override
	protected MciResult doInBackground(Void... param){
		Type zipType = new TypeToken<List<MciSiteJoinAudit>>() {}.getType();
		WebHttpService mService = new WebHttpService(zipType,zipType);
		// getUserInfo() is dereferenced without a check, so a user must be logged in when the task
		// runs; otherwise the worker thread throws a NullPointerException.
		return mService.getResult("v10", "GetSiteJoinAudit", KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getFUID()),UserUtil.getUserInfo().getPassword()), null, TaskParam.paraGetSiteJoinAudit, null);	
	}
	
	@Override
	protected void onPostExecute(MciResult result) {
		if(mTaskCallBack!=null){
			if(result == null){
				mTaskCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_JOIN_AUDIT);
			}else{
				if (result.getSuccess()){
					mTaskCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_JOIN_AUDIT, result.getContent());
				}else{
					mTaskCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_JOIN_AUDIT, result.getMsg());
				}
			}		
			super.onPostExecute(result);
			// The dialog is closed only after the callback has run.
			KLApplication.DialogDismiss();
		}
	}
}
