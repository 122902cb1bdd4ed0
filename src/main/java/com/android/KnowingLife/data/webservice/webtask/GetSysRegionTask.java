/*
 * Fetches region data from the GetSysData web method on a worker thread, upserts any returned
 * regions into the local database, and then reports to a TaskCallBack on the main thread. The
 * constructor only captures the request arguments. doInBackground builds the call, performs both
 * storage side effects and returns the raw MciResult. onPostExecute turns that result into one of
 * onNoWeb, onSuccess or onFail.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciRegionInfo;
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

/**
 * 获取行政区域（GetSysData，type 1），成功后存入本地数据库，
 * 并把Msg作为下次的getRegionlastTime保存。
 */
public class GetSysRegionTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack callBack;
	private Context context;
	/**
	 * Sent as the first positional parameter; this class passes any int through unchecked.
	 */
	private int type;
	private String lastGetTime;

	public GetSysRegionTask(Context context, TaskCallBack callBack, int type, String lastGetTime) {
		this.context = context;
		this.callBack = callBack;
		this.type = type;
		this.lastGetTime = lastGetTime;
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		// 参数值按位置与TaskParam.paraGetSysRegion中的参数名一一对应
		Object[] arrParam = { type, lastGetTime };
		// The anonymous TypeToken subclass keeps the generic argument, so the Type is
		// List<MciRegionInfo> rather than a raw List; the cast of getContent below relies on the
		// content having been read as this type.
		Type zipType = new TypeToken<List<MciRegionInfo>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// With no user loaded, the signature is built from FUID string "0" and an empty password,
		// and the request is still sent.
		MciResult mResult = mService.getResult("v10", "GetSysData",
				KLApplication.getInstance().getSignatureInstence(
						Integer.toString(UserUtil.getUserInfo() != null ? UserUtil
								.getUserInfo().getFUID() : 0),
						UserUtil.getUserInfo() == null ? "" : UserUtil
								.getUserInfo().getPassword()), null,
				TaskParam.paraGetSysRegion, arrParam);
		if (mResult != null && mResult.getSuccess()) {
			// 每次成功都保存服务器返回的时间，列表为空也一样
			SharedPreferencesUtil.setStringValueByKey("getRegionlastTime", mResult.getMsg());
			@SuppressWarnings("unchecked")
			List<MciRegionInfo> regionInfos = (List<MciRegionInfo>) mResult.getContent();
			// A null or empty list skips the database write, yet the result still counts as
			// success and onSuccess receives that same empty or null content.
			if (regionInfos != null && regionInfos.size() > 0) {
				new DBService().insertOrUpdateRegionInfo(regionInfos);
			}
		}
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// 结果为空表示网络不通；否则按getSuccess分别回调onSuccess或onFail
		if (callBack != null) {
			if (result == null) {
				callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_REGION);
			} else if (result.getSuccess()) {
				callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_REGION, result.getContent());
			} else {
				callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_REGION, result.getMsg());
			}
			super.onPostExecute(result);
		}
	}
}
