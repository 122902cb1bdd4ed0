/*
 * Downloads one page of a site's member data from the GetSiteData web method, stores it in the
 * local database and reports the reply to a callback. doInBackground sends the site code, download
 * type, right codes, micro-site flag, directory list, last-get time and page position. It signs
 * them with the logged-in user's id and password, or with empty strings for a guest. On a
 * successful reply it saves the members, writes the new right code and, on what it takes as the
 * last page, records the reply message as the members' last update time. onPostExecute then sends
 * null to onNoWeb, success to onSuccess and anything else to onFail.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciSiteMember;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberData;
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

public class GetSiteDataTask extends AsyncTask<Void, Void, MciResult>{
	private TaskCallBack mCallBack;
	private String mSiteCode;
	private int mdownType;
	private int moldRightCode;
	private int mnewRightCode;
	private boolean misMicroSite;
	private List<String> mdirs;
	private String mLastGetTime;
	private int mPageIndex;
	private int mPageSize;
	/**
	 * misMicroSite arrives as a Boolean and is unboxed into the primitive field, so passing null
	 * throws a NullPointerException here.
	 */
	public GetSiteDataTask(TaskCallBack mCallBack,String siteCode,int downType,int moldRightCode ,int mnewRightCode,Boolean misMicroSite,List<String> mdirs,String mLastGetTime,int mPageIndex,int mPageSize){
		this.mCallBack = mCallBack;
		this.mSiteCode = siteCode;
		this.mdownType = downType;
		this.moldRightCode = moldRightCode;
		this.mnewRightCode = mnewRightCode;
		this.misMicroSite = misMicroSite;
		this.mdirs = mdirs;
		this.mLastGetTime = mLastGetTime;
		this.mPageIndex = mPageIndex;
		this.mPageSize = mPageSize;
	}
	@Override
	protected MciResult doInBackground(Void... params) {
		MciResult mResult = null;
		// A task cancelled before its work starts returns null without touching the network or the
		// database; AsyncTask then calls onCancelled instead of onPostExecute.
		if (isCancelled()) return mResult;
		
		// Positional request values, handed to getResult together with TaskParam.paraGetSiteData.
		Object[] arrParam = {mSiteCode,mdownType,moldRightCode,mnewRightCode,misMicroSite,mdirs,mLastGetTime,mPageIndex,mPageSize};
		Type zipType = new TypeToken<MciSiteMemberData>() {}.getType();
		WebHttpService mService = new WebHttpService(zipType,zipType);
		String fUid = "";
		String passWord = "";
		// getUserInfo() is only read once isUserLogin() is true; a guest signs with an empty id
		// and an empty password.
		if(UserUtil.isUserLogin()){
			fUid = Integer.toString(UserUtil.getFUID());
			passWord = UserUtil.getUserInfo().getPassword();
		}
		mResult = mService.getResult("v10", "GetSiteData", KLApplication.getInstance().getSignatureInstence(fUid,passWord), null, TaskParam.paraGetSiteData, arrParam);	
		// On success the reply message is not an error text: below it is stored with the data and
		// as the last update time.
		if (mResult != null && mResult.getSuccess()){
			MciSiteMemberData mciSiteMemberData = (MciSiteMemberData) mResult.getContent();
			if(mciSiteMemberData!=null){
				DBService mDblService = new DBService();
				// mdownType 1 is stored as 0 and any other value as 1; the last-get time goes to the
				// Tbuser_Site type readers use, 5 for the built-in site 7777. The reply message goes
				// in with the data.
				mDblService.saveSiteData(mciSiteMemberData,mResult.getMsg(),mSiteCode,mdownType==1?0:1);
				// The new right code is written only for a successful reply that has content.
				new DBService().updateOldRighteCodeBySiteCode(mSiteCode, mnewRightCode);
				List<MciSiteMember> siteMemberList = mciSiteMemberData.getLMembers();
				// A missing member list or a page shorter than mPageSize counts as the last page.
				// Example: with mPageSize 50, a page of 50 members leaves the time unchanged,
				// while a page of 12 writes it.
				if(siteMemberList==null||siteMemberList.size()<mPageSize){
					DBDownloadContactOperation dbOperation = new DBDownloadContactOperation();
					dbOperation.updateFMemberLastUpdateTimeBySiteCode(mResult.getMsg(), mSiteCode,"7777".equals(mSiteCode)?5:mdownType==1?0:1);
				}
			}else{
				// A successful reply with no content is treated like a final page and still
				// records the last update time.
				DBDownloadContactOperation dbOperation = new DBDownloadContactOperation();
				dbOperation.updateFMemberLastUpdateTimeBySiteCode(mResult.getMsg(), mSiteCode, "7777".equals(mSiteCode)?5:mdownType==1?0:1);
			}
		}
		if (mResult != null && mResult.getContent() != null){
			if (!mResult.getSuccess()) {

			}
		}
	
		// The result goes back unchanged, even when it is null or failed, so onPostExecute alone
		// decides which callback runs.
		return mResult;
	}
	@Override
	protected void onPostExecute(MciResult result) {
		// Without a callback nothing is reported, though the database writes in doInBackground
		// have already been made.
		if(mCallBack!=null){
			if(result == null){
				mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_DATA_TASK);
			}else{
				if (result.getSuccess()){
					mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_DATA_TASK, result.getContent());
				}else{
					mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_DATA_TASK, result.getMsg());
				}
			}		
			super.onPostExecute(result);
		}
	}	
}
