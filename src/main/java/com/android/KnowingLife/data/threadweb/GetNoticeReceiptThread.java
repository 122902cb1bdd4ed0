/*
 * Fetches one page of receipts for a notice and reports through the inherited callback on the
 * thread that executes run. The caller chooses the page size and passes lastBackTime as the
 * cursor, and each request sends the notice id first. The reply is typed as a list of
 * MciMediaReceipt; a null result or an unsuccessful reply goes to onFailed, and only a successful
 * one reaches onSuccecss.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciMediaReceipt;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取通告的回执列表，从lastBackTime之后分页获取。
 */
public class GetNoticeReceiptThread extends BaseWebThread implements Runnable {

	private String nid;
	private int pageSize;
	/**
	 * Cursor taken from the previous page, sent unchanged as the third value.
	 */
	private String lastBackTime;

	public GetNoticeReceiptThread(WebThreadCallBackInterface callback, String nid, int pageSize, String lastBackTime) {
		this.callback = callback;
		this.nid = nid;
		this.pageSize = pageSize;
		this.lastBackTime = lastBackTime;
	}

	@Override
	public void run() {
		// Order must match TaskParam.paraGetNoticeReceipt: notice id, page size, last back time.
		Object[] paramValue = new Object[] { nid, pageSize, lastBackTime };
		// The anonymous TypeToken keeps the List element type at runtime.
		Type type = new TypeToken<List<MciMediaReceipt>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(type, type);
		// 未登录时以用户id 0和空密码签名
		MciResult mResult = mService.getResult(
				"v10",
				"GetNoticeReceipt",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				KLApplication.getInstance().getMobileParamInstence(),
				TaskParam.paraGetNoticeReceipt, paramValue);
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
