/*
 * Adds or removes a notice from the user's collection on the thread that executes run and reports
 * through the inherited callback. The notice id and mode are sent as two values, and mode is
 * forwarded without checking that it is 1 or 2. A null result or an unsuccessful reply goes to
 * onFailed; only a successful reply reaches onSuccecss.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

/**
 * 收藏（mode 1）或取消收藏（mode 2）通告。
 */
public class PostNoticeCollectThread extends BaseWebThread implements Runnable {

	private String nid;
	/**
	 * Sent as given; values other than 1 or 2 are not rejected here.
	 */
	private int mode;

	public PostNoticeCollectThread(WebThreadCallBackInterface callback, String nid, int mode) {
		this.callback = callback;
		this.nid = nid;
		this.mode = mode;
	}

	@Override
	public void run() {
		// Order must match TaskParam.paraPostNoticeCollect: notice id, then mode.
		Object[] paramValue = new Object[] { nid, mode };
		WebHttpService mService = new WebHttpService(null, null);
		// 未登录时以用户id 0和空密码签名
		MciResult mResult = mService.getResult(
				"v10",
				"PostNoticeCollect",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				KLApplication.getInstance().getMobileParamInstence(),
				TaskParam.paraPostNoticeCollect, paramValue);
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
