/*
 * Fetches one page of a special column's notices through the GetSpecialNotices remote method, with
 * the result content typed as a single MciMediaSpeicalNoticeModel rather than a list. The
 * constructor stores the ssid, sort order and paging values. run sends them in a fixed order and
 * signs with the current user, using an empty id or password when the FUID is 0 or no user info
 * exists. It then passes the MciResult to callBack.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciMediaSpeicalNoticeModel;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.ServiceInterface;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetSpecialNoticesThread extends BaseWebThread implements Runnable {

	private String ssid;
	private int orderType;
	private int page;
	private int pageSize;

	public GetSpecialNoticesThread(WebThreadCallBackInterface callback,
			String ssid, int orderType, int page, int pageSize) {
		this.callback = callback;
		this.ssid = ssid;
		this.orderType = orderType;
		this.page = page;
		this.pageSize = pageSize;

	}

	@Override
	public void run() {
		Type type = new TypeToken<MciMediaSpeicalNoticeModel>() {
		}.getType();
		// The values are positional and go alongside TaskParam.paraGetSpecialNotices in this fixed
		// order; page and pageSize are sent exactly as given, with no bounds check.
		Object[] paramValue = new Object[] {
				ssid, orderType, page, pageSize };
		WebHttpService mService = new WebHttpService(type,
				type);
		MciResult mResult = mService.getResult(
				"v10",
				ServiceInterface.GET_SPECIAL_NOTICES,
				KLApplication
						.getInstance()
						.getSignatureInstence(
								UserUtil.getFUID() == 0 ? ""
										: Integer
												.toString(UserUtil
														.getFUID()),
								UserUtil.getUserInfo() == null ? "" : UserUtil
										.getUserInfo().getPassword()),
				KLApplication.getInstance().getMobileParamInstence(),
				TaskParam.paraGetSpecialNotices, paramValue);
		callBack(mResult);

	}

	/**
	 * A null result reaches onFailed as null; otherwise the success flag picks onSuccecss or
	 * onFailed.
	 */
	private void callBack(MciResult mResult) {
		if (null == mResult) {
			callback.onFailed(mResult);
		} else {

			if (mResult.getSuccess()) {
				callback.onSuccecss(mResult);
			} else {
				callback.onFailed(mResult);
			}
		}
	}

}
