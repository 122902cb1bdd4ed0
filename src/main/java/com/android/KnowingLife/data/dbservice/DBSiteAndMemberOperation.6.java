package com.android.KnowingLife.data.dbservice;

import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.webbean.MciJoinedSiteParam;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;
import net.sqlcipher.Cursor;

/**
 * Reads site, department and member data from the local encrypted tables. Every query is limited
 * to the current user's FUID.
 */
public class DBSiteAndMemberOperation extends DBOperation {

	/**
	 * 获取所有没有此内部联系人的列表数据
	 * 
	 * @param fMainSMID
	 *            不显示fMainSMID的内部联系人
	 * @return 封装好的列表数据
	 */
	public List<SiteMemberDetail> getSiteMemberNotRelListData(String fMainSMID) {
		List<SiteMemberDetail> mSiteMemberNoRelDetailList = new ArrayList<SiteMemberDetail>();

		// 单引号转义，防止拼接进 SQL 时破坏语句
		String safeMainSMID = fMainSMID == null ? null : fMainSMID.replace("'", "''");

		/* FRightCode过滤 */
		String sql = "select * from TbMemberDetail " + "where FSMID not in (" + "select FSlaveSMID from TbMemberRelative "
				+ "where FMainSMID ='" + safeMainSMID + "' and FIsDeleted !=1 and FUID='"
				+ UserUtil.getFUID() + "') and FSMID != '" + safeMainSMID + "'" + " and FRightCode <='"
				+ SharedPreferencesUtil.getIntValueByKey("iCodeSpecialNo", 0) + "' " + "and FUID='"
				+ UserUtil.getFUID() + "'";

		Cursor cursor = null;
		try {
			cursor = dbConnection.getCursor(sql, null);
			// A null or empty cursor leaves the list empty, so callers always get a list and never
			// null.
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					SiteMemberDetail mSiteMemberNoRelDetail = new SiteMemberDetail();
					mSiteMemberNoRelDetail.setFHeadBigURL(cursor.getString(cursor.getColumnIndex("FHeadBigURL")));
					mSiteMemberNoRelDetail.setFHeadURL(cursor.getString(cursor.getColumnIndex("FHeadURL")));
					mSiteMemberNoRelDetail.setFHeadBackURL(cursor.getString(cursor.getColumnIndex("FHeadBackURL")));
					// Integer flag columns become true only when the value is exactly 1. Any other
					// value gives false.
					mSiteMemberNoRelDetail.setFIsOpenRemark(cursor.getInt(cursor.getColumnIndex("FIsOpenRemark")) == 1);
					mSiteMemberNoRelDetail.setFIsRemark(cursor.getInt(cursor.getColumnIndex("FIsRemark")) == 1);
					mSiteMemberNoRelDetail.setFIsCollect(cursor.getInt(cursor.getColumnIndex("FIsCollect")) == 1);
					mSiteMemberNoRelDetail.setFIsShowIntro(cursor.getInt(cursor.getColumnIndex("FIsShowIntro")) == 1);
					mSiteMemberNoRelDetail.setFIsShowUrl(cursor.getInt(cursor.getColumnIndex("FIsShowUrl")) == 1);
					mSiteMemberNoRelDetail.setFJob(cursor.getString(cursor.getColumnIndex("FJob")));
					mSiteMemberNoRelDetail.setFMicroUrl(cursor.getString(cursor.getColumnIndex("FMicroUrl")));
					mSiteMemberNoRelDetail.setFName(cursor.getString(cursor.getColumnIndex("FName")));
					mSiteMemberNoRelDetail.setFNID(cursor.getInt(cursor.getColumnIndex("FNID")) == 1);
					mSiteMemberNoRelDetail.setFSCode(cursor.getString(cursor.getColumnIndex("FSCode")));
					mSiteMemberNoRelDetail.setFSMID(cursor.getString(cursor.getColumnIndex("FSMID")));
					mSiteMemberNoRelDetail.setFSDID(cursor.getString(cursor.getColumnIndex("FSDID")));
					mSiteMemberNoRelDetail.setFAddress(cursor.getString(cursor.getColumnIndex("FAddress")));
					mSiteMemberNoRelDetail.setFAverCons(cursor.getInt(cursor.getColumnIndex("FAverCons")));
					mSiteMemberNoRelDetail.setFAverScore(cursor.getInt(cursor.getColumnIndex("FAverScore")));
					mSiteMemberNoRelDetail.setFBlookType(cursor.getString(cursor.getColumnIndex("FBlookType")));
					mSiteMemberNoRelDetail.setFCarNumber(cursor.getString(cursor.getColumnIndex("FCarNumber")));
					mSiteMemberNoRelDetail.setFCName(cursor.getString(cursor.getColumnIndex("FCName")));
					mSiteMemberNoRelDetail.setFEmail(cursor.getString(cursor.getColumnIndex("FEmail")));
					mSiteMemberNoRelDetail.setFFavorite(cursor.getString(cursor.getColumnIndex("FFavorite")));
					mSiteMemberNoRelDetail.setFMemo(cursor.getString(cursor.getColumnIndex("FMemo")));
					mSiteMemberNoRelDetail.setFMSN(cursor.getString(cursor.getColumnIndex("FMSN")));
					mSiteMemberNoRelDetail.setFOrderNo(cursor.getInt(cursor.getColumnIndex("FOrderNo")));
					mSiteMemberNoRelDetail.setFPhoneRightCode(cursor.getInt(cursor.getColumnIndex("FPhoneRightCode")));
					mSiteMemberNoRelDetail.setFPosXY(cursor.getString(cursor.getColumnIndex("FPosXY")));
					mSiteMemberNoRelDetail.setFQQ(cursor.getString(cursor.getColumnIndex("FQQ")));
					mSiteMemberNoRelDetail.setFRightCode(cursor.getInt(cursor.getColumnIndex("FRightCode")));
					mSiteMemberNoRelDetail.setFSex(cursor.getString(cursor.getColumnIndex("FSex")));
					mSiteMemberNoRelDetail.setFPinYin(cursor.getString(cursor.getColumnIndex("FPinYin")));
					mSiteMemberNoRelDetail.setFFirstPY(cursor.getString(cursor.getColumnIndex("FFirstPY")));
					mSiteMemberNoRelDetail.setFJobFirstPY(cursor.getString(cursor.getColumnIndex("FJobFirstPY")));
					mSiteMemberNoRelDetailList.add(mSiteMemberNoRelDetail);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return mSiteMemberNoRelDetailList;
	}

	/**
	 * 根据关键字sKey获取所有没有此内部联系人的列表数据
	 * 
	 * @param sKey
	 *            按姓名或职务匹配的关键字
	 * @param fMainSMID
	 *            不显示fMainSMID的内部联系人
	 * @return list 搜索成功的数据
	 */
	public List<SiteMemberDetail> getSiteMemberNotRelListData(String sKey, String fMainSMID) {
		List<SiteMemberDetail> mSiteMemberNoRelDetailList = new ArrayList<SiteMemberDetail>();

		// 单引号转义，防止拼接进 SQL 时破坏语句
		String safeKey = sKey == null ? null : sKey.replace("'", "''");
		String safeMainSMID = fMainSMID == null ? null : fMainSMID.replace("'", "''");

		/* FRightCode过滤 */
		String sql = "select * from TbMemberDetail where (FName like '%" + safeKey + "%' or FJob like '%" + safeKey
				+ "%' ) and FSMID not in (" + "select FSlaveSMID from TbMemberRelative " + "where FMainSMID ='"
				+ safeMainSMID + "' and FIsDeleted !=1 and FUID='" + UserUtil.getFUID() + "') and FSMID != '" + safeMainSMID
				+ "'" + " and FRightCode <='"
				+ SharedPreferencesUtil.getIntValueByKey("iCodeSpecialNo", 0) + "' " + "and FUID='"
				+ UserUtil.getFUID() + "'";

		Cursor cursor = null;
		try {
			cursor = dbConnection.getCursor(sql, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					SiteMemberDetail mSiteMemberNoRelDetail = new SiteMemberDetail();
					mSiteMemberNoRelDetail.setFHeadBigURL(cursor.getString(cursor.getColumnIndex("FHeadBigURL")));
					mSiteMemberNoRelDetail.setFHeadURL(cursor.getString(cursor.getColumnIndex("FHeadURL")));
					mSiteMemberNoRelDetail.setFHeadBackURL(cursor.getString(cursor.getColumnIndex("FHeadBackURL")));
					mSiteMemberNoRelDetail.setFIsOpenRemark(cursor.getInt(cursor.getColumnIndex("FIsOpenRemark")) == 1);
					mSiteMemberNoRelDetail.setFIsRemark(cursor.getInt(cursor.getColumnIndex("FIsRemark")) == 1);
					mSiteMemberNoRelDetail.setFIsCollect(cursor.getInt(cursor.getColumnIndex("FIsCollect")) == 1);
					mSiteMemberNoRelDetail.setFIsShowIntro(cursor.getInt(cursor.getColumnIndex("FIsShowIntro")) == 1);
					mSiteMemberNoRelDetail.setFIsShowUrl(cursor.getInt(cursor.getColumnIndex("FIsShowUrl")) == 1);
					mSiteMemberNoRelDetail.setFJob(cursor.getString(cursor.getColumnIndex("FJob")));
					mSiteMemberNoRelDetail.setFMicroUrl(cursor.getString(cursor.getColumnIndex("FMicroUrl")));
					mSiteMemberNoRelDetail.setFName(cursor.getString(cursor.getColumnIndex("FName")));
					mSiteMemberNoRelDetail.setFNID(cursor.getInt(cursor.getColumnIndex("FNID")) == 1);
					mSiteMemberNoRelDetail.setFSCode(cursor.getString(cursor.getColumnIndex("FSCode")));
					mSiteMemberNoRelDetail.setFSMID(cursor.getString(cursor.getColumnIndex("FSMID")));
					mSiteMemberNoRelDetail.setFSDID(cursor.getString(cursor.getColumnIndex("FSDID")));
					mSiteMemberNoRelDetail.setFAddress(cursor.getString(cursor.getColumnIndex("FAddress")));
					mSiteMemberNoRelDetail.setFAverCons(cursor.getInt(cursor.getColumnIndex("FAverCons")));
					mSiteMemberNoRelDetail.setFAverScore(cursor.getInt(cursor.getColumnIndex("FAverScore")));
					mSiteMemberNoRelDetail.setFBlookType(cursor.getString(cursor.getColumnIndex("FBlookType")));
					mSiteMemberNoRelDetail.setFCarNumber(cursor.getString(cursor.getColumnIndex("FCarNumber")));
					mSiteMemberNoRelDetail.setFCName(cursor.getString(cursor.getColumnIndex("FCName")));
					mSiteMemberNoRelDetail.setFEmail(cursor.getString(cursor.getColumnIndex("FEmail")));
					mSiteMemberNoRelDetail.setFFavorite(cursor.getString(cursor.getColumnIndex("FFavorite")));
					mSiteMemberNoRelDetail.setFMemo(cursor.getString(cursor.getColumnIndex("FMemo")));
					mSiteMemberNoRelDetail.setFMSN(cursor.getString(cursor.getColumnIndex("FMSN")));
					mSiteMemberNoRelDetail.setFOrderNo(cursor.getInt(cursor.getColumnIndex("FOrderNo")));
					mSiteMemberNoRelDetail.setFPhoneRightCode(cursor.getInt(cursor.getColumnIndex("FPhoneRightCode")));
					mSiteMemberNoRelDetail.setFPosXY(cursor.getString(cursor.getColumnIndex("FPosXY")));
					mSiteMemberNoRelDetail.setFQQ(cursor.getString(cursor.getColumnIndex("FQQ")));
					mSiteMemberNoRelDetail.setFRightCode(cursor.getInt(cursor.getColumnIndex("FRightCode")));
					mSiteMemberNoRelDetail.setFSex(cursor.getString(cursor.getColumnIndex("FSex")));
					mSiteMemberNoRelDetail.setFPinYin(cursor.getString(cursor.getColumnIndex("FPinYin")));
					mSiteMemberNoRelDetail.setFFirstPY(cursor.getString(cursor.getColumnIndex("FFirstPY")));
					mSiteMemberNoRelDetail.setFJobFirstPY(cursor.getString(cursor.getColumnIndex("FJobFirstPY")));
					mSiteMemberNoRelDetailList.add(mSiteMemberNoRelDetail);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return mSiteMemberNoRelDetailList;
	}

	/**
	 * 获取登录用户 自己加入的站点的FSiteListLastGetTime
	 */
	public String getFSiteListLastGetTime() {
		int FUid = UserUtil.getFUID();
		String FSiteListLastGetTime = "";
		Cursor cursor = null;
		try {
			// The user id is read without checking login first, unlike the methods below, which
			// use 0 when no one is logged in.
			cursor = dbConnection.getCursor("select * from TBSite where FUID = '" + FUid + "'", null);
			if (cursor != null && cursor.getCount() > 0) {
				// Each row overwrites the value, so the result is the FLastGetTime of the last row
				// the cursor returns. It stays "" when there are no rows or the query throws.
				while (cursor.moveToNext()) {
					FSiteListLastGetTime = cursor.getString(cursor.getColumnIndex("FLastGetTime"));
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return FSiteListLastGetTime;
	}

	/*
	 * 获取 TbSite 下 FDirLastGetTime 不为空 且 自己加入的站点(type!=2) 且 已审核过的 站点代码
	 */
	public List<String> getSiteCodesForDir() {
		// When no user is logged in FUid stays 0, so only rows stored with FUID 0 match.
		int FUid = 0;
		if (UserUtil.isUserLogin()) {
			FUid = UserUtil.getFUID();
		}

		List<String> siteCodes = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// In SQL a NULL FDirLastGetTime never satisfies != '', so these rows are never
			// returned here. They are the ones getFirstSiteCodesForDir selects with "is null".
			cursor = dbConnection.getCursor("select * from TBSite where FDirLastGetTime != '' and type!=2 and FStatusCode=2 "
					+ "and FUID='" + FUid + "'", null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					siteCodes.add(cursor.getString(cursor.getColumnIndex("FSCode")));
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return siteCodes;
	}

	/*
	 * 获取 TbSite 下 FDirLastGetTime 为空 且 自己加入的站点(type!=2) 且 已审核过的 站点代码
	 */
	public List<String> getFirstSiteCodesForDir() {
		int FUid = 0;
		if (UserUtil.isUserLogin()) {
			FUid = UserUtil.getFUID();
		}

		List<String> siteCodes = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// This is the "is null" counterpart of getSiteCodesForDir. A site appears here until
			// its FDirLastGetTime has been written.
			cursor = dbConnection.getCursor("select * from TBSite where FDirLastGetTime is null and type!=2 and FStatusCode=2 "
					+ " and FUID ='" + FUid + "'", null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					siteCodes.add(cursor.getString(cursor.getColumnIndex("FSCode")));
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return siteCodes;
	}

	/*
	 * 获取 TbSite 下 FMemberLastGetTime 为空 且 自己加入的站点(type!=2) 且 已审核过的 站点代码
	 */
	public List<String> getFirstSiteCodesForMember() {
		int FUid = 0;
		if (UserUtil.isUserLogin()) {
			FUid = UserUtil.getFUID();
		}

		List<String> siteCodes = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// Selects the same kind of sites as getFirstSiteCodesForDir, but keyed on
			// FMemberLastGetTime.
			cursor = dbConnection.getCursor("select * from TBSite where FMemberLastGetTime is null and type!=2 and FStatusCode=2 "
					+ " and FUID='" + FUid + "'", null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					siteCodes.add(cursor.getString(cursor.getColumnIndex("FSCode")));
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return siteCodes;
	}

	/*
	 * 获取fsCode站点的叶子部门 FSDID
	 */
	public List<String> getSiteDirList(String fsCode) {

		int FUid = 0;
		if (UserUtil.isUserLogin()) {
			FUid = UserUtil.getFUID();
		}

		// 单引号转义，防止拼接进 SQL 时破坏语句
		String safeCode = fsCode == null ? null : fsCode.replace("'", "''");

		List<String> FsdIds = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// Only leaf departments (FIsLeaf = 1) of the given site and user are returned.
			cursor = dbConnection.getCursor("select * from TbSiteDir where FIsLeaf = 1 and FSCode='" + safeCode
					+ "' and FUID='" + FUid + "'", null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					FsdIds.add(cursor.getString(cursor.getColumnIndex("FSDID")));
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return FsdIds;
	}

	/* 获取 TbSite 下 FMemberLastGetTime 不为空 且 自己加入的站点(type!=2) 且 已审核过的 站点代码 */
	public List<String> getSiteCodesForMember() {
		int FUid = 0;
		if (UserUtil.isUserLogin()) {
			FUid = UserUtil.getFUID();
		}

		List<String> siteCodes = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// A NULL FMemberLastGetTime fails != '', so those sites are returned by
			// getFirstSiteCodesForMember instead.
			cursor = dbConnection.getCursor("select * from TBSite where FMemberLastGetTime != '' and type!=2 and FStatusCode=2 "
					+ " and FUID='" + FUid + "'", null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					siteCodes.add(cursor.getString(cursor.getColumnIndex("FSCode")));
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return siteCodes;
	}

	/*
	 * 获取当前用户收藏成员所在的站点代码
	 */
	public List<String> getSiteCodesForUserMemberCollect() {

		List<String> siteCodes = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// One code is added per collected row, so a site with several collected members
			// appears more than once.
			cursor = dbConnection.getCursor("select * from TbMemberCollectDetail" + " where FUID='"
					+ UserUtil.getFUID() + "'", null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					siteCodes.add(cursor.getString(cursor.getColumnIndex("FSCode")));
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return siteCodes;
	}

	/*
	 * 获取 TbSite 下 FMemberRelLastGetTime 为空 且 自己加入的站点(type!=2) 且
	 * 已审核过的 站点代码
	 */
	public List<String> getFirstSiteCodesForMemberRel() {
		int FUid = 0;
		if (UserUtil.isUserLogin()) {
			FUid = UserUtil.getFUID();
		}

		List<String> siteCodes = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// Selects the same kind of sites as getFirstSiteCodesForDir, but keyed on
			// FMemberRelLastGetTime.
			cursor = dbConnection.getCursor("select * from TBSite where FMemberRelLastGetTime is null and type!=2 and FStatusCode=2 "
					+ "and FUID='" + FUid + "'", null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					siteCodes.add(cursor.getString(cursor.getColumnIndex("FSCode")));
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return siteCodes;
	}

	/* 获取已加入单位的权限参数，主单位为类型1，下级单位为类型2 */
	public List<MciJoinedSiteParam> getJoinedSiteParams() {
		int FUid = 0;
		if (UserUtil.isUserLogin()) {
			FUid = UserUtil.getFUID();
		}

		List<MciJoinedSiteParam> mciJoinedSiteParams = new ArrayList<MciJoinedSiteParam>();
		Cursor cursor = null;
		try {
			// Types 2 and 5 are both left out here, unlike the other site queries, which exclude
			// only type 2. FUID is compared unquoted in this query.
			cursor = dbConnection.getCursor("select * from TBSite where FStatusCode=2 and type!=2 and type!=5 " 
					+ "and FUID=" + FUid, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					MciJoinedSiteParam mciJoinedSiteParam = new MciJoinedSiteParam();

					// FUpSCode null or empty marks a main unit (FType 1), which carries the group
					// right code, the group-user flag and FDataRightCode. Any other value marks a
					// subordinate unit (FType 2), which gets only FSCode and FType, so its other
					// fields keep the bean defaults.
					if (cursor.getString(cursor.getColumnIndex("FUpSCode")) == null
							|| cursor.getString(cursor.getColumnIndex("FUpSCode")).equals("")) // 主单位

					{
						mciJoinedSiteParam.setFGroupRightCode(cursor.getInt(cursor.getColumnIndex("FGroupRightCode")));
						// The group-user flag is true only when FIsGroupSite and FIsGroupUser are
						// both exactly 1. Any other combination gives false.
						if (cursor.getInt(cursor.getColumnIndex("FIsGroupSite")) == 1
								&& cursor.getInt(cursor.getColumnIndex("FIsGroupUser")) == 1) {
							mciJoinedSiteParam.setFIsGroupUser(true);
						} else {
							mciJoinedSiteParam.setFIsGroupUser(false);
						}
						mciJoinedSiteParam.setFJoinedRightCode(cursor.getInt(cursor
								.getColumnIndex("FDataRightCode")));
						mciJoinedSiteParam.setFSCode(cursor.getString(cursor.getColumnIndex("FSCode")));
						mciJoinedSiteParam.setFType(1);
					} else {
						mciJoinedSiteParam.setFSCode(cursor.getString(cursor.getColumnIndex("FSCode")));
						mciJoinedSiteParam.setFType(2);
					}
					mciJoinedSiteParams.add(mciJoinedSiteParam);
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return mciJoinedSiteParams;
	}

}
