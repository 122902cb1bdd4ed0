/*
 * Creates, opens and defines the app's single SQLCipher database. getInstance lazily builds one
 * shared helper; its constructor loads the SQLCipher native libraries and makes sure the database
 * file exists. openDatabase asks that helper for a writable handle, which makes SQLiteOpenHelper
 * run onCreate on a fresh database or onUpgrade when the stored schema version is below the one
 * passed to super. onCreate runs the table, trigger, view and index statements in an order where
 * every trigger and the view come after the tables they use. The handle is kept in a static field
 * that closeDataBase closes, so openDatabase must run before closeDataBase.
 */
package com.android.KnowingLife.data.dbservice;

import android.content.Context;

import com.android.KnowingLife.util.entity.PropertiesUtil;
import com.android.KnowingLife.util.program.KLApplication;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Extends SQLCipher's SQLiteOpenHelper rather than the platform one, so every open call takes a
 * key string alongside the usual name and version.
 */
public class DBCreateHelper extends SQLiteOpenHelper {
	/**
	 * The writable handle last returned by openDatabase. It is static, so all callers share it and
	 * closeDataBase closes whichever handle was opened most recently.
	 */
	private static SQLiteDatabase database;
	/**
	 * Holds the single helper instance; it stays null until the first getInstance call succeeds.
	 */
	private static DBCreateHelper DBHelper = null;
	private static final String Region_PREFIX = "tel.db";

	public native String getDBPassword();
	static {
		// Runs once when the class is loaded, before any instance exists, so the native method
		// declared above can be bound to the "KnowingLife" library.
		System.loadLibrary("KnowingLife");
	}

	private DBCreateHelper(Context context) throws InvalidKeyException,
							InvalidKeySpecException, NoSuchPaddingException,
							IllegalBlockSizeException, BadPaddingException, IOException {
		// Passes the database file name read from the properties key "database_name", no cursor
		// factory, and schema version 4. When the file's stored version is lower than 4, the first
		// writable open runs onUpgrade.
		super(context, PropertiesUtil.getValueByKey("database_name"), null, 4);
		// SQLCipher's native code has to be loaded before any of its database calls, so this comes
		// before the file is opened below.
		SQLiteDatabase.loadLibs(context);
		// Resolves the same properties name to a path inside the app's private databases
		// directory, so this file is the one the helper later opens.
		File databaseFile = KLApplication.getInstance().getDatabasePath(
						PropertiesUtil.getValueByKey("database_name"));
		// Opens the file once here and closes it straight away. Neither branch keeps a handle; the
		// working handle comes from openDatabase.
		if (!databaseFile.exists()) {
			// On a fresh install the databases directory may not exist yet, and creating the file
			// needs its parent directory first.
			databaseFile.getParentFile().mkdirs();
			// Creates an empty database file with the same key string that openDatabase later
			// passes to getWritableDatabase. The file has no user version yet, so the first
			// writable open still runs onCreate.
			SQLiteDatabase.openOrCreateDatabase(databaseFile, "", null).close();
		} else {
			// For an existing file this opens it with the same key string and closes it again; if
			// the key does not match, the open fails here, inside the constructor.
			SQLiteDatabase.openDatabase(databaseFile.getPath(),
							"",
							null,
							16).close();
		}
	}

	/**
	 * Lazy singleton: the first call builds the helper from the application context, and later
	 * calls return the same object. The constructor's checked crypto and IO exceptions reach the
	 * caller through the broad throws clause.
	 */
	public static DBCreateHelper getInstance()
					throws Exception {
		if (DBHelper == null) {
			DBHelper = new DBCreateHelper(KLApplication.getInstance());
		}
		return DBHelper;
	}

	/**
	 * Returns a writable handle, creating the singleton first if needed; a failure in getInstance
	 * is only printed here. The first getWritableDatabase call on a new or older file is where
	 * onCreate or onUpgrade runs.
	 */
	protected SQLiteDatabase openDatabase() {
		if (DBHelper == null) {
			try {
				getInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Stores the handle in the shared static field so closeDataBase can close it later.
		database = DBHelper.getWritableDatabase("");
		return database;	
	}

  /**
   * Called by SQLiteOpenHelper inside its own transaction when the database has no schema version
   * yet. Every statement uses IF NOT EXISTS, so running it against a partly built schema skips the
   * objects that already exist instead of failing.
   */
  public void onCreate(SQLiteDatabase db) {
    // Site master table, one row per site code FSCode. Flag columns default to 0 except
    // FIsVoiceUse, which defaults to 1, so a row inserted without it reads back as voice enabled.
    String sSql1 = "create table IF NOT EXISTS TBSiteBaseInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT,FCreator varchar,FHasIntro integer default 0,FHeadBigURL varchar,FHeadURL varchar,FLinkEmail varchar,FLinkPerson varchar,FLinkPhone varchar,FIsGroupSite integer default 0,FIsRealAudit integer default 0,FMemo varchar,FName varchar,FRegionName varchar,FSCode varchar,FSiteType integer default 0,FIsOpenRemark integer default 0,FIsVoiceUse integer default 1,FJoinNeedField varchar,FVerifyCode integer,FRecommCode integer,FMemberRelLastGetTime varchar(20),mediaArticleUpdateNum integer default 0,FMembCount integer default 0);";
    String sSql2 = "CREATE TABLE IF NOT EXISTS TbSiteDir(_id INTEGER PRIMARY KEY,FSDID varchar,FUpSDID varchar,FIsDeleted integer default 0,FIsLeaf integer default 0,FIsOpenRemark integer default 0,FName varchar,FOrderNo integer,FRightCode integer,FUID integer REFERENCES Tbuser_VoIp(FUID) ON UPDATE CASCADE,FSCode varchar REFERENCES TBSite(FScode) ON UPDATE CASCADE);";
    // Links a user FUID to a site FScode and holds that user's per-site right codes and sync
    // times; the TBSite view joins it to its user and site rows.
    String sSql3 = "CREATE TABLE IF NOT EXISTS Tbuser_Site(_id INTEGER PRIMARY KEY,FScode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE,FUpSCode varchar,FStickDate varchar,FUID integer REFERENCES Tbuser_VoIp(FUID) ON UPDATE CASCADE,FCount integer default 0,FDirLastGetTime varchar(20),FMemberLastGetTime varchar(20),FIsNeedRedown integer default 0,FDataRightCode integer default 0,FOldRightCode integer default 0,FNewRightCode integer default 0,FGroupRightCode integer default 0,FStatusCode integer default 1,FRecType integer  default 0,FOrderType integer default 1,FIsGroupUser integer default 0,type integer DEFAULT 0);";
    // One row per logged-in account, keyed in practice by FUID. Its many LastGetTime and
    // LastGetCount columns are surfaced per site through the TBSite view.
    String sSql4 = "create table if not exists Tbuser_VoIp(id integer primary key AUTOINCREMENT, mobilePhone varchar(15),voIpAccount varchar(50),FUID integer,FRID varchar(20),sex varchar(15),FUnTaskCount integer,FName varchar(50),FUserName varchar(20),FHeadURL varchar,FHeadBigURL varchar,IsUpdate BOOLEAN DEFAULT 0,LastLoginDateTime varchar(20),LastLogoutDateTime varchar(20),FSiteListLastGetTime varchar(20),FSiteDirLastGetTime varchar(20),FSiteDirLastGetCount integer,FSiteMemberLastGetTime varchar(20),FSiteMemberLastGetCount integer,FSiteMemberRelLastGetTime varchar(20),FSiteMemberRelLastGetCount integer,FSiteMemberCollectLastGetTime varchar(20),FSiteMemberCollectLastGetCount integer,FMediaLastGetTime varchar(20),LastGetMediaSiteList varchar(20),LastGetMediaSiteCount integer, FNickName  varchar(20),FMediaNewestTime varchar(20),IsLogin BOOLEAN DEFAULT 0,detaildata text,lockPassword varchar,IsUpdateAddressBook BOOLEAN DEFAULT 1);";
    String sSql5 = "create table IF NOT EXISTS TBSiteCustomeParam( _id INTEGER PRIMARY KEY,FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE, FType1ByName varchar,FType2ByName varchar,FDeptByName varchar, FMembByName varchar);";
    String sSql6 = "create table IF NOT EXISTS TbSiteMembNameOrder(_id INTEGER PRIMARY KEY,FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE,FByIndex integer,FByName varchar,FFieldCode integer,FIsShowList integer,FIsSearch integer,FIsShowWin integer);"; 
    // Member rows within a site directory. The unique index built from sSql45 rejects a second row
    // with the same FSMID, FUID, FSCode and FSDID.
    String sSql7 = "CREATE TABLE IF NOT EXISTS TbMemberDetail( _id INTEGER PRIMARY KEY,"
					  + "FAddress varchar,FAverCons integer,FAverScore integer,FBlookType varchar,FCarNumber varchar,"
					  + "FCName varchar,FEmail varchar,FFavorite varchar,FHeadBackURL varchar,"
					  + "FHeadBigURL varchar,FHeadURL varchar,FIsDeleted integer,FIsOpenRemark integer,FIsRemark integer,"
					  + "FIsCollect integer,FIsShowIntro integer,FIsShowUrl integer,"
					  + "FJob varchar,FMemo varchar,FMicroUrl varchar,"
					  + "FMSN varchar,FName varchar,FNID integer,FOrderNo integer,FPhoneRightCode integer,"
					  + "FPosXY varchar,FQQ varchar,FRightCode integer,"
					  + "FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE,"
					  + "FUID integer REFERENCES user_VoIp(FUID) ON UPDATE CASCADE,FSDID varchar,FSex varchar,"
					  + "FPinYin varchar,FFirstPY varchar,FJobFirstPY varchar,FSMID varchar);";
    // Phone numbers of a member, matched to TbMemberDetail by FSMID and to the owning user by
    // FBindUID; the delete and update triggers below keep both links in step.
    String sSql8 = "CREATE TABLE IF NOT EXISTS TbMemberPhoneNumbers(_id INTEGER PRIMARY KEY,FSMID varchar REFERENCES TbMemberDetail(FSMID) ON UPDATE CASCADE,FFieldCode INTEGER,FPhoneCode VARCHAR,FRegionName VARCHAR,"
					  + "FBindUID integer REFERENCES Tbuser_VoIp(FUID) ON UPDATE CASCADE,FLastUpdateTime varchar(20),FCreateTime VARCHAR(20));";
    String sSql9 = "CREATE TABLE IF NOT EXISTS TbMemberRelative(_id INTEGER PRIMARY KEY,"
					  + "FUID integer REFERENCES user_VoIp(FUID) ON UPDATE CASCADE,FIsDeleted integer,FMainSMID VARCHAR,"
					  + "FMemo VARCHAR,FName VARCHAR,FOrderNo INTEGER,FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE,"
					  + "FSlaveHeadURL VARCHAR,FSlaveSMID VARCHAR); ";
  
    // Same columns as TbSiteMembNameOrder, but used for the collected-member list.
    String sSql10 = "create table IF NOT EXISTS TbSiteMembCollectNameOrder(_id INTEGER PRIMARY KEY,FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE,FByIndex integer,FByName varchar,FFieldCode integer,FIsShowList integer,FIsSearch integer,FIsShowWin integer);"; 
    // Mirrors TbMemberDetail for collected members, but has no FFirstPY or FJobFirstPY columns, so
    // queries shared with the detail table must not select those two.
    String sSql11 = "CREATE TABLE IF NOT EXISTS TbMemberCollectDetail( _id INTEGER PRIMARY KEY,"
					  + "FAddress varchar,FAverCons integer,FAverScore integer,FBlookType varchar,FCarNumber varchar,"
					  + "FCName varchar,FEmail varchar,FFavorite varchar,FHeadBackURL varchar,"
					  + "FHeadBigURL varchar,FHeadURL varchar,FIsDeleted integer,FIsOpenRemark integer,FIsRemark integer,"
					  + "FIsCollect integer,FIsShowIntro integer,FIsShowUrl integer,"
					  + "FJob varchar,FMemo varchar,FMicroUrl varchar,"
					  + "FMSN varchar,FName varchar,FNID integer,FOrderNo integer,FPhoneRightCode integer,"
					  + "FPosXY varchar,FQQ varchar,FRightCode integer,"
					  + "FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE,"
					  + "FUID integer REFERENCES user_VoIp(FUID) ON UPDATE CASCADE,FSDID varchar,FSex varchar,"
					  + "FPinYin varchar,FSMID varchar);";
    // Same layout as TbMemberPhoneNumbers, for collected members' phones.
    String sSql12 = "CREATE TABLE IF NOT EXISTS TbMemberCollectPhoneNumbers(_id INTEGER PRIMARY KEY,FSMID varchar REFERENCES TbMemberDetail(FSMID) ON UPDATE CASCADE,FFieldCode INTEGER,FPhoneCode VARCHAR,FRegionName VARCHAR,"
					  + "FBindUID integer REFERENCES Tbuser_VoIp(FUID) ON UPDATE CASCADE,FLastUpdateTime varchar(20),FCreateTime VARCHAR(20));";
    String sSql13 = "create table IF NOT EXISTS TBMediaSiteColumn(_id INTEGER PRIMARY KEY,FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE,FIsOpenMobi INTEGER,FName VARCHAR,FOrderNo INTEGER,FSCID VARCHAR,FType integer);"; 
    // Inserts must supply SESSIONID, MSG_TYPE and IM_STATE because they are NOT NULL with no
    // default; ISREAD falls back to 0 when omitted.
    String sSql14 = "CREATE TABLE IF NOT EXISTS TBIMMessage (_id INTEGER PRIMARY KEY," 
                  + "IM_MESSAGE_ID TEXT,"
                  + "SESSIONID TEXT NOT NULL, " 
                  + "MSG_TYPE  INTEGER NOT NULL, " 
                  + "SENDER TEXT ," 
                  + "ISREAD  INTEGER NOT NULL DEFAULT 0, "
                  + "IM_STATE  INTEGER NOT NULL, " 
                  + "CREATEDATE TEXT , " 
                  + "CURDATE TEXT , " 
                  + "USERDATA TEXT , " 
                  + "MSGCONTENT TEXT , " 
                  + "FILEURL TEXT , " 
                  + "FILEPATH TEXT , " 
                  + "FILEEXT TEXT , " 
                  + "PHONE_NUMBER TEXT , " 
                  + "IM_NAME TEXT , " 
                  + "DURATION INTEGER"
                  + ");";

    // ID is AUTOINCREMENT, so ids of deleted notices are never handed out again.
    String sSql15 = "CREATE TABLE IF NOT EXISTS TBIMGroupNotice ("
                + "ID INTEGER PRIMARY KEY AUTOINCREMENT, " 
                + "VERIFY_MSG TEXT , " 
                + "STATE INTEGER , " 
                + "MSGTYPE INTEGER , " 
                + "GROUPID TEXT , " 
                + "CURDATE TEXT , " 
                + "WHO TEXT , "
                + "ISREAD INTEGER"
                + ");";

	// GROUPID is the text primary key, so each group id can have only one row here.
	String sSql16 = "CREATE TABLE IF NOT EXISTS TBIMGroupInfo("
					+ "GROUPID  TEXT PRIMARY KEY ,"
					+ "NAME TEXT, "
					+ "CREATE_DATE TEXT,"
					+ "DECLARED  TEXT,"
					+ "OWNER TEXT,"
					+ "COUNT INTEGER,"
					+ "PERMISSION INTEGER,"
					+ "TYPE INTEGER"
					+ ");";
    String sSql17 = "CREATE TABLE IF NOT EXISTS TbRecSMID(_id INTEGER PRIMARY KEY,FScode varchar , FSMID varchar);";


    // Deleting a directory row also deletes the members with the same FSDID, FUID and FSCode.
    // Those member deletes in turn fire the member delete trigger below, so their phone numbers go
    // too.
    String sSql18 = "CREATE TRIGGER IF NOT EXISTS TRMemberDetail_Delete"
					  + "BEFORE DELETE "
					  + "ON TbSiteDir FOR EACH ROW "
					  + "BEGIN "
					  + "DELETE FROM TbMemberDetail WHERE FSDID=OLD.FSDID AND "
					  + "FUID=OLD.FUID AND FSCode=OLD.FSCode; END;";
    // Deleting a member removes only the phone rows whose FSMID matches and whose FBindUID equals
    // that member's FUID; rows bound to other users stay.
    String sSql19 = "CREATE TRIGGER IF NOT EXISTS TRMemberPhoneNumber_Delete"
					  + "BEFORE DELETE "
					  + "ON  TbMemberDetail FOR EACH ROW "
					  + "BEGIN "
					  + "DELETE FROM TbMemberPhoneNumbers WHERE FSMID=OLD.FSMID AND FBindUID=OLD.FUID; END;";
    // Same rule as the member case, applied to collected members and their phone rows.
    String sSql20 = "CREATE TRIGGER IF NOT EXISTS TRMemberCollectPhoneNumber_Delete"
					  + "BEFORE DELETE "
					  + "ON  TbMemberCollectDetail FOR EACH ROW "
					  + "BEGIN "
					  + "DELETE FROM TbMemberCollectPhoneNumbers WHERE FSMID=OLD.FSMID AND FBindUID=OLD.FUID; END;";
    // Deleting a site row clears its display-field order rows. The next trigger also fires on the
    // same delete and clears its relatives.
    String sSql21 = "CREATE TRIGGER IF NOT EXISTS TRMembOrder_Delete"
					  + "BEFORE DELETE "
					  + "ON TBSiteBaseInfo FOR EACH ROW "
					  + "BEGIN "
					  + "DELETE FROM TbSiteMembNameOrder WHERE FSCode=OLD.FSCode; "
					  + "END;";
    String sSql22 = "CREATE TRIGGER IF NOT EXISTS TRMemberRelative_Delete"
					  + "BEFORE DELETE "
					  + "ON TBSiteBaseInfo FOR EACH ROW "
					  + "BEGIN DELETE FROM TbMemberRelative WHERE FSCode=OLD.FSCode; END;";
    // Fires after any update of a TbSiteDir row, whichever column changed. For example, renaming
    // FSDID d1 to d2 moves every member with d1 and the same FUID and FSCode to d2; if FSDID is
    // unchanged, the update writes the same value back.
    String sSql23 = "CREATE TRIGGER IF NOT EXISTS TRMemberDetail_Update "
					  + "AFTER UPDATE "
					  + "ON TbSiteDir FOR EACH ROW "
					  + "BEGIN UPDATE TbMemberDetail SET FSDID=NEW.FSDID WHERE FSDID=OLD.FSDID AND "
					  + "FUID=OLD.FUID AND FSCode=OLD.FSCode; END;";
    // Carries an FSMID change over to phone rows bound to the member's old FUID.
    String sSql24 = "CREATE TRIGGER IF NOT EXISTS TRMemberPhoneNumber_Update "
					  + "AFTER UPDATE "
					  + "ON TbMemberDetail FOR EACH ROW "
					  + "BEGIN "
					  + "UPDATE TbMemberPhoneNumbers SET FSMID=NEW.FSMID "
					  + "WHERE FSMID=OLD.FSMID AND FBindUID=OLD.FUID; END;";
    // Unlike the member trigger above, this one matches on FSMID alone, so a change reaches
    // collected phone rows bound to any FBindUID.
    String sSql25 = "CREATE TRIGGER IF NOT EXISTS TRMemberCollectPhoneNumber_Update "
					  + "AFTER UPDATE "
					  + "ON TbMemberCollectDetail FOR EACH ROW "
					  + "BEGIN "
					  + "UPDATE TbMemberCollectPhoneNumbers SET FSMID=NEW.FSMID "
					  + "WHERE FSMID=OLD.FSMID; END;";
    // Carries an FSCode change on a site row over to its display-field order rows; the next
    // trigger does the same for TbMemberRelative.
    String sSql26 = "CREATE TRIGGER IF NOT EXISTS TRMembOrder_Update "
					  + "AFTER UPDATE "
					  + "ON TBSiteBaseInfo FOR EACH ROW "
					  + "BEGIN "
					  + "UPDATE TbSiteMembNameOrder SET FSCode=NEW.FSCode "
					  + "WHERE FSCode=OLD.FSCode; "
					  + "END;";
    String sSql27 = "CREATE TRIGGER IF NOT EXISTS TRMemberRelative_Update "
					  + "AFTER UPDATE "
					  + "ON TBSiteBaseInfo FOR EACH ROW "
					  + "BEGIN "
					  + "UPDATE TbMemberRelative SET FSCode=NEW.FSCode WHERE FSCode=OLD.FSCode; END;";


   
    // Notice rows used for ads and headlines. The layout is close to tbMediaNotice but has ad-only
    // columns and no unique index.
    String sSql28 = "CREATE TABLE IF NOT EXISTS tbMediaNoticeAd("
			  + " _id INTEGER PRIMARY KEY,"
			  + "FColType INTEGER,"
			  + "FNID varchar,"
			  + "FShowType INTEGER,"
			  + "FTitle varchar,"
			  + "FPartCount INTEGER,"
			  + "FPubTime varchar,"
			  + "FRemarkCount INTEGER,"
			  + "FTitleImgUrl varchar,"
			  + "FAdType INTEGER,"
			  + "FBodyType INTEGER,"
			  + "FLastRemarkTime varchar,"
			  + "FOutUrl varchar,"
			  + "isHeadLine INTEGER,"
			  + "FSCID varchar,"
			  + "FSCode varchar"
			  + ");";
    
    
    // This column list must stay identical to createTableForMedia, because onUpgrade rebuilds the
    // table from that copy instead of this one.
    String sSql29 = "CREATE TABLE IF NOT EXISTS tbMediaNotice("
    		  + " _id INTEGER PRIMARY KEY,"
    		  + "FColType INTEGER,"
    		  + "FNID varchar,"
    		  + "FShowType INTEGER,"
    		  + "FTitle varchar,"
    		  + "FPartCount INTEGER,"
    		  + "FPubTime varchar,"
    		  + "FRemarkCount INTEGER,"
    		  + "FTitleImgUrl varchar,"
    		  + "FBodyType INTEGER,"
    		  + "FContentHasImage INTEGER,"
    		  + "FContentHasVideo INTEGER,"
    		  + "FLastRemarkTime varchar,"
    		  + "isTopLine INTEGER,"
    		  + "FSCID varchar,"
    		  + "FSCode varchar,"
    		  + "FNoticeType INTEGER,"
    		  + "FSpecialTitle varchar"
    		  + ");";
    
    String sSql30 = "create table if not exists tbAreaPartTable("
		  + "_id INTEGER PRIMARY KEY,"
		  + "FFullName varchar,"
		  + "FGradeCode integer, "
		  + "FName varchar,"
		  + "FOrderNo integer,"
		  + "FRID varchar UNIQUE," // REPLACE INTO tbAreaPartTable 按 FRID 替换
		  + "FUpRID varchar"
		  + ");";
		  
// Organisations a user belongs to; FIsDefault marks the user's default one.
String sSql32 = "create table if not exists tbUserOrgan(_id INTEGER INTEGER PRIMARY KEY,FIsDefault integer,FName varchar,FUOID varchar,FUID integer REFERENCES user_voip(Fuid) ON UPDATE CASCADE);";

String sSql31 = "create table if not exists tbUserMessage(_id integer primary key ,"
								+"FID varchar,"
								+"FContent varchar,"
								+"FSender varchar,"
								+"FSendTime varchar,"
								+"FTitle varchar,"
								+"FType integer,"
								+"FUID integer);";

    
    // Media-site version of Tbuser_Site: it links a user to a media site with its order and right
    // code.
    String sSql33 = "CREATE TABLE IF NOT EXISTS Tbuser_Media_Site (_id INTEGER PRIMARY KEY,"
			  + "FScode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE,"
			  + "FUpSCode varchar,"
			  + "FStickDate varchar,FUID integer REFERENCES Tbuser_VoIp(FUID) ON UPDATE CASCADE,"
			  + "FCount integer default 0,FDataRightCode integer default 0,FOrderType integer default 1,FIsGroupUser integer default 0,type integer DEFAULT 0);";

    String sSql34 = "create table IF NOT EXISTS TBMediaSiteBaseInfo(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
	  +"FHeadURL varchar,"
	  +"FMemo varchar,"
	  +"FName varchar,"
	  +"FUID integer,"
	  +"FRegionName varchar,"
	  +"FSCode varchar,"
	  +"FOrderType integer default 1,"
	  +"FSiteType integer default 0,"
	  + "mediaNoticeLastGetTime varchar,"
	  + "mediaArticleUpdateNum integer default 0);";
    
    
    
    // Starts from Tbuser_Site and LEFT JOINs the user and the site, so every membership row
    // appears even when its user or site row is missing. For example, a membership with FScode A
    // and no TBSiteBaseInfo row gives NULL for FName and also for FSCode, since FSCode is taken
    // from the site side. FSiteListLastGetTime appears under the name FLastGetTime.
    String sSql35 = "CREATE VIEW IF NOT EXISTS TBSite AS SELECT "
			+ "user_Site.[FUID] AS FUID,user_Site.[FDataRightCode] AS FDataRightCode,user_Site.[FGroupRightCode] AS FGroupRightCode,"
			+ "user_Site.[FOldRightCode] AS FOldRightCode,user_Site.[FNewRightCode] AS FNewRightCode,user_Site.[FIsGroupUser] AS FIsGroupUser,"
			+ "user_Site.[FStickDate] AS FStickDate,user_Site.[FIsNeedRedown] AS FIsNeedRedown,user_Site.[type] AS type,"
			+ "user_Site.[FCount] AS FCount,user_Site.[FOrderType] AS FOrderType,user_Site.[FUpSCode] AS FUpSCode,"
			+ "user_Site.[FStatusCode] AS FStatusCode,user_Site.[FRecType] AS FRecType,user_Site.[FDirLastGetTime] AS FDirLastGetTime,"
			+ "user_Site.[FMemberLastGetTime] AS FMemberLastGetTime,user.[FSiteListLastGetTime] AS FLastGetTime,user.[FMediaLastGetTime] AS FMediaLastGetTime,"
			+ "user.[FMediaNewestTime] AS FMediaNewestTime,user.[FSiteDirLastGetTime] AS FSiteDirLastGetTime,user.[FSiteDirLastGetCount] AS FSiteDirLastGetCoun,"
			+ "user.[FSiteMemberLastGetTime] AS FSiteMemberLastGetTime,user.[FSiteMemberLastGetCount] AS FSiteMemberLastGetCount,"
			+ "user.[FSiteMemberRelLastGetTime] AS FSiteMemberRelLastGetTime,user.[FSiteMemberRelLastGetCount] AS FSiteMemberRelLastGetCount,"
			+ "user.[FSiteMemberCollectLastGetTime] AS FSiteMemberCollectLastGetTime,user.[FSiteMemberCollectLastGetCount] AS FSiteMemberCollectLastGetCount,"
			+ "user.[LastGetMediaSiteList] AS LastGetMediaSiteList,user.[LastGetMediaSiteCount] AS LastGetMediaSiteCount,"
			+ "user.[LastLoginDateTime] AS LastLoginDateTime,site.[FSCode] AS FSCode,site.[FCreator] AS FCreator,"
			+ "site.[FHasIntro] AS FHasIntro,site.[FHeadBigURL] AS FHeadBigURL,site.[FHeadURL] AS FHeadURL,"
			+ "site.[FLinkEmail] AS FLinkEmail,site.[FLinkPerson] AS FLinkPerson,site.[FLinkPhone] AS FLinkPhone,"
			+ "site.[FIsGroupSite] AS FIsGroupSite,site.[FIsRealAudit] AS FIsRealAudit,site.[FMemo] AS FMemo,"
			+ "site.[FName] AS FName,site.[FRegionName] AS FRegionName,site.[FSiteType] AS FSiteType,"
			+ "site.[FIsOpenRemark] AS FIsOpenRemark,site.[FIsVoiceUse] AS FIsVoiceUse,site.[FJoinNeedField] AS FJoinNeedField,"
			+ "site.[FRecommCode] AS FRecommCode,site.[FVerifyCode] AS FVerifyCode,site.[FMemberRelLastGetTime] AS FMemberRelLastGetTime,"
			+ "site.[mediaArticleUpdateNum] AS mediaArticleUpdateNum,site.[FMembCount] as FMembCount FROM "
			+ " (SELECT * FROM Tbuser_Site) AS user_Site LEFT JOIN (SELECT * FROM Tbuser_VoIp) AS user "
			+ " ON user_Site.[FUID]=user.[FUID] LEFT JOIN (SELECT * FROM TBSiteBaseInfo) AS site "
			+ " ON user_Site.[FScode]=site.[FSCode];";
	  
	  
	 // Business categories per user, keyed by dictionary id FDDID.
	 String sSql36 = "create table if not exists tbBusiness(_id integer primary key,"
			 + "FDDID varchar,"
			 + "FName varchar,"
			 + "FOrderNo integer, "
			 + "FUID integer REFERENCES user_VoIp(FUID) ON UPDATE CASCADE,FTypeCode integer)";
	 
	 
	 String sSq137 = "create table if not exists tbImageUrl(_id integer primary key,FExpTime varchar,FImgUrl varchar,FNID varchar,FOutUrl varchar);";
	 String sSq138 = "create table if not exists tbUserTag(_id integer primary key,"
	 		+ "FDDID varchar,FName varchar,FUID integer)";

	 String sSql39 = "create table if not exists tbNumberFilter(_id integer primary key, FUID integer, number varchar);";
		
	 // A declared type of Long gives the column NUMERIC affinity under SQLite's type rules, so
	 // text holding a number is stored as a number.
	 String sSql40 = "create table IF NOT EXISTS SmsCallBack(_id INTEGER PRIMARY KEY,FPhoneNumber varchar,FNewTime Long)";
	// Call and message history in one table, where msgOrCallType separates the two. The unique
	// call_log index on (number, voip) keeps one row per counterpart.
	String sSql41 = "CREATE TABLE IF NOT EXISTS tbCallLog(_id INTEGER PRIMARY KEY,name varchar,voip varchar,"
					+ "number varchar,job varchar,cName varchar,duration integer,date varchar,callType integer,"
					+ "region varchar,imageURL varchar,siteMemberId varchar,contectId varchar,numberType integer default 0,"
					+ "isCallCollect integer,siteCode varchar,isCollect integer,FUID integer, isAdd integer,unRead int "
					+",msgContent varchar,SESSIONID varchar,msgOrCallType integer,default1 varchar,default2 integer);";
	
	String sSql42 = "create table if not exists TbStModuleExt(id integer primary key AUTOINCREMENT,FCMID varchar,FUpCMID varchar,"
			+ "FName varchar(10),FSummer varchar(20),FType integer,FGroupTag integer,FEnabled integer,FUID integer REFERENCES "
			+ "Tbuser_VoIp(FUID) ON UPDATE CASCADE,FOrder integer);";
	String sSql43 = "create table if not exists TbRecommend(id integer primary key AUTOINCREMENT,FRID varchar,FScode varchar(10), "
			+ "FLogoUrl varchar(150),FIsDeleted integer,FUID integer,FOrder integer);";
	
	// Generic dictionary tree in which FUpDDID points to a parent FDDID.
	String sSql44 = "create table if not exists tbDataDict(_id integer primary key,FDDID varchar,FName varchar,FOrderNo integer, FUpDDID varchar )";
	//为了避免重复添加
	String sSql45 = "CREATE UNIQUE INDEX IF NOT EXISTS member_FSMID on TbMemberDetail(FSMID,FUID,FSCode,FSDID)";
	// Stops the same phone code from being stored twice for one member, user and field.
	String sSql46 = "CREATE UNIQUE INDEX IF NOT EXISTS FSMID on TbMemberPhoneNumbers(FPhoneCode,FSMID,FBindUID,FFieldCode)";
	// SQLite treats NULLs as distinct in unique indexes, so two rows with number 123 and a NULL
	// voip do not conflict, while two rows with number 123 and voip v1 do.
	String sSql47 = "CREATE UNIQUE INDEX IF NOT EXISTS call_log on tbCallLog(number,voip)";
	String sSql48 = "CREATE UNIQUE INDEX IF NOT EXISTS SITEDIRINDEX on TbSiteDir(FSDID,FSCode,FUID)";
	String sSql49 = "CREATE UNIQUE INDEX IF NOT EXISTS FSCodeFSCID on TBMediaSiteColumn(FSCode,FSCID)";
	String sSql50 = "CREATE UNIQUE INDEX IF NOT EXISTS NoticeIndex on tbMediaNotice(FSCode,FSCID,FNID)";

      // 单位表
      db.execSQL(sSql1);
      db.execSQL(sSql2);
      db.execSQL(sSql3);
      db.execSQL(sSql4);
      db.execSQL(sSql5);
      db.execSQL(sSql6);

      db.execSQL(sSql7);
      db.execSQL(sSql8);
      db.execSQL(sSql9);
      db.execSQL(sSql10);
      db.execSQL(sSql11);
      db.execSQL(sSql12);
      db.execSQL(sSql13);

      db.execSQL(sSql14);
      db.execSQL(sSql15);
      db.execSQL(sSql16);
      db.execSQL(sSql17);

      // The triggers are created only after all the tables they fire on exist, because CREATE
      // TRIGGER fails on a missing table.
      db.execSQL(sSql18);
      db.execSQL(sSql19);
      db.execSQL(sSql20);
      db.execSQL(sSql21);
      db.execSQL(sSql22);
      db.execSQL(sSql23);
      db.execSQL(sSql24);
      db.execSQL(sSql25);
      db.execSQL(sSql26);
      db.execSQL(sSql27);
      
      db.execSQL(sSql28);

      db.execSQL(sSql29);
      db.execSQL(sSql30);

      // Neither of these two tables refers to the other, so their order does not matter.
      db.execSQL(sSql32);
      db.execSQL(sSql31);

      db.execSQL(sSql33);
      db.execSQL(sSql34);
      
      // Created after Tbuser_Site, Tbuser_VoIp and TBSiteBaseInfo, the three sources of the view.
      db.execSQL(sSql35);
      
      db.execSQL(sSql36);
      
      db.execSQL(sSq137);
      db.execSQL(sSq138);
      
      db.execSQL(sSql39);
      
      db.execSQL(sSql40);
      db.execSQL(sSql41);
      
      db.execSQL(sSql42);
      db.execSQL(sSql43);
      
      db.execSQL(sSql44);
      
      // Indexes are built last, on tables that are still empty here, so none of the unique
      // constraints can fail on existing duplicates.
      db.execSQL(sSql45);
      db.execSQL(sSql46);
      db.execSQL(sSql47);
      db.execSQL(sSql48);
      db.execSQL(sSql49);
      db.execSQL(sSql50);
    }

  /**
   * Closes the handle stored by the most recent openDatabase call; it needs openDatabase to have
   * run first.
   */
  public void closeDataBase() {
    database.close();
  }

  /**
   * Called by SQLiteOpenHelper when the stored version is below the version passed to super. It
   * rebuilds only tbMediaNotice and adds one column; other tables keep their data.
   */
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    if(oldVersion < newVersion)
    {
    	// Runs before the schema changes, so the shared preferences are cleared even if a later
    	// statement throws.
    	KLApplication.clearSharedPreferences();
    	// Dropping the table also drops NoticeIndex, so both are recreated below.
    	String sql = "DROP Table tbMediaNotice";
    	// There is no IF EXISTS here, so a database without tbMediaNotice makes this throw and the
    	// steps below never run. All cached notice rows are lost.
    	db.execSQL(sql);
    	// Recreates the table with the current column list before its index is rebuilt on the next
    	// line.
    	createTableForMedia(db);
    	db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS NoticeIndex on tbMediaNotice(FSCode,FSCID,FNID)");
    	try
		  {
    	  // ALTER TABLE ADD fails when the column already exists, as it does in a
    	  // TBMediaSiteBaseInfo built by onCreate. The catch keeps that failure from ending the
    	  // upgrade.
    	  addNewColumn(db);
		  }
		  catch (Exception e)
		  {
			  e.printStackTrace();
		  }
    }
  }
  /**
   * Adds FOrderType to TBMediaSiteBaseInfo; rows that already exist get the DEFAULT value given in
   * this statement.
   */
  private void addNewColumn(SQLiteDatabase db){
	  String addColumn = "ALTER TABLE TBMediaSiteBaseInfo ADD FOrderType integer default 0";
	  db.execSQL(addColumn);
  }
  /**
   * Holds its own copy of the tbMediaNotice definition for onUpgrade; IF NOT EXISTS makes it a
   * no-op when the table is still there.
   */
  private void createTableForMedia(SQLiteDatabase db){
	  String sql = "CREATE TABLE IF NOT EXISTS tbMediaNotice("
	    		  + " _id INTEGER PRIMARY KEY,"
	    		  + "FColType INTEGER,"
	    		  + "FNID varchar,"
	    		  + "FShowType INTEGER,"
	    		  + "FTitle varchar,"
	    		  + "FPartCount INTEGER,"
	    		  + "FPubTime varchar,"
	    		  + "FRemarkCount INTEGER,"
	    		  + "FTitleImgUrl varchar,"
	    		  + "FBodyType INTEGER,"
	    		  + "FContentHasImage INTEGER,"
	    		  + "FContentHasVideo INTEGER,"
	    		  + "FLastRemarkTime varchar,"
	    		  + "isTopLine INTEGER,"
	    		  + "FSCID varchar,"
	    		  + "FSCode varchar,"
	    		  + "FNoticeType INTEGER,"
	    		  + "FSpecialTitle varchar"
	    		  + ");";
	  db.execSQL(sql);
  }
}
