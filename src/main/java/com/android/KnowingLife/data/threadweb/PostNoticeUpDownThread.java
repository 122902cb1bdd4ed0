/*
 * Records an up or down vote on a notice on the thread that executes run and reports through the
 * inherited callback. The notice id and the direction chosen by the page are sent as two values,
 * and direction is not checked here. A null result or an unsuccessful reply goes to onFailed; only
 * a successful reply reaches onSuccecss.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

/**
 * 顶/踩通告，direction由页面给出。
 */
public class PostNoticeUpDownThread extends BaseWebThread implements Runnable {

	private String nid;
	/**
	 * Passed through unchanged; this class does not define which number means up.
	 */
	private int direction;

	public PostNoticeUpDownThread(WebThreadCallBackInterface callback, String nid, int direction) {
		this.callback = callback;
		this.nid = nid;
		this.direction = direction;
	}

	@Override
	public void run() {
		// Order must match TaskParam.paraPostNoticeUpDown: notice id, then direction.
		Object[] paramValue = new Object[] { nid, direction };
		WebHttpService mService = new WebHttpService(null, null);
		// 未登录时以用户id 0和空密码签名
		MciResult mResult = mService.getResult(
				"v10",
				"PostNoticeUpDown",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				KLApplication.getInstance().getMobileParamInstence(),
				TaskParam.paraPostNoticeUpDown, paramValue);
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
