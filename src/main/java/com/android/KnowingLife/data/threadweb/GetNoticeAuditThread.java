/*
 * Retrieves notice-audit entries, typed as a List of MciNoticeAudit, and reports through the
 * callback. onSuccecss is called when the result reports success and onFailed otherwise, with null
 * when no result arrived.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciNoticeAudit;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GetNoticeAuditThread extends BaseWebThread implements Runnable {

	public GetNoticeAuditThread(WebThreadCallBackInterface cb) {
		this.callback = cb;
	}

	@Override
	public void run() {
		Type zipType = new TypeToken<List<MciNoticeAudit>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// Unlike the other request threads here, this one signs with an empty user ID when getFUID
		// returns 0. It also sends null instead of an argument array.
		MciResult mResult = mService.getResult("v10", "GetNoticeAudit",
				KLApplication.getInstance().getSignatureInstence(UserUtil.getFUID()==0?"":Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo()==null?"":UserUtil.getUserInfo().getPassword()), KLApplication
						.getInstance().getMobileParamInstence(), TaskParam.paraGetNoticeAudit,
				null);
		callBack(mResult);
	}

	private void callBack(MciResult mResult) {
		if (mResult == null) {

			callback.onFailed(mResult);
		} else if (mResult.getSuccess()) {

			callback.onSuccecss(mResult);
		} else
			callback.onFailed(mResult);

	}
}
