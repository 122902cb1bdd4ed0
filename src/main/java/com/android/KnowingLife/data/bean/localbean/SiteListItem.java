/*
 * Serializable record of one site: identity and parent code, text and contact fields, image URLs,
 * last-fetch times, status and permission codes, counters and flags. Every member is a plain field
 * with direct accessors. No value is computed here, so the object reflects exactly what the
 * loading code set. Because all fields are strings, ints or booleans and none is transient,
 * serializing an instance carries every field.
 */
package com.android.KnowingLife.data.bean.localbean;

import java.io.Serializable;

/**
 * 站点（本地）
 */
public class SiteListItem implements Serializable {

	/**
	 * A fixed id keeps earlier compatible serialized copies readable. Changing it makes them fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = -3599562927633413722L;

	/**
	 * FSCode also appears as a field on SiteDirListItem, SiteMemberDetail and SiteMemberRelItem.
	 */
	private String FSCode;

	private String FUpSCode;

	private String FName;

	private String FMemo;

	private String FCreator;

	private String FHeadURL;

	private String FHeadBigURL;

	/**
	 * Kept as one raw string; nothing here splits or checks its contents.
	 */
	private String FJoinNeedField;

	private String FLinkEmail;

	private String FLinkPerson;

	private String FLinkPhone;

	private String FRegionName;

	/**
	 * Both fetch times are stored as strings. Nothing here parses or compares them, so their
	 * format is whatever the setter received.
	 */
	private String FDirLastGetTime;

	private String FMemberLastGetTime;

	/**
	 * IType, FSiteType and FStatusCode are plain ints with no range check here.
	 */
	private int IType;

	private int FSiteType;

	private int FStatusCode;

	/**
	 * FDataRightCode, FOldRightCode and FNewRightCode are independent ints. No logic here derives
	 * one from another or compares old against new.
	 */
	private int FDataRightCode;

	private int FOldRightCode;

	private int FNewRightCode;

	/**
	 * The member count is stored as given and never computed from a member list.
	 */
	private int FMembCount;

	private int FRecType;

	/**
	 * FRecType, FRecommCode and FVerifyCode are plain ints that default to 0 until set.
	 */
	private int FRecommCode;

	private int FVerifyCode;

	/**
	 * The booleans default to false.
	 */
	private boolean FHasIntro;

	private boolean FIsGroupSite;

	private boolean FIsOpenRemark;

	private boolean FIsRealAudit;

	private boolean FIsGroupUser;

	private boolean FIsJoined;

	private boolean FIsNeedRedown;

	private boolean FIsVoiceUse;

	public String getFSCode() {
		return FSCode;
	}

	public void setFSCode(String fSCode) {
		FSCode = fSCode;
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

	public void setFMemo(String fMemo) {
		FMemo = fMemo;
	}

	public String getFCreator() {
		return FCreator;
	}

	public void setFCreator(String fCreator) {
		FCreator = fCreator;
	}

	public String getFHeadURL() {
		return FHeadURL;
	}

	public void setFHeadURL(String fHeadURL) {
		FHeadURL = fHeadURL;
	}

	public String getFHeadBigURL() {
		return FHeadBigURL;
	}

	public void setFHeadBigURL(String fHeadBigURL) {
		FHeadBigURL = fHeadBigURL;
	}

	public String getFJoinNeedField() {
		return FJoinNeedField;
	}

	public void setFJoinNeedField(String fJoinNeedField) {
		FJoinNeedField = fJoinNeedField;
	}

	public String getFLinkEmail() {
		return FLinkEmail;
	}

	public void setFLinkEmail(String fLinkEmail) {
		FLinkEmail = fLinkEmail;
	}

	public String getFLinkPerson() {
		return FLinkPerson;
	}

	public void setFLinkPerson(String fLinkPerson) {
		FLinkPerson = fLinkPerson;
	}

	public String getFLinkPhone() {
		return FLinkPhone;
	}

	public void setFLinkPhone(String fLinkPhone) {
		FLinkPhone = fLinkPhone;
	}

	public String getFRegionName() {
		return FRegionName;
	}

	public void setFRegionName(String fRegionName) {
		FRegionName = fRegionName;
	}

	public String getFDirLastGetTime() {
		return FDirLastGetTime;
	}

	public void setFDirLastGetTime(String fDirLastGetTime) {
		FDirLastGetTime = fDirLastGetTime;
	}

	public String getFMemberLastGetTime() {
		return FMemberLastGetTime;
	}

	public void setFMemberLastGetTime(String fMemberLastGetTime) {
		FMemberLastGetTime = fMemberLastGetTime;
	}

	public int getIType() {
		return IType;
	}

	public void setIType(int iType) {
		IType = iType;
	}

	public int getFSiteType() {
		return FSiteType;
	}

	public void setFSiteType(int fSiteType) {
		FSiteType = fSiteType;
	}

	public int getFStatusCode() {
		return FStatusCode;
	}

	public void setFStatusCode(int fStatusCode) {
		FStatusCode = fStatusCode;
	}

	public int getFDataRightCode() {
		return FDataRightCode;
	}

	public void setFDataRightCode(int fDataRightCode) {
		FDataRightCode = fDataRightCode;
	}

	public int getFOldRightCode() {
		return FOldRightCode;
	}

	public void setFOldRightCode(int fOldRightCode) {
		FOldRightCode = fOldRightCode;
	}

	public int getFNewRightCode() {
		return FNewRightCode;
	}

	public void setFNewRightCode(int fNewRightCode) {
		FNewRightCode = fNewRightCode;
	}

	public int getFMembCount() {
		return FMembCount;
	}

	public void setFMembCount(int fMembCount) {
		FMembCount = fMembCount;
	}

	public int getFRecType() {
		return FRecType;
	}

	public void setFRecType(int fRecType) {
		FRecType = fRecType;
	}

	public int getFRecommCode() {
		return FRecommCode;
	}

	public void setFRecommCode(int fRecommCode) {
		FRecommCode = fRecommCode;
	}

	public int getFVerifyCode() {
		return FVerifyCode;
	}

	public void setFVerifyCode(int fVerifyCode) {
		FVerifyCode = fVerifyCode;
	}

	/**
	 * FHasIntro, FIsGroupSite, FIsOpenRemark and FIsRealAudit are read through get-style
	 * accessors. FIsGroupUser, FIsJoined and FIsNeedRedown are read through is-style ones, so
	 * callers must use the exact names as declared.
	 */
	public boolean getFHasIntro() {
		return FHasIntro;
	}

	public void setFHasIntro(boolean fHasIntro) {
		FHasIntro = fHasIntro;
	}

	public boolean getFIsGroupSite() {
		return FIsGroupSite;
	}

	public void setFIsGroupSite(boolean fIsGroupSite) {
		FIsGroupSite = fIsGroupSite;
	}

	public boolean getFIsOpenRemark() {
		return FIsOpenRemark;
	}

	public void setFIsOpenRemark(boolean fIsOpenRemark) {
		FIsOpenRemark = fIsOpenRemark;
	}

	public boolean getFIsRealAudit() {
		return FIsRealAudit;
	}

	public void setFIsRealAudit(boolean fIsRealAudit) {
		FIsRealAudit = fIsRealAudit;
	}

	public boolean isFIsGroupUser() {
		return FIsGroupUser;
	}

	public void setFIsGroupUser(boolean fIsGroupUser) {
		FIsGroupUser = fIsGroupUser;
	}

	public boolean isFIsJoined() {
		return FIsJoined;
	}

	public void setFIsJoined(boolean fIsJoined) {
		FIsJoined = fIsJoined;
	}

	public boolean isFIsNeedRedown() {
		return FIsNeedRedown;
	}

	public void setFIsNeedRedown(boolean fIsNeedRedown) {
		FIsNeedRedown = fIsNeedRedown;
	}

	public void setFIsVoiceUse(boolean fIsVoiceUse) {
		FIsVoiceUse = fIsVoiceUse;
	}
}
