/*
 * Holds the data of one site in the joined list, carried as an element of MciSiteInfoUser's
 * LJoinSites. It has no logic of its own. Only FSCode, FUpSCode, FName, FStatusCode and
 * FIsNeedRedown have setters, so every other field keeps its Java default (null, 0 or false)
 * unless something outside fills it, for example by reflection. Unlike MciSiteInfoSearch, it does
 * not implement Serializable.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 已加入的站点
 */
public class MciSiteInfoJoin {

	private String FSCode;

	private String FUpSCode;

	private String FName;

	private String FMemo;

	private String FCreator;

	private String FHeadURL;

	private String FHeadBigURL;

	private String FLinkEmail;

	private String FLinkPerson;

	private String FLinkPhone;

	private String FRegionName;

	private int FDataRightCode;

	private int FGroupRightCode;

	private int FMembCount;

	private int FSiteType;

	private int FStatusCode;

	private boolean FHasIntro;

	private boolean FIsGroupSite;

	private boolean FIsGroupUser;

	private boolean FIsOpenRemark;

	private boolean FIsRealAudit;

	private boolean FIsVoiceUse;

	private boolean FIsNeedRedown;

	public String getFSCode() {
		return FSCode;
	}

	public void setFSCode(String fSCode) {
		FSCode = fSCode;
	}

	public String getFUpSCode() {
		return FUpSCode;
	}

	public void setFUpSCode(String fUpSCode) {
		FUpSCode = fUpSCode;
	}

	public String getFName() {
		return FName;
	}

	public void setFName(String fName) {
		FName = fName;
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

	public int getFDataRightCode() {
		return FDataRightCode;
	}

	public int getFGroupRightCode() {
		return FGroupRightCode;
	}

	public int getFMembCount() {
		return FMembCount;
	}

	public int getFSiteType() {
		return FSiteType;
	}

	public int getFStatusCode() {
		return FStatusCode;
	}

	/**
	 * The status code can be changed in place, so a caller can update one site's status without
	 * rebuilding the object.
	 */
	public void setFStatusCode(int fStatusCode) {
		FStatusCode = fStatusCode;
	}

	public boolean getFHasIntro() {
		return FHasIntro;
	}

	public boolean getFIsGroupSite() {
		return FIsGroupSite;
	}

	public boolean getFIsGroupUser() {
		return FIsGroupUser;
	}

	public boolean getFIsOpenRemark() {
		return FIsOpenRemark;
	}

	public boolean getFIsRealAudit() {
		return FIsRealAudit;
	}

	public boolean getFIsVoiceUse() {
		return FIsVoiceUse;
	}

	/**
	 * This is the only flag with both a getter and a setter, and its getter uses the is prefix
	 * where the other flags here use get.
	 */
	public boolean isFIsNeedRedown() {
		return FIsNeedRedown;
	}

	public void setFIsNeedRedown(boolean fIsNeedRedown) {
		FIsNeedRedown = fIsNeedRedown;
	}
}
