/*
 * Registers a new account by sending a mobile number, password and SMS verification code to the
 * server off the UI thread. It then reports through TaskCallBack under METHOD_POST_SYS_USER_REG.
 * Unlike the sibling tasks it takes no Context. It still signs the request with whatever user info
 * UserUtil holds, falling back to FUID 0 and an empty password.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 用户注册：手机号、密码和短信验证码。
 */
public class PostSysUserRegTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack callBack;
	private String mobiCode;
	private String password;
	private String verifyCode;

	/**
	 * The three strings are sent in the order mobiCode, password, verifyCode. Passing them swapped
	 * sends wrong values, and nothing in this class catches it.
	 */
	public PostSysUserRegTask(TaskCallBack callBack, String mobiCode, String password, String verifyCode) {
		this.callBack = callBack;
		this.mobiCode = mobiCode;
		this.password = password;
		this.verifyCode = verifyCode;
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		// 参数值按位置与TaskParam.paraPostSysUserReg中的参数名一一对应
		Object[] arrParam = { mobiCode, password, verifyCode };
		Type zipType = new TypeToken<Object>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		MciResult mResult = mService.getResult("v10", "PostSysUserReg",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getUserInfo().getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil
								.getUserInfo().getPassword()), null,
				TaskParam.paraPostSysUserReg, arrParam);
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// 结果为空表示网络不通；否则按getSuccess分别回调onSuccess或onFail
		if (callBack != null) {
			if (result == null) {
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_REG);
			} else if (result.getSuccess()) {
				// The content is passed through as parsed; the callback decides how to read it.
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_REG, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_REG, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
