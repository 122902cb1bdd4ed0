/*
 * One callback method that receives the SQLCallBackType of the finished operation.
 */
package com.android.KnowingLife.data.dbservice;

/**
 * 数据库和网络操作结束后回调接口
 */
public interface SQLiteCallBack {
	void onComplete(SQLCallBackType callBackType);
}
