/*
 * Downloads system dictionary entries of one type from the GetSysData web method, sending the
 * given last-get time, saves them and reports the reply. doInBackground signs with the current
 * user's id and password, or with 0 and an empty password when there is no user info. On success
 * it writes the reply message under the preference key "getTradelastTime" and inserts or updates
 * the returned MciDataDict list in the local database. onPostExecute sends null to onNoWeb,
 * success to onSuccess and any failure to onFail with the message.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciDataDict;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GetSysDataTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack callBack;

	private String lastGetTime;
	private int type;

	public GetSysDataTask(TaskCallBack callBack, int type, String lastGetTime) {
		this.callBack = callBack;
		this.type = type;
		this.lastGetTime = lastGetTime;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected MciResult doInBackground(Void... param) {
		MciResult mResult = null;
		// A task that is already cancelled skips the request and returns null.
		if (!isCancelled()) {
			// type and lastGetTime are sent in this order.
			Object[] arrParam = { type, lastGetTime };
			Type zipType = new TypeToken<List<MciDataDict>>() {
			}.getType();
			WebHttpService mService = new WebHttpService(zipType, zipType);
			// The request uses TaskParam.paraGetSysRegion as its parameter set for the GetSysData
			// method.
			mResult = mService.getResult(
					"v10",
					"GetSysData",
					KLApplication.getInstance().getSignatureInstence(
							Integer.toString((UserUtil.getUserInfo() != null ? UserUtil
									.getUserInfo().getFUID() : 0)),
							(UserUtil.getUserInfo() == null ? "" : UserUtil
									.getUserInfo().getPassword())), null,
					TaskParam.paraGetSysRegion, arrParam);
			if (mResult != null && mResult.getSuccess()) {
				// Written on every successful reply, even when the list below turns out null or
				// empty.
				SharedPreferencesUtil.setStringValueByKey("getTradelastTime",
						mResult.getMsg());
				@SuppressWarnings("unchecked")
				List<MciDataDict> mciDataDicts = (List<MciDataDict>) mResult
						.getContent();
				// The database is touched only when at least one entry came back.
				if (mciDataDicts != null && mciDataDicts.size() > 0) {
					DBService mDbService = new DBService();
					mDbService.insertOrUpdateBusiness(mciDataDicts);
				}
			}
		}
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// Without a callback nothing is reported, though the preference and the database may
		// already be updated.
		if (callBack != null) {
			if (result == null) {
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_DATA);
			} else {
				if (result.getSuccess()) {
					callBack.onSuccess(
							GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_DATA,
							result.getContent());
				} else {
					callBack.onFail(
							GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_DATA,
							result.getMsg());
				}
			}
			super.onPostExecute(result);
		}
	}

}
