/*
 * Runs a paged site search off the UI thread and reports the outcome through a TaskCallBack. The
 * constructor stores the query values, doInBackground packs them into one array and calls the
 * "PostSiteSearch" method through WebHttpService, signed with the cached user's FUID and password.
 * onPostExecute runs on the UI thread and turns the MciResult into one of three callbacks, each
 * tagged METHOD_POST_SITE_SEARCH_TASK. No progress dialog is shown for this request.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoSearch;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PostSiteSearch2Task extends AsyncTask<String, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String serialNo;
    private String bid;
    private String rid;
    private String address;
    private String key;
    private boolean codeFullMatch;
    private int pageSize;
    private int page;

	public PostSiteSearch2Task(TaskCallBack CallBack,
                               String serialNo,String bid,String rid, String address, String key, boolean codeFullMatch, int pageSize, int page) {
		mCallBack = CallBack;
		this.serialNo=serialNo;
        this.bid=bid;this.rid=rid;this.address=address;this.key=key;
        this.codeFullMatch=codeFullMatch;this.pageSize=pageSize;this.page=page;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected MciResult doInBackground(String... params) {
		// The values come from the fields set in the constructor, not from the execute arguments.
		// codeFullMatch, pageSize and page are autoboxed to Boolean and Integer. Reordering the
		// elements changes what getResult receives next to TaskParam.paraPostSiteSearch_2.
		Object[] arrParam = { serialNo,bid,rid,address,key,codeFullMatch,pageSize,page };

		// The anonymous TypeToken subclass keeps the generic List<MciSiteInfoSearch> type at
		// runtime, which a plain class literal cannot express.
		Type zipType = new TypeToken<List<MciSiteInfoSearch>>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);

		return mService
				.getResult(
						"v10",
						"PostSiteSearch",
						KLApplication
								.getInstance()
								.getSignatureInstence(
										Integer.toString(UserUtil.getFUID()),
										UserUtil.getUserInfo().getPassword()),
						null, TaskParam.paraPostSiteSearch_2,
						arrParam);
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// With no callback the result is dropped. Otherwise a null result (no MciResult at all)
		// goes to onNoWeb, a true success flag passes getContent to onSuccess, and anything else
		// passes getMsg to onFail.
		if(mCallBack!=null){
			if (result == null) {
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_SEARCH_TASK);
			} else {
				if (result.getSuccess()) {
					mCallBack.onSuccess(
							GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_SEARCH_TASK,
							result.getContent());
				} else {
					mCallBack.onFail(
							GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_SEARCH_TASK,
							result.getMsg());
				}
			}
			super.onPostExecute(result);
		}
	}
}
