package com.android.KnowingLife.data.bean.webbean;

/**
 * 感兴趣的站点
 */
public class MciMyLikeSiteInfo {

	private String FSCode;

	private String FName;

	private String FMemo;

	private String FJoinNeedField;

	private String FCreator;

	private String FHeadURL;

	private String FHeadBigURL;

	private String FRegionName;

	private String FDirLastGetTime;

	private int FRecType;

	private int FRecommCode;

	private int FVerifyCode;

	private int FSiteType;

	private boolean FHasIntro;

	private boolean FIsGroupSite;

	private boolean FIsRealAudit;

	private boolean FIsBook;

	public String getFSCode() {
		return FSCode;
	}

	public String getFName() {
		return FName;
	}

	public String getFMemo() {
		return FMemo;
	}

	public String getFJoinNeedField() {
		return FJoinNeedField;
	}

	public String getFCreator() {
		return FCreator;
	}

	public String getFHeadURL() {
		return FHeadURL;
	}

	public String getFHeadBigURL() {
		return FHeadBigURL;
	}

	public String getFRegionName() {
		return FRegionName;
	}

	public String getFDirLastGetTime() {
		return FDirLastGetTime;
	}

	public int getFRecType() {
		return FRecType;
	}

	public int getFRecommCode() {
		return FRecommCode;
	}

	public int getFVerifyCode() {
		return FVerifyCode;
	}

	public int getFSiteType() {
		return FSiteType;
	}

	public boolean getFHasIntro() {
		return FHasIntro;
	}

	public boolean getFIsGroupSite() {
		return FIsGroupSite;
	}

	public boolean getFIsRealAudit() {
		return FIsRealAudit;
	}

	public boolean isFIsBook() {
		return FIsBook;
	}
}
