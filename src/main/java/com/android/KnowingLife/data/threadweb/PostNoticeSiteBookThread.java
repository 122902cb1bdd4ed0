/*
 * Subscribes to or unsubscribes from a media site on the thread that executes run and reports
 * through the inherited callback. The site code, site type and mode are sent against the parameter
 * names defined in this class, and the method name comes from ServiceInterface. A null result or
 * an unsuccessful reply goes to onFailed; only a successful reply reaches onSuccecss.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.ServiceInterface;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

/**
 * 订阅（mode 1）或取消订阅（mode 2）媒体站点。
 */
public class PostNoticeSiteBookThread extends BaseWebThread implements Runnable {
	// TaskParam中没有此接口的参数名
	private static final String[] paraPostNoticeSiteBook = { "siteCode", "siteType", "mode" };

	private String siteCode;
	private int siteType;
	/**
	 * Forwarded as given; values other than 1 or 2 are not rejected here.
	 */
	private int mode;

	public PostNoticeSiteBookThread(WebThreadCallBackInterface callback, String siteCode, int siteType, int mode) {
		this.callback = callback;
		this.siteCode = siteCode;
		this.siteType = siteType;
		this.mode = mode;
	}

	@Override
	public void run() {
		// Order must match paraPostNoticeSiteBook above: site code, site type, mode.
		Object[] paramValue = new Object[] { siteCode, siteType, mode };
		WebHttpService mService = new WebHttpService(null, null);
		// 未登录时以用户id 0和空密码签名
		MciResult mResult = mService.getResult(
				"v10",
				ServiceInterface.POST_NOTICE_SITEBOOK,
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				KLApplication.getInstance().getMobileParamInstence(),
				paraPostNoticeSiteBook, paramValue);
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
