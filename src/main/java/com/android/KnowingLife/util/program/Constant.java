/*
 * Gathers the app's fixed values in one place: display names and product codes, numeric codes for
 * site kinds, site states, notice kinds and font sizes, and a long run of string keys and tags for
 * settings, login data, user grade figures and flags. A few values are read from WebHttpPost when
 * this class initialises, so that class's server root and download address feed the QR code and
 * download fields here. Most members are final. The rest are shared static state, so assigning one
 * changes it for every reader in the process.
 */
package com.android.KnowingLife.util.program;

import com.android.KnowingLife.data.webservice.WebHttpPost;

/**
 * Holds only static members, so every value is read as Constant.NAME without creating an instance.
 */
public class Constant {
    public static final String App_NAME = "神州通";
    /**
     * Holds the same text as App_NAME, but the two fields are separate, so changing one leaves the
     * other as it was.
     */
    public static final String F_CHAN__NAME = "神州通";
    /**
     * <产品编码> {@value}
     */
    public static final String F_CHAN_CODE = "SZ";
    public static final String GEI_TUI_CODE = "SZT";
    /**
     * <版本编码> {@value}
     */
    public static final int SIGNATURE_APP_PROD_CODE = 1;
    public static final String SHARE_APP_ID_QQZONE = "YOUR_QQZONE_APP_ID";
    public static final String SHARE_APP_KEY_QQZONE = "YOUR_QQZONE_APP_KEY";
    public static final String SHARE_APP_ID_WX = "YOUR_WX_APP_ID";
    public static final String SHARE_APP_SECRET_WX = "YOUR_WX_APP_SECRET";
    /**
     * <常规站点> {@value}
     */
    public static final int Generic_Site = 0;
    /**
     * <个人站点> {@value}
     */
    public static final int Personal_Site = 2;
    /**
     * <企业站点> {@value}
     */
    public static final int Enterprise_Site = 1;

    /**
     * </> {@value} 站点状态: 可用
     */
    public static final int I_SITE_STATUS_USABLE = 0;
    /**
     * </> {@value} 站点状态: 不可用
     */
    public static final int I_SITE_STATUS_DISUSABLE = 1;
    /**
     * </> {@value} 站点状态: 删除
     */
    public static final int I_SITE_STATUS_DELETE = 2;
    /**
     * </> {@value} 站点状态: 申请
     */
    public static final int I_SITE_STATUS_REC = 3;

    /**
     * 详细地址
     *
     * @value
     */
    public static final String S_DETAIL_ADDRESS = "detailAddress";
    /**
     * An absolute, fixed path that ends in a slash, so a file name appended to it lands inside
     * this directory without adding a separator.
     */
    public static final String S_CACHE_FILE = "/sdcard/Android/data/com.android.KnowingLife/";// 储存位置
    public static final String S_VERSION_RELEASE = "version_release";
    //站点列表刷新提示
    public static String S_SITE_LIST_REFRESH_PROMPT = "siteListRefreshPrompt";
    /**
     * NOTIC
     */
    public static final String S_NOTICE = "notice";
    /**
     * SITE_MEMBER_COLLECT
     */
    public static final String SITE_MEMBER_COLLECT = "siteMemberCollect";
    //自动加载图片
    public static final String IS_AUTO_LOAD_IMAGE = "autoLoadImg";
    public static final String IS_LOCAL_MEDIA_PLATFORM = "localMediaPlatform";
    /**
     * Holds the same value as APP_DOWN_URL_STRING, since both are taken from WebHttpPost.downUrl
     * when this class initialises; both are final, so they stay equal for the life of the process.
     */
    public static final String QRCODE_URL = WebHttpPost.downUrl;
    /**
     * Built by appending a fixed image path that starts with a slash to WebHttpPost.serverRoot, so
     * if serverRoot already ends with a slash the result has two in a row.
     */
    public static final String QRCODE_LOG =
            WebHttpPost.serverRoot + "/Images/dinzhi_logo/white_qrcode.png";

    //-----------------是否有其他站点----------------------------
    public static final boolean IS_HAVE_SPECIAL = true;
    /**
     * Boolean, int and String fields that are final and set from literals are compile-time
     * constants, so their values are copied into every class that reads them; after changing one,
     * those classes must be rebuilt too, not just this one.
     */
    public static final boolean B_IS_HAVE_APP_NOTICE = true;

    // -------------时间格式-----------------------
    public static final String GET_DATE_FORMAT = "DateFormat";

    public static final String GET_SITEDIRDATE_FORMAT = "SiteDirDateFormat";

    // ---------------------DataBase配置 ---------------------
    public static final String S_DB_AREA = "area.db";
    /**
     * These are bare file names with no directory part; whatever opens them decides where the
     * files live.
     */
    public static final String S_DB_TEL = "tel.db";
    public static final String S_FACE_ADD = "";
    /**
     * Only the array reference is final: its five elements, uid, pass, typeCode, id and opCode in
     * that order, can still be reassigned at run time, and every reader would then see the change.
     */
    public static final String[] ARR_COLLECTION_PARAMS = {"uid", "pass",
            "typeCode", "id", "opCode"};
    public static final String S_COLLECTION_METHOD = "PostUserCollectionV95";
    public static final String S_NOTICE_LAST_GET_TIME = "NoticeLastGetTime";
    public static final String S_NOTICE_R_NAME = "NoticeRName";

    public static final String S_NOTICE_R_AREA_ONE = "NoticeRAreaOne";
    public static final String S_NOTICE_R_AREA_TWO = "NoticeRAreaTwo";
    public static final String S_NOTICE_R_S_UP_NAME = "NoticeRSUpName";
    public static final String S_NOTICE_R_S_NAME = "NoticeRSName";
    public static final String S_NOTICE_R_S_CODE = "NoticeRSCode";
    public static final String S_NOTICE_R_S_LAST_GET_TIME = "NoticeRSLastGetTime";
    /**
     * These four are regular-expression patterns, not literal text. The doubled backslashes leave
     * single backslashes in the string, so the regex engine, not the Java compiler, reads each
     * escape. A literal search such as indexOf would look for the backslash text itself, so they
     * only work with String.split or Pattern. They are not final, so reassigning one changes the
     * separator for every later use.
     */
    public static String APP_TABLE_SPLIT_FLAG = "\\u007B\\*\\}";
    public static String APP_RECORD_SPLIT_FLAG = "\\u007B\\#\\}";
    public static String APP_FIELD_SPLIT_FLAG = "\\u007B\\u0024\\}";
    public static String APP_SUBSET_SPLIT_FLAG = "\\u007B\\&\\}";
    /**
     * S_NOTICE_APP_CODE below holds the same code, so comparing a value against either one gives
     * the same answer; they are still separate fields and must be changed one at a time.
     */
    public static final String S_CONTACT_APP_CODE = "7777";
    public static final String S_NOTICE_APP_CODE = "7777";
    public static final String APP_DOWN_URL_STRING = WebHttpPost.downUrl;
    /**
     * 欢迎界面图片
     */
    public static String S_WELCOME_IMAGE = "welcomeImage";
    public static String S_WELCOME_NID = "welcomeNid";

    /**
     * <NoticeDetailFrom>
     */
    public static int S_NOTICE_DETAIL_FROM = 0;

    // ------------------参数的KEY ---------------------------
    public static final int DATABASE_VERSON = 4;
    public static final String USER_ID = "userId";
    /**
     * The V2 suffix is part of the key string, so editing it makes lookups use a different entry,
     * and anything saved under the old string is no longer found. The same holds for every key
     * below that ends in a suffix such as V2, V3, V95 or 105.
     */
    public static final String USER_NAME = "UserNameV2";


    /**
     * The value text is the key itself and must match letter for letter wherever the entry is
     * written or read; the field name is not part of it.
     */
    public static final String USER_NICKNAME = "uesrNickName";
    public static final String USER_TRUE_NAME = "userTrueName";
    public static final String USER_MOBILE_NUM = "userMobileNum";

    public static final String USER_PASSWORD = "UserPasswordV2";

    public static final String USER_TRUE_COMPANY = "userTrueCompany";
    public static final String USER_ICON = "userIcon";
    public static final String USER_ICON_LINK = "userIconLink";
    public static final String USER_GRADE_INFO = "UserGradeInfo";

    public static final String IS_LOCK = "isLock";
    public static final String CHOOSE_CITY = "ChooseCity";
    public static final String CITY_ID = "CityID";
    public static final String OLD_USER_ID = "oldUserID";
    public static final String REMEMBER_USER_ID = "rememberUserId";
    public static final String FIRST_PAGE = "first_page";
    public static final String FIRST_AREA = "first";
    public static final String SUM_WEIGHT = "sumWeightV2";

    public static final String JOIN_SITE_NAME = "JoinSiteNameV2";
    public static final String JOIN_COMPANY_NAME = "JoinCompanyNameV2";
    public static final String JOIN_NUMBER = "JoinNumberV2";
    public static final String RECORD_TIME = "RecordTimeV2";
    //-----------------门户用到了的参数----------------------------
    public static final String S_CURRENT_PROVINCE = "current_province";
    public static final String S_CURRENT_CITY = "current_city";
    public static final String S_CURRENT_DISTRICT = "current_district";
    public static final String I_POSI_X = "posiX";
    public static final String I_POSI_Y = "posiY";
    public static final String PROJECT_PCD_INFO = "ProvincesortCityDistrict";
    public static final String PROJECT_SORT_TIEMORHOT = "SortTimeOrHot";
    /**
     * 项目分类id
     */
    public static final String PROJECT_SORT_RID = "SortRid";

    public static final String SupplyDemand_TypeInfo = "SupplyDemandTypeInfo";
    public static final String FindOrBA_TypeInfo = "FindOrBATypeInfo";
    public static final String From_Project_Manager = "FromProjectManager";
    public static final String From_SDM_Manager = "FromSDMManager";



    /**
     * <IS_SHOW_VERSION_UPDATE> {@value} 是否需要升级
     */
    public static final String IS_SHOW_VERSION_UPDATE = "IsShowVersionUpdate105";
    /**
     * <IS_LOAD_MESSAGE> {@value} 读取和更新个人消息标志
     */
    public static final String IS_LOAD_MESSAGE = "IsLoadMessageV2";
    /**
     * <NEW_VERSION> {@value} 最新版本
     */
    public static final String NEW_VERSION = "NewVersionV2";
    /**
     * 程序目前版本
     */
    public static final String CURRENT_VERSION = "currentVersion";
    /**
     * 第一次版本更新
     */
    public static final String FIRST_CHECK_VERSION = "checkVersion";
    /**
     * 第一次启动应用guide
     */
    public static final String GUIDE_1 = "guide_1";
    /**
     * GUIDE_1 to GUIDE_6 are spread through this class, with GUIDE_3 to GUIDE_6 further down. Each
     * is its own key, guide_ followed by its number.
     */
    public static final String GUIDE_2 = "guide_2";

    /**
     * 由长按创建快捷方式引起的 Main 的 Create
     */
    public static final String CREATE_SHORTCUT = "createShortcut";


    public static final String NO_SHOW_ANYMORE = "noShowAnyMore";
    /**
     * 图片下载选项
     **/
    public static final String IS_DOWNLOAD_PITURE_ONLY_IN_WIFI = "downloadPitureOnlyInWifi";
    /**
     * 当仅Wifi下,是否更新联系人
     **/
    public static final String IS_UPDATE_CONTACT_IN_WIFI = "updateContactInWifi";

    /**
     * <SMS_CALL_BACK_CONTENT> {@value} 短信回拨短信内容
     */
    public static final String SMS_CALL_BACK_CONTENT = "SmsCallBackContent";
    /**
     * <SMS_CALL_BACK_DAYS> {@value} 短信回拨天数
     */
    public static final String SMS_CALL_BACK_DAYS = "SmsCallBackDays";
    /**
     * <USER_EMAIL_ACCOUNT> {@value} 用户邮箱帐号
     */
    public static final String USER_EMAIL_ACCOUNT = "userEmailAccount";
    public static final String B_IS_EMAIL_Test = "FIsEmailTest";
    public static final String B_IS_PHONE_Test = "FIsPhoneTest";


    /**
     * <IG_TOTAL_IG> {@value} 【用户等级信息】总分
     */
    public static final String IG_TOTAL_IG = "igTotalIg";
    /**
     * <IG_SUN_COUNT> {@value} 【用户等级信息】金太阳数量
     */
    public static final String IG_SUN_COUNT = "igSunCount";
    /**
     * <IG_MOON_COUNT> {@value} 【用户等级信息】金月亮数量
     */
    public static final String IG_MOON_COUNT = "igMoonCount";
    /**
     * <IG_STAR_COUNT> {@value} 【用户等级信息】金星星数量
     */
    public static final String IG_STAR_COUNT = "igStarCount";
    /**
     * <IG_IC_COUNT> {@value} 【用户等级信息】IC卡数量
     */
    public static final String IG_IC_COUNT = "igIcCount";
    /**
     * <IG_CURRENT_GRADES_NAME> {@value} 【用户等级信息】当前等级名
     */
    public static final String IG_CURRENT_GRADES_NAME = "igCurrentGradesName";
    /**
     * <IG_CURRENT_GOLDEN> {@value} 【用户等级信息】当前等级下的金币数量
     */
    public static final String IG_CURRENT_GOLDEN = "igCurrentGolden";
    /**
     * <IG_NEXT_GRADES> {@value} 【用户等级信息】下一等级总分
     */
    public static final String IG_NEXT_GRADES = "igNextGrades";
    /**
     * <IG_NEXT_GRADES_NAME> {@value} 【用户等级信息】下一等级名
     */
    public static final String IG_NEXT_GRADES_NAME = "igNextGradesName";


    // --------------------Sharedpreference---------------------

    //登录状态
    public static final String USER_STATUS = "StatusCode";
    //-----------------是否是上次登录时间----------------
    public static final String LAST_LOGIN_TIME = "LastLoginTime";
    //-----------------选择的性别----------------------------
    public static final String SELECT_SEX_INDEX = "SelectSexIndex";
    //-----------------appUid----------------------------
    public static String S_APP_UID = "appUid";
    // ------------------ 重登性别点击选择-----------------------
    public static final String FIRST_COME_INDEX = "firstComIndex";
    public static String Is_Contact_Initialized = "Is_Contact_initialized";
    public static String S_SYN_CALL_LOG_DATE = "sys_call_log_date";
    /**
     * Continues the site-kind numbering above it: Generic_Site 0, Enterprise_Site 1, Personal_Site
     * 2, then 3, 4 and 5 here, so the six codes are distinct and cover 0 to 5 with no gap.
     */
    public static final int Industry_Site = 3;
    public static final int Live_Site = 4;
    public static final int Super_Site = 5;
    /**
     * Holds 1, the same number as Enterprise_Site and I_NOTICE, so an int comparison alone cannot
     * tell these apart.
     */
    public static final int S_SITE_TYPE = 1;
    /**
     * These content-kind codes share their numbers with the I_NOTICE_TYPE_ code of the same kind:
     * I_NOTICE 1, I_PUBLISH 2, I_NEWS 3, I_TOPIC 4, I_ACTIVITY 5 (ACTIVE), I_VOTE 6 and I_SURVEY
     * 7.
     */
    public static final int I_TOPIC = 4;
    public static final int I_ACTIVITY_GO_APPLY = 1;
    public static final int I_ACTIVITY = 5;
    public static final int I_NEWS = 3;
    public static final int I_VOTE = 6;
    public static final int I_SURVEY = 7;
    public static final int I_PUBLISH = 2;
    public static final int I_NOTICE = 1;
    /**
     * The notice type codes run from INTRO 0 to SALE 8 with no gaps; only 0 and 8 have no I_
     * counterpart above.
     */
    public static final int I_NOTICE_TYPE_INTRO = 0;
    public static final int I_NOTICE_TYPE_NOTICE = 1;
    public static final int I_NOTICE_TYPE_PUBLISH = 2;
    public static final int I_NOTICE_TYPE_NEWS = 3;
    public static final int I_NOTICE_TYPE_TOPIC = 4;
    public static final int I_NOTICE_TYPE_ACTIVE = 5;
    public static final int I_NOTICE_TYPE_VOTE = 6;
    public static final int I_NOTICE_TYPE_SURVEY = 7;
    public static final int I_NOTICE_TYPE_SALE = 8;
    public static final String CONFIG_PREFERENCE_NAME = "StoreVersion";
    public static final String S_PUSH_SUBJECT = "pushSubject";
    /**
     * NoticeSite
     */
    public static final String NOTICE_SITE = "noticeSite";
    /**
     * NoticeSiteName
     */
    public static final String NOTICE_SITE_NAME = "noticeSiteName";
    public static final String NOTICE_TYPE = "noticeType";
    /**
     * <S_IS_INIT_DATA> pop:false(默认) 初始化相应的数据
     */
    public static final String S_IS_INIT_DATA = "isInitDataV95";
    public static final int FRAGMENT_INDEX = 2;
    public static final String USER_BIND_INFO = "UserBindInfo";
    /**
     * A String holding "0", the same text as MY_MESSAGE, so it must be compared with equals;
     * comparing it against the int 0 is a type error.
     */
    public static final String RESUME_USER_LOCAL = "0";
    public static final String S_MODEL = "model";
    /**
     * <S_NOTICE_LEFT_LOCATION_NAME>的标签
     */
    public static String S_NOTICE_LEFT_LOCATION_NAME = "notice_left_location_name";
    /**
     * <S_NOTICE_LEFT_LOCATION>的标签
     */
    public static String S_NOTICE_LEFT_LOCATION = "notice_left_location";
    /**
     * <IS_INIT_NOTICE_FIRST>的标签
     */
    public static String IS_INIT_NOTICE_FIRST = "is_init_notice_first";
    public static String IS_PUSH_TAG__INITIALIZE = "is_push_tag_initialize";
    public static final String USER_QQ = "userQQ";
    public static final String IS_FRIST_INSTALL = "IsFristInstall";
    public static String FIRST_INSTALL = "V10_7_0";

    //人员位置信息
    public static final String S_OUT_NUMBER = "out_number";
    public static final String S_OUT_NAME = "out_name";
    public static final String S_OUT_COMPANY = "out_company";
    public static final String S_OUT_JOB = "out_job";
    public static final String S_OUT_PHOTO = "out_photo";

    //消息列表添加快捷通道 拉取网址的时间
    public static final String GET_TUI_TO_MESSAGE_INFO = "getTuiToMessageInfo";
    public static final String GE_TUI_ID = "getuiID";
    public static final String DO_NOT_SHOW = "doNotShow";
    public static final String CHAT_IS_MY_SELF = "isSelf";   //聊天窗V2用来判断是否是自己的消息

    public static final String SMS_NAME_LIST = "nameList";
    public static final String SMS_NUMBER_LIST = "numberList";

    //是否打开短信回拨功能
    public static final String IS_OPEN_SMS_BACK = "IsOpenSmsBack";
    public static final String IS_USE_SYSTEM_CALL_KEYBROAD = "userSystemCallKeybroad";
    public static final String IS_CALL_KEYBROAD_OPEN_UP_DEFAULT = "callKeybroadOpenUpDefault";
    public static String IS_OPEN_LOCAL_NOTICE = "is_open_local_notice";
    //验证邮件
    public static final int I_REGISTER_VERTIFY_MAIL = 1;
    /**
     * Together with I_REGISTER_VERTIFY_MAIL above, the mail action codes run from 1 to 3;
     * LOGIN_REGISTER_TO_LOGIN below is 0, outside that range.
     */
    public static final int I_REGISTER_SEND_VERTIFY_MAIL = 2;
    public static final int I_REGISTER_CHANGE_MAIL = 3;
    public static final int LOGIN_REGISTER_TO_LOGIN = 0;
    //获取自身提醒信息
    public static final String MY_MESSAGE = "0";
    /**
     * Declared as float, so an int status code compared with it is widened to float first; 1002
     * and 1001 are exact in float, so == still matches them.
     */
    public static final float S_ALREADY_LOGIN_OTHER = 1002;// 登录抢下线
    public static final float S_PASSWORD_ERROR_FLAG = 1001;

    public static final String IS_COME_NOTICE = "isComeNotice";
    public static final int PUSH_DEMO_RECEIVER_TYPE = 1;

    //通知栏图标
    public static final String IS_OPEN_NOTICE_BAR_ICON = "openNoticeBarIcon";
    public static final String IS_NEW_MESSAGE_ALERT = "newMessageAlret";
    public static final String IS_MESSAGE_ALERT_SOUND_SWITCH = "messageAlertSoundSwitch";
    public static final String IS_MESSAGE_ALERT_SHAKE = "messageAlertShake";

    /**
     * A fixed true value like IS_HAVE_SPECIAL; the same rebuild rule for compile-time constants
     * applies.
     */
    public static final boolean IS_CLOSE_OUT_GOING_WINDOW = true;

    public static final String IS_SHOW_LOCALCONTACT = "isShowLocalContact";

    /**
     * 查询账户余额流量  总流量
     */
    public static String S_TRAFFIC_TOTAL = "traffic_total";
    /**
     * 程序第一次初始化
     */
    public static final String B_IS_INIT_SITE = "isInitSite";
    /**
     * APP NEW NOTICE COUNT
     */
    public static String S_APP_NEW_NOTICE_COUNT = "appNewNoticeCount";
    /**
     * REGION NEW NOTICE COUNT
     */
    public static String S_REGION_NEW_NOTICE_COUNT = "regionNewNoticeCount";
    /**
     * 将跳转于其他站点的信息标记
     **/
    public static final String MJOIN_SITE_CODE = "sitecode";
    public static final String MJOIN_SITE_NAME = "sitename";
    public static final String MJOIN_SITE_FLAG = "flag";
    public static final String MJOIN_SITE_AUDIT_MODE = "auditmode";
    public static final String MJOIN_SITE_SHOW_FLAG = "showflag";
    public static final String MJOIN_SITE_COME_ACTIVITY = "comefrom";
    /**
     * 第二次进入时间（告诉本地提醒提醒进来没）
     **/
    public static final String IS_LOAD_SITE = "IsLoadSiteV3";
    //-----------------是否是第一次更新基本字段表----------------------------
    public static final String IS_UPDATE_DATABASE = "IsUpdateDatabaseV3";
    public static final String IS_OPEN_DIAL_TONE = "DialToneV2";
    public static final String IS_OPEN_DIAL_VIBRATE = "DialVibrateV2";
    public static final String IS_OPEN_LOCAL_PRIORITY = "IsLocalPriorityV2";
    public static final String IS_OPEN_INCOMING_SHOW = "IsOpenIncomingShowV2";
    public static final String IS_OPEN_OUTGOINF_SHOW = "IsOpenOutgoingShowV2";
    public static final String IS_OPEN_SMS_SHOW = "IsOpenSmsShowV3";

    public static final String IS_CHECK_UPDATE = "checkUpdate";
    //-----------------是否是第一次更新地区----------------------------
    public static final String IS_UPDATE_AREA = "IsUpdateAreaV2";

    public static final String IS_BROADCAST_VOICE_BY_HEADSET = "broadcastVoiceByHeadset";
    public static final String IMAGE_DATE = "ImageDateV2";
    public static final String GUIDE_3 = "guide_3";
    //-----------------更新主数据库----------------------------
    public static final String IS_UPDATE_MAIN_DB = "IsUpdateMainDatabase";
    //-----------------快捷窗口默认联系人------------------
    public static String S_FV_X = "float_view_x";
    public static String S_FV_Y = "float_view_y";

    //webservice{http}地址
    public static final String S_WEBSERVICE_ADDRESS = "WEBSERVICE_ADDRESS";
    public static final String GUIDE_4 = "guide_4";
    public static final String GUIDE_5 = "guide_5";
    public static final String GUIDE_6 = "guide_6";
    public static final String DOUBLE_SIM_SELECTOR = "double_sim_selector";
    public static final String WELCOME_BG_NAME = "welcome_bg_name";
    public static final String WELCOME_BG_URL = "welcome_bg_url";
    //-----------------侧滑是否需要刷新------------------
    public static boolean isNoticeLeftRefreshList = true;
    public static final String FIRST_AREArrr = null;
    /**
     * The font sizes are 0, 1 and 2; I_FONT_BIG is declared a few lines further down, after
     * S_FONT_SIZE.
     */
    public static final int I_FONT_SMALL = 0;
    public static final int I_FONT_MIDDLE = 1;
    /**
     * 字体大小存储标签
     */
    public static final String S_FONT_SIZE = "FontSize";
    public static final int I_FONT_BIG = 2;
    //机锁
    public static final String FINGER_PASSWORD_SET = "finger_password_set";
    public static final String MSG_GET_COUNT_UPDATETIME = "msg_get_count_updatetime";
    /**
     * These seven keys are not final, so code can point any of them at another key at run time,
     * and every reader then uses the new key.
     */
    public static String S_Main_Account = "mainAccount";
    public static String S_SUB_AccountSid = "subAccountSid";
    public static String S_SUB_Token = "subToken";
    public static String S_voip_Account = "voipAccount";
    public static String S_voip_Pwd = "voipPwd";
    public static String S_voip_Domain = "voipDomain";
    public static String S_voip_Port = "voipPort";
    public static final String POINT_NINE = "point";
    public static final String NINE_GRID_INSERT_TIME = "nine_grid_insert_time";
    public static final String SITE_DOWNLOAD_TIME = "site_download_time";
}
