/*
 * Asks the server for cloud-call account info for a set of phone numbers. run builds a v10 request
 * with the phones array and MciCloVoipInfo as the result type, then callBack routes the reply on
 * the thread that executes run. On success, non-null content is written to the local database
 * before onSuccecss fires, so the stored record is already in place when listeners run.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.ServiceInterface;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 按手机号获取云通讯（VoIP）账号信息。成功时Content为MciCloVoipInfo，并存入本地，
 * 以后没有网络时也能判断对方是否开通；失败时Content为没有开通的手机号。
 */
public class GetCloVoipInfoThread extends BaseWebThread implements Runnable {
	// TaskParam中没有此接口的参数名
	private static final String[] paraGetSysCloVoipInfo = { "phones" };

	private String[] phones;

	public GetCloVoipInfoThread(WebThreadCallBackInterface callback, String[] phones) {
		this.callback = callback;
		this.phones = phones;
	}

	@Override
	public void run() {
		// The whole array is a single value, lining up with the single name in
		// paraGetSysCloVoipInfo.
		Object[] paramValue = new Object[] { phones };
		Type type = new TypeToken<MciCloVoipInfo>() {
		}.getType();
		// The same type is given for both WebHttpService type arguments.
		WebHttpService mService = new WebHttpService(type, type);
		// 未登录时以用户id 0和空密码签名
		MciResult mResult = mService.getResult(
				"v10",
				ServiceInterface.METHOD_GET_CLO_VOIP_INFO,
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
				KLApplication.getInstance().getMobileParamInstence(),
				paraGetSysCloVoipInfo, paramValue);
		callBack(mResult);
	}

	private void callBack(MciResult mResult) {
		// 网络不通时以null回调onFailed
		if (null == mResult) {
			callback.onFailed(null);
		} else {
			if (mResult.getSuccess()) {
				MciCloVoipInfo voipInfo = (MciCloVoipInfo) mResult.getContent();
				// A successful reply may still carry no content; then nothing is stored, but
				// onSuccecss is still called.
				if (voipInfo != null) {
					new DBService().insertOrUpdateUserVoipInfo(voipInfo);
				}
				callback.onSuccecss(mResult);
			} else {
				callback.onFailed(mResult);
			}
		}
	}
}
