/*
 * Two-outcome callback for local database tasks; onSuccess takes an untyped result the caller must
 * cast.
 */
package com.android.KnowingLife.data.localservice.localtask;

/**
 * 本地(数据库)异步任务的回调，在主线程调用
 */
public interface LocalTaskCallBack {

	void onSuccess(Object result);

	void onFailed();
}
