/*
 * Keeps a local SQLCipher cache of the current user's media sites, their columns, the notice lists
 * of each column and the headline ads of each column, and reads these back for display. Writers
 * follow one pattern: open a transaction on dbConnection, delete the rows a new batch replaces,
 * write the batch, then mark it successful and end it. Readers open a cursor, copy each row into a
 * bean and close the cursor. Rows are matched on FSCode and FSCID, and site rows also on the FUID
 * that UserUtil returns. When FSCID equals MediaConstant.columnIdAll, the cache stores the
 * combined list of a site apart from its per-column rows.
 */
package com.android.KnowingLife.data.dbservice;

import android.text.TextUtils;

import com.android.KnowingLife.component.Media.MainMediaSiteColumn;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeAd;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeAndSpecialRow;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeRow;
import com.android.KnowingLife.data.bean.webbean.MciMediaSite;
import com.android.KnowingLife.data.bean.webbean.MciMediaSiteColumn;
import com.android.KnowingLife.data.bean.webbean.MciMediaSiteCount;
import com.android.KnowingLife.util.program.MediaConstant;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Uses dbConnection and the insertOrUpdate and updateTable helpers it inherits from DBOperation.
 * Where clauses for writes are built as text, with values quoted by sqlString, while most reads
 * pass values as bound cursor arguments.
 */
public class DBMediaOperation extends DBOperation {

	/**
	 * 查询此用户下所有栏目公众的fsCode列表
	 * 
	 * @return 公众fsCode列表
	 */
	public ArrayList<String> getMediaFSCodeList() {
		// Returns each FSCode held for the current user once, because GROUP BY FSCode merges
		// repeated site rows, such as one code stored under two site types.
		ArrayList<String> mList = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// The FUID is joined into the SQL text unquoted, so the numeric value UserUtil returns
			// is compared as it is.
			String sql = "SELECT FSCode FROM TBMediaSiteBaseInfo WHERE FUID="
					+ UserUtil.getFUID() + " GROUP BY FSCode";
			cursor = dbConnection.getCursor(sql, null);
			if (cursor != null && cursor.getColumnCount() > 0) {
				while (cursor.moveToNext()) {
					String fsCode = cursor.getString(cursor
							.getColumnIndex("FSCode"));
					mList.add(fsCode);
				}
			}

		} catch (Exception e) {

		} finally {
			// Runs on both the normal path and the failure path, so the cursor is closed even when
			// reading throws.
			if (cursor != null) {
				cursor.close();
			}
		}
		return mList;
	}

	/**
	 * 查询上次通知更新时间
	 * 
	 * @param FSCode
	 *            公众号码
	 * @return
	 */
	public String getMidiaNoticeLastUpDateTime(String FSCode) {
		Cursor cursor = null;
		String lastTime = "";

		// A null code returns the empty string without a query, so callers always get a string for
		// that case.
		if (FSCode == null) {
			return lastTime;
		}

		// Not filtered by FUID, so the value comes from the first row with this code, whatever
		// user stored it.
		String sql = "select mediaNoticeLastGetTime from TBMediaSiteBaseInfo where FSCode = ?";

		cursor = dbConnection.getCursor(sql, new String[] { FSCode });
		if (cursor != null && cursor.moveToFirst()) {
			// A NULL column reads back as null through getString, so the result can be null as
			// well as empty.
			lastTime = cursor.getString(cursor
					.getColumnIndex("mediaNoticeLastGetTime"));
		}

		if (cursor != null) {
			cursor.close();
		}

		return lastTime;
	}

	/**
	 * 设置上次公众号通知更新时间
	 * 
	 * @param FSCode
	 * @param time
	 */
	public boolean setMidiaNoticeLastUpDateTime(String FSCode, String time) {
		// An empty code or a null time writes nothing and returns false. An empty time clears it,
		// so the next list request fetches from the start.
		if (TextUtils.isEmpty(FSCode) || time == null) {
			return false;
		}

		// Only the time column is passed to insertOrUpdate, with the row chosen by FSCode alone
		// and no FUID condition.
		String[] usercolumns = new String[] { "mediaNoticeLastGetTime" };
		Object[] uservalues = new Object[] { time };

		return insertOrUpdate("TBMediaSiteBaseInfo", usercolumns, uservalues,
				" FSCode=" + sqlString(FSCode));
	}

	/**
	 * 设置媒体文章0未读数量
	 * 
	 * @param FUid
	 * @param FSCode
	 * @return
	 */
	public boolean UpdateMediaArticleNum(String FUid, String FSCode) {
		// Resets the unread count to 0 only on the row of this user and code, through updateTable.
		// updateMediaNoticeUpdateState does the same reset through insertOrUpdate and ignores
		// FUID.
		String[] setColumns = new String[] { "mediaArticleUpdateNum" };
		Integer[] setValues = new Integer[] { 0 };
		boolean ret = false;

		ret = updateTable("TBMediaSiteBaseInfo", setColumns, setValues,
				" FUID=" + sqlString(FUid) + " AND FSCode=" + sqlString(FSCode));

		return ret;
	}

	/**
	 * 批量插入媒体头条
	 * 
	 * @param FSCode
	 *            公众FSCode
	 * @param FSCID
	 *            栏目ID
	 * @param outHeadLine
	 *            头条列表
	 * @return
	 */
	public boolean insertOrUpdateMediaHeadLine(String FSCode, String FSCID,
			List<MciMediaNoticeAd> outHeadLine, boolean isHeadLine) {
		// The flag is stored in the isHeadLine column, so headline rows and ordinary ad rows of
		// one column are replaced on their own. For example, saving headlines leaves the column's
		// other ads in place.
		int columnIsHeadLine;
		if (isHeadLine) {
			columnIsHeadLine = 1;
		} else {
			columnIsHeadLine = 0;
		}

		// Deleting first and then writing in one transaction means a reader sees either the old
		// set or the new set, and items the server dropped vanish.
		dbConnection.beginTransaction();

		// 先删头条
		dbConnection.deleteData("tbMediaNoticeAd", " FSCode=" + sqlString(FSCode)
				+ " AND FSCID=" + sqlString(FSCID) + " AND isHeadLine="
				+ columnIsHeadLine, null);

		// An empty list still clears the matching rows, so it works as "no headlines now". Each
		// item is written through insertOrUpdate keyed on FNID alone.
		for (MciMediaNoticeAd HLItem : outHeadLine) {
			String[] usercolumns = new String[] { "FColType", "FNID",
					"FShowType", "FTitle", "FPartCount", "FPubTime",
					"FRemarkCount", "FTitleImgUrl", "FAdType", "FBodyType",
					"FLastRemarkTime", "FOutUrl", "isHeadLine", "FSCID",
					"FSCode" };
			String scid = FSCID;
			// For the combined list, every row is stored under the columnIdAll id so
			// getMediaNoticeAd can find it; otherwise each ad keeps its own FSCID. FSCID must be
			// non-null once the list has items.
			if (!FSCID.equals(MediaConstant.columnIdAll)) {
				scid = HLItem.getFSCID();
			}

			Object[] uservalues = new Object[] { HLItem.getFColType(),
					HLItem.getFNID(), HLItem.getFShowType(),
					HLItem.getFTitle(), HLItem.getFPartCount(),
					HLItem.getFPubTime(), HLItem.getFRemarkCount(),
					HLItem.getFTitleImgUrl(), HLItem.getFAdType(),
					HLItem.getFBodyType(), HLItem.getFLastRemarkTime(),
					HLItem.getFOutUrl(), columnIsHeadLine, scid, FSCode };

			// 再插入ad
			insertOrUpdate("tbMediaNoticeAd", usercolumns, uservalues,
					" FNID=" + sqlString(HLItem.getFNID()));
		}
		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();
		// Always returns true; the result of each write is not checked.
		return true;
	}

	/**
	 * 删除头条
	 * 
	 * @param FSCode
	 *            公众FSCode
	 * @param FSCID
	 *            栏目ID
	 * @return
	 */
	public boolean deleteMediaNoticesHeadLine(String FSCode, String FSCID,
			boolean isHeadLine) {
		// A null FSCID writes nothing and returns false. Any other id returns true once the delete
		// has run.
		boolean returnResult = false;
		int columnIsHeadLine;
		if (isHeadLine) {
			columnIsHeadLine = 1;
		} else {
			columnIsHeadLine = 0;
		}

		if (FSCID != null) {
			dbConnection.beginTransaction();

			// 删除头条
			if (FSCID.equals(MediaConstant.columnIdAll)) {
				// For the combined list both headline and ordinary ads are removed, whatever
				// isHeadLine says; a single column loses only the rows with the matching flag.
				dbConnection.deleteData("tbMediaNoticeAd", " FSCode=" + sqlString(FSCode)
						+ " AND FSCID=" + sqlString(FSCID), null);
			} else {
				dbConnection.deleteData("tbMediaNoticeAd", " FSCode=" + sqlString(FSCode)
						+ " AND FSCID=" + sqlString(FSCID) + " AND isHeadLine="
						+ columnIsHeadLine, null);
			}

			dbConnection.setTransactionSuccessful();
			dbConnection.endTransaction();
			returnResult = true;
		}
		return returnResult;
	}

	/**
	 * 删除某个公众号所有公众通知
	 * 
	 * @param FSCode
	 *            公众号
	 * @param FSCID
	 *            栏目ID
	 * @return
	 */
	public boolean deleteMediaNotices(String FSCode, String FSCID) {
		// Removes the notices of one column of one site, whether or not they are top-line, and
		// always returns true.
		dbConnection.beginTransaction();
		// 删除Notice
		dbConnection.deleteData("tbMediaNotice", " FSCID=" + sqlString(FSCID)
				+ " AND FSCode=" + sqlString(FSCode), null);

		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();

		return true;
	}

	/**
	 * 批量插入媒体通知
	 * 
	 * @param FSCode
	 *            公众号
	 * @param FSCID
	 *            栏目ID
	 * @param outNotice
	 *            媒体通知列表
	 * @return
	 */
	public boolean insertOrUpdateMediaNotices(String FSCode, String FSCID,
			List<MciMediaNoticeRow> outNotice, boolean isTopLine) {
		// Top-line rows and ordinary rows of a column are cleared and rewritten apart, so
		// refreshing one kind leaves the other kind cached.
		int topLine;
		if (isTopLine) {
			topLine = 1;
		} else {
			topLine = 0;
		}
		// tbMediaNotice
		dbConnection.beginTransaction();
		// 删除该FSCode头条下对应的栏目ID信息里面关于头条的notice信息，
		dbConnection.deleteData("tbMediaNotice", " FSCID=" + sqlString(FSCID)
				+ " AND FSCode=" + sqlString(FSCode) + " AND isTopLine = " + topLine,
				null);

		// REPLACE lets a row that collides with an existing key overwrite it rather than fail, so
		// a notice already held under another flag does not abort the batch.
		String bindSql = "REPLACE INTO tbMediaNotice (FColType, FNID, FShowType,"
				+ "FTitle,FPartCount, FPubTime, FRemarkCount,FTitleImgUrl, FBodyType, FContentHasImage,"
				+ "FContentHasVideo, FLastRemarkTime, isTopLine,FSCID, FSCode) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// One compiled statement is reused for every item. Each pass rebinds all 15 slots, so no
		// value carries over from the previous item.
		SQLiteStatement state = dbConnection.compileStatement(bindSql);

		for (MciMediaNoticeRow item : outNotice) {

			String[] usercolumns = new String[] { "FColType", "FNID",
					"FShowType", "FTitle", "FPartCount", "FPubTime",
					"FRemarkCount", "FTitleImgUrl", "FBodyType",
					"FContentHasImage", "FContentHasVideo", "FLastRemarkTime",
					"isTopLine", "FSCID", "FSCode" };
			// Same rule as for headlines: the combined list stores rows under its own id, while a
			// single column keeps each item's FSCID.
			String scid = FSCID;
			if (!FSCID.equals(MediaConstant.columnIdAll)) {
				scid = item.getFSCID();
			}

			state.bindLong(1, item.getFColType());
			// Null text fields are bound as empty strings, so bindString never receives null. The
			// numeric fields are bound directly.
			state.bindString(2, item.getFNID() == null ? "" : item.getFNID());
			state.bindLong(3, item.getFShowType());
			state.bindString(4, item.getFTitle() == null ? "" : item.getFTitle());
			state.bindLong(5, item.getFPartCount());
			state.bindString(6, item.getFPubTime() == null ? "" : item.getFPubTime());
			state.bindLong(7, item.getFRemarkCount());
			state.bindString(8, item.getFTitleImgUrl() == null ? "" : item.getFTitleImgUrl());
			state.bindLong(9, item.getFBodyType());
			state.bindLong(10, item.getFContentHasImage() ? 1 : 0);
			state.bindLong(11, item.getFContentHasVideo() ? 1 : 0);
			state.bindString(12, item.getFLastRemarkTime() == null ? "" : item.getFLastRemarkTime());
			// Slot 13 gets the same value as topLine above, so each written row carries the flag
			// that the delete used.
			state.bindLong(13, isTopLine ? 1 : 0);
			state.bindString(14, scid);
			state.bindString(15, FSCode == null ? "" : FSCode);

			state.execute();
		}

		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();
		// The statement is closed only after the transaction ends, and the method always reports
		// true.
		state.close();
		return true;
	}

		/**
		 * 批量插入媒体通知
		 * 
		 * @param FSCode
		 *            公众号
		 * @param FSCID
		 *            栏目ID
		 * @param outNotice
		 *            媒体通知列表
		 * @return
		 */
	public boolean insertOrUpdateMediaNoticesAndSpecial(String FSCode, String FSCID,
													   List<MciMediaNoticeAndSpecialRow> outNotice, boolean isTopLine) {
		// Same flow as insertOrUpdateMediaNotices, with two more slots, FNoticeType and
		// FSpecialTitle, which getMediaNoticeRowAndSpecial reads back and filters on.
		int topLine;
		if (isTopLine) {
			topLine = 1;
		} else {
			topLine = 0;
		}
		// tbMediaNotice
		dbConnection.beginTransaction();
		// 删除该FSCode头条下对应的栏目ID信息里面关于头条的notice信息，
		dbConnection.deleteData("tbMediaNotice", " FSCID=" + sqlString(FSCID)
				+ " AND FSCode=" + sqlString(FSCode) + " AND isTopLine = " + topLine,
				null);

		// The column order must match the slots bound below: FNoticeType is slot 15, FSpecialTitle
		// slot 16 and FSCode slot 17.
		String bindSql = "REPLACE INTO tbMediaNotice (FColType, FNID, FShowType,"
				+ "FTitle,FPartCount, FPubTime, FRemarkCount,FTitleImgUrl, FBodyType, FContentHasImage,"
				+ "FContentHasVideo, FLastRemarkTime, isTopLine,FSCID,FNoticeType,FSpecialTitle, FSCode) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		SQLiteStatement state = dbConnection.compileStatement(bindSql);

		for (MciMediaNoticeAndSpecialRow item : outNotice) {

			String scid = FSCID;
			if (!FSCID.equals(MediaConstant.columnIdAll)) {
				scid = item.getFSCID();
			}

			state.bindLong(1, item.getFColType());
			state.bindString(2, item.getFNID() == null ? "" : item.getFNID());
			state.bindLong(3, item.getFShowType());
			state.bindString(4, item.getFTitle() == null ? "" : item.getFTitle());
			state.bindLong(5, item.getFPartCount());
			state.bindString(6, item.getFPubTime() == null ? "" : item.getFPubTime());
			state.bindLong(7, item.getFRemarkCount());
			state.bindString(8, item.getFTitleImgUrl() == null ? "" : item.getFTitleImgUrl());
			state.bindLong(9, item.getFBodyType());
			state.bindLong(10, item.isFContentHasImage() ? 1 : 0);
			state.bindLong(11, item.isFContentHasVideo() ? 1 : 0);
			state.bindString(12, item.getFLastRemarkTime() == null ? "" : item.getFLastRemarkTime());
			state.bindLong(13, isTopLine ? 1 : 0);
			state.bindString(14, scid);
			// FNoticeType is stored as given. The per-column reader later keeps only rows where it
			// is 0.
			state.bindLong(15, item.getFNoticeType());
			String title = item.getFSpecialTitle();
			state.bindString(16, title == null ? "" : title);
			state.bindString(17, FSCode == null ? "" : FSCode);

			state.execute();
		}

		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();
		state.close();
		return true;
	}

	/**
	 * 更新传入栏目所属公众下的全部栏目
	 * 
	 * @param LColumn
	 *            栏目列表
	 */
	public void insertOrUpdateMediaSiteColumn(List<MciMediaSiteColumn> LColumn) {
		// The whole replace runs in one transaction, so a reader never sees a site with its old
		// columns deleted but not yet rewritten.
		dbConnection.beginTransaction();
		// The removal of duplicates works on a copy, so the caller's list is left as it was and
		// every item in it is still written below.
		List<MciMediaSiteColumn> tmpList = new ArrayList<MciMediaSiteColumn>();
		tmpList.addAll(LColumn);
		removeDuplicateSite(tmpList);

		// Builds the IN list from the site codes in the batch. For example, items from sites A, A
		// and B give 'A','B'. An empty batch gives "FSCode in ()", which SQLite accepts and which
		// matches no rows.
		String FSCodes = "";
		for (MciMediaSiteColumn tmp : tmpList) {
			if (FSCodes.equals("")) {
				FSCodes = sqlString(tmp.getFSCode());
			} else {
				FSCodes = FSCodes + "," + sqlString(tmp.getFSCode());
			}
		}

		// 先删再插
		dbConnection.deleteData("TBMediaSiteColumn", " FSCode in (" + FSCodes
				+ ")", null);

		String bindSql = "REPLACE INTO TBMediaSiteColumn (FScode,FIsOpenMobi,FName,FOrderNo,FSCID,FType) VALUES (?,?,?,?,?,?);";
		SQLiteStatement state = dbConnection.compileStatement(bindSql);

		// Iterates the original list, not the copy without duplicates, so every column of every
		// site is written.
		for (MciMediaSiteColumn item : LColumn) {
			String usercolumns[] = new String[] { "FScode", "FIsOpenMobi",
					"FName", "FOrderNo", "FSCID", "FType" };

			Object uservalues[] = new Object[] {
					item.getFSCode() == null ? "" : item.getFSCode(),
					item.getFIsOpenMobi() ? 1 : 0,
					item.getFName() == null ? "" : item.getFName(),
					item.getFOrderNo(),
					item.getFSCID() == null ? "" : item.getFSCID(),
					item.getFType() };
			
			// Null text is bound as an empty string; FIsOpenMobi is stored as 1 or 0, the form
			// getColumn reads back.
			state.bindString(1, item.getFSCode() == null ? "" : item.getFSCode());
			state.bindLong(2, item.getFIsOpenMobi() ? 1 : 0);
			state.bindString(3, item.getFName() == null ? "" : item.getFName());
			state.bindLong(4, item.getFOrderNo());
			state.bindString(5, item.getFSCID() == null ? "" : item.getFSCID());
			state.bindLong(6, item.getFType());
			
			state.execute();
		}

		state.close();
		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();
	}

	/**
	 * Keeps the first element for each FSCode and removes later ones in place. The inner loop runs
	 * from the end down to i+1, so a removal never shifts an element not yet checked. Example:
	 * codes A,B,A,C,B become A,B,C. Every element needs a non-null FSCode.
	 */
	public static void removeDuplicateSite(List<MciMediaSiteColumn> list) {
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).getFSCode().equals(list.get(i).getFSCode())) {
					list.remove(j);
				}
			}
		}
	}

	/**
	 * 批量插入媒体公众
	 * 
	 * @param LMediaSite
	 *            媒体信息列表
	 */
	public void insertInnerMediaSite(List<MciMediaSite> LMediaSite) {
		// Passes null counts, so the unread count and FOrderType in TBMediaSiteBaseInfo are left
		// untouched on this path; FOrderType is still written to Tbuser_Media_Site.
		insertOrUpdateMeidaSite(LMediaSite, null);
	}

	/**
	 * 批量插入媒体公众
	 * 
	 * @param LMediaSite
	 *            媒体信息列表
	 * @param LMediaCounts
	 *            公众未读消息数量
	 */
	public void insertOrUpdateMeidaSite(List<MciMediaSite> LMediaSite,
			List<MciMediaSiteCount> LMediaCounts) {
		// All sites of the batch are written or removed in one transaction.
		dbConnection.beginTransaction();
		String[] usercolumns;
		Object[] uservalues;

		for (MciMediaSite item : LMediaSite) {
			// Micro sites are always stored, even when flagged deleted; any other deleted site is
			// removed.
			boolean isMicroSite = item.getFSiteType() == MediaConstant.microSiteType;

			if (!item.getFIsDeleted() || isMicroSite) {
				usercolumns = new String[] { "FScode", "FHeadURL", "FName",
						"FSiteType", "FMemo", "FUID", "FRegionName" };
				uservalues = new Object[] { item.getFSCode(),
						item.getFHeadURL(), item.getFName(),
						item.getFSiteType(), item.getFMemo(),
						UserUtil.getFUID(), item.getFRegionName() };

				// 更新公众信息未读数量
				if (LMediaCounts != null) {
					// When a count matches this site, the wider column set adds the unread count
					// and FOrderType. If several counts share the code, the last one wins.
					for (MciMediaSiteCount updteItem : LMediaCounts) {
						if (item.getFSCode().equals(updteItem.getFSCode())) {
							usercolumns = new String[] { "FScode", "FHeadURL",
									"FName", "FSiteType", "FMemo",
									"mediaArticleUpdateNum", "FUID",
									"FRegionName", "FOrderType" };
							uservalues = new Object[] { item.getFSCode(),
									item.getFHeadURL(), item.getFName(),
									item.getFSiteType(), item.getFMemo(),
									updteItem.getFCount(), UserUtil.getFUID(),
									item.getFRegionName(), item.getFOrderType() };
						}
					}
				}

				// The base row is matched on code plus site type, so one code can have separate
				// rows for separate site types.
				insertOrUpdate("TBMediaSiteBaseInfo", usercolumns, uservalues,
						" FScode=" + sqlString(item.getFSCode()) + " AND FSiteType="
								+ item.getFSiteType());

				// 保存排序信息
				usercolumns = new String[] { "FScode", "FOrderType",
						"type", "FUID" };
				// The sort row stores the constant type 5 along with the site's order type,
				// matched on code and the current user.
				uservalues = new Object[] { item.getFSCode(),
						item.getFOrderType(), 5, UserUtil.getFUID() };

				insertOrUpdate("Tbuser_Media_Site", usercolumns,
						uservalues, " FScode=" + sqlString(item.getFSCode())
								+ " and FUID=" + UserUtil.getFUID());
			} else {
				// Deletion is limited to the current user and this site type for the base row, but
				// removes the user's sort row for the code whatever the type.
				dbConnection.deleteData("TBMediaSiteBaseInfo", " FScode="
						+ sqlString(item.getFSCode()) + " and FUID="
						+ UserUtil.getFUID() + " AND FSiteType="
						+ item.getFSiteType(), null);
				dbConnection.deleteData("Tbuser_Media_Site", " FScode="
						+ sqlString(item.getFSCode()) + " and FUID=" + UserUtil.getFUID(),
						null);
			}

		}

		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();

	}

	/**
	 * 取得传入公众的全部栏目列表
	 * 
	 * @return 栏目列表
	 */
	public List<MainMediaSiteColumn> getColumn(String FSCode) {
		Cursor cursor = null;
		List<MainMediaSiteColumn> mediaSiteColumnList = new ArrayList<MainMediaSiteColumn>();
		// GROUP BY FSCID returns each column id once even if it was stored twice, ordered by
		// FOrderNo. A null code is bound as the text "null".
		cursor = dbConnection
				.getCursor(
						"select * from TBMediaSiteColumn where FSCode = ? group by FSCID order by FOrderNo",
						new String[] { String.valueOf(FSCode) });

		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				MainMediaSiteColumn item = new MainMediaSiteColumn();
				item.setFIsOpenMobi(cursor.getInt(cursor
						.getColumnIndex("FIsOpenMobi")) == 1);
				item.setFName(cursor.getString(cursor.getColumnIndex("FName")));
				item.setFOrderNo(cursor.getInt(cursor.getColumnIndex("FOrderNo")));
				item.setFSCID(cursor.getString(cursor.getColumnIndex("FSCID")));
				item.setFSCode(cursor.getString(cursor.getColumnIndex("FSCode")));
				item.setFType(cursor.getInt(cursor.getColumnIndex("FType")));
				// Overwrites the FSCode just read with the argument, so each returned item carries
				// the code it was requested with.
				item.setFSCode(FSCode);
				mediaSiteColumnList.add(item);
			}
		}

		if (cursor != null) {
			cursor.close();
		}

		return mediaSiteColumnList;
	}

	/**
	 * 退出登录，删除数据库里面的Media的数据
	 */
	public void releaseMediaForLoginOut() {
		// Clears the site and sort tables for all users in one transaction; columns and notices
		// stay cached.
		dbConnection.beginTransaction();

		dbConnection.deleteData("TBMediaSiteBaseInfo", null, null);
		dbConnection.deleteData("Tbuser_Media_Site", null, null);
		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();
	}

	/**
	 * 删除所有公众的全部栏目信息
	 * 
	 * @return
	 */
	public boolean deleteMediaColumn() {
		return dbConnection.deleteData("TBMediaSiteColumn", null, null);
	}

	/**
	 * 删除所有公众信息
	 * 
	 * @return
	 */
	public boolean deleteMediaSite() {
		// Empties the TBSite table, not TBMediaSiteBaseInfo.
		return dbConnection.deleteData("TBSite", null, null);
	}

	/**
	 * 获得该用户的所有媒体列表
	 * 
	 * @return 栏目列表
	 */
	public ArrayList<MciMediaSite> getMediaSite(String FSCode) {
		Cursor cursor = null;
		ArrayList<MciMediaSite> mColumnList = new ArrayList<MciMediaSite>();
		// A null code lists every site of the current user; otherwise only that code, still
		// limited to the current user.
		if (FSCode == null) {
			cursor = dbConnection
					.getCursor(
							"select FHeadURL,FMemo,FName,FSCode,FSiteType,FRegionName,FOrderType,mediaArticleUpdateNum from TBMediaSiteBaseInfo where FUID="
									+ UserUtil.getFUID(), null);
		} else {
			cursor = dbConnection
					.getCursor(
							"select FHeadURL,FMemo,FName,FSCode,FSiteType,FRegionName,FOrderType,mediaArticleUpdateNum from TBMediaSiteBaseInfo where FUID="
									+ UserUtil.getFUID() + " and FSCode=?",
							new String[] { FSCode });
		}

		if (cursor != null && cursor.getColumnCount() > 0) {
			while (cursor.moveToNext()) {
				MciMediaSite mMediaSite = new MciMediaSite();

				mMediaSite.setFHeadURL(cursor.getString(cursor
						.getColumnIndex("FHeadURL")));
				mMediaSite.setFMemo(cursor.getString(cursor
						.getColumnIndex("FMemo")));
				mMediaSite.setFName(cursor.getString(cursor
						.getColumnIndex("FName")));
				mMediaSite.setFSCode(cursor.getString(cursor
						.getColumnIndex("FSCode")));
				mMediaSite.setFSiteType(cursor.getInt(cursor
						.getColumnIndex("FSiteType")));
				mMediaSite.setFOrderType(cursor.getInt(cursor
						.getColumnIndex("FOrderType")));

				// The stored unread count goes to the bean's MediaHaveUpdateNum field; a NULL
				// count reads as 0 through getInt.
				mMediaSite.setMediaHaveUpdateNum(cursor.getInt(cursor
						.getColumnIndex("mediaArticleUpdateNum")));
				mMediaSite.setFRegionName(cursor.getString(cursor
						.getColumnIndex("FRegionName")));

				mColumnList.add(mMediaSite);
			}
		}

		if (cursor != null) {
			cursor.close();
		}

		return mColumnList;
	}

	/**
	 * 更新某个公众下的未读媒体信息 0
	 */
	public void updateMediaNoticeUpdateState(String FSCode) {
		// Null or empty codes are ignored; otherwise the unread count is reset on every row with
		// this code, whatever its FUID.
		if (TextUtils.isEmpty(FSCode)) {
			return;
		}

		String[] setColumns;
		Object[] setValues;

		setColumns = new String[] { "mediaArticleUpdateNum" };
		setValues = new Object[] { 0 };

		insertOrUpdate("TBMediaSiteBaseInfo", setColumns, setValues, " FSCode="
				+ sqlString(FSCode));
	}

	/**
	 * 根据公众号、栏目ID和排序方式，分页获取公众媒体详情列表
	 * 
	 * @param FSCode
	 *            公众号
	 * @param FSCID
	 *            栏目ID
	 * @param FOrderType
	 *            排序方式，1为按发布时间
	 * @param pageNum
	 *            页码
	 * @param pageSize
	 *            每页数量
	 * @return
	 */
	public ArrayList<MciMediaNoticeRow> getMediaNoticeRow(String FSCode,
			String FSCID, int FOrderType, int pageNum, int pageSize) {
		Cursor cursor = null;
		ArrayList<MciMediaNoticeRow> MediaNoticeRowList = new ArrayList<MciMediaNoticeRow>();
		String sql;
		String orderType = "";

		// 1 sorts newest published first; any other value sorts by the latest remark time.
		if (FOrderType == 1) {
			orderType = " order by FPubTime desc ";
		} else {
			orderType = " order by FLastRemarkTime desc ";
		}

		// The combined list is matched on both FSCode and the columnIdAll id, since
		// insertOrUpdateMediaNotices stores those rows under that id.
		if (FSCID.equals(MediaConstant.columnIdAll)) {
			sql = "select * from tbMediaNotice where FSCode = ? AND FSCID = ? "
					+ "group by FNID "
					+ orderType
					+ " "
					+ "Limit ? Offset ?  ";

			// Pages start at 1: offset is (pageNum - 1) * pageSize. For example, page 3 of 20
			// binds LIMIT 20 OFFSET 40, and page 1 gives offset 0.
			cursor = dbConnection.getCursor(sql, new String[] { FSCode, FSCID,
					String.valueOf(pageSize),
					String.valueOf((pageNum - 1) * pageSize) });

		} else {
			// A single column is matched on its FSCID alone, with no FSCode condition. GROUP BY
			// FNID still returns each notice once.
			sql = "select * from tbMediaNotice where FSCID = ? AND FSCID = ? "
					+ "group by FNID "
					+ orderType
					+ " "
					+ "Limit ? Offset ? ";

			cursor = dbConnection.getCursor(sql, new String[] { FSCID, FSCID,
					String.valueOf(pageSize),
					String.valueOf((pageNum - 1) * pageSize) });
		}

		if (cursor != null && cursor.getColumnCount() > 0) {
			while (cursor.moveToNext()) {
				MciMediaNoticeRow mediaNoticeRow = new MciMediaNoticeRow();

				mediaNoticeRow.setFBodyType(cursor.getInt(cursor
						.getColumnIndex("FBodyType")));
				mediaNoticeRow.setFColType(cursor.getInt(cursor
						.getColumnIndex("FColType")));
				mediaNoticeRow.setFContentHasImage(cursor.getInt(cursor
						.getColumnIndex("FContentHasImage")) == 1);
				mediaNoticeRow.setFContentHasVideo(cursor.getInt(cursor
						.getColumnIndex("FContentHasVideo")) == 1);
				mediaNoticeRow.setFLastRemarkTime(cursor.getString(cursor
						.getColumnIndex("FLastRemarkTime")));
				mediaNoticeRow.setFNID(cursor.getString(cursor
						.getColumnIndex("FNID")));
				mediaNoticeRow.setFPartCount(cursor.getInt(cursor
						.getColumnIndex("FPartCount")));
				mediaNoticeRow.setFPubTime(cursor.getString(cursor
						.getColumnIndex("FPubTime")));
				mediaNoticeRow.setFRemarkCount(cursor.getInt(cursor
						.getColumnIndex("FRemarkCount")));
				// The bean gets the requested FSCID, not the stored one, so rows of the combined
				// list report columnIdAll.
				mediaNoticeRow.setFSCID(FSCID);
				mediaNoticeRow.setFShowType(cursor.getInt(cursor
						.getColumnIndex("FShowType")));
				mediaNoticeRow.setFTitle(cursor.getString(cursor
						.getColumnIndex("FTitle")));
				mediaNoticeRow.setFTitleImgUrl(cursor.getString(cursor
						.getColumnIndex("FTitleImgUrl")));
				mediaNoticeRow.setFSCode(cursor.getString(cursor
						.getColumnIndex("FSCode")));

				boolean isHeadLine = cursor.getInt(cursor
						.getColumnIndex("isTopLine")) == 1;
				// 如果是头条
				if (isHeadLine) {
					// Top-line rows are put at index 0, so they go to the front of this page but
					// in reverse order among themselves. Example: T1, N1, T2 from the cursor give
					// T2, T1, N1.
					MediaNoticeRowList.add(0, mediaNoticeRow);
				} else {
					MediaNoticeRowList.add(mediaNoticeRow);
				}
			}
		}

		if (cursor != null) {
			cursor.close();
		}

		return MediaNoticeRowList;
	}

	/**
	 * 根据公众号、栏目ID和排序方式，分页获取公众媒体详情及专题列表
	 *
	 * @param FSCode
	 *            公众号
	 * @param FSCID
	 *            栏目ID
	 * @param FOrderType
	 *            排序方式，1为按发布时间
	 * @param pageNum
	 *            页码
	 * @param pageSize
	 *            每页数量
	 * @return
	 */
	public ArrayList<MciMediaNoticeAndSpecialRow> getMediaNoticeRowAndSpecial(String FSCode,
																   String FSCID, int FOrderType, int pageNum, int pageSize) {
		Cursor cursor = null;
		ArrayList<MciMediaNoticeAndSpecialRow> MediaNoticeRowList = new ArrayList<MciMediaNoticeAndSpecialRow>();
		String sql;
		String orderType = "";

		if (FOrderType == 1) {
			// isTopLine desc brings top-line rows first in the SQL result, before the chosen time
			// order applies.
			orderType = " order by isTopLine desc, FPubTime desc ";
		} else {
			orderType = " order by isTopLine desc, FLastRemarkTime desc ";
		}

		if (FSCID.equals(MediaConstant.columnIdAll)) {
			sql = "select * from tbMediaNotice where FSCode = ? AND FSCID = ? "
					+ "group by FNID "
					+ orderType
					+ " "
					+ "Limit ? Offset ?  ";

			cursor = dbConnection.getCursor(sql, new String[] { FSCode, FSCID,
					String.valueOf(pageSize),
					String.valueOf((pageNum - 1) * pageSize) });

		} else {
			// For a single column, only rows with FNoticeType 0 are returned; other notice types
			// appear only in the combined list.
			sql = "select * from tbMediaNotice where FSCID = ? AND FNoticeType = 0 "
					+ "group by FNID "
					+ orderType
					+ " "
					+ "Limit ? Offset ? ";

			// Only three arguments are bound here because the query has one FSCID placeholder
			// before LIMIT and OFFSET.
			cursor = dbConnection.getCursor(sql, new String[] { FSCID,
					String.valueOf(pageSize),
					String.valueOf((pageNum - 1) * pageSize) });
		}

		if (cursor != null && cursor.getColumnCount() > 0) {
			while (cursor.moveToNext()) {
				MciMediaNoticeAndSpecialRow mediaNoticeRow = new MciMediaNoticeAndSpecialRow();

				mediaNoticeRow.setFBodyType(cursor.getInt(cursor
						.getColumnIndex("FBodyType")));
				mediaNoticeRow.setFColType(cursor.getInt(cursor
						.getColumnIndex("FColType")));
				mediaNoticeRow.setFContentHasImage(cursor.getInt(cursor
						.getColumnIndex("FContentHasImage")) == 1);
				mediaNoticeRow.setFContentHasVideo(cursor.getInt(cursor
						.getColumnIndex("FContentHasVideo")) == 1);
				mediaNoticeRow.setFLastRemarkTime(cursor.getString(cursor
						.getColumnIndex("FLastRemarkTime")));
				mediaNoticeRow.setFNID(cursor.getString(cursor
						.getColumnIndex("FNID")));
				mediaNoticeRow.setFPartCount(cursor.getInt(cursor
						.getColumnIndex("FPartCount")));
				mediaNoticeRow.setFPubTime(cursor.getString(cursor
						.getColumnIndex("FPubTime")));
				mediaNoticeRow.setFRemarkCount(cursor.getInt(cursor
						.getColumnIndex("FRemarkCount")));
				mediaNoticeRow.setFSCID(FSCID);
				mediaNoticeRow.setFShowType(cursor.getInt(cursor
						.getColumnIndex("FShowType")));
				mediaNoticeRow.setFTitle(cursor.getString(cursor
						.getColumnIndex("FTitle")));
				mediaNoticeRow.setFTitleImgUrl(cursor.getString(cursor
						.getColumnIndex("FTitleImgUrl")));
				mediaNoticeRow.setFSCode(cursor.getString(cursor
						.getColumnIndex("FSCode")));

				mediaNoticeRow.setFNoticeType(cursor.getInt(cursor
						.getColumnIndex("FNoticeType")));
				mediaNoticeRow.setFSpecialTitle(cursor.getString(cursor
						.getColumnIndex("FSpecialTitle")));

				boolean isHeadLine = cursor.getInt(cursor
						.getColumnIndex("isTopLine")) == 1;
				// 如果是头条
				if (isHeadLine) {
					// The SQL already puts top-line rows first, so inserting each at index 0
					// reverses their order. T1, T2, N1 from the cursor become T2, T1, N1.
					MediaNoticeRowList.add(0, mediaNoticeRow);
				} else {
					MediaNoticeRowList.add(mediaNoticeRow);
				}
			}
		}

		if (cursor != null) {
			cursor.close();
		}

		return MediaNoticeRowList;
	}

	/**
	 * 获得媒体头条及广告
	 * 
	 * @param FSCode
	 *            公众号
	 * @param FSCID
	 *            栏目ID
	 * @return
	 */
	public ArrayList<MciMediaNoticeAd> getMediaNoticeAd(String FSCode,
			String FSCID) {
		Cursor cursor = null;
		ArrayList<MciMediaNoticeAd> mediaNoticeAdList = new ArrayList<MciMediaNoticeAd>();

		// The combined list takes the newest headline of the site across all its columns; a single
		// column is also matched on FSCID. Either query returns at most one row.
		if (FSCID.equals(MediaConstant.columnIdAll)) {
			cursor = dbConnection.getCursor(
					"select * from tbMediaNoticeAd where isHeadLine = ? and FSCode = ? "
							+ "group by FNID order by FPubTime desc limit 1 ",
					new String[] { "1", FSCode });
		} else {

			cursor = dbConnection.getCursor(
					"select * from tbMediaNoticeAd where FSCID = ? and isHeadLine = ? and FSCode = ? "
							+ "group by FNID order by FPubTime desc limit 1 ",
					new String[] { FSCID, "1", FSCode });
		}

		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				MciMediaNoticeAd mediaNoticeAd = new MciMediaNoticeAd();
				mediaNoticeAd.setFColType(cursor.getInt(cursor
						.getColumnIndex("FColType")));
				mediaNoticeAd.setFNID(cursor.getString(cursor
						.getColumnIndex("FNID")));
				mediaNoticeAd.setFShowType(cursor.getInt(cursor
						.getColumnIndex("FShowType")));
				mediaNoticeAd.setFTitle(cursor.getString(cursor
						.getColumnIndex("FTitle")));
				mediaNoticeAd.setFPartCount(cursor.getInt(cursor
						.getColumnIndex("FPartCount")));
				mediaNoticeAd.setFPubTime(cursor.getString(cursor
						.getColumnIndex("FPubTime")));
				mediaNoticeAd.setFRemarkCount(cursor.getInt(cursor
						.getColumnIndex("FRemarkCount")));
				mediaNoticeAd.setFTitleImgUrl(cursor.getString(cursor
						.getColumnIndex("FTitleImgUrl")));
				mediaNoticeAd.setFAdType(cursor.getInt(cursor
						.getColumnIndex("FAdType")));
				mediaNoticeAd.setFBodyType(cursor.getInt(cursor
						.getColumnIndex("FBodyType")));
				mediaNoticeAd.setFLastRemarkTime(cursor.getString(cursor
						.getColumnIndex("FLastRemarkTime")));
				mediaNoticeAd.setFOutUrl(cursor.getString(cursor
						.getColumnIndex("FOutUrl")));
				// Like the notice readers, the bean gets the requested FSCID rather than the
				// stored one.
				mediaNoticeAd.setFSCID(FSCID);
				mediaNoticeAd.setFSCode(cursor.getString(cursor
						.getColumnIndex("FSCode")));
				mediaNoticeAdList.add(mediaNoticeAd);
			}
		}

		if (cursor != null) {
			cursor.close();
		}

		// Only the combined list adds more rows, so a single column yields at most one ad.
		if (FSCID.equals(MediaConstant.columnIdAll)) {
			if (mediaNoticeAdList.size() == 0) {

			}

			// 再取头条以外最新的4条
			cursor = dbConnection.getCursor("select * from tbMediaNoticeAd where isHeadLine<>? and FSCode = ? "
					+ "GROUP BY FNID ORDER BY FPubTime DESC limit 4", new String[] {
					"1", FSCode });

			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					MciMediaNoticeAd mediaNoticeAd = new MciMediaNoticeAd();
					mediaNoticeAd.setFColType(cursor.getInt(cursor
							.getColumnIndex("FColType")));
					mediaNoticeAd.setFNID(cursor.getString(cursor
							.getColumnIndex("FNID")));
					mediaNoticeAd.setFShowType(cursor.getInt(cursor
							.getColumnIndex("FShowType")));
					mediaNoticeAd.setFTitle(cursor.getString(cursor
							.getColumnIndex("FTitle")));
					mediaNoticeAd.setFPartCount(cursor.getInt(cursor
							.getColumnIndex("FPartCount")));
					mediaNoticeAd.setFPubTime(cursor.getString(cursor
							.getColumnIndex("FPubTime")));
					mediaNoticeAd.setFRemarkCount(cursor.getInt(cursor
							.getColumnIndex("FRemarkCount")));
					mediaNoticeAd.setFTitleImgUrl(cursor.getString(cursor
							.getColumnIndex("FTitleImgUrl")));
					mediaNoticeAd.setFAdType(cursor.getInt(cursor
							.getColumnIndex("FAdType")));
					mediaNoticeAd.setFBodyType(cursor.getInt(cursor
							.getColumnIndex("FBodyType")));
					mediaNoticeAd.setFLastRemarkTime(cursor.getString(cursor
							.getColumnIndex("FLastRemarkTime")));
					mediaNoticeAd.setFOutUrl(cursor.getString(cursor
							.getColumnIndex("FOutUrl")));
					mediaNoticeAd.setFSCID(FSCID);
					mediaNoticeAd.setFSCode(cursor.getString(cursor
							.getColumnIndex("FSCode")));
					mediaNoticeAdList.add(mediaNoticeAd);
				}
			}

			if (cursor != null) {
				cursor.close();
			}
		}

		return mediaNoticeAdList;

	}

	/**
	 * Wraps a value in single quotes and doubles any quote inside it, so it can be joined into a
	 * where clause as an SQL string. Example: O'Neil becomes 'O''Neil'. A null value becomes
	 * 'null', since String.valueOf gives "null".
	 */
	private static String sqlString(Object value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

}
