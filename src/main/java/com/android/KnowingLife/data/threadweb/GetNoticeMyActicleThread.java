/*
 * Fetches one page of the current user's own articles, twenty per page, and serves as the base for
 * the other time-paged personal lists. Subclasses reuse run and callBack unchanged and supply only
 * the method name, parameter names and result type through the protected constructor. run always
 * sends the page size first and the last time second, so a parameter-name array passed in needs
 * two names in that order.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciMediaMyArticle;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取我发布的文章列表，从lastCreateTime之后分页获取。
 */
public class GetNoticeMyActicleThread extends BaseWebThread implements Runnable {
	// 每页条数
	private static final int PAGE_SIZE = 20;

	private String lastTime;
	private String method;
	private String[] params;
	/**
	 * Gson type handed to WebHttpService as both of its type arguments.
	 */
	private Type type;

	public GetNoticeMyActicleThread(WebThreadCallBackInterface callback, String lastCreateTime) {
		// The anonymous TypeToken subclass keeps the generic element type List<MciMediaMyArticle>
		// at runtime, which a plain class literal cannot carry.
		this(callback, lastCreateTime, "GetNoticeMyActicle", TaskParam.paraGetNoticeMyActicle,
				new TypeToken<List<MciMediaMyArticle>>() {
				}.getType());
	}

	/** 收藏、评论等同样按时间分页的列表：接口名、参数名和结果类型 */
	protected GetNoticeMyActicleThread(WebThreadCallBackInterface callback, String lastTime, String method,
			String[] params, Type type) {
		this.callback = callback;
		this.lastTime = lastTime;
		this.method = method;
		this.params = params;
		this.type = type;
	}

	@Override
	public void run() {
		// PAGE_SIZE is private and fixed, so subclasses cannot request a different page size.
		Object[] paramValue = new Object[] { PAGE_SIZE, lastTime };
		WebHttpService mService = new WebHttpService(type, type);
		// 未登录时以用户id 0和空密码签名
		MciResult mResult = mService.getResult(
				"v10",
				method,
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				KLApplication.getInstance().getMobileParamInstence(),
				params, paramValue);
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
