/*
 * Holds the local SQLite schema as string constants: CREATE TABLE, CREATE VIEW, CREATE UNIQUE
 * INDEX and CREATE TRIGGER statements, plus the table and trigger names that other code uses to
 * query them. Most statements are built by concatenating the public name constants, so a name and
 * its DDL stay linked. The protected DDL strings are reachable only from this package and
 * subclasses, while the public names are readable anywhere. Each statement uses IF NOT EXISTS, so
 * running it again is a no-op and never alters an existing table, view, index or trigger. A
 * trigger's ON table must already exist when the trigger statement runs, so tables go first.
 */
package com.android.KnowingLife.data.dbservice;

/**
 * Only static constants and one nested enum are declared; nothing here opens a database or
 * executes SQL.
 */
public class DBConstant {
    /**
     * Schema version number, visible only inside this package and to subclasses.
     */
    protected static final int DATABASE_VERSON = 1;

    /**
     * Declared type Long contains none of INT, CHAR, TEXT, BLOB, REAL, FLOA or DOUB, so SQLite
     * gives FNewTime NUMERIC affinity. A whole number such as 1000 is still stored as an integer.
     * The table name is a literal here and must stay equal to TB_SMS_CALL_BACK.
     */
    public final static String TABSMSCALLBACK = "create table IF NOT EXISTS SmsCallBack(_id INTEGER PRIMARY KEY,FPhoneNumber varchar,FNewTime Long)";

    //站点
    protected static final String TB_Recommend_CREATE = "create table if not exists TbRecommend(id integer primary key AUTOINCREMENT,FRID varchar,FScode varchar(10), FLogoUrl varchar(150),FIsDeleted integer,FUID integer,FOrder integer);";
    /**
     * The CREATE statement above spells TbRecommend literally, so renaming this constant does not
     * rename the table. AUTOINCREMENT keeps deleted ids from being handed out again. SQLite does
     * not enforce lengths such as varchar(10).
     */
    public final static String TB_Recommend = "TbRecommend";

    protected static final String TB_STMODULEEXT_CREATE = "create table if not exists TbStModuleExt(id integer primary key AUTOINCREMENT,FCMID varchar,FUpCMID varchar,FName varchar(10),FSummer varchar(20),FType integer,FGroupTag integer,FEnabled integer,FUID integer REFERENCES Tbuser_VoIp(FUID) ON UPDATE CASCADE,FOrder integer);";
    /**
     * Must match the table name written literally in TB_STMODULEEXT_CREATE.
     */
    public final static String TB_STMODULEEXT = "TbStModuleExt";

    /**
     * _id INTEGER PRIMARY KEY aliases the rowid, so an insert that omits _id gets the next free
     * rowid.
     */
    protected static final String MEDIA_NOTICE_Create = "CREATE TABLE IF NOT EXISTS tbMediaNotice( _id INTEGER PRIMARY KEY,FColType INTEGER,FNID varchar,FShowType INTEGER,FTitle varchar,FPartCount INTEGER,FPubTime varchar,FRemarkCount INTEGER,FTitleImgUrl varchar,FBodyType INTEGER,FContentHasImage INTEGER,FContentHasVideo INTEGER,FLastRemarkTime varchar,isTopLine INTEGER,FSCID varchar,FSCode varchar,FNoticeType INTEGER,FSpecialTitle varchar);";
    /**
     * One notice per (FSCode, FSCID, FNID). A second plain insert with the same three values
     * fails, while INSERT OR REPLACE swaps the old row out. SQLite treats NULLs as distinct in a
     * unique index, so rows with a NULL key part never collide.
     */
    protected static final String MEDIA_NOTICE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS NoticeIndex on tbMediaNotice(FSCode,FSCID,FNID)";
    /**
     * Same notice columns as tbMediaNotice, plus ad fields. No unique index is declared for this
     * table, so inserting the same notice twice stores two rows.
     */
    protected static final String MEDIA_NOTICE_AD_Create = "CREATE TABLE IF NOT EXISTS tbMediaNoticeAd( _id INTEGER PRIMARY KEY,FColType INTEGER,FNID varchar,FShowType INTEGER,FTitle varchar,FPartCount INTEGER,FPubTime varchar,FRemarkCount INTEGER,FTitleImgUrl varchar,FAdType INTEGER,FBodyType INTEGER,FLastRemarkTime varchar,FOutUrl varchar,isHeadLine INTEGER,FSCID varchar,FSCode varchar);";

    public final static String TB_AREA = "tbAreaPartTable";
    /**
     * The table name is spliced from TB_AREA, so this statement and the public name cannot drift
     * apart.
     */
    protected static final String AREA_CREATE = "create table if not exists " + DBConstant.TB_AREA + "(_id INTEGER PRIMARY KEY,FFullName varchar," + "FGradeCode integer, FName varchar," + "FOrderNo integer,FRID varchar," + "FUpRID varchar);";

    public final static String TB_BUSINESS = "tbBusiness";
    /**
     * A single statement needs no trailing semicolon for SQLite, which is why this string ends at
     * the closing parenthesis.
     */
    protected static final String BUSINESS_CREATE = "create table if not exists " + DBConstant.TB_BUSINESS + "(_id integer primary key," + "FDDID varchar,FName varchar," + "FOrderNo integer, " + "FUID integer REFERENCES user_VoIp(FUID) ON UPDATE CASCADE," + "FTypeCode integer)";


    public final static String TB_DATADICT = "tbDataDict";
    /**
     * Same FDDID/FName/FOrderNo shape as tbBusiness and tbUserTag but with no FUID column, so rows
     * are not kept per user.
     */
    protected static final String DATADICT_CREATE = "create table if not exists " + DBConstant.TB_DATADICT + "(_id integer primary key," + "FDDID varchar,FName varchar," + "FOrderNo integer, " + "FUpDDID varchar )";

    public final static String TB_IMAGE_URL = "tbImageUrl";
    /**
     * FExpTime is text, so comparisons on it are string comparisons. They order correctly only
     * when every stored value uses the same fixed-width format.
     */
    protected static final String IMAGE_URL_CREATE = "create table if not exists " + DBConstant.TB_IMAGE_URL + "(_id integer primary key," + "FExpTime varchar,FImgUrl varchar," + "FNID varchar," + "FOutUrl varchar);";

    public final static String TB_NUMBER_FILTER = "tbNumberFilter";
    /**
     * No unique constraint, so the same number can be stored more than once for one FUID.
     */
    protected static final String NUMBER_FILTER_CREATE = "create table if not exists "
            + DBConstant.TB_NUMBER_FILTER + "(_id integer primary key, "
            + "FUID integer, " + "number varchar);";

    public final static String TB_MEDIA_SITE_BASE_INFO = "TBMediaSiteBaseInfo";
    /**
     * Column defaults apply only when an insert omits the column. An explicit NULL for FOrderType
     * stays NULL rather than becoming 1.
     */
    protected static final String MEDIA_SITE_BASE_INFO_CREATE = "create table IF NOT EXISTS " + DBConstant.TB_MEDIA_SITE_BASE_INFO
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," + "FHeadURL varchar,FMemo varchar,FName varchar,FUID integer" +
            ",FRegionName varchar," + "FSCode varchar," + "FOrderType integer default 1," + "FSiteType integer default 0," +
            "mediaNoticeLastGetTime varchar," + "mediaArticleUpdateNum integer default 0);";

	/**
	 * Tbuser_Media_Site has the same key columns as Tbuser_Site, without that table's sync-time
	 * and right-code tracking.
	 */
	public final static String TB_USER_MEDIA_SITE = "Tbuser_Media_Site";
	/**
	 * TB_SITE_BASE_INFO and TB_USER_VOIP are declared further down. Java rejects a simple-name
	 * forward reference in a static initializer, but the DBConstant. qualifier is allowed. All
	 * parts are constant expressions, so the full text, for example "...REFERENCES
	 * TBSiteBaseInfo(FScode)...", is fixed at compile time.
	 */
	protected static final String USER_MEDIA_SITE_CREATE = "CREATE TABLE IF NOT EXISTS " + DBConstant.TB_USER_MEDIA_SITE + " (_id INTEGER PRIMARY KEY," +
            "FScode varchar REFERENCES " + DBConstant.TB_SITE_BASE_INFO + "(FScode) ON UPDATE CASCADE," +
            "FUpSCode varchar,FStickDate varchar,FUID integer REFERENCES " +
            DBConstant.TB_USER_VOIP + "(FUID) ON UPDATE CASCADE," + "FCount integer default 0,FDataRightCode integer default 0,FOrderType integer default 1,FIsGroupUser integer default 0,type integer DEFAULT 0);";

    /**
     * Must equal the table name written literally in MEDIA_NOTICE_AD_Create.
     */
    public final static String TB_MEDIA_NOTICE_AD = "tbMediaNoticeAd";

    /**
     * Must equal the table name written literally in MEDIA_NOTICE_Create and MEDIA_NOTICE_INDEX.
     */
    public final static String TB_MEDIA_NOTICE = "tbMediaNotice";

    /**
     * Must equal the table name written literally in TABSMSCALLBACK.
     */
    public final static String TB_SMS_CALL_BACK = "SmsCallBack";

    public final static String TB_USER_MESSAGE = "tbUserMessage";
    /**
     * FSendTime is stored as varchar, so sorting by it is textual.
     */
    protected static final String USER_MESSAGE_CREATE = "create table if not exists " + DBConstant.TB_USER_MESSAGE + "(_id integer primary key ," +
            "FID varchar,FContent varchar," + "FSender varchar," + "FSendTime varchar," + "FTitle varchar," +
            "FType integer," + "FUID integer);";

    public final static String TB_USER_ORGAN = "tbUserOrgan";
    /**
     * FIsDefault is a plain integer column, and nothing in the schema limits one user to a single
     * default row.
     */
    protected static final String USER_ORGAN_CREATE = "create table if not exists " + DBConstant.TB_USER_ORGAN + "(_id INTEGER INTEGER PRIMARY KEY," +
            "FIsDefault integer," + "FName varchar," + "FUOID varchar," + "FUID integer REFERENCES " +
            "user_voip(Fuid) ON UPDATE CASCADE);";

    public final static String TB_USER_SITE = "Tbuser_Site";
    /**
     * Per-user site membership. The TBSite view reads most of these columns by name. Adding a
     * column here does not surface it through the view unless the view's column list changes, and
     * IF NOT EXISTS leaves an already created view untouched.
     */
    protected static final String USER_SITE_CREATE = "CREATE TABLE IF NOT EXISTS " + DBConstant.TB_USER_SITE + "(_id INTEGER PRIMARY KEY," +
            "FScode varchar REFERENCES " + DBConstant.TB_SITE_BASE_INFO + "(FScode) ON UPDATE CASCADE," + "FUpSCode varchar," + "FStickDate varchar,FUID integer REFERENCES " + DBConstant.TB_USER_VOIP +
            "(FUID) ON UPDATE CASCADE,FCount integer default 0," + "FDirLastGetTime varchar(20),"
            + "FMemberLastGetTime varchar(20),FIsNeedRedown integer default 0,FDataRightCode integer default 0," +
            "FOldRightCode integer default 0,FNewRightCode integer default 0,FGroupRightCode integer default 0," +
            "FStatusCode integer default 1,FRecType integer  default 0,FOrderType integer default 1,FIsGroupUser integer default 0,type integer DEFAULT 0);";


    public final static String TB_SITE_BASE_INFO = "TBSiteBaseInfo";
    /**
     * Parent of the member-order and member-relative triggers. Deleting or updating a row here
     * runs those triggers per row. SQLite column names are case-insensitive, so the FScode used in
     * REFERENCES clauses and the FSCode declared here name the same column.
     */
    protected static final String SITE_BASE_INFO_CREATE = "create table IF NOT EXISTS " + TB_SITE_BASE_INFO + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," + "FCreator varchar," + "FHasIntro integer default 0," + "FHeadBigURL varchar," + "FHeadURL varchar," + "FLinkEmail varchar," + "FLinkPerson varchar," + "FLinkPhone varchar," + "FIsGroupSite integer default 0," + "FIsRealAudit integer default 0," + "FMemo varchar," + "FName varchar," + "FRegionName varchar," + "FSCode varchar," + "FSiteType integer default 0," + "FIsOpenRemark integer default 0," + "FIsVoiceUse integer default 1," + "FJoinNeedField varchar," + "FVerifyCode integer," + "FRecommCode integer," + "FMemberRelLastGetTime varchar(20)" + ",mediaArticleUpdateNum integer default 0," + "FMembCount integer default 0);";

    public final static String TB_USER_VOIP = "Tbuser_VoIp";
    /**
     * Keeps per-user login state and the last-fetch time and count pairs used for incremental
     * sync. IsUpdateAddressBook defaults to 1, while IsUpdate and IsLogin default to 0. BOOLEAN
     * gets NUMERIC affinity and stores 0 or 1.
     */
    protected static final String USER_VOIP_CREATE = "create table if not exists Tbuser_VoIp(id integer primary key AUTOINCREMENT, " +
            "mobilePhone varchar(15)," + "voIpAccount varchar(50),FUID integer,FRID varchar(20),sex varchar(15)," +
            "FUnTaskCount integer,FName varchar(50),FUserName varchar(20),FHeadURL varchar,FHeadBigURL varchar," +
            "IsUpdate BOOLEAN DEFAULT 0," + "LastLoginDateTime varchar(20)," + "LastLogoutDateTime varchar(20)," + "FSiteListLastGetTime varchar(20)," + "FSiteDirLastGetTime varchar(20)," + "FSiteDirLastGetCount integer," + "FSiteMemberLastGetTime varchar(20)," + "FSiteMemberLastGetCount integer," + "FSiteMemberRelLastGetTime varchar(20)," + "FSiteMemberRelLastGetCount integer," + "FSiteMemberCollectLastGetTime varchar(20)," + "FSiteMemberCollectLastGetCount integer," + "FMediaLastGetTime varchar(20)," + "LastGetMediaSiteList varchar(20)," + "LastGetMediaSiteCount integer," + " FNickName  varchar(20),FMediaNewestTime varchar(20),IsLogin BOOLEAN DEFAULT 0," + "detaildata text," + "lockPassword varchar," + "IsUpdateAddressBook BOOLEAN DEFAULT 1);";

    public final static String TB_Site_Custome_Param = "TBSiteCustomeParam";
    /**
     * Holds per-site display labels keyed by FSCode. No unique index is declared, so one site can
     * have several rows.
     */
    protected static final String SITE_CUSTOME_PARAM_CREATE = "create table IF NOT EXISTS " + TB_Site_Custome_Param + "( _id INTEGER PRIMARY KEY," + "FSCode varchar REFERENCES " + DBConstant.TB_SITE_BASE_INFO + "(FScode) ON UPDATE CASCADE,"
            + " FType1ByName varchar,FType2ByName varchar,FDeptByName varchar, FMembByName varchar);";

    public final static String TB_SITE_DIR = "TbSiteDir";
    /**
     * The two triggers on this table propagate deletes, and FSDID changes, into TbMemberDetail
     * rows that share FSDID, FUID and FSCode.
     */
    protected static final String SITE_DIR_CREATE = "CREATE TABLE IF NOT EXISTS TbSiteDir(_id INTEGER PRIMARY KEY," + "FSDID varchar," + "FUpSDID varchar,FIsDeleted integer default 0," + "FIsLeaf integer default 0,"
            + "FIsOpenRemark integer default 0,FName varchar,FOrderNo integer," + "FRightCode integer," + "FUID integer REFERENCES "
            + DBConstant.TB_USER_VOIP + "(FUID) ON UPDATE CASCADE," + "FSCode varchar REFERENCES " + DBConstant.TB_SITE_VIEW +
            "(FScode) ON UPDATE CASCADE);";
    /**
     * One directory row per (FSDID, FSCode, FUID). The same FSDID may appear again under another
     * site or user.
     */
    protected static final String SITEDIR_COLUMN_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS SITEDIRINDEX on TbSiteDir(FSDID,FSCode,FUID)";

    public final static String Tb_MemberRelative = "TbMemberRelative";
    /**
     * Rows here are removed or re-keyed by the member-relative triggers when a TBSiteBaseInfo row
     * is deleted or updated.
     */
    protected static final String MEMBER_RELATIVE_CREATE = "CREATE TABLE IF NOT EXISTS TbMemberRelative(_id INTEGER PRIMARY KEY," +
            "FUID integer REFERENCES user_VoIp(FUID) ON UPDATE CASCADE,FIsDeleted integer,FMainSMID VARCHAR,FMemo VARCHAR," +
            "FName VARCHAR," + "FOrderNo INTEGER," + "FSCode varchar REFERENCES " + DBConstant.TB_SITE_BASE_INFO
            + "(FScode) ON UPDATE CASCADE," + "FSlaveHeadURL VARCHAR,FSlaveSMID VARCHAR); ";

    public final static String Tb_Member_Detail = "TbMemberDetail";
    /**
     * Deleting rows here fires DELETE_MEMBERPHONENUMBER, which removes phone rows with the same
     * FSMID whose FBindUID equals this row's FUID.
     */
    protected static final String MEMBER_DETAIL_CREATE = "CREATE TABLE IF NOT EXISTS TbMemberDetail( _id INTEGER PRIMARY KEY," +
            "FAddress varchar,FAverCons integer,FAverScore integer," +
            "FBlookType varchar,FCarNumber varchar,FCName varchar,FEmail varchar,FFavorite varchar,FHeadBackURL varchar,FHeadBigURL varchar,FHeadURL varchar," +
            "FIsDeleted integer,FIsOpenRemark integer,FIsRemark integer,FIsCollect integer," +
            "FIsShowIntro integer," + "FIsShowUrl integer,FJob varchar,FMemo varchar,FMicroUrl varchar,FMSN varchar," +
            "FName varchar,FNID integer,FOrderNo integer," +
            "FPhoneRightCode integer,FPosXY varchar,FQQ varchar,FRightCode integer," + "FSCode varchar REFERENCES " + TB_SITE_BASE_INFO
            + "(FScode) ON UPDATE CASCADE,FUID integer REFERENCES user_VoIp(FUID) ON UPDATE CASCADE," + "FSDID varchar,FSex varchar," + "FPinYin varchar,FFirstPY varchar,FJobFirstPY varchar,FSMID varchar);";

    public final static String Tb_MediaSite_Column = "TBMediaSiteColumn";
    /**
     * Column list of a media site. Uniqueness of FSCode and FSCID comes from the separate index
     * statement, not from this table definition.
     */
    protected static final String MEDIASITE_COLUMN_CREATE = "create table IF NOT EXISTS " + Tb_MediaSite_Column + "(_id INTEGER PRIMARY KEY," +
            "FSCode varchar REFERENCES " + TB_SITE_BASE_INFO + "(FScode) ON UPDATE CASCADE,FIsOpenMobi INTEGER,FName VARCHAR," +
            "FOrderNo INTEGER,FSCID VARCHAR,FType integer);";
    /**
     * For example, (FSCode 'A', FSCID '1') may appear once. The pair ('A', '2') or ('B', '1') is a
     * new row.
     */
    protected static final String MEDIASITE_COLUMN_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS FSCodeFSCID on " + Tb_MediaSite_Column + "(FSCode,FSCID)";

    public final static String Tb_MemberPhone_Numbers = "TbMemberPhoneNumbers";
    /**
     * The FBindUID column holds the user id that the member-detail triggers match against
     * OLD.FUID.
     */
    protected static final String MEMBERPHONE_NUMBERS_CREATE = "CREATE TABLE IF NOT EXISTS TbMemberPhoneNumbers(_id INTEGER PRIMARY KEY," +
            "FSMID varchar REFERENCES " + Tb_Member_Detail + "(FSMID) ON UPDATE CASCADE," + "FFieldCode INTEGER,FPhoneCode VARCHAR," +
            "FRegionName VARCHAR," + "FBindUID integer REFERENCES " + TB_USER_VOIP + "(FUID) ON UPDATE CASCADE," + "FLastUpdateTime varchar(20)," + "FCreateTime VARCHAR(20));";
    /**
     * The index name FSMID matches a column name. That is allowed because index names share a
     * namespace only with tables, views and triggers. Uniqueness covers all four columns, so one
     * phone for the same member and user under two FFieldCode values makes two rows.
     */
    protected static final String MEMBERPHONE_NUMBERS_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS FSMID on " + Tb_MemberPhone_Numbers
            + "(FPhoneCode,FSMID,FBindUID,FFieldCode)";

    public final static String Tb_MemberCollect_Detail = "TbMemberCollectDetail";
    /**
     * Same column layout as TbMemberDetail except that FFirstPY and FJobFirstPY are absent. Code
     * copying rows between the two tables must account for those columns.
     */
    protected static final String MEMBER_COLLECT_DETAIL_CREATE = "CREATE TABLE IF NOT EXISTS TbMemberCollectDetail( _id INTEGER PRIMARY KEY,FAddress varchar,FAverCons integer,FAverScore integer,FBlookType varchar," +
            "FCarNumber varchar,FCName varchar,FEmail varchar,FFavorite varchar,FHeadBackURL varchar,FHeadBigURL varchar,FHeadURL varchar," +
            "FIsDeleted integer,FIsOpenRemark integer,FIsRemark integer,FIsCollect integer," +
            "FIsShowIntro integer,FIsShowUrl integer,FJob varchar,FMemo varchar,FMicroUrl varchar,FMSN varchar," +
            "FName varchar,FNID integer,FOrderNo integer," +
            "FPhoneRightCode integer,FPosXY varchar,FQQ varchar,FRightCode integer," +
            "FSCode varchar REFERENCES " + TB_SITE_BASE_INFO + "(FScode) ON UPDATE CASCADE," +
            "FUID integer REFERENCES user_VoIp(FUID) ON UPDATE CASCADE," + "FSDID varchar,FSex varchar," +
            "FPinYin varchar,FSMID varchar);";

    public final static String Tb_MemberCollectPhone_Numbers = "TbMemberCollectPhoneNumbers";
    /**
     * Same columns as TbMemberPhoneNumbers. No unique index is declared for this table, so
     * identical phone rows can repeat.
     */
    protected static final String MEMBERCOLLECTPHONE_NUMBERS_CREATE = "CREATE TABLE IF NOT EXISTS " + Tb_MemberCollectPhone_Numbers + "(_id INTEGER PRIMARY KEY," +
            "FSMID varchar REFERENCES " + Tb_Member_Detail + "(FSMID) ON UPDATE CASCADE," + "FFieldCode INTEGER,FPhoneCode VARCHAR," +
            "FRegionName VARCHAR," + "FBindUID integer REFERENCES " + TB_USER_VOIP + "(FUID) ON UPDATE CASCADE," + "FLastUpdateTime varchar(20)," + "FCreateTime VARCHAR(20));";

    public final static String Tb_Site_MembName_Order = "TbSiteMembNameOrder";
    /**
     * Per-site field ordering and visibility flags. The memb-order triggers delete or re-key these
     * rows when the TBSiteBaseInfo row with the same FSCode is removed or changes.
     */
    protected static final String SITE_MEMBNAME_ORDER_CREATE = "create table IF NOT EXISTS " + Tb_Site_MembName_Order
            + "(_id INTEGER PRIMARY KEY,FSCode varchar REFERENCES " + TB_SITE_BASE_INFO
            + "(FScode) ON UPDATE CASCADE,FByIndex integer,FByName varchar,"
            + "FFieldCode integer,FIsShowList integer,FIsSearch integer,FIsShowWin integer);";

    public final static String Tb_Site_MembCollectName_Order = "TbSiteMembCollectNameOrder";
    /**
     * Same layout as TbSiteMembNameOrder, but none of the triggers in this class touch this table.
     * Its rows stay when the site row is deleted.
     */
    protected static final String SITE_MEMBNAME_COLLECT_ORDER_CREATE = "create table IF NOT EXISTS " + Tb_Site_MembCollectName_Order
            + "(_id INTEGER PRIMARY KEY,FSCode varchar REFERENCES " + TB_SITE_BASE_INFO
            + "(FScode) ON UPDATE CASCADE,FByIndex integer,FByName varchar,"
            + "FFieldCode integer,FIsShowList integer,FIsSearch integer,FIsShowWin integer);";

    public final static String Tb_RecSMID = "TbRecSMID";
    /**
     * Pairs a site code with a member id. No key or index is declared beyond _id, so duplicates
     * are possible.
     */
    protected static final String Rec_SMID = "CREATE TABLE IF NOT EXISTS TbRecSMID(_id INTEGER PRIMARY KEY,"
            + "FScode varchar , FSMID varchar);";

    //SITE_视图TBSite创建
    public final static String TB_SITE_VIEW = "TBSite";
    /**
     * Flattens per-user site rows: every Tbuser_Site row is kept and joined to its Tbuser_VoIp row
     * by FUID and its TBSiteBaseInfo row by site code. Because both joins are LEFT JOINs, a
     * membership with no matching site or user still appears, with NULLs in those columns.
     * FSiteListLastGetTime is exposed under the alias FLastGetTime.
     */
    protected static final String SITE_VIEW_CREATE = "CREATE VIEW IF NOT EXISTS TBSite AS SELECT user_Site.[FUID] AS FUID,user_Site.[FDataRightCode] AS FDataRightCode,user_Site.[FGroupRightCode] AS FGroupRightCode,user_Site.[FOldRightCode] AS FOldRightCode,user_Site.[FNewRightCode] AS FNewRightCode,user_Site.[FIsGroupUser] AS FIsGroupUser,user_Site.[FStickDate] AS FStickDate,user_Site.[FIsNeedRedown] AS FIsNeedRedown,user_Site.[type] AS type,user_Site.[FCount] AS FCount,user_Site.[FOrderType] AS FOrderType,user_Site.[FUpSCode] AS FUpSCode,user_Site.[FStatusCode] AS FStatusCode,user_Site.[FRecType] AS FRecType,user_Site.[FDirLastGetTime] AS FDirLastGetTime,user_Site.[FMemberLastGetTime] AS FMemberLastGetTime,user.[FSiteListLastGetTime] AS FLastGetTime,user.[FMediaLastGetTime] AS FMediaLastGetTime,user.[FMediaNewestTime] AS FMediaNewestTime,user.[FSiteDirLastGetTime] AS FSiteDirLastGetTime,user.[FSiteDirLastGetCount] AS FSiteDirLastGetCoun,user.[FSiteMemberLastGetTime] AS FSiteMemberLastGetTime,user.[FSiteMemberLastGetCount] AS FSiteMemberLastGetCount,user.[FSiteMemberRelLastGetTime] AS FSiteMemberRelLastGetTime,user.[FSiteMemberRelLastGetCount] AS FSiteMemberRelLastGetCount,user.[FSiteMemberCollectLastGetTime] AS FSiteMemberCollectLastGetTime,user.[FSiteMemberCollectLastGetCount] AS FSiteMemberCollectLastGetCount,user.[LastGetMediaSiteList] AS LastGetMediaSiteList,user.[LastGetMediaSiteCount] AS LastGetMediaSiteCount,user.[LastLoginDateTime] AS LastLoginDateTime,site.[FSCode] AS FSCode,site.[FCreator] AS FCreator,site.[FHasIntro] AS FHasIntro,site.[FHeadBigURL] AS FHeadBigURL,site.[FHeadURL] AS FHeadURL,site.[FLinkEmail] AS FLinkEmail,site.[FLinkPerson] AS FLinkPerson,site.[FLinkPhone] AS FLinkPhone,site.[FIsGroupSite] AS FIsGroupSite,site.[FIsRealAudit] AS FIsRealAudit,site.[FMemo] AS FMemo,site.[FName] AS FName,site.[FRegionName] AS FRegionName,site.[FSiteType] AS FSiteType,site.[FIsOpenRemark] AS FIsOpenRemark,site.[FIsVoiceUse] AS FIsVoiceUse,site.[FJoinNeedField] AS FJoinNeedField,site.[FRecommCode] AS FRecommCode,site.[FVerifyCode] AS FVerifyCode,site.[FMemberRelLastGetTime] AS FMemberRelLastGetTime,site.[mediaArticleUpdateNum] AS mediaArticleUpdateNum,site.[FMembCount] as FMembCount FROM  (SELECT * FROM " + TB_USER_SITE + ") AS user_Site LEFT JOIN (SELECT * FROM " + TB_USER_VOIP + ") AS user  ON user_Site.[FUID]=user.[FUID] LEFT JOIN (SELECT * FROM " + TB_SITE_BASE_INFO + ") AS site  ON user_Site.[FScode]=site.[FSCode];";

    public final static String Tb_IM_GROUP_INFO = "TBIMGroupInfo";
    /**
     * GROUPID is a TEXT primary key, not a rowid alias, so a second plain insert with an existing
     * group id fails.
     */
    protected static final String IM_GROUP_INFO_CREATE = "CREATE TABLE IF NOT EXISTS " + Tb_IM_GROUP_INFO + "(GROUPID  TEXT PRIMARY KEY ,NAME TEXT, CREATE_DATE TEXT," +
            "DECLARED  TEXT,OWNER TEXT,COUNT INTEGER,PERMISSION INTEGER,TYPE INTEGER" +
            ");";

    public final static String Tb_IM_GROUP_NOTICE = "TBIMGroupNotice";
    /**
     * AUTOINCREMENT on ID keeps ids of deleted notices from being reused.
     */
    protected static final String IM_GROUP_NOTICE_CREATE = "CREATE TABLE IF NOT EXISTS " + Tb_IM_GROUP_NOTICE + " (" +
            "ID INTEGER PRIMARY KEY AUTOINCREMENT, VERIFY_MSG TEXT , STATE INTEGER , MSGTYPE INTEGER , GROUPID TEXT , CURDATE TEXT , WHO TEXT , ISREAD INTEGER" +
            ");";

    // 用户消息模版
    public final static String TB_USER_TAG = "tbUserTag";
    /**
     * Per-user variant of the data dictionary shape, carrying FUID.
     */
    protected static final String USER_TAG_CREATE = "create table if not exists " + TB_USER_TAG + "(_id integer primary key," +
            "FDDID varchar,FName varchar," + "FUID integer" + ")";

    public final static String Tb_IM_MESSAGE = "TBIMMessage";
    /**
     * SESSIONID, MSG_TYPE and IM_STATE are NOT NULL with no default, so an insert that omits any
     * of them fails. ISREAD falls back to 0 when omitted.
     */
    protected static final String IM_MESSAGE_CREATE = "CREATE TABLE IF NOT EXISTS " + Tb_IM_MESSAGE + " (" +
            "_id INTEGER PRIMARY KEY," +
            "IM_MESSAGE_ID TEXT," +
            "SESSIONID TEXT NOT NULL, " +
            "MSG_TYPE  INTEGER NOT NULL, " +
            "SENDER TEXT ," +
            "ISREAD  INTEGER NOT NULL DEFAULT 0, " +
            "IM_STATE  INTEGER NOT NULL, " +
            "CREATEDATE TEXT , " +
            "CURDATE TEXT , " +
            "USERDATA TEXT , " +
            "MSGCONTENT TEXT , " +
            "FILEURL TEXT , " +
            "FILEPATH TEXT , " +
            "FILEEXT TEXT , " +
            "PHONE_NUMBER TEXT , " +
            "IM_NAME TEXT , " +
            "DURATION INTEGER" +
            ");";

    //呼叫记录
    public final static String TB_CALL_LOG = "tbCallLog";
    /**
     * Holds both call and message entries. numberType defaults to 0, and other flag columns have
     * no default and stay NULL when omitted.
     */
    protected static final String CALL_LOG_CREATE = "CREATE TABLE IF NOT EXISTS " + DBConstant.TB_CALL_LOG + "(_id INTEGER PRIMARY KEY,"
            + "name varchar,voip varchar,number varchar,job varchar,cName varchar,duration integer,date varchar,callType integer,"
            + "region varchar,imageURL varchar,siteMemberId varchar,contectId varchar,numberType integer default 0,isCallCollect integer,"
            + "siteCode varchar,isCollect integer,FUID integer, isAdd integer,unRead int ,msgContent varchar,SESSIONID varchar,"
            + "msgOrCallType integer,default1 varchar,default2 integer);";
    /**
     * One log row per (number, voip) pair. A second plain insert of number '100' with voip 'x'
     * conflicts, while '100' with a NULL voip never conflicts, because NULLs are distinct in a
     * unique index.
     */
    protected static final String CALL_LOG_CREATE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS call_log on tbCallLog(number,voip)";

    /**
     * Fires once per TBSiteBaseInfo row before it is deleted, and removes the TbSiteMembNameOrder
     * rows that carry the deleted row's FSCode.
     */
    protected static final String DELETE_MEMBORDER = "CREATE TRIGGER IF NOT EXISTS " + DBConstant.TR_MEMBORDER_DELETE + "BEFORE DELETE ON "
            + TB_SITE_BASE_INFO + " FOR EACH ROW " + "BEGIN DELETE FROM " + Tb_Site_MembName_Order + " WHERE FSCode=OLD.FSCode; END;";
    /**
     * AFTER UPDATE fires on any column change, not only FSCode. When FSCode is unchanged, the body
     * rewrites matching rows to the same value.
     */
    protected static final String UPDATE_MEMBORDER = "CREATE TRIGGER IF NOT EXISTS "
            + DBConstant.TR_MEMBORDER_UPDATE + "AFTER UPDATE ON " + TB_SITE_BASE_INFO + " FOR EACH ROW " + "BEGIN UPDATE " + Tb_Site_MembName_Order + " SET FSCode=NEW.FSCode WHERE FSCode=OLD.FSCode; END;";

    /**
     * Trigger names are spliced into the CREATE TRIGGER strings above through the qualified
     * DBConstant. form, which is allowed even though these lines come later.
     */
    public final static String TR_MEMBORDER_DELETE = "TRMembOrder_Delete";
    public final static String TR_MEMBORDER_UPDATE = "TRMembOrder_Update";

    /**
     * Deleting a directory row removes the member details that match all three keys. Each removed
     * detail row in turn fires DELETE_MEMBERPHONENUMBER, so one directory delete can cascade down
     * to phone rows.
     */
    protected static final String DELETE_MEMBERDETAIL = "CREATE TRIGGER IF NOT EXISTS " + DBConstant.TR_MEMBERDETAIL_DELETE + "BEFORE DELETE ON "
            + TB_SITE_DIR + " FOR EACH ROW " + "BEGIN DELETE FROM " + Tb_Member_Detail + " WHERE FSDID=OLD.FSDID AND FUID=OLD.FUID AND FSCode=OLD.FSCode; END;";
    /**
     * Only FSDID is carried over. A change to FUID or FSCode on a directory row leaves the member
     * details under their old keys.
     */
    protected static final String UPDATE_MEMBERDETAIL = "CREATE TRIGGER IF NOT EXISTS " + DBConstant.TR_MEMBERDETAIL_UPDATE + "AFTER UPDATE ON "
            + TB_SITE_DIR + " FOR EACH ROW " + "BEGIN UPDATE " + Tb_Member_Detail + " SET FSDID=NEW.FSDID WHERE FSDID=OLD.FSDID AND FUID=OLD.FUID " +
            "AND FSCode=OLD.FSCode; END;";
    /**
     * Names used in DELETE_MEMBERDETAIL and UPDATE_MEMBERDETAIL.
     */
    public final static String TR_MEMBERDETAIL_DELETE = "TRMemberDetail_Delete";
    public final static String TR_MEMBERDETAIL_UPDATE = "TRMemberDetail_Update";

    /**
     * Mirrors the memb-order delete trigger, but for TbMemberRelative rows of the deleted site.
     */
    protected static final String DELETE_MEMBERRELATIVE = "CREATE TRIGGER IF NOT EXISTS " + DBConstant.TR_MEMBERRELATIVE_DELETE + "BEFORE DELETE ON "
            + TB_SITE_BASE_INFO + " FOR EACH ROW " + "BEGIN DELETE FROM " + Tb_MemberRelative + " WHERE FSCode=OLD.FSCode; END;";
    /**
     * Like UPDATE_MEMBORDER, this runs on every update of a site row and re-keys member relatives
     * to NEW.FSCode.
     */
    protected static final String UPDATE_MEMBERRELATIVE = "CREATE TRIGGER IF NOT EXISTS "
            + DBConstant.TR_MEMBERRELATIVE_UPDATE + "AFTER UPDATE ON " + TB_SITE_BASE_INFO + " FOR EACH ROW " + "BEGIN UPDATE " + Tb_MemberRelative + " SET FSCode=NEW.FSCode WHERE FSCode=OLD.FSCode; END;";

    /**
     * Names used in DELETE_MEMBERRELATIVE and UPDATE_MEMBERRELATIVE.
     */
    public final static String TR_MEMBERRELATIVE_DELETE = "TRMemberRelative_Delete";
    public final static String TR_MEMBERRELATIVE_UPDATE = "TRMemberRelative_Update";

    // 成员详细记录与成员电话号码表之间的删除、更新触发器
    protected static final String DELETE_MEMBERPHONENUMBER = "CREATE TRIGGER IF NOT EXISTS "
            + DBConstant.TR_MEMBERPHONENUMBER_DELETE + "BEFORE DELETE ON  " + Tb_Member_Detail
            + " FOR EACH ROW BEGIN DELETE FROM " + Tb_MemberPhone_Numbers
            + " WHERE FSMID=OLD.FSMID AND FBindUID=OLD.FUID; END;";
    /**
     * Matches phone rows on both FSMID and FBindUID, so another user's phone rows for the same
     * FSMID keep the old id.
     */
    protected static final String UPDATE_MEMBERPHONENUMBER = "CREATE TRIGGER IF NOT EXISTS "
            + DBConstant.TR_MEMBERPHONENUMBER_UPDATE + "AFTER UPDATE ON " + Tb_Member_Detail
            + " FOR EACH ROW BEGIN UPDATE " + Tb_MemberPhone_Numbers
            + " SET FSMID=NEW.FSMID WHERE FSMID=OLD.FSMID AND FBindUID=OLD.FUID; END;";
    /**
     * Names used in the member-detail phone triggers.
     */
    public final static String TR_MEMBERPHONENUMBER_UPDATE = "TRMemberPhoneNumber_Update";
    public final static String TR_MEMBERPHONENUMBER_DELETE = "TRMemberPhoneNumber_Delete";

    // 成员采集详细记录与成员采集电话号码表之间的删除、更新触发器
    protected static final String DELETE_MEMBERCOLLECTPHONENUMBER = "CREATE TRIGGER IF NOT EXISTS "
            + DBConstant.TR_MEMBERCOLLECTPHONENUMBER_DELETE + "BEFORE DELETE ON  " + Tb_MemberCollect_Detail
            + " FOR EACH ROW BEGIN DELETE FROM " + Tb_MemberCollectPhone_Numbers
            + " WHERE FSMID=OLD.FSMID AND FBindUID=OLD.FUID; END;";
    /**
     * Unlike UPDATE_MEMBERPHONENUMBER, this matches on FSMID alone. An FSMID change re-keys
     * collect phone rows whatever their FBindUID.
     */
    protected static final String UPDATE_MEMBERCOLLECTPHONENUMBER = "CREATE TRIGGER IF NOT EXISTS "
            + DBConstant.TR_MEMBERCOLLECTPHONENUMBER_UPDATE + "AFTER UPDATE ON " + Tb_MemberCollect_Detail
            + " FOR EACH ROW BEGIN UPDATE " + Tb_MemberCollectPhone_Numbers
            + " SET FSMID=NEW.FSMID WHERE FSMID=OLD.FSMID; END;";
    /**
     * Names used in the member-collect phone triggers.
     */
    public final static String TR_MEMBERCOLLECTPHONENUMBER_UPDATE = "TRMemberCollectPhoneNumber_Update";
    public final static String TR_MEMBERCOLLECTPHONENUMBER_DELETE = "TRMemberCollectPhoneNumber_Delete";

    /**
     * The enum holds one constant and carries no SQL or table-name string of its own.
     */
    public enum DBTable {
        SITE_BASE_INFO
    }
}
