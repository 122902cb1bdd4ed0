/*
 * Creates the SQLite tables and triggers for the chat store. Each statement uses IF NOT EXISTS, so
 * running them again on an existing database changes nothing. The two triggers keep the session
 * table current: inserting a message or a notice creates the matching session row if it is absent,
 * then updates its latest message, time and unread count. Each trigger must be created after the
 * table it fires on.
 */
package com.android.KnowingLife.thirdpart.IMChat.DataBase;

import android.database.sqlite.SQLiteDatabase;

/**
 * 云通讯 IM 的表和触发器：消息、会话、群组、群成员、系统通知、图片信息。
 * 插入消息或系统通知时由触发器更新会话表的最近消息、时间和未读数。
 */
public class ChatDBUtil {

	public static final String TABLES_NAME_IM_MESSAGE = "klImMessage";
	public static final String TABLES_NAME_IM_SESSION = "klImSession";
	public static final String TABLES_NAME_IM_GROUPS = "klImGroups";
	public static final String TABLES_NAME_GROUP_MEMBERS = "klImGroupMembers";
	public static final String TABLES_NAME_SYSTEM_NOTICE = "klImSystemNotice";
	public static final String TABLES_NAME_IMGINFO = "klImImgInfo";

	/** 系统通知在会话表中的会话 id */
	public static final String SYSTEM_NOTICE_SESSION_ID = "ec_system_notice";

	/** 会话类型：1 聊天，2 系统消息 */
	public static final int SESSION_TYPE_CHAT = 1;
	/**
	 * The fixed system-notice session is created with this type; chat sessions get type 1 by the
	 * column default.
	 */
	public static final int SESSION_TYPE_SYSTEM = 2;

	public static void createTableForIMessage(SQLiteDatabase db) {
		// MSGID is UNIQUE, so inserting a message id that is already stored is rejected, and the
		// insert trigger does not fire for it.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES_NAME_IM_MESSAGE + " ("
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "MSGID TEXT UNIQUE, "
				+ "SESSIONID TEXT, "
				+ "SENDER TEXT, "
				+ "DIRECTION INTEGER, "
				+ "MSGTYPE INTEGER, "
				+ "TEXT TEXT, "
				+ "FILENAME TEXT, "
				+ "LOCALPATH TEXT, "
				+ "REMOTEURL TEXT, "
				+ "DURATION INTEGER DEFAULT 0, "
				+ "STATE INTEGER, "
				+ "ISREAD INTEGER DEFAULT 0, "
				+ "CREATEDATE INTEGER, "
				+ "USERDATA TEXT)");
	}

	public static void createTableForISession(SQLiteDatabase db) {
		// SESSIONID is the primary key, so there is at most one row per peer account, plus one for
		// the system notice id.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES_NAME_IM_SESSION + " ("
				+ "SESSIONID TEXT PRIMARY KEY, "
				+ "TYPE INTEGER DEFAULT " + SESSION_TYPE_CHAT + ", "
				+ "CONTACT TEXT, "
				+ "PHOTOURL TEXT, "
				+ "MSGTYPE INTEGER, "
				+ "RECENTMSG TEXT, "
				+ "DATETIME INTEGER, "
				+ "UNREADCOUNT INTEGER DEFAULT 0)");
	}

	public static void createTriggerForIMessage(SQLiteDatabase db) {
		// INSERT OR IGNORE creates the session row without overwriting an existing one, so the
		// following UPDATE always finds exactly one row. The unread count grows by 1 only when the
		// new message has ISREAD 0. For example, a session at 2 that receives an unread message
		// becomes 3, while a read one leaves it at 2. RECENTMSG takes the raw TEXT, even for
		// non-text messages.
		db.execSQL("CREATE TRIGGER IF NOT EXISTS trigger_im_message_insert AFTER INSERT ON "
				+ TABLES_NAME_IM_MESSAGE + " BEGIN "
				+ "INSERT OR IGNORE INTO " + TABLES_NAME_IM_SESSION + " (SESSIONID, TYPE, UNREADCOUNT) VALUES (new.SESSIONID, "
				+ SESSION_TYPE_CHAT + ", 0); "
				+ "UPDATE " + TABLES_NAME_IM_SESSION + " SET MSGTYPE = new.MSGTYPE, RECENTMSG = new.TEXT, "
				+ "DATETIME = new.CREATEDATE, UNREADCOUNT = UNREADCOUNT + (CASE new.ISREAD WHEN 0 THEN 1 ELSE 0 END) "
				+ "WHERE SESSIONID = new.SESSIONID; "
				+ "END");
	}

	public static void createTaleForIMGroups(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES_NAME_IM_GROUPS + " ("
				+ "GROUPID TEXT PRIMARY KEY, "
				+ "NAME TEXT, "
				+ "OWNER TEXT, "
				+ "DATECREATED INTEGER)");
	}

	public static void createTableGroupMembers(SQLiteDatabase db) {
		// The composite key allows one row per member per group; the same member may appear in
		// many groups.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES_NAME_GROUP_MEMBERS + " ("
				+ "GROUPID TEXT, "
				+ "MEMBER TEXT, "
				+ "NAME TEXT, "
				+ "PRIMARY KEY (GROUPID, MEMBER))");
	}

	public static void createTableSystemNotice(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES_NAME_SYSTEM_NOTICE + " ("
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "GROUPID TEXT, "
				+ "WHO TEXT, "
				+ "VERIFYMSG TEXT, "
				+ "TYPE INTEGER, "
				+ "ISREAD INTEGER DEFAULT 0, "
				+ "DATECREATED INTEGER)");
	}

	public static void createTriggerForSystemNotice(SQLiteDatabase db) {
		// Same pattern as the message trigger, but on the fixed system session, which is created
		// with type 2 and contact 系统消息. This trigger does not set MSGTYPE.
		db.execSQL("CREATE TRIGGER IF NOT EXISTS trigger_system_notice_insert AFTER INSERT ON "
				+ TABLES_NAME_SYSTEM_NOTICE + " BEGIN "
				+ "INSERT OR IGNORE INTO " + TABLES_NAME_IM_SESSION + " (SESSIONID, TYPE, CONTACT, UNREADCOUNT) VALUES ('"
				+ SYSTEM_NOTICE_SESSION_ID + "', " + SESSION_TYPE_SYSTEM + ", '系统消息', 0); "
				+ "UPDATE " + TABLES_NAME_IM_SESSION + " SET RECENTMSG = new.VERIFYMSG, DATETIME = new.DATECREATED, "
				+ "UNREADCOUNT = UNREADCOUNT + (CASE new.ISREAD WHEN 0 THEN 1 ELSE 0 END) "
				+ "WHERE SESSIONID = '" + SYSTEM_NOTICE_SESSION_ID + "'; "
				+ "END");
	}

	public static void createImgInfoTable(SQLiteDatabase db) {
		// MSGID is not unique here, so one message can have more than one image info row.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES_NAME_IMGINFO + " ("
				+ "ID INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "MSGID TEXT, "
				+ "THUMBIMGPATH TEXT, "
				+ "BIGIMGPATH TEXT, "
				+ "WIDTH INTEGER, "
				+ "HEIGHT INTEGER)");
	}
}
