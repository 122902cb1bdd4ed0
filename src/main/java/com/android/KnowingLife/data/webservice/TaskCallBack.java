package com.android.KnowingLife.data.webservice;

/**
 * 接口任务（GetWebResult启动的AsyncTask）的回调，在主线程上调用。
 */
public interface TaskCallBack {

	/** 任务开始 */
	void onTaskStart(GetWebResult.TASK_ID_LIST task_id);

	/** 任务结束（无论成功与否） */
	void onTaskEnd(GetWebResult.TASK_ID_LIST task_id);

	/** 接口返回成功，retObject为返回的内容 */
	void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject);

	/** 接口返回失败，errMsg为服务器返回的提示 */
	void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg);

	/** 网络不通，没有取得接口返回 */
	void onNoWeb(GetWebResult.TASK_ID_LIST task_id);

	/** 密码错误 */
	void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg);
}
