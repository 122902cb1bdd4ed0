/*
 * Builds the local SQLite database "temp.db" through Android's SQLiteOpenHelper, whose onCreate
 * defines the whole schema in one pass: tables for site and media-site data, directories, members
 * and their phone numbers, collected members, relatives, news articles, IM messages, group
 * notices, regions, organisations, messages, business entries, images and tags. It also adds
 * triggers whose bodies delete or rewrite child rows keyed by FSCode, FSDID or FSMID when a parent
 * row changes, and a TBSite view that left-joins Tbuser_Site to Tbuser_VoIp and TBSiteBaseInfo.
 * Each statement uses IF NOT EXISTS, and onUpgrade leaves existing files untouched.
 */
package com.android.KnowingLife.data.dbservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 临时存放数据库
 *
 */
public class DBTempHelper extends SQLiteOpenHelper {

	/**
	 * File name handed to SQLiteOpenHelper, which opens or creates it in the app's private
	 * database directory; every helper built by the constructor below therefore points at this
	 * same file, so separate instances read and write the same tables rather than separate copies.
	 */
	public static final String DATABASE_NAME = "temp.db";
	/**
	 * Schema version recorded inside the database file and compared by SQLiteOpenHelper on open:
	 * when the file is new, onCreate runs and the stored version becomes 1; when the stored
	 * version equals this value, neither callback runs. Raising it to 2 makes an existing install
	 * call onUpgrade(db, 1, 2) instead of onCreate, so with the empty onUpgrade below, tables or
	 * columns added to onCreate reach only fresh installs unless onUpgrade also creates them.
	 * Lowering it below the stored value triggers onDowngrade, whose default implementation
	 * throws.
	 */
	public static final int DATABASE_VERSON = 1; // 版本号

	/**
	 * Only records the arguments; no file is opened or created here. The database is opened lazily
	 * on the first getWritableDatabase or getReadableDatabase call on this helper, and only at
	 * that point does onCreate run if temp.db does not yet exist, so building the helper is cheap
	 * and may happen before any table is needed.
	 */
	public DBTempHelper(Context context) {
		// The null factory argument makes the framework use its default cursor factory, so queries
		// return ordinary SQLiteCursor objects; the name and version come from the two constants
		// above.
		super(context, DATABASE_NAME, null, DATABASE_VERSON);
	}
	/**
	 * 初始化数据库，建表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建社区基本信息表
		db.execSQL("create table IF NOT EXISTS TBSiteBaseInfo(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "FCreator varchar," + "FHasIntro integer default 0," + "FHeadBigURL varchar," + "FHeadURL varchar,"
				+ "FLinkEmail varchar," + "FLinkPerson varchar," + "FLinkPhone varchar,"
				+ "FIsGroupSite integer default 0," + "FIsRealAudit integer default 0," + "FMemo varchar,"
				+ "FName varchar," + "FRegionName varchar," + "FSCode varchar,"
				+ "FSiteType integer default 0," + "FIsOpenRemark integer default 0," + "FIsVoiceUse integer default 1,"
				+ "FJoinNeedField varchar," + "FVerifyCode integer," + "FRecommCode integer,"
				+ "FMemberRelLastGetTime varchar(20)," + "mediaArticleUpdateNum integer default 0," + "FMembCount integer default 0" + ");");

		// 创建群空间目录表
		db.execSQL("CREATE TABLE IF NOT EXISTS TbSiteDir("
				+ "_id INTEGER PRIMARY KEY," + "FSDID varchar," + "FUpSDID varchar,"
				+ "FIsDeleted integer default 0," + "FIsLeaf integer default 0," + "FIsOpenRemark integer default 0,"
				+ "FName varchar," + "FOrderNo integer," + "FRightCode integer,"
				+ "FUID integer REFERENCES Tbuser_VoIp(FUID) ON UPDATE CASCADE," + "FSCode varchar REFERENCES TBSite(FScode) ON UPDATE CASCADE"
				+ ");");

		// 创建用户、社区中间表
		db.execSQL("CREATE TABLE IF NOT EXISTS Tbuser_Site(" + "_id INTEGER PRIMARY KEY,"
				+ "FScode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE," + "FUpSCode varchar,"
				+ "FStickDate varchar," + "FUID integer REFERENCES Tbuser_VoIp(FUID) ON UPDATE CASCADE,"
				+ "FCount integer default 0,"
				+ "FDirLastGetTime varchar(20)," + "FMemberLastGetTime varchar(20)," 
				+ "FIsNeedRedown integer default 0,"
				+ "FDataRightCode integer default 0,"
				+ "FOldRightCode integer default 0,"
				+ "FNewRightCode integer default 0,"
				+ "FGroupRightCode integer default 0," + "FStatusCode integer default 1,"
				+ "FRecType integer  default 0," + "FOrderType integer default 1," + "FIsGroupUser integer default 0," + "type integer DEFAULT 0);");

		// 个人信息表
		db.execSQL("create table if not exists Tbuser_VoIp(" + "id integer primary key AUTOINCREMENT, " + "mobilePhone varchar(15),"
				+ "voIpAccount varchar(50)," + "FUID integer," + "FRID varchar(20)," + "sex varchar(15)," + "FUnTaskCount integer," +
				// 未处理任务数
				"FName varchar(50)," + "FUserName varchar(20)," + "FHeadURL varchar," + "FHeadBigURL varchar,"
				+ "IsUpdate" + " BOOLEAN DEFAULT 0," + "LastLoginDateTime" + " varchar(20),"
				+ "LastLogoutDateTime" + " varchar(20)," + "FSiteListLastGetTime"
				+ " varchar(20)," + "FSiteDirLastGetTime" + " varchar(20)," + "FSiteDirLastGetCount"
				+ " integer," + "FSiteMemberLastGetTime" + " varchar(20)," + "FSiteMemberLastGetCount"
				+ " integer," + "FSiteMemberRelLastGetTime" + " varchar(20),"
				+ "FSiteMemberRelLastGetCount" + " integer," + "FSiteMemberCollectLastGetTime"
				+ " varchar(20)," + "FSiteMemberCollectLastGetCount" + " integer,"
				+ "FMediaLastGetTime" + " varchar(20),"
				+ "LastGetMediaSiteList" + " varchar(20)," + "LastGetMediaSiteCount"
				+ " integer, " + "FNickName" + "  varchar(20)," + "FMediaNewestTime"
				+ " varchar(20)," + "IsLogin" + " BOOLEAN DEFAULT 0,"
				+ "detaildata" + " text," + "lockPassword" + " varchar,"
				+ "IsUpdateAddressBook" + " BOOLEAN DEFAULT 1" + ");");

		//社区自定义参数名表
		db.execSQL("create table IF NOT EXISTS TBSiteCustomeParam("
				+ " _id INTEGER PRIMARY KEY,"
				+ "FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE, "
				+ "FType1ByName varchar,"
				+ "FType2ByName varchar,"
				+ "FDeptByName varchar, "
				+ "FMembByName varchar);");

		//成员排序表
		db.execSQL("create table IF NOT EXISTS TbSiteMembNameOrder(_id INTEGER PRIMARY KEY,"
				+ "FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE,"
				+ "FByIndex integer,"
				+ "FByName varchar,"
				+ "FFieldCode integer,"
				+ "FIsShowList integer,"
				+ "FIsSearch integer,"
				+ "FIsShowWin integer);");

		//群成员信息表
		db.execSQL("CREATE TABLE IF NOT EXISTS TbMemberDetail( "
				+ "_id INTEGER PRIMARY KEY,"
				+ "FAddress varchar,"
				+ "FAverCons integer,"
				+ "FAverScore integer,"
				+ "FBlookType varchar,"
				+ "FCarNumber varchar,"
				+ "FCName varchar,"
				+ "FEmail varchar,"
				+ "FFavorite varchar,"
				+ "FHeadBackURL varchar,"
				+ "FHeadBigURL varchar,"
				+ "FHeadURL varchar,"
				+ "FIsDeleted integer,"
				+ "FIsOpenRemark integer,"
				+ "FIsRemark integer,"
				+ "FIsCollect integer,"
				+ "FIsShowIntro integer,"
				+ "FIsShowUrl integer,"
				+ "FJob varchar,"
				+ "FMemo varchar,"
				+ "FMicroUrl varchar,"
				+ "FMSN varchar,"
				+ "FName varchar,"
				+ "FNID integer,"
				+ "FOrderNo integer,"
				+ "FPhoneRightCode integer,"
				+ "FPosXY varchar,"
				+ "FQQ varchar,"
				+ "FRightCode integer,"
				+ "FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE,"
				+ "FUID integer REFERENCES user_VoIp(FUID) ON UPDATE CASCADE,"
				+ "FSDID varchar,"
				+ "FSex varchar,"
				+ "FPinYin varchar,"
				+ "FFirstPY varchar,"
				+ "FJobFirstPY varchar,"
				+ "FSMID varchar);");

		//联系号码表
		db.execSQL("CREATE TABLE IF NOT EXISTS TbMemberPhoneNumbers("
				+ "_id INTEGER PRIMARY KEY,"
				+ "FSMID varchar REFERENCES TbMemberDetail(FSMID) ON UPDATE CASCADE,"
				+ "FFieldCode INTEGER,"
				+ "FPhoneCode VARCHAR,"
				+ "FRegionName VARCHAR,"
				+ "FBindUID integer REFERENCES Tbuser_VoIp(FUID) ON UPDATE CASCADE,"
				+ "FLastUpdateTime varchar(20),"
				+ "FCreateTime VARCHAR(20)"
				+ ");");
		
		
		//创建亲友信息
		db.execSQL("CREATE TABLE IF NOT EXISTS TbMemberRelative("
				+ "_id INTEGER PRIMARY KEY,"
				+ "FUID integer REFERENCES user_VoIp(FUID) ON UPDATE CASCADE,"
				+ "FIsDeleted integer," 
				+ "FMainSMID VARCHAR," 
				+ "FMemo VARCHAR," 
				+ "FName VARCHAR," 
				+ "FOrderNo INTEGER," 
				+ "FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE," 
				+ "FSlaveHeadURL VARCHAR,"
				+ "FSlaveSMID VARCHAR"
				+ "); ");

		//收藏成员自定义信息排序表
		db.execSQL("create table IF NOT EXISTS TbSiteMembCollectNameOrder(_id INTEGER PRIMARY KEY,"
				+ "FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE,"
				+ "FByIndex integer,"
				+ "FByName varchar,"
				+ "FFieldCode integer,"
				+ "FIsShowList integer,"
				+ "FIsSearch integer,"
				+ "FIsShowWin integer);");

		//收藏成员信息表
		db.execSQL("CREATE TABLE IF NOT EXISTS TbMemberCollectDetail( "
				+ "_id INTEGER PRIMARY KEY,"
				+ "FAddress varchar,"
				+ "FAverCons integer,"
				+ "FAverScore integer,"
				+ "FBlookType varchar,"
				+ "FCarNumber varchar,"
				+ "FCName varchar,"
				+ "FEmail varchar,"
				+ "FFavorite varchar,"
				+ "FHeadBackURL varchar,"
				+ "FHeadBigURL varchar,"
				+ "FHeadURL varchar,"
				+ "FIsDeleted integer,"
				+ "FIsOpenRemark integer,"
				+ "FIsRemark integer,"
				+ "FIsCollect integer,"
				+ "FIsShowIntro integer,"
				+ "FIsShowUrl integer,"
				+ "FJob varchar,"
				+ "FMemo varchar,"
				+ "FMicroUrl varchar,"
				+ "FMSN varchar,"
				+ "FName varchar,"
				+ "FNID integer,"
				+ "FOrderNo integer,"
				+ "FPhoneRightCode integer,"
				+ "FPosXY varchar,"
				+ "FQQ varchar,"
				+ "FRightCode integer,"
				+ "FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE,"
				+ "FUID integer REFERENCES user_VoIp(FUID) ON UPDATE CASCADE,"
				+ "FSDID varchar,"
				+ "FSex varchar,"
				+ "FPinYin varchar,"
				+ "FSMID varchar);");

		//收藏成员联系号码表
		db.execSQL("CREATE TABLE IF NOT EXISTS TbMemberCollectPhoneNumbers("
				+ "_id INTEGER PRIMARY KEY,"
				+ "FSMID varchar REFERENCES TbMemberDetail(FSMID) ON UPDATE CASCADE,"
				+ "FFieldCode INTEGER,"
				+ "FPhoneCode VARCHAR,"
				+ "FRegionName VARCHAR,"
				+ "FBindUID integer REFERENCES Tbuser_VoIp(FUID) ON UPDATE CASCADE,"
				+ "FLastUpdateTime varchar(20),"
				+ "FCreateTime VARCHAR(20)"
				+ ");");

		//创建新闻栏目表
		db.execSQL("create table IF NOT EXISTS TBMediaSiteColumn(_id INTEGER PRIMARY KEY,"
				+ "FSCode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE," 
				+ "FIsOpenMobi INTEGER," 
				+ "FName VARCHAR," 
				+ "FOrderNo INTEGER," 
				+ "FSCID VARCHAR," 
				+ "FType integer);");

		//创建即时通讯的消息表
		db.execSQL("CREATE TABLE IF NOT EXISTS TBIMMessage ("
				+ "_id INTEGER PRIMARY KEY," 
				+ "IM_MESSAGE_ID" + " TEXT," 
				+ "SESSIONID" + " TEXT NOT NULL, "
				+ "MSG_TYPE" + "  INTEGER NOT NULL, "
				+ "SENDER" + " TEXT ," 
				+ "ISREAD" + "  INTEGER NOT NULL DEFAULT 0, "
				+ "IM_STATE" + "  INTEGER NOT NULL, " 
				+ "CREATEDATE" + " TEXT , "
				+ "CURDATE" + " TEXT , " 
				+ "USERDATA" + " TEXT , " 
				+ "MSGCONTENT" + " TEXT , "
				+ "FILEURL" + " TEXT , " 
				+ "FILEPATH" + " TEXT , " 
				+ "FILEEXT" + " TEXT , "
				+ "PHONE_NUMBER" + " TEXT , " 
				+ "IM_NAME" + " TEXT , " +
				"DURATION" + " INTEGER" +
				");");

		//创建群通知表
		db.execSQL("CREATE TABLE IF NOT EXISTS TBIMGroupNotice (" 
				+ "ID" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "VERIFY_MSG" + " TEXT , "
				+ "STATE" + " INTEGER , "
				+ "MSGTYPE" + " INTEGER , "
				+ "GROUPID" + " TEXT , "
				+ "CURDATE" + " TEXT , " 
				+ "WHO" + " TEXT , "
				+ "ISREAD" + " INTEGER" + ");");

		//群组信息表
		db.execSQL("CREATE TABLE IF NOT EXISTS TBIMGroupInfo("
				+ "GROUPID" + "  TEXT PRIMARY KEY ," 
				+ "NAME" + " TEXT, "
				+ "CREATE_DATE" + " TEXT,"
				+ "DECLARED" + "  TEXT," 
				+ "OWNER" + " TEXT,"
				+ "COUNT" + " INTEGER,"
				+ "PERMISSION" + " INTEGER," 
				+ "TYPE" + " INTEGER" + ");");

		//个人推荐信息表
		db.execSQL("CREATE TABLE IF NOT EXISTS TbRecSMID(" 
				+ "_id INTEGER PRIMARY KEY,"
				+ "FScode varchar , " 
				+ "FSMID varchar);");

		//删除群目录后，群目录下所有成员都相应删除
		db.execSQL("CREATE TRIGGER IF NOT EXISTS TRMemberDetail_Delete"
				+ "BEFORE DELETE ON TbSiteDir FOR EACH ROW "
				+ "BEGIN DELETE FROM TbMemberDetail "
				+ "WHERE" + " FSDID=OLD.FSDID AND FUID=OLD.FUID AND FSCode=OLD.FSCode; "
				+ "END;");
		//删除群成员后，群成员相应电话号码也相应删除
		db.execSQL("CREATE TRIGGER IF NOT EXISTS TRMemberPhoneNumber_Delete"
				+ "BEFORE DELETE ON  TbMemberDetail FOR EACH ROW "
				+ "BEGIN DELETE FROM TbMemberPhoneNumbers "
				+ "WHERE" + " FSMID=OLD.FSMID AND FBindUID=OLD.FUID; "
				+ "END;");
		//删除收藏成员后，收藏成员相应电话号码也相应删除
		db.execSQL("CREATE TRIGGER IF NOT EXISTS TRMemberCollectPhoneNumber_Delete"
				+ "BEFORE DELETE ON  TbMemberCollectDetail FOR EACH ROW "
				+ "BEGIN DELETE FROM TbMemberCollectPhoneNumbers "
				+ "WHERE" + " FSMID=OLD.FSMID AND FBindUID=OLD.FUID; "
				+ "END;");
		//删除群后，群成员排序信息也相应删除
		db.execSQL("CREATE TRIGGER IF NOT EXISTS TRMembOrder_Delete"
				+ "BEFORE DELETE ON TBSiteBaseInfo FOR EACH ROW "
				+ "BEGIN DELETE FROM TbSiteMembNameOrder "
				+ "WHERE FSCode=OLD.FSCode; "
				+ "END;");
		//删除群后，亲友信息也相应删除
		db.execSQL("CREATE TRIGGER IF NOT EXISTS TRMemberRelative_Delete"
				+ "BEFORE DELETE ON TBSiteBaseInfo FOR EACH ROW "
				+ "BEGIN DELETE FROM TbMemberRelative "
				+ "WHERE FSCode=OLD.FSCode; "
				+ "END;");
		//更新群目录后，群目录下所有成员都相应更新
		db.execSQL("CREATE TRIGGER IF NOT EXISTS TRMemberDetail_Update "
				+ "AFTER UPDATE ON TbSiteDir FOR EACH ROW "
				+ "BEGIN UPDATE TbMemberDetail "
				+ "SET FSDID=NEW.FSDID WHERE" + " FSDID=OLD.FSDID AND FUID=OLD.FUID AND FSCode=OLD.FSCode; "
				+ "END;");
		//更新群成员后，群成员相应电话号码也相应更新
		db.execSQL("CREATE TRIGGER IF NOT EXISTS TRMemberPhoneNumber_Update "
				+ "AFTER UPDATE ON TbMemberDetail FOR EACH ROW "
				+ "BEGIN UPDATE TbMemberPhoneNumbers "
				+ "SET FSMID=NEW.FSMID WHERE" + " FSMID=OLD.FSMID AND FBindUID=OLD.FUID; "
				+ "END;");
		//更新收藏成员后，收藏成员相应电话号码也相应更新
		db.execSQL("CREATE TRIGGER IF NOT EXISTS TRMemberCollectPhoneNumber_Update "
				+ "AFTER UPDATE ON TbMemberCollectDetail FOR EACH ROW "
				+ "BEGIN UPDATE TbMemberCollectPhoneNumbers "
				+ "SET FSMID=NEW.FSMID WHERE" + " FSMID=OLD.FSMID; "
				+ "END;");
		//更新群后，群成员排序信息也相应更新
		db.execSQL("CREATE TRIGGER IF NOT EXISTS TRMembOrder_Update "
				+ "AFTER UPDATE ON TBSiteBaseInfo FOR EACH ROW "
				+ "BEGIN UPDATE TbSiteMembNameOrder "
				+ "SET FSCode=NEW.FSCode WHERE FSCode=OLD.FSCode; "
				+ "END;");
		//更新群后，亲友信息也相应更新
		db.execSQL("CREATE TRIGGER IF NOT EXISTS TRMemberRelative_Update "
				+ "AFTER UPDATE ON TBSiteBaseInfo FOR EACH ROW "
				+ "BEGIN UPDATE TbMemberRelative "
				+ "SET FSCode=NEW.FSCode WHERE FSCode=OLD.FSCode; "
				+ "END;");

		//创建新闻栏目广告文章表 
		db.execSQL("CREATE TABLE IF NOT EXISTS tbMediaNoticeAd("
				+ "_id INTEGER PRIMARY KEY," 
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
				+ "FSCode varchar);");


		//创建新闻栏目文章表 
		db.execSQL("CREATE TABLE IF NOT EXISTS tbMediaNotice("
				+ "_id INTEGER PRIMARY KEY," 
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
				+ "FSpecialTitle varchar);");

		//区域表
		db.execSQL("create table if not exists tbAreaPartTable(" 
				+ "_id INTEGER PRIMARY KEY," 
				+ "FFullName varchar," 
				+ "FGradeCode integer, " 
				+ "FName varchar," 
				+ "FOrderNo integer," 
				+ "FRID varchar," 
				+ "FUpRID varchar);");

		//用户组织表
		db.execSQL("create table if not exists tbUserOrgan(" 
				+ "_id INTEGER INTEGER PRIMARY KEY," 
				+ "FIsDefault integer," 
				+ "FName varchar," 
				+ "FUOID varchar," 
				+ "FUID integer REFERENCES user_voip(Fuid) ON UPDATE CASCADE);");

		//消息表
		db.execSQL("create table if not exists tbUserMessage(_id integer primary key ," +
				"FID varchar," +
				"FContent varchar," +
				"FSender varchar," +
				"FSendTime varchar," +
				"FTitle varchar," +
				"FType integer," +
				"FUID integer);");

		//个人媒体社区表
		db.execSQL("CREATE TABLE IF NOT EXISTS Tbuser_Media_Site (" 
				+ "_id INTEGER PRIMARY KEY,"
				+ "FScode varchar REFERENCES TBSiteBaseInfo(FScode) ON UPDATE CASCADE," 
				+ "FUpSCode varchar," 
				+ "FStickDate varchar," 
				+ "FUID integer REFERENCES Tbuser_VoIp(FUID) ON UPDATE CASCADE," 
				+ "FCount integer default 0," 
				+ "FDataRightCode integer default 0,"
				+ "FOrderType integer default 1," 
				+ "FIsGroupUser integer default 0," 
				+ "type integer DEFAULT 0);");

		//媒体社区基本信息表
		db.execSQL("create table IF NOT EXISTS TBMediaSiteBaseInfo(" 
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," 
				+ "FHeadURL varchar,"
				+ "FMemo varchar," 
				+ "FName varchar," 
				+ "FUID integer," 
				+ "FRegionName varchar," 
				+ "FSCode varchar," 
				+ "FOrderType integer default 1,"
				+ "FSiteType integer default 0," 
				+ "mediaNoticeLastGetTime varchar," 
				+ "mediaArticleUpdateNum integer default 0);");

		//社区视图：合并用户社区、用户和社区基本信息
		db.execSQL("CREATE VIEW IF NOT EXISTS TBSite AS " +
				"SELECT user_Site.[FUID] AS FUID," +
				"user_Site.[FDataRightCode] AS FDataRightCode," +
				"user_Site.[FGroupRightCode] AS FGroupRightCode," +
				"user_Site.[FOldRightCode] AS FOldRightCode," +
				"user_Site.[FNewRightCode] AS FNewRightCode," +
				"user_Site.[FIsGroupUser] AS FIsGroupUser," +
				"user_Site.[FStickDate] AS FStickDate," +
				"user_Site.[FIsNeedRedown] AS FIsNeedRedown," +
				"user_Site.[type] AS type," +
				"user_Site.[FCount] AS FCount," +
				"user_Site.[FOrderType] AS FOrderType," +
				"user_Site.[FUpSCode] AS FUpSCode," +
				"user_Site.[FStatusCode] AS FStatusCode," +
				"user_Site.[FRecType] AS FRecType," +
				"user_Site.[FDirLastGetTime] AS FDirLastGetTime," +
				"user_Site.[FMemberLastGetTime] AS FMemberLastGetTime," +
				"user.[FSiteListLastGetTime] AS FLastGetTime,"+
				"user.[FMediaLastGetTime] AS FMediaLastGetTime,"+
				"user.[FMediaNewestTime] AS FMediaNewestTime,"+
				"user.[FSiteDirLastGetTime] AS FSiteDirLastGetTime,"+
				"user.[FSiteDirLastGetCount] AS FSiteDirLastGetCoun,"+
				"user.[FSiteMemberLastGetTime] AS FSiteMemberLastGetTime,"+
				"user.[FSiteMemberLastGetCount] AS FSiteMemberLastGetCount,"+
				"user.[FSiteMemberRelLastGetTime] AS FSiteMemberRelLastGetTime,"+
				"user.[FSiteMemberRelLastGetCount] AS FSiteMemberRelLastGetCount,"+
				"user.[FSiteMemberCollectLastGetTime] AS FSiteMemberCollectLastGetTime,"+
				"user.[FSiteMemberCollectLastGetCount] AS FSiteMemberCollectLastGetCount,"+
				"user.[LastGetMediaSiteList] AS LastGetMediaSiteList,"+
				"user.[LastGetMediaSiteCount] AS LastGetMediaSiteCount,"+
				"user.[LastLoginDateTime] AS LastLoginDateTime,"+
				"site.[FSCode] AS FSCode," +
				"site.[FCreator] AS FCreator," +
				"site.[FHasIntro] AS FHasIntro," +
				"site.[FHeadBigURL] AS FHeadBigURL," +
				"site.[FHeadURL] AS FHeadURL," +
				"site.[FLinkEmail] AS FLinkEmail," +
				"site.[FLinkPerson] AS FLinkPerson," +
				"site.[FLinkPhone] AS FLinkPhone," +
				"site.[FIsGroupSite] AS FIsGroupSite," +
				"site.[FIsRealAudit] AS FIsRealAudit," +
				"site.[FMemo] AS FMemo," +
				"site.[FName] AS FName," +
				"site.[FRegionName] AS FRegionName," +
				"site.[FSiteType] AS FSiteType," +
				"site.[FIsOpenRemark] AS FIsOpenRemark," +
				"site.[FIsVoiceUse] AS FIsVoiceUse," +
				"site.[FJoinNeedField] AS FJoinNeedField," +
				"site.[FRecommCode] AS FRecommCode," +
				"site.[FVerifyCode] AS FVerifyCode," +
				"site.[FMemberRelLastGetTime] AS FMemberRelLastGetTime," +
				"site.[mediaArticleUpdateNum] AS mediaArticleUpdateNum," +
				"site.[FMembCount] as FMembCount " +
				"FROM " +
				" (SELECT * FROM Tbuser_Site) AS user_Site " +
				"LEFT JOIN (SELECT * FROM Tbuser_VoIp) AS user  " +
				"ON user_Site.[FUID]=user.[FUID] " +
				"LEFT JOIN (SELECT * FROM TBSiteBaseInfo) AS site  " +
				"ON user_Site.[FScode]=site.[FSCode];");

		//商务信息
		db.execSQL("create table if not exists tbBusiness(" 
				+ "_id integer primary key,"
				+ "FDDID varchar," 
				+ "FName varchar,"
				+ "FOrderNo integer, "
				+ "FUID integer REFERENCES user_VoIp(FUID) ON UPDATE CASCADE,"
				+ "FTypeCode integer)");
		//图片信息表
		db.execSQL("create table if not exists tbImageUrl(" 
				+ "_id integer primary key,"
				+ "FExpTime varchar," 
				+ "FImgUrl varchar,"
				+ "FNID varchar,"
				+ "FOutUrl varchar);");
		//标签表
		db.execSQL("create table if not exists tbUserTag(" 
				+ "_id integer primary key,"
				+ "FDDID varchar," 
				+ "FName varchar,"
				+ "FUID integer)");

	}

	/**
	 * Runs when DATABASE_VERSON is greater than the version stored in an existing temp.db, inside
	 * the same transaction the helper opens for the version change. With an empty body, all
	 * existing tables, triggers, the TBSite view and their rows stay exactly as they were, and
	 * only the stored version number is moved up to newVersion once this returns. onCreate is not
	 * called on that path, so any schema change for existing files has to be written here, for
	 * example by checking oldVersion and running the matching ALTER TABLE or CREATE statements.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
