/*
 * One region with its FRID, FUpRID, name, full name, grade code, order number and a deleted flag.
 * Only FRID and FName can be set. The deleted flag's getter is named getIsFIsDeleted, so callers
 * must use that exact name.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 地区信息
 */
public class MciRegionInfo {

	private String FRID;

	private String FUpRID;

	private String FName;

	private String FFullName;

	private int FGradeCode;

	private int FOrderNo;

	private boolean FIsDeleted;

	public String getFRID() {
		return FRID;
	}

	public void setFRID(String fRID) {
		FRID = fRID;
	}

	public String getFUpRID() {
		return FUpRID;
	}

	public String getFName() {
		return FName;
	}

	public void setFName(String fName) {
		FName = fName;
	}

	public String getFFullName() {
		return FFullName;
	}

	public int getFGradeCode() {
		return FGradeCode;
	}

	public int getFOrderNo() {
		return FOrderNo;
	}

	public boolean getIsFIsDeleted() {
		return FIsDeleted;
	}
}
