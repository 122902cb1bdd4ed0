/*
 * Wraps one process-wide SQLite handle for the local per-user database. Every instance shares the
 * static databaseHelper and sqliteDB, and each data method reaches the handle through sqliteDB(),
 * which reopens it writable whenever it has been closed. The constructor opens the file named
 * after the application's current user id. The nested DatabaseHelper builds the schema by running
 * the same create statements on first creation and on every version upgrade. Static helpers such
 * as insertOrUpdate write rows from parallel column and value arrays, storing each value as text,
 * and each instance owns a message observable for change notifications.
 */
package com.android.KnowingLife.data.dbservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.CancellationSignal;
import android.util.Log;

import com.android.KnowingLife.thirdpart.IMChat.DataBase.ChatDBUtil;
import com.android.KnowingLife.thirdpart.IMChat.DataBase.MessageObservable;
import com.android.KnowingLife.thirdpart.IMChat.DataBase.OnMessageChange;
import com.android.KnowingLife.util.program.KLApplication;

/**
 * 本地数据库操作类的基类，主要该类是预先对数据库基本操作进行封装
 *
 */
public abstract class AbstractSQLManager {
	public static final String TAG = AbstractSQLManager.class.getName();

	/**
	 * The table-name fields are static and not final; the helper reads TABLES_DYNAMIC,
	 * TABLES_CALLLOG and TABLES_SMS_CALL_BACK when it creates tables, so the names follow their
	 * values at that moment.
	 */
	protected static String TABLES_IM_SESSION = "klImSession";
	protected static String TABLES_IM_MESSAGE = "klImMessage";
	protected static String TABLES_DYNAMIC = "klDynamic";
	protected static String TABLES_CALLLOG = "klCallLog";
	protected static String TABLES_USERINFO = "klUserInfo";
    protected static String TABLES_USERORGN = "klUserOrgn";
    protected static String TABLES_SMS_CALL_BACK = "klSmsCallBack";
    
	/**
	 * Shared by all subclasses and instances: the first constructor to run fixes which user's file
	 * the helper opens, and only release() clears it so a later constructor can pick a new user id
	 * or version.
	 */
	private static DatabaseHelper databaseHelper;
	/**
	 * Null means closed; sqliteDB(), reopen() and open() treat null as the signal to fetch a
	 * handle from the helper again.
	 */
	private static SQLiteDatabase sqliteDB;
	
	/**
	 * Per instance, not static, so observers registered through one manager are notified only by
	 * notifyChanged calls on that same instance.
	 */
	private final MessageObservable mMsgObservable = new MessageObservable();
	
	/**
	 * Reads the version and FUID from the application singleton; if a helper already exists these
	 * values are ignored and the existing file is reused.
	 */
	public AbstractSQLManager() {
		this.openDatabase(KLApplication.getInstance(), KLApplication.getCurrentVersion(),
				KLApplication.getInstance().getFUID());
	}

	/**
	 * On the first open, getWritableDatabase creates or upgrades the file, which runs
	 * DatabaseHelper.onCreate or onUpgrade before the handle is stored.
	 */
	private void openDatabase(Context context,int databaseVersion,int uid) {
		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper(context, this,databaseVersion,uid);
		}
		if (sqliteDB == null) {
			sqliteDB = databaseHelper.getWritableDatabase();
		}
	}

	/**
	 * Closes the helper and then the handle, ignoring any exception. The handle is cleared so the
	 * next access reopens it; release() is the method that also clears the helper.
	 */
	public void destroy() {
		try {
			if(null != databaseHelper){
				databaseHelper.close();
			}
			if(null != sqliteDB) {
                sqliteDB.close();
                sqliteDB = null;
            }
		} catch (Exception e) {
		}
	}
	
	/**
	 * Only fetches a handle when none is held; an open handle is kept as is, so asking for
	 * read-only while a writable handle is open still leaves the writable one.
	 */
	private static void open(boolean isReadonly) {
		if(null == sqliteDB) {
			if( isReadonly ) {
				sqliteDB = databaseHelper.getReadableDatabase();
			} else {
				sqliteDB = databaseHelper.getWritableDatabase();
			}
		}
	}
	
	/**
	 * Drops the current handle and fetches a fresh writable one from the same helper; the user
	 * file does not change.
	 */
	public final void reopen() {
		closeDB();
		open(false);
	}
	
	private void closeDB() {
		if( null != sqliteDB ) {
			sqliteDB.close();
			sqliteDB = null;
		}
	}

	/**
	 * Like every wrapper below, this goes through sqliteDB(), so a call after destroy() reopens
	 * the handle instead of using a closed one; the caller must close the returned cursor.
	 */
	protected final Cursor query(String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		return sqliteDB().query(table, columns, selection, selectionArgs,
				groupBy, having, orderBy);
	}
	
	/**
	 * Static so that the static helpers such as isExsitThisValue can query without an instance.
	 */
	protected final static Cursor rawQuery(String sql, String[] selectionArgs) {
		return sqliteDB().rawQuery(sql, selectionArgs);
	}
	
	protected final Cursor rawQuery(String sql, String[] selectionArgs, CancellationSignal cancellationSignal) {
		return sqliteDB().rawQuery(sql, selectionArgs, cancellationSignal);
	}

	protected final static long insert(String table, String nullColumnHack,
			ContentValues values) {
		return sqliteDB().insert(table, nullColumnHack, values);
	}
	
	protected final static void execSQL(String sql) {
		sqliteDB().execSQL(sql);
	}
	
	protected final void execSQL(String sql, Object[] bindArgs) {
		sqliteDB().execSQL(sql, bindArgs);
	}

	/**
	 * True when at least one row matched and changed; zero matching rows gives false rather than
	 * an error.
	 */
	protected boolean updataDataByRequest(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		return update(table, values, whereClause, whereArgs) > 0;
	}
	
	protected final int update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		return sqliteDB().update(table, values, whereClause, whereArgs);
	}
	
	protected final int delete(String table, String whereClause, String[] whereArgs) {
		return sqliteDB().delete(table, whereClause, whereArgs);
	}
	
	protected final SQLiteStatement compileStatement(String sql) {
		return sqliteDB().compileStatement(sql);
	}
	

	/**
	 * Android's transaction order applies: beginTransaction, the writes, setTransactionSuccessful,
	 * then endTransaction in a finally block; endTransaction commits only if
	 * setTransactionSuccessful ran after begin, otherwise it rolls back.
	 */
	protected final void beginTransaction() {
		sqliteDB().beginTransaction();
	}

	protected final void endTransaction() {
		sqliteDB().endTransaction();
	}

	protected final void setTransactionSuccessful() {
		sqliteDB().setTransactionSuccessful();
	}
	
	/**
	 * Lazy access point for all data methods: open(false) fills sqliteDB only when it is null,
	 * then the field is returned.
	 */
	protected final static SQLiteDatabase sqliteDB() {
		open(false);
		return sqliteDB;
	}
	
	/**
	 *  插入或更新一条记录
	 * @param sTableName	数据库表名
	 * @param arrColName	字段名组
	 * @param arrField		字段值得组
	 * @param where			条件
	 * @return 是否成功
	 */
	public static boolean insertOrUpdate(String sTableName,
										 String[] arrColName, Object[] arrField, String where) {
		Boolean returnValue;
		// where is a bare condition without the where keyword, e.g. "id='5'"; it serves the
		// existence check and the update only, and the insert path writes the arrays as a new row
		// without it.
		if (isExsitThisValue(where, sTableName)) {
			returnValue = updateTable(sTableName, arrColName, arrField, where);
		} else {
			returnValue = insertTable(sTableName, arrColName, arrField);
		}
		return returnValue;
	}


	/**
	 *  判断是否存在这个值
	 * @param where	判断条件
	 * @param Table	表名
	 * @return	是否存在
	 */
	public static boolean isExsitThisValue(String where, String Table) {
		int count = 0;
		// The condition is pasted into the SQL text, so it must already be valid SQL with literals
		// quoted; for table klDynamic and where id='5' this runs select * from klDynamic where
		// id='5'.
		String sql = "select * from " + Table + " where " + where;
		Cursor cursor = null;
		try {
			cursor = rawQuery(sql, null);
			if(cursor != null){
				cursor.moveToNext();
				// getCount is the total number of result rows, independent of the moveToNext call;
				// one or more matching rows makes the method return true.
				count = cursor.getCount();
			}
		} catch (Exception e) {}
		finally {
			if(cursor != null && !cursor.isClosed())
				cursor.close();
		}
		// A query that throws, such as one on a missing table, leaves count at 0, so it reads as
		// no match and insertOrUpdate takes the insert path.
		return count > 0;
	}


	/**
	 * 更新数据表的方法（把已存在的记录进行更新）
	 * @param sTableName 表名
	 * @param arrColName 需要更新的字段名列表
	 * @param arrField 需要更新的字段值列表
	 * @param sWhere 条件语句（不带where）
	 */
	protected static boolean updateTable(String sTableName,
										 String[] arrColName, Object[] arrField, String sWhere) {
		StringBuffer sSql = new StringBuffer("");
		StringBuffer sField = new StringBuffer("");
		if(sTableName.length() == 0 && arrColName.length ==0 && arrField.length == 0){
			return false;
		}
		// Column and value arrays must pair up one to one; a length mismatch returns false before
		// any SQL runs.
		if (arrColName.length != arrField.length) {
			return false;
		}
		// 字段值以参数绑定，按文本保存
		Object[] bindArgs = new Object[arrColName.length];
		// For arrColName {FName, FCount} and arrField {"x", 3} this builds FName=?,FCount=? with
		// bindArgs {"x", "3"}; a null value binds as an empty string.
		for (int i = 0; i < arrColName.length; i++) {
			sField.append(arrColName[i]);
			sField.append("=?");
			bindArgs[i] = arrField[i] == null ? "" : arrField[i].toString();
			if (i != arrColName.length - 1) {
				sField.append(",");
			}
		}
		sSql.append("update ");
		sSql.append(sTableName);
		sSql.append(" set ");
		sSql.append(sField);
		// With a null or empty sWhere no where clause is added, so the statement applies to every
		// row of the table.
		if (sWhere != null && sWhere.length() > 0) {
			sSql.append(" where ");
			sSql.append(sWhere);
		}
		// execSQL throws on an SQL error, so reaching the return means the statement ran; true
		// does not tell whether any row matched.
		sqliteDB().execSQL(sSql.toString(), bindArgs);
		return true;
	}
	/**
	 * 插入数据表的方法（将一条记录插入数据库）
	 * @param sTableName 表名
	 * @param arrColName 字段名列表
	 * @param arrField 字段值列表
	 */
	public static boolean insertTable(String sTableName, String[] arrColName, Object[] arrField) {
		ContentValues content = new ContentValues();
		// Values go in by column name as text, with null stored as an empty string; arrField needs
		// at least as many entries as arrColName, and extra values are ignored.
		for (int j = 0; j < arrColName.length; j++) {
			content.put(arrColName[j], arrField[j] != null? arrField[j].toString() : "");
		}
		// insert returns -1 when the row could not be written, for example when it conflicts with
		// a unique index such as CALL_UNIQUE on the call log.
		return (int)insert(sTableName, null, content) != -1;
	}
	
	/**
	 * 关闭游标
	 */
	protected void closeCursor(Cursor cursor) {
		if(cursor != null && !cursor.isClosed())
			cursor.close();
	}
	
	/**
	 * 注册消息监听者
	 */
	protected void registerObserver(OnMessageChange observer) {
		mMsgObservable.registerObserver(observer);
	}
	
	/**
	 * 注销消息监听者
	 */
	protected void unregisterObserver(OnMessageChange observer) {
		mMsgObservable.unregisterObserver(observer);
	}
	
	/**
	 * Passes the session to the observable owned by this instance only.
	 */
	protected void notifyChanged(String session) {
		mMsgObservable.notifyChanged(session);
	}
	
	/**
	 * Full shutdown: after destroy() the closeDB() call finds the handle already null. Clearing
	 * databaseHelper makes the next constructor build a new helper, so a different user id or
	 * version then takes effect.
	 */
	protected void release() {
		destroy();
		closeDB();
		databaseHelper = null;
	}
	
	/**
	 * Opens the per-user file uid_KnowingLife.db, e.g. uid 42 gives 42_KnowingLife.db, and keeps
	 * the manager that created it to read the table-name fields.
	 */
	static class DatabaseHelper extends SQLiteOpenHelper {
		private static String DATABASE_NAME = "KnowingLife.db";
		private AbstractSQLManager mAbstractSQLManager;
		
		public DatabaseHelper(Context context, AbstractSQLManager abstractSQLManager,int version,int uid) {
			this(context, abstractSQLManager,uid+"_"+ DATABASE_NAME , null, version);
			Log.e("DatabaseHelper", uid + " is Created");
		}

		public DatabaseHelper(Context context, AbstractSQLManager abstractSQLManager, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
			mAbstractSQLManager = abstractSQLManager;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTables(db);
		}

		/**
		 * Upgrade reruns the same create steps. The statements written here all use IF NOT EXISTS,
		 * so existing tables and their rows stay, only missing tables, views and indexes are
		 * added, and columns of existing tables are not altered.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			createTables(db);
		}

		/**
		 * Every step must use the db parameter; calling sqliteDB() here would re-enter
		 * getWritableDatabase while the helper is still opening, since the shared field is
		 * assigned only after this returns.
		 */
		private void createTables(SQLiteDatabase db) {
			createTableForDynamic(db);
			createTableForCallLog(db);
            createTableForSmsCallBack(db);
			createTableForMedia(db);
			// IM
			ChatDBUtil.createTableForIMessage(db);
			ChatDBUtil.createTableForISession(db);
			ChatDBUtil.createTriggerForIMessage(db);
			ChatDBUtil.createTaleForIMGroups(db);
			ChatDBUtil.createTableGroupMembers(db);
			ChatDBUtil.createTableSystemNotice(db);
			ChatDBUtil.createTriggerForSystemNotice(db);
			ChatDBUtil.createImgInfoTable(db);
		}
		
		/**
		 * id is the TEXT primary key, so a second row with the same id fails to insert; FCount is
		 * the only INTEGER column.
		 */
		private void createTableForDynamic(SQLiteDatabase db) {
			java.lang.StringBuilder sSql = new java.lang.StringBuilder();
			sSql.append("CREATE TABLE IF NOT EXISTS ");
			sSql.append(mAbstractSQLManager.TABLES_DYNAMIC);
			sSql.append("(");
			sSql.append("id");
			sSql.append(" TEXT PRIMARY KEY, ");
			sSql.append("FId");
			sSql.append(" TEXT, ");
			sSql.append("FTitle");
			sSql.append(" TEXT, ");
			sSql.append("FType");
			sSql.append(" TEXT, ");
			sSql.append("FCount");
			sSql.append(" INTEGER, ");
			sSql.append("FHeadURL");
			sSql.append(" TEXT, ");
			sSql.append("FOrgId");
			sSql.append(" TEXT, ");
			sSql.append("FOrgName");
			sSql.append(" TEXT, ");
			sSql.append("FUName");
			sSql.append(" TEXT, ");
			sSql.append("FTime");
			sSql.append(" TEXT ");
			sSql.append(")");
			db.execSQL(sSql.toString());
		}
		
		private void createTableForCallLog(SQLiteDatabase db) {
			java.lang.StringBuilder sqlBUilder = new java.lang.StringBuilder();
			sqlBUilder.append("CREATE TABLE IF NOT EXISTS ");
			sqlBUilder.append(mAbstractSQLManager.TABLES_CALLLOG);
			sqlBUilder.append("(");
			sqlBUilder.append("id");
			sqlBUilder.append(" TEXT PRIMARY KEY, ");
			sqlBUilder.append(CallLogColumn.FSMID);
			sqlBUilder.append(" TEXT,");
			sqlBUilder.append(CallLogColumn.CONTACT);
			sqlBUilder.append(" TEXT,");
			sqlBUilder.append(CallLogColumn.PHONENUM);
			sqlBUilder.append(" TEXT,");
			sqlBUilder.append(CallLogColumn.REGION);
			sqlBUilder.append(" TEXT,");
			sqlBUilder.append(CallLogColumn.CALLTIME);
			sqlBUilder.append(" TEXT,");
			sqlBUilder.append(CallLogColumn.CALLTYPE);
			sqlBUilder.append(" TEXT,");
			sqlBUilder.append(CallLogColumn.COMPANY);
			sqlBUilder.append(" TEXT,");
			sqlBUilder.append(CallLogColumn.DURATION);
			sqlBUilder.append(" TEXT,");
			sqlBUilder.append(CallLogColumn.HEADIMGURL);
			sqlBUilder.append(" TEXT,");
			sqlBUilder.append(CallLogColumn.JOB);
			sqlBUilder.append(" TEXT ");
			sqlBUilder.append(")");
			db.execSQL(sqlBUilder.toString());
			
			// Unique on the pair PhoneNum and CallTime, so the same number at the same call time
			// is stored once; a duplicate insert fails and insert() returns -1.
			String CALL_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS CALL_UNIQUE ON " 
				+ mAbstractSQLManager.TABLES_CALLLOG + "(" + CallLogColumn.PHONENUM +"," + CallLogColumn.CALLTIME + ")";
			db.execSQL(CALL_INDEX);
		}

        private void createTableForSmsCallBack(SQLiteDatabase db) {
            java.lang.StringBuilder SqlBuilder = new java.lang.StringBuilder();
            // FNewTime is declared Long, which SQLite maps to numeric affinity.
            SqlBuilder.append("CREATE TABLE IF NOT EXISTS ")
                .append(mAbstractSQLManager.TABLES_SMS_CALL_BACK)
                .append("(")
                .append("id")
                .append(" TEXT PRIMARY KEY,")
                .append("FPhoneNumber").append(" varchar,")
                .append("FNewTime").append(" Long")
                .append(")");
            db.execSQL(SqlBuilder.toString());
        }

		private void createTableForMedia(SQLiteDatabase db) {
			
			// Site base info keyed by an autoincrement _id; FSCode is the column the other site
			// tables and the TBSite view join on.
			db.execSQL("create table IF NOT EXISTS " + "TBSiteBaseInfo" + "(" + "_id"
					   + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					   + "FCreator varchar,"
					   + "FHasIntro integer default 0,"
					   + "FHeadBigURL varchar,"
					   + "FHeadURL varchar,"
					   + "FLinkEmail varchar,"
					   + "FLinkPerson varchar,"
					   + "FLinkPhone varchar,"
					   + "FIsGroupSite integer default 0,"
					   + "FIsRealAudit integer default 0,"
					   + "FMemo varchar,"
					   + "FName varchar,"
					   + "FRegionName varchar,"
					   + "FSCode varchar,"
					   + "FSiteType integer default 0,"
					   + "FIsOpenRemark integer default 0,"
					   + "FIsVoiceUse integer default 1,"
					   + "FJoinNeedField varchar,"
					   + "FVerifyCode integer,"
					   + "FRecommCode integer,"
					   + "FMemberRelLastGetTime varchar(20),"
					   + "mediaArticleUpdateNum integer default 0,"
					   + "FMembCount integer default 0"
					   + ");");
			db.execSQL("create table IF NOT EXISTS TBMediaSiteBaseInfo(" +
					"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					"FHeadURL varchar," +
					"FMemo varchar," +
					"FName varchar," +
					"FUID integer," +
					"FRegionName varchar," +
					"FSCode varchar," +
					"FOrderType integer default 1," +
					"FSiteType integer default 0," +
					"mediaNoticeLastGetTime varchar," +
					"mediaArticleUpdateNum integer default 0);");
			// Per-user media site rows, linking FScode to TBSiteBaseInfo and FUID to Tbuser_VoIp.
			db.execSQL("CREATE TABLE IF NOT EXISTS Tbuser_Media_Site (" +
					"_id INTEGER PRIMARY KEY," +
					"FScode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE," +
					"FUpSCode varchar," +
					"FStickDate varchar," +
					"FUID integer REFERENCES Tbuser_VoIp(FUID) ON UPDATE CASCADE," +
					"FCount integer default 0," +
					"FDataRightCode integer default 0," +
					"FOrderType integer default 1," +
					"FIsGroupUser integer default 0," +
					"type integer DEFAULT 0" +
					");");
			db.execSQL("create table IF NOT EXISTS TBMediaSiteColumn" +
					"(" +
					"_id INTEGER PRIMARY KEY," +
					"FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE," +
					"FIsOpenMobi INTEGER," +
					"FName VARCHAR," +
					"FOrderNo INTEGER," +
					"FSCID VARCHAR," +
					"FType integer" +
					");");

			db.execSQL("CREATE TABLE IF NOT EXISTS tbMediaNoticeAd(" +
					" _id INTEGER PRIMARY KEY," +
					"FColType INTEGER," +
					"FNID varchar," +
					"FShowType INTEGER," +
					"FTitle varchar," +
					"FPartCount INTEGER," +
					"FPubTime varchar," +
					"FRemarkCount INTEGER," +
					"FTitleImgUrl varchar," +
					"FAdType INTEGER," +
					"FBodyType INTEGER," +
					"FLastRemarkTime varchar," +
					"FOutUrl varchar," +
					"isHeadLine INTEGER," +
					"FSCID varchar," +
					"FSCode varchar" +
					");");

			db.execSQL("CREATE TABLE IF NOT EXISTS tbMediaNotice(" +
					" _id INTEGER PRIMARY KEY," +
					"FColType INTEGER," +
					"FNID varchar," +
					"FShowType INTEGER," +
					"FTitle varchar," +
					"FPartCount INTEGER," +
					"FPubTime varchar," +
					"FRemarkCount INTEGER," +
					"FTitleImgUrl varchar," +
					"FBodyType INTEGER," +
					"FContentHasImage INTEGER," +
					"FContentHasVideo INTEGER," +
					"FLastRemarkTime varchar," +
					"isTopLine INTEGER," +
					"FSCID varchar," +
					"FSCode varchar," +
					"FNoticeType INTEGER," +
					"FSpecialTitle varchar" +
					");");
			// Per-user site membership with sync timestamps and right codes; it is the left side
			// of the TBSite view.
			db.execSQL("CREATE TABLE IF NOT EXISTS Tbuser_Site(" +
					"_id INTEGER PRIMARY KEY," +
					"FScode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE," +
					"FUpSCode varchar," +
					"FStickDate varchar," +
					"FUID integer REFERENCES Tbuser_VoIp(FUID) ON UPDATE CASCADE," +
					"FCount integer default 0," +
					"FDirLastGetTime varchar(20)," +
					"FMemberLastGetTime varchar(20)," +
					"FIsNeedRedown integer default 0," +
					"FDataRightCode integer default 0," +
					"FOldRightCode integer default 0," +
					"FNewRightCode integer default 0," +
					"FGroupRightCode integer default 0," +
					"FStatusCode integer default 1," +
					"FRecType integer  default 0," +
					"FOrderType integer default 1," +
					"FIsGroupUser integer default 0," +
					"type integer DEFAULT 0" +
					");");
			// One row per user account with last-fetch times and counts; the BOOLEAN flags are
			// stored as integers, with IsUpdateAddressBook defaulting to 1 and IsUpdate and
			// IsLogin to 0.
			db.execSQL("create table if not exists Tbuser_VoIp" +
					"(" +
					"id integer primary key AUTOINCREMENT," +
					" mobilePhone varchar(15)," +
					"voIpAccount varchar(50)," +
					"FUID integer," +
					"FRID varchar(20)," +
					"sex varchar(15)," +
					"FUnTaskCount integer," +
					"FName varchar(50)," +
					"FUserName varchar(20)," +
					"FHeadURL varchar," +
					"FHeadBigURL varchar," +
					"IsUpdate BOOLEAN DEFAULT 0," +
					"LastLoginDateTime varchar(20)," +
					"LastLogoutDateTime varchar(20)," +
					"FSiteListLastGetTime varchar(20)," +
					"FSiteDirLastGetTime varchar(20)," +
					"FSiteDirLastGetCount integer," +
					"FSiteMemberLastGetTime varchar(20)," +
					"FSiteMemberLastGetCount integer," +
					"FSiteMemberRelLastGetTime varchar(20)," +
					"FSiteMemberRelLastGetCount integer," +
					"FSiteMemberCollectLastGetTime varchar(20)," +
					"FSiteMemberCollectLastGetCount integer," +
					"FMediaLastGetTime varchar(20)," +
					"LastGetMediaSiteList varchar(20)," +
					"LastGetMediaSiteCount integer," +
					" FNickName  varchar(20)," +
					"FMediaNewestTime varchar(20)," +
					"IsLogin BOOLEAN DEFAULT 0," +
					"detaildata text," +
					"lockPassword varchar," +
					"IsUpdateAddressBook BOOLEAN DEFAULT 1" +
					");");
			
			// Each Tbuser_Site row is joined to its user by FUID and to its site by FScode. LEFT
			// JOIN keeps rows that have no matching user or site, with their columns then null.
			// The view exposes FSiteListLastGetTime as FLastGetTime and FSiteDirLastGetCount as
			// FSiteDirLastGetCoun.
			db.execSQL("CREATE VIEW IF NOT EXISTS TBSite AS SELECT user_Site.[FUID] AS FUID,"
					   + "user_Site.[FDataRightCode] AS FDataRightCode,"
					   + "user_Site.[FGroupRightCode] AS FGroupRightCode,"
					   + "user_Site.[FOldRightCode] AS FOldRightCode,"
					   + "user_Site.[FNewRightCode] AS FNewRightCode,"
					   + "user_Site.[FIsGroupUser] AS FIsGroupUser,"
					   + "user_Site.[FStickDate] AS FStickDate,"
					   + "user_Site.[FIsNeedRedown] AS FIsNeedRedown,"
					   + "user_Site.[type] AS type,"
					   + "user_Site.[FCount] AS FCount,"
					   + "user_Site.[FOrderType] AS FOrderType,"
					   + "user_Site.[FUpSCode] AS FUpSCode,"
					   + "user_Site.[FStatusCode] AS FStatusCode,"
					   + "user_Site.[FRecType] AS FRecType,"
					   + "user_Site.[FDirLastGetTime] AS FDirLastGetTime,"
					   + "user_Site.[FMemberLastGetTime] AS FMemberLastGetTime,"
					   + "user.[FSiteListLastGetTime] AS FLastGetTime,"
					   + "user.[FMediaLastGetTime] AS FMediaLastGetTime,"
					   + "user.[FMediaNewestTime] AS FMediaNewestTime,"
					   + "user.[FSiteDirLastGetTime] AS FSiteDirLastGetTime,"
					   + "user.[FSiteDirLastGetCount] AS FSiteDirLastGetCoun,"
					   + "user.[FSiteMemberLastGetTime] AS FSiteMemberLastGetTime,"
					   + "user.[FSiteMemberLastGetCount] AS FSiteMemberLastGetCount,"
					   + "user.[FSiteMemberRelLastGetTime] AS FSiteMemberRelLastGetTime,"
					   + "user.[FSiteMemberRelLastGetCount] AS FSiteMemberRelLastGetCount,"
					   + "user.[FSiteMemberCollectLastGetTime] AS FSiteMemberCollectLastGetTime,"
					   + "user.[FSiteMemberCollectLastGetCount] AS FSiteMemberCollectLastGetCount,"
					   + "user.[LastGetMediaSiteList] AS LastGetMediaSiteList,"
					   + "user.[LastGetMediaSiteCount] AS LastGetMediaSiteCount,"
					   + "user.[LastLoginDateTime] AS LastLoginDateTime,"
					   + "site.[FSCode] AS FSCode,"
					   + "site.[FCreator] AS FCreator,"
					   + "site.[FHasIntro] AS FHasIntro,"
					   + "site.[FHeadBigURL] AS FHeadBigURL,"
					   + "site.[FHeadURL] AS FHeadURL,"
					   + "site.[FLinkEmail] AS FLinkEmail,"
					   + "site.[FLinkPerson] AS FLinkPerson,"
					   + "site.[FLinkPhone] AS FLinkPhone,"
					   + "site.[FIsGroupSite] AS FIsGroupSite,"
					   + "site.[FIsRealAudit] AS FIsRealAudit,"
					   + "site.[FMemo] AS FMemo,"
					   + "site.[FName] AS FName,"
					   + "site.[FRegionName] AS FRegionName,"
					   + "site.[FSiteType] AS FSiteType,"
					   + "site.[FIsOpenRemark] AS FIsOpenRemark,"
					   + "site.[FIsVoiceUse] AS FIsVoiceUse,"
					   + "site.[FJoinNeedField] AS FJoinNeedField,"
					   + "site.[FRecommCode] AS FRecommCode,"
					   + "site.[FVerifyCode] AS FVerifyCode,"
					   + "site.[FMemberRelLastGetTime] AS FMemberRelLastGetTime,"
					   + "site.[mediaArticleUpdateNum] AS mediaArticleUpdateNum,"
					   + "site.[FMembCount] as FMembCount"
					   + " FROM  (SELECT * FROM Tbuser_Site) AS user_Site"
					   + " LEFT JOIN (SELECT * FROM Tbuser_VoIp) AS user "
					   + " ON user_Site.[FUID]=user.[FUID] "
					   + "LEFT JOIN (SELECT * FROM TBSiteBaseInfo) AS site "
					   + " ON user_Site.[FScode]=site.[FSCode];");
			// Unique on FSCode plus FSCID, so each site holds a given column id once.
			db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS FSCodeFSCID on TBMediaSiteColumn(FSCode,FSCID)");
			// Unique on FSCode, FSCID and FNID, so a notice is stored once per site column.
			db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS NoticeIndex on tbMediaNotice(FSCode,FSCID,FNID)");
		}

	}
}
