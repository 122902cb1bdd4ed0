/*
 * Plain record of one dictionary entry: an id, a name, an order number and the id of the entry
 * above it. The fields are public and also have accessors, and toString prints all four.
 */
package com.android.KnowingLife.data.bean.webbean;

//字典类---数据字典表
public class MciCcDataDict {
	 // 字典ID
	 public String FDDID;
	 // 分类说明
	  public String	FName;
	  // 序号
	 public int FOrderNo;
	 // 上级字典ID
	  public String FUpDDID;
	  /**
	   * Uses direct concatenation, so an unset String field prints as the text null and an unset
	   * FOrderNo prints as 0.
	   */
	  @Override
	public String toString() {
		return "MciCcDataDict [FDDID=" + FDDID + ", FName=" + FName
				+ ", FOrderNo=" + FOrderNo + ", FUpDDID=" + FUpDDID + "]";
	}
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
	public int getFOrderNo() {
		return FOrderNo;
	}
	public void setFOrderNo(int fOrderNo) {
		FOrderNo = fOrderNo;
	}
	public String getFUpDDID() {
		return FUpDDID;
	}
	public void setFUpDDID(String fUpDDID) {
		FUpDDID = fUpDDID;
	}
	/**
	 * Assigns the four arguments in their declaration order; FDDID and FUpDDID are both Strings,
	 * so swapping them still compiles.
	 */
	public MciCcDataDict(String fDDID, String fName, int fOrderNo,
			String fUpDDID) {
		super();
		FDDID = fDDID;
		FName = fName;
		FOrderNo = fOrderNo;
		FUpDDID = fUpDDID;
	}
	public MciCcDataDict() {
		super();
	}
	
}
