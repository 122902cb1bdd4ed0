/*
 * Sends a tag name and a mode to the "PostSysUserTag" method. A loading dialog opens in
 * onPreExecute on the UI thread, the signed request runs in doInBackground, and onPostExecute
 * reports to the callback under METHOD_POST_SYS_USER_TAG before closing the dialog. Unlike the
 * account tasks above, success here does not refresh the cached user.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 操作用户加标签
 *
 */
public class PostSysUserTagTask extends
		AsyncTask<Void, Void, MciResult> {

	private Context mContext;
	private int mode;//操作模式
	private String tagName;//标签名字
	private TaskCallBack mTask;// 任务借口
	
	/**
	 * The callback comes first and the context second, the reverse of the other tasks'
	 * constructors.
	 */
	public PostSysUserTagTask(TaskCallBack task, Context context, String tagName, int mode) {
		mTask = task;
		mContext = context;
		this.tagName = tagName;
		this.mode=mode; 
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		KLApplication.ShowDialog(mContext,mContext.getResources().getString(R.string.get_site_join_loading));
	}

	@Override
	protected MciResult doInBackground(Void... paramValues) {
		// Order is tag name then mode, the mode autoboxed, paired with
		// TaskParam.paraPostSysUserTag.
		Object[] params = new Object[] {tagName, mode};
		Type zipType = new TypeToken<String>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);
		
		// Works without a cached user, who signs with FUID "0" and an empty password. For example,
		// a user with FUID 8 signs with "8".
		return mService.getResult("v10",
				"PostSysUserTag",
				KLApplication
						.getInstance()
						.getSignatureInstence(
								Integer.toString(UserUtil.getUserInfo() != null ? UserUtil.getUserInfo().getFUID() : 0),
								UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()), null,
				TaskParam.paraPostSysUserTag, params);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// A null result goes to onNoWeb. Otherwise the success flag chooses between onSuccess with
		// the content and onFail with the message, with no user refresh.
		if (result == null) {
			mTask.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_TAG);
		} else {
			if (result.getSuccess()) {
				mTask.onSuccess(
						GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_TAG,result.getContent());
			} else {
				mTask.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_TAG,
						result.getMsg());
			}
		}
		// Closes the dialog from onPreExecute for all three outcomes.
		KLApplication.DialogDismiss();
	}
}
