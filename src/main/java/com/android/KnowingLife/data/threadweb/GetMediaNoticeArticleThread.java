/*
 * Fetches a notice's article text by ID and reports through the callback. The type given at
 * construction selects the server method, while the argument and the paraGetNoticeBody parameter
 * names stay the same for both methods.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

public class GetMediaNoticeArticleThread extends BaseWebThread implements Runnable{
		
	private String noticeID;
	private int type;
	/*
	 * type: 2 审核公告，其他值 普通公告
	 */
	public GetMediaNoticeArticleThread(WebThreadCallBackInterface cb, String noticeID,int type){
		this.noticeID=noticeID;
		this.callback = cb;
		this.type = type;
		
	}
	@Override
	public void run() {
		
		Object[] paramValue = { noticeID };
		WebHttpService mService = new WebHttpService(null, null);
		// Only 2 routes to GetAuditNoticeDetail, so a type of 3 or 0 calls GetNoticeBody. Without
		// user info, the signature falls back to ID 0 and an empty password.
		MciResult mResult = mService.getResult("v10",type==2?"GetAuditNoticeDetail":"GetNoticeBody" ,KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getUserInfo()!=null?UserUtil.getFUID():0), UserUtil.getUserInfo()==null?"":UserUtil.getUserInfo().getPassword()),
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
