/*
 * Downloads a site's special and notice list incrementally. run reads the site's last fetch time
 * from the local database and sends it with the column, ordering and page size to
 * GetSpecialAndNoticeList. On success, it stores the time the server returns before calling
 * onSuccecss. A failure leaves the stored time untouched, so the next run asks again from the same
 * point.
 */
package com.android.KnowingLife.data.threadweb;

import android.util.Log;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeAndSpecialList;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetMediaNoticeListThread extends BaseWebThread implements Runnable{

	private String siteCode;
	private String columnId;
	private int orderType;
	private int pageSize;
	
	public GetMediaNoticeListThread(WebThreadCallBackInterface callback,
			String siteCode,
			String columnId,
			int orderType,
			int pageSize) {
		this.siteCode = siteCode;
		this.columnId = columnId;
		this.orderType = orderType;
		this.pageSize = pageSize;
		
		this.callback = callback;
	
	}
	@Override
	public void run() {
		
		//取上次更新时间
		String lastGetTime = new DBService().getMidiaNoticeLastUpDateTime(this.siteCode);
		
		// When no time is stored yet, for example on a site's first load, an empty string is sent
		// instead of null.
		if(lastGetTime == null){
			lastGetTime = "";
		}
		Type zipType = new TypeToken<MciMediaNoticeAndSpecialList>(){}.getType();
		 
	    Object[] paramValue = {siteCode,columnId,orderType,pageSize,lastGetTime};
	    WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10","GetSpecialAndNoticeList" , KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getUserInfo()!=null?UserUtil.getFUID():0), UserUtil.getUserInfo()==null?"":UserUtil.getUserInfo().getPassword()),
				KLApplication.getInstance().getMobileParamInstence(), TaskParam.paraGetSpecialAndNoticeList, paramValue);
		callBack(mResult);
	}
	private void callBack(MciResult mResult)
	{
		if (mResult == null) {
			
			callback.onFailed(mResult);
		}
		else if (mResult.getSuccess()){
			Log.e("GetMediaNoticeListThread", mResult.getMsg());
			// Only the text before the first comma of the success message is saved as the new
			// update time. For a message "x,y", the saved value is "x", and a message without a
			// comma is saved whole.
			String[] dateAndtime = mResult.getMsg().split(",");
			new DBService().setMidiaNoticeLastUpDateTime(this.siteCode, dateAndtime[0]);
			callback.onSuccecss(mResult);
		}
		else
			callback.onFailed(mResult);
		
	}
}
