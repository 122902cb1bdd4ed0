/*
 * Publishes an article under a site column on the thread that executes run and reports through the
 * inherited callback. The site code, column id and body object are sent as three values in that
 * order, and no result type is given to WebHttpService. A null result or an unsuccessful reply
 * goes to onFailed; only a successful reply reaches onSuccecss.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeBody;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

/**
 * 在站点栏目下发布文章（标题、内容及图片）。
 */
public class PostMediaNoticeThread extends BaseWebThread implements Runnable {

	private String siteCode;
	private String columnId;
	/**
	 * Whole body object, sent as one value; the title, text and images inside are not unpacked
	 * here.
	 */
	private MciMediaNoticeBody data;

	public PostMediaNoticeThread(WebThreadCallBackInterface callback, String siteCode, String columnId, MciMediaNoticeBody data) {
		this.callback = callback;
		this.siteCode = siteCode;
		this.columnId = columnId;
		this.data = data;
	}

	@Override
	public void run() {
		// Order must match TaskParam.paraPostNoticeBody: site code, column id, body.
		Object[] paramValue = new Object[] { siteCode, columnId, data };
		// Null types: unlike the list requests, this one supplies no content type.
		WebHttpService mService = new WebHttpService(null, null);
		// 未登录时以用户id 0和空密码签名
		MciResult mResult = mService.getResult(
				"v10",
				"PostNoticeBody",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				KLApplication.getInstance().getMobileParamInstence(),
				TaskParam.paraPostNoticeBody, paramValue);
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
