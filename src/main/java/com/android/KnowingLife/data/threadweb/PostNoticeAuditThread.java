/*
 * Submits an audit decision for one notice through the PostNoticeAudit remote method and reports
 * the outcome to the callback. run sends the notice id, the op code and the remark as positional
 * parameters. Unlike the list threads, it builds WebHttpService with null for both types, so only
 * the success flag drives callBack.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.ServiceInterface;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

public class PostNoticeAuditThread extends BaseWebThread implements Runnable {

	private String nid;
	private int op;
	private String remark;

	public PostNoticeAuditThread(WebThreadCallBackInterface resultCallback,
			String nid, int op, String remark) {
		this.callback = resultCallback;
		this.nid = nid;
		this.op = op;
		this.remark = remark;
	}

	@Override
	public void run() {
		WebHttpService mService = new WebHttpService(null, null);
		Object[] paramValue = new Object[] { nid, op, remark };

		// Requires a logged-in user: the FUID and user info are read without the empty-string
		// fallbacks used by GetNoticeListUpThread.
		MciResult mResult = mService.getResult(
				"v10",
				ServiceInterface.POST_NOTICE_AUDIT, KLApplication
						.getInstance().getSignatureInstence(
								Integer.toString(UserUtil.getFUID()),
								UserUtil.getUserInfo().getPassword()),
				KLApplication.getInstance().getMobileParamInstence(),
				TaskParam.paraPostNoticeAudit, paramValue);

		callBack(mResult);
	}

	private void callBack(MciResult mResult) {
		// A null result reaches onFailed as null; otherwise the success flag picks the callback.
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
