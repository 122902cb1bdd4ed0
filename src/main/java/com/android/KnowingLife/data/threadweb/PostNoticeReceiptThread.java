/*
 * Sends a read receipt for one notice on the thread that executes run and reports through the
 * inherited callback. Only the notice id is sent, and no result type is given to WebHttpService. A
 * null result or an unsuccessful reply goes to onFailed; only a successful reply reaches
 * onSuccecss.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

/**
 * 提交通告回执（已读）。
 */
public class PostNoticeReceiptThread extends BaseWebThread implements Runnable {

	private String nid;

	public PostNoticeReceiptThread(WebThreadCallBackInterface callback, String nid) {
		this.callback = callback;
		this.nid = nid;
	}

	@Override
	public void run() {
		// A single value, matching TaskParam.paraPostNoticeReceipt.
		Object[] paramValue = new Object[] { nid };
		// Null types: only success or failure matters for a receipt.
		WebHttpService mService = new WebHttpService(null, null);
		// 未登录时以用户id 0和空密码签名
		MciResult mResult = mService.getResult(
				"v10",
				"PostNoticeReceipt",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				KLApplication.getInstance().getMobileParamInstence(),
				TaskParam.paraPostNoticeReceipt, paramValue);
		callBack(mResult);
	}

	private void callBack(MciResult mResult) {
		// 网络不通时以null回调onFailed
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
