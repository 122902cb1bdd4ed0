package com.android.KnowingLife.data.dbservice;

import android.content.ContentValues;
import com.android.KnowingLife.data.bean.localbean.AllSiteMemberDetail;
import com.android.KnowingLife.data.bean.localbean.AllSiteMemberDetailForMember;
import com.android.KnowingLife.data.bean.localbean.SiteDirListItem;
import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.localbean.SiteMemberRelItem;
import com.android.KnowingLife.data.bean.webbean.MciCcDataDict;
import com.android.KnowingLife.data.bean.webbean.MciCcModuleExt;
import com.android.KnowingLife.data.bean.webbean.MciCcRecommend;
import com.android.KnowingLife.data.bean.webbean.MciDataDict;
import com.android.KnowingLife.data.bean.webbean.MciJoinedSiteParam;
import com.android.KnowingLife.data.bean.webbean.MciSiteDir;
import com.android.KnowingLife.data.bean.webbean.MciSiteDirData;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoJoin;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoRec;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoUser;
import com.android.KnowingLife.data.bean.webbean.MciSiteMembProp;
import com.android.KnowingLife.data.bean.webbean.MciSiteMember;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberData;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberPhone;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberRel;
import com.android.KnowingLife.data.bean.webbean.MciUserMemberCollect;
import com.android.KnowingLife.util.entity.DateUtil;
import com.android.KnowingLife.util.entity.PinYinUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.UnicodeGBK2Alpha;
import com.android.KnowingLife.util.program.UserUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;
import net.sqlcipher.Cursor;

/**
 * Gets dbConnection, insertOrUpdate and isExsitThisValue from DBOperation and declares no instance
 * fields. Each call therefore reads the current user id from UserUtil.getFUID() at the moment it
 * runs, so a user switch between two calls changes which rows the second call touches.
 */
public class DBSiteAndMemberOperation extends DBOperation {

	/**
	 * Applies one site-list payload in a fixed order. Joined sites are pruned, removed or
	 * rewritten; recommended sites are rebuilt without the ignored codes; member-property rows are
	 * written; the list timestamp is stored. All of it runs in one transaction, and the payload's
	 * three lists are cleared afterwards. Joined sites are handled first, so the
	 * FSiteListLastGetTime preference that insertorUpdateSiteInfoJoin consults still holds its
	 * previous value while they are written.
	 */
	public void updateSiteInfo(MciSiteInfoUser mciSiteInfo) {

		List<MciSiteInfoJoin> LJoinSites = mciSiteInfo.getLJoinSites();
		List<MciSiteInfoRec> LRecSites = mciSiteInfo.getLRecSites();
		List<MciSiteMembProp> LMembProps = mciSiteInfo.getLMembProps();
		String FLastGetTime = mciSiteInfo.getFLastGetTime();

		// Opened before any write. The helpers called below run inside it, and
		// delSiteAllInfoBySiteCode begins a transaction of its own while this one is still open.
		dbConnection.beginTransaction();

		if (LJoinSites != null && !LJoinSites.isEmpty()) {
			// For every joined site, this user's member rows whose FRightCode exceeds the site's
			// FDataRightCode are deleted first. Example: a site whose data right code is now 3
			// keeps cached rows at 0 to 3 and loses rows at 4 and above, so a lowered right code
			// shrinks the cache before anything else is decided for that site.
			for (MciSiteInfoJoin siteInfoJoin : LJoinSites) {
				// 群组更新去删除
				dbConnection.deleteData(
						"TbMemberDetail",
						"FSCode=? and FRightCode>? and FUID=?",
						new String[] {
								siteInfoJoin.getFSCode(),
								siteInfoJoin.getFDataRightCode() + "",
								UserUtil.getFUID() + "" });

				// Directory rows take the same right-code cut as member rows, so a directory above
				// the new right code disappears together with its members.
				dbConnection.deleteData("TbSiteDir",
						"FSCode=? and FRightCode>? and FUID=?",
						new String[] { siteInfoJoin.getFSCode(),
								siteInfoJoin.getFDataRightCode() + "",
								UserUtil.getFUID() + "" });

				// A group site where the user is not a group user has each of its child sites in
				// TBSite (rows whose FUpSCode is this code) removed through
				// delSiteAllInfoBySiteCode with isFirst false. The child's own stored
				// FIsNeedRedown flag is passed along, so a child marked for redownload keeps its
				// base info.
				if (siteInfoJoin.getFIsGroupSite()
						&& !siteInfoJoin.getFIsGroupUser()) {
					// Closed in finally. Any exception while walking the children is swallowed,
					// and the loop carries on with the remaining joined sites.
					Cursor connection = null;
					try {
						connection = dbConnection.getCursor(
								"select * from TBSite where FUpSCode=? and FUID=?",
								new String[] { siteInfoJoin.getFSCode(),
										UserUtil.getFUID() + "" });
						if (null != connection && connection.getCount() > 0) {
							while (connection.moveToNext()) {
								String FSCode = connection
										.getString(connection
												.getColumnIndex("FSCode"));
								// Only a stored value of exactly 1 counts as true; any other value
								// leaves the flag false.
								boolean FIsNeedRedown = false;
								int needRedown = connection.getInt(connection
										.getColumnIndex("FIsNeedRedown"));
								if (needRedown == 1) {
									FIsNeedRedown = true;
								}
								// The two calls differ only in the third argument. A flagged child
								// keeps its TBSiteBaseInfo and TbSiteMembNameOrder rows and loses
								// only its directories, while an unflagged child loses all three.
								if(FIsNeedRedown){
								    delSiteAllInfoBySiteCode(FSCode, false, true);
								}else{
									delSiteAllInfoBySiteCode(FSCode, false, false);
								}
							}
						}
					} catch (Exception e) {
					} finally {
						if (connection != null && !connection.isClosed()) {
							connection.close();
						}
					}
				}
                // 群组7777的状态码为-1时按状态2处理
                if(siteInfoJoin.getFStatusCode() == -1 && siteInfoJoin.getFSCode().equals("7777")){
                    // For the site code "7777", a status of -1 is rewritten to 2 on the bean
                    // before the status test below. That site therefore skips the removal branch
                    // and is written instead, and the rewritten status is what
                    // insertorUpdateSiteInfoJoin stores.
                    siteInfoJoin.setFStatusCode(2);
                }
                // Status 1 or -1 removes the site locally. A site whose FUpSCode is null goes
                // through isFirst true, which drops its type 0 Tbuser_Site row. Any other site,
                // including one whose parent code is an empty string, goes through isFirst false
                // and drops its type 1 row. Cached data is cleared only if no row of the other
                // type remains.
                if (siteInfoJoin.getFStatusCode() == 1
                        || siteInfoJoin.getFStatusCode() == -1) {
                    if (siteInfoJoin.getFUpSCode() == null)// 顶层群组
                    {
                        delSiteAllInfoBySiteCode(siteInfoJoin.getFSCode(),
                                true, false);
                    } else {// 子群组
                        delSiteAllInfoBySiteCode(siteInfoJoin.getFSCode(),
                                false, false);
                    }
                } else {
                    // A site flagged FIsNeedRedown is first cleared with the redownload form of
                    // delSiteAllInfoBySiteCode, which keeps base info and drops directories, and
                    // is then written again. The bean's flag is reset only after the write, so the
                    // stored FIsNeedRedown is still 1 and only the in-memory bean reads false
                    // afterwards.
                    if (siteInfoJoin.isFIsNeedRedown()) {
                        if (siteInfoJoin.getFUpSCode() == null)
                        {
                            delSiteAllInfoBySiteCode(siteInfoJoin.getFSCode(), true, true);
                        }
                        else//子群组
                        {
                            delSiteAllInfoBySiteCode(siteInfoJoin.getFSCode(), false, true);
                        }
                        insertorUpdateSiteInfoJoin(siteInfoJoin);
                        siteInfoJoin.setFIsNeedRedown(false);
                    }
                    else {
                        // Any other status writes the site's TBSiteBaseInfo row and Tbuser_Site
                        // link without deleting anything first, so earlier directories and members
                        // stay in the cache.
                        insertorUpdateSiteInfoJoin(siteInfoJoin);
                    }
                }
			}
		}

		// Recommended sites are rebuilt only when the payload has at least one; a null or empty
		// list leaves the existing type 2 rows as they are. The rebuild first removes every
		// current type 2 row of this user, then writes the server's codes that are not in the
		// ignored set.
		if (LRecSites != null && !LRecSites.isEmpty()) {
			// 删除本地推荐表数据
			Cursor connection = null;
			try {
				connection = getRecSite();
				if (null != connection && connection.getCount() > 0) {
					while (connection.moveToNext()) {
						// SQLite matches column names case-insensitively, so FScode here and
						// FSCode elsewhere name the same column.
						String FScode = connection.getString(connection
								.getColumnIndex("FScode"));

						// TBSiteBaseInfo is keyed by code, not by user. Its row is deleted only
						// when no Tbuser_Site row of this user with a type other than 2 still
						// references the code, so a site that is both joined and recommended keeps
						// its base info. The type 2 link itself is deleted either way.
						if (!isExsitThisValue("FScode='"
								+ quoteLiteral(FScode)
								+ "' and type!=2 and FUID='"
								+ UserUtil.getFUID()
								+ "'", "Tbuser_Site")) {
							dbConnection
									.deleteData("TBSiteBaseInfo",
											"FSCode=?", new String[] { FScode });
						}
						// 再删除要取关的推荐
						dbConnection.deleteData(
								"Tbuser_Site",
								"FScode=? and type=? and FUID=?",
								new String[] {
										FScode,
										"2",
										UserUtil.getFUID() + "" });
					}
				}
			} catch (Exception e) {
			} finally {
				if (connection != null && !connection.isClosed()) {
					connection.close();
				}
			}

			// 重新构建推荐表
			//算出要缓存哪些推荐Code
			List<String> ignoreRecSiteCode = new ArrayList<String>(); //忽略掉的群组
			// Codes from the payload in payload order. getInsertRecSiteCode removes the ignored
			// codes from this list in place and returns a copy, which replaces insertRecSiteCode.
			List<String> mciSiteInfoRecSiteCode = new ArrayList<String>(); //从服务器返回的场景推荐表的场景Code
			List<String> insertRecSiteCode = new ArrayList<String>(); //真正需要插入的返回的场景推荐表的场景Code
			Cursor connection2 = null;
			try {
				// Type 3 rows are the ones updateSiteFRectype produces from type 2 rows. Their
				// codes are gathered here so that a recommendation already moved to type 3 is not
				// written back as type 2 by this rebuild.
				connection2 = getIgnoreRecSite();
				if (null != connection2 && connection2.getCount() > 0) {
					while (connection2.moveToNext()) {
						String FScode = connection2.getString(connection2
								.getColumnIndex("FScode"));
						ignoreRecSiteCode.add(FScode);
					}
				}
			} catch (Exception e) {
			} finally {
				if (connection2 != null && !connection2.isClosed()) {
					connection2.close();
				}
			}
			for(MciSiteInfoRec siteInfoRec : LRecSites)
			{
				mciSiteInfoRecSiteCode.add(siteInfoRec.getFSCode());
			}
			// Example: server codes [A, B, C] with type 3 codes [B] give [A, C]. B keeps its type
			// 3 row and gets no new type 2 row.
			insertRecSiteCode = getInsertRecSiteCode(mciSiteInfoRecSiteCode,ignoreRecSiteCode);
			// Each recommendation whose code survived the filter is written by this nested match.
			// A code listed twice in the payload matches once per pairing and is written
			// repeatedly, each time with the same where clause.
			for (MciSiteInfoRec siteInfoRec : LRecSites)
			{
				for (String insertSCode : insertRecSiteCode)
				{
					if (siteInfoRec.getFSCode().equals(insertSCode))
					{
						insertorUpdateSiteInfoRec(siteInfoRec);
					}
				}
			}
		}

		// Property rows are written per site code and field code, with the three booleans stored
		// as 1 or 0. getSiteMembNameOrderForSiteCode, getSiteMembNameOrderForSCode and
		// getSiteMembNameOrderBySiteCode read these rows back, filtered by FIsSearch, by
		// FIsShowList, or not at all.
		if (LMembProps != null && !LMembProps.isEmpty()) {
			for (MciSiteMembProp mciSiteMembProp : LMembProps) {
				insertOrUpdate(
						"TbSiteMembNameOrder",
						new String[] {
								"FScode",
								"FByIndex",
								"FByName",
								"FFieldCode",
								"FIsSearch",
								"FIsShowList",
								"FIsShowWin" },
						new Object[] {
								mciSiteMembProp.getFSCode(),
								mciSiteMembProp.getFByIndex(),
								mciSiteMembProp.getFByName(),
								mciSiteMembProp.getFFieldCode(),
								mciSiteMembProp.getFIsSearch() ? 1 : 0,
								mciSiteMembProp.getFIsShowList() ? 1 : 0,
								mciSiteMembProp.getFIsShowWin() ? 1 : 0 },
						" FSCode='" + quoteLiteral(mciSiteMembProp.getFSCode()) + "' and "
								+ "FFieldCode='" + quoteLiteral(String.valueOf(mciSiteMembProp.getFFieldCode())) + "'");
			}
		}

		// The timestamp is stored only when it is non-empty and a user is logged in, both in
		// Tbuser_VoIp and in the FSiteListLastGetTime preference. Writing it after the joined-site
		// loop matters: on the first sync the preference is still empty while
		// insertorUpdateSiteInfoJoin runs, so that method also records FOldRightCode.
		if (FLastGetTime != null && !FLastGetTime.isEmpty() && UserUtil.isUserLogin()) {
			// 设定最近更新时间戳
			updateFSiteListLastGetTime(FLastGetTime);
			SharedPreferencesUtil.setStringValueByKey(
					"FSiteListLastGetTime", FLastGetTime);
		}

		// Marked successful without a condition. Exceptions caught inside the cursor loops above
		// do not prevent the commit, so a failed walk still lets the other writes take effect.
		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();
		
		// The lists returned by the payload's getters are cleared after the commit, so the caller
		// is left with an emptied payload.
		if (LJoinSites != null) {
			LJoinSites.clear();
		}
		if (LRecSites != null) {
			LRecSites.clear();
		}
		if (LMembProps != null) {
			LMembProps.clear();
		}
		
	}

	/**
	 * 新建返回推荐Code集合
	 * @param listMciSiteInfoRecSiteCode
	 * @param ignoreSiteCodes
	 * @return 去掉忽略群组后的推荐Code集合
	 */
	private static String quoteLiteral(String value) {
		// Doubles each single quote so the text can sit between quotes in a hand-built condition;
		// O'Neil becomes O''Neil. Unlike sqlLiteral, escapeLiteral and escapeSql, a null value
		// stays null, and concatenating that result then yields the text null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Removes every ignored code from the first list in place and returns a new list holding what
	 * is left. removeAll drops every occurrence, so a code that is both repeated in the payload
	 * and ignored disappears entirely. With a null or empty ignored list the result is a plain
	 * copy of the input.
	 */
	private List<String> getInsertRecSiteCode(List<String> listMciSiteInfoRecSiteCode, List<String> ignoreSiteCodes)
	{
		List<String> insertRecSite = new ArrayList<String>();
		if(ignoreSiteCodes != null && ignoreSiteCodes.size() > 0){
			listMciSiteInfoRecSiteCode.removeAll(ignoreSiteCodes);
		}
		
		insertRecSite.addAll(listMciSiteInfoRecSiteCode);
		
		return insertRecSite;
	}

	/**
	 * Walks the child sites of FUpSCode depth first. A child is removed only if
	 * getUserSiteCountBySiteCode finds no Tbuser_Site row linking its code to a different parent.
	 * In that case its base info, this user's directory rows and every Tbuser_Site row for the
	 * code are deleted, and its own children are visited next. A child still linked elsewhere is
	 * kept, together with its whole subtree.
	 */
	private void delChildSiteInfo(String FUpSCode) {
		List<SiteListItem> childSiteInfoItems = getChildSiteInfoBysiteCode(FUpSCode);
		for (SiteListItem chSiteListItem : childSiteInfoItems) {
			// 检查当前user_site管理是否有此群组
			int count = getUserSiteCountBySiteCode(chSiteListItem.getFSCode(),
					FUpSCode);
			// 等于0说明没有找到数据
			if (count == 0) {
				// 删除基本表
				dbConnection
						.deleteData("TBSiteBaseInfo",
								"FSCode=?",
								new String[] { chSiteListItem.getFSCode() });
				// 删除目录表
				dbConnection
						.deleteData(
								"TbSiteDir",
								"FSCode=? and FUID=?",
								new String[] {
										chSiteListItem.getFSCode(),
										UserUtil.getFUID() + "" });
				// 删除user_site表
				dbConnection.deleteData("Tbuser_Site",
						"FScode=?",
						new String[] { chSiteListItem.getFSCode() });
				// 删除该群组下一级群组数据
				delChildSiteInfo(chSiteListItem.getFSCode());
			}
		}

	}

	/**
	 * 更新用户置顶功能
	 */
	public boolean updateSortSiteList(String fsCode, String sortData) {

		// A null or empty sortData stamps the current time formatted as yyyy-MM-dd HH:mm:ss.
		// getSiteListItem sorts by FStickDate descending, so the latest stamp lists first. A
		// caller-supplied string must sort the same way as that format to keep the order
		// meaningful.
		String FStickDate = "";
		if (sortData == null || sortData.equals("") || sortData == "") {
			FStickDate = DateUtil.getNow("yyyy-MM-dd HH:mm:ss");
		} else {
			FStickDate = sortData;
		}

		ContentValues initialValues = new ContentValues();
		initialValues.put("FStickDate", FStickDate);

		// Updates every Tbuser_Site row of this user with the code, whatever its type or parent,
		// and returns the result of updataDataByRequest.
		return dbConnection.updataDataByRequest(
				"Tbuser_Site", initialValues,
				"FScode =? and FUID=?",
				new String[] { fsCode, UserUtil.getFUID() + "" });
	}
	
	
	/**
	 * 更新成员收藏状态
	 * 
	 * @param fsCode
	 * @param fsmid
	 * @param isCollect
	 * @return 是否更新成功
	 */
	public boolean updateSiteMemberInfo(String fsCode, String fsmid, boolean isCollect) {
		// Sets the collect flag on one member of one site for this user. Every reader in this
		// class treats FIsCollect as set only when the column reads 1, and the in-memory member
		// lists are not changed here.
		ContentValues initialValues = new ContentValues();
		initialValues.put("FIsCollect", isCollect);

		return dbConnection.updataDataByRequest(
				"TbMemberDetail",
				initialValues,
				"FScode =? and FSMID=? and FUID=?",
						new String[] { fsCode, fsmid, UserUtil.getFUID() + "" });
	}

	/**
	 * 获得目录表FIsOpenRemark
	 * 
	 * @return 目录及其上级目录是否开启备注
	 */
	public boolean getFIsOpenRemarkBySCodeAndFSDID(String FSCode, String FSDID) {
		// Decides whether remarks are open for a directory by walking up its FUpSDID chain. The
		// result is false as soon as a directory on the chain has FIsOpenRemark other than 1. It
		// is true when every directory found has 1, or when the directory is not found at all.
		// Example: child 1 with parent 0 gives false; child 1 with no parent row gives true. Each
		// recursive step opens its own transaction and cursor.
		dbConnection.beginTransaction();
		Cursor connection = null;
		boolean FIsOpenRemark = true;
		try {

			StringBuffer selection = new StringBuffer("");
			selection.append("FSDID");
			selection.append("=?");
			selection.append(" and ");
			selection.append("FSCode");
			selection.append("=?");
			selection.append(" and ");
			selection.append("FUID");
			selection.append("=?");
			// The trailing space is what separates the last parameter marker from the order by
			// clause appended right after it.
			selection.append(" ");
			connection = dbConnection.getCursor(
							"select * from TbSiteDir"
									+ " where " + selection.toString()
									+ "order by FOrderNo",
							new String[] { FSDID, FSCode, UserUtil.getFUID() + "" });
			if (null != connection && connection.getCount() > 0) {
				// If several rows share the FSDID for this user, each one overwrites the result,
				// so the last row in FOrderNo order decides.
				while (connection.moveToNext()) {
					FIsOpenRemark = false;
					int FIsOpenRemarkInt = connection
							.getInt(connection
									.getColumnIndex("FIsOpenRemark"));
					if (FIsOpenRemarkInt == 1) {
						FIsOpenRemark = true;
					}
					if(FIsOpenRemark){
						String upFSDID = connection.getString(connection.getColumnIndex("FUpSDID"));
						if(upFSDID != null && !upFSDID.equals("")){
							FIsOpenRemark=getFIsOpenRemarkBySCodeAndFSDID(FSCode, upFSDID);
						}
					}
				}
			}
		} catch (Exception ex) {
		} finally {
			if (connection != null && !connection.isClosed()) {
				connection.close();
			}
		}
		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();
		return FIsOpenRemark;

	}
	
	/**
	 * 判断表中是否还有此user
	 * @param FUID
	 * @return
	 */
	public boolean isExsitThisUser(int FUID){
		// The id is an int, so it is concatenated without escaping; the check only asks whether
		// Tbuser_VoIp has any row for that FUID.
		return isExsitThisValue("FUID='"+ FUID +"'", "Tbuser_VoIp");
	}
	
	
	/**
	 * Deletes a directory and, recursively, every directory below it, for the current user only.
	 * The row is deleted before its children are looked up, so a loop in the FUpSDID links stops
	 * when it reaches a row already deleted instead of recursing without end. Each level opens its
	 * own transaction and cursor.
	 */
	public void delSiteDirByFSDID(String FSDID) {
		dbConnection.beginTransaction();
		// 删除本级
		dbConnection.deleteData(
				"TbSiteDir",
				"FSDID=? and FUID=?",
				new String[] { FSDID ,UserUtil.getFUID() + ""});
		Cursor connection = null;
		try {
			connection = dbConnection.getCursor(
							"select * from TbSiteDir where FUpSDID=? and FUID=?",
							new String[] { FSDID, UserUtil.getFUID() + "" });
			if (null != connection && connection.getCount() > 0) {
				while (connection.moveToNext()) {
					String downFSDID = connection.getString(connection
							.getColumnIndex("FSDID"));
					delSiteDirByFSDID(downFSDID);
				}
			}
		} catch (Exception e) {
		} finally {
			if (connection != null && !connection.isClosed()) {
				connection.close();
			}
		}

		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();
	}
	

	/**
	 * Clears directory rows for a site and then repeats the step for its child sites. With isFirst
	 * true the directories stay if a Tbuser_Site row for the code still has a parent code; with
	 * isFirst false they stay if a row without a parent code remains. deleteSiteInfo is called
	 * with true, so only TbSiteDir rows go; base info, name order and Tbuser_Site rows are left
	 * untouched.
	 */
	public void delSiteAllInfoBySiteCodeForExitSite(String FSCode, boolean isFirst) {

		dbConnection.beginTransaction();

		// 检查当前表是否还有此群组,若没有,则删除目录表数据

		if (isFirst) {
			if (!isExsitThisValue("FScode='"
					+ quoteLiteral(FSCode) + "' and "
					+ "(FUpSCode<>'' and "
					+ "FUpSCode is not null) and " +
					"FUID='" + UserUtil.getFUID() +"'",
					"Tbuser_Site")) {
				deleteSiteInfo(FSCode, true);
			}

		} else {
			// Both tests are needed here: FUpSCode='' is not true for a NULL value, so rows stored
			// with NULL are matched only by the is null test.
			if (!isExsitThisValue("FScode='"
					+ quoteLiteral(FSCode) + "' and "
					+ "(FUpSCode='' or "
					+ "FUpSCode is null) and " +
					"FUID='" + UserUtil.getFUID() +"'",
					"Tbuser_Site")) {
				deleteSiteInfo(FSCode, true);
			}
		}

        // Children are found through TBSite by FUpSCode, and each is processed with isFirst false,
        // whatever this call received. Exceptions while walking them are swallowed.
        Cursor connection = null;
        // 删除该群组下一级群组数据
        try {
            connection = dbConnection
                    .getCursor("select * from TBSite where FUpSCode=? and FUID=?",
                            new String[] { FSCode, UserUtil.getFUID() + "" });
            if (null != connection && connection.getCount() > 0) {
                while (connection.moveToNext()) {
                    String SCode = connection.getString(connection
                            .getColumnIndex("FSCode"));
                    // 递归处理下级群组
                    delSiteAllInfoBySiteCodeForExitSite(SCode, false);
                }
            }
        } catch (Exception ex) {

        } finally {
            if (connection != null && !connection.isClosed()) {
                connection.close();
            }
		}
		
		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();
	}

	/**
	 * Drops one of the user's links to a site and clears its cached data once no other link
	 * remains. isFirst true deletes the type 0 Tbuser_Site row and keeps the cache if a type 1 row
	 * survives; false does the reverse. isFIsNeedRedown decides how much deleteSiteInfo removes.
	 * Child sites in TBSite are then unlinked from this parent and handled recursively with
	 * isFirst false.
	 */
	public void delSiteAllInfoBySiteCode(String FSCode, boolean isFirst, boolean isFIsNeedRedown) {

		dbConnection.beginTransaction();

		// 删除user_site对应群组表

		//若当前用户的另一类关联中仍有这个群组，就不删缓存,否则删除
		if (isFirst) {
			// Example: a code with both a type 0 and a type 1 row, called with isFirst true, loses
			// its type 0 row, finds the type 1 row, and keeps its base info and directories.
			dbConnection.deleteData(
					"Tbuser_Site",
					"FScode=? and type=0 and FUID=?",
					new String[] { FSCode, UserUtil.getFUID() + "" });
			//查看是否存在此群组，是否要删缓存
			if (!isExsitThisValue("FScode='"
					+ quoteLiteral(FSCode) + "' and type=1 and FUID='" + UserUtil.getFUID() +"'",
					"Tbuser_Site")) {
				// 删除基本表,目录表资源,成员表数据

				if (isFIsNeedRedown) {
					// true keeps TBSiteBaseInfo and TbSiteMembNameOrder and removes only
					// directories, so a site about to be downloaded again keeps its header data;
					// false removes all three.
					deleteSiteInfo(FSCode, true);
				} else {
					deleteSiteInfo(FSCode, false);
				}
			} 

		} else {
			dbConnection.deleteData(
					"Tbuser_Site",
					"FScode=? and type=1 and FUID=?",
					new String[] { FSCode, UserUtil.getFUID() + "" });
			if (!isExsitThisValue("FScode='"
					+ quoteLiteral(FSCode) + "' and type=0 and FUID='" + UserUtil.getFUID() +"'",
					"Tbuser_Site")) {
				if (isFIsNeedRedown) {
					deleteSiteInfo(FSCode, true);
				} else {
					deleteSiteInfo(FSCode, false);
				}
			}
		}

		Cursor connection = null;
		// 删除该群组下一级群组数据
		try {
			// Each child's Tbuser_Site link to this parent is deleted before the recursive call,
			// so the child's own existence check no longer sees it. The child's stored
			// FIsNeedRedown, not the parent's argument, decides how its data is cleared.
			connection = dbConnection
					.getCursor("select * from TBSite where FUpSCode=? and FUID=?",
							new String[] { FSCode, UserUtil.getFUID() + "" });
			if (null != connection && connection.getCount() > 0) {
				while (connection.moveToNext()) {
					String SCode = connection.getString(connection
							.getColumnIndex("FSCode"));
					boolean FIsNeedRedown = false;
					int needRedown = connection.getInt(connection
							.getColumnIndex("FIsNeedRedown"));
					if (needRedown == 1) {
						FIsNeedRedown = true;
					}
					dbConnection.deleteData(
							"Tbuser_Site",
							"FScode=? and FUpSCode=? and FUID=?",
							new String[] { SCode, FSCode, UserUtil.getFUID() + "" });

					if (FIsNeedRedown) {
						// 递归处理下级群组
						delSiteAllInfoBySiteCode(SCode, false, true);

					} else {
						delSiteAllInfoBySiteCode(SCode, false, false);
					}
				}
			}
		} catch (Exception ex) {

		} finally {
			if (connection != null && !connection.isClosed()) {
				connection.close();
			}
		}

		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();
	}

	public void deleteSiteDir(String FSCode) {
		// Removes every directory row of the site for the current user. It opens no transaction,
		// so a caller that needs several deletes to land together must wrap them itself.
		dbConnection.deleteData(
				"TbSiteDir",
				"FSCode=? and FUID=?",
				new String[] { FSCode, UserUtil.getFUID() + ""});
	}

	public void deleteSiteMember(String FSCode) {
		// Removes every cached member row of the site for the current user; phone rows in
		// TbMemberPhoneNumbers and the in-memory member lists are not touched here.
		dbConnection.deleteData(
				"TbMemberDetail",
				"FSCode=? and FUID=?",
				new String[] { FSCode, UserUtil.getFUID() + ""});
	}

	private void deleteSiteInfo(String FSCode, boolean isExitSite) {
		// With isExitSite false, the per-code rows in TBSiteBaseInfo and TbSiteMembNameOrder are
		// deleted, for every user, since neither delete filters by FUID. In both modes this user's
		// TbSiteDir rows are deleted. TbMemberDetail rows are not deleted by this method.
		if (!isExitSite) {
			dbConnection.deleteData("TBSiteBaseInfo",
					"FSCode=?",
					new String[] { FSCode });
			dbConnection.deleteData(
					"TbSiteMembNameOrder",
					"FSCode=?",
					new String[] { FSCode });
		}
		dbConnection.deleteData(
				"TbSiteDir",
				"FSCode=? and FUID=?",
				new String[] { FSCode, UserUtil.getFUID() + "" });
	}


	/**
	 * 网站目录
	 */
	public void updateSiteDirData(MciSiteDirData mciSiteDirData,
			String downloadId, String siteCode, int downWhoCon) {

		// Applies a directory download: LChanges first, then LDirs. Each entry is either written
		// by FSDID and user or, when flagged deleted, removed with its whole subtree through
		// delSiteDirByFSDID. Because LDirs runs second, an FSDID deleted in LChanges but present
		// and not deleted in LDirs ends up stored.
		dbConnection.beginTransaction();

		if (mciSiteDirData != null) {
			if (mciSiteDirData.getLChanges() != null) {
				for (MciSiteDir mciSiteDir : mciSiteDirData.getLChanges()) {

					if (!mciSiteDir.isFIsDeleted()) {

						// Booleans become 1 or 0, and the user id is stored with the row, which
						// matches the FUID filters every directory reader in this class applies.
						String[] columnArrays = { "FSCode", "FIsLeaf",
								"FName", "FRightCode", "FSDID", "FUpSDID",
								"FOrderNo", "FIsOpenRemark", "FUID" };
						Object[] objArrays = {
								mciSiteDir.getFSCode(),
								mciSiteDir.isFIsLeaf() ? 1 : 0,
								mciSiteDir.getFName(), mciSiteDir.getFRightCode(),
								mciSiteDir.getFSDID(), mciSiteDir.getFUpSDID(),
								mciSiteDir.getFOrderNo(),
								mciSiteDir.isFIsOpenRemark() ? 1 : 0, UserUtil.getFUID() };
						// The where clause finds the row by FSDID and user. sqlLiteral doubles
						// quotes and turns the int user id into text.
						insertOrUpdate("TbSiteDir", columnArrays, objArrays, "FSDID='" + sqlLiteral(mciSiteDir.getFSDID()) + "' and FUID='" + sqlLiteral(UserUtil.getFUID()) + "'");
					}

					else {
						// 删除对应网站目录信息
						delSiteDirByFSDID(mciSiteDir.getFSDID());
					}
				}
			}

			// LDirs gets the same per-entry handling as LChanges. A null list is skipped, and a
			// null mciSiteDirData just commits an empty transaction.
			if (mciSiteDirData.getLDirs() != null) {
				for (MciSiteDir mciSiteDir : mciSiteDirData.getLDirs()) {

					if (!mciSiteDir.isFIsDeleted()) {

						String[] columnArrays = { "FSCode", "FIsLeaf",
								"FName", "FRightCode", "FSDID", "FUpSDID",
								"FOrderNo", "FIsOpenRemark", "FUID" };
						Object[] objArrays = {
								mciSiteDir.getFSCode(),
								mciSiteDir.isFIsLeaf() ? 1 : 0,
								mciSiteDir.getFName(), mciSiteDir.getFRightCode(),
								mciSiteDir.getFSDID(), mciSiteDir.getFUpSDID(),
								mciSiteDir.getFOrderNo(),
								mciSiteDir.isFIsOpenRemark() ? 1 : 0, UserUtil.getFUID() };
						insertOrUpdate("TbSiteDir", columnArrays, objArrays, "FSDID='" + sqlLiteral(mciSiteDir.getFSDID()) + "' and FUID='" + sqlLiteral(UserUtil.getFUID()) + "'");
					} else {

						// 删除对应网站目录信息
						delSiteDirByFSDID(mciSiteDir.getFSDID());
					}
				}
			}

		}

		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();

	}

	/**
	 * 网站成员信息
	 */
	public void updateSiteMemberData(MciSiteMemberData mciSiteMemberData,
			String downloadId, String siteCode, int downWhoCon) {

		// Applies a member download in two passes, LChanges then LMembers, with the same
		// per-member rules. A member is written only if it is not flagged deleted and its server
		// FRightCode is at least the one already stored; otherwise its row is deleted and its
		// entries leave both in-memory lists. After each write, phone rows and in-memory entries
		// are refreshed once per phone.
		dbConnection.beginTransaction();

		if (mciSiteMemberData != null) {

			if (mciSiteMemberData.getLChanges() != null) {

				for (MciSiteMember mciSiteMember : mciSiteMemberData
						.getLChanges()) {

					// 获取权限
					int bz = 0;
					Cursor cur = null;

					try {

						// Looked up by FSMID and user only, so a row stored under another site or
						// directory still supplies the right code that is compared.
						cur = dbConnection.getCursor("select * from TbMemberDetail where FSMID = ? and FUID = ?",
								new String[] { mciSiteMember.getFSMID(), UserUtil.getFUID() + "" });
						
						if (cur != null && cur.getCount() > 0) {

							while (cur.moveToNext()) {
								bz = cur.getInt(cur
										.getColumnIndex("FRightCode"));
							}

						}

					} catch (Exception ex) {
					} finally {
						if (cur != null && !cur.isClosed()) {
							cur.close();
						}
					}

					// 未删除才进行更新，并且数据库权限不能大于最新服务器权限
					if (!mciSiteMember.isFIsDeleted() && mciSiteMember.getFRightCode() >= bz) {

						String name = mciSiteMember.getFName();
						String job = mciSiteMember.getFJob();
						// Search keys are derived from the name and job. FPinYin is lowercased
						// with the English locale, so the result does not depend on the device
						// locale; FFirstPY and FJobFirstPY come from UnicodeGBK2Alpha. A pinyin
						// format error leaves FPinYin empty while FFirstPY is still filled, and a
						// null name or job leaves its keys empty.
						String pinyin = "";
						String firstpy = "";
						String firstjbpy = "";

						if (name != null) {
							try {
								pinyin = PinYinUtil.getPinYin(name).toLowerCase(
										Locale.ENGLISH);
							} catch (BadHanyuPinyinOutputFormatCombination e) {

								e.printStackTrace();
							}
							firstpy = UnicodeGBK2Alpha
									.getSimpleCharsOfString(name);
						}

						if (job != null) {
							firstjbpy = UnicodeGBK2Alpha
									.getSimpleCharsOfString(job);
						}

						// 35 columns whose order must match objArrays1 entry for entry. Adding a
						// column means adding its value at the same position.
						String[] columnArrays1 = { "FAddress", "FAverCons",
								"FAverScore", "FBlookType", "FCarNumber",
								"FCName", "FEmail", "FFavorite",
								"FHeadBackURL", "FHeadBigURL", "FHeadURL",
								"FJob", "FMemo", "FMicroUrl", "FMSN", "FName",
								"FOrderNo", "FPhoneRightCode", "FPosXY",
								"FQQ", "FRightCode", "FSCode", "FUID",
								"FSDID", "FSex", "FSMID", "FIsOpenRemark",
								"FIsRemark", "FIsCollect", "FIsShowIntro",
								"FIsShowUrl", "FPinYin", "FNID", "FFirstPY",
								"FJobFirstPY" };
						// An empty or null FSDID is replaced by the same constant string that the
						// delete branch and both cache helpers use, so the stored row, the delete
						// key and the cached entries carry equal FSDID values.
						Object[] objArrays1 = {
								mciSiteMember.getFAddress(),
								mciSiteMember.getFAverCons(),
								mciSiteMember.getFAverScore(),
								mciSiteMember.getFBlookType(),
								mciSiteMember.getFCarNumber(),
								mciSiteMember.getFCName(),
								mciSiteMember.getFEmail(),
								mciSiteMember.getFFavorite(),
								mciSiteMember.getFHeadBackURL(),
								mciSiteMember.getFHeadBigURL(),
								mciSiteMember.getFHeadURL(),
								mciSiteMember.getFJob(),
								mciSiteMember.getFMemo(),
								mciSiteMember.getFMicroUrl(),
								mciSiteMember.getFMSN(),
								mciSiteMember.getFName(),
								mciSiteMember.getFOrderNo(),
								mciSiteMember.getFPhoneRightCode(),
								mciSiteMember.getFPosXY(), mciSiteMember.getFQQ(),
								mciSiteMember.getFRightCode(),
								mciSiteMember.getFSCode(), UserUtil.getFUID(),
								mciSiteMember.getFSDID() != null && !mciSiteMember.getFSDID().equals("") ? mciSiteMember.getFSDID()
										: "00000000-0000-0000-0000-000000000000",
								mciSiteMember.getFSex(), mciSiteMember.getFSMID(),
								mciSiteMember.isFIsOpenRemark() ? 1 : 0,
								mciSiteMember.isFIsRemark() ? 1 : 0,
								mciSiteMember.isFIsCollect() ? 1 : 0,
								mciSiteMember.isFIsShowIntro() ? 1 : 0,
								mciSiteMember.isFIsShowUrl() ? 1 : 0, pinyin,
								mciSiteMember.isFNID() ? 1 : 0, firstpy,
								firstjbpy };
						// The where clause names only FSMID and user, not site or directory, so
						// the same row is looked up whichever site or directory the payload
						// carries.
						insertOrUpdate("TbMemberDetail", columnArrays1,
								objArrays1, "FSMID='" + sqlLiteral(mciSiteMember.getFSMID())
										+ "' and FUID='" + sqlLiteral(UserUtil.getFUID())
										+ "'");

						// Phones are written only when the member has some. Each phone is keyed by
						// member, user and field code, so a field code absent from the payload
						// keeps its earlier row, and both in-memory lists receive one entry per
						// phone.
						if (mciSiteMember.getLSiteMemberPhones() != null && !mciSiteMember.getLSiteMemberPhones().isEmpty()) {

							for (MciSiteMemberPhone mciSiteMemberPhone : mciSiteMember
									.getLSiteMemberPhones()) {

								String[] columnArrays2 = { "FSMID", "FFieldCode",
										"FPhoneCode", "FRegionName", "FBindUID" };
								Object[] objArrays2 = {
										mciSiteMember.getFSMID(),
										mciSiteMemberPhone.getFFieldCode(),
										mciSiteMemberPhone.getFPhoneCode(),
										mciSiteMemberPhone.getFRegionName(),
										UserUtil.getFUID() };
								insertOrUpdate("TbMemberPhoneNumbers",
										columnArrays2, objArrays2,
										"FSMID='" + sqlLiteral(mciSiteMember.getFSMID())
												+ "' and FBindUID='"
												+ sqlLiteral(UserUtil.getFUID())
												+ "' and FFieldCode='" + sqlLiteral(mciSiteMemberPhone.getFFieldCode()) + "'");

								updateCache(mciSiteMember, mciSiteMemberPhone,
										pinyin, firstpy, firstjbpy);
								updateCacheForMember(mciSiteMember,
										mciSiteMemberPhone, pinyin, firstpy,
										firstjbpy);
							}
						}

					} else {

						// The delete key also includes site code and directory, so the row is
						// removed only if those still match what was stored.
						dbConnection.deleteData("TbMemberDetail",
								"FSMID=? and FUID=? and FSCode=? and FSDID=?",
								new String[] {
										mciSiteMember.getFSMID(),
										UserUtil.getFUID() + "",
										mciSiteMember.getFSCode(),
										mciSiteMember.getFSDID() != null
												&& !mciSiteMember.getFSDID()
														.equals("") ? mciSiteMember
												.getFSDID()
												: "00000000-0000-0000-0000-000000000000" });

						// Both in-memory lists lose every entry for this FSMID, whichever phone or
						// site it came from.
						deleteCache(mciSiteMember);
						deleteCacheForMember(mciSiteMember);
					}
				}
			}

			// Second pass with the same rules. A member present in both lists is processed twice,
			// and the second pass compares against the right code the first pass wrote.
			if (mciSiteMemberData.getLMembers() != null) {

				for (MciSiteMember mciSiteMember : mciSiteMemberData
						.getLMembers()) {

					// 获取权限
					int bz = 0;
					Cursor cur = null;

					try {

						cur = dbConnection.getCursor("select * from TbMemberDetail where FSMID = ? and FUID = ?",
								new String[] { mciSiteMember.getFSMID(), UserUtil.getFUID() + "" });
						
						if (cur != null && cur.getCount() > 0) {

							while (cur.moveToNext()) {
								bz = cur.getInt(cur
										.getColumnIndex("FRightCode"));
							}
						}

					} catch (Exception ex) {
					} finally {
						if (cur != null && !cur.isClosed()) {
							cur.close();
						}
					}

					// 未删除才进行更新，且数据库权限不能大于最新服务器权限
					if (!mciSiteMember.isFIsDeleted() && mciSiteMember.getFRightCode() >= bz) {

						String name = mciSiteMember.getFName();
						String job = mciSiteMember.getFJob();
						String pinyin = "";
						String firstpy = "";
						String firstjbpy = "";

						if (name != null) {
							try {
								pinyin = PinYinUtil.getPinYin(name).toLowerCase(
										Locale.ENGLISH);
							} catch (BadHanyuPinyinOutputFormatCombination e) {

								e.printStackTrace();
							}
							firstpy = UnicodeGBK2Alpha
									.getSimpleCharsOfString(name);
						}

						if (job != null) {
							firstjbpy = UnicodeGBK2Alpha
									.getSimpleCharsOfString(job);
						}

						String[] columnArrays1 = { "FAddress", "FAverCons",
								"FAverScore", "FBlookType", "FCarNumber",
								"FCName", "FEmail", "FFavorite",
								"FHeadBackURL", "FHeadBigURL", "FHeadURL",
								"FJob", "FMemo", "FMicroUrl", "FMSN", "FName",
								"FOrderNo", "FPhoneRightCode", "FPosXY",
								"FQQ", "FRightCode", "FSCode", "FUID",
								"FSDID", "FSex", "FSMID", "FIsOpenRemark",
								"FIsRemark", "FIsCollect", "FIsShowIntro",
								"FIsShowUrl", "FPinYin", "FNID", "FFirstPY",
								"FJobFirstPY" };
						Object[] objArrays1 = {
								mciSiteMember.getFAddress(),
								mciSiteMember.getFAverCons(),
								mciSiteMember.getFAverScore(),
								mciSiteMember.getFBlookType(),
								mciSiteMember.getFCarNumber(),
								mciSiteMember.getFCName(),
								mciSiteMember.getFEmail(),
								mciSiteMember.getFFavorite(),
								mciSiteMember.getFHeadBackURL(),
								mciSiteMember.getFHeadBigURL(),
								mciSiteMember.getFHeadURL(),
								mciSiteMember.getFJob(),
								mciSiteMember.getFMemo(),
								mciSiteMember.getFMicroUrl(),
								mciSiteMember.getFMSN(),
								mciSiteMember.getFName(),
								mciSiteMember.getFOrderNo(),
								mciSiteMember.getFPhoneRightCode(),
								mciSiteMember.getFPosXY(), mciSiteMember.getFQQ(),
								mciSiteMember.getFRightCode(),
								mciSiteMember.getFSCode(), UserUtil.getFUID(),
								mciSiteMember.getFSDID() != null && !mciSiteMember.getFSDID().equals("") ? mciSiteMember.getFSDID()
										: "00000000-0000-0000-0000-000000000000",
								mciSiteMember.getFSex(), mciSiteMember.getFSMID(),
								mciSiteMember.isFIsOpenRemark() ? 1 : 0,
								mciSiteMember.isFIsRemark() ? 1 : 0,
								mciSiteMember.isFIsCollect() ? 1 : 0,
								mciSiteMember.isFIsShowIntro() ? 1 : 0,
								mciSiteMember.isFIsShowUrl() ? 1 : 0, pinyin,
								mciSiteMember.isFNID() ? 1 : 0, firstpy,
								firstjbpy };

						insertOrUpdate("TbMemberDetail", columnArrays1,
								objArrays1, "FSMID='" + sqlLiteral(mciSiteMember.getFSMID())
										+ "' and FUID='" + sqlLiteral(UserUtil.getFUID())
										+ "'");

						if (mciSiteMember.getLSiteMemberPhones() != null && !mciSiteMember.getLSiteMemberPhones().isEmpty()) {
						
							for (MciSiteMemberPhone mciSiteMemberPhone : mciSiteMember
									.getLSiteMemberPhones()) {
								
								String[] columnArrays2 = { "FSMID", "FFieldCode","FPhoneCode", "FRegionName", "FBindUID" };
								Object[] objArrays2 = {
										mciSiteMember.getFSMID(),
										mciSiteMemberPhone.getFFieldCode(),
										mciSiteMemberPhone.getFPhoneCode(),
										mciSiteMemberPhone.getFRegionName(),
										UserUtil.getFUID() };
								
								insertOrUpdate("TbMemberPhoneNumbers",
										columnArrays2, objArrays2,
										"FSMID='" + sqlLiteral(mciSiteMember.getFSMID())
												+ "' and FBindUID='"
												+ sqlLiteral(UserUtil.getFUID())
												+ "' and FFieldCode='" + sqlLiteral(mciSiteMemberPhone.getFFieldCode()) + "'");

								updateCache(mciSiteMember, mciSiteMemberPhone,
										pinyin, firstpy, firstjbpy);
								updateCacheForMember(mciSiteMember,
										mciSiteMemberPhone, pinyin, firstpy,
										firstjbpy);
							}
						}

					} else {

						dbConnection.deleteData("TbMemberDetail",
								"FSMID=? and FUID=? and FSCode=? and FSDID=?",
								new String[] {
										mciSiteMember.getFSMID(),
										UserUtil.getFUID() + "",
										mciSiteMember.getFSCode(),
										mciSiteMember.getFSDID() != null
												&& !mciSiteMember.getFSDID()
														.equals("") ? mciSiteMember
												.getFSDID()
												: "00000000-0000-0000-0000-000000000000" });

						deleteCache(mciSiteMember);
						deleteCacheForMember(mciSiteMember);
					}
				}
			}
		}

		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();
	}

	/*
	 * 保存最新成员信息到内存
	 */
	private void updateCache(MciSiteMember mciSiteMember,
			MciSiteMemberPhone mciSiteMemberPhone, String pinyin,
			String firstpy, String firstjbpy) {

		// Refreshes one member-phone entry in the AllSiteMemberDetail singleton list. Nothing
		// happens unless the list already holds between 1 and 9999 entries, so an empty list is
		// never filled here. Entries with the same FSMID and shown phone are removed, then one new
		// entry is appended, with the site name looked up from TBSiteBaseInfo.
		List<SiteMemberDetail> smDetails = AllSiteMemberDetail.getInstance()
				.getListSiteMemberDetails();

		if (smDetails != null && smDetails.size() > 0
				&& smDetails.size() < 10000) {

			// 删除旧的成员信息
			List<SiteMemberDetail> listSmDetail = new ArrayList<SiteMemberDetail>();
			// Matches are gathered first and removed afterwards, because removing from the list
			// while this for-each walks it would throw ConcurrentModificationException.
			for (SiteMemberDetail smDetail : AllSiteMemberDetail.getInstance()
					.getListSiteMemberDetails()) {

				if (smDetail.getFSMID().equals(mciSiteMember.getFSMID())
						&& smDetail.getFShowPhoneNumber().equals(
								mciSiteMemberPhone.getFPhoneCode())) {
					listSmDetail.add(smDetail);
				}
			}
			if (listSmDetail != null && listSmDetail.size() > 0)
				AllSiteMemberDetail.getInstance().getListSiteMemberDetails()
						.removeAll(listSmDetail);

			// 添加新的成员信息
			SiteMemberDetail siteMember = new SiteMemberDetail();
			// Every field of the server bean is copied, plus the three search keys computed by
			// updateSiteMemberData, so the cached entry carries the same keys as the database row.
			siteMember.setFHeadBackURL(mciSiteMember.getFHeadBackURL());
			siteMember.setFHeadURL(mciSiteMember.getFHeadURL());
			siteMember.setFHeadBigURL(mciSiteMember.getFHeadBigURL());
			siteMember.setFIsOpenRemark(mciSiteMember.isFIsOpenRemark());
			siteMember.setFIsRemark(mciSiteMember.isFIsRemark());
			siteMember.setFIsCollect(mciSiteMember.isFIsCollect());
			siteMember.setFIsShowIntro(mciSiteMember.isFIsShowIntro());
			siteMember.setFIsShowUrl(mciSiteMember.isFIsShowUrl());
			siteMember.setFJob(mciSiteMember.getFJob());
			siteMember.setFMicroUrl(mciSiteMember.getFMicroUrl());
			siteMember.setFName(mciSiteMember.getFName());
			siteMember.setFNID(mciSiteMember.isFNID());
			siteMember.setFSMID(mciSiteMember.getFSMID());
			// Same FSDID substitution as the database row, so cached and stored entries compare
			// equal on FSDID.
			siteMember
					.setFSDID(mciSiteMember.getFSDID() != null
							&& !mciSiteMember.getFSDID().equals("") ? mciSiteMember
							.getFSDID() : "00000000-0000-0000-0000-000000000000");
			siteMember.setFAddress(mciSiteMember.getFAddress());
			siteMember.setFAverCons(mciSiteMember.getFAverCons());
			siteMember.setFAverScore(mciSiteMember.getFAverScore());
			siteMember.setFBlookType(mciSiteMember.getFBlookType());
			siteMember.setFCarNumber(mciSiteMember.getFCarNumber());
			siteMember.setFCName(mciSiteMember.getFCName());
			siteMember.setFEmail(mciSiteMember.getFEmail());
			siteMember.setFFavorite(mciSiteMember.getFFavorite());
			siteMember.setFMemo(mciSiteMember.getFMemo());
			siteMember.setFMSN(mciSiteMember.getFMSN());
			siteMember.setFOrderNo(mciSiteMember.getFOrderNo());
			siteMember.setFPhoneRightCode(mciSiteMember.getFPhoneRightCode());
			siteMember.setFPosXY(mciSiteMember.getFPosXY());
			siteMember.setFQQ(mciSiteMember.getFQQ());
			siteMember.setFRightCode(mciSiteMember.getFRightCode());
			siteMember.setFSex(mciSiteMember.getFSex());
			siteMember.setFPinYin(pinyin);
			siteMember.setFFirstPY(firstpy);
			siteMember.setFJobFirstPY(firstjbpy);
			// The shown phone is half of the match key, so the next update of this member and
			// phone removes exactly this entry before appending its replacement.
			siteMember.setFShowPhoneNumber(mciSiteMemberPhone.getFPhoneCode());

			// If several base-info rows share the code, the last FName wins; with no row the site
			// name stays unset. The cursor is closed here once the loop ends.
			Cursor curSite = getSiteInforBySiteCode(mciSiteMember.getFSCode());
			if (curSite != null) {
				while (curSite.moveToNext()) {
					String fsiteName = curSite.getString(curSite
							.getColumnIndex("FName"));
					siteMember.setFSiteName(fsiteName);
				}
				curSite.close();
			}
			AllSiteMemberDetail.getInstance().getListSiteMemberDetails()
					.add(siteMember);
		}
	}

	/*
	 * 转义字符串字面量中的单引号
	 */
	private static String sqlLiteral(Object value) {
		// Applies String.valueOf before doubling single quotes, so an Integer user id works and
		// null becomes the text null instead of a null reference; a'b becomes a''b.
		return String.valueOf(value).replace("'", "''");
	}

    // 更新成员缓存中某个成员某个电话的数据
    private void updateCacheForMember(MciSiteMember mciSiteMember, MciSiteMemberPhone siteMemberPhone, String pinyin, String firstpy, String firstjbpy) {
        // Mirror of updateCache for the AllSiteMemberDetailForMember singleton list, with the same
        // 1 to 9999 size window and the same remove-then-append step keyed by FSMID and shown
        // phone.
        List<SiteMemberDetail> siteMemberDetailList = AllSiteMemberDetailForMember.getInstance().getListSiteMemberDetails();

        if (siteMemberDetailList != null && siteMemberDetailList.size() > 0 && siteMemberDetailList.size() < 10000) {
            List<SiteMemberDetail> oldSiteMemberDetails = new ArrayList<SiteMemberDetail>();
            for (SiteMemberDetail siteMemberDetail : AllSiteMemberDetailForMember.getInstance().getListSiteMemberDetails()) {
                // 缓存中存了这个电话则更新之
                if (siteMemberDetail.getFSMID().equals(mciSiteMember.getFSMID())
                        && siteMemberDetail.getFShowPhoneNumber().equals(siteMemberPhone.getFPhoneCode())) {
                    oldSiteMemberDetails.add(siteMemberDetail);
                }
            }
            if (oldSiteMemberDetails != null && oldSiteMemberDetails.size() > 0) {
                AllSiteMemberDetailForMember.getInstance().getListSiteMemberDetails().removeAll(oldSiteMemberDetails);
            }
            SiteMemberDetail newSiteMemberDetail = new SiteMemberDetail();
            newSiteMemberDetail.setFHeadBackURL(mciSiteMember.getFHeadBackURL());
            newSiteMemberDetail.setFHeadURL(mciSiteMember.getFHeadURL());
            newSiteMemberDetail.setFHeadBigURL(mciSiteMember.getFHeadBigURL());
            newSiteMemberDetail.setFIsOpenRemark(mciSiteMember.isFIsOpenRemark());
            newSiteMemberDetail.setFIsRemark(mciSiteMember.isFIsRemark());
            newSiteMemberDetail.setFIsCollect(mciSiteMember.isFIsCollect());
            newSiteMemberDetail.setFIsShowIntro(mciSiteMember.isFIsShowIntro());
            newSiteMemberDetail.setFIsShowUrl(mciSiteMember.isFIsShowUrl());
            newSiteMemberDetail.setFJob(mciSiteMember.getFJob());
            newSiteMemberDetail.setFMicroUrl(mciSiteMember.getFMicroUrl());
            newSiteMemberDetail.setFName(mciSiteMember.getFName());
            newSiteMemberDetail.setFNID(mciSiteMember.isFNID());
            newSiteMemberDetail.setFSMID(mciSiteMember.getFSMID());
            newSiteMemberDetail
                    .setFSDID(mciSiteMember.getFSDID() == null || mciSiteMember.getFSDID().equals("") ? "00000000-0000-0000-0000-000000000000" : mciSiteMember.getFSDID());
            newSiteMemberDetail.setFAddress(mciSiteMember.getFAddress());
            newSiteMemberDetail.setFAverCons(mciSiteMember.getFAverCons());
            newSiteMemberDetail.setFAverScore(mciSiteMember.getFAverScore());
            newSiteMemberDetail.setFBlookType(mciSiteMember.getFBlookType());
            newSiteMemberDetail.setFCarNumber(mciSiteMember.getFCarNumber());
            newSiteMemberDetail.setFCName(mciSiteMember.getFCName());
            newSiteMemberDetail.setFEmail(mciSiteMember.getFEmail());
            newSiteMemberDetail.setFFavorite(mciSiteMember.getFFavorite());
            newSiteMemberDetail.setFMemo(mciSiteMember.getFMemo());
            newSiteMemberDetail.setFMSN(mciSiteMember.getFMSN());
            newSiteMemberDetail.setFOrderNo(mciSiteMember.getFOrderNo());
            newSiteMemberDetail.setFPhoneRightCode(mciSiteMember.getFPhoneRightCode());
            newSiteMemberDetail.setFPosXY(mciSiteMember.getFPosXY());
            newSiteMemberDetail.setFQQ(mciSiteMember.getFQQ());
            newSiteMemberDetail.setFRightCode(mciSiteMember.getFRightCode());
            newSiteMemberDetail.setFSex(mciSiteMember.getFSex());
            newSiteMemberDetail.setFPinYin(pinyin);
            newSiteMemberDetail.setFFirstPY(firstpy);
            newSiteMemberDetail.setFJobFirstPY(firstjbpy);
            newSiteMemberDetail.setFShowPhoneNumber(siteMemberPhone.getFPhoneCode());

            Cursor cursorSite = getSiteInforBySiteCode(mciSiteMember.getFSCode());
            if (cursorSite != null) {
                while (cursorSite.moveToNext()) {
                    String siteName = cursorSite.getString(cursorSite.getColumnIndex("FName"));
                    newSiteMemberDetail.setFSiteName(siteName);
                }
                cursorSite.close();
            }
            AllSiteMemberDetailForMember.getInstance().getListSiteMemberDetails().add(newSiteMemberDetail);
        } else {
            return;
        }
    }

    // 从缓存中删除某个成员数据
    private void deleteCache(MciSiteMember mciSiteMember) {
        // Removes every entry with the member's FSMID from the AllSiteMemberDetail list, under the
        // same size window as updateCache; the list is fetched through getInstance on each access.
        if (AllSiteMemberDetail.getInstance().getListSiteMemberDetails() != null && AllSiteMemberDetail.getInstance().getListSiteMemberDetails().size() > 0
                && AllSiteMemberDetail.getInstance().getListSiteMemberDetails().size() < 10000) {
            List<SiteMemberDetail> oldSiteMemberDetails = new ArrayList<SiteMemberDetail>();
            for (SiteMemberDetail siteMemberDetail : AllSiteMemberDetail.getInstance().getListSiteMemberDetails()) {
                if (siteMemberDetail.getFSMID().equals(mciSiteMember.getFSMID()))
                    oldSiteMemberDetails.add(siteMemberDetail);
            }
            AllSiteMemberDetail.getInstance().getListSiteMemberDetails().removeAll(oldSiteMemberDetails);
        } else {
            return;
        }
    }

    // 从成员缓存中删除某个成员数据
    private void deleteCacheForMember(MciSiteMember mciSiteMember) {
        // Same removal for the AllSiteMemberDetailForMember list.
        if (AllSiteMemberDetailForMember.getInstance().getListSiteMemberDetails() != null && AllSiteMemberDetailForMember.getInstance().getListSiteMemberDetails().size() > 0
                && AllSiteMemberDetailForMember.getInstance().getListSiteMemberDetails().size() < 10000) {
            List<SiteMemberDetail> oldSiteMemberDetails = new ArrayList<SiteMemberDetail>();
            for (SiteMemberDetail siteMemberDetail : AllSiteMemberDetailForMember.getInstance().getListSiteMemberDetails()) {
                if (siteMemberDetail.getFSMID().equals(mciSiteMember.getFSMID())) {
                    oldSiteMemberDetails.add(siteMemberDetail);
                }
            }
            AllSiteMemberDetailForMember.getInstance().getListSiteMemberDetails().removeAll(oldSiteMemberDetails);
        } else {
            return;
        }
    }

    // 功能描述:更新用户收藏的成员资料，同时更新成员收藏LastGetTime时间
    public void updateUserMemberCollectData(MciUserMemberCollect mciUserMemberCollect, String downloadTime) {
        // Replaces this user's collected members as a whole. Their detail and phone rows are
        // deleted first, the timestamp and name-order rows are stored, and then each collected
        // member is written unless it is deleted or below a stored right code. All of this is one
        // transaction, so a null payload still clears the user's collection.
        dbConnection.beginTransaction();

        // 先清除以前收藏的成员数据
        dbConnection.deleteData("TbMemberCollectDetail", " FUID=?", new String[]{UserUtil.getFUID() + ""});
        // Phone rows are cleared by FBindUID, the column that holds the user id in the phone
        // tables.
        dbConnection.deleteData("TbMemberCollectPhoneNumbers", " FBindUID=?", new String[]{UserUtil.getFUID() + ""});

        // 成员收藏LastGetTime更新
        if (downloadTime != null && !downloadTime.equals("")) {
            // Stored only when non-empty, both in Tbuser_VoIp and in the
            // FSiteMemberCollectLastGetTime preference, before the rows it describes are written.
            updateFSiteMemberCollectLastGetTime(downloadTime);
            SharedPreferencesUtil.setStringValueByKey("FSiteMemberCollectLastGetTime", downloadTime);
        }
        if (mciUserMemberCollect != null) {
            // 更新联系人排序方式
            if (mciUserMemberCollect.getLSiteMemberProp() != null && !mciUserMemberCollect.getLSiteMemberProp().isEmpty()) {
                // An empty where clause with no arguments targets the whole
                // TbSiteMembCollectNameOrder table, for every user, and only when the payload
                // carries properties. Rows are then added with savaData, which receives the
                // booleans as given rather than mapped to 1 or 0.
                dbConnection.deleteData("TbSiteMembCollectNameOrder", "", null);
                for (MciSiteMembProp mciSiteMembProp : mciUserMemberCollect.getLSiteMemberProp()) {
                    ContentValues values = new ContentValues();
                    values.put("FScode", mciSiteMembProp.getFSCode());
                    values.put("FByIndex", mciSiteMembProp.getFByIndex());
                    values.put("FByName", mciSiteMembProp.getFByName());
                    values.put("FFieldCode", mciSiteMembProp.getFFieldCode());
                    values.put("FIsSearch", mciSiteMembProp.getFIsSearch());
                    values.put("FIsShowList", mciSiteMembProp.getFIsShowList());
                    values.put("FIsShowWin", mciSiteMembProp.getFIsShowWin());
                    dbConnection.savaData("TbSiteMembCollectNameOrder", null, values);
                }
            }

            if (mciUserMemberCollect.getLCollectMember() != null && !mciUserMemberCollect.getLCollectMember().isEmpty()) {
                for (MciSiteMember mciSiteMember : mciUserMemberCollect.getLCollectMember()) {
                    Cursor cursor = null;
                    // This user's collected rows were deleted at the top of this transaction, so
                    // the lookup finds a row only when the same FSMID appeared earlier in this
                    // payload. Otherwise right stays 0, and only a deleted flag or a negative
                    // server code sends the member to the delete branch.
                    int right = 0;
                    try {
                        cursor = dbConnection.getCursor("select * from TbMemberCollectDetail where FSMID = ? and FUID=?",
                                new String[]{mciSiteMember.getFSMID(), UserUtil.getFUID() + ""});
                        if (null != cursor && cursor.getCount() > 0) {
                            while (cursor.moveToNext()) {
                                right = cursor.getInt(cursor.getColumnIndex("FRightCode"));
                            }
                        }
                    } catch (Exception ex) {
                        // 查询失败时沿用已取得的权限值
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                    // Example: an FSMID first written with right code 4 and then sent again in the
                    // same payload with 2 is deleted; sent again with 4 or more, it is rewritten.
                    if (mciSiteMember.isFIsDeleted() || mciSiteMember.getFRightCode() < right) {
                        dbConnection.deleteData("TbMemberCollectDetail", "FSMID=? and FUID=?", new String[]{mciSiteMember.getFSMID(), UserUtil.getFUID() + ""});
                        continue;
                    }

                    // Only FPinYin is computed for collected members; a format error leaves it
                    // empty.
                    String pinyin = "";
                    String siteMemberName = mciSiteMember.getFName();
                    if (siteMemberName != null) {
                        try {
                            pinyin = PinYinUtil.getPinYin(siteMemberName).toLowerCase(Locale.ENGLISH);
                        } catch (BadHanyuPinyinOutputFormatCombination e) {
                            e.printStackTrace();
                        }
                    }

                    // 33 columns. Unlike TbMemberDetail there are no first-letter columns, and
                    // FSDID is stored as sent, without the empty-value substitution used for site
                    // members.
                    insertOrUpdate("TbMemberCollectDetail", new String[]{"FAddress", "FAverCons", "FAverScore", "FBlookType", "FCarNumber", "FCName", "FEmail",
                                    "FFavorite", "FHeadBackURL", "FHeadBigURL", "FHeadURL", "FJob", "FMemo", "FMicroUrl", "FMSN", "FName", "FOrderNo", "FPhoneRightCode",
                                    "FPosXY", "FQQ", "FRightCode", "FSCode", "FUID", "FSDID", "FSex", "FSMID", "FIsOpenRemark", "FIsRemark", "FIsCollect",
                                    "FIsShowIntro", "FIsShowUrl", "FPinYin", "FNID"},
                            new Object[]{mciSiteMember.getFAddress(), mciSiteMember.getFAverCons(), mciSiteMember.getFAverScore(), mciSiteMember.getFBlookType(),
                                    mciSiteMember.getFCarNumber(), mciSiteMember.getFCName(), mciSiteMember.getFEmail(), mciSiteMember.getFFavorite(), mciSiteMember.getFHeadBackURL(),
                                    mciSiteMember.getFHeadBigURL(), mciSiteMember.getFHeadURL(), mciSiteMember.getFJob(), mciSiteMember.getFMemo(), mciSiteMember.getFMicroUrl(),
                                    mciSiteMember.getFMSN(), mciSiteMember.getFName(), mciSiteMember.getFOrderNo(), mciSiteMember.getFPhoneRightCode(), mciSiteMember.getFPosXY(),
                                    mciSiteMember.getFQQ(), mciSiteMember.getFRightCode(), mciSiteMember.getFSCode(), UserUtil.getFUID(), mciSiteMember.getFSDID(),
                                    mciSiteMember.getFSex(), mciSiteMember.getFSMID(), mciSiteMember.isFIsOpenRemark() ? 1 : 0, mciSiteMember.isFIsRemark() ? 1 : 0,
                                    mciSiteMember.isFIsCollect() ? 1 : 0, mciSiteMember.isFIsShowIntro() ? 1 : 0, mciSiteMember.isFIsShowUrl() ? 1 : 0, pinyin,
                                    mciSiteMember.isFNID() ? 1 : 0}, "FSMID='" + escapeLiteral(mciSiteMember.getFSMID()) + "' and FUID='"
                                    + UserUtil.getFUID()
                                    + "'");
                    // Because all of the user's phone rows were cleared at the top, the collection
                    // ends up holding exactly the phones in this payload.
                    if (mciSiteMember.getLSiteMemberPhones() != null && !mciSiteMember.getLSiteMemberPhones().isEmpty()) {
                        for (MciSiteMemberPhone siteMemberPhone : mciSiteMember.getLSiteMemberPhones()) {
                            // FFieldCode is spliced without quotes, as a number; FSMID is
                            // quote-escaped, and the int user id is put in quotes. The key mirrors
                            // the one used for TbMemberPhoneNumbers.
                            insertOrUpdate("TbMemberCollectPhoneNumbers", new String[]{"FSMID", "FFieldCode", "FPhoneCode", "FRegionName", "FBindUID"},
                                    new Object[]{mciSiteMember.getFSMID(), siteMemberPhone.getFFieldCode(), siteMemberPhone.getFPhoneCode(), siteMemberPhone.getFRegionName(),
                                            UserUtil.getFUID()}, "FSMID='"
                                            + escapeLiteral(mciSiteMember.getFSMID()) + "' and FFieldCode=" + siteMemberPhone.getFFieldCode()
                                            + " and FBindUID='" + UserUtil.getFUID() + "'");
                        }
                    }
                }
            }
        }
        dbConnection.setTransactionSuccessful();
        dbConnection.endTransaction();
    }

    // 功能描述:更新用户权限code
    public boolean updateOldRighteCodeBySiteCode(String siteCode, int newRightCode) {
        // Sets FOldRightCode to the given value on every Tbuser_Site row of this user for the
        // code, whatever its type or parent. insertorUpdateSiteInfoJoin writes FOldRightCode only
        // on the first sync, so in this class this is what later brings the old code in line with
        // the new one.
        ContentValues values = new ContentValues();
        values.put("FOldRightCode", newRightCode);

        return dbConnection.updataDataByRequest("Tbuser_Site", values, "FScode=? and FUID=?", new String[]{siteCode, UserUtil.getFUID() + ""});
    }

    // 更新圈组目录更新时间
    public boolean updateFDirLastGetTimeBySiteCode(String downloadTime, String siteCode, int type) {
        // Stamps the directory download time on the user's row for one code and one type; rows of
        // other types for the same code keep their old time. getSiteCodesForDir and
        // getFirstSiteCodesForDir split sites on whether this column is set.
        ContentValues values = new ContentValues();
        values.put("FDirLastGetTime", downloadTime);

        return dbConnection.updataDataByRequest("Tbuser_Site", values, "FSCode=? and type=? and FUID=?", new String[]{siteCode, type + "",
                UserUtil.getFUID() + ""});
    }

    // 功能描述:成员资料更新结束后更新获取成员LastGetTime时间
    protected boolean updateFSiteMemberLastGetTime(String downloadTime) {
        // User-level timestamp in Tbuser_VoIp; the FUID is passed as decimal text for the
        // parameter.
        ContentValues values = new ContentValues();
        values.put("FSiteMemberLastGetTime", downloadTime);

        return dbConnection.updataDataByRequest("Tbuser_VoIp", values, "FUID=?", new String[]{Integer.toString(UserUtil.getFUID())});
    }

    // 成员资料更新结束后更新获取收藏的成员LastGetTime时间
    protected boolean updateFSiteMemberCollectLastGetTime(String downloadTime) {
        // Called from updateUserMemberCollectData before the collected rows are written.
        ContentValues values = new ContentValues();
        values.put("FSiteMemberCollectLastGetTime", downloadTime);

        return dbConnection.updataDataByRequest("Tbuser_VoIp", values, "FUID=?", new String[]{Integer.toString(UserUtil.getFUID())});
    }

    // 把用户推荐的圈组记录类型由2改为3
    protected boolean updateSiteFRectype(String siteCode) {
        // Moves this user's type 2 link for the code to type 3. getIgnoreRecSite reads type 3
        // rows, and updateSiteInfo leaves those codes out when it rebuilds the type 2 rows, so the
        // change persists through later site-list syncs.
        ContentValues values = new ContentValues();
        values.put("type", 3);

        return dbConnection.updataDataByRequest("Tbuser_Site", values, "FSCode=? and FUID=? and type=2 ",
                new String[]{siteCode, UserUtil.getFUID() + ""});
    }

    // 删除圈组推荐
    public void deleteRecSiteInfoBySiteCode(String siteCode) {
        // The TBSiteBaseInfo row is keyed by code only and is deleted here without the other-link
        // check that updateSiteInfo applies; then this user's type 2 link is deleted.
        dbConnection.deleteData("TBSiteBaseInfo", "FSCode=?", new String[]{siteCode});
        dbConnection.deleteData("Tbuser_Site", "FSCode=? and FUID=? and type=2 ", new String[]{siteCode, UserUtil.getFUID() + ""});
    }

    // 功能描述:成员关系更新结束后更新获取成员关系LastGetTime时间
    protected boolean updateFSiteMemberRelLastGetTime(String downloadTime) {
        ContentValues values = new ContentValues();
        values.put("FSiteMemberRelLastGetTime", downloadTime);

        return dbConnection.updataDataByRequest("Tbuser_VoIp", values, "FUID=?", new String[]{Integer.toString(UserUtil.getFUID())});
    }

    // 功能描述:成员更新结束后更新获取成员LastGetTime时间
    protected boolean updateFMemberLastGetTimeBySiteCode(String FMemberLastGetTime, String siteCode, int type) {
        // Per-site member timestamp for one code and type of this user; getSiteCodesForMember and
        // getFirstSiteCodesForMember split sites on whether it is set.
        ContentValues values = new ContentValues();
        values.put("FMemberLastGetTime", FMemberLastGetTime);

        return dbConnection.updataDataByRequest("Tbuser_Site", values, "FSCode=? and type=? and FUID=? ", new String[]{siteCode, type + "",
                UserUtil.getFUID() + ""});
    }

    // 成员详细资料更新结束后更新获取收藏的成员LastGetTime时间
    protected boolean updateFSiteMemberCollectLastGetTimeBySiteCode(String downloadTime, String siteCode) {
        // Stored on TBSiteBaseInfo, which has no FUID filter, so the time is shared by every user
        // caching this site.
        ContentValues values = new ContentValues();
        values.put("FMemberCollectLastGetTime", downloadTime);

        return dbConnection.updataDataByRequest("TBSiteBaseInfo", values, "FSCode=?", new String[]{siteCode});
    }

    // 成员关系更新结束后更新获取成员关系LastGetTime时间
    protected boolean updateFMemberRelLastGetTimeBySiteCode(String FMemberRelLastGetTime, String FSCode) {
        // Also per code in TBSiteBaseInfo; updateSiteMemberRel calls it once per relation it
        // applies.
        ContentValues values = new ContentValues();
        values.put("FMemberRelLastGetTime", FMemberRelLastGetTime);

        return dbConnection.updataDataByRequest("TBSiteBaseInfo", values, "FSCode=?", new String[]{FSCode});
    }

    // 功能描述:圈组更新结束后更新获取圈组列表LastGetTime时间
    protected boolean updateFSiteListLastGetTime(String FSiteListLastGetTime) {
        // When logged out, FUID falls back to 0, so the update targets a Tbuser_VoIp row with id 0
        // if one exists; updateSiteInfo calls this only while logged in.
        int Fuid = 0;
        if (UserUtil.isUserLogin()) {
            Fuid = UserUtil.getFUID();
        }
        ContentValues values = new ContentValues();
        values.put("FSiteListLastGetTime", FSiteListLastGetTime);

        return dbConnection.updataDataByRequest("Tbuser_VoIp", values, "FUID=?", new String[]{Integer.toString(Fuid)});
    }

    // 更新成员关系
    public void updateSiteMemberRel(List<MciSiteMemberRel> mciSiteMemberRelList, String downloadTime) {
        // Applies relation changes. The timestamp is stored first when non-empty; then each
        // relation is written by site, main member, slave member and user, or deleted when
        // flagged. Every relation, deleted or not, also stamps its site's FMemberRelLastGetTime
        // with downloadTime exactly as given, even when that is null or empty.
        dbConnection.beginTransaction();

        if (downloadTime != null && !downloadTime.equals("")) {
            updateFSiteMemberRelLastGetTime(downloadTime);
            SharedPreferencesUtil.setStringValueByKey("FSiteMemberRelLastGetTime", downloadTime);
        }

        if (mciSiteMemberRelList != null && !mciSiteMemberRelList.isEmpty()) {
            for (MciSiteMemberRel mciSiteMemberRel : mciSiteMemberRelList) {
                // Written through insertOrUpdate with FIsDeleted 0; the where clause uses all four
                // key parts, matching the delete in the else branch.
                if (!mciSiteMemberRel.isFIsDeleted())
                    insertOrUpdate("TbMemberRelative", new String[]{"FIsDeleted", "FMainSMID", "FMemo", "FName", "FOrderNo", "FSCode", "FUID", "FSlaveHeadURL",
                                    "FSlaveSMID", "FIsDeleted"},
                            new Object[]{mciSiteMemberRel.isFIsDeleted() ? 1 : 0, mciSiteMemberRel.getFMainSMID(), mciSiteMemberRel.getFMemo(), mciSiteMemberRel.getFName(),
                                    mciSiteMemberRel.getFOrderNo(), mciSiteMemberRel.getFSCode(), UserUtil.getFUID(), mciSiteMemberRel.getFSlaveHeadURL(),
                                    mciSiteMemberRel.getFSlaveSMID(), 0}, "FSCode='"
                                    + escapeLiteral(mciSiteMemberRel.getFSCode()) + "' and FMainSMID='" + escapeLiteral(mciSiteMemberRel.getFMainSMID()) + "' and FSlaveSMID='" + escapeLiteral(mciSiteMemberRel.getFSlaveSMID())
                                    + "' and FUID='" + UserUtil.getFUID() + "'");
                else
                    dbConnection.deleteData("TbMemberRelative", "FSCode=? and FMainSMID=? and FSlaveSMID=? and FUID=? ", new String[]{mciSiteMemberRel.getFSCode(),
                            mciSiteMemberRel.getFMainSMID(), mciSiteMemberRel.getFSlaveSMID(), UserUtil.getFUID() + ""});

                // 成员关系更新结束更新成员关系LastGetTime时间
                updateFMemberRelLastGetTimeBySiteCode(downloadTime, mciSiteMemberRel.getFSCode());
            }
        }

        dbConnection.setTransactionSuccessful();
        dbConnection.endTransaction();
    }

    // 将字符串转为SQL单引号字面量内容
    private static String escapeLiteral(String value) {
        // Same escaping as sqlLiteral but typed for String; null becomes the text null.
        return String.valueOf(value).replace("'", "''");
    }

/**
 * 工作圈与工作圈成员相关的SQL语句封装
 */

	/**
	 * 插入或更新工作圈成员关系列表
	 * @param list
	 */
	public void insertOrUpdateSiteMemberRel(List<SiteMemberRelItem> list) {
		// Writes relations from local items, always with FIsDeleted 0. The where clause names main
		// member, slave member and user but not site code, so a pair is looked up regardless of
		// which site it was stored under.
		dbConnection.beginTransaction();
		if(list!=null&&!list.isEmpty()){
			for(SiteMemberRelItem item: list) {
				insertOrUpdate(
						"TbMemberRelative", 
						new String[]{"FIsDeleted","FMainSMID","FMemo","FName","FOrderNo","FSCode","FUID","FSlaveHeadURL","FSlaveSMID"}, 
						new Object[]{
								0,
								item.getFMainSMID(),
								item.getFMemo(),
								item.getFName(),
								item.getFOrderNo(),
								item.getFSCode(),
								UserUtil.getFUID(),
								item.getFSlaveHeadURL(),
								item.getFSlaveSMID()
						}, 
						"FMainSMID='"+escapeSql(item.getFMainSMID())+"'and FSlaveSMID='"+
								escapeSql(item.getFSlaveSMID())+"' and FUID='"+UserUtil.getFUID()+"'");
			}
		}
		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();
	}
	/**
	 * 删除关系缓存
	 * @param item
	 */
	public void deleteSiteMemberRel(SiteMemberRelItem item) {
		// Deletes the relation matching all four key parts (site, main, slave, user) inside its
		// own transaction.
		dbConnection.beginTransaction();
		dbConnection.deleteData("TbMemberRelative",
				"FSCode=? and FMainSMID=? and FSlaveSMID=? and FUID=? ", 
				new String[]{
						item.getFSCode(),
						item.getFMainSMID(),
						item.getFSlaveSMID(), 
						UserUtil.getFUID()+""});
		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();
	}
	

    /**
     * 更新关系备注
     * @param item
     * @return 是否更新成功
     */
	public boolean updateSiteMemberRel(SiteMemberRelItem item){
		
		ContentValues values = new ContentValues();
        values.put("FMemo", item.getFMemo());
        
        // Only FMemo changes, for the relation matching all four key parts of this user.
        return dbConnection.updataDataByRequest("TbMemberRelative", values, "FSCode=? and FMainSMID=? and FSlaveSMID=? and FUID=?", new String[]{item.getFSCode(), item.getFMainSMID(), item.getFSlaveSMID(), UserUtil.getFUID()+""});
		
	}
	
	/**
	 * 更新通讯录成员中的备注修改状态
	 * 
	 * @param FSMID
	 * @return 是否更新成功
	 */
	public boolean updateSiteMemberRemark(String FSMID) {
		ContentValues values = new ContentValues();
		values.put("FIsRemark", 1);
		// Marks the remark as set on every TbMemberDetail row of this FSMID for the user, across
		// sites; the in-memory lists keep their old FIsRemark.
		return dbConnection.updataDataByRequest("TbMemberDetail", values, "FSMID=? and FUID=?", new String[]{FSMID, UserUtil.getFUID()+""});
	}
	
   /**
    * 加入工作圈之后插入site基本信息表及Tbuser_Site权限表
    */
	public void  insertorUpdateSiteInfoJoin(MciSiteInfoJoin item){
		    // Writes a joined site in two steps: its TBSiteBaseInfo row, keyed by code alone, and
		    // this user's Tbuser_Site link, keyed by code, user and parent code. A null parent
		    // code is both stored and matched as an empty string, so null and empty refer to the
		    // same link here.
		    insertOrUpdate("TBSiteBaseInfo",
				new String[] { "FIsOpenRemark", "FIsVoiceUse", "FCreator",
						"FHasIntro", "FHeadBigURL", "FLinkEmail",
						"FLinkPerson", "FLinkPhone", "FHeadURL",
						"FIsGroupSite", "FIsRealAudit", "FMemo", "FName",
						"FRegionName", "FSCode", "FSiteType", "FMembCount" },
				new Object[] { item.getFIsOpenRemark() ? 1 : 0,
						item.getFIsVoiceUse() ? 1 : 0, item.getFCreator(),
						item.getFHasIntro() ? 1 : 0, item.getFHeadBigURL(),
						item.getFLinkEmail(), item.getFLinkPerson(),
						item.getFLinkPhone(), item.getFHeadURL(),
						item.getFIsGroupSite() ? 1 : 0,
						item.getFIsRealAudit() ? 1 : 0, item.getFMemo(),
						item.getFName(), item.getFRegionName(),
						item.getFSCode(), item.getFSiteType(),
						item.getFMembCount(), },
				" FSCode='" + escapeSql(item.getFSCode()) + "'");

		//插入权限表，将工作圈权限插入Tbuser_Site表中
		int userFUID = 0;
		// When logged out, the link is stored under FUID 0.
		if (UserUtil.isUserLogin()) {
			userFUID = UserUtil.getFUID();
		}
		// 类型：编号7777的工作圈为5，有上级工作圈的群组用户为1，其余为0
		int type = 0;
		// Type rule: code "7777" gets 5; a group user with a non-empty parent code gets 1;
		// anything else, including a null parent, gets 0. Other methods select on these values;
		// getJoinedSiteParams, for instance, leaves out types 2 and 5.
		if (item.getFSCode().equals("7777")) {
			type = 5;
		} else if (item.getFIsGroupUser() && item.getFUpSCode() != null
				&& !item.getFUpSCode().equals("")) {
			type = 1;
		}
		// Both branches set FNewRightCode from FDataRightCode. While the FSiteListLastGetTime
		// preference is still empty, FOldRightCode is written too, equal to the new code. After
		// that it is left out of the write, so a stored old code of 3 stays 3 while the new code
		// moves to 5, until updateOldRighteCodeBySiteCode copies it over.
		int newRightCode;
		String[] keys;
		Object[] values;
		// 尚未获取过工作圈列表时同时写入旧权限码
		if (SharedPreferencesUtil.getStringValueByKey("FSiteListLastGetTime", "").equals("")) {
			int oldRightCode;
			if (item.getFUpSCode() == null) {
				oldRightCode = item.getFDataRightCode();
				newRightCode = item.getFDataRightCode();
			} else {
				oldRightCode = item.getFDataRightCode();
				newRightCode = item.getFDataRightCode();
			}
			keys = new String[]{"FScode", "FUpSCode", "FUID", "FIsNeedRedown", "FDataRightCode", "FGroupRightCode",
					"FOldRightCode", "FNewRightCode", "FIsGroupUser", "FStatusCode", "type"};
			values = new Object[]{
					item.getFSCode(),
					item.getFUpSCode() == null ? "" : item.getFUpSCode(),
					userFUID,
					item.isFIsNeedRedown() ? 1 : 0,
					item.getFDataRightCode(),
					item.getFGroupRightCode(),
					oldRightCode,
					newRightCode,
					item.getFIsGroupUser() ? 1 : 0,
					item.getFStatusCode(),
					type};
		} else {
			if (item.getFUpSCode() == null) {
				newRightCode = item.getFDataRightCode();
			} else {
				newRightCode = item.getFDataRightCode();
			}
			keys = new String[]{"FScode", "FUpSCode", "FUID", "FIsNeedRedown", "FDataRightCode", "FGroupRightCode",
					"FNewRightCode", "FIsGroupUser", "FStatusCode", "type"};
			values = new Object[]{
					item.getFSCode(),
					item.getFUpSCode() == null ? "" : item.getFUpSCode(),
					userFUID,
					item.isFIsNeedRedown() ? 1 : 0,
					item.getFDataRightCode(),
					item.getFGroupRightCode(),
					newRightCode,
					item.getFIsGroupUser() ? 1 : 0,
					item.getFStatusCode(),
					type};
		}
		// The parent code in the key uses the same null-to-empty mapping as the stored value, so
		// the next sync finds the link this call wrote.
		insertOrUpdate("Tbuser_Site", keys, values,
				"FScode='" + escapeSql(item.getFSCode()) + "' and FUID='" + userFUID + "' and FUpSCode='"
						+ (item.getFUpSCode() == null ? "" : escapeSql(item.getFUpSCode())) + "'");

	}
	
	/**
	 *  申请加入通讯录之后插入site基本信息表
	 * @param item
	 */
	public void insertorUpdateSiteInfoRec(MciSiteInfoRec item){
		// Writes a recommended site: base info with the recommendation fields, then a type 2
		// Tbuser_Site link with an empty parent code. That link is keyed by code, user and type 2,
		// so it never overwrites the user's joined links for the same code.
		insertOrUpdate("TBSiteBaseInfo", new String[]{
            	"FJoinNeedField","FRecommCode","FVerifyCode","FCreator","FHasIntro","FHeadBigURL",
            	"FLinkEmail","FLinkPerson","FLinkPhone","FHeadURL","FIsGroupSite","FIsRealAudit",
            	"FMemo","FName","FRegionName","FSCode","FSiteType",
            }, 
            new Object[]{ 
            	item.getFJoinNeedField(),item.getFRecommCode(),item.getFVerifyCode(),item.getFCreator(),
            	item.getFHasIntro(),item.getFHeadBigURL(),item.getFLinkEmail(),item.getFLinkPerson(),
            	item.getFLinkPhone(),item.getFHeadURL(),item.getFIsGroupSite(),item.getFIsRealAudit(),
            	item.getFMemo(),item.getFName(),item.getFRegionName(),item.getFSCode(),item.getFSiteType()
            	}, 
            " FSCode='"+escapeSql(item.getFSCode())+"'");
		
  //插入权限表，将工作圈权限插入Tbuser_Site表中
		int userFUID=0;	
		 // When logged out, the type 2 link is stored under FUID 0.
		 if(UserUtil.isUserLogin()){
       		  userFUID = UserUtil.getFUID();
       	    }
		 
		insertOrUpdate("Tbuser_Site", 
					new String[]{"FScode","FUpSCode","FUID","FRecType","type"}, 
					new Object[]{item.getFSCode(),"",userFUID,item.getFRecType(),2},
					" FScode='"+escapeSql(item.getFSCode())+"' and FUID='"+userFUID+"' and type="+2);
	}

	/**
	 * 转义单引号，用于拼接到SQL字符串常量中
	 */
	private static String escapeSql(Object value) {
		// Same quote doubling as sqlLiteral, used by the relation and site writers; null becomes
		// the text null.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * 根据关键字查询会员
	 * @param keyWord 关键字
	 * @return List<SiteMemberDetail>
	 */
	public ArrayList<SiteMemberDetail> getSiteMemberDetailsByKey(String keyWord) {
		// Searches this user's cached members by FName, FCName, FJob or phone. A keyword that
		// StringUtil.isNumeric accepts and that has at least two characters returns one row per
		// matching phone; any other keyword groups by member, user, site and directory. Example:
		// "13" lists every phone containing 13, while "Li" or "1" list members once per directory.
		ArrayList<SiteMemberDetail> mSiteMemberDetailList = new ArrayList<SiteMemberDetail>();
		String strEnd;
		if (StringUtil.isNumeric(keyWord) && keyWord.length() >= 2) {
			// Each ending starts with a quote because it closes the FUID literal that the query
			// opens just before it.
			strEnd = "' order by siteMember.FOrderNo, siteMember.FName ";
		} else {
			strEnd = "' group by siteMember.FSMID, siteMember.FUID,siteMember.FSCode,siteMember.FSDID order by siteMember.FOrderNo, siteMember.FName ";
		}

		// 转义单引号，防止关键字破坏SQL语句
		String safeKeyWord = keyWord == null ? null : keyWord.replace("'", "''");
		// Percent signs and underscores in the keyword are left as they are, so they still act as
		// LIKE wildcards.
		StringBuffer where = new StringBuffer();
		where.append("(siteMember.FName like '%").append(safeKeyWord).append("%' or ").append("siteMember.FCName like '%")
			.append(safeKeyWord).append("%' or ").append("siteMember.FJob like '%")
			.append(safeKeyWord).append("%' or phoneCode like '%")
			.append(safeKeyWord).append("%')");
		dbConnection.beginTransaction();
		// Sites in TBSiteBaseInfo are left-joined to members and then to phones, with FSName
		// carrying the site name. The FRightCode test in WHERE drops sites without members,
		// because a NULL right code does not compare as less or equal. Members with no phone stay,
		// with a NULL phoneCode. The cap comes from the iCodeSpecialNo preference, 0 when unset.
		String sql = "select siteMember.*, phone.FPhoneCode AS phoneCode from (select site.FName AS FSName,member.* from "
				+ "(select * from TBSiteBaseInfo) AS site "
				+ "LEFT JOIN TbMemberDetail AS member ON site.FSCode = member.FSCode ) AS siteMember "
				+ "LEFT JOIN TbMemberPhoneNumbers AS phone ON siteMember.FSMID = phone.FSMID "
				+ "and siteMember.FUID=phone.FBindUID where "+ where.toString()+" and siteMember.FRightCode <='"
				+ SharedPreferencesUtil.getIntValueByKey("iCodeSpecialNo", 0) + "' and siteMember.FUID='"
				+ UserUtil.getFUID() + strEnd;

		Cursor cursor = null;
		try {
			cursor = dbConnection.getCursor(sql, null);
			// A null cursor or an empty result gives the empty list; an error while mapping keeps
			// the entries built so far.
			if (null != cursor && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					SiteMemberDetail mSiteMemberDetail = new SiteMemberDetail();
					mSiteMemberDetail.setFHeadBigURL(cursor.getString(cursor.getColumnIndex("FHeadBigURL")));
					mSiteMemberDetail.setFHeadURL(cursor.getString(cursor.getColumnIndex("FHeadURL")));
					mSiteMemberDetail.setFHeadBackURL(cursor.getString(cursor.getColumnIndex("FHeadBackURL")));
					mSiteMemberDetail.setFIsOpenRemark(cursor.getInt(cursor.getColumnIndex("FIsOpenRemark")) == 1);
					mSiteMemberDetail.setFIsRemark(cursor.getInt(cursor.getColumnIndex("FIsRemark")) == 1);
					mSiteMemberDetail.setFIsCollect(cursor.getInt(cursor.getColumnIndex("FIsCollect")) == 1);
					mSiteMemberDetail.setFIsShowIntro(cursor.getInt(cursor.getColumnIndex("FIsShowIntro")) == 1);
					mSiteMemberDetail.setFIsShowUrl(cursor.getInt(cursor.getColumnIndex("FIsShowUrl")) == 1);
					mSiteMemberDetail.setFJob(cursor.getString(cursor.getColumnIndex("FJob")));
					mSiteMemberDetail.setFMicroUrl(cursor.getString(cursor.getColumnIndex("FMicroUrl")));
					mSiteMemberDetail.setFName(cursor.getString(cursor.getColumnIndex("FName")));
					mSiteMemberDetail.setFNID(cursor.getInt(cursor.getColumnIndex("FNID")) == 1);
					mSiteMemberDetail.setFSCode(cursor.getString(cursor.getColumnIndex("FSCode")));
					mSiteMemberDetail.setFSMID(cursor.getString(cursor.getColumnIndex("FSMID")));
					mSiteMemberDetail.setFSDID(cursor.getString(cursor.getColumnIndex("FSDID")));
					mSiteMemberDetail.setFAddress(cursor.getString(cursor.getColumnIndex("FAddress")));
					mSiteMemberDetail.setFAverCons(cursor.getInt(cursor.getColumnIndex("FAverCons")));
					mSiteMemberDetail.setFAverScore(cursor.getInt(cursor.getColumnIndex("FAverScore")));
					mSiteMemberDetail.setFBlookType(cursor.getString(cursor.getColumnIndex("FBlookType")));
					mSiteMemberDetail.setFCarNumber(cursor.getString(cursor.getColumnIndex("FCarNumber")));
					mSiteMemberDetail.setFCName(cursor.getString(cursor.getColumnIndex("FCName")));
					mSiteMemberDetail.setFEmail(cursor.getString(cursor.getColumnIndex("FEmail")));
					mSiteMemberDetail.setFFavorite(cursor.getString(cursor.getColumnIndex("FFavorite")));
					mSiteMemberDetail.setFMemo(cursor.getString(cursor.getColumnIndex("FMemo")));
					mSiteMemberDetail.setFMSN(cursor.getString(cursor.getColumnIndex("FMSN")));
					mSiteMemberDetail.setFOrderNo(cursor.getInt(cursor.getColumnIndex("FOrderNo")));
					mSiteMemberDetail.setFPhoneRightCode(cursor.getInt(cursor.getColumnIndex("FPhoneRightCode")));
					mSiteMemberDetail.setFPosXY(cursor.getString(cursor.getColumnIndex("FPosXY")));
					mSiteMemberDetail.setFQQ(cursor.getString(cursor.getColumnIndex("FQQ")));
					mSiteMemberDetail.setFRightCode(cursor.getInt(cursor.getColumnIndex("FRightCode")));
					mSiteMemberDetail.setFSex(cursor.getString(cursor.getColumnIndex("FSex")));
					mSiteMemberDetail.setFPinYin(cursor.getString(cursor.getColumnIndex("FPinYin")));
					mSiteMemberDetail.setFFirstPY(cursor.getString(cursor.getColumnIndex("FFirstPY")));
					mSiteMemberDetail.setFJobFirstPY(cursor.getString(cursor.getColumnIndex("FJobFirstPY")));
					// phoneCode is the joined phone. In the grouped form SQLite takes it from one
					// row of the group, so only one of a member's phones is shown.
					mSiteMemberDetail.setFShowPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneCode")));
					mSiteMemberDetail.setFSiteName(cursor.getString(cursor.getColumnIndex("FSName")));
                    // The raw keyword, not the escaped one, is attached to each result.
                    mSiteMemberDetail.setKeyWord(keyWord);
					mSiteMemberDetailList.add(mSiteMemberDetail);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();
		return mSiteMemberDetailList;

	}

	/**
	 * Quick search on FName, FFirstPY and phone. The keyword is bound as a parameter three times
	 * instead of being spliced in, so its quotes need no escaping; FCName and FJob are not
	 * searched here.
	 */
	public ArrayList<SiteMemberDetail> getSiteMemberDetailsByKeyForQuick(String searchWord) {

		ArrayList<SiteMemberDetail> mSiteMemberDetailList = new ArrayList<SiteMemberDetail>();

		StringBuffer buffers = new StringBuffer();
		String strEnd = "";
		
		// numeric search words of two or more digits keep one row per phone number
		if(StringUtil.isNumeric(searchWord) && searchWord.length()>=2) {
			
			strEnd ="' order by siteMember.FOrderNo, siteMember.FName ";
			
		} else {
			
			strEnd ="' group by siteMember.FSMID, siteMember.FUID,siteMember.FSCode,siteMember.FSDID order by siteMember.FOrderNo, siteMember.FName ";
			
		}

		// SQLite's || operator builds the %word% pattern around each bound value at query time.
		buffers.append("(siteMember.FName like '%' || ? || '%'");
		buffers.append(" or siteMember.FFirstPY like '%' || ? || '%'");
		buffers.append(" or phoneCode like '%' || ? || '%')");

		dbConnection.beginTransaction();
		String sql = 
			"select siteMember.*, phone.FPhoneCode AS phoneCode from "
				+ "(select site.FName AS FSName,member.* from (select * from TBSiteBaseInfo) AS site LEFT JOIN TbMemberDetail AS member ON site.FSCode = member.FSCode ) AS siteMember "
				+ "LEFT JOIN TbMemberPhoneNumbers AS phone ON siteMember.FSMID = phone.FSMID and siteMember.FUID=phone.FBindUID where "
				+ buffers.toString() + " and siteMember.FRightCode <='"
				+ SharedPreferencesUtil.getIntValueByKey("iCodeSpecialNo", 0)
				+ "' and siteMember.FUID='" + UserUtil.getFUID() + strEnd;
		Cursor cursor = null;
		try {
			// The three values fill the three parameters in order: name, first letters, phone.
			cursor = dbConnection.getCursor(sql, new String[] { searchWord, searchWord, searchWord });
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					SiteMemberDetail mSiteMemberDetail = new SiteMemberDetail();
					mSiteMemberDetail.setFHeadBigURL(cursor.getString(cursor
							.getColumnIndex("FHeadBigURL")));
					mSiteMemberDetail.setFHeadURL(cursor.getString(cursor
							.getColumnIndex("FHeadURL")));
					mSiteMemberDetail.setFHeadBackURL(cursor.getString(cursor
							.getColumnIndex("FHeadBackURL")));
					mSiteMemberDetail.setFIsOpenRemark(cursor.getInt(cursor
							.getColumnIndex("FIsOpenRemark")) == 1 ? true
							: false);
					mSiteMemberDetail.setFIsRemark(cursor.getInt(cursor.getColumnIndex("FIsRemark")) == 1
							? true : false);
					mSiteMemberDetail.setFIsCollect(cursor.getInt(cursor.getColumnIndex("FIsCollect")) == 1
							? true : false);
					mSiteMemberDetail.setFIsShowIntro(cursor.getInt(cursor
							.getColumnIndex("FIsShowIntro")) == 1 ? true
							: false);
					mSiteMemberDetail.setFIsShowUrl(cursor.getInt(cursor
							.getColumnIndex("FIsShowUrl")) == 1 ? true : false);
					mSiteMemberDetail.setFJob(cursor.getString(cursor.getColumnIndex("FJob")));
					mSiteMemberDetail.setFMicroUrl(cursor.getString(cursor
							.getColumnIndex("FMicroUrl")));
					mSiteMemberDetail.setFName(cursor.getString(cursor.getColumnIndex("FName")));
					mSiteMemberDetail.setFNID(cursor.getInt(cursor.getColumnIndex("FNID")) == 1 ? true
							: false);
					mSiteMemberDetail.setFSCode(cursor.getString(cursor.getColumnIndex("FSCode")));
					mSiteMemberDetail.setFSMID(cursor.getString(cursor.getColumnIndex("FSMID")));
					mSiteMemberDetail.setFSDID(cursor.getString(cursor.getColumnIndex("FSDID")));
					mSiteMemberDetail
							.setFAddress(cursor.getString(cursor.getColumnIndex("FAddress")));
					mSiteMemberDetail.setFAverCons(cursor.getInt(cursor.getColumnIndex("FAverCons")));
					mSiteMemberDetail
							.setFAverScore(cursor.getInt(cursor.getColumnIndex("FAverScore")));
					mSiteMemberDetail.setFBlookType(cursor.getString(cursor
							.getColumnIndex("FBlookType")));
					mSiteMemberDetail.setFCarNumber(cursor
							.getString(cursor.getColumnIndex("FCarNumber")));
					mSiteMemberDetail.setFCName(cursor.getString(cursor.getColumnIndex("FCName")));
					mSiteMemberDetail.setFEmail(cursor.getString(cursor.getColumnIndex("FEmail")));
					mSiteMemberDetail.setFFavorite(cursor.getString(cursor
							.getColumnIndex("FFavorite")));
					mSiteMemberDetail.setFMemo(cursor.getString(cursor.getColumnIndex("FMemo")));
					mSiteMemberDetail.setFMSN(cursor.getString(cursor.getColumnIndex("FMSN")));
					mSiteMemberDetail.setFOrderNo(cursor.getInt(cursor.getColumnIndex("FOrderNo")));
					mSiteMemberDetail.setFPhoneRightCode(cursor.getInt(cursor
							.getColumnIndex("FPhoneRightCode")));
					mSiteMemberDetail.setFPosXY(cursor.getString(cursor.getColumnIndex("FPosXY")));
					mSiteMemberDetail.setFQQ(cursor.getString(cursor.getColumnIndex("FQQ")));
					mSiteMemberDetail.setFRightCode(cursor.getInt(cursor
							.getColumnIndex("FRightCode")));
					mSiteMemberDetail.setFSex(cursor.getString(cursor.getColumnIndex("FSex")));
					mSiteMemberDetail.setFPinYin(cursor.getString(cursor.getColumnIndex("FPinYin")));
					mSiteMemberDetail.setFFirstPY(cursor.getString(cursor
							.getColumnIndex("FFirstPY")));
					mSiteMemberDetail.setFJobFirstPY(cursor.getString(cursor
							.getColumnIndex("FJobFirstPY")));
					mSiteMemberDetail.setFShowPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneCode")));
					mSiteMemberDetail.setFSiteName(cursor.getString(cursor.getColumnIndex("FSName")));
					mSiteMemberDetail.setKeyWord(searchWord);
					mSiteMemberDetailList.add(mSiteMemberDetail);
						
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();

		return mSiteMemberDetailList;
	}

	/**
	 * Lists one site's cached members for this user within the iCodeSpecialNo cap. isPhoneNumber
	 * true gives one row per phone, and false one row per member and directory; both are ordered
	 * by FOrderNo, then FName.
	 */
	public ArrayList<SiteMemberDetail> getAllSiteMemberDetailsBySiteCode(String siteCode,
			boolean isPhoneNumber) {

		ArrayList<SiteMemberDetail> mSiteMemberDetailList = new ArrayList<SiteMemberDetail>();
		String strEnd = "";

		if(isPhoneNumber) {
				
			strEnd ="' order by siteMember.FOrderNo, siteMember.FName ";
			
		} else {
			
			strEnd ="' group by siteMember.FSMID, siteMember.FUID,siteMember.FSCode,siteMember.FSDID order by siteMember.FOrderNo, siteMember.FName ";
			
		}

		dbConnection.beginTransaction();
		String sql = 
			"select siteMember.*, phone.FPhoneCode AS phoneCode from "
				+ "(select site.FName AS FSName,member.* from (select * from TBSiteBaseInfo) AS site LEFT JOIN TbMemberDetail AS member ON site.FSCode = member.FSCode ) AS siteMember "
				+ "LEFT JOIN TbMemberPhoneNumbers AS phone ON siteMember.FSMID = phone.FSMID and siteMember.FUID=phone.FBindUID where siteMember.FSCode=? and siteMember.FRightCode <='"
				+ SharedPreferencesUtil.getIntValueByKey("iCodeSpecialNo", 0)
				+ "' and siteMember.FUID='" + UserUtil.getFUID() + strEnd;
		Cursor cursor = null;
		try {
			cursor = dbConnection.getCursor(sql, new String[] { siteCode });
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					SiteMemberDetail mSiteMemberDetail = new SiteMemberDetail();
					mSiteMemberDetail.setFHeadBigURL(cursor.getString(cursor
							.getColumnIndex("FHeadBigURL")));
					mSiteMemberDetail.setFHeadURL(cursor.getString(cursor
							.getColumnIndex("FHeadURL")));
					mSiteMemberDetail.setFHeadBackURL(cursor.getString(cursor
							.getColumnIndex("FHeadBackURL")));
					mSiteMemberDetail.setFIsOpenRemark(cursor.getInt(cursor
							.getColumnIndex("FIsOpenRemark")) == 1 ? true
							: false);
					mSiteMemberDetail.setFIsRemark(cursor.getInt(cursor.getColumnIndex("FIsRemark")) == 1
							? true : false);
					mSiteMemberDetail.setFIsCollect(cursor.getInt(cursor.getColumnIndex("FIsCollect")) == 1
							? true : false);
					mSiteMemberDetail.setFIsShowIntro(cursor.getInt(cursor
							.getColumnIndex("FIsShowIntro")) == 1 ? true
							: false);
					mSiteMemberDetail.setFIsShowUrl(cursor.getInt(cursor
							.getColumnIndex("FIsShowUrl")) == 1 ? true : false);
					mSiteMemberDetail.setFJob(cursor.getString(cursor.getColumnIndex("FJob")));
					mSiteMemberDetail.setFMicroUrl(cursor.getString(cursor
							.getColumnIndex("FMicroUrl")));
					mSiteMemberDetail.setFName(cursor.getString(cursor.getColumnIndex("FName")));
					mSiteMemberDetail.setFNID(cursor.getInt(cursor.getColumnIndex("FNID")) == 1 ? true
							: false);
					mSiteMemberDetail.setFSCode(cursor.getString(cursor.getColumnIndex("FSCode")));
					mSiteMemberDetail.setFSMID(cursor.getString(cursor.getColumnIndex("FSMID")));
					mSiteMemberDetail.setFSDID(cursor.getString(cursor.getColumnIndex("FSDID")));
					mSiteMemberDetail
							.setFAddress(cursor.getString(cursor.getColumnIndex("FAddress")));
					mSiteMemberDetail.setFAverCons(cursor.getInt(cursor.getColumnIndex("FAverCons")));
					mSiteMemberDetail
							.setFAverScore(cursor.getInt(cursor.getColumnIndex("FAverScore")));
					mSiteMemberDetail.setFBlookType(cursor.getString(cursor
							.getColumnIndex("FBlookType")));
					mSiteMemberDetail.setFCarNumber(cursor
							.getString(cursor.getColumnIndex("FCarNumber")));
					mSiteMemberDetail.setFCName(cursor.getString(cursor.getColumnIndex("FCName")));
					mSiteMemberDetail.setFEmail(cursor.getString(cursor.getColumnIndex("FEmail")));
					mSiteMemberDetail.setFFavorite(cursor.getString(cursor
							.getColumnIndex("FFavorite")));
					mSiteMemberDetail.setFMemo(cursor.getString(cursor.getColumnIndex("FMemo")));
					mSiteMemberDetail.setFMSN(cursor.getString(cursor.getColumnIndex("FMSN")));
					mSiteMemberDetail.setFOrderNo(cursor.getInt(cursor.getColumnIndex("FOrderNo")));
					mSiteMemberDetail.setFPhoneRightCode(cursor.getInt(cursor
							.getColumnIndex("FPhoneRightCode")));
					mSiteMemberDetail.setFPosXY(cursor.getString(cursor.getColumnIndex("FPosXY")));
					mSiteMemberDetail.setFQQ(cursor.getString(cursor.getColumnIndex("FQQ")));
					mSiteMemberDetail.setFRightCode(cursor.getInt(cursor
							.getColumnIndex("FRightCode")));
					mSiteMemberDetail.setFSex(cursor.getString(cursor.getColumnIndex("FSex")));
					mSiteMemberDetail.setFPinYin(cursor.getString(cursor.getColumnIndex("FPinYin")));
					mSiteMemberDetail.setFFirstPY(cursor.getString(cursor
							.getColumnIndex("FFirstPY")));
					mSiteMemberDetail.setFJobFirstPY(cursor.getString(cursor
							.getColumnIndex("FJobFirstPY")));
					mSiteMemberDetail.setFShowPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneCode")));
					mSiteMemberDetail.setFSiteName(cursor.getString(cursor.getColumnIndex("FSName")));
					mSiteMemberDetailList.add(mSiteMemberDetail);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();

		return mSiteMemberDetailList;
	}

	/**
	 * Counts this user's TbMemberDetail rows under the same right-code cap as the lists, without
	 * joining phones or sites, so the count can differ from those lists' lengths. A null cursor or
	 * a query error is caught, and the count stays 0.
	 */
	public int getAllSiteMemberDetailsCount() {

		int siteMemberCount = 0;

		dbConnection.beginTransaction();
		String sql = "select count(*) from TbMemberDetail where FRightCode <='"
				+ SharedPreferencesUtil.getIntValueByKey("iCodeSpecialNo", 0)
				+ "' and FUID='" + UserUtil.getFUID() + "'";
		Cursor cursor = null;
		try {
			cursor = dbConnection.getCursor(sql, null);
			if (cursor.moveToNext()) {
				siteMemberCount = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();

		return siteMemberCount;
	}

	/**
	 * Same query as getAllSiteMemberDetailsBySiteCode without the site filter, across every cached
	 * site of this user.
	 */
	public ArrayList<SiteMemberDetail> getAllSiteMemberDetails(boolean isPhoneNumber) {
		ArrayList<SiteMemberDetail> mSiteMemberDetailList = new ArrayList<SiteMemberDetail>();
		String strEnd = "";

		if(isPhoneNumber) {
				
			strEnd ="' order by siteMember.FOrderNo, siteMember.FName ";
			
		} else {
			
			strEnd ="' group by siteMember.FSMID, siteMember.FUID,siteMember.FSCode,siteMember.FSDID order by siteMember.FOrderNo, siteMember.FName ";
			
		}
		
		dbConnection.beginTransaction();
		
		
		String sql = 
			"select siteMember.*, phone.FPhoneCode AS phoneCode from "
			+ "(select site.FName AS FSName,member.* from (select * from TBSiteBaseInfo) AS site LEFT JOIN TbMemberDetail AS member ON site.FSCode = member.FSCode ) AS siteMember "
			+ "LEFT JOIN TbMemberPhoneNumbers AS phone ON siteMember.FSMID = phone.FSMID and siteMember.FUID=phone.FBindUID where siteMember.FRightCode <='"
			+ SharedPreferencesUtil.getIntValueByKey("iCodeSpecialNo", 0)
			+ "' and siteMember.FUID='" + UserUtil.getFUID() + strEnd;
		Cursor cursor = null;
		try {
			cursor = dbConnection.getCursor(sql, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {

					SiteMemberDetail mSiteMemberDetail = new SiteMemberDetail();
					mSiteMemberDetail.setFHeadBigURL(cursor.getString(cursor
							.getColumnIndex("FHeadBigURL")));
					mSiteMemberDetail.setFHeadURL(cursor.getString(cursor
							.getColumnIndex("FHeadURL")));
					mSiteMemberDetail.setFHeadBackURL(cursor.getString(cursor
							.getColumnIndex("FHeadBackURL")));
					mSiteMemberDetail.setFIsOpenRemark(cursor.getInt(cursor
							.getColumnIndex("FIsOpenRemark")) == 1 ? true
							: false);
					mSiteMemberDetail.setFIsRemark(cursor.getInt(cursor.getColumnIndex("FIsRemark")) == 1
							? true : false);
					mSiteMemberDetail.setFIsCollect(cursor.getInt(cursor.getColumnIndex("FIsCollect")) == 1
							? true : false);
					mSiteMemberDetail.setFIsShowIntro(cursor.getInt(cursor
							.getColumnIndex("FIsShowIntro")) == 1 ? true
							: false);
					mSiteMemberDetail.setFIsShowUrl(cursor.getInt(cursor
							.getColumnIndex("FIsShowUrl")) == 1 ? true : false);
					mSiteMemberDetail.setFJob(cursor.getString(cursor.getColumnIndex("FJob")));
					mSiteMemberDetail.setFMicroUrl(cursor.getString(cursor
							.getColumnIndex("FMicroUrl")));
					mSiteMemberDetail.setFName(cursor.getString(cursor.getColumnIndex("FName")));
					mSiteMemberDetail.setFNID(cursor.getInt(cursor.getColumnIndex("FNID")) == 1 ? true
							: false);
					mSiteMemberDetail.setFSCode(cursor.getString(cursor.getColumnIndex("FSCode")));
					mSiteMemberDetail.setFSMID(cursor.getString(cursor.getColumnIndex("FSMID")));
					mSiteMemberDetail.setFSDID(cursor.getString(cursor.getColumnIndex("FSDID")));
					mSiteMemberDetail
							.setFAddress(cursor.getString(cursor.getColumnIndex("FAddress")));
					mSiteMemberDetail.setFAverCons(cursor.getInt(cursor.getColumnIndex("FAverCons")));
					mSiteMemberDetail
							.setFAverScore(cursor.getInt(cursor.getColumnIndex("FAverScore")));
					mSiteMemberDetail.setFBlookType(cursor.getString(cursor
							.getColumnIndex("FBlookType")));
					mSiteMemberDetail.setFCarNumber(cursor
							.getString(cursor.getColumnIndex("FCarNumber")));
					mSiteMemberDetail.setFCName(cursor.getString(cursor.getColumnIndex("FCName")));
					mSiteMemberDetail.setFEmail(cursor.getString(cursor.getColumnIndex("FEmail")));
					mSiteMemberDetail.setFFavorite(cursor.getString(cursor
							.getColumnIndex("FFavorite")));
					mSiteMemberDetail.setFMemo(cursor.getString(cursor.getColumnIndex("FMemo")));
					mSiteMemberDetail.setFMSN(cursor.getString(cursor.getColumnIndex("FMSN")));
					mSiteMemberDetail.setFOrderNo(cursor.getInt(cursor.getColumnIndex("FOrderNo")));
					mSiteMemberDetail.setFPhoneRightCode(cursor.getInt(cursor
							.getColumnIndex("FPhoneRightCode")));
					mSiteMemberDetail.setFPosXY(cursor.getString(cursor.getColumnIndex("FPosXY")));
					mSiteMemberDetail.setFQQ(cursor.getString(cursor.getColumnIndex("FQQ")));
					mSiteMemberDetail.setFRightCode(cursor.getInt(cursor
							.getColumnIndex("FRightCode")));
					mSiteMemberDetail.setFSex(cursor.getString(cursor.getColumnIndex("FSex")));
					mSiteMemberDetail.setFPinYin(cursor.getString(cursor.getColumnIndex("FPinYin")));
					mSiteMemberDetail.setFFirstPY(cursor.getString(cursor
							.getColumnIndex("FFirstPY")));
					mSiteMemberDetail.setFJobFirstPY(cursor.getString(cursor
							.getColumnIndex("FJobFirstPY")));
					mSiteMemberDetail.setFShowPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneCode")));
					mSiteMemberDetail.setFSiteName(cursor.getString(cursor.getColumnIndex("FSName")));
					mSiteMemberDetailList.add(mSiteMemberDetail);
			
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();

		return mSiteMemberDetailList;
	}


	/**
	 * 获取所有没有此内部联系人的列表数据
	 * 
	 * @param fMainSMID
	 *            不显示fMainSMID的内部联系人
	 * @return 封装好的列表数据
	 */
	public List<SiteMemberDetail> getSiteMemberNotRelListData(String fMainSMID) {
		// Lists members of this user that fMainSMID has no live relation to: their FSMID is not
		// among the FSlaveSMID values of fMainSMID's non-deleted relations, and they are not
		// fMainSMID itself. A null fMainSMID is spliced as the text null. No transaction is opened
		// here, unlike the search methods above.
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
	 * 根据关键字sKey获取所有没有此内部联系人的列表数据
	 * 
	 * @param sKey
	 *            按姓名或职务匹配的关键字
	 * @param fMainSMID
	 *            不显示fMainSMID的内部联系人
	 * @return list 搜索成功的数据
	 */
	public List<SiteMemberDetail> getSiteMemberNotRelListData(String sKey, String fMainSMID) {
		// Same filter as the other overload, narrowed to members whose FName or FJob contains
		// sKey; a null sKey becomes the text null inside the pattern.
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
		// Reads FLastGetTime from this user's TBSite rows. With several rows the last one read
		// wins; with none, or on an error, the empty string is returned; a NULL column yields
		// null.
		int FUid = UserUtil.getFUID();
		String FSiteListLastGetTime = "";
		Cursor cursor = null;
		try {
			cursor = dbConnection.getCursor("select * from TBSite where FUID = '" + FUid + "'", null);
			if (cursor != null && cursor.getCount() > 0) {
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
		// Selects non-type-2 sites with FStatusCode 2 whose FDirLastGetTime is set. != '' is not
		// true for NULL, so sites with a NULL time fall to the is null test in
		// getFirstSiteCodesForDir instead. A site stored with an empty string matches neither
		// query.
		int FUid = 0;
		if (UserUtil.isUserLogin()) {
			FUid = UserUtil.getFUID();
		}

		List<String> siteCodes = new ArrayList<String>();
		Cursor cursor = null;
		try {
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
		// Counterpart of getSiteCodesForDir for sites whose directory time is NULL. When logged
		// out, both use FUID 0 and return only rows stored under 0.
		int FUid = 0;
		if (UserUtil.isUserLogin()) {
			FUid = UserUtil.getFUID();
		}

		List<String> siteCodes = new ArrayList<String>();
		Cursor cursor = null;
		try {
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
		// NULL-FMemberLastGetTime counterpart of getSiteCodesForMember; the same empty-string gap
		// applies.
		int FUid = 0;
		if (UserUtil.isUserLogin()) {
			FUid = UserUtil.getFUID();
		}

		List<String> siteCodes = new ArrayList<String>();
		Cursor cursor = null;
		try {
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

		// Returns the leaf directory ids of a site for this user. The code is quote-doubled and
		// spliced in, and a null code becomes the text null.
		int FUid = 0;
		if (UserUtil.isUserLogin()) {
			FUid = UserUtil.getFUID();
		}

		// 单引号转义，防止拼接进 SQL 时破坏语句
		String safeCode = fsCode == null ? null : fsCode.replace("'", "''");

		List<String> FsdIds = new ArrayList<String>();
		Cursor cursor = null;
		try {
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
		// Sites whose member time is set and not empty; together with getFirstSiteCodesForMember
		// it splits the FStatusCode 2 sites, apart from those stored with an empty string.
		int FUid = 0;
		if (UserUtil.isUserLogin()) {
			FUid = UserUtil.getFUID();
		}

		List<String> siteCodes = new ArrayList<String>();
		Cursor cursor = null;
		try {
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

		// One code per collected member row, so a site with several collected members appears
		// several times, in table order.
		List<String> siteCodes = new ArrayList<String>();
		Cursor cursor = null;
		try {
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
		// NULL-FMemberRelLastGetTime counterpart of getSiteCodesForMemberRel.
		int FUid = 0;
		if (UserUtil.isUserLogin()) {
			FUid = UserUtil.getFUID();
		}

		List<String> siteCodes = new ArrayList<String>();
		Cursor cursor = null;
		try {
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
		// Builds one parameter object per FStatusCode 2 site of this user, leaving out types 2 and
		// 5. A site with an empty or null parent code gets rights, the group-user flag and type 1;
		// the flag is true only when both FIsGroupSite and FIsGroupUser are 1. A child site
		// carries just its code and type 2, with other fields left at their defaults.
		int FUid = 0;
		if (UserUtil.isUserLogin()) {
			FUid = UserUtil.getFUID();
		}

		List<MciJoinedSiteParam> mciJoinedSiteParams = new ArrayList<MciJoinedSiteParam>();
		Cursor cursor = null;
		try {
			cursor = dbConnection.getCursor("select * from TBSite where FStatusCode=2 and type!=2 and type!=5 " 
					+ "and FUID=" + FUid, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					MciJoinedSiteParam mciJoinedSiteParam = new MciJoinedSiteParam();

					if (cursor.getString(cursor.getColumnIndex("FUpSCode")) == null
							|| cursor.getString(cursor.getColumnIndex("FUpSCode")).equals("")) // 主单位

					{
						mciJoinedSiteParam.setFGroupRightCode(cursor.getInt(cursor.getColumnIndex("FGroupRightCode")));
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

	/**
	 * 获取老网点
	 * */
	public List<String> getOldJoinSiteCodes(){
		List<String> list = new ArrayList<String>();
		Cursor cursor = null;
		int FUid = 0;
		if(UserUtil.isUserLogin()){
			FUid = UserUtil.getFUID();
		}
		try {
			// The user id is spliced unquoted, as a number. Type 5 rows are included here, unlike
			// in getJoinedSiteParams.
			cursor = dbConnection.getCursor("select * from TBSite where FStatusCode=2 and type!=2 and FUID=" + FUid, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String data = cursor.getString(cursor.getColumnIndex("FSCode"));
					list.add(data);
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return list;
	}
    /**
     * 获取 FMemberRelLastGetTime不为空的网点  
     * */
    public List<String> getSiteCodesForMemberRel(){
        // Sites with a non-NULL, non-empty relation time; together with
        // getFirstSiteCodesForMemberRel it splits the FStatusCode 2 sites of this user.
        List<String> list = new ArrayList<String>();
        Cursor cursor = null;
        int FUid = 0;
        if(UserUtil.isUserLogin()){
            FUid = UserUtil.getFUID();
        }
        try {
            cursor = dbConnection
                    .getCursor("select * from TBSite"
                            + " where FMemberRelLastGetTime != '' and type!=2 and FStatusCode=2 and FUID='"+ FUid +"'",
                            null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndex("FSCode"));
                    list.add(data);
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }
    /**
     * Returns FDirLastGetTime of this user's row for one code and type: the empty string when no
     * row is found or the query throws, and null when the stored value is NULL.
     */
    public String getFSiteDirLastGetTime(String siteCode,int type) {
        int FUid = UserUtil.getFUID();
        String FSiteDirLastGetTime = "";
        Cursor cursor = null;
        try {
            cursor = dbConnection
                    .getCursor("select * from TBSite where FUID = '" + FUid
                            + "' and FSCode=? and type=?", new String[] { siteCode, String.valueOf(type) });
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    FSiteDirLastGetTime = cursor.getString(cursor
                            .getColumnIndex("FDirLastGetTime"));
                }
            } 
        } catch (Exception e) {
            
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return FSiteDirLastGetTime;
    }
    /**
     * Reads FMemberLastGetTime for one code and type. getColumnCount is positive for any select *
     * result, so the test only rules out a null cursor; with no rows the loop does nothing and the
     * empty string is returned.
     */
    public String getFSiteMemberLastGetTime(String siteCode,int type) {
        int FUid = UserUtil.getFUID();
        String FSiteMemberLastGetTime = "";
        Cursor cursor = dbConnection
                    .getCursor("select * from TBSite where FUID = '" + FUid
                            + "' and FSCode=? and type=?", new String[] { siteCode, String.valueOf(type) });
            if (cursor != null && cursor.getColumnCount() > 0) {
                while (cursor.moveToNext()) {
                    FSiteMemberLastGetTime = cursor.getString(cursor
                            .getColumnIndex("FMemberLastGetTime"));
                }
                cursor.close();
            } 
        return FSiteMemberLastGetTime;
    }
    /**
     * Same pattern for FMemberRelLastGetTime, filtered by code only, so when several types exist
     * the last row read decides.
     */
    public String getFSiteMemberRelLastGetTime(String siteCode) {
        int FUid = UserUtil.getFUID();
        String FSiteMemberRelLastGetTime = "";
        Cursor cursor = dbConnection
                    .getCursor("select * from TBSite where FUID = '" + FUid
                            + "' and FSCode=?", new String[] { siteCode });
            if (cursor != null && cursor.getColumnCount() > 0) {
                while (cursor.moveToNext()) {
                    FSiteMemberRelLastGetTime = cursor.getString(cursor
                            .getColumnIndex("FMemberRelLastGetTime"));
                }
                cursor.close();
            } 
        return FSiteMemberRelLastGetTime;
    }
 
    /**
     * Maps this user's TbRecommend rows. updateTbRecommendData stores only entries not flagged
     * deleted and writes FIsDeleted as 0, so rows it wrote read back with FIsDeleted false.
     */
    public List<MciCcRecommend> getMciCcRecommendListItem(){
        List<MciCcRecommend> RecommendList = new ArrayList<MciCcRecommend>();
        MciCcRecommend mic;
        Cursor cursor = null;
        try {
            cursor = dbConnection
                    .getCursor("select * from TbRecommend where FUID = '" + UserUtil.getFUID() + "'", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                	mic = new MciCcRecommend();
                	mic.setId(cursor.getString(cursor.getColumnIndex("FRID")));
                	mic.setFSCode(cursor.getString(cursor.getColumnIndex("FScode")));
                	mic.setFLogoUrl(cursor.getString(cursor.getColumnIndex("FLogoUrl")));
                	mic.setFIsDeleted(cursor.getInt(cursor.getColumnIndex("FIsDeleted"))==1?true:false);
                	mic.setFOrder(cursor.getInt(cursor.getColumnIndex("FOrder")));
                	RecommendList.add(mic);
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return RecommendList;
    }
    /**
     * Maps this user's TbStModuleExt rows in table order; FEnabled reads true only for 1.
     */
    public List<MciCcModuleExt> getMciCcModuleExtListItem(){
        List<MciCcModuleExt> mBusinessList = new ArrayList<MciCcModuleExt>();
        MciCcModuleExt mic;
        Cursor cursor = null;
        try {
            cursor = dbConnection
                    .getCursor("select * from TbStModuleExt where FUID = '" + UserUtil.getFUID() + "'", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                	mic = new MciCcModuleExt();
                	mic.setId(cursor.getString(cursor.getColumnIndex("FCMID")));
                	mic.setFUpCMID(cursor.getString(cursor.getColumnIndex("FUpCMID")));
                	mic.setFName(cursor.getString(cursor.getColumnIndex("FName")));
                	mic.setFSummer(cursor.getString(cursor.getColumnIndex("FSummer")));
                	mic.setFType(cursor.getInt(cursor.getColumnIndex("FType")));
                	mic.setFGroupTag(cursor.getInt(cursor.getColumnIndex("FGroupTag")));
                	mic.setFEnabled(cursor.getInt(cursor.getColumnIndex("FEnabled"))==1?true:false);
                	mic.setFOrder(cursor.getInt(cursor.getColumnIndex("FOrder")));
                	mBusinessList.add(mic);
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mBusinessList;
    }
    /**
     * Reads the whole tbDataDict table. insertOrUpdateDataDicts writes it without a user column
     * and rebuilds it from each non-empty server list.
     */
    public List<MciCcDataDict> getCcDataDictListItem(){
        List<MciCcDataDict> datadictlist = new ArrayList<MciCcDataDict>();
        MciCcDataDict mic;
        Cursor cursor = null;
        try {
            cursor = dbConnection
                    .getCursor("select * from tbDataDict", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                	mic = new MciCcDataDict();
                	mic.setFDDID(cursor.getString(cursor.getColumnIndex("FDDID")));
                	mic.setFName(cursor.getString(cursor.getColumnIndex("FName")));
                	mic.setFOrderNo(cursor.getInt(cursor.getColumnIndex("FOrderNo")));
                	mic.setFUpDDID(cursor.getString(cursor.getColumnIndex("FUpDDID")));
                	
                	datadictlist.add(mic);
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return datadictlist;
    }
    /**
     * Lists this user's top-level sites, those with an empty or NULL parent code. Order: latest
     * FStickDate first (SQLite puts NULL last when sorting descending, so sites never stuck follow
     * stuck ones), then FStatusCode ascending, then type, FIsRealAudit and FIsGroupSite
     * descending, then code.
     */
    public List<SiteListItem> getSiteListItem(){
        List<SiteListItem> mChildList = new ArrayList<SiteListItem>();
        SiteListItem mChild;
        Cursor cursor = null;
        try {
            cursor = dbConnection
                    .getCursor("select * from TBSite where FUID = '" + UserUtil.getFUID()
                            + "' and (FUpSCode ='' or FUpSCode is null) order by FStickDate DESC,  FStatusCode,type DESC,  FIsRealAudit DESC,  FIsGroupSite DESC,FSCode", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    mChild = new SiteListItem();
                    mChild.setFCreator(cursor.getString(cursor
                            .getColumnIndex("FCreator")));
                    mChild.setFHasIntro(cursor.getInt(cursor
                            .getColumnIndex("FHasIntro"))==1?true:false);
                    mChild.setFHeadBigURL(cursor.getString(cursor
                            .getColumnIndex("FHeadBigURL")));
                    mChild.setFHeadURL(cursor.getString(cursor
                            .getColumnIndex("FHeadURL")));
                    mChild.setFIsGroupSite(cursor.getInt(cursor
                            .getColumnIndex("FIsGroupSite"))==1?true:false);
                    mChild.setFIsGroupUser(cursor.getInt(cursor
                            .getColumnIndex("FIsGroupUser"))==1?true:false);
                    mChild.setFDataRightCode(cursor.getInt(cursor
                            .getColumnIndex("FDataRightCode")));
                    mChild.setFOldRightCode(cursor.getInt(cursor
                            .getColumnIndex("FOldRightCode")));
                    mChild.setFNewRightCode(cursor.getInt(cursor
                            .getColumnIndex("FNewRightCode")));
                    mChild.setFIsOpenRemark(cursor.getInt(cursor
                            .getColumnIndex("FIsOpenRemark"))==1?true:false);
                    mChild.setFIsRealAudit(cursor.getInt(cursor
                            .getColumnIndex("FIsRealAudit"))==1?true:false);
                    mChild.setFIsVoiceUse(cursor.getInt(cursor
                            .getColumnIndex("FIsVoiceUse"))==1?true:false);
                    mChild.setFMemo(cursor
                            .getString(cursor.getColumnIndex("FMemo")));
                    mChild.setFName(cursor
                            .getString(cursor.getColumnIndex("FName")));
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
                    mChild.setFDirLastGetTime(cursor.getString(cursor
                            .getColumnIndex("FDirLastGetTime")));
                    mChild.setFMemberLastGetTime(cursor.getString(cursor
                            .getColumnIndex("FMemberLastGetTime")));
                    mChild.setFLinkEmail(cursor.getString(cursor
                            .getColumnIndex("FLinkEmail")));
                    mChild.setFLinkPerson(cursor.getString(cursor
                            .getColumnIndex("FLinkPerson")));
                    mChild.setFLinkPhone(cursor.getString(cursor
                            .getColumnIndex("FLinkPhone")));
                    mChild.setFIsNeedRedown(cursor.getInt(cursor
                            .getColumnIndex("FIsNeedRedown"))==1?true:false);
                    mChild.setFMembCount(cursor.getInt(cursor
                            .getColumnIndex("FMembCount")));
                    mChildList.add(mChild);
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mChildList;
    }
    /**
     * Relations of one main member in one site for this user, highest FOrderNo first; both ids are
     * bound as parameters.
     */
    public List<SiteMemberRelItem> getSiteMemberRelListItem(String FMainSMID,String FSCode){
        List<SiteMemberRelItem> mSiteMemberRelList = new ArrayList<SiteMemberRelItem>();
        SiteMemberRelItem mSiteMemberRel;
        Cursor cursor = null;
        try {
            cursor = dbConnection
                    .getCursor("select * from TbMemberRelative where FMainSMID = ? and FSCode = ? and FUID='" + UserUtil.getFUID() + "' order by FOrderNo desc", new String[] { FMainSMID, FSCode });
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    mSiteMemberRel = new SiteMemberRelItem();
                    mSiteMemberRel.setFMainSMID(cursor.getString(cursor
                            .getColumnIndex("FMainSMID")));
                    mSiteMemberRel.setFMemo(cursor
                            .getString(cursor.getColumnIndex("FMemo")));
                    mSiteMemberRel.setFName(cursor.getString(cursor
                            .getColumnIndex("FName")));
                    mSiteMemberRel.setFOrderNo(cursor.getInt(cursor
                            .getColumnIndex("FOrderNo")));
                    mSiteMemberRel.setFSCode(cursor.getString(cursor
                            .getColumnIndex("FSCode")));
                    mSiteMemberRel.setFSlaveHeadURL(cursor.getString(cursor
                            .getColumnIndex("FSlaveHeadURL")));
                    mSiteMemberRel.setFSlaveSMID(cursor.getString(cursor
                            .getColumnIndex("FSlaveSMID")));
                    mSiteMemberRelList.add(mSiteMemberRel);
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mSiteMemberRelList;
    }
    /**
     * The returned cursor is open and belongs to the caller, who must close it; the same holds for
     * each cursor-returning method below.
     */
    public Cursor getSiteInfoBySCode(String siteCode) {
        Cursor cursor = dbConnection
                .getCursor("select * from TBSite where FSCode = ? and FStatusCode=2 and FUID='" + UserUtil.getFUID() + "'", new String[] { siteCode });
        return cursor;
    }
    public Cursor getSearchSiteInfoBySCode(String siteCode) {
        Cursor cursor = dbConnection
                .getCursor("select * from TBSite where FSCode = ? and FUID='" + UserUtil.getFUID() + "'", new String[] { siteCode });
        return cursor;
    }
    public Cursor getSiteMemberDetailInfo(String siteCode,String fSMID,String fSDID){
        Cursor cursor = dbConnection
                .getCursor("select * from TbMemberDetail where FSCode = ? and FSMID =? and FSDID=? and FUID='" + UserUtil.getFUID() + "'", new String[] { siteCode, fSMID, fSDID });
        return cursor;
    }
    /**
     * Only rows with an empty-string parent code and type 0 match; a NULL parent code does not
     * satisfy FUpSCode=''.
     */
    public Cursor getSiteInfoListBysiteCode(String siteCode) {
        Cursor cursor = dbConnection
                .getCursor("select * from TBSite where FSCode = ? and FUpSCode='' and type=0 and FStatusCode=2 and FUID='" + UserUtil.getFUID() + "'", new String[] { siteCode });
        return cursor;
    }    
    /**
     * Any type except 2 and any status, still requiring an empty-string parent code.
     */
    public Cursor getFirstSiteInfoListBysiteCode(String siteCode) {
        Cursor cursor = dbConnection
                .getCursor("select * from TBSite where FSCode = ? and FUpSCode='' and FUID='" + UserUtil.getFUID() + "' and type!=2", new String[] { siteCode });
        return cursor;
    }    
    public Cursor getSiteInfoListByScode(String siteCode){
        Cursor cursor = dbConnection
                .getCursor("select * from TBSite where FSCode = ? and FStatusCode=2 and FUID='" + UserUtil.getFUID() + "'", new String[] { siteCode });
        return cursor;
    }
    /**
     * 判断是否已经加入了当前网点
     * */
    public boolean isHasJoinSite(String siteCode){
    	
    	// True when any user's TBSite row has this code with an empty-string parent. There is no
    	// FUID filter, and NULL parent codes do not count.
    	return isExsitThisValue("FSCode='"+escapeSqlLiteral(siteCode)+"' and FUpSCode=''", "TBSite");
    }
    private static String escapeSqlLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }
    public Cursor getSiteDirInfoListBySiteCodeAndFSDID(String siteCode,String FSDID){
        Cursor cursor = dbConnection
                .getCursor("select * from TbSiteDir where FSCode = ? and FSDID= ? and FUID='" + UserUtil.getFUID() + "'", new String[] { siteCode, FSDID });
        return cursor;    
    }
    
    
    /**
     * Maps every row of this user with the code, across types and parents. Unlike getSiteListItem,
     * it leaves the link fields, FMembCount and the old and new right codes unset.
     */
    public List<SiteListItem> getSiteInfoListBySiteCode(String siteCode) {
        List<SiteListItem> mChildList = new ArrayList<SiteListItem>();
        SiteListItem mChild;
        Cursor cursor = null;
        try {
            cursor = dbConnection
                    .getCursor("select * from TBSite where FSCode = ? and FUID='" + UserUtil.getFUID() + "'", new String[] { siteCode });
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    mChild = new SiteListItem();
                    mChild.setFCreator(cursor.getString(cursor
                            .getColumnIndex("FCreator")));
                    mChild.setFHasIntro(cursor.getInt(cursor
                            .getColumnIndex("FHasIntro"))==1?true:false);
                    mChild.setFHeadBigURL(cursor.getString(cursor
                            .getColumnIndex("FHeadBigURL")));
                    mChild.setFHeadURL(cursor.getString(cursor
                            .getColumnIndex("FHeadURL")));
                    mChild.setFIsGroupSite(cursor.getInt(cursor
                            .getColumnIndex("FIsGroupSite"))==1?true:false);
                    mChild.setFIsGroupUser(cursor.getInt(cursor
                            .getColumnIndex("FIsGroupUser"))==1?true:false);
                    mChild.setFDataRightCode(cursor.getInt(cursor
                            .getColumnIndex("FDataRightCode")));
                    mChild.setFIsOpenRemark(cursor.getInt(cursor
                            .getColumnIndex("FIsOpenRemark"))==1?true:false);
                    mChild.setFIsRealAudit(cursor.getInt(cursor
                            .getColumnIndex("FIsRealAudit"))==1?true:false);
                    mChild.setFIsVoiceUse(cursor.getInt(cursor
                            .getColumnIndex("FIsVoiceUse"))==1?true:false);
                    mChild.setFMemo(cursor
                            .getString(cursor.getColumnIndex("FMemo")));
                    mChild.setFName(cursor
                            .getString(cursor.getColumnIndex("FName")));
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
                    mChild.setFDirLastGetTime(cursor.getString(cursor
                            .getColumnIndex("FDirLastGetTime")));
                    mChild.setFMemberLastGetTime(cursor.getString(cursor
                            .getColumnIndex("FMemberLastGetTime")));
                    mChild.setFIsNeedRedown(cursor.getInt(cursor
                            .getColumnIndex("FIsNeedRedown"))==1?true:false);
                    mChildList.add(mChild);
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }
        return mChildList;
    }
    /**
     * There is no FUID condition, so the ordering rows for a site code are shared by all users.
     * The rows come back ascending by FByIndex; a site not downloaded falls back to the rows
     * saved with the collected contacts.
     */
    public Cursor getSiteMembNameOrderBySiteCode(String siteCode) {
        Cursor cursor = dbConnection
                .getCursor("select * from TbSiteMembNameOrder where FSCode = ? union all select * from TbSiteMembCollectNameOrder where FSCode = ?"
                        + " and not exists (select 1 from TbSiteMembNameOrder where FSCode = ?) order by FByIndex asc", new String[] { siteCode, siteCode, siteCode });
        return cursor;
    }
    
    /**
     * Base-info rows for a code, shared across users; updateCache and updateCacheForMember read
     * the site name from it and close it themselves.
     */
    public Cursor getSiteInforBySiteCode(String siteCode) {
        Cursor cursor = dbConnection
                .getCursor("select * from TBSiteBaseInfo where FSCode = ?", new String[] { siteCode });
        return cursor;
    }

    // 已下载成员的电话与收藏成员的电话（其组织可能未下载）一起查
    private static final String MEMBER_PHONES = "(select FSMID,FFieldCode,FPhoneCode,FRegionName,FBindUID from TbMemberPhoneNumbers"
            + " union select FSMID,FFieldCode,FPhoneCode,FRegionName,FBindUID from TbMemberCollectPhoneNumbers)";

    /**
     * 根据网点mid查询电话号码
     */
    public Cursor getSiteMemberPhoneByFSMIDandFieldCode(String fsmId,String fieldCode) {
        // Reads through MEMBER_PHONES, so a phone stored for both downloaded and collected members
        // appears once when all five columns agree; UNION drops exact duplicates only.
        Cursor localCursor = dbConnection.getCursor(
                "select * from " + MEMBER_PHONES + " where FSMID = ? and FFieldCode=? and FBindUID='" + UserUtil.getFUID() + "'", new String[] { fsmId, fieldCode });
        return localCursor;
    }
    
    
	/**
	 * 根据成员编号获取当前用户下该成员的电话列表
	 * 
	 * @param FSMID
	 * @return
	 */
	public List<MciSiteMemberPhone> getSiteMemberPhoneListByFSMID(String FSMID) {
		// Reads TbMemberPhoneNumbers alone, so phones known only from collected members are not
		// included, unlike in getSiteMemberPhoneByFSMID.
		List<MciSiteMemberPhone> siteMemberPhoneList = new ArrayList<MciSiteMemberPhone>();

		Cursor cursor = null;
		try {
			StringBuffer where = new StringBuffer("");
			where.append("select * from TbMemberPhoneNumbers where FSMID = ?");
			where.append(" and FBindUID=?");
			cursor = dbConnection.getCursor(where.toString(), new String[] {
					FSMID, String.valueOf(UserUtil.getFUID()) });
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
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return siteMemberPhoneList;
	}

	/**
	 * Phone codes only, from both phone tables through MEMBER_PHONES; on a query error, whatever
	 * was read so far is returned, possibly nothing.
	 */
	public List<String> getSiteMemberPhoneByFSMID(String FSMID) {
		List<String> siteMemberPhoneList = new ArrayList<String>();

		Cursor cursor = null;
		try {
			StringBuffer where = new StringBuffer("");
			where.append("select * from " + MEMBER_PHONES + " where FSMID = ?");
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
		// Direct children only, matched on FUpSCode for this user; delChildSiteInfo recurses over
		// this list to reach deeper levels.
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
		// No FUID filter, so rows of every user with this code come back.
		StringBuffer where = new StringBuffer("");
		where.append("select * from TBSite where FSCode = ?");
		Cursor cursor = dbConnection.getCursor(where.toString(),
				new String[] { siteCode });
		return cursor;
	}

	/**
	 * This user's type 2 links; updateSiteInfo walks this cursor and closes it when rebuilding
	 * recommendations.
	 */
	public Cursor getRecSite() {
		StringBuffer where = new StringBuffer(
				"select * from Tbuser_Site where type=2 and FUID='");
		where.append(UserUtil.getFUID());
		where.append("'");
		Cursor cursor = dbConnection.getCursor(where.toString(), null);
		return cursor;
	}

	/**
	 * This user's type 3 links, whose codes updateSiteInfo keeps out of the rebuilt type 2 set.
	 */
	public Cursor getIgnoreRecSite() {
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
		// Maps every TBSiteBaseInfo row, for all users; a query or mapping error keeps the rows
		// mapped before it.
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
		// Counts Tbuser_Site rows for the code whose parent differs from fUpSCode, for all users.
		// Rows with a NULL parent are not counted, because NULL != value is not true.
		// delChildSiteInfo treats 0 as no other link.
		Cursor cursor = null;
		int countn = 0;
		try {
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
		// Counts Tbuser_Site rows under the parent code, for all users, by fetching them and
		// reading the cursor's row count.
		Cursor cursor = null;
		int countn = 0;
		try {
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
		// Child directories of typeID in one site for this user whose FRightCode is at most
		// FDataRight, one row per FSDID through the group by, ordered by FOrderNo. The trailing
		// space separates the last parameter from group by.
		List<SiteDirListItem> mChildList = new ArrayList<SiteDirListItem>();
		SiteDirListItem mChild;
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
		// Matches Tbuser_VoIp by mobilePhone with no FUID filter, so every stored user row with
		// that phone comes back.
		StringBuffer where = new StringBuffer("");
		where.append("mobilePhone=?");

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
		// Members in one directory of one site for this user, at or below fRightCode, ordered by
		// FOrderNo. There is no phone join, so each stored row gives one entry.
		List<SiteMemberDetail> mChildList = new ArrayList<SiteMemberDetail>();
		SiteMemberDetail mChild;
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
		// Only property rows flagged FIsSearch, ordered by FByIndex, from TbSiteMembNameOrder
		// alone; the collected-member property rows are not consulted here.
		List<MciSiteMembProp> mSiteMembPropList = new ArrayList<MciSiteMembProp>();
		MciSiteMembProp mSiteMembProp;
		Cursor cursor = null;
		try {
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

/**
 * 本地数据库访问统一接口-创建与站点和成员有关联的数据操作表
 *
 */

    /**
     * 根据站点Code获取站点成员属性显示标签
     *
     * @param strSCode
     *            站点Code
     * @return
     */
    public List<MciSiteMembProp> getSiteMembNameOrderForSCode(String strSCode) {
        // Same shape as getSiteMembNameOrderForSiteCode, but filtered on FIsShowList.
        Cursor cur = null;
        List<MciSiteMembProp> mSiteMembPropList = new ArrayList<MciSiteMembProp>();
        try {
            String strWhere = "select * from TbSiteMembNameOrder where FSCode=?"
                    + " and FIsShowList=1 order by FByIndex";
            cur = dbConnection.getCursor(strWhere, new String[] { strSCode });
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    MciSiteMembProp mSiteMembProp = new MciSiteMembProp();
                    mSiteMembProp.setFByIndex(cur.getInt(cur
                            .getColumnIndex("FByIndex")));
                    mSiteMembProp.setFByName(cur.getString(cur
                            .getColumnIndex("FByName")));
                    mSiteMembProp.setFFieldCode(cur.getInt(cur
                            .getColumnIndex("FFieldCode")));
                    mSiteMembProp.setFIsSearch((cur.getInt(cur
                            .getColumnIndex("FIsSearch")) == 1) ? true : false);
                    mSiteMembProp
                            .setFIsShowList((cur.getInt(cur
                                    .getColumnIndex("FIsShowList")) == 1) ? true
                                    : false);
                    mSiteMembProp.setFIsShowWin((cur.getInt(cur
                            .getColumnIndex("FIsShowWin")) == 1) ? true : false);
                    mSiteMembProp.setFSCode(cur.getString(cur
                            .getColumnIndex("FSCode")));
                    mSiteMembPropList.add(mSiteMembProp);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return mSiteMembPropList;
    }

    /**
     * 根据站点ID获取得到成员信息
     * 注意站点成员分权限，不同的权限成员获取到的不一样
     *
     * @param strSCode
     * @return
     */
    public List<SiteMemberDetail> getSiteMemberDataInfoBySiteCode(
            String strSCode, int FRightCode) {

        // FRightCode and the user id are spliced in quotes, while the site code is bound. Members
        // of every directory of the site come back, ordered by FOrderNo.
        Cursor cur = null;
        List<SiteMemberDetail> mChildList = new ArrayList<SiteMemberDetail>();
        try {
            StringBuffer sbWhere = new StringBuffer("");
            sbWhere.append("FSCode=?");
            sbWhere.append(" and ");
            sbWhere.append("FRightCode <='");
            sbWhere.append(FRightCode);
            sbWhere.append("' and ");
            sbWhere.append("FUID='" + UserUtil.getFUID() + "' ");

            String strWhere = "select * from TbMemberDetail where "
                    + sbWhere.toString() + "order by FOrderNo";
            cur = dbConnection.getCursor(strWhere, new String[] { strSCode });
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    SiteMemberDetail mChild = new SiteMemberDetail();
                    mChild.setFHeadBigURL(cur.getString(cur
                            .getColumnIndex("FHeadBigURL")));
                    mChild.setFHeadURL(cur.getString(cur
                            .getColumnIndex("FHeadURL")));
                    mChild.setFHeadBackURL(cur.getString(cur
                            .getColumnIndex("FHeadBackURL")));
                    mChild.setFIsOpenRemark((cur.getInt(cur
                            .getColumnIndex("FIsOpenRemark")) == 1) ? true
                            : false);
                    mChild.setFIsRemark((cur.getInt(cur
                            .getColumnIndex("FIsRemark")) == 1) ? true : false);
                    mChild.setFIsCollect((cur.getInt(cur
                            .getColumnIndex("FIsCollect")) == 1) ? true : false);
                    mChild.setFIsShowIntro((cur.getInt(cur
                            .getColumnIndex("FIsShowIntro")) == 1) ? true
                            : false);
                    mChild.setFIsShowUrl((cur.getInt(cur
                            .getColumnIndex("FIsShowUrl")) == 1) ? true : false);
                    mChild.setFJob(cur.getString(cur.getColumnIndex("FJob")));
                    mChild.setFMicroUrl(cur.getString(cur
                            .getColumnIndex("FMicroUrl")));
                    mChild.setFName(cur.getString(cur.getColumnIndex("FName")));
                    mChild.setFNID((cur.getInt(cur.getColumnIndex("FNID")) == 1) ? true
                            : false);
                    mChild.setFSCode(cur.getString(cur.getColumnIndex("FSCode")));
                    mChild.setFSDID(cur.getString(cur.getColumnIndex("FSDID")));
                    mChild.setFSMID(cur.getString(cur.getColumnIndex("FSMID")));
                    mChild.setFAddress(cur.getString(cur
                            .getColumnIndex("FAddress")));
                    mChild.setFAverCons(cur.getInt(cur
                            .getColumnIndex("FAverCons")));
                    mChild.setFAverScore(cur.getInt(cur
                            .getColumnIndex("FAverScore")));
                    mChild.setFBlookType(cur.getString(cur
                            .getColumnIndex("FBlookType")));
                    mChild.setFCarNumber(cur.getString(cur
                            .getColumnIndex("FCarNumber")));
                    mChild.setFCName(cur.getString(cur.getColumnIndex("FCName")));
                    mChild.setFEmail(cur.getString(cur.getColumnIndex("FEmail")));
                    mChild.setFFavorite(cur.getString(cur
                            .getColumnIndex("FFavorite")));
                    mChild.setFMemo(cur.getString(cur.getColumnIndex("FMemo")));
                    mChild.setFMSN(cur.getString(cur.getColumnIndex("FMSN")));
                    mChild.setFOrderNo(cur.getInt(cur.getColumnIndex("FOrderNo")));
                    mChild.setFPhoneRightCode(cur.getInt(cur
                            .getColumnIndex("FPhoneRightCode")));
                    mChild.setFPosXY(cur.getString(cur.getColumnIndex("FPosXY")));
                    mChild.setFQQ(cur.getString(cur.getColumnIndex("FQQ")));
                    mChild.setFRightCode(cur.getInt(cur
                            .getColumnIndex("FRightCode")));
                    mChild.setFSex(cur.getString(cur.getColumnIndex("FSex")));
                    mChild.setFPinYin(cur.getString(cur.getColumnIndex("FPinYin")));
                    mChild.setFFirstPY(cur.getString(cur.getColumnIndex("FFirstPY")));
                    mChild.setFJobFirstPY(cur.getString(cur.getColumnIndex("FJobFirstPY")));
                    mChildList.add(mChild);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return mChildList;
    }

    /**
     * 根据用户获取得到个人收藏成员信息
     *
     * @return
     */
    public List<SiteMemberDetail> getSiteUserMemberCollectList() {

        // Collected members of this user ordered by FOrderNo. FFirstPY and FJobFirstPY are not
        // read, because updateUserMemberCollectData does not store them.
        Cursor cur = null;
        List<SiteMemberDetail> mChildList = new ArrayList<SiteMemberDetail>();
        try {

            StringBuffer sb = new StringBuffer("");
            sb.append("select * from TbMemberCollectDetail");
            sb.append(" where ");
            sb.append("FUID='" + UserUtil.getFUID() + "' ");
            sb.append("order by FOrderNo");

            cur = dbConnection.getCursor(sb.toString(), null);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    SiteMemberDetail mChild = new SiteMemberDetail();
                    mChild.setFHeadBigURL(cur.getString(cur
                            .getColumnIndex("FHeadBigURL")));
                    mChild.setFHeadURL(cur.getString(cur
                            .getColumnIndex("FHeadURL")));
                    mChild.setFHeadBackURL(cur.getString(cur
                            .getColumnIndex("FHeadBackURL")));
                    mChild.setFIsOpenRemark((cur.getInt(cur
                            .getColumnIndex("FIsOpenRemark")) == 1) ? true
                            : false);
                    mChild.setFIsRemark((cur.getInt(cur
                            .getColumnIndex("FIsRemark")) == 1) ? true : false);
                    mChild.setFIsCollect((cur.getInt(cur
                            .getColumnIndex("FIsCollect")) == 1) ? true : false);
                    mChild.setFIsShowIntro((cur.getInt(cur
                            .getColumnIndex("FIsShowIntro")) == 1) ? true
                            : false);
                    mChild.setFIsShowUrl((cur.getInt(cur
                            .getColumnIndex("FIsShowUrl")) == 1) ? true : false);
                    mChild.setFJob(cur.getString(cur.getColumnIndex("FJob")));
                    mChild.setFMicroUrl(cur.getString(cur
                            .getColumnIndex("FMicroUrl")));
                    mChild.setFName(cur.getString(cur.getColumnIndex("FName")));
                    mChild.setFNID((cur.getInt(cur.getColumnIndex("FNID")) == 1) ? true
                            : false);
                    mChild.setFSCode(cur.getString(cur.getColumnIndex("FSCode")));
                    mChild.setFSDID(cur.getString(cur.getColumnIndex("FSDID")));
                    mChild.setFSMID(cur.getString(cur.getColumnIndex("FSMID")));
                    mChild.setFAddress(cur.getString(cur
                            .getColumnIndex("FAddress")));
                    mChild.setFAverCons(cur.getInt(cur
                            .getColumnIndex("FAverCons")));
                    mChild.setFAverScore(cur.getInt(cur
                            .getColumnIndex("FAverScore")));
                    mChild.setFBlookType(cur.getString(cur
                            .getColumnIndex("FBlookType")));
                    mChild.setFCarNumber(cur.getString(cur
                            .getColumnIndex("FCarNumber")));
                    mChild.setFCName(cur.getString(cur.getColumnIndex("FCName")));
                    mChild.setFEmail(cur.getString(cur.getColumnIndex("FEmail")));
                    mChild.setFFavorite(cur.getString(cur
                            .getColumnIndex("FFavorite")));
                    mChild.setFMemo(cur.getString(cur.getColumnIndex("FMemo")));
                    mChild.setFMSN(cur.getString(cur.getColumnIndex("FMSN")));
                    mChild.setFOrderNo(cur.getInt(cur.getColumnIndex("FOrderNo")));
                    mChild.setFPhoneRightCode(cur.getInt(cur
                            .getColumnIndex("FPhoneRightCode")));
                    mChild.setFPosXY(cur.getString(cur.getColumnIndex("FPosXY")));
                    mChild.setFQQ(cur.getString(cur.getColumnIndex("FQQ")));
                    mChild.setFRightCode(cur.getInt(cur
                            .getColumnIndex("FRightCode")));
                    mChild.setFSex(cur.getString(cur.getColumnIndex("FSex")));
                    mChild.setFPinYin(cur.getString(cur.getColumnIndex("FPinYin")));
                    mChildList.add(mChild);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return mChildList;
    }

    /**
     * 数据库插入或修改通讯地址簿最后更新时间 *
     */
    protected boolean updateFSiteDirLastGetTime(String nTime) {
        // User-level directory timestamp in Tbuser_VoIp, keyed by FUID as text.
        ContentValues cv = new ContentValues();
        cv.put("FSiteDirLastGetTime", nTime);
        boolean rs = dbConnection.updataDataByRequest("Tbuser_VoIp", cv,
                "FUID=?", new String[] { Integer.toString(UserUtil.getFUID()) });
        return rs;
    }

    // 更新用户兴趣数据
    public boolean insertOrUpdateInterestFromService(List<MciDataDict> dataDictList) {

        // For each incoming interest, the user's selected tags are read again, and any tag whose
        // name contains the incoming name is deleted; then the incoming name is written by FDDID
        // and user. The test is a substring match: an incoming ball removes both ball and
        // football. Each pass sees the deletions of earlier passes. Always returns true.
        dbConnection.beginTransaction();
        for (MciDataDict mciDataDict : dataDictList) {
            List<MciDataDict> dateList = getInterestTypeIsSelect();
            if(dateList != null && dateList.size()>0 ){
                for (MciDataDict mciDataDict2 : dateList) {
                    if( mciDataDict2.getFName().contains(mciDataDict.getFName()) ){
                        String strWhere = "FName=? and FUID = ?";
                        dbConnection.deleteData("tbUserTag", strWhere, new String[]{mciDataDict2.getFName(),String.valueOf(UserUtil.getFUID())});
                    }
                }
            }
            String[] keys = new String[]{
                    "FName",
                    "FUID",
            };
            Object[] values = new Object[]{
                    mciDataDict.getFName(),
                    String.valueOf(UserUtil.getFUID()),
            };
            String strWhere = "FDDID=" + quoteWrappedLiteral(mciDataDict.getFDDID()) + " and FUID='"+UserUtil.getFUID()+"'";

            // FDDID is quoted by quoteWrappedLiteral, and the user id is put in quotes directly.
            insertOrUpdate("tbUserTag", keys, values, strWhere);
        }
        dbConnection.setTransactionSuccessful();
        dbConnection.endTransaction();
        return true;
    }

    // 删除用户兴趣数据
    public boolean deleteInterest(String name) {

        // Deletes this user's tags with exactly this name, in its own transaction; always returns
        // true.
        String strWhere = "FName=? and FUID = ?";

        dbConnection.beginTransaction();
        dbConnection.deleteData("tbUserTag", strWhere, new String[]{name,String.valueOf(UserUtil.getFUID())});
        dbConnection.setTransactionSuccessful();
        dbConnection.endTransaction();

        return true;
    }

    // 更新业务分类数据
    public boolean insertOrUpdateBusiness(List<MciDataDict> dataDictList) {

        // Server business entries: flagged ones are deleted by FDDID, and the rest are written by
        // FDDID. tbBusiness gets no user column in these writes, so every user shares it. Always
        // returns true.
        dbConnection.beginTransaction();
        for (MciDataDict mciDataDict : dataDictList) {
            if(mciDataDict.getFIsDeleted()){
                String strWhere = "FDDID=?";
                dbConnection.deleteData("tbBusiness", strWhere, new String[]{mciDataDict.getFDDID()});
            }else {
                String[] keys = new String[]{
                        "FDDID",
                        "FName",
                        "FOrderNo",
                        "FTypeCode",
                };
                Object[] values = new Object[]{
                        mciDataDict.getFDDID(),
                        mciDataDict.getFName(),
                        mciDataDict.getFOrderNo(),
                        mciDataDict.getFTypeCode(),
                };
                String strWhere = "FDDID=" + quoteWrappedLiteral(mciDataDict.getFDDID());

                insertOrUpdate("tbBusiness", keys, values, strWhere);
            }
        }
        dbConnection.setTransactionSuccessful();
        dbConnection.endTransaction();
        return true;
    }

    // 更新数据字典
    public boolean insertOrUpdateDataDicts(List<MciCcDataDict> dataDictList) {

        // Clears tbDataDict only when the new list has entries, so an empty list keeps the old
        // dictionary; every entry is then written with a null where clause after the wipe.
        dbConnection.beginTransaction();
        if(dataDictList!=null &&  dataDictList.size()>0){
            dbConnection.deleteData("tbDataDict", null, null);
        }

        for (MciCcDataDict mciCcDataDict : dataDictList) {

            String[] keys = new String[]{
                    "FDDID",
                    "FName",
                    "FOrderNo",
                    "FUpDDID",
            };
            Object[] values = new Object[]{
                    mciCcDataDict.getFDDID(),
                    mciCcDataDict.getFName(),
                    mciCcDataDict.getFOrderNo(),
                    mciCcDataDict.getFUpDDID(),
            };

            insertOrUpdate("tbDataDict", keys, values, null);
        }
        dbConnection.setTransactionSuccessful();
        dbConnection.endTransaction();
        return true;
    }

    /**
     * 获取本地兴趣数据
     * @return
     */

    public List<MciDataDict> getInterestType() {
        // Reads rows with FTypeCode 2 in table order, while getBusinessType reads FTypeCode 1
        // sorted by FOrderNo.
        Cursor cur = null;
        List<MciDataDict> mciDataDictList = new ArrayList<MciDataDict>();
        try {
            String strWhere = "select * from tbBusiness where FTypeCode=2";
            cur = dbConnection.getCursor(strWhere, null);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    MciDataDict mciDataDict = new MciDataDict();
                    mciDataDict.setFDDID(cur.getString(cur.getColumnIndex("FDDID")));
                    mciDataDict.setFName(cur.getString(cur.getColumnIndex("FName")));
                    mciDataDict.setFOrderNo(cur.getInt(cur.getColumnIndex("FOrderNo")));
                    mciDataDict.setFTypeCode(cur.getInt(cur.getColumnIndex("FTypeCode")));
                    mciDataDictList.add(mciDataDict);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return mciDataDictList;
    }

    /**
     * 获取本地已选择的兴趣数据
     * @return
     */

    public List<MciDataDict> getInterestTypeIsSelect() {
        Cursor cur = null;
        List<MciDataDict> mciDataDictList = new ArrayList<MciDataDict>();
        try {
            // Only FName is mapped; the user id is spliced in unquoted.
            String strWhere = "select * from tbUserTag where  FUID = "+String.valueOf(UserUtil.getFUID());
            cur = dbConnection.getCursor(strWhere, null);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    MciDataDict mciDataDict = new MciDataDict();
                    mciDataDict.setFName(cur.getString(cur.getColumnIndex("FName")));
                    mciDataDictList.add(mciDataDict);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return mciDataDictList;
    }

    /**
     * 获取本地业务类型数据
     * @return
     */

    public List<MciDataDict> getBusinessType() {
        Cursor cur = null;
        List<MciDataDict> mciDataDictList = new ArrayList<MciDataDict>();
        try {
            String strWhere = "select * from tbBusiness where FTypeCode=1 order by FOrderNo";
            cur = dbConnection.getCursor(strWhere, null);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    MciDataDict mciDataDict = new MciDataDict();
                    mciDataDict.setFDDID(cur.getString(cur.getColumnIndex("FDDID")));
                    mciDataDict.setFName(cur.getString(cur.getColumnIndex("FName")));
                    mciDataDict.setFOrderNo(cur.getInt(cur.getColumnIndex("FOrderNo")));
                    mciDataDict.setFTypeCode(cur.getInt(cur.getColumnIndex("FTypeCode")));
                    mciDataDictList.add(mciDataDict);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return mciDataDictList;
    }

    //删除本地已选兴趣
    public boolean deleteInterestIsSelect(String name) {
        // Matches by name alone, so the tag is removed for every FUID, and runs without its own
        // transaction; the boolean comes straight from deleteData.
        String sWhere = "";
        // 转义单引号，避免名称中的引号破坏SQL语句
        sWhere = sWhere +" FName = '" + String.valueOf(name).replace("'", "''") + "'";

        return dbConnection.deleteData("tbUserTag", sWhere, null);
    }


    public void updateTbStModuleExtData(List<MciCcModuleExt> mciCcModuleExt, String updateTime){

        // With a non-empty updateTime, the time is saved to the GetCcModulelastGetTime preference
        // and the whole TbStModuleExt table, every user included, is emptied before the writes.
        // The preference write is not part of the database transaction. With an empty time,
        // entries are written over existing rows, keyed by FCMID and user.
        dbConnection.beginTransaction();
        if(updateTime!=null &&!updateTime.equals("")){
            SharedPreferencesUtil.setStringValueByKey("GetCcModulelastGetTime", updateTime);
            dbConnection.deleteData("TbStModuleExt", null, null);
        }

        if(mciCcModuleExt!=null &&!mciCcModuleExt.isEmpty()){
            for (MciCcModuleExt mci : mciCcModuleExt) {
                String[] keys = new String[]{
                        "FCMID",
                        "FUpCMID",
                        "FName",
                        "FSummer",
                        "FType",
                        "FGroupTag",
                        "FEnabled",
                        "FUID",
                        "FOrder",
                };

                String strWhere_DB = "FCMID=" + quoteWrappedLiteral(mci.getId()) +" and FUID='" +UserUtil.getFUID() +"'" ;
                Object[] values = new Object[]{
                        mci.getId(),
                        mci.getFUpCMID(),
                        mci.getFName(),
                        mci.getFSummer(),
                        mci.getFType(),
                        mci.getFGroupTag(),
                        mci.isFEnabled()? 1 : 0,
                        UserUtil.getFUID(),
                        mci.getFOrder(),
                };


                insertOrUpdate("TbStModuleExt", keys, values, strWhere_DB);

            }
        }

        dbConnection.setTransactionSuccessful();
        dbConnection.endTransaction();
    }

    /**
     * 数据库数据推荐列表
     *
     * @param mciCcRecommend
     */
    public void updateTbRecommendData(List<MciCcRecommend> mciCcRecommend , String updateTime) {

            // Same pattern for TbRecommend and the GetCcRecommendlastGetTime preference. Entries
            // flagged deleted are skipped rather than deleted, so after a sync without a time, a
            // stored entry that the server now marks deleted stays in the table.
            dbConnection.beginTransaction();
            if(updateTime!=null &&!updateTime.equals("")){
                SharedPreferencesUtil.setStringValueByKey("GetCcRecommendlastGetTime", updateTime);
                dbConnection.deleteData("TbRecommend", null, null);
            }

            if(mciCcRecommend!=null &&!mciCcRecommend.isEmpty()) {
                for (MciCcRecommend mciR : mciCcRecommend) {
                    if(!mciR.isFIsDeleted()){
                        String[] keys = new String[]{
                                "FRID",
                                "FScode",
                                "FLogoUrl",
                                "FIsDeleted",
                                "FUID",
                                "FOrder",
                        };


                        String strWhere_DB = "FRID=" + quoteWrappedLiteral(mciR.getId()) +" and FUID='" +UserUtil.getFUID() +"'"  ;
                        Object[] values = new Object[]{
                                mciR.getId(),
                                mciR.getFSCode(),
                                mciR.getFLogoUrl(),
                                mciR.isFIsDeleted() ? 1 : 0,
                                UserUtil.getFUID(),
                                mciR.getFOrder(),
                         };


                        insertOrUpdate("TbRecommend", keys, values, strWhere_DB);
                    }

                }
            }

            dbConnection.setTransactionSuccessful();
            dbConnection.endTransaction();

    }

    // 将值写成SQL字符串字面量，单引号转义
    private static String quoteWrappedLiteral(Object value) {
        // Returns the value already wrapped in single quotes, with inner quotes doubled: a'b
        // becomes 'a''b', and null becomes 'null'.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

}
