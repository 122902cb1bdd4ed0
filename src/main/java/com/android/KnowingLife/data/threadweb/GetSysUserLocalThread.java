/*
 * Downloads the user's stored address book via GetSysUserLocal and, on success, rewrites the local
 * contact data through ContactPhoneInfo before notifying the callback. run sends backFlag as the
 * only parameter, signs with the current FUID and password, and passes null where the notice
 * threads pass the mobile parameters. callBack does the local write on whatever thread runs this
 * Runnable, so onSuccecss fires only after the contacts are written.
 */
package com.android.KnowingLife.data.threadweb;

import android.content.Context;

import com.android.KnowingLife.data.bean.webbean.MciLocalBook;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.ServiceInterface;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.ui.widget.entity.ContactPhoneInfo;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GetSysUserLocalThread extends BaseWebThread implements Runnable {
	/**
	 * Passed through unchanged as the single value in paramValue.
	 */
	private int backFlag;
	/**
	 * Used only to build the ContactPhoneInfo in callBack.
	 */
	private Context mContext;

	public GetSysUserLocalThread(WebThreadCallBackInterface resultCallback,
			int backFlag, Context mContext) {
		this.callback = resultCallback;
		this.backFlag = backFlag;
		this.mContext = mContext;
	}

	public void run() {
		Type type = new TypeToken<List<MciLocalBook>>() {
		}.getType();
		Object[] paramValue = new Object[] { backFlag };
		WebHttpService mService = new WebHttpService(type, type);
		// Precondition: a user must be logged in, because UserUtil.getUserInfo() is dereferenced
		// with none of the empty-string fallbacks used in GetNoticeListUpThread.
		MciResult mResult = mService.getResult(
				"v10",
				ServiceInterface.METHOD_GET_SYS_USER_LOCAL,
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getFUID()),
						UserUtil.getUserInfo().getPassword()), null,
				TaskParam.paraGetSysUserLocal, paramValue);
		callBack(mResult);
	}

	private void callBack(MciResult mResult) {
		if (null == mResult) {
			callback.onFailed(null);
		} else {
			if (mResult.getSuccess()) {
				// replace the locally stored contacts with the server copy
				ContactPhoneInfo info = new ContactPhoneInfo(mContext);
				info.deleteAllIMContactField();
				// The cast relies on the content having been parsed with the List<MciLocalBook>
				// type given to WebHttpService in run.
				List<MciLocalBook> resumeLocalList = (List<MciLocalBook>) mResult
						.getContent();
				info.insertContactList(resumeLocalList);
				callback.onSuccecss(mResult);
			} else {
				callback.onFailed(mResult);
			}
		}
	}

}
