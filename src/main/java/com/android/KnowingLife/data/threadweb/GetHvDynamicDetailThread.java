/*
 * Requests one dynamic-detail record by ID from GetHvDynamicDetail and hands the result to the
 * callback. onSuccecss is called on success, onFailed with null when nothing returned, and
 * onFailed with the result otherwise.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciHvDynamicDetail;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetHvDynamicDetailThread extends BaseWebThread implements Runnable{
	
	private String noticeID;

	public GetHvDynamicDetailThread(WebThreadCallBackInterface cb, String noticeID){
		this.noticeID = noticeID;
		this.callback = cb;
	}

	@Override
	public void run() {
		
		// The Gson TypeToken captures MciHvDynamicDetail as a runtime Type, and it is passed as
		// both WebHttpService type arguments. An anonymous subclass is needed because generic
		// types are otherwise erased.
		Type zipType = new TypeToken<MciHvDynamicDetail>() {
		}.getType();		
		
		Object[] paramValue = { noticeID };
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// Anonymous users sign with ID 0 and an empty password.
		MciResult mResult = mService.getResult("v10","GetHvDynamicDetail" , KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getUserInfo()!=null?UserUtil.getFUID():0), UserUtil.getUserInfo()==null?"":UserUtil.getUserInfo().getPassword()),
				KLApplication.getInstance().getMobileParamInstence(), TaskParam.paraGetDynamicDetail, paramValue);
		callBack(mResult);
		
	}
	private void callBack(MciResult mResult)
	{
		if (mResult == null) {
			
			callback.onFailed(null);
		}
		else if (mResult.getSuccess()){
			
			callback.onSuccecss(mResult);
		}
		else
			callback.onFailed(mResult);
		
	}
}
