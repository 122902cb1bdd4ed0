package com.android.KnowingLife.data.dbservice;

import android.content.ContentValues;
import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoJoin;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoRec;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoUser;
import com.android.KnowingLife.data.bean.webbean.MciSiteMembProp;
import com.android.KnowingLife.util.entity.DateUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;
import net.sqlcipher.Cursor;

/**
 * Keeps the locally cached site, directory and member tables in step with the server. Per-user
 * rows are filtered by UserUtil.getFUID().
 */
public class DBSiteAndMemberOperation extends DBOperation {

	/**
	 * Applies one server sync payload in a single transaction, in order: joined sites,
	 * recommendations, member properties, then the timestamp. If any step throws,
	 * setTransactionSuccessful is never reached.
	 */
	public void updateSiteInfo(MciSiteInfoUser mciSiteInfo) {

		List<MciSiteInfoJoin> LJoinSites = mciSiteInfo.getLJoinSites();
		List<MciSiteInfoRec> LRecSites = mciSiteInfo.getLRecSites();
		List<MciSiteMembProp> LMembProps = mciSiteInfo.getLMembProps();
		String FLastGetTime = mciSiteInfo.getFLastGetTime();

		dbConnection.beginTransaction();

		// Member and directory rows whose FRightCode is above the site's current data right code
		// are removed before the site itself is handled.
		if (LJoinSites != null && !LJoinSites.isEmpty()) {
			for (MciSiteInfoJoin siteInfoJoin : LJoinSites) {
				// 群组更新去删除
				dbConnection.deleteData(
						"TbMemberDetail",
						"FSCode=? and FRightCode>? and FUID=?",
						new String[] {
								siteInfoJoin.getFSCode(),
								siteInfoJoin.getFDataRightCode() + "",
								UserUtil.getFUID() + "" });

				dbConnection.deleteData("TbSiteDir",
						"FSCode=? and FRightCode>? and FUID=?",
						new String[] { siteInfoJoin.getFSCode(),
								siteInfoJoin.getFDataRightCode() + "",
								UserUtil.getFUID() + "" });

				// For a group site where the user is not a group user, every child site in TBSite
				// is removed through the non-top-level path.
				if (siteInfoJoin.getFIsGroupSite()
						&& !siteInfoJoin.getFIsGroupUser()) {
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
								boolean FIsNeedRedown = false;
								int needRedown = connection.getInt(connection
										.getColumnIndex("FIsNeedRedown"));
								if (needRedown == 1) {
									FIsNeedRedown = true;
								}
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
                    siteInfoJoin.setFStatusCode(2);
                }
                // Status 1 or -1 removes the site. A null FUpSCode marks a top-level site, so
                // isFirst=true targets the type=0 link; otherwise the type=1 link is targeted.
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
                    // On redownload, directory rows are cleared before the re-insert, and the flag
                    // is reset so the object no longer asks for a redownload.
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
                        insertorUpdateSiteInfoJoin(siteInfoJoin);
                    }
                }
			}
		}

		// Recommendations are rebuilt only when the server sends at least one. An empty or null
		// list leaves the local rows untouched.
		if (LRecSites != null && !LRecSites.isEmpty()) {
			// 删除本地推荐表数据
			Cursor connection = null;
			try {
				connection = getRecSite();
				if (null != connection && connection.getCount() > 0) {
					while (connection.moveToNext()) {
						String FScode = connection.getString(connection
								.getColumnIndex("FScode"));

						// Base info survives while any non-recommendation link (type != 2) for the
						// code remains. The type=2 link itself is always deleted.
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
			List<String> mciSiteInfoRecSiteCode = new ArrayList<String>(); //从服务器返回的场景推荐表的场景Code
			List<String> insertRecSiteCode = new ArrayList<String>(); //真正需要插入的返回的场景推荐表的场景Code
			Cursor connection2 = null;
			try {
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
			insertRecSiteCode = getInsertRecSiteCode(mciSiteInfoRecSiteCode,ignoreRecSiteCode);
			// A code the server lists twice matches twice, so it is upserted more than once.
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

		if (LMembProps != null && !LMembProps.isEmpty()) {
			for (MciSiteMembProp mciSiteMembProp : LMembProps) {
				// Rows are keyed by FSCode plus FFieldCode, and booleans are stored as 1 or 0.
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
								+ "FFieldCode='" + quoteLiteral(mciSiteMembProp.getFFieldCode()) + "'");
			}
		}

		// The timestamp is stored only when it is non-empty and a user is logged in. It is written
		// both to the table and to shared preferences.
		if (FLastGetTime != null && !FLastGetTime.isEmpty() && UserUtil.isUserLogin()) {
			// 设定最近更新时间戳
			updateFSiteListLastGetTime(FLastGetTime);
			SharedPreferencesUtil.setStringValueByKey(
					"FSiteListLastGetTime", FLastGetTime);
		}

		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();
		
		// Runs after commit and empties the lists the getters returned, which are the lists read
		// above.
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
		// Doubles single quotes so the value can sit inside a '...' SQL literal, e.g. O'Neil
		// becomes O''Neil. A null stays null and is concatenated as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	private List<String> getInsertRecSiteCode(List<String> listMciSiteInfoRecSiteCode, List<String> ignoreSiteCodes)
	{
		List<String> insertRecSite = new ArrayList<String>();
		if(ignoreSiteCodes != null && ignoreSiteCodes.size() > 0){
			// removeAll mutates the caller's list in place and drops every occurrence of an
			// ignored code. For example, [A, B, A] with ignored [A] leaves [B].
			listMciSiteInfoRecSiteCode.removeAll(ignoreSiteCodes);
		}
		
		insertRecSite.addAll(listMciSiteInfoRecSiteCode);
		
		return insertRecSite;
	}

	/**
	 * A child and its subtree are deleted only when no user_site link ties the child to this
	 * parent. Children that are still linked keep their whole subtree.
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

		String FStickDate = "";
		// A null or empty sortData stamps the current time in "yyyy-MM-dd HH:mm:ss" format.
		if (sortData == null || sortData.equals("") || sortData == "") {
			FStickDate = DateUtil.getNow("yyyy-MM-dd HH:mm:ss");
		} else {
			FStickDate = sortData;
		}

		ContentValues initialValues = new ContentValues();
		initialValues.put("FStickDate", FStickDate);

		return dbConnection.updataDataByRequest(
				"Tbuser_Site", initialValues,
				"FScode =?",
				new String[] { fsCode });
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
			// This trailing space is required because the next fragment starts "order by" with no
			// leading space.
			selection.append(" ");
			connection = dbConnection.getCursor(
							"select * from TbSiteDir"
									+ " where " + selection.toString()
									+ "order by FOrderNo",
							new String[] { FSDID, FSCode, UserUtil.getFUID() + "" });
			// No matching row leaves the result true. With several rows, the last row decides. A
			// row counts only if its FIsOpenRemark is 1 and every ancestor reached through FUpSDID
			// also returns true.
			if (null != connection && connection.getCount() > 0) {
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
		return isExsitThisValue("FUID='"+ FUID +"'", "Tbuser_VoIp");
	}
	
	
	/**
	 * Deletes this directory first, then recurses into every row whose FUpSDID is this FSDID. Each
	 * recursive call opens its own begin/end transaction pair.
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
	 * Directory rows are removed through deleteSiteInfo(..., true) when the link check finds
	 * nothing. Base info is kept, and children are recursed with isFirst false.
	 */
	public void delSiteAllInfoBySiteCodeForExitSite(String FSCode, boolean isFirst) {

		dbConnection.beginTransaction();

		// 检查当前表是否还有此群组,若没有,则删除目录表数据

		if (isFirst) {
			if (!isExsitThisValue("FScode='"
					+ quoteLiteral(FSCode) + "' and "
					+ "FUpSCode<>'' or "
					+ "FUpSCode is not null and " +
					"FUID='" + UserUtil.getFUID() +"'",
					"Tbuser_Site")) {
				deleteSiteInfo(FSCode, true);
			}

		} else {
			if (!isExsitThisValue("FScode='"
					+ quoteLiteral(FSCode) + "' and "
					+ "FUpSCode='' or "
					+ "FUpSCode is null and " +
					"FUID='" + UserUtil.getFUID() +"'",
					"Tbuser_Site")) {
				deleteSiteInfo(FSCode, true);
			}
		}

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
	 * isFirst true drops the type=0 link and clears cached data only if no type=1 link remains.
	 * isFirst false does the mirror image. When isFIsNeedRedown is true, base info and name order
	 * are kept and only directory rows are removed.
	 */
	public void delSiteAllInfoBySiteCode(String FSCode, boolean isFirst, boolean isFIsNeedRedown) {

		dbConnection.beginTransaction();

		// 删除user_site对应群组表

		//若当前用户的另一类关联中仍有这个群组，就不删缓存,否则删除
		if (isFirst) {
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
					// The child's link under this parent is removed before recursing. The
					// recursion then uses the child's own FIsNeedRedown flag, not the parent's.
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
		dbConnection.deleteData(
				"TbSiteDir",
				"FSCode=? and FUID=?",
				new String[] { FSCode, UserUtil.getFUID() + ""});
	}

	public void deleteSiteMember(String FSCode) {
		dbConnection.deleteData(
				"TbMemberDetail",
				"FSCode=? and FUID=?",
				new String[] { FSCode, UserUtil.getFUID() + ""});
	}

	/**
	 * With isExitSite true, only this user's TbSiteDir rows go. With false, TBSiteBaseInfo and
	 * TbSiteMembNameOrder rows for the code are also deleted, with no FUID filter.
	 */
	private void deleteSiteInfo(String FSCode, boolean isExitSite) {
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

}
