package com.android.KnowingLife.util.program;

/**
 * 智媒体相关常量
 */
public class MediaConstant {

	/** 配置键：当前选中的智媒体站点编码 */
	public static final String selectedMediaSite = "selectedMediaSite";
	/** 配置键：当前选中的智媒体栏目 */
	public static final String selectedMediaSiteColumn = "selectedMediaSiteColumn";
	/** 配置键前缀：栏目最后刷新时间(后接栏目id和站点编码) */
	public static final String LAST_REFRESH_TIME = "LAST_REFRESH_TIME";

	/** "全部"栏目的栏目id */
	public static final String columnIdAll = "0";

	/** 站点类型：微站点(编码7777) */
	public static final int microSiteType = 0;
	/** 站点类型：已加入的站点 */
	public static final int joinedSiteType = 1;
	/** 站点类型：本地站点 */
	public static final int localSiteType = 2;
	/** 站点类型：推荐站点 */
	public static final int recommendSiteType = 3;
	/** 站点类型：兴趣站点 */
	public static final int interestSiteType = 4;

	/** 通知列表每页条数 */
	public static final int mediaNoticePagesize = 20;
}
