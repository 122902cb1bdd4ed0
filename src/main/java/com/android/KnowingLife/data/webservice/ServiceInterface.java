/*
 * Collects the remote method names that the web threads hand to WebHttpService.getResult as its
 * second argument, next to the "v10" version string. Each constant is a plain String, grouped by
 * the section markers into system calls, the newer Cc interfaces, media notices and in-site hot
 * posts. The threads shown use METHOD_SPECIAL_AND_NOTICE_LIST_UP, GET_SPECIAL_NOTICES,
 * METHOD_GET_SYS_USER_LOCAL, POST_NOTICE_AUDIT and METHOD_POST_NOTICE_SEARCH, each alongside a
 * TaskParam entry. The class has no state or methods; callers only read its static final fields.
 */
package com.android.KnowingLife.data.webservice;

/**
 * The fields are compile-time constant Strings, so the compiler copies their values into the
 * classes that use them, and a changed value reaches callers only once they are recompiled too.
 * Several names share one value: METHOD_GET_NOTICE_BODY and GET_NOTICE_BODY are both
 * GetNoticeBody. METHOD_GET_LawYerADDDZ_LIST and METHOD_POST_ADDAttention are both
 * PostCcAddAttention, and METHOD_GET_LawYerQXDZ_LIST and METHOD_POST_CANCLEAttention are both
 * PostCcCancelAttention. Editing one of a pair therefore leaves the other calling the old method.
 */
public class ServiceInterface {
	// /////系统接口

	/**
	 * 登录接口
	 */
	public static final String METHOD_USER_LOGIN = "PostSysUserLogin";

	/**
	 * 修改密码
	 */
	public static final String METHOD_POST_SYS_MODIFY_PASSWORD = "PostSysModifyPassword";

	/**
	 * 注销接口
	 */
	public static final String METHOD_POST_SYS_USER_LOGOUT = "PostSysUserLogout";

	/**
	 * 推送用户注册
	 */
	public static final String METHOD_POST_SYS_PUSH_USER_REG = "PostSysPushUserReg";

	/**
	 * 发送短信验证码接口
	 */
	public static final String METHOD_SEND_VERIFY_CODE = "PostSysSendVerifyCode";

	/**
	 * 身份认证验证码重置密码
	 */
	public static final String METHOD_POST_SYS_RESET_PASSWORD = "PostSysResetPassord";

	/**
	 * 注册用户绑定
	 */
	public static final String METHOD_POST_USER_BIND = "PostSysUserBind";

	/**
	 * 用户信息获取
	 */
	public static final String METHOD_GET_SYS_USER_INFO = "GetSysUserInfo";

	/**
	 * 用户信息设置
	 */
	public static final String METHOD_POST_SYS_USER_INFO = "PostSysUserInfo";

	/**
	 * 更新用户头像
	 */
	public static final String METHOD_POST_SYS_USER_HEAD = "PostSysUserHead";

	/**
	 * 获取语音验证码调用接口
	 */
	public static final String METHOD_SYS_VOICE_CODE = "GetSysVoiceCode";

	/**
	 * 获取自己本地通讯录
	 */
	public static final String METHOD_GET_SYS_USER_LOCAL = "GetSysUserLocal";

	/**
	 * 上传本地通讯录
	 */
	public static final String METHOD_POST_SYS_USER_LOCAL = "PostSysUserLocal";

	/**
	 * 更新用户标签
	 */
	public static final String METHOD_POST_SYS_TAG = "PostSysUserTag";

	/**
	 * 获取用户标签
	 */
	public static final String METHOD_GET_SYS_USER_TAG = "GetSysUserTag";

	/**
	 * 根据地理位置，获取地区电话区号
	 */
	public static final String METHOD_GET_SYS_LOCALPHONEBELONG = "GetSysLocalPhoneBelong";

	/**
	 * 更新用户分数
	 */
	public static final String METHOD_UPDATE_USER_SCORE = "PostSysUpdateUserScore";

	/**
	 * 获取信息列表
	 */
	public static final String GET_SYS_SINGLE_USER_MESSAGE = "GetSysSingleUserMessage";

	/**
	 * 获取压缩信件列表
	 */
	public static final String METHOD_GET_SYS_USER_MESSAGE = "GetSysUserMessage";

	/**
	 * 更新信件状态
	 */
	public static final String METHOD_POST_SYS_UPDATE_MSG_READ = "PostSysUpdateMsgRead";

	/**
	 * 获取仿微信的好友排名
	 */
	public static final String METHOD_GET_SYS_USER_RANK_LIST = "GetSysUserRankList";

	/**
	 * 更新用户组织关系
	 */
	public static final String METHOD_SYS_USER_ORGAN = "PostSysUserOrgan";

	/**
	 * 获取今日任务
	 */
	public static final String METHOD_GET_SYS_TODAY_TASK = "GetSysTodayTask";

	/**
	 * 获取版本
	 */
	public static final String METHOD_GET_SYS_VERSION = "GetSysVersion";

	/**
	 * 注册
	 */
	public static final String METHOD_POST_SYS_USER_REG = "PostSysUserReg";

	////////// mci新接口
	/**
	 * 仿微信好友圈回复
	 */
	public static final String METHOD_GET_REMARKLIST = "GetCcRemarkList";

	/**
	 * Pairs with METHOD_GET_REMARKLIST above: same Cc prefix, with Post in place of Get in the
	 * value. The Get or Post prefix is only part of the method name string. In the threads shown,
	 * reads and writes alike go through the same getResult call, so the prefix does not pick a
	 * different call path on this side.
	 */
	public static final String METHOD_POST_REMARK = "PostCcRemark";

	/**
	 * 获取地区数据
	 */
	public static final String METHOD_GET_SYS_REGION = "GetSysData";
	
	/**
	 * Unlike the upper-case constants, this one is camelCase, so a search for the METHOD_ prefix
	 * will not find it. Its value carries its own suffix and differs from
	 * METHOD_POST_SYS_PUSH_USER_REG ("PostSysPushUserReg"), so the two name separate remote
	 * methods. The suffix is part of the method name and is independent of the "v10" argument the
	 * threads pass to getResult.
	 */
	public static final String methodPostPushReg ="PostPushRegV100";

	/**
	 * 获取政策解读
	 */
	public static final String METHOD_GET_FINANCE_LIST = "GetCcFinanceList";

	/**
	 * 获取模块名称列表
	 */
	public static final String METHOD_GET_Module_LIST = "GetCcModuleList";

	/**
	 * 上传通话记录
	 */
	public static final String METHOD_GET_Call_LIST = "PostCallLog";

	/**
	 * 获取系统字典列表
	 */
	public static final String METHOD_GET_DataDict_LIST = "GetCcDataDictList";


	/**
	 * 获取我的关注项目
	 */
	public static final String METHOD_GET_MyAttention_LIST = "GetCcMyAttentionProjectList";

	/**
	 * 获取我的发起项目
	 */
	public static final String METHOD_GET_MyProject_LIST = "GetCcMyPublishProjectList";

	/**
	 * 获取项目详情
	 */
	public static final String METHOD_GET_Project = "GetCcProject";

	/**
	 * 获取项目列表
	 */
	public static final String METHOD_GET_Project_LIST = "GetCcProjectList";

	/**
	 * 获取推荐项目列表
	 */
	public static final String METHOD_GET_Recommend_LIST = "GetCcRecommendList";

	/**
	 * 获取供应数据
	 */
	public static final String METHOD_GET_SupplyInfo = "GetCcSupplyInfo";

	/**
	 * 获取供应列表
	 */
	public static final String METHOD_GET_SUPPLYEXT_LIST = "GetCcSupplyExtList";

	/**
	 * 获取供应列表
	 */
	public static final String METHOD_GET_SUPPLY_LIST = "GetCcSupplyList";

	/**
	 * 变更供应
	 */
	public static final String METHOD_POST_MODIFY_SUPPLY = "PostCcModifySupply";

	/**
	 * 加入体系
	 */
	public static final String METHOD_GET_Business_LIST = "GetCcBusinessList";
	/**
	 * 体系助力
	 */
	public static final String METHOD_GET_BusinessHelp_LIST = "GetCcBusinessHelpList";
	/**
	 * Its value GetCcBusinessHelpInfo differs from METHOD_GET_BusinessHelp_LIST
	 * (GetCcBusinessHelpList) only in the last word, so mixing up the two constants calls a
	 * different remote method with no compile-time error.
	 */
	public static final String METHOD_GET_Business_HelpInfo = "GetCcBusinessHelpInfo";
	/**
	 * Despite the _LIST in its name, the value sent is PostCcAddBusinessHelp, a Post method; when
	 * tracing a request, go by the string value rather than the constant name. It completes the
	 * business-help group with the list and info getters above.
	 */
	public static final String METHOD_PostCcAddBusinessHelp_LIST = "PostCcAddBusinessHelp";

	/**
	 * 政策解读广告
	 */
	public static final String METHOD_GET_FINANCEAD_LIST = "GetCcFinanceImages";

	/**
	 * 获取配置信息
	 */
	public static final String METHOD_LawYer_GET_UserInfo = "GetCcConfigInfo";

	/**
	 * 法律顾问
	 */
	public static final String METHOD_GET_LawYer_LIST = "GetCcQuestionList";
	/**
	 * 律师法律图文
	 */

	public static final String METHOD_GET_LawYer_LS_LIST = "GetCcLawyerQuestionList";
	/**
	 * 获取手机问答列表
	 */
	public static final String METHOD_GET_LawYer_Details_LIST = "GetCcQuestionDetails";

	/**
	 * 手机提问接口
	 */
	public static final String METHOD_GET_Question = "PostCcAddQuestion";
	/**
	 * 律师回答接口
	 */
	public static final String METHOD_GET_LsQuestion = "PostCcLawyerAnswer";
	/**
	 * 法律顾问关注
	 */
	public static final String METHOD_GET_LawYerADDDZ_LIST = "PostCcAddAttention";
	/**
	 * 法律顾问取消关注
	 */
	public static final String METHOD_GET_LawYerQXDZ_LIST = "PostCcCancelAttention";
	/**
	 * 关注接口
	 */
	public static final String METHOD_POST_ADDAttention = "PostCcAddAttention";
	/**
	 * 取消关注接口
	 */
	public static final String METHOD_POST_CANCLEAttention = "PostCcCancelAttention";

	/**
	 * 变更项目状态
	 */
	public static final String METHOD_POST_CHANGESTATE = "PostCcChangeState";

	/**
	 * 添加项目
	 */
	public static final String METHOD_POST_CcAddProject = "PostCcAddProject";

	/**
	 * 变更项目
	 */
	public static final String METHOD_POST_MODIFY_PROJECT = "PostCcModifyProject";

	/**
	 * 添加供应
	 */
	public static final String METHOD_POST_CcAddSupply = "PostCcAddSupply";

	/**
	 * 分享
	 */
	public static final String METHOD_GET_COVER_POPULARIZE = "GetCoverPopularize";

	/**
	 * 获取VOIP语音
	 */
	public static final String METHOD_GET_CLO_VOIP_INFO = "GetSysCloVoipInfo";

	// //////媒体宣传/////
	/**
	 * 获取宣传站点具体内容
	 */
	public static final String METHOD_GET_MEDIA_SITE_LIST = "GetNoticeSiteList";
	/**
	 * 获取积压宣传站点具体内容
	 */
	@SuppressWarnings("unused")
	public static final String METHOD_GET_MEDIA_LEFT_SITE_LIST = "GetNoticeLeftSiteList";
	/**
	 * 获取宣传内容
	 */
	public static final String METHOD_GET_NOTICE_LIST = "GetNoticeList";
	/**
	 * 获取上拉动获取宣传内容
	 */
	public static final String METHOD_GET_NOTICE_LISTUP = "GetNoticeListUp";
	/**
	 * 获取专栏信息+媒体宣传信息
	 */
	public static final String METHOD_GET_SPECIAL_AND_NOTICE_LIST = "GetSpecialAndNoticeList";
	/**
	 * 获取专栏信息+媒体宣传信息上拉
	 */
	public static final String METHOD_SPECIAL_AND_NOTICE_LIST_UP = "GetSpecialAndNoticeListUp";
	/**
	 * 获取宣传文章详情
	 */
	public static final String METHOD_GET_NOTICE_BODY = "GetNoticeBody";
	/**
	 * 获取宣传文章详情
	 */
	public static final String GET_NOTICE_BODY = "GetNoticeBody";
	/**
	 * 提交宣传文章
	 */
	public static final String METHOD_POST_NOTICEBODY = "PostNoticeBody";
	/**
	 * 获取待审核文章详情
	 */
	public static final String GET_AUDIT_NOTICE_DETAIL = "GetAuditNoticeDetail";

	/**
	 * Used by PostNoticeAuditThread, which sends nid, op and remark as the parameters and builds
	 * WebHttpService with null for both types. It sits between GET_AUDIT_NOTICE_DETAIL and
	 * GET_NOTICE_AUDIT, which cover the same audit topic, but only this value is a Post name. Like
	 * GET_SPECIAL_NOTICES, it lacks the METHOD_ prefix, so a search for that prefix skips it.
	 */
	public static final String POST_NOTICE_AUDIT = "PostNoticeAudit";
	/**
	 * 获取我的文章
	 */
	public static final String METHOD_GET_NOTICE_MYACTICLE = "GetNoticeMyActicle";
	/**
	 * 获取媒体宣传的点评和投票
	 */
	public static final String METHOD_GET_NOTICE_REMARK = "GetNoticeRemark";
	/**
	 * 点赞
	 */
	public static final String METHOD_POST_NOTICE_UPDOWN = "PostNoticeUpDown";
	/**
	 * 媒体宣传的文章投票
	 */
	public static final String METHOD_POST_NOTICE_VOTE = "PostNoticeVote";
	/**
	 * 点评
	 */
	public static final String METHOD_POST_NOTICE_REMARK = "PostNoticeRemark";
	/**
	 * 媒体宣传的文章收藏/取消
	 */
	public static final String METHOD_POST_NOTICE_COLLECT = "PostNoticeCollect";
	/**
	 * 媒体宣传获取收藏文章
	 */
	public static final String METHOD_GET_NOTICE_COLLECT_ACTICLE = "GetNoticeCollectActicle";
	/**
	 * 媒体宣传的文章回执
	 */
	public static final String METHOD_POST_NOTICE_RECEIPT = "PostNoticeReceipt";
	/**
	 * 媒体宣传的文章回执文章
	 */
	public static final String METHOD_Get_Notice_Receipt = "GetNoticeReceipt";
	/**
	 * 获取文章审核过程
	 */
	public static final String GET_NOTICE_AUDIT = "GetNoticeAudit";
	/**
	 * 获取站点目录
	 */
	public static final String METHOD_GET_SITE_DIR = "GetSiteDir";
	/**
	 * 获取自己的点评
	 */
	public static final String METHOD_GET_NOTICE_MYREMARK = "GetNoticeMyRemark";

	/**
	 * 按条件搜索宣传内容
	 */
	public static final String METHOD_POST_NOTICE_SEARCH = "PostNoticeSearch";
	/**
	 * 获取专栏文章
	 */
	public static final String GET_SPECIAL_NOTICES = "GetSpecialNotices";

	// ///站内热帖/////
	/**
	 * 获取热帖网动态详情
	 */
	public static final String METHOD_GET_HV_DYNAMIC_DETAIL = "GetHvDynamicDetail";

	/**
	 * 获我的关注内容
	 */
	public static final String METHOD_GET_SITEUSER_MEMBERCOLLECT = "GetSiteUserMemberCollect";
	/**
	 * 获取动态
	 */
	public static final String METHOD_GET_HV_DYNAMIC_LIST = "GetDynamicList";

	/**
	 * 获取圈子
	 */
	public static final String METHOD_GET_SITE_LIST = "GetSiteList";
	/**
	 * 获取可经营的圈子
	 */
	public static final String METHOD_GET_SITE_LISTLIKE = "GetSiteListLike";
	/**
	 * 搜索圈子
	 */
	public static final String METHOD_POST_SITE_SEARCH = "PostSiteSearch";

	/**
	 * 获取推荐数据
	 */
	public static final String METHOD_GET_SITE_DATA = "GetSiteData";
	/**
	 * 获取商品上的评论/投票
	 */
	public static final String METHOD_GET_SITE_MEMBERREMARK = "GetSiteMemberRemark";
	/**
	 * 商品评论
	 */
	public static final String METHOD_POST_SITE_MEMBERREMARK = "PostSiteMemberRemark";

	/**
	 * 商品投票/点赞
	 */
	public static final String METHOD_POST_SITE_MEMBERREL = "PostSiteMemberRel";
	/**
	 * 商品校正
	 */
	public static final String METHOD_POST_SITE_MEMBERCORRECT = "PostSiteMemberCorrect";

	/**
	 * 商品状态
	 */
	public static final String METHOD_GET_SITE_MEMBERREL = "GetSiteMemberRel";
	/**
	 * 商品状态
	 */
	public static final String METHOD_POST_SITE_MEMBERRELMEMO = "PostSiteMemberRelMemo";
	/**
	 * 商品收藏/取消
	 */
	public static final String METHOD_POST_SITE_MEMBERCOLLECT = "PostSiteMemberCollect";

	/**
	 * 获取入组审核
	 */
	public static final String METHOD_GET_SITE_JOIN_AUDIT = "GetSiteJoinAudit";
	/**
	 * 审核入组
	 */
	public static final String METHOD_POST_SITE_JOIN_AUDIT = "PostSiteAudit";
	/**
	 * 创建/编辑小组
	 */
	public static final String METHOD_POST_SITE_REG = "PostSiteReg";
	/**
	 * 加入小组
	 */
	public static final String METHOD_POST_SITE_JOIN = "PostSiteJoin";
	/**
	 * 退出小组
	 */
	public static final String METHOD_POST_SITE_OUT = "PostSiteOut";
	/**
	 * 屏蔽推荐
	 */
	public static final String METHOD_POST_SITE_IGNORE_RECOM = "PostSiteIgnoreRecom";

	/**
	 * 我的活动列表
	 */
	public static final String METHOD_GET_NOTICEACTIVE_SIGNLIST = "GetNoticeActiveSignList";
	/**
	 * 取消活动
	 */
	public static final String METHOD_POST_NOTICE_ACTIVECANCEL = "PostNoticeActiveCancel";
	/**
	 * 签到活动
	 */
	public static final String METHOD_POST_NOTICE_ACTIVESIGN = "PostNoticeActiveSign";
	/**
	 * 返回宣传分类
	 */
	public static final String POST_NOTICE_SITEBOOK = "PostNoticeSiteBook";

	/**
	 * 参加问卷
	 */
	public static final String METHOD_POST_NOTICE_INVEST = "PostNoticeInvest";
}
