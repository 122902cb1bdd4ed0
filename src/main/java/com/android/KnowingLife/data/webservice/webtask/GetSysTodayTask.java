/*
 * Fetches today's task list for the logged-in user from the GetSysTodayTask web method while a
 * loading dialog is shown. onPreExecute opens the dialog. doInBackground sends no argument values
 * and parses the reply as a list of MciUserTaskInfo. onPostExecute reports null as onNoWeb,
 * success as onSuccess with the list and anything else as onFail with the server message, then
 * closes the dialog.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciUserTaskInfo;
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
 * 获取今日任务信息
 */
public class GetSysTodayTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack mTaskCallBack;
	private Context context;
	
	public GetSysTodayTask(TaskCallBack mTaskCallBack,Context context){
		this.mTaskCallBack = mTaskCallBack;
		this.context = context;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Shown on the UI thread before doInBackground, so it covers the whole request.
		KLApplication.ShowDialog(context, context.getResources().getString(R.string.get_site_join_loading));
	}
	@Override
	protected MciResult doInBackground(Void... params) {
		Type zipType = new TypeToken<List<MciUserTaskInfo>>() {}.getType();
		WebHttpService mService = new WebHttpService(zipType,zipType);
		// The user id and getUserInfo() are read without a check, so a user must be logged in;
		// otherwise the worker thread throws a NullPointerException.
		return	mService.getResult("v10", "GetSysTodayTask", KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getFUID()),UserUtil.getUserInfo().getPassword()), null, TaskParam.paraGetSysTodayTask, null);	
	}
	protected void onPostExecute(MciResult result) {
		if(mTaskCallBack!=null){
			if(result == null){
				mTaskCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_TODAY_TASK);
			}else{
				if (result.getSuccess()){
					mTaskCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_TODAY_TASK, result.getContent());
				}else{
					mTaskCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_TODAY_TASK, result.getMsg());
				}
			}
			// The dialog is closed only after one of the three callbacks has run.
			KLApplication.DialogDismiss();
			super.onPostExecute(result);
		}
	}	
}
