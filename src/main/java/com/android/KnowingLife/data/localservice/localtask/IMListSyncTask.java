/*
 * Loads one session's chat messages off the main thread and reports the outcome to the callback on
 * the main thread, where onPostExecute decides which method to call. The failure path also yields
 * null, so a flag, not the result, tells failure from success.
 */
package com.android.KnowingLife.data.localservice.localtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.localbean.IMChatMessageDetail;
import com.android.KnowingLife.data.dbservice.DBService;

import java.util.ArrayList;

/**
 * 后台读取一个会话的聊天记录，execute(会话id)。成功时onSuccess收到ArrayList&lt;IMChatMessageDetail&gt;
 * (没有记录时为null)，读取出错时onFailed
 */
public class IMListSyncTask extends AsyncTask<String, Void, ArrayList<IMChatMessageDetail>> {

	private LocalTaskCallBack callBack;
	private boolean isFailed = false;

	public IMListSyncTask(LocalTaskCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected ArrayList<IMChatMessageDetail> doInBackground(String... params) {
		try {
			return new DBService().queryIMMessagesBySessionId(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			// Read in onPostExecute, which AsyncTask runs only after doInBackground returns.
			isFailed = true;
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<IMChatMessageDetail> result) {
		if (isFailed) {
			callBack.onFailed();
		} else {
			callBack.onSuccess(result);
		}
	}
}
