/*
 * Posts a remark on a notice, optionally as a reply, on the thread that executes run and reports
 * through the inherited callback. Five values go in a fixed order, including the replied-to remark
 * and author and a flag for owner-only visibility. A null result or an unsuccessful reply goes to
 * onFailed; only a successful reply reaches onSuccecss.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

/**
 * 发表通告评论；replyNrid、replyUid为所回复的评论及其作者。
 */
public class PostNoticeRemarkThread extends BaseWebThread implements Runnable {

	private String nid;
	private String replyNrid;
	private int replyUid;
	private String remark;
	/**
	 * Sent as a boolean value; what the server does with it is not decided here.
	 */
	private boolean isOwnerVisible;

	public PostNoticeRemarkThread(WebThreadCallBackInterface callback, String nid, String replyNrid, int replyUid, String remark, boolean isOwnerVisible) {
		this.callback = callback;
		this.nid = nid;
		this.replyNrid = replyNrid;
		this.replyUid = replyUid;
		this.remark = remark;
		this.isOwnerVisible = isOwnerVisible;
	}

	@Override
	public void run() {
		// Order must match TaskParam.paraPostNoticeRemark: notice id, reply remark id, reply user
		// id, text, visibility flag.
		Object[] paramValue = new Object[] { nid, replyNrid, replyUid, remark, isOwnerVisible };
		WebHttpService mService = new WebHttpService(null, null);
		// 未登录时以用户id 0和空密码签名
		MciResult mResult = mService.getResult(
				"v10",
				"PostNoticeRemark",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				KLApplication.getInstance().getMobileParamInstence(),
				TaskParam.paraPostNoticeRemark, paramValue);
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
