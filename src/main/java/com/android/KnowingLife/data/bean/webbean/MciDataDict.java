/*
 * One data-dictionary entry, such as an industry, with an id, name, order number, type code and a
 * deleted flag. FIsDeleted has a getter but no setter, so it stays false unless the object is
 * filled without the setters.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 数据字典（行业等）
 */
public class MciDataDict {

	private String FDDID;

	private String FName;

	private boolean FIsDeleted;

	private int FOrderNo;

	private int FTypeCode;

	public String getFDDID() {
		return FDDID;
	}

	public void setFDDID(String fDDID) {
		FDDID = fDDID;
	}

	public String getFName() {
		return FName;
	}

	public void setFName(String fName) {
		FName = fName;
	}

	public boolean getFIsDeleted() {
		return FIsDeleted;
	}

	public int getFOrderNo() {
		return FOrderNo;
	}

	public void setFOrderNo(int fOrderNo) {
		FOrderNo = fOrderNo;
	}

	public int getFTypeCode() {
		return FTypeCode;
	}

	public void setFTypeCode(int fTypeCode) {
		FTypeCode = fTypeCode;
	}
}
