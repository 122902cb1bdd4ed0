/*
 * Mutable phone entry of a site member. It holds an int field code, the number as a string so that
 * leading zeros and a plus sign are kept, and a region name.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 成员电话
 */
public class MciSiteMemberPhone {

	private int FFieldCode;

	private String FPhoneCode;

	private String FRegionName;

	public int getFFieldCode() {
		return FFieldCode;
	}

	public void setFFieldCode(int fFieldCode) {
		FFieldCode = fFieldCode;
	}

	public String getFPhoneCode() {
		return FPhoneCode;
	}

	public void setFPhoneCode(String fPhoneCode) {
		FPhoneCode = fPhoneCode;
	}

	public String getFRegionName() {
		return FRegionName;
	}

	public void setFRegionName(String fRegionName) {
		FRegionName = fRegionName;
	}
}
