/*
 * Holds one recommended site, carried as an element of MciSiteInfoUser's LRecSites. No field has a
 * setter and there is no constructor that takes values. An instance therefore only carries data
 * when its private fields are filled from outside, for example by reflection; otherwise strings
 * read null, numbers 0 and flags false. It shares most fields with MciSiteInfoSearch but has the
 * link contact fields and lacks FDirLastGetTime, FIsJoined and FIsAllowVerifyJoin.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 推荐的站点
 */
public class MciSiteInfoRec {

	private String FSCode;

	private String FName;

	private String FMemo;

	private String FCreator;

	private String FHeadURL;

	private String FHeadBigURL;

	private String FJoinNeedField;

	private String FLinkEmail;

	private String FLinkPerson;

	private String FLinkPhone;

	private String FRegionName;

	private int FRecType;

	private int FRecommCode;

	private int FSiteType;

	private int FVerifyCode;

	private boolean FHasIntro;

	private boolean FIsGroupSite;

	private boolean FIsRealAudit;

	public String getFSCode() {
		return FSCode;
	}

	public String getFName() {
		return FName;
	}

	public String getFMemo() {
		return FMemo;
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

	/**
	 * FJoinNeedField is kept as one raw string, and nothing here splits or checks it.
	 */
	public String getFJoinNeedField() {
		return FJoinNeedField;
	}

	public String getFLinkEmail() {
		return FLinkEmail;
	}

	public String getFLinkPerson() {
		return FLinkPerson;
	}

	public String getFLinkPhone() {
		return FLinkPhone;
	}

	public String getFRegionName() {
		return FRegionName;
	}

	public int getFRecType() {
		return FRecType;
	}

	public int getFRecommCode() {
		return FRecommCode;
	}

	public int getFSiteType() {
		return FSiteType;
	}

	public int getFVerifyCode() {
		return FVerifyCode;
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
}
