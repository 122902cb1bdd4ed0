/*
 * Searches notices by key through PostNoticeSearch, with innerCode and scodes, and returns one
 * page of rows typed as List<MciMediaNoticeRow>. run packs the five constructor values in a fixed
 * order and signs with the current user's FUID and password. It then calls getResult synchronously
 * and passes the MciResult to callBack, which dispatches to onSuccecss or onFailed.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeRow;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.ServiceInterface;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PostNoticeSearchThread extends BaseWebThread implements Runnable {

	private String innerCode;
	private List<String> scodes;
	private String key;
	private int pageSize;
	private int page;

	public PostNoticeSearchThread(WebThreadCallBackInterface callback,
			String innerCode, List<String> scodes, String key, int pageSize,
			int page) {
		this.callback = callback;
		this.innerCode = innerCode;
		this.scodes = scodes;
		this.key = key;
		this.pageSize = pageSize;
		this.page = page;
	}

	public void run() {
		// pageSize comes before page in this array, the reverse of GetSpecialNoticesThread; scodes
		// is sent as given, including null, since nothing here swaps a null list for an empty one.
		Object[] paramValue = new Object[] { innerCode, scodes, key, pageSize,
				page };

		Type type = new TypeToken<List<MciMediaNoticeRow>>() {
		}.getType();

		WebHttpService mService = new WebHttpService(type, type);
		// Needs a logged-in user, since getUserInfo() is dereferenced directly for the password.
		MciResult mResult = mService.getResult(
				"v10",
				ServiceInterface.METHOD_POST_NOTICE_SEARCH,
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo().getPassword()),
				KLApplication.getInstance().getMobileParamInstence(),
				TaskParam.paraPostNoticeSearch, paramValue);
		callBack(mResult);
	}

	private void callBack(MciResult mResult) {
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
