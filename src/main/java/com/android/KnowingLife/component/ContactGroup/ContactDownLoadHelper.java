/*
 * Downloads each listed site's directory and then its members from a web service, page by page,
 * stores every page through the database layer and reports progress to a Handler. run drives a
 * small state machine: targetLevel goes from directory to member for the current site, then back
 * to directory for the next site. siteItemIndex moves on only when a member step succeeds. A
 * failed request saves the level in lastLevel and parks the loop in the error level until
 * continueDownLoad restores it or setDownLoading(false) ends the loop. pageIndex and lastLevel are
 * static, so all instances share them.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciSiteDirData;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberData;
import com.android.KnowingLife.data.dbservice.DBDownloadContactOperation;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ContactDownLoadHelper implements Runnable
{
	// 显示级别 1代表站点目录级别 2 站点成员级别 3 错误提醒级别
	private final static int LEVEL_DIR = 1;
	private final static int LEVEL_DATA = 2;
	private final static int LEVEL_NET_ERROR = 3;
	
	private List<SiteListItem> cRowdList; // 站点列表
	private int siteItemIndex = 0;
	/**
	 * Static and left unchanged by a failed request, so after continueDownLoad the retry asks for
	 * the same page that failed.
	 */
	private static int pageIndex = 0; // 获取页号 所有有需要分批获取的都使用次参数
	/**
	 * Also the paging threshold: a page holding exactly this many rows makes the step request the
	 * next page.
	 */
	private int defaultPageSize = 1500;
	private Handler callBack;
	/**
	 * Takes the server message of page 0 of a step and is saved as that site's last-get time when
	 * the step finishes, then cleared.
	 */
	private String lastUpdateTime = "";
	private int targetLevel = LEVEL_DIR;
	private float progress_value = 0;
	/**
	 * Sum of member rows over finished sites, sent as the text of the dismiss message.
	 */
	private int updateSiteMemberCount = 0;
	/**
	 * Checked only at the top of the loop, so a step already running, with all its recursive
	 * pages, completes before the loop stops.
	 */
	private boolean isDownLoading = true;
	private boolean isShowProgress = false;
	private static int lastLevel;

	/**
	 * Rows counted across the pages of the current step. Zeroed when the step finishes.
	 */
	private int dirCount = 0;
	private int dataCount = 0;

	public ContactDownLoadHelper(Context mContext, Handler callBack, List<SiteListItem> cRowdList, boolean isShowProgress)
	{
		this.cRowdList = cRowdList;
		this.callBack = callBack;
		this.isShowProgress = isShowProgress;
	}

	public ContactDownLoadHelper(Context mContext, List<SiteListItem> cRowdList, int defaultPageSize, boolean isShowProgress)
	{
		this.cRowdList = cRowdList;
		this.defaultPageSize = defaultPageSize;
		this.isShowProgress = isShowProgress;
		// No caller listens here, so the progress messages go to a handler that drops them.
		this.callBack = new Handler(Looper.getMainLooper());
	}

	/**
	 * Puts back the level that netBroken saved, so the next loop pass retries the failed step at
	 * the saved pageIndex.
	 */
	public void continueDownLoad()
	{
		targetLevel = lastLevel;
	}

	public void setDownLoading(boolean b)
	{
		isDownLoading = b;
	}

	@Override
	public void run()
	{
		// Prepares a Looper on this thread. After all sites are done, the Looper is quit so that
		// Looper.loop returns and the thread ends.
		Looper.prepare();
		if (isShowProgress)
		{
			showDialog();
		}
		// Each pass runs one step for the current site. The error level runs no step and only
		// sleeps, so the loop waits there without advancing.
		while (siteItemIndex < cRowdList.size() && isDownLoading)
		{
			SiteListItem item = cRowdList.get(siteItemIndex);

			if (targetLevel == LEVEL_DIR)
			{
				// With a progress dialog the stored time is not read and an empty time is sent,
				// so lastUpdateTime keeps the server time of a step interrupted by a network error.
				if (!isShowProgress)
				{
					if (item.isFIsNeedRedown())
					{
						lastUpdateTime = "";
					}
					else
					{
						lastUpdateTime = new DBService().getFSiteDirLastGetTime(item.getFSCode(), item.getIType());
					}
				}
				// Sites with type 0 or 5 are requested with download type 1, all others with 2.
				// Site type 2 sets the micro-site flag.
				getSiteDir(item.getFName(), item.getFSCode(), item.getIType()==0 || item.getIType()==5?1:2, item.getFOldRightCode(), item.getFNewRightCode(), (item.getFSiteType() == 2), isShowProgress ? "" : lastUpdateTime, pageIndex, defaultPageSize
					, item.getIType());
			}
			else if (targetLevel == LEVEL_DATA)
			{
				if (!isShowProgress)
				{
					if (item.isFIsNeedRedown())
					{
						lastUpdateTime = "";
					}
					else
					{
						lastUpdateTime = new DBService().getFSiteMemberLastGetTime(item.getFSCode(), item.getIType());
					}
				}
				getSiteData(item.getFName(), item.getFSCode(), item.getIType()==0 || item.getIType()==5?1:2, item.getFOldRightCode(), item.getFNewRightCode(), (item.getFSiteType() == 2), isShowProgress ? "" : lastUpdateTime, pageIndex, defaultPageSize
					, item.getIType());
			}
			else if(targetLevel==LEVEL_NET_ERROR)
			{
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			
			try
			{
				Thread.sleep(1);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			
			System.gc();
		}
		if (isShowProgress)
		{
			dismissDialog();
		}
		Looper.myLooper().quit();
		Looper.loop();
	}

	private void showDialog()
	{
		Message msg = callBack.obtainMessage();
		msg.what = 20;
		callBack.sendMessage(msg);
	}

	private void dismissDialog()
	{
		Message msg = callBack.obtainMessage();
		msg.what = 18;
		msg.arg1 = 1;
		msg.obj = String.valueOf(updateSiteMemberCount);
		callBack.sendMessage(msg);
	}

	private void publishProgress()
	{
		// Each site makes two calls, one per step, so the value reaches 100 after the last site.
		// With 4 sites each call adds 100/4/2 = 12.5.
		progress_value += 100.0F / cRowdList.size() / 2.0F;
		Message msg = callBack.obtainMessage();
		msg.what = 17;
		msg.obj = String.valueOf(progress_value);
		callBack.sendMessage(msg);
	}
	
	private void ShowNetWorkError()
	{
		Message msg = callBack.obtainMessage();
		msg.what = 21;
		callBack.sendMessage(msg);
	}
	private void publishProgressText(String content)
	{
		Message msg = callBack.obtainMessage();
		msg.what = 19;
		msg.obj = content;
		callBack.sendMessage(msg);
	}

	/**
	 * Synchronized on this. Java monitors are reentrant, so the recursive call for the next page
	 * does not block itself.
	 */
	private synchronized void getSiteDir(String mSiteName, String mSiteCode, int mdownType, int moldRightCode, int mnewRightCode, boolean misMicroSite, String mLastGetTime, int mPageIndex, int mPageSize, final int type)
	{
		if (mPageIndex > 0)
		{
			publishProgressText("正在下载站点目录：" + mSiteName + "第" + (mPageIndex + 1) + "批");
		}
		else
		{
			publishProgressText("正在下载站点目录：" + mSiteName + "第" + (mPageIndex + 1) + "批");
		}

		Object[] arrParam = new Object[]{ mSiteCode, mdownType, moldRightCode, mnewRightCode, misMicroSite, mLastGetTime, mPageIndex, mPageSize };
		Type zipType = new TypeToken<MciSiteDirData>()
		{
		}.getType();
		MciResult mResult = getResult(mSiteCode,mdownType,moldRightCode,mnewRightCode,misMicroSite,mLastGetTime,mPageIndex,mPageSize,TaskParam.paraGetSiteDir,zipType,arrParam,"GetSiteDir");
		// A null or unsuccessful result switches to the error level, leaving pageIndex and
		// targetLevel as they were so the same page can be retried.
		if (mResult != null && mResult.getSuccess())
		{
			// Only page 0 takes the server time. Later pages of the same step keep it.
			if(mPageIndex==0)
			{
				lastUpdateTime = mResult.getMsg();
			}
			MciSiteDirData mciSiteDirData = (MciSiteDirData) mResult.getContent();
			if (mciSiteDirData != null)
			{
				// 插入数据库 更新最后获取时间
				new DBDownloadContactOperation().insertSiteDir(mciSiteDirData, mResult.getMsg(), mSiteCode, true);
				int size = 0;
				if(mciSiteDirData.getLDirs() != null)
				{
					size = mciSiteDirData.getLDirs().size();
				}
				// Example with 1500 per page: 3200 rows come as 1500, 1500 and 200, and the short
				// third page ends the step. Exactly 3000 rows need a third page of 0 rows to end
				// it.
				if (mciSiteDirData.getLDirs() != null && size == defaultPageSize)
				{
					dirCount += size;
					pageIndex++;
					// Passes the original mLastGetTime, so every page of a step queries from the
					// same starting time.
					getSiteDir(mSiteName, mSiteCode, mdownType, moldRightCode, mnewRightCode, misMicroSite, mLastGetTime, pageIndex, mPageSize, type);
				}
				else
				{
					dirCount += size;
					publishProgress();
					new DBDownloadContactOperation().updateFDirLastUpdateTimeBySiteCode(lastUpdateTime, mSiteCode, type);
					// Resets the paging and moves the same site to its member step. siteItemIndex
					// stays unchanged until that step finishes.
					pageIndex = 0;
					targetLevel = LEVEL_DATA;
					lastUpdateTime = "";
					dirCount = 0;
				}
			}
			else
			{
				publishProgress();
				new DBDownloadContactOperation().updateFDirLastUpdateTimeBySiteCode(lastUpdateTime, mSiteCode, type);
				pageIndex = 0;
				targetLevel = LEVEL_DATA;
				lastUpdateTime = "";
				dirCount = 0;
			}
			System.gc();
		}
		else
		{
			netBroken();
		}
	}

	private synchronized void getSiteData(String mSiteName, final String mSiteCode, int mdownType, int moldRightCode, int mnewRightCode, boolean misMicroSite, String mLastGetTime, int mPageIndex, int mPageSize, final int type)
	{
		if (mPageIndex > 0)
		{
			publishProgressText("正在下载站点成员：" + mSiteName + "第" + (mPageIndex + 1) + "批");
		}
		else
		{
			publishProgressText("正在下载站点成员：" + mSiteName + "第" + (mPageIndex + 1) + "批");
		}
		List<String> mFdirIDList = new ArrayList<String>();
		// Directory IDs are read from the database after the directory step for this site has
		// stored its pages, and they are sent with every member page request.
		mFdirIDList = new DBService().getSiteDirList(mSiteCode);
		Object[] arrParam = new Object[]{ mSiteCode, mdownType, moldRightCode, mnewRightCode, misMicroSite, mFdirIDList, mLastGetTime, mPageIndex, mPageSize };
		Type zipType = new TypeToken<MciSiteMemberData>()
		{
		}.getType();
		MciResult mResult = getResult(mSiteCode,mdownType,moldRightCode,mnewRightCode,misMicroSite,mLastGetTime,mPageIndex,mPageSize,TaskParam.paraGetSiteData,zipType,arrParam,"GetSiteData");
		if (mResult != null && mResult.getSuccess())
		{
			if(mPageIndex==0)
			{
				lastUpdateTime = mResult.getMsg();
			}
			MciSiteMemberData mciSiteMemberData = (MciSiteMemberData) mResult.getContent();
			if (mciSiteMemberData != null)
			{
				// 插入数据库 更新最后获取时间
				new DBDownloadContactOperation().insertSiteData(mciSiteMemberData, mResult.getMsg(), mSiteCode, true);
				// Called after every member page that has content, recording the new right code
				// against the site.
				new DBService().updateOldRighteCodeBySiteCode(mSiteCode, mnewRightCode);
				int size = 0;
				if(mciSiteMemberData.getLMembers() != null)
				{
					size = mciSiteMemberData.getLMembers().size();
				}
				if (mciSiteMemberData.getLMembers() != null && size == defaultPageSize)
				{
					dataCount += size;
					pageIndex++;
					getSiteData(mSiteName, mSiteCode, mdownType, moldRightCode, mnewRightCode, misMicroSite, mLastGetTime, pageIndex, mPageSize, type);
				}
				else
				{
					dataCount += size;
					publishProgress();
					new DBDownloadContactOperation().updateFMemberLastUpdateTimeBySiteCode(lastUpdateTime, mSiteCode, type);
					pageIndex = 0;
					targetLevel = LEVEL_DIR;
					// The only place where the loop advances to the next site. It follows a member
					// step that reached a short or empty page.
					siteItemIndex++;
					lastUpdateTime = "";
					updateSiteMemberCount+=dataCount;
					dataCount = 0;
				}
			}
			else
			{
				publishProgress();
				new DBDownloadContactOperation().updateFMemberLastUpdateTimeBySiteCode(lastUpdateTime, mSiteCode, type);
				pageIndex = 0;
				targetLevel = LEVEL_DIR;
				siteItemIndex++;
				lastUpdateTime = "";
				updateSiteMemberCount+=dataCount;
				dataCount = 0;
			}
			System.gc();
		}
		else
		{
			netBroken();
		}
	}
	
	/**
	 * 断网处理：保存当前级别并提示网络错误
	 */
	private void netBroken()
	{
		// Static, so a later continueDownLoad on any instance resumes at this level.
		lastLevel = targetLevel;
		targetLevel = LEVEL_NET_ERROR;
		ShowNetWorkError();
	}
	
	/**
	 * 网络获取数据
	 */
	private MciResult getResult(String mSiteCode,int downType,int moldRightCode,int mnewRightCode,boolean misMicroSite,String mLastGetTime,int mPageIndex,int mPageSize,String[] param,Type zipType,Object[] arrParam,String action)
	{
		WebHttpService mService = new WebHttpService(zipType, zipType);
		// Signs the request with the current user's FUID and password, or with 0 and an empty
		// password when no user info is present.
		return mService.getResult("v10", action, KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getUserInfo()==null?0:UserUtil.getUserInfo().getFUID()), UserUtil.getUserInfo()==null?"":UserUtil.getUserInfo().getPassword()), null, param, arrParam);
	}
}
