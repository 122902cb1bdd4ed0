/*
 * Fetches the details of one user message by id from the GetSysSingleUserMessage web method while
 * a loading dialog is shown. onPreExecute opens the dialog on the UI thread. doInBackground sends
 * the id, signed with the logged-in user's credentials, and parses the reply as an MciUserMessage.
 * onPostExecute reports null as onNoWeb, success as onSuccess with the message and anything else
 * as onFail, then closes the dialog.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciUserMessage;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 获取单条用户消息的详情
 */
public class GetSysSingleUserMessageTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack mTaskCallBack;
	private Context mContext;
	/**
	 * Id of the message whose details are requested; it is the only request value.
	 */
	private String mid;
	
	public GetSysSingleUserMessageTask(Context context, TaskCallBack mTaskCallBack,String mid) {
		this.mContext = context;
		this.mTaskCallBack = mTaskCallBack;
		this.mid = mid;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before the request, using the get_site_join_loading string as the
		// dialog text.
		KLApplication.ShowDialog(mContext, mContext.getResources().getString(R.string.get_site_join_loading));
	}
	@Override
	protected MciResult doInBackground(Void... param){
		Object[] arrParams = {mid};
		Type zipType = new TypeToken<MciUserMessage>() {}.getType();
		WebHttpService mService = new WebHttpService(zipType,zipType);
		// getUserInfo() is used without a null check, so the task needs a logged-in user;
		// otherwise the worker thread throws a NullPointerException.
		return mService.getResult("v10", "GetSysSingleUserMessage", KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getFUID()),UserUtil.getUserInfo().getPassword()), null, TaskParam.paraSingleUserMessage, arrParams);	
	}
	
	@Override
	protected void onPostExecute(MciResult result) {
		if(mTaskCallBack!=null){
			if(result == null){
				mTaskCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_SINGLE_USER_MESSAGE);
			}else{
				if (result.getSuccess()){
					mTaskCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_SINGLE_USER_MESSAGE, result.getContent());
				}else{
					mTaskCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_SINGLE_USER_MESSAGE, result.getMsg());
				}
			}		
			super.onPostExecute(result);
			// The dialog is closed after the callback has handled the result.
			KLApplication.DialogDismiss();
		}
	}
}
