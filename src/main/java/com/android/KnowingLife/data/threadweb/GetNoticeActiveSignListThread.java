/*
 * Fetches one page of sign-ups for an event notice and reports through the inherited callback on
 * the thread that executes run. The request carries the notice id, the page size and lastSignTime,
 * which marks where the previous page ended. The user id comes from UserUtil.getFUID with no
 * logged-in check; only the password falls back to an empty string.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeActiveSign;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.ServiceInterface;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取活动报名列表，按报名时间翻页，内容为 List<MciMediaNoticeActiveSign>
 */
public class GetNoticeActiveSignListThread extends BaseWebThread implements Runnable {

	private String nid;
	private int pageSize;
	/**
	 * Time-based cursor for paging, sent as given, so a null here is passed straight into the
	 * request.
	 */
	private String lastSignTime;

	public GetNoticeActiveSignListThread(WebThreadCallBackInterface cb, String nid,
			int pageSize, String lastSignTime) {
		this.callback = cb;
		this.nid = nid;
		this.pageSize = pageSize;
		this.lastSignTime = lastSignTime;
	}

	@Override
	public void run() {
		Type zipType = new TypeToken<List<MciMediaNoticeActiveSign>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// Values are positional and must follow the order of the names in
		// TaskParam.paraGetNoticeActiveSignList: notice id, page size, last sign time.
		Object[] paramValue = new Object[] { nid, pageSize, lastSignTime };
		MciResult mResult = mService.getResult("v10",
				ServiceInterface.METHOD_GET_NOTICEACTIVE_SIGNLIST,
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo() == null ? ""
								: UserUtil.getUserInfo().getPassword()),
				KLApplication.getInstance().getMobileParamInstence(),
				TaskParam.paraGetNoticeActiveSignList, paramValue);
		callBack(mResult);
	}

	private void callBack(MciResult mResult) {
		// A null result is forwarded as null, so onFailed has to cope with a null argument.
		if (mResult == null) {
			callback.onFailed(mResult);
		} else if (mResult.getSuccess()) {
			callback.onSuccecss(mResult);
		} else
			callback.onFailed(mResult);
	}
}
