/*
 * Serializable, read-only record of one join applicant, carried in MciSiteJoinAudit's LJoinUsers.
 * Because it has no setters, its fields stay null or 0 unless filled from outside, and the join
 * time stays an unparsed string.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

/**
 * 加入站点的申请人
 */
public class MciSiteJoinApply implements Serializable {

	private static final long serialVersionUID = -3058788307337272479L;

	private int FUID;

	private String FSerialNo;

	private String FJoinTime;

	private String FName;

	private String FMobiCode;

	private String FCompany;

	private String FHeadURL;

	public int getFUID() {
		return FUID;
	}

	public String getFSerialNo() {
		return FSerialNo;
	}

	public String getFJoinTime() {
		return FJoinTime;
	}

	public String getFName() {
		return FName;
	}

	public String getFMobiCode() {
		return FMobiCode;
	}

	public String getFCompany() {
		return FCompany;
	}

	public String getFHeadURL() {
		return FHeadURL;
	}
}
