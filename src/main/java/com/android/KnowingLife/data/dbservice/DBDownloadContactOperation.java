/*
 * Thin layer over the inherited site and member storage of DBSiteAndMemberOperation. Each insert
 * forwards one downloaded batch with its download time and site code. The two timestamp methods
 * forward to the inherited last-get-time updates and are meant to run once all batches are stored.
 */
package com.android.KnowingLife.data.dbservice;

import com.android.KnowingLife.data.bean.webbean.MciSiteDirData;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberData;

/**
 * 下载圈组通讯录(目录、成员)时的数据库操作
 */
public class DBDownloadContactOperation extends DBSiteAndMemberOperation {

	/**
	 * 保存下载的目录
	 */
	public void insertSiteDir(MciSiteDirData mciSiteDirData, String downloadTime, String siteCode,
			boolean isLargeData) {
		// The last argument is always 0 here, and the same holds for the member insert below.
		updateSiteDirData(mciSiteDirData, downloadTime, siteCode, 0);
	}

	/**
	 * 保存下载的成员
	 */
	public void insertSiteData(MciSiteMemberData mciSiteMemberData, String downloadTime, String siteCode,
			boolean isLargeData) {
		updateSiteMemberData(mciSiteMemberData, downloadTime, siteCode, 0);
	}

	/**
	 * 目录全部下载完后更新目录的最后获取时间
	 */
	public boolean updateFDirLastUpdateTimeBySiteCode(String downloadTime, String siteCode, int type) {
		return updateFDirLastGetTimeBySiteCode(downloadTime, siteCode, type);
	}

	/**
	 * 成员全部下载完后更新成员的最后获取时间
	 */
	public boolean updateFMemberLastUpdateTimeBySiteCode(String downloadTime, String siteCode, int type) {
		return updateFMemberLastGetTimeBySiteCode(downloadTime, siteCode, type);
	}
}
