/*
 * Logs a user in on the thread that executes run and reports through the inherited callback. The
 * credentials go into the login-specific signature from KLApplication rather than the
 * id-and-password signature used by the other requests, and no request values are sent. A null
 * result goes to onFailed as null, an unsuccessful reply goes to onFailed with the reply, and only
 * a successful one reaches onSuccecss.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.webservice.ServiceInterface;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 用户登录：用户名和密码放在签名中提交，接口没有其他参数。成功时Content为登录用户的MciUser。
 */
public class LoginThread extends BaseWebThread implements Runnable {

	private String userName;
	/**
	 * Used only to build the login signature in run.
	 */
	private String password;

	public LoginThread(WebThreadCallBackInterface callback, String userName,
			String password) {
		this.callback = callback;
		this.userName = userName;
		this.password = password;
	}

	@Override
	public void run() {
		// MciUser is given as both result types, so a successful reply is typed as the logged-in
		// user.
		Type type = new TypeToken<MciUser>() {
		}.getType();
		// Unlike the write requests, which pass null types, this one needs a typed result for the
		// user data.
		WebHttpService mService = new WebHttpService(type, type);
		// TaskParam.paraUserLogin为null，参数值也为null，接口参数以EMPTY提交
		MciResult mResult = mService.getResult(
				"v10",
				ServiceInterface.METHOD_USER_LOGIN,
				KLApplication.getInstance().getSignatureInstenceLogin(userName,
						password),
				KLApplication.getInstance().getMobileParamInstence(),
				TaskParam.paraUserLogin, null);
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
