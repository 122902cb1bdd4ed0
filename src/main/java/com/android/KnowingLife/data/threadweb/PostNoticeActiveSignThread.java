/*
 * Signs the current user up for an event on the thread that executes run and reports through the
 * inherited callback. The notice id, name, mobile number and chosen items go as four positional
 * values, and no result type is given. The user id comes from UserUtil.getFUID with no logged-in
 * check, while the password falls back to an empty string when no user info exists.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.ServiceInterface;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.List;

/**
 * 活动报名：nid 活动文章id，name 姓名，mobiCode 手机号，items 选择的报名项
 */
public class PostNoticeActiveSignThread extends BaseWebThread implements Runnable {

	private String nid;
	private String name;
	private String mobiCode;
	/**
	 * Wildcard list passed as one value; its element type is left to the caller and the request
	 * layer.
	 */
	private List<?> items;

	public PostNoticeActiveSignThread(WebThreadCallBackInterface resultCallback,
			String nid, String name, String mobiCode, List<?> items) {
		this.callback = resultCallback;
		this.nid = nid;
		this.name = name;
		this.mobiCode = mobiCode;
		this.items = items;
	}

	@Override
	public void run() {
		WebHttpService mService = new WebHttpService(null, null);
		// Order must match TaskParam.paraPostNoticeActiveSign: notice id, name, mobile, items.
		Object[] paramValue = new Object[] { nid, name, mobiCode, items };

		MciResult mResult = mService.getResult(
				"v10",
				ServiceInterface.METHOD_POST_NOTICE_ACTIVESIGN, KLApplication
						.getInstance().getSignatureInstence(
								Integer.toString(UserUtil.getFUID()),
								UserUtil.getUserInfo() == null ? ""
										: UserUtil.getUserInfo().getPassword()),
				KLApplication.getInstance().getMobileParamInstence(),
				TaskParam.paraPostNoticeActiveSign, paramValue);

		callBack(mResult);
	}

	private void callBack(MciResult mResult) {
		// A null result goes to onFailed as null; otherwise the reply's success flag picks the
		// callback.
		if (null == mResult) {
			callback.onFailed(null);
		} else {
			if (mResult.getSuccess()) {
				callback.onSuccecss(mResult);
			} else {
				callback.onFailed(mResult);
			}
		}
	}

}
