/*
 * Holds one site found by a search and implements Serializable, so every field, including the
 * joined and verify-join flags, is part of its serialized form. FSCode, FName, FJoinNeedField, the
 * two head URLs, FRecType, FRecommCode, FVerifyCode, FIsGroupSite, FIsJoined and
 * FIsAllowVerifyJoin have setters, so a result can be adjusted in place after it arrives. Memo,
 * creator, region, site type, intro, real-audit flag and FDirLastGetTime are read-only.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

/**
 * 查找到的站点
 */
public class MciSiteInfoSearch implements Serializable {

	/**
	 * Explicit version id: copies serialized earlier still deserialize after compatible field
	 * changes, while changing this number makes them fail to load.
	 */
	private static final long serialVersionUID = 1001016421294103094L;

	private String FSCode;

	private String FName;

	private String FMemo;

	private String FJoinNeedField;

	private String FCreator;

	private String FHeadURL;

	private String FHeadBigURL;

	private String FRegionName;

	/**
	 * The directory time is held as a raw string with no setter, and nothing here parses it.
	 */
	private String FDirLastGetTime;

	private int FRecType;

	private int FRecommCode;

	private int FVerifyCode;

	private int FSiteType;

	private boolean FHasIntro;

	private boolean FIsGroupSite;

	private boolean FIsRealAudit;

	private boolean FIsJoined;

	private boolean FIsAllowVerifyJoin;

	public String getFSCode() {
		return FSCode;
	}

	public void setFSCode(String fSCode) {
		FSCode = fSCode;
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

	public String getFJoinNeedField() {
		return FJoinNeedField;
	}

	public void setFJoinNeedField(String fJoinNeedField) {
		FJoinNeedField = fJoinNeedField;
	}

	public String getFCreator() {
		return FCreator;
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

	public String getFRegionName() {
		return FRegionName;
	}

	public String getFDirLastGetTime() {
		return FDirLastGetTime;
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

	public int getFSiteType() {
		return FSiteType;
	}

	public boolean getFHasIntro() {
		return FHasIntro;
	}

	public boolean getFIsGroupSite() {
		return FIsGroupSite;
	}

	public void setFIsGroupSite(boolean fIsGroupSite) {
		FIsGroupSite = fIsGroupSite;
	}

	public boolean getFIsRealAudit() {
		return FIsRealAudit;
	}

	/**
	 * FIsJoined and FIsAllowVerifyJoin use is-prefixed getters, unlike the get-prefixed flags
	 * above.
	 */
	public boolean isFIsJoined() {
		return FIsJoined;
	}

	public void setFIsJoined(boolean fIsJoined) {
		FIsJoined = fIsJoined;
	}

	public boolean isFIsAllowVerifyJoin() {
		return FIsAllowVerifyJoin;
	}

	public void setFIsAllowVerifyJoin(boolean fIsAllowVerifyJoin) {
		FIsAllowVerifyJoin = fIsAllowVerifyJoin;
	}
}
