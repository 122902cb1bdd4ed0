/*
 * Fetches one notice's audit detail from the web service on the calling thread and reports the
 * outcome through the callback. onFailed receives null when no result came back, and receives the
 * result itself when the server reports failure.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

public class GetAuditNoticeDetailThread extends BaseWebThread implements Runnable{
		
	private String noticeID;

	public GetAuditNoticeDetailThread(WebThreadCallBackInterface cb, String noticeID){
		this.noticeID=noticeID;
		this.callback = cb;
	}
	@Override
	public void run() {
		
		Object[] paramValue = { noticeID };
		WebHttpService mService = new WebHttpService(null, null);
		// When no user info exists, the signature uses ID 0 and an empty password. The parameter
		// names come from paraGetNoticeBody, which the notice-body request also uses.
		MciResult mResult = mService.getResult("v10","GetAuditNoticeDetail" ,KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getUserInfo()!=null?UserUtil.getFUID():0), UserUtil.getUserInfo()==null?"":UserUtil.getUserInfo().getPassword()),
				KLApplication.getInstance().getMobileParamInstence(), TaskParam.paraGetNoticeBody, paramValue);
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
