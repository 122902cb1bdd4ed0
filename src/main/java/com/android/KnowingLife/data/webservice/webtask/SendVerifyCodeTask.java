/*
 * Asks the server to send an SMS verify code through the "PostSysSendVerifyCode" method, with an
 * SMS type, mobile number, site code and serial number. onPreExecute opens a loading dialog, and
 * doInBackground makes the request signed with the current FUID and password. onPostExecute
 * reports to the callback under METHOD_SEND_VERIFY_CODE and closes the dialog. Unlike the other
 * signatures, an FUID of 0 signs as an empty string rather than "0".
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 发送验证码
 *
 */
public class SendVerifyCodeTask extends
		AsyncTask<Void, Void, MciResult> {

	private Context mContext;
	private TaskCallBack mTaskCallBack;
	/**
	 * Sent first and autoboxed to Integer.
	 */
	private int smsType;
	private String mobileCode;
	private String siteCode;
    private String serialNo;

	public SendVerifyCodeTask(Context context, TaskCallBack taskCallBack, int smsType, String mobileCode, String siteCode, String serialNo) {
		this.mContext = context;
		this.mTaskCallBack = taskCallBack;
		this.smsType = smsType;
		this.mobileCode = mobileCode;
		this.siteCode = siteCode;
		this.serialNo = serialNo;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		KLApplication.ShowDialog(mContext,mContext.getResources().getString(R.string.get_site_join_loading));
	}

	@Override
	protected MciResult doInBackground(Void... paramValues) {
		// Order is SMS type, mobile number, site code, serial number, paired with
		// TaskParam.paraSendVerifyCode.
		Object[] params = new Object[] {smsType, mobileCode, siteCode, serialNo};
		Type zipType = new TypeToken<String>() {
		}.getType();
		UserUtil.getUserInfo();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// For the FUID: getFUID 0 signs as "", and 34 signs as "34". With no cached user the
		// password part is empty, so a caller who is not signed in can still request a code.
		return mService.getResult("v10",
				"PostSysSendVerifyCode",
				KLApplication
						.getInstance()
						.getSignatureInstence(
								UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
								UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()), null,
				TaskParam.paraSendVerifyCode, params);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// A null result goes to onNoWeb. Otherwise success passes the content to onSuccess and
		// failure passes the message to onFail, with no user refresh.
		if (result == null) {
			mTaskCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_SEND_VERIFY_CODE);
		} else {
			if (result.getSuccess()) {
				mTaskCallBack.onSuccess(
						GetWebResult.TASK_ID_LIST.METHOD_SEND_VERIFY_CODE,result.getContent());
			} else {
				mTaskCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_SEND_VERIFY_CODE,
						result.getMsg());
			}
		}
		// Unconditional, so the loading dialog always closes once a result is delivered.
		KLApplication.DialogDismiss();
	}
}
