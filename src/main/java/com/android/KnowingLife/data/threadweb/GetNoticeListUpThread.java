/*
 * Requests the next batch of combined special-column and notice rows from the
 * GetSpecialAndNoticeListUp remote method and reports the outcome through the inherited callback
 * field. run first builds the positional parameter array, using a fixed page size of 20. It then
 * signs the request with the current user's id and password and calls WebHttpService.getResult
 * synchronously. Last, it hands the MciResult to callBack, which chooses onSuccecss or onFailed.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeAndSpecialRow;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.ServiceInterface;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GetNoticeListUpThread extends BaseWebThread implements Runnable {

	private String siteCode;
	private String cid;
	private List<String> headTopIds;
	private String lastGetTime;
	private int orderType;

	public GetNoticeListUpThread(WebThreadCallBackInterface callback,
								String siteCode, String cid, int orderType, List<String> headTopIds, String lastGetTime) {
		this.callback = callback;
		this.orderType = orderType;
		this.siteCode = siteCode;
		this.cid = cid;
		this.headTopIds = headTopIds;
		this.lastGetTime = lastGetTime;
	}

	@Override
	public void run() {
		Type type = new TypeToken<List<MciMediaNoticeAndSpecialRow>>() {
		}.getType();
		// A null list is swapped for an empty one so the fourth positional parameter is always a
		// list; a caller with no head-top ids sends an empty list rather than null.
		if (headTopIds == null) {
			headTopIds = new ArrayList<String>();
		}
		// 20 = page size
		Object[] paramValue = new Object[] {
				siteCode, cid,
				orderType, headTopIds,
				20, lastGetTime };
		WebHttpService mService = new WebHttpService(type,
				type);
		// Guests still get a signature: a FUID of 0 becomes the empty id and missing user info
		// becomes the empty password, so this call needs no logged-in user to build its own
		// arguments.
		MciResult mResult = mService.getResult(
				"v10",
				ServiceInterface.METHOD_SPECIAL_AND_NOTICE_LIST_UP,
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
				TaskParam.paraGetNoticeListUp, paramValue);
		callBack(mResult);

	}

	/**
	 * A null result goes to onFailed as null; otherwise the result's success flag alone decides
	 * which callback fires.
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
