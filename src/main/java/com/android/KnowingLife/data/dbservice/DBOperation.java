/*
 * Stores chat messages and group notices in a local SQLCipher database through a shared
 * DBConnection, and rebuilds the conversation list and per-session message lists from those rows.
 * Inserts go through ContentValues inside begin, set-successful and end transaction calls. Reads
 * build SQL strings and walk a Cursor, mapping columns onto IMConversation or IMChatMessageDetail
 * objects. Many methods assign a fresh DBConnection to the shared field before querying, and later
 * calls use whichever connection was assigned last. The current user's VoIP account from UserUtil
 * decides which column of a two-way message row names the peer.
 */
package com.android.KnowingLife.data.dbservice;

import android.content.ContentValues;
import android.text.TextUtils;

import com.android.KnowingLife.data.bean.localbean.IMChatMessageDetail;
import com.android.KnowingLife.thirdpart.ccp.IMConversation;
import com.android.KnowingLife.thirdpart.ccp.IMSystemMessage;
import com.android.KnowingLife.util.entity.DateUtil;
import com.android.KnowingLife.util.program.UserUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;

import org.json.JSONObject;

public class DBOperation {

	/**
	 * Protected and reassigned by several query and update methods below, so subclasses and
	 * subsequent calls run on the most recently created connection rather than this initial one.
	 */
	protected DBConnection dbConnection = new DBConnection();

	/**
	 * Fills each conversation with profile data from the Tbuser_VoIp row whose voIpAccount equals
	 * the conversation id. A null or empty list comes back unchanged. Entries with an empty id, or
	 * with no matching row, keep their existing fields. Only the first matching row is read. A
	 * non-numeric or null FUID makes Integer.parseInt throw NumberFormatException, which
	 * propagates to the caller.
	 */
	protected ArrayList<IMConversation> getUsersInfo(ArrayList<IMConversation> sFSessionList) {

		if (sFSessionList == null || sFSessionList.size() <= 0) {
			return sFSessionList;
		}

		for (IMConversation vSession : sFSessionList) {
			String FVoipAccount = vSession.getId();
			if (!TextUtils.isEmpty(FVoipAccount)) {
				// Single quotes in the account are doubled before being embedded, so an id like
				// a'b becomes the literal 'a''b'.
				String sql = "select FName,mobilePhone,FHeadURL,FUID,FUserName from Tbuser_VoIp where voIpAccount='" + escapeSqlText(FVoipAccount) + "'";
				Cursor mCursor = dbConnection.getCursor(sql, null);
				if (mCursor != null && mCursor.moveToNext()) {
					String FName = mCursor.getString(mCursor.getColumnIndex("FName"));
					String FMobiCode = mCursor.getString(mCursor.getColumnIndex("mobilePhone"));
					String FPhotoUrl = mCursor.getString(mCursor.getColumnIndex("FHeadURL"));
					String FUID = mCursor.getString(mCursor.getColumnIndex("FUID"));
					String FUserName = mCursor.getString(mCursor.getColumnIndex("FUserName"));

					// The contact is set to the VoIP account itself, not to the looked-up FName.
					vSession.setFUID(Integer.parseInt(FUID));
					vSession.setFUserName(FUserName);
					vSession.setPhotoUrl(FPhotoUrl);
					vSession.setPhoneNumber(FMobiCode);
					vSession.setContact(FVoipAccount);
				}
				// Closed whether or not a row matched, so each loop iteration releases its own
				// cursor.
				if (mCursor != null) {
					mCursor.close();
				}
			}
		}

		return sFSessionList;
	}

	/**
	 * Returns false without writing when a row with the same IM_MESSAGE_ID already exists, so
	 * repeated delivery of one message stores it once. A null argument throws SQLException.
	 * Otherwise one TBIMMessage row is inserted, and true is returned unless savaData reports -1.
	 */
	protected boolean saveIMMessage(IMChatMessageDetail sIMChatMessageDetail) {
		if (sIMChatMessageDetail == null)
			throw new SQLException("[AbstractSQLManager] The inserted data is empty : " + sIMChatMessageDetail);
		boolean result = false;
		String messageId = isExistsIMmessageId(sIMChatMessageDetail.getMessageId());
		if (!TextUtils.isEmpty(messageId)) {
			// 消息已存在，不再插入
		} else {
			ContentValues vl = new ContentValues();

			// The transaction opens before the values are collected and is marked successful only
			// after savaData returns, so the insert commits as a single step.
			dbConnection.beginTransaction();
			vl.put("IM_MESSAGE_ID", sIMChatMessageDetail.getMessageId());
			vl.put("SESSIONID", sIMChatMessageDetail.getSessionId());
			vl.put("SENDER", sIMChatMessageDetail.getGroupSender());
			vl.put("ISREAD", sIMChatMessageDetail.getReadStatus());
			vl.put("IM_STATE", sIMChatMessageDetail.getImState());
			// Both date strings are parsed with DateUtil and stored as longs. A ParseException is
			// printed and leaves the value at 0, so the row is still saved, just with a zero
			// timestamp.
			String oldCreateDate = sIMChatMessageDetail.getDateCreated();
			long createTime = 0;
			try {
				Date d = DateUtil.stringToDate(oldCreateDate);
				createTime = DateUtil.dateToLong(d);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			vl.put("CREATEDATE", createTime);

			oldCreateDate = sIMChatMessageDetail.getCurDate();
			long CURTime = 0;
			try {
				Date d = DateUtil.stringToDate(oldCreateDate);
				CURTime = DateUtil.dateToLong(d);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			vl.put("CURDATE", CURTime);

			String userData = sIMChatMessageDetail.getUserData();
			vl.put("USERDATA", userData);

			vl.put("MSGCONTENT", sIMChatMessageDetail.getMessageContent());
			vl.put("FILEURL", sIMChatMessageDetail.getFileUrl());
			vl.put("FILEPATH", sIMChatMessageDetail.getFilePath());
			vl.put("FILEEXT", sIMChatMessageDetail.getFileExt());
			vl.put("PHONE_NUMBER", sIMChatMessageDetail.getPhoneNumber());
			vl.put("IM_NAME", sIMChatMessageDetail.getName());
			vl.put("DURATION", sIMChatMessageDetail.getDuration());
			vl.put("MSG_TYPE", sIMChatMessageDetail.getMessageType());
			int resultLong = dbConnection.savaData("TBIMMessage", null, vl);
			dbConnection.setTransactionSuccessful();
			dbConnection.endTransaction();
			// Only -1 counts as failure here, unlike saveNoticeMessage, which requires a positive
			// result.
			result = resultLong != -1;

		}
		return result;

	}

	/**
	 * Returns the stored message id when a TBIMMessage row has this IM_MESSAGE_ID, otherwise null.
	 * Null is also returned for empty input. Any exception raised while querying is caught and
	 * printed, so a query failure looks the same as "not found" to callers such as saveIMMessage.
	 */
	public String isExistsIMmessageId(String messageId) throws SQLException {
		String id = null;
		if (!TextUtils.isEmpty(messageId)) {
			Cursor cursor = null;
			try {
				// Quotes are doubled inline, matching escapeSqlText, so ids containing an
				// apostrophe still match exactly.
				String where = " IM_MESSAGE_ID='" + messageId.replace("'", "''") + "'";
				String sSql = "select * from TBIMMessage where" + where;
				cursor = dbConnection.getCursor(sSql, null);

				// Both the count and moveToFirst are checked, so reading the column only happens
				// on a positioned cursor.
				if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
					id = cursor.getString(cursor.getColumnIndex("IM_MESSAGE_ID"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return id;
	}

	/**
	 * Inserts one TBIMGroupNotice row. It throws SQLException for a null notice or an empty group
	 * id, so no row is written without a GROUPID. CURDATE is passed straight from getCurDate
	 * without the DateUtil conversion used for chat messages. Success means savaData returned a
	 * value above 0.
	 */
	protected boolean saveNoticeMessage(IMSystemMessage imSystemMessage) {
		if (imSystemMessage == null) {
			throw new SQLException("[AbstractSQLManager] The inserted data is empty  : " + imSystemMessage);
		}

		if (TextUtils.isEmpty(imSystemMessage.getGroupId())) {
			throw new SQLException("[AbstractSQLManager] notice message data id update is empty : " + imSystemMessage.getGroupId());
		}

		ContentValues vl = new ContentValues();
		dbConnection.beginTransaction();
		vl.put("MSGTYPE", imSystemMessage.getMessageType());
		vl.put("VERIFY_MSG", imSystemMessage.getVerifyMsg());
		vl.put("STATE", imSystemMessage.getState());
		vl.put("GROUPID", imSystemMessage.getGroupId());
		vl.put("WHO", imSystemMessage.getWho());
		vl.put("ISREAD", imSystemMessage.getIsRead());

		vl.put("CURDATE", imSystemMessage.getCurDate());
		int resultLong = dbConnection.savaData("TBIMGroupNotice", null, vl);
		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();
		return resultLong > 0;
	}

	/**
	 * The id is bound through a ? placeholder, so no quote escaping is needed; the result is
	 * whatever deleteData reports.
	 */
	protected boolean deleteIMMessageByMessageId(String messageId) {
		String[] param = { messageId };
		return dbConnection.deleteData("TBIMMessage", "IM_MESSAGE_ID=?", param);
	}

	/**
	 * Changes only IM_STATE on rows with this message id; other columns, including ISREAD, are
	 * untouched.
	 */
	protected boolean updateIMMessageSendStatusByMessageId(String messageId, int status) {
		ContentValues vl = new ContentValues();
		vl.put("IM_STATE", status);
		return dbConnection.updataDataByRequest("TBIMMessage", vl, "IM_MESSAGE_ID" + "=?", new String[] { messageId });
	}

	/**
	 * Rewrites CREATEDATE for the message with this IM_MESSAGE_ID. An unparseable date still runs
	 * the update and stores 0, as in saveIMMessage.
	 */
	protected boolean updateIMMessageDateById(String id, String date) {

		ContentValues vl = new ContentValues();

		long createTime = 0;
		try {
			Date d = DateUtil.stringToDate(date);
			createTime = DateUtil.dateToLong(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		vl.put("CREATEDATE", createTime);

		return dbConnection.updataDataByRequest("TBIMMessage", vl, " IM_MESSAGE_ID" + "=?", new String[] { id });
	}

	/**
	 * These two wrappers, deleteAllIMMessage and deleteAllNoticeMessage, only choose the table
	 * name passed on to deleteAllFromTable.
	 */
	protected boolean deleteAllIMMessage() {
		return deleteAllFromTable("TBIMMessage");
	}

	protected boolean deleteAllNoticeMessage() {
		return deleteAllFromTable("TBIMGroupNotice");
	}

	/**
	 * Deletes the whole exchange between the session peer and the current user in both directions.
	 * AND binds tighter than OR, so the clause reads (SESSIONID=peer AND SENDER=me) OR
	 * (SESSIONID=me AND SENDER=peer), and the four arguments are ordered to match.
	 */
	protected boolean deleteIMMessageBySessionId(String sessionId) {
		String currentUserVoip = UserUtil.getUserInfo().getOUserCloAcc().getOVoipAccount().getVoipAccount();
		return dbConnection.deleteData("TBIMMessage", "SESSIONID =? and  SENDER =?" + " or  SESSIONID =? and SENDER =?",
				new String[] { String.valueOf(sessionId), String.valueOf(currentUserVoip), String.valueOf(currentUserVoip), String.valueOf(sessionId) });
	}

	/**
	 * Passes neither a where clause nor arguments to deleteData.
	 */
	protected boolean deleteAllFromTable(String tableName) {
		return dbConnection.deleteData(tableName, null, null);
	}

	/**
	 * 插入或更新操作
	 * 
	 * @param sTableName
	 *            表名
	 * @param arrColName
	 *            列名
	 * @param arrField
	 *            值
	 * @param whereCaluse
	 *            查询条件
	 * @return 执行操作返回true, 否则返回false
	 */
	public boolean insertOrUpdate(String sTableName, String[] arrColName, Object[] arrField, String whereCaluse) {
		// Chooses update when isExsitThisValue finds at least one row for the raw where clause,
		// otherwise insert. The where clause is not part of the insert, so the columns must carry
		// the key values themselves. For example, cols {"ID","NAME"} with values {7,"x"} and where
		// "ID='7'" updates row 7 if present, or inserts ID=7, NAME=x.
		Boolean returnValue;
		if (isExsitThisValue(whereCaluse, sTableName)) {
			returnValue = updateTable(sTableName, arrColName, arrField, whereCaluse);

		} else {
			returnValue = insertTable(sTableName, arrColName, arrField);
		}
		return returnValue;
	}

	/**
	 * 判断是否存在
	 * 
	 * @param where
	 *            查询条件
	 * @param Table
	 *            查询表
	 * @return 存在返回为true
	 */
	public boolean isExsitThisValue(String where, String Table) {
		// The where text is appended verbatim after "where", so callers must quote and escape any
		// literals themselves. Any exception during the query is swallowed and leaves the count at
		// 0, so errors report "not found".
		boolean returnValue;
		int count = 0;
		String sql = "select * from " + Table + " where " + where;

		Cursor cursor = null;
		try {
			cursor = dbConnection.getCursor(sql, null);
			if (cursor != null) {
				// The result of moveToNext is ignored; existence is decided solely by getCount.
				cursor.moveToNext();
				count = cursor.getCount();
			}

		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}

		if (count > 0) {

			returnValue = true;
		} else {

			returnValue = false;
		}
		return returnValue;
	}

	/**
	 * 插入数据操作
	 * 
	 * @param sTableName
	 *            表名
	 * @param arrColName
	 *            列名
	 * @param arrField
	 *            值
	 * @return 执行成功返回true,否则返回false
	 */
	public boolean insertTable(String sTableName, String[] arrColName, Object[] arrField) {
		// Each value is stored as its toString form, and null becomes an empty string, so nulls
		// never reach the table. arrField must be at least as long as arrColName, or the loop
		// throws ArrayIndexOutOfBoundsException.
		ContentValues content = new ContentValues();
		for (int j = 0; j < arrColName.length; j++) {
			content.put(arrColName[j], arrField[j] == null ? "" : arrField[j].toString());
		}
		int resultLong = dbConnection.savaData(sTableName, null, content);
		// Success is any result other than -1 from savaData.
		return resultLong == -1 ? false : true;
	}

	/**
	 * 更新操作
	 * 
	 * @param sTableName
	 *            表名
	 * @param arrColName
	 *            列名
	 * @param arrField
	 *            值
	 * @param sWhere
	 *            附加条件
	 * @return 执行成功返回true,否则返回false
	 */
	protected boolean updateTable(String sTableName, String[] arrColName, Object[] arrField, String sWhere) {
		// Builds and runs an UPDATE with every value single-quoted and escaped. For example, table
		// T, cols {"A","B"}, values {"x'y", null} and where "ID=1" give: update T set
		// A='x''y',B='' where ID=1. It returns false only on the two early checks below; once
		// execSQL runs it returns true, and execSQL exceptions propagate.
		boolean result = false;
		StringBuffer sSql = new StringBuffer("");
		StringBuffer sField = new StringBuffer("");
		// All three must be empty for this early exit; a non-empty table name with empty arrays
		// passes on to the length check.
		if (sTableName.length() == 0 && arrColName.length == 0 && arrField.length == 0) {
			return result;
		}
		// Mismatched column and value counts return false before any SQL is built.
		if (arrColName.length != arrField.length) {
			return result;
		}
		for (int i = 0; i < arrColName.length; i++) {
			sField.append(arrColName[i]);
			sField.append("='");
			sField.append(arrField[i] == null ? "" : escapeSqlText(arrField[i].toString()));
			sField.append("'");
			if (i != arrColName.length - 1) {
				sField.append(",");
			}
		}
		sSql.append("update ");
		sSql.append(sTableName);
		sSql.append(" set ");
		sSql.append(sField);
		// A null or empty where clause leaves the UPDATE unfiltered, so it applies to every row of
		// the table.
		if (sWhere != null && sWhere.length() > 0) {
			sSql.append(" where ");
			sSql.append(sWhere);
		}
		// 执行sql
		this.dbConnection.execSQL(sSql.toString());
		return true;
	}

	/**
	 * 或取数据查询
	 * 
	 * @param arrColName
	 *            查询的字段列名
	 * @param sTableName
	 *            操作的表
	 * @param sWhere
	 *            查询字段的条件
	 * @param sOrder
	 *            查询的排序(asc为升序，desc为降序)
	 * @return 返回查询sql
	 */
	public String getQueryDataSql(String sTableName, String[] arrColName, String sWhere, String sOrder) {
		// Returns SELECT text only; nothing is executed. A null column array selects *. sWhere
		// must be non-null because it is trimmed; a blank value omits the WHERE. Example: ("T",
		// null, "A=1", "B desc") gives: select * from T where A=1  order by B desc.
		StringBuffer sql = new StringBuffer("select ");
		if (arrColName == null) {
			sql.append("*");
		} else {
			for (int i = 0; i < arrColName.length; i++) {
				sql.append(arrColName[i]);
				if (i != arrColName.length - 1) {
					sql.append(",");
				}
			}
		}
		sql.append(" from " + sTableName);
		if (!sWhere.trim().equals("")) {
			sql.append(" where " + sWhere + " ");
		}
		if (!TextUtils.isEmpty(sOrder)) {
			sql.append(" order by ");
			sql.append(sOrder);
		}
		return sql.toString();
	}

	/**
	 * Builds the conversation list: one entry per chat peer from im_message_new, merged across
	 * both directions, plus at most one system-notice entry placed first. Rows whose USERDATA is
	 * not valid JSON are skipped. A JSON object missing MobilePhone, DisplayName or FUID throws
	 * JSONException, and a non-numeric FUID throws NumberFormatException; both propagate. The
	 * returned list is never null.
	 */
	public ArrayList<IMConversation> queryIMConversation() throws Exception {
		final String currentUserVoip = UserUtil.getUserInfo().getOUserCloAcc().getOVoipAccount().getVoipAccount();

		String phone = UserUtil.getFMobiPhone();
		ArrayList<IMConversation> sFSessionList = null;

		String sqlString = "select SESSIONID,CURDATE,MSGCONTENT,IM_NAME,USERDATA,PHONE_NUMBER, SENDER,MSG_TYPE from  im_message_new group by "
				+ "SESSIONID,SENDER HAVING sender= '" + escapeSqlText(phone) + "'" + " AND SESSIONID IS NOT NULL AND "
				+ "SENDER IS NOT NULL " + " order by CURDATE " + "DESC";

		// Groups by SESSIONID and SENDER and keeps only groups whose sender equals the user's
		// phone, newest CURDATE first; each group yields one row.
		Cursor mCursor = dbConnection.getCursor(sqlString, null);
		if (mCursor != null && mCursor.getCount() > 0) {
			sFSessionList = new ArrayList<IMConversation>();
			while (mCursor.moveToNext()) {
				String SESSIONID = mCursor.getString(mCursor.getColumnIndex("SESSIONID"));
				String FSender = mCursor.getString(mCursor.getColumnIndex("SENDER"));
				long FRecentTimeLL = mCursor.getLong(mCursor.getColumnIndex("CURDATE"));
				String FRecentMessage = mCursor.getString(mCursor.getColumnIndex("MSGCONTENT"));

				String userData = mCursor.getString(mCursor.getColumnIndex("USERDATA"));

				String imName = mCursor.getString(mCursor.getColumnIndex("IM_NAME"));
				int msg_type = mCursor.getInt(mCursor.getColumnIndex("MSG_TYPE")); // 获取消息类型
				String phoneNumber = mCursor.getString(mCursor.getColumnIndex("PHONE_NUMBER"));

				IMConversation session = new IMConversation();
				// The peer is whichever column is not the current VoIP account. With account A,
				// row (SESSIONID B, SENDER A) and row (SESSIONID A, SENDER B) both give id B, so
				// updateIMConversations folds them into one entry. Rows naming A in neither column
				// are skipped.
				if (currentUserVoip.equals(FSender)) {
					session.setId(SESSIONID);
				} else if (currentUserVoip.equals(SESSIONID)) {
					session.setId(FSender);
				} else {
					continue;
				}
				session.setDateCreated(FRecentTimeLL);
				// Type 1 marks a chat conversation; the notice entry below uses type 2.
				session.setType(1);

				JSONObject obj;
				try {
					obj = new JSONObject(userData);
				} catch (Exception e) {
					continue;
				}
				String fmobiPhone = obj.getString("MobilePhone");

				// The stored PHONE_NUMBER wins; the MobilePhone value from USERDATA is used only
				// when the column is null.
				if (phoneNumber == null) {
					session.setPhoneNumber(fmobiPhone);
				} else {
					session.setPhoneNumber(phoneNumber);
				}
				String DisplayName = obj.getString("DisplayName");
				String FUID = obj.getString("FUID");
				session.setFUID(Integer.valueOf(FUID));

				// Unread counts come from TBIMMessage, not from im_message_new, and are keyed by
				// the peer id as sender.
				querySQLAndSetUnReadNum(session);

				// Type 1 shows the text, type 2 a file label, and type 3 a voice label. Any other
				// type leaves the recent message unset.
				if (msg_type == 1) {
					session.setRecentMessage(FRecentMessage);
				} else if (msg_type == 2) {
					session.setRecentMessage("[文件]");
				} else if (msg_type == 3) {
					// 语音
					session.setRecentMessage("[语音]");
				}
				// Merges rather than appends, so a peer seen in several group rows appears once
				// with the newest message and the highest unread count.
				updateIMConversations(sFSessionList, session);// 更新其中某一条未读数目
			}

		}
		mCursor.close();

		// 组公告
		String sSql = "SELECT a.*,b.unread_num FROM " +
				"(select * from TBIMGroupNotice order by CURDATE desc limit 1"
				+ ") AS a" +
				" LEFT JOIN" +
				" (SELECT COUNT(*) unread_num FROM TBIMGroupNotice WHERE STATE = 0)" +
				" AS b";
		// Subquery a is the single newest notice by CURDATE, and b counts notices with STATE 0.
		// The LEFT JOIN has no ON clause, so it yields one combined row when any notice exists and
		// none when the table is empty, in which case no notice entry is made.
		mCursor = dbConnection.getCursor(sSql, null);

		IMConversation groupNotice = null;
		if (mCursor != null && mCursor.getCount() > 0) {
			if (mCursor.moveToFirst()) {
				long FRecentTimeLL = mCursor.getLong(mCursor.getColumnIndex("CURDATE"));
				String FVerifyMsg = mCursor.getString(mCursor.getColumnIndex("VERIFY_MSG"));
				int unread_num = mCursor.getInt(mCursor.getColumnIndex("unread_num"));
						
				groupNotice = new IMConversation();
				// This fixed id marks the system-notice entry, and type 2 sets it apart from chat
				// conversations.
				groupNotice.setId("group_nitice");
				groupNotice.setContact("系统消息");
				groupNotice.setDateCreated(FRecentTimeLL);
				groupNotice.setRecentMessage(FVerifyMsg);
				groupNotice.setType(2);
				groupNotice.setUnReadNum(unread_num+"");
			}
			mCursor.close();
		}

		// Guarantees a non-null return even when there were no chat rows and no notices.
		if (sFSessionList == null) {
			sFSessionList = new ArrayList<IMConversation>();
		}

		// Added after all merging, so the notice entry always sits at index 0 regardless of dates.
		if (groupNotice != null) {// 将公告消息显示为第一条
			sFSessionList.add(0, groupNotice);
		}

		if (mCursor != null) {
			mCursor.close();
		}

		return sFSessionList;
	}

	/**
	 * Counts unread TBIMMessage rows whose SENDER is the session id, across every SESSIONID. An
	 * aggregate without GROUP BY always returns one row, so a peer with nothing unread gets "0".
	 * The shared dbConnection field is replaced with a new connection first.
	 */
	private void querySQLAndSetUnReadNum(IMConversation session) {
		String sqlUnReadNum = "select count(ISREAD) unread_num ,SESSIONID from TBIMMessage where " + " "
				+ "ISREAD = " + 0 + " and SENDER = '" + escapeSqlText(session.getId()) + "'";
		dbConnection = new DBConnection();
		Cursor cursorNum = dbConnection.getCursor(sqlUnReadNum, null);

		if (cursorNum.moveToNext()) {
			int count = cursorNum.getInt(0);
			session.setUnReadNum(count + "");
		}

		cursorNum.close();
	}

	/**
	 * Doubles single quotes so the value can sit inside a quoted SQL literal: it's becomes it''s.
	 * Null passes through as null, which string concatenation then writes as the text null.
	 */
	private static String escapeSqlText(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Finds the existing entry with the same id. If found, it takes the newer date together with
	 * its message, and the larger unread count. Example: existing (100, "hi", 2) merged with new
	 * (150, "yo", 1) gives (150, "yo", 2). If no entry matches, the session is appended. Both
	 * unread counts must be numeric strings, as set by querySQLAndSetUnReadNum.
	 */
	private void updateIMConversations(ArrayList<IMConversation> sFSessionList, IMConversation session) {
		if (sFSessionList == null || session == null) {
			return;
		}
		SimpleDateFormat recentTimeSD = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

		boolean isFind = false;
		for (IMConversation fSession : sFSessionList) {
			if (!fSession.getId().equals(session.getId())) {
				continue;
			}
			isFind = true;
			long sessionDate = 0;
			long FSessionDate = 0;
			try {
				sessionDate = session.getDateCreated(); // 数据库里的时间
				FSessionDate = fSession.getDateCreated(); // 内存里的时间
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (sessionDate > FSessionDate) {
				fSession.setDateCreated(session.getDateCreated());
				fSession.setRecentMessage(session.getRecentMessage());
			}
			if (Integer.parseInt(session.getUnReadNum()) > Integer.parseInt(fSession.getUnReadNum())) {
				fSession.setUnReadNum(session.getUnReadNum());
			}
			break;
		}
		if (!isFind) {
			sFSessionList.add(session); // 列表中还没有该会话
		}
	}

	/**
	 * Loads every stored message exchanged in either direction between this session and the
	 * current VoIP account, in the order the database returns them, since no ORDER BY is given.
	 * Returns null when nothing matches, and throws RuntimeException for an empty session id. Each
	 * detail is tagged with the argument sessionId, not the row's SESSIONID column.
	 */
	protected ArrayList<IMChatMessageDetail> queryIMMessagesBySessionId(String sessionId) {
		if (!TextUtils.isEmpty(sessionId)) {
			String imAccount = UserUtil.getUserInfo().getOUserCloAcc().getOVoipAccount().getVoipAccount();// 默认的
			ArrayList<IMChatMessageDetail> imChatMessageDetailList = null;
			String where = null;
			String sessionIdText = escapeSqlText(sessionId);
			String imAccountText = escapeSqlText(imAccount);
			// 储存的时候 ： SESSIONID 接收者 CREATEDATE &&（7：IM--1：公众号—
			// (SESSIONID放账号，SENDER接收者账号 ） (APPID放公众号）2：群组 3：文件传输）
			where = "SESSIONID ='" + sessionIdText + "' and " + " " + "SENDER ='" + imAccountText + "' or " + " " + "SESSIONID ='" + imAccountText + "' and "
					+ "SENDER ='" + sessionIdText + "'";

			// The WHERE built above relies on AND binding tighter than OR: (SESSIONID=peer AND
			// SENDER=me) OR (SESSIONID=me AND SENDER=peer).
			String sql = getQueryDataSql("TBIMMessage", null, where, null);
			dbConnection = new DBConnection();
			Cursor cursor = dbConnection.getCursor(sql, null);

			// The first row is read here and the rest in the loop below, using the same rule: type
			// 1 text is always kept, and any other type only when its FILEPATH exists on disk.
			if (cursor != null && cursor.moveToFirst()) {
				imChatMessageDetailList = new ArrayList<IMChatMessageDetail>();

				final String messageId = cursor.getString(cursor.getColumnIndex("IM_MESSAGE_ID")); // messageId
				final int msgType = cursor.getInt(cursor.getColumnIndex("MSG_TYPE")); // 消息类型
				final String FSender = cursor.getString(cursor.getColumnIndex("SENDER"));
				final int FReadStatus = cursor.getInt(cursor.getColumnIndex("ISREAD"));
				final int imState = cursor.getInt(cursor.getColumnIndex("IM_STATE"));
				final String DateCreated = cursor.getString(cursor.getColumnIndex("CREATEDATE"));
				final String curDate = cursor.getString(cursor.getColumnIndex("CURDATE"));
				final String userData = cursor.getString(cursor.getColumnIndex("USERDATA"));
				final String msgContent = cursor.getString(cursor.getColumnIndex("MSGCONTENT"));
				final String fileUrl = cursor.getString(cursor.getColumnIndex("FILEURL"));
				final String filePath = cursor.getString(cursor.getColumnIndex("FILEPATH"));
				final String fileExt = cursor.getString(cursor.getColumnIndex("FILEEXT"));
				final String phoneNumber = cursor.getString(cursor.getColumnIndex("PHONE_NUMBER"));
				final String name = cursor.getString(cursor.getColumnIndex("IM_NAME"));

				// 文字消息没有文件路径
				if (msgType == 1 || new File(filePath).exists()) {
					IMChatMessageDetail imChatMessageDetail = new IMChatMessageDetail(messageId, sessionId, msgType, FSender, FReadStatus, imState, DateCreated, curDate, userData, msgContent, fileUrl, filePath, fileExt,
							phoneNumber, name);

					// A type 2 file with a sibling ".temp" file also gets that temp path recorded,
					// for example a.jpg with a.jpg.temp present.
					if (msgType == 2) {// 如果文件未下载完成
						File sendFileTemp = new File(filePath + ".temp");
						if (sendFileTemp.exists()) {
							imChatMessageDetail.setFilePathTemp(filePath + ".temp");
						}
					}
					imChatMessageDetailList.add(imChatMessageDetail);
				}

				// Each remaining row goes through the same file-existence filter and temp-path
				// check as the first.
				while (cursor.moveToNext()) {
					final String messageId2 = cursor.getString(cursor.getColumnIndex("IM_MESSAGE_ID")); // messageId
					final int msgType2 = cursor.getInt(cursor.getColumnIndex("MSG_TYPE")); // 消息类型
					final String FSender2 = cursor.getString(cursor.getColumnIndex("SENDER"));
					final int FReadStatus2 = cursor.getInt(cursor.getColumnIndex("ISREAD"));
					final int imState2 = cursor.getInt(cursor.getColumnIndex("IM_STATE"));
					final String DateCreated2 = cursor.getString(cursor.getColumnIndex("CREATEDATE"));
					final String curDate2 = cursor.getString(cursor.getColumnIndex("CURDATE"));
					final String userData2 = cursor.getString(cursor.getColumnIndex("USERDATA"));
					final String msgContent2 = cursor.getString(cursor.getColumnIndex("MSGCONTENT"));
					final String fileUrl2 = cursor.getString(cursor.getColumnIndex("FILEURL"));
					final String filePath2 = cursor.getString(cursor.getColumnIndex("FILEPATH"));
					final String fileExt2 = cursor.getString(cursor.getColumnIndex("FILEEXT"));
					final String phoneNumber2 = cursor.getString(cursor.getColumnIndex("PHONE_NUMBER"));
					final String name2 = cursor.getString(cursor.getColumnIndex("IM_NAME"));

					// 文字消息没有文件路径
					if (msgType2 == 1 || new File(filePath2).exists()) {
						IMChatMessageDetail subIMChatMessage = new IMChatMessageDetail(messageId2, sessionId, msgType2, FSender2, FReadStatus2, imState2, DateCreated2, curDate2,
								userData2, msgContent2, fileUrl2, filePath2, fileExt2, phoneNumber2, name2);

						if (msgType2 == 2) {// 如果文件未下载完成
							File sendFileTemp = new File(filePath2 + ".temp");
							if (sendFileTemp.exists()) {
								subIMChatMessage.setFilePathTemp(filePath2 + ".temp");
							}
						}
						imChatMessageDetailList.add(subIMChatMessage);
					}
				}

				cursor.close();
			}

			if (cursor != null) {
				cursor.close();
			}

			return imChatMessageDetailList;
		}
		throw new RuntimeException("Error , sessionId is " + sessionId);
	}

	/**
	 * Same loading and filtering as queryIMMessagesBySessionId, but the other side of the
	 * conversation is the user's main account from getFMainAccount rather than the VoIP account.
	 * Null is returned when nothing matches, and an empty id throws RuntimeException.
	 */
	protected ArrayList<IMChatMessageDetail> queryIMMessagesByNumber(String sessionId) {
		if (!TextUtils.isEmpty(sessionId)) {
			String imAccount = UserUtil.getUserInfo().getOUserCloAcc().getFMainAccount();// 默认的
			ArrayList<IMChatMessageDetail> imChatMessageDetailList = null;
			String where = null;
			String sessionIdText = escapeSqlText(sessionId);
			String imAccountText = escapeSqlText(imAccount);
			// 储存的时候 ： SESSIONID 接收者 CREATEDATE &&（7：IM--1：公众号—
			// (SESSIONID放账号，SENDER接收者账号 ） (APPID放公众号）2：群组 3：文件传输）
			where = "SESSIONID ='" + sessionIdText + "' and " + " " + "SENDER ='" + imAccountText + "' or " + " " + "SESSIONID ='" + imAccountText + "' and "
					+ "SENDER ='" + sessionIdText + "'";

			// Built with the same AND-over-OR where clause, now pairing the session with the main
			// account.
			String sql = getQueryDataSql("TBIMMessage", null, where, null);
			dbConnection = new DBConnection();
			Cursor cursor = dbConnection.getCursor(sql, null);

			// The first row is handled here and the rest in the loop; non-text messages are
			// dropped unless their file exists on disk.
			if (cursor != null && cursor.moveToFirst()) {
				imChatMessageDetailList = new ArrayList<IMChatMessageDetail>();

				final String messageId = cursor.getString(cursor.getColumnIndex("IM_MESSAGE_ID")); // messageId
				final int msgType = cursor.getInt(cursor.getColumnIndex("MSG_TYPE")); // 消息类型
				final String FSender = cursor.getString(cursor.getColumnIndex("SENDER"));
				final int FReadStatus = cursor.getInt(cursor.getColumnIndex("ISREAD"));
				final int imState = cursor.getInt(cursor.getColumnIndex("IM_STATE"));
				final String DateCreated = cursor.getString(cursor.getColumnIndex("CREATEDATE"));
				final String curDate = cursor.getString(cursor.getColumnIndex("CURDATE"));
				final String userData = cursor.getString(cursor.getColumnIndex("USERDATA"));
				final String msgContent = cursor.getString(cursor.getColumnIndex("MSGCONTENT"));
				final String fileUrl = cursor.getString(cursor.getColumnIndex("FILEURL"));
				final String filePath = cursor.getString(cursor.getColumnIndex("FILEPATH"));
				final String fileExt = cursor.getString(cursor.getColumnIndex("FILEEXT"));
				final String phoneNumber = cursor.getString(cursor.getColumnIndex("PHONE_NUMBER"));
				final String name = cursor.getString(cursor.getColumnIndex("IM_NAME"));

				// 文字消息没有文件路径
				if (msgType == 1 || new File(filePath).exists()) {
					IMChatMessageDetail imChatMessageDetail = new IMChatMessageDetail(messageId, sessionId, msgType, FSender, FReadStatus, imState, DateCreated, curDate, userData, msgContent, fileUrl, filePath, fileExt,
							phoneNumber, name);

					if (msgType == 2) {// 如果文件未下载完成
						File sendFileTemp = new File(filePath + ".temp");
						if (sendFileTemp.exists()) {
							imChatMessageDetail.setFilePathTemp(filePath + ".temp");
						}
					}
					imChatMessageDetailList.add(imChatMessageDetail);
				}

				while (cursor.moveToNext()) {
					final String messageId2 = cursor.getString(cursor.getColumnIndex("IM_MESSAGE_ID")); // messageId
					final int msgType2 = cursor.getInt(cursor.getColumnIndex("MSG_TYPE")); // 消息类型
					final String FSender2 = cursor.getString(cursor.getColumnIndex("SENDER"));
					final int FReadStatus2 = cursor.getInt(cursor.getColumnIndex("ISREAD"));
					final int imState2 = cursor.getInt(cursor.getColumnIndex("IM_STATE"));
					final String DateCreated2 = cursor.getString(cursor.getColumnIndex("CREATEDATE"));
					final String curDate2 = cursor.getString(cursor.getColumnIndex("CURDATE"));
					final String userData2 = cursor.getString(cursor.getColumnIndex("USERDATA"));
					final String msgContent2 = cursor.getString(cursor.getColumnIndex("MSGCONTENT"));
					final String fileUrl2 = cursor.getString(cursor.getColumnIndex("FILEURL"));
					final String filePath2 = cursor.getString(cursor.getColumnIndex("FILEPATH"));
					final String fileExt2 = cursor.getString(cursor.getColumnIndex("FILEEXT"));
					final String phoneNumber2 = cursor.getString(cursor.getColumnIndex("PHONE_NUMBER"));
					final String name2 = cursor.getString(cursor.getColumnIndex("IM_NAME"));

					// 文字消息没有文件路径
					if (msgType2 == 1 || new File(filePath2).exists()) {
						IMChatMessageDetail subIMChatMessage = new IMChatMessageDetail(messageId2, sessionId, msgType2, FSender2, FReadStatus2, imState2, DateCreated2, curDate2,
								userData2, msgContent2, fileUrl2, filePath2, fileExt2, phoneNumber2, name2);

						if (msgType2 == 2) {// 如果文件未下载完成
							File sendFileTemp = new File(filePath2 + ".temp");
							if (sendFileTemp.exists()) {
								subIMChatMessage.setFilePathTemp(filePath2 + ".temp");
							}
						}
						imChatMessageDetailList.add(subIMChatMessage);
					}
				}

				cursor.close();
			}

			if (cursor != null) {
				cursor.close();
			}

			return imChatMessageDetailList;
		}
		throw new RuntimeException("Error , sessionId is " + sessionId);
	}

	/**
	 * Returns the unread rows (ISREAD 0) whose SESSIONID equals the argument, matching one
	 * direction only. Unlike the session loaders, it keeps each row's own SESSIONID and does no
	 * file-existence check. Returns null when there are no rows, and throws RuntimeException for
	 * an empty id.
	 */
	public ArrayList<IMChatMessageDetail> queryNewIMMessagesBySessionId(String sessionId) {
		if (!TextUtils.isEmpty(sessionId)) {
			ArrayList<IMChatMessageDetail> imChatMessageDetailList = null;
			dbConnection = new DBConnection();
			String where = "SESSIONID ='" + escapeSqlText(sessionId) + "' and ISREAD =0";
			String sql = getQueryDataSql("TBIMMessage", null, where, null);
			Cursor cursor = dbConnection.getCursor(sql, null);
			if (cursor != null && cursor.getCount() > 0) {
				imChatMessageDetailList = new ArrayList<IMChatMessageDetail>();

				while (cursor.moveToNext()) {

					final String messageId = cursor.getString(cursor.getColumnIndex("IM_MESSAGE_ID")); // messageId
					final String rowSessionId = cursor.getString(cursor.getColumnIndex("SESSIONID"));
					final int FMsgType = cursor.getInt(cursor.getColumnIndex("MSG_TYPE")); // 消息类型
					final String FSender = cursor.getString(cursor.getColumnIndex("SENDER"));
					final int FReadStatus = cursor.getInt(cursor.getColumnIndex("ISREAD"));
					final int imState = cursor.getInt(cursor.getColumnIndex("IM_STATE"));
					final String DateCreated = cursor.getString(cursor.getColumnIndex("CREATEDATE"));
					final String curDate = cursor.getString(cursor.getColumnIndex("CURDATE"));
					final String userData = cursor.getString(cursor.getColumnIndex("USERDATA"));

					final String msgContent = cursor.getString(cursor.getColumnIndex("MSGCONTENT"));
					final String fileUrl = cursor.getString(cursor.getColumnIndex("FILEURL"));
					final String filePath = cursor.getString(cursor.getColumnIndex("FILEPATH"));
					final String fileExt = cursor.getString(cursor.getColumnIndex("FILEEXT"));
					final String phoneNumber = cursor.getString(cursor.getColumnIndex("PHONE_NUMBER"));
					final String name = cursor.getString(cursor.getColumnIndex("IM_NAME"));

					final IMChatMessageDetail subIMChatMessageDetail = new IMChatMessageDetail(messageId, rowSessionId, FMsgType, FSender, FReadStatus, imState, DateCreated, curDate,
							userData, msgContent, fileUrl, filePath, fileExt, phoneNumber, name);

					imChatMessageDetailList.add(subIMChatMessageDetail);
				}
			}

			if (cursor != null) {
				cursor.close();
			}

			return imChatMessageDetailList;
		}
		throw new RuntimeException("Error , messageId is " + sessionId);
	}

	/**
	 * 批量修改
	 * 
	 * @param imChatMessagesList
	 *            修改为已读状态
	 * @param readStatus
	 *            要设置的读取状态
	 * @throws SQLException
	 */

	public void updateIMMessageUnreadStatusToRead(ArrayList<IMChatMessageDetail> imChatMessagesList, int readStatus) throws SQLException {
		// Runs one update per message, each on a new connection with no surrounding transaction.
		// Only rows still at ISREAD 0 change, so messages already marked keep their status. A null
		// list does nothing.
		if (imChatMessagesList != null) {
			for (IMChatMessageDetail imChatMessageDetail : imChatMessagesList) {
				dbConnection = new DBConnection();
				String whereClaus = "IM_MESSAGE_ID =? and ISREAD =0";
				ContentValues contentValues = new ContentValues();
				contentValues.put("ISREAD", readStatus);
				dbConnection.updataDataByRequest("TBIMMessage", contentValues, whereClaus,
						new String[] { String.valueOf(imChatMessageDetail.getMessageId()) });
				if (contentValues != null) {
					contentValues.clear();
				}
			}
		}

	}

	/**
	 * 根据ID更新已读取状态
	 * 
	 * @param sessionId
	 * @param readStatus
	 * @throws SQLException
	 */
	public void updateIMMessageUnreadStatusToReadBySessionId(String sessionId, int readStatus) {

		// Sets ISREAD on unread messages in both directions between the session and the current
		// VoIP account. The clause groups as (SESSIONID=s AND SENDER=me AND ISREAD=0) OR
		// (SESSIONID=me AND SENDER=s AND ISREAD=0). An empty session id or account throws
		// SQLException. The account lookup runs before that check.
		String currentUserVoip = UserUtil.getUserInfo().getOUserCloAcc().getOVoipAccount().getVoipAccount();

		if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(currentUserVoip)) {
			dbConnection = new DBConnection();
			String whereClaus = "SESSIONID =? and SENDER =?" + " and ISREAD =0"
					+ " or SESSIONID =? and SENDER =?" + " and ISREAD =0";
			ContentValues contentValues = new ContentValues();
			contentValues.put("ISREAD", readStatus);
			dbConnection.updataDataByRequest("TBIMMessage", contentValues, whereClaus,
					new String[] { sessionId, currentUserVoip, currentUserVoip, sessionId });
			if (contentValues != null) {
				contentValues.clear();
			}
		} else {
			throw new SQLException("The IM sessionId is empty ：" + sessionId);
		}

	}
	
	

	public void saveChatGroupInfo() {

	}



}
