/*
 * Read-only record of one site member, used as the element type of the lists in MciSiteMemberData
 * and MciUserMemberCollect. It has no setters at all, so each field keeps its Java default (null,
 * 0 or false) unless filled from outside, for example by reflection. Phone numbers are not flat
 * fields but a nested list of MciSiteMemberPhone entries, each tagged with an int field code. The
 * boolean flags are read through is-prefixed getters.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.util.List;

/**
 * 站点成员
 */
public class MciSiteMember {

	private String FSMID;

	private String FSCode;

	private String FSDID;

	private String FName;

	private String FJob;

	/**
	 * FRightCode and FPhoneRightCode are separate ints, and nothing in this class combines or
	 * checks them.
	 */
	private int FRightCode;

	private String FAddress;

	private String FCName;

	private String FCarNumber;

	private String FEmail;

	private String FFavorite;

	private String FHeadURL;

	private String FHeadBigURL;

	private String FHeadBackURL;

	private String FMSN;

	private String FMemo;

	private String FMicroUrl;

	private String FPosXY;

	private String FQQ;

	private String FSex;

	private String FBlookType;

	/**
	 * These averages are whole ints, unlike the float FScore of MciSiteMemberRemark, so any
	 * fraction is already gone when the value is stored here.
	 */
	private int FAverCons;

	private int FAverScore;

	private int FOrderNo;

	private int FPhoneRightCode;

	/**
	 * The phone list is returned as held, so changes made through the getter affect this member;
	 * it is null unless filled.
	 */
	private List<MciSiteMemberPhone> LSiteMemberPhones;

	private boolean FIsCollect;

	private boolean FIsDeleted;

	private boolean FIsOpenRemark;

	private boolean FIsRemark;

	private boolean FIsShowIntro;

	private boolean FIsShowUrl;

	private boolean FNID;

	public String getFSMID() {
		return FSMID;
	}

	public String getFSCode() {
		return FSCode;
	}

	public String getFSDID() {
		return FSDID;
	}

	public String getFName() {
		return FName;
	}

	public String getFJob() {
		return FJob;
	}

	public int getFRightCode() {
		return FRightCode;
	}

	public String getFAddress() {
		return FAddress;
	}

	public String getFCName() {
		return FCName;
	}

	public String getFCarNumber() {
		return FCarNumber;
	}

	public String getFEmail() {
		return FEmail;
	}

	public String getFFavorite() {
		return FFavorite;
	}

	public String getFHeadURL() {
		return FHeadURL;
	}

	public String getFHeadBigURL() {
		return FHeadBigURL;
	}

	public String getFHeadBackURL() {
		return FHeadBackURL;
	}

	public String getFMSN() {
		return FMSN;
	}

	public String getFMemo() {
		return FMemo;
	}

	public String getFMicroUrl() {
		return FMicroUrl;
	}

	public String getFPosXY() {
		return FPosXY;
	}

	public String getFQQ() {
		return FQQ;
	}

	public String getFSex() {
		return FSex;
	}

	public String getFBlookType() {
		return FBlookType;
	}

	public int getFAverCons() {
		return FAverCons;
	}

	public int getFAverScore() {
		return FAverScore;
	}

	public int getFOrderNo() {
		return FOrderNo;
	}

	public int getFPhoneRightCode() {
		return FPhoneRightCode;
	}

	public List<MciSiteMemberPhone> getLSiteMemberPhones() {
		return LSiteMemberPhones;
	}

	public boolean isFIsCollect() {
		return FIsCollect;
	}

	public boolean isFIsDeleted() {
		return FIsDeleted;
	}

	public boolean isFIsOpenRemark() {
		return FIsOpenRemark;
	}

	public boolean isFIsRemark() {
		return FIsRemark;
	}

	public boolean isFIsShowIntro() {
		return FIsShowIntro;
	}

	public boolean isFIsShowUrl() {
		return FIsShowUrl;
	}

	public boolean isFNID() {
		return FNID;
	}
}
