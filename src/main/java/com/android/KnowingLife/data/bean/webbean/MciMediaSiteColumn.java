/*
 * Serializable value object for one column of a media site: deletion and mobile-open flags, name,
 * order number, ID, type and an FSCode value. Accessors only store and return values, and toString
 * prints every field.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

public class MciMediaSiteColumn implements Serializable {

	private static final long serialVersionUID = 4529248994751581714L;

	
	private boolean FIsDeleted ;

	
	private boolean FIsOpenMobi ;

	
	private String FName ;

	
	private int FOrderNo ;
	
	
	private String FSCID ;


	private int FType ;
	
	
	private String FSCode ;
	
	
	/**
	 * Boolean getters use the get prefix rather than is; both flags stay false until set.
	 */
	public boolean getFIsDeleted() {
		return FIsDeleted;
	}
	
	
	public void setFIsDeleted(boolean fIsDeleted) {
		FIsDeleted = fIsDeleted;
	}
	
	
	public boolean getFIsOpenMobi() {
		return FIsOpenMobi;
	}
	
	
	public void setFIsOpenMobi(boolean fIsOpenMobi) {
		FIsOpenMobi = fIsOpenMobi;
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
	
	
	public String getFSCID() {
		return FSCID;
	}
	
	
	public void setFSCID(String fSCID) {
		FSCID = fSCID;
	}
	
	
	public int getFType() {
		return FType;
	}
	
	
	public void setFType(int fType) {
		FType = fType;
	}
	
	public String getFSCode() {
		return FSCode;
	}
	
	
	public void setFSCode(String fSCode) {
		FSCode = fSCode;
	}


	/**
	 * Reads the fields directly rather than through getters, so its output shows the stored state
	 * even if a subclass overrides a getter.
	 */
	@Override
	public String toString() {
		return "MciMediaSiteColumn [FIsDeleted=" + FIsDeleted
				+ ", FIsOpenMobi=" + FIsOpenMobi + ", FName=" + FName
				+ ", FOrderNo=" + FOrderNo + ", FSCID=" + FSCID + ", FType="
				+ FType + ", FSCode=" + FSCode + "]";
	}
	
	
}
