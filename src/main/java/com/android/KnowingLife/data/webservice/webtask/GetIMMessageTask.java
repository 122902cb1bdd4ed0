/*
 * Reads the stored IM conversations through ConversationSqlManager on a worker thread and hands
 * them to a callback. Any exception while reading is printed and leaves the list null, which
 * onPostExecute reports as onFail with the text "error". A non-null list goes to onSuccess, even
 * when it is empty.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.thirdpart.IMChat.DataBase.ConversationSqlManager;
import com.android.KnowingLife.thirdpart.ccp.IMConversation;

import java.util.ArrayList;

public class GetIMMessageTask extends
		AsyncTask<Void, Void, ArrayList<IMConversation>> {
	private TaskCallBack mTaskCallBack;

	public GetIMMessageTask(TaskCallBack mCallBack) {
		this.mTaskCallBack = mCallBack;
		
	}

	@Override
	protected ArrayList<IMConversation> doInBackground(Void... voipId) {
		ArrayList<IMConversation> conversations = null;
		try {
			 conversations = ConversationSqlManager.getInstance()
					.getConversationsEntry();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return conversations;
	}

	@Override
	protected void onPostExecute(ArrayList<IMConversation> result) {
		super.onPostExecute(result);
		// mTaskCallBack is called here without a null check, so the constructor needs a non-null
		// callback.
		if (result != null) {
			mTaskCallBack.onSuccess(
					GetWebResult.TASK_ID_LIST.METHOD_GETIMMESSAGE_TASK, result);
		} else {
			mTaskCallBack.onFail(
					GetWebResult.TASK_ID_LIST.METHOD_GETIMMESSAGE_TASK, "error");
		}

	}

}
