/*
 * Describes one VoIP user found by mobile number: name, user name, phone, head image links,
 * region, VoIP account, sex and a grade object. It is Serializable, so it can be passed or stored
 * as a whole. FHeadBigURL can only be set, while FRegionName, FSex and OUserGrade can only be
 * read.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

/**
 * 按手机号查到的 VoIP 用户
 */
public class MciCloVoipInfo implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -4295500321478930739L;

	/**
	 * FUID is a long here, while the field of the same name in MciCallAndMsg is an int.
	 */
	private long FUID;

	private String FName;

	private String FUserName;

	private String FMobiPhone;

	private String FHeadURL;

	private String FHeadBigURL;

	private String FRegionName;

	private String FVoipAccount;

	private String FSex;

	private MciUserGrade OUserGrade;

	public long getFUID() {
		return FUID;
	}

	public void setFUID(long fUID) {
		FUID = fUID;
	}

	public String getFName() {
		return FName;
	}

	public void setFName(String fName) {
		FName = fName;
	}

	public String getFUserName() {
		return FUserName;
	}

	public void setFUserName(String fUserName) {
		FUserName = fUserName;
	}

	public String getFMobiPhone() {
		return FMobiPhone;
	}

	public void setFMobiPhone(String fMobiPhone) {
		FMobiPhone = fMobiPhone;
	}

	public String getFHeadURL() {
		return FHeadURL;
	}

	public void setFHeadURL(String fHeadURL) {
		FHeadURL = fHeadURL;
	}

	public void setFHeadBigURL(String fHeadBigURL) {
		FHeadBigURL = fHeadBigURL;
	}

	public String getFRegionName() {
		return FRegionName;
	}

	public String getFVoipAccount() {
		return FVoipAccount;
	}

	public void setFVoipAccount(String fVoipAccount) {
		FVoipAccount = fVoipAccount;
	}

	public String getFSex() {
		return FSex;
	}

	public MciUserGrade getOUserGrade() {
		return OUserGrade;
	}
}
