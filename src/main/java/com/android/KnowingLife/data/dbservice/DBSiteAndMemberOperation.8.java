package com.android.KnowingLife.data.dbservice;
import com.android.KnowingLife.data.bean.localbean.SiteDirListItem;
import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.webbean.MciSiteMembProp;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberPhone;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;
import net.sqlcipher.Cursor;

public class DBSiteAndMemberOperation extends DBOperation {
	/**
	 * 根据成员编号获取当前用户下该成员的电话列表
	 * 
	 * @param FSMID
	 * @return
	 */
	public List<MciSiteMemberPhone> getSiteMemberPhoneListByFSMID(String FSMID) {
		// Returns only phones bound to the logged-in user through FBindUID. On any exception the
		// rows read so far are returned and the error is dropped. The list is never null.
		List<MciSiteMemberPhone> siteMemberPhoneList = new ArrayList<MciSiteMemberPhone>();

		Cursor cursor = null;
		try {
			StringBuffer where = new StringBuffer("");
			where.append("select * from TbMemberPhoneNumbers where FSMID = ?");
			where.append(" and FBindUID=?");
			cursor = dbConnection.getCursor(where.toString(), new String[] {
					FSMID, String.valueOf(UserUtil.getFUID()) });
			// The cursor starts before the first row, so moveToNext both advances and tests for
			// more rows.
			if ((cursor != null) && (cursor.getCount() > 0)) {
				while (cursor.moveToNext()) {
					MciSiteMemberPhone siteMemberPhone = new MciSiteMemberPhone();
					siteMemberPhone.setFPhoneCode(cursor.getString(cursor
							.getColumnIndex("FPhoneCode")));
					siteMemberPhone.setFFieldCode(cursor.getInt(cursor
							.getColumnIndex("FFieldCode")));
					siteMemberPhone.setFRegionName(cursor.getString(cursor
							.getColumnIndex("FRegionName")));
					siteMemberPhoneList.add(siteMemberPhone);
				}
			}
		} catch (Exception e) {
		} finally {
			// The cursor is closed in finally so it is released even when a read throws.
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return siteMemberPhoneList;
	}

	/**
	 * This runs the same query as getSiteMemberPhoneListByFSMID but keeps only FPhoneCode. A NULL
	 * column value is added to the list as null.
	 */
	public List<String> getSiteMemberPhoneByFSMID(String FSMID) {
		List<String> siteMemberPhoneList = new ArrayList<String>();

		Cursor cursor = null;
		try {
			StringBuffer where = new StringBuffer("");
			where.append("select * from TbMemberPhoneNumbers where FSMID = ?");
			where.append(" and FBindUID=?");
			cursor = dbConnection.getCursor(where.toString(), new String[] {
					FSMID, String.valueOf(UserUtil.getFUID()) });
			if ((cursor != null) && (cursor.getCount() > 0)) {
				while (cursor.moveToNext()) {

					String phoneCode = cursor.getString(cursor
							.getColumnIndex("FPhoneCode"));
					siteMemberPhoneList.add(phoneCode);
				}
			}
		} catch (Exception e) {
		} finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return siteMemberPhoneList;
	}

	/**
	 * 查询单位的子单位信息列表（包括群）
	 * 
	 * @param siteCode
	 * @return
	 */
	public List<SiteListItem> getChildSiteInfoBysiteCode(String siteCode) {
		// Lists the children of siteCode for the current user. If a column name is absent,
		// getColumnIndex gives -1 and the read throws, so the list holds only the rows read before
		// that.
		List<SiteListItem> mChildList = new ArrayList<SiteListItem>();
		SiteListItem mChild;
		Cursor cursor = null;
		try {
			StringBuffer where = new StringBuffer("");
			where.append("select * from TBSite where FUpSCode = ?");
			where.append(" and FUID=?");

			cursor = dbConnection.getCursor(where.toString(), new String[] {
					siteCode, String.valueOf(UserUtil.getFUID()) });
			if ((cursor != null) && (cursor.getCount() > 0)) {
				while (cursor.moveToNext()) {
					mChild = new SiteListItem();
					mChild.setFCreator(cursor.getString(cursor
							.getColumnIndex("FCreator")));
					// A flag is true only when its column holds exactly 1; 0, 2 or NULL all give
					// false.
					mChild.setFHasIntro((cursor.getInt(cursor
							.getColumnIndex("FHasIntro")) == 1) ? true : false);
					mChild.setFHeadBigURL(cursor.getString(cursor
							.getColumnIndex("FHeadBigURL")));
					mChild.setFHeadURL(cursor.getString(cursor
							.getColumnIndex("FHeadURL")));
					mChild.setFIsGroupSite((cursor.getInt(cursor
							.getColumnIndex("FIsGroupSite")) == 1) ? true
							: false);
					mChild.setFIsOpenRemark((cursor.getInt(cursor
							.getColumnIndex("FIsOpenRemark")) == 1) ? true
							: false);
					mChild.setFIsRealAudit((cursor.getInt(cursor
							.getColumnIndex("FIsRealAudit")) == 1) ? true
							: false);
					mChild.setFIsVoiceUse((cursor.getInt(cursor
							.getColumnIndex("FIsVoiceUse")) == 1) ? true
							: false);
					mChild.setFMemo(cursor.getString(cursor
							.getColumnIndex("FMemo")));
					mChild.setFName(cursor.getString(cursor
							.getColumnIndex("FName")));
					mChild.setFRegionName(cursor.getString(cursor
							.getColumnIndex("FRegionName")));
					mChild.setFSCode(cursor.getString(cursor
							.getColumnIndex("FSCode")));
					mChild.setFSiteType(cursor.getInt(cursor
							.getColumnIndex("FSiteType")));
					mChild.setFStatusCode(cursor.getInt(cursor
							.getColumnIndex("FStatusCode")));
					mChild.setIType(cursor.getInt(cursor
							.getColumnIndex("type")));
					mChild.setFJoinNeedField(cursor.getString(cursor
							.getColumnIndex("FJoinNeedField")));
					mChild.setFRecommCode(cursor.getInt(cursor
							.getColumnIndex("FRecommCode")));
					mChild.setFRecType(cursor.getInt(cursor
							.getColumnIndex("FRecType")));
					mChild.setFVerifyCode(cursor.getInt(cursor
							.getColumnIndex("FVerifyCode")));

					// These fields and the ones below are read here but not in getAllSiteInfoList,
					// where they keep the bean's defaults.
					mChild.setFDirLastGetTime(cursor.getString(cursor
							.getColumnIndex("FDirLastGetTime")));
					mChild.setFMemberLastGetTime(cursor.getString(cursor
							.getColumnIndex("FMemberLastGetTime")));
					mChild.setFDataRightCode(cursor.getInt(cursor
							.getColumnIndex("FDataRightCode")));
					mChild.setFOldRightCode(cursor.getInt(cursor
							.getColumnIndex("FOldRightCode")));
					mChild.setFNewRightCode(cursor.getInt(cursor
							.getColumnIndex("FNewRightCode")));
					mChild.setFLinkEmail(cursor.getString(cursor
							.getColumnIndex("FLinkEmail")));
					mChild.setFLinkPerson(cursor.getString(cursor
							.getColumnIndex("FLinkPerson")));
					mChild.setFLinkPhone(cursor.getString(cursor
							.getColumnIndex("FLinkPhone")));
					mChild.setFIsNeedRedown((cursor.getInt(cursor
							.getColumnIndex("FIsNeedRedown")) == 1) ? true
							: false);
					mChild.setFUpSCode(cursor.getString(cursor
							.getColumnIndex("FUpSCode")));
					mChildList.add(mChild);
				}
			}
		} catch (Exception e) {
		} finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return mChildList;
	}

	/**
	 * 根据单位号查询单位信息
	 * 
	 * @param siteCode
	 * @return
	 */
	public Cursor getParentSiteInfoBysiteCode(String siteCode) {
		StringBuffer where = new StringBuffer("");
		where.append("select * from TBSite where FSCode = ?");
		// The returned cursor is open and the caller must close it. The query has no FUID
		// condition, so it can hold rows for more than one user.
		Cursor cursor = dbConnection.getCursor(where.toString(),
				new String[] { siteCode });
		return cursor;
	}

	public Cursor getRecSite() {
		// Selects the current user's rows with type 2. FUID is compared as a quoted text literal.
		// The caller must close the returned cursor.
		StringBuffer where = new StringBuffer(
				"select * from Tbuser_Site where type=2 and FUID='");
		where.append(UserUtil.getFUID());
		where.append("'");
		Cursor cursor = dbConnection.getCursor(where.toString(), null);
		return cursor;
	}

	public Cursor getIgnoreRecSite() {
		// This is the same query as getRecSite but for type 3. The caller closes the cursor.
		StringBuffer where = new StringBuffer(
				"select * from Tbuser_Site where type=3 and FUID='");
		where.append(UserUtil.getFUID());
		where.append("'");
		Cursor cursor = dbConnection.getCursor(where.toString(), null);
		return cursor;
	}

	/**
	 * 获取全部单位基本信息
	 * 
	 * @return
	 */
	public List<SiteListItem> getAllSiteInfoList() {
		// Reads every row of TBSiteBaseInfo, with no FUID or parent filter.
		List<SiteListItem> mChildList = new ArrayList<SiteListItem>();

		SiteListItem mChild;

		Cursor cursor = null;
		try {
			StringBuffer where = new StringBuffer(
					"select * from TBSiteBaseInfo");
			cursor = dbConnection.getCursor(where.toString(), null);
			if ((cursor != null) && (cursor.getCount() > 0)) {
				while (cursor.moveToNext()) {
					mChild = new SiteListItem();
					mChild.setFCreator(cursor.getString(cursor
							.getColumnIndex("FCreator")));
					mChild.setFHasIntro((cursor.getInt(cursor
							.getColumnIndex("FHasIntro")) == 1) ? true : false);
					mChild.setFHeadBigURL(cursor.getString(cursor
							.getColumnIndex("FHeadBigURL")));
					mChild.setFHeadURL(cursor.getString(cursor
							.getColumnIndex("FHeadURL")));
					mChild.setFIsGroupSite((cursor.getInt(cursor
							.getColumnIndex("FIsGroupSite")) == 1) ? true
							: false);
					mChild.setFIsOpenRemark((cursor.getInt(cursor
							.getColumnIndex("FIsOpenRemark")) == 1) ? true
							: false);
					mChild.setFIsRealAudit((cursor.getInt(cursor
							.getColumnIndex("FIsRealAudit")) == 1) ? true
							: false);
					mChild.setFIsVoiceUse((cursor.getInt(cursor
							.getColumnIndex("FIsVoiceUse")) == 1) ? true
							: false);
					mChild.setFMemo(cursor.getString(cursor
							.getColumnIndex("FMemo")));
					mChild.setFName(cursor.getString(cursor
							.getColumnIndex("FName")));
					mChild.setFRegionName(cursor.getString(cursor
							.getColumnIndex("FRegionName")));
					mChild.setFSCode(cursor.getString(cursor
							.getColumnIndex("FSCode")));
					mChild.setFSiteType(cursor.getInt(cursor
							.getColumnIndex("FSiteType")));
					mChild.setFStatusCode(cursor.getInt(cursor
							.getColumnIndex("FStatusCode")));
					mChild.setFJoinNeedField(cursor.getString(cursor
							.getColumnIndex("FJoinNeedField")));
					mChild.setFRecommCode(cursor.getInt(cursor
							.getColumnIndex("FRecommCode")));
					mChild.setFRecType(cursor.getInt(cursor
							.getColumnIndex("FRecType")));
					mChild.setFVerifyCode(cursor.getInt(cursor
							.getColumnIndex("FVerifyCode")));

					mChild.setFDirLastGetTime(cursor.getString(cursor
							.getColumnIndex("FDirLastGetTime")));
					mChild.setFMemberLastGetTime(cursor.getString(cursor
							.getColumnIndex("FMemberLastGetTime")));
					mChildList.add(mChild);
				}
			}
		} catch (Exception e) {
		} finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return mChildList;
	}

	/**
	 * 统计用户关注的、上级单位不是fUpSCode的同编号单位数量<br>
	 * 
	 * @param siteCode
	 * @param fUpSCode
	 */
	public int getUserSiteCountBySiteCode(String siteCode, String fUpSCode) {
		Cursor cursor = null;
		int countn = 0;
		try {
			// Counts rows for siteCode whose FUpSCode differs from fUpSCode. Rows with a NULL
			// FUpSCode are never counted, because NULL != ? is not true in SQL. Rows of every user
			// are included, since the query has no FUID condition. Returns 0 when nothing matches
			// or the query throws.
			StringBuffer where = new StringBuffer();
			where.append("select * from Tbuser_Site where FScode = ?");
			where.append(" and FUpSCode!=?");
			cursor = dbConnection.getCursor(where.toString(), new String[] {
					siteCode, fUpSCode });
			if ((cursor != null) && (cursor.getCount() > 0)) {
				countn = cursor.getCount();
			}
		} catch (Exception e) {
		} finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return countn;
	}

	/**
	 * 统计用户关注的、上级单位为fUpSCode的单位数量<br>
	 * 
	 * @param fUpSCode
	 */
	public int getUserFupSiteCountBySiteCode(String fUpSCode) {
		Cursor cursor = null;
		int countn = 0;
		try {
			// Counts rows of every user under fUpSCode. Returns 0 when none match or the query
			// throws.
			StringBuffer where = new StringBuffer();
			where.append("select * from Tbuser_Site where FUpSCode = ?");
			cursor = dbConnection.getCursor(where.toString(),
					new String[] { fUpSCode });
			if ((cursor != null) && (cursor.getCount() > 0)) {
				countn = cursor.getCount();
			}
		} catch (Exception e) {
		} finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return countn;
	}

	/**
	 * 查询当前单位下的分类目录
	 * 
	 * @param typeID
	 * @param siteCode
	 * @param FDataRight
	 * @return
	 */
	public List<SiteDirListItem> getSiteDirInfoBysiteCodeAndTypeID(
			String typeID, String siteCode, int FDataRight) {
		List<SiteDirListItem> mChildList = new ArrayList<SiteDirListItem>();
		SiteDirListItem mChild;
		// Only directories whose FRightCode is at or below FDataRight are returned. With
		// FDataRight 2, rows with right codes 0, 1 and 2 pass and 3 is dropped. The four
		// placeholders are bound in this order: typeID, siteCode, FDataRight, current FUID.
		StringBuffer where = new StringBuffer("");
		where.append("FUpSDID=?");
		where.append(" and ");
		where.append("FSCode=?");
		where.append(" and ");
		where.append("FRightCode <=?");
		where.append(" and FUID=?");
		where.append(" ");
		Cursor cursor = null;
		try {
			// The where text ends in a space so "group by" joins it cleanly. Group by FSDID keeps
			// one row per directory id even when several rows share it. Order by FOrderNo then
			// sorts those rows.
			cursor = dbConnection.getCursor("select * from TbSiteDir where "
					+ where.toString() + "group by FSDID  order by FOrderNo",
					new String[] { typeID, siteCode,
							String.valueOf(FDataRight),
							String.valueOf(UserUtil.getFUID()) });

			if ((cursor != null) && (cursor.getCount() > 0)) {
				while (cursor.moveToNext()) {
					mChild = new SiteDirListItem();
					mChild.setFIsDeleted((cursor.getInt(cursor
							.getColumnIndex("FIsDeleted")) == 1) ? true : false);
					mChild.setFIsLeaf((cursor.getInt(cursor
							.getColumnIndex("FIsLeaf")) == 1) ? true : false);
					mChild.setFIsOpenRemark((cursor.getInt(cursor
							.getColumnIndex("FIsOpenRemark")) == 1) ? true
							: false);
					mChild.setFName(cursor.getString(cursor
							.getColumnIndex("FName")));
					mChild.setFOrderNo(cursor.getInt(cursor
							.getColumnIndex("FOrderNo")));
					mChild.setFRightCode(cursor.getInt(cursor
							.getColumnIndex("FRightCode")));
					mChild.setFSCode(cursor.getString(cursor
							.getColumnIndex("FSCode")));
					mChild.setFSDID(cursor.getString(cursor
							.getColumnIndex("FSDID")));
					mChild.setFUpSDID(cursor.getString(cursor
							.getColumnIndex("FUpSDID")));

					mChildList.add(mChild);
				}
			}
		} catch (Exception e) {
		} finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return mChildList;
	}

	/**
	 * 根据分类编号和单位号查询分类目录
	 * 
	 * @param typeID
	 * @param siteCode
	 * @return
	 */
	public Cursor getSiteDirBysiteCodeAndTypeID(String typeID, String siteCode) {
		StringBuffer where = new StringBuffer("");
		where.append("FSDID=?");
		where.append(" and ");
		where.append("FSCode=?");
		where.append(" and FUID=?");
		where.append(" ");
		// typeID is matched against FSDID, the directory itself, whereas
		// getSiteDirInfoBysiteCodeAndTypeID matches it against FUpSDID. The caller must close the
		// cursor.
		Cursor cursor = dbConnection.getCursor("select * from TbSiteDir where "
				+ where.toString() + "order by FOrderNo", new String[] {
				typeID, siteCode, String.valueOf(UserUtil.getFUID()) });
		return cursor;
	}

	/**
	 * 根据手机号获取VOIP用户信息
	 * 
	 * @param phoneNum
	 * @return
	 */
	public Cursor getVoipUserInfoByPhoneNum(String phoneNum) {
		StringBuffer where = new StringBuffer("");
		where.append("mobilePhone=?");

		// The query has no FUID condition. The caller closes the returned cursor.
		Cursor cursor = dbConnection.getCursor(
				"select * from Tbuser_VoIp where " + where.toString(),
				new String[] { phoneNum });
		return cursor;
	}

	/**
	 * 获取当前单位的个人成员
	 * 
	 * @param typeID
	 * @param siteCode
	 * @param fRightCode
	 * @return
	 */
	public List<SiteMemberDetail> getSiteMemberDataInfoBysiteCodeAndTypeID(
			String typeID, String siteCode, int fRightCode) {
		List<SiteMemberDetail> mChildList = new ArrayList<SiteMemberDetail>();
		SiteMemberDetail mChild;
		// This uses the same right-code rule as the directory query: with fRightCode 2, members
		// whose FRightCode is 2 or lower are kept. typeID is matched against FSDID, so this lists
		// the members filed under that directory.
		StringBuffer where = new StringBuffer("");
		where.append("FSDID=?");
		where.append(" and ");
		where.append("FSCode=?");
		where.append(" and ");
		where.append("FRightCode <=?");
		where.append(" and FUID=?");
		where.append(" ");
		Cursor cursor = null;
		try {
			// There is no group by here, so duplicate member rows come back as separate items.
			cursor = dbConnection.getCursor(
					"select * from TbMemberDetail where " + where.toString()
							+ " order by FOrderNo", new String[] { typeID,
							siteCode, String.valueOf(fRightCode),
							String.valueOf(UserUtil.getFUID()) });

			if ((cursor != null) && (cursor.getCount() > 0)) {
				while (cursor.moveToNext()) {
					mChild = new SiteMemberDetail();
					mChild.setFHeadBigURL(cursor.getString(cursor
							.getColumnIndex("FHeadBigURL")));
					mChild.setFHeadURL(cursor.getString(cursor
							.getColumnIndex("FHeadURL")));
					mChild.setFHeadBackURL(cursor.getString(cursor
							.getColumnIndex("FHeadBackURL")));
					mChild.setFIsOpenRemark((cursor.getInt(cursor
							.getColumnIndex("FIsOpenRemark")) == 1) ? (true)
							: (false));
					mChild.setFIsRemark((cursor.getInt(cursor
							.getColumnIndex("FIsRemark")) == 1) ? (true)
							: (false));
					mChild.setFIsCollect((cursor.getInt(cursor
							.getColumnIndex("FIsCollect")) == 1) ? (true)
							: (false));
					mChild.setFIsShowIntro((cursor.getInt(cursor
							.getColumnIndex("FIsShowIntro")) == 1) ? (true)
							: (false));
					mChild.setFIsShowUrl((cursor.getInt(cursor
							.getColumnIndex("FIsShowUrl")) == 1) ? (true)
							: (false));
					mChild.setFJob(cursor.getString(cursor
							.getColumnIndex("FJob")));
					mChild.setFMicroUrl(cursor.getString(cursor
							.getColumnIndex("FMicroUrl")));
					mChild.setFName(cursor.getString(cursor
							.getColumnIndex("FName")));
					// FNID is stored as an integer but mapped to a boolean: only 1 gives true.
					mChild.setFNID((cursor.getInt(cursor
							.getColumnIndex("FNID")) == 1) ? (true) : (false));
					mChild.setFSCode(cursor.getString(cursor
							.getColumnIndex("FSCode")));
					mChild.setFSMID(cursor.getString(cursor
							.getColumnIndex("FSMID")));
					mChild.setFSDID(cursor.getString(cursor
							.getColumnIndex("FSDID")));
					mChild.setFAddress(cursor.getString(cursor
							.getColumnIndex("FAddress")));
					mChild.setFAverCons(cursor.getInt(cursor
							.getColumnIndex("FAverCons")));
					mChild.setFAverScore(cursor.getInt(cursor
							.getColumnIndex("FAverScore")));
					mChild.setFBlookType(cursor.getString(cursor
							.getColumnIndex("FBlookType")));
					mChild.setFCarNumber(cursor.getString(cursor
							.getColumnIndex("FCarNumber")));
					mChild.setFCName(cursor.getString(cursor
							.getColumnIndex("FCName")));
					mChild.setFEmail(cursor.getString(cursor
							.getColumnIndex("FEmail")));
					mChild.setFFavorite(cursor.getString(cursor
							.getColumnIndex("FFavorite")));
					mChild.setFMemo(cursor.getString(cursor
							.getColumnIndex("FMemo")));
					mChild.setFMSN(cursor.getString(cursor
							.getColumnIndex("FMSN")));
					mChild.setFOrderNo(cursor.getInt(cursor
							.getColumnIndex("FOrderNo")));
					mChild.setFPhoneRightCode(cursor.getInt(cursor
							.getColumnIndex("FPhoneRightCode")));
					mChild.setFPosXY(cursor.getString(cursor
							.getColumnIndex("FPosXY")));
					mChild.setFQQ(cursor.getString(cursor
							.getColumnIndex("FQQ")));
					mChild.setFRightCode(cursor.getInt(cursor
							.getColumnIndex("FRightCode")));
					mChild.setFSex(cursor.getString(cursor
							.getColumnIndex("FSex")));
					mChild.setFPinYin(cursor.getString(cursor
							.getColumnIndex("FPinYin")));
					mChild.setFFirstPY(cursor.getString(cursor
							.getColumnIndex("FFirstPY")));
					mChild.setFJobFirstPY(cursor.getString(cursor
							.getColumnIndex("FJobFirstPY")));
					mChildList.add(mChild);
				}
			}
		} catch (Exception e) {
		} finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return mChildList;
	}

	/**
	 * 根据单位编码获取排序字段
	 * 
	 * @param sCode
	 * @return
	 */
	public List<MciSiteMembProp> getSiteMembNameOrderForSiteCode(String sCode) {
		List<MciSiteMembProp> mSiteMembPropList = new ArrayList<MciSiteMembProp>();
		MciSiteMembProp mSiteMembProp;
		Cursor cursor = null;
		try {
			// FIsSearch=1 is fixed in the query, so every returned item has FIsSearch true. Rows
			// come back in FByIndex order.
			StringBuffer where = new StringBuffer("");
			where.append("FSCode=?");
			where.append(" and FIsSearch=1");
			cursor = dbConnection.getCursor(
					"select * from TbSiteMembNameOrder where "
							+ where.toString() + " order by FByIndex",
					new String[] { sCode });

			if ((cursor != null) && (cursor.getCount() > 0)) {
				while (cursor.moveToNext()) {
					mSiteMembProp = new MciSiteMembProp();
					mSiteMembProp.setFByIndex(cursor.getInt(cursor
							.getColumnIndex("FByIndex")));
					mSiteMembProp.setFByName(cursor.getString(cursor
							.getColumnIndex("FByName")));
					mSiteMembProp.setFFieldCode(cursor.getInt(cursor
							.getColumnIndex("FFieldCode")));
					mSiteMembProp.setFIsSearch((cursor.getInt(cursor
							.getColumnIndex("FIsSearch")) == 1) ? true : false);
					mSiteMembProp.setFIsShowList((cursor.getInt(cursor
							.getColumnIndex("FIsShowList")) == 1) ? true : false);
					mSiteMembProp.setFIsShowWin((cursor.getInt(cursor
							.getColumnIndex("FIsShowWin")) == 1) ? true : false);
					mSiteMembProp.setFSCode(cursor.getString(cursor
							.getColumnIndex("FSCode")));
					mSiteMembPropList.add(mSiteMembProp);
				}

			}
		} catch (Exception e) {
		} finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return mSiteMembPropList;
	}

}
