/*
 * Fetches the cover promotion item for one position name from the GetCoverPopularize web method on
 * a worker thread and reports it to a callback on the UI thread. doInBackground signs the request
 * with the current user's id and password, or with 0 and an empty password when there is no user
 * info, and parses the reply as an MciFaceAdItem. onPostExecute sends a null reply to onNoWeb, a
 * successful one to onSuccess with its content, and any other to onFail with the server message.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciFaceAdItem;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 获取启动封面推广图片.
 */
public class GetCoverPopularizeTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack mTaskCallBack;
	private Context context;
	private String posName;
	
	public GetCoverPopularizeTask(TaskCallBack mTaskCallBack,Context context,String posName){
		this.mTaskCallBack = mTaskCallBack;
		this.context = context;
		this.posName = posName;
	}
	@Override
	protected MciResult doInBackground(Void... pa) {
		// The position name is the only request value and is passed next to
		// TaskParam.paraGetCoverPopularize.
		Object[] arrParams = {posName};
		Type zipType = new TypeToken<MciFaceAdItem>() {}.getType();
		WebHttpService mService = new WebHttpService(zipType,zipType);
		return mService.getResult("v10", "GetCoverPopularize", KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getUserInfo()!=null?UserUtil.getUserInfo().getFUID():0),UserUtil.getUserInfo()==null?"":UserUtil.getUserInfo().getPassword()), null, TaskParam.paraGetCoverPopularize, arrParams);	
	}
	protected void onPostExecute(MciResult result) {
		// With a null callback the result is dropped and nothing is reported.
		if(mTaskCallBack!=null){
			if(result == null){
				mTaskCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_COVER_POPULARIZE);
			}else{
				if (result.getSuccess()){
					mTaskCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_COVER_POPULARIZE, result.getContent());
				}else{
					mTaskCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_COVER_POPULARIZE, result.getMsg());
				}
			}		
			super.onPostExecute(result);
		}
	}
	
}
