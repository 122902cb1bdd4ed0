/*
 * Fetches trade and region reference data with two requests through GetWebResult and reports
 * completion with one broadcast. The service is its own TaskCallBack. onStartCommand starts both
 * requests, and each onSuccess sets its done flag. Only when both flags are set does it broadcast
 * ACTION_SYSDATA_INITIALIZED and stop. A failure, missing network or password error on either
 * request stops the service without the broadcast.
 */
package com.android.KnowingLife.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化系统基础数据：从服务器取行业(类型2，时间存在getTradelastTime)和行政区域(类型1，时间存在
 * getRegionlastTime)的更新并存入数据库。两项都成功后发广播 getsysdata_initialized，
 * 否则下次启动主界面时再取。
 */
public class GetSysDataService extends Service implements TaskCallBack {

	public static final String ACTION_SYSDATA_INITIALIZED = "getsysdata_initialized";

	/**
	 * Blocks a second round while requests are still out; cleared on completion or on the first
	 * error.
	 */
	private boolean isRunning = false;
	private boolean isDataDone = false;
	private boolean isRegionDone = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Starts that arrive during a round are ignored, avoiding duplicate requests and duplicate
		// broadcasts.
		if (!isRunning) {
			isRunning = true;
			isDataDone = false;
			isRegionDone = false;

			List<Object> dataList = new ArrayList<Object>();
			// Each list is a type code followed by the last update time stored in preferences, or
			// an empty string when none is saved.
			dataList.add(2);
			dataList.add(SharedPreferencesUtil.getStringValueByKey("getTradelastTime", ""));
			GetWebResult.getWebResultByCallBack(this, TASK_ID_LIST.METHOD_GET_SYS_DATA, dataList, this);

			List<Object> regionList = new ArrayList<Object>();
			regionList.add(1);
			regionList.add(SharedPreferencesUtil.getStringValueByKey("getRegionlastTime", ""));
			GetWebResult.getWebResultByCallBack(this, TASK_ID_LIST.METHOD_GET_SYS_REGION, regionList, this);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {
	}

	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		if (task_id == TASK_ID_LIST.METHOD_GET_SYS_DATA) {
			isDataDone = true;
		} else if (task_id == TASK_ID_LIST.METHOD_GET_SYS_REGION) {
			isRegionDone = true;
		}
		// The order of the two replies does not matter; whichever arrives second triggers the
		// broadcast.
		if (isDataDone && isRegionDone) {
			isRunning = false;
			sendBroadcast(new Intent(ACTION_SYSDATA_INITIALIZED));
			stopSelf();
		}
	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		stopOnError();
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		stopOnError();
	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
		stopOnError();
	}

	/**
	 * The done flags are left as they are. A late success from the other request cannot complete
	 * the round, because the failed request never set its flag. The next start resets both.
	 */
	private void stopOnError() {
		isRunning = false;
		stopSelf();
	}
}
