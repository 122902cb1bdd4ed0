/*
 * Holds, as public static string arrays, the ordered parameter names for the web-service
 * interfaces, grouped by feature area. Position matters: WebData.getWebData adds SOAP properties
 * in array order, pairing name i with value i, and WebHttpService.getResult builds its JSON map
 * the same way, so a caller's values array must follow the same order and be at least as long. A
 * null array marks an interface with no parameters, but getResult only takes its EMPTY path when
 * the values are null too. An empty array still goes through JSON encoding and signing. Apart from
 * paramGetHvDynamicList the fields are not final, so any code can reassign them.
 */
package com.android.KnowingLife.data.webservice;

/**
 * 参数名称
 * 
 */
public class TaskParam {

	// /////////////////////////////////////////////////////////////////////////////////
	// Auth model
	public static String[] paraUserLogin = null;

	// ///////////////////////////////////////////////////////////////////////////////////
	// 新社区
	public static String[] paraGetSiteList = { "allSites", "inSiteCode",
			"lastGetTime" };
	/**
	 * Keys are sent verbatim, as SOAP element names or JSON keys, so their spelling and case must
	 * stay exactly as listed here and in every other array.
	 */
	public static String[] paraGetMediaSiteCoulmn = { "siteCodes",
			"microCode", "lastGetTime", "serialNo" };
	public static String[] paraGetMediaLefSiteList = { "address" };

	/**
	 * Shares its key list with paraGetSpecialAndNoticeList below; they are separate arrays, so
	 * editing one leaves the other unchanged.
	 */
	public static String[] paraGetNoticeList = { "siteCode", "cid", "orderType",
			"pageSize", "lastGetTime" };
	public static String[] paraGetSpecialAndNoticeList = { "siteCode", "cid",
			"orderType", "pageSize", "lastGetTime" };
	
	/**
	 * Same as paraGetNoticeList with headTopIds inserted before pageSize, so from index 3 on the
	 * values for this call sit one place later.
	 */
	public static String[] paraGetNoticeListUp = { "siteCode", "cid",
		"orderType", "headTopIds", "pageSize", "lastGetTime" };
	/**
	 * Single-key arrays still need a one-element values array; passing null values with this
	 * non-null name array is not the EMPTY case in getResult and fails in getJsonParamByObject.
	 */
	public static String[] paraGetNoticeBody = { "snid" };
	public static String[] paraGetNoticeMyRemark = { "pageSize",
			"lastRemarkTime" };
	/**
	 * paraPostNoticeInvest below lists the same two keys, nid then items, in the same order.
	 */
	public static String[] paraPostNoticeVote = { "nid", "items" };
	public static String[] paraGetNoticeReceipt = { "nid", "pageSize",
		"lastBackTime" };
	public static String[] paraPostNoticeInvest = { "nid", "items" };
	public static String[] paraPostNoticeReceipt = { "nid" };
	public static String[] paraPostNoticeUpDown = { "nid", "direction" };
	public static String[] paraPostNoticeCollect = { "nid", "mode" };
	public static String[] paraPostNoticeActiveSign = { "nid", "name",
			"mobiCode", "items" };
	/**
	 * Like paraPostNoticeReceipt above, this takes only nid.
	 */
	public static String[] paraPostNoticeActiveCancel = { "nid" };
	public static String[] paraGetNoticeCollectActicle = { "pageSize",
			"lastRemarkTime" };
	/**
	 * Pages by lastRemarkTime, the same cursor key used by paraGetNoticeMyRemark and
	 * paraGetNoticeCollectActicle.
	 */
	public static String[] paraGetNoticeRemark = { "nid", "pubUid", "pageSize",
			"lastRemarkTime" };
	/**
	 * Paging here uses page with pageSize, whereas most notice lists page with a last-time key
	 * plus pageSize.
	 */
	public static String[] paraPostNoticeSearch = { "innerCode", "scodes",
			"key", "pageSize", "page" };
	/**
	 * replyNrid and replyUid sit between nid and remark, so the reply target's values go at
	 * indexes 1 and 2.
	 */
	public static String[] paraPostNoticeRemark = { "nid", "replyNrid",
			"replyUid", "remark", "isOwnerVisible" };
	public static String[] paraPostNoticeBody = { "siteCode", "columnId",
			"data" };

	public static String[] paraGetNoticeMyActicle = { "pageSize",
			"lastCreateTime" };
	public static String[] paraGetNoticeActiveSignList = { "nid", "pageSize",
			"lastSignTime" };

	// //////////////////////////////////////////////////////////////////////////////////
	// 新闻资讯
	// ///////////////////////////////////////////////////////////////////////////////
	public static String[] paraGetFinanceList = { "page", "size" };
	/**
	 * Empty rather than null: getResult treats it as a parameter list and signs it, and getWebData
	 * adds no properties for it.
	 */
	public static String[] paraGetFinanceAdList = {};

	/*
	 * //////////////////////////////////////////////////////////////////////////
	 * ///////////////////// 系统参数
	 */
	// 获取每日任务
	public static String[] paraGetSysTodayTask = null;
	/**
	 * Passed to WebData.getWebData, a null array like this one makes the length check throw inside
	 * its try, and that call returns an empty string; with null values, getResult sends the EMPTY
	 * placeholder instead.
	 */
	public static String[] paraGetSysUserRankList = null;
	public static String[] paraGetSiteJoinAudit = null;
	/**
	 * Seven values in this order, ending with the group keys groupId and groupRightCode.
	 */
	public static String[] paraPostSiteJoinAudit = { "siteCode", "uid",
			"serialNo", "tryMonths", "rightCode", "groupId", "groupRightCode" };
	public static String[] paraPostSysUserBind = { "mobiCode", "verifyCode" };
	public static String[] paraPostSysUserOrgan = { "operate", "name" };
	public static String[] paraPostSysUserLogout = null;
	public static String[] paraGetSysRegion = { "type", "lastGetTime" };
	public static String[] paraGetSysUserMessage = { "type", "lastGetTime",
			"pageSize" };
	/**
	 * The only final array here; the reference cannot be reassigned, though its elements still
	 * can.
	 */
	public static final String[] paramGetHvDynamicList = { "lastGetTime" };
	// 获取用户信息
	public static String[] paraGetSysUserInfo = null;
	// 推送注册
	public static String[] paraPostSysPushUserReg = { "deviceType", "serialNo",
			"userToken", "deviceToken" };
	// 获取版本号
	public static String[] paraGetSysVersion = { "sys", "sysVer", "appInVer",
			"mode", "siteCode" };

	public static String[] paraGetCoverPopularize = { "posName" };

	
	public static String[] paraPostSysResetPassword = { "mobiCode", "password",
			"verifyCode" };
	public static String[] paraPostSysModifyPassword = { "oldPass", "newPass" };
	public static String[] paraPostSysUserTag = { "tagName", "mode" };
	public static String[] paraGetSysUserTag = null;
	public static String[] paraGetSysUserLocal = { "backFlag" };
	public static String[] paraPosetUpdateUserScor = { "type", "flag" };
	/**
	 * paraGetSiteData below repeats these keys with dirs inserted after isMicroSite, so from
	 * lastGetTime on its values sit one index later.
	 */
	public static String[] paraGetSiteDir = { "siteCode", "downType",
			"oldRightCode", "newRightCode", "isMicroSite" ,"lastGetTime","pageIndex","pageSize"};
	public static String[] paraGetSysLocalPhoneBelong = { "phones" };
	public static String[] paraGetSiteData = { "siteCode", "downType",
			"oldRightCode", "newRightCode", "isMicroSite", "dirs",
			"lastGetTime", "pageIndex", "pageSize" };

	// 获取成员代表收藏
	public static String[] paraGetSiteUserMemberCollect = { "siteCodes",
			"lastGetTime" };
	public static String[] paraGetSiteMemberRel = { "siteCodes", "firstCodes",
			"lastGetTime", "pageSize" };
	public static String[] paraPostSiteMemberRel = { "siteCode", "mainSMID",
			"slaveSMID", "delSlaveSMID" };
	public static String[] paraGetSiteMemberRemark = { "mid", "lastRemarkTime",
			"pageSize" };
	/**
	 * Pages by pageIndex with pageSize, like paraGetSiteDir, rather than by page.
	 */
	public static String[] paraGetSiteListLike = { "type", "pageIndex",
		"pageSize" };
	/*
	 * ////////////////////////////////////////////////////////////////////////
	 * ///////////////////////// 商务合作
	 */
	public static String[] paraGetCcProjectList = { "type", "orderType", "rid",
			"isRecommend", "page", "pageSize" };
	public static String[] paraGetCcSupplyList = { "type", "queryName", "page",
			"pageSize" };
	public static String[] paraGetCcSupplyExtList = { "type", "infoType",
		"page", "pageSize" };
	public static String[] paraGetCcProject = { "id", "lastGetTime" };
	public static String[] paraGetCcSupplyInfo = { "id" };

	public static String[] paraPostCcRemark = { "id", "replyId", "remark",
			"isOwnerVisible" };
	public static String[] paraGetCcRemarkList = { "id", "pageSize",
			"lastGetTime" };
	public static String[] paraPostAddAttention = { "id", "type", "infoType" };

	/**
	 * paraPostModifySupply lists the same four keys in the same order.
	 */
	public static String[] paraPostModifyProject = { "id", "body", "imgData",
			"deleteId" };
	public static String[] paraPostModifySupply = { "id", "body", "imgData",
			"deleteId" };
	public static String[] paraGetMyProjectList = { "page", "pageSize" };
	public static String[] paraGetMyAttentionProjectList = { "page", "pageSize" };
	public static String[] paraPostChangeState = { "id", "state" };

	/**
	 * paraPostCcAddSupply and PostCcAddBusinessHelp also take body then imgData.
	 */
	public static String[] paraPostCcAddProject = { "body", "imgData" };

	
	
	// 发送验证码
	public static String[] paraSendVerifyCode = { "smsType", "mobileCode",
			"siteCode", "serialNo" };
	// 语音验证码
	public static String[] paraVocieCode = { "smsType", "mobileCode", "siteCode" };
	// 会员注册
	public static String[] paraPostSysUserReg = { "mobiCode", "password",
			"verifyCode" };
	// 个人信息
	public static String[] paraPostSysUserInfo = { "type", "value" };
	// 个人形象
	public static String[] paraPostSysUserHead = { "data" };

	// 律师资源
	public static String[] paraGetLawYerList = { "queryName",
			"isGetMyQuestion", "orderType", "page", "pageSize" };
	public static String[] paraGetLawYerLSList = { "queryName", "type",
			"page", "pageSize" };
	/**
	 * Same keys and order as paraGetLawYerListQXDZ.
	 */
	public static String[] paraGetLawYerListAddDZ = { "id", "type", "infoType" };
	public static String[] paraGetLawYerSaveCall = { "FMPhone" };
	public static String[] paraGetLawYerListQXDZ = { "id", "type", "infoType" };
	public static String[] paraGetLawYerQuestion = { "question", "supplement" };
	public static String[] paraGetLawYerLSQuestion = { "qid", "answer" };
	/**
	 * Empty array, like paraGetFinanceAdList: no values are needed, yet getResult does not treat
	 * it as the null EMPTY case.
	 */
	public static String[] paraGetLawYerUserInfo = {};
	public static String[] paraGetLawYerQuestionDetails = { "id" };

	// 商务助手
	public static String[] paraGetBusinessList = {"queryName","page","size" };
	/**
	 * Lacks the para prefix most fields use; references must use this exact name.
	 */
	public static String[] PostCcAddBusinessHelp = {"body", "imgData"};
	public static String[] paraGetBusinessHelpInfo = { "id","lastGetTime" };
	
	/**
	 * FSCode and Type are capitalised; key case is sent exactly as written.
	 */
	public static String[] GetCcBusinessHelpList = { "FSCode","Type","queryName","orderType" ,"page", "size" };

	
	public static String[] paraPostCcAddSupply = { "body", "imgData" };
	public static String[] paraGetCcModuleList = { "enabled", "lastGetTime" };
	public static String[] paraGetCcRecommendList = { "lastGetTime" };
	/**
	 * Uses lastTime, not lastGetTime, as its time key.
	 */
	public static String[] paraGetCcDataDictList = { "type", "page",
			"pageSize", "lastTime" };
	public static String[] paraPostSiteMemberRemark = { "mid", "content",
			"score", "average" };

	// /////////////////////////////////////////////////////////////////////////////////
	// 隶属社区
	public static String[] paraPostSiteJoin = { "siteCode", "name",
			"mobiCode", "mobiCodeIsTest", "company", "verifyCode" };
	public static String[] paraPostSiteReg = { "siteName", "siteMemo", "bid",
			"rid", "contact", "mobiCode", "headData" };
	public static String[] paraPostSiteSearch = { "serialNo", "bid", "rid",
			"address", "key", "codeFullMatch" };
	/**
	 * Extends paraPostSiteSearch with pageSize and page appended, so the first six values line up
	 * with that array.
	 */
	public static String[] paraPostSiteSearch_2 = { "serialNo", "bid", "rid",
			"address", "key", "codeFullMatch", "pageSize", "page" };
	public static String[] paraPostSiteOut = { "serialNo", "siteCode" };
	public static String[] paraPostSiteIgnoreRecom = { "siteCode" };
	public static String[] paraPostSiteMemberCorrect = { "siteCode", "mid",
			"fieldCode", "oldValue", "newValue" };
	public static String[] paraPostSiteMemberCollect = { "mid", "mode" };
	// /////////////////////////////////////////////////////////////////////////////////
	public static String[] paraPostSiteMemberRelMemo = { "mainSMID",
			"slaveSMID", "memo" };

	// 接收推送数据
	public static String[] paraPostSysUserLocal = { "datas" };

	// 更新消息读取状态
	public static String[] paraPostSysUpdateMsgRead = { "msgId" };
	/**
	 * F-prefixed, capitalised keys; keep the case exactly as written.
	 */
	public static String[] paraInsertComingNumber = { "FPhoneNumber",
			"FNewTime" };
	public static String[] paraSingleUserMessage = { "mid" };
	// 订阅
	public static String[] paraPostPushReg = { "param" };
	// 获取公告审核已通过的权限
	public static String[] paraGetNoticeAudit = null;
	// 发布公告审核
	public static String[] paraPostNoticeAudit = { "id", "op", "remark" };

	// 获取专辑新闻
	public static String[] paraGetSpecialNotices = { "ssid", "orderType",
			"page", "pageSize" };
	/**
	 * Id is capitalised here, unlike the lowercase id keys used elsewhere.
	 */
	public static String[] paraGetDynamicDetail = { "Id" };
}
