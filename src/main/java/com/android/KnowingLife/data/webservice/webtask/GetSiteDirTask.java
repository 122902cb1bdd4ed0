/*
 * Downloads one page of a site's directory entries from the GetSiteDir web method, saves them
 * locally and reports the reply to a callback. doInBackground sends the site code, download type,
 * right codes, micro-site flag, last-get time and page position. It signs them with the logged-in
 * user's id and password, or with empty strings for a guest. On a successful reply it stores the
 * directories and, on what it takes as the last page, records the reply message as the
 * directories' last-get time. onPostExecute sends null to onNoWeb, success to onSuccess with the
 * content and anything else to onFail with the message.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciSiteDir;
import com.android.KnowingLife.data.bean.webbean.MciSiteDirData;
import com.android.KnowingLife.data.dbservice.DBDownloadContactOperation;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GetSiteDirTask extends AsyncTask<Void, Void, MciResult> {
	private TaskCallBack mCallBack;
	private String mSiteCode;
	private int mdownType;
	private int moldRightCode;
	private int mnewRightCode;
	private boolean misMicroSite;
	private boolean misFirstPage;
	private String mLastGetTime;
	private int mPageIndex;
	private int mPageSize;

	public GetSiteDirTask(TaskCallBack CallBack, String siteCode, int downType,
			int oldRightCode, int newRightCode, boolean isMicroSite,
			String LastGetTime, int PageIndex, int PageSize) {
		this.mCallBack = CallBack;
		this.mSiteCode = siteCode;
		this.mdownType = downType;
		this.moldRightCode = oldRightCode;
		this.mnewRightCode = newRightCode;
		this.misMicroSite = isMicroSite;
		this.mLastGetTime = LastGetTime;
		this.mPageIndex = PageIndex;
		this.mPageSize = PageSize;
	}

	@Override
	protected MciResult doInBackground(Void... params) {
		MciResult mResult = null;
		// If the task is cancelled before its work starts, no request or database write is made;
		// AsyncTask then runs onCancelled instead of onPostExecute.
		if (isCancelled())
			return mResult;
		// Positional request values, passed to getResult together with TaskParam.paraGetSiteDir.
		Object[] arrParam = { mSiteCode, mdownType, moldRightCode,
				mnewRightCode, misMicroSite, mLastGetTime, mPageIndex,
				mPageSize };
		Type zipType = new TypeToken<MciSiteDirData>() {
		}.getType();
		WebHttpService mService = new WebHttpService(zipType, zipType);

		String fUid = "";
		String passWord = "";
		// User info is read only after isUserLogin() is true; a guest signs with empty strings.
		if (UserUtil.isUserLogin()) {
			fUid = Integer.toString(UserUtil.getFUID());
			passWord = UserUtil.getUserInfo().getPassword();
		}

		mResult = mService.getResult("v10", "GetSiteDir",
				KLApplication.getInstance().getSignatureInstence(fUid,
						passWord), null, TaskParam.paraGetSiteDir, arrParam);
		// On a successful reply the message carries the value stored as the last-get time, not an
		// error text.
		if (mResult != null && mResult.getSuccess()) {
			MciSiteDirData mciSiteDir = (MciSiteDirData) mResult.getContent();
			if (mciSiteDir != null) {
				DBService mDblService = new DBService();
				// mdownType 1 is stored as 0 and any other value as 1. The last-get time goes to the
				// Tbuser_Site type readers use: 5 for the built-in site 7777. The reply message is
				// saved with the directories.
				mDblService.saveSiteDirData(mciSiteDir, mResult.getMsg(),
						mSiteCode, mdownType == 1 ? 0 : 1);
				List<MciSiteDir> siteDirList = mciSiteDir.getLDirs();
				// A missing list, or one shorter than mPageSize, is treated as the last page.
				// Example: with mPageSize 100, 100 entries leave the time as it was, while 37
				// entries write it.
				if (siteDirList == null || siteDirList.size() < mPageSize) {
					DBDownloadContactOperation dbOperation = new DBDownloadContactOperation();
					// For site "7777" the type passed is 5 whatever mdownType is; for other sites,
					// mdownType 1 gives 0 and 2 gives 1.
					dbOperation.updateFDirLastGetTimeBySiteCode(
							mResult.getMsg(), mSiteCode,
							"7777".equals(mSiteCode) ? 5 : mdownType == 1 ? 0 : 1);
				}
			} else {
				// A success with no content also counts as finished and still stores the reply
				// message as the last-get time.
				DBDownloadContactOperation dbOperation = new DBDownloadContactOperation();
				dbOperation.updateFDirLastGetTimeBySiteCode(mResult.getMsg(),
						mSiteCode, "7777".equals(mSiteCode) ? 5 : mdownType == 1 ? 0 : 1);
			}
		}
		if (mResult != null && mResult.getContent() != null){
			if (mResult.getSuccess()) {

			} else {

			}
		}

		// Returned unchanged, whether null, failed or successful, so onPostExecute chooses the
		// callback.
		return mResult;
	}

	@Override
	protected void onPostExecute(MciResult result) {
		// With a null callback nothing is reported, though the database may already have been
		// updated.
		if (mCallBack != null) {
			if (result == null) {
				mCallBack
						.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_DIR_TASK);
			} else {
				if (result.getSuccess()) {
					mCallBack.onSuccess(
							GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_DIR_TASK,
							result.getContent());
				} else {
					mCallBack.onFail(
							GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_DIR_TASK,
							result.getMsg());
				}
			}
			super.onPostExecute(result);
		}
	}

}
