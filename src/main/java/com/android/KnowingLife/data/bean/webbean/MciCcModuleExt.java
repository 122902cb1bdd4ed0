/*
 * Describes one function module through nine private fields: enabled flag, group tag, name, order,
 * summary, type, FUpCMID, Id and LASTMODIFYTIME. The full constructor sets all nine at once, and
 * toString prints every one of them.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 功能模块
 * */
public class MciCcModuleExt {
	 //是否参加该模块
	 private boolean FEnabled;
	 //模块所属群组
	 private Integer FGroupTag;
	 //模块名
	 private String FName;
	 //顺序号
	 private Integer FOrder;
	 //模块功能描述
	 private String FSummer;
	 //模块类型
	 private int FType;
	 /**
	  * FUpCMID, Id and LASTMODIFYTIME are plain Strings, stored and returned without parsing or
	  * validation.
	  */
	 private String FUpCMID;
	 private String Id;
	 private String LASTMODIFYTIME;
	/**
	 * An unset String or Integer field prints as null.
	 */
	@Override
	public String toString() {
		return "MciCcModuleExt [FEnabled=" + FEnabled + ", FGroupTag="
				+ FGroupTag + ", FName=" + FName + ", FOrder=" + FOrder
				+ ", FSummer=" + FSummer + ", FType=" + FType + ", FUpCMID="
				+ FUpCMID + ", Id=" + Id + ", LASTMODIFYTIME=" + LASTMODIFYTIME
				+ "]";
	}
	/**
	 * FGroupTag and FOrder are Integer, so null is accepted for them. Unboxing a null from
	 * getFGroupTag or getFOrder into an int throws NullPointerException.
	 */
	public MciCcModuleExt(boolean fEnabled, Integer fGroupTag, String fName,
			Integer fOrder, String fSummer, int fType, String fUpCMID,
			String id, String lASTMODIFYTIME) {
		super();
		FEnabled = fEnabled;
		FGroupTag = fGroupTag;
		FName = fName;
		FOrder = fOrder;
		FSummer = fSummer;
		FType = fType;
		FUpCMID = fUpCMID;
		Id = id;
		LASTMODIFYTIME = lASTMODIFYTIME;
	}

	/**
	 * Leaves FEnabled false, FType 0, and both Integers and all Strings null.
	 */
	public MciCcModuleExt() {
		super();
	}
	public boolean isFEnabled() {
		return FEnabled;
	}
	public void setFEnabled(boolean fEnabled) {
		FEnabled = fEnabled;
	}
	public Integer getFGroupTag() {
		return FGroupTag;
	}
	public void setFGroupTag(Integer fGroupTag) {
		FGroupTag = fGroupTag;
	}
	public String getFName() {
		return FName;
	}
	public void setFName(String fName) {
		FName = fName;
	}
	public Integer getFOrder() {
		return FOrder;
	}
	public void setFOrder(Integer fOrder) {
		FOrder = fOrder;
	}
	public String getFSummer() {
		return FSummer;
	}
	public void setFSummer(String fSummer) {
		FSummer = fSummer;
	}
	public int getFType() {
		return FType;
	}
	public void setFType(int fType) {
		FType = fType;
	}
	public String getFUpCMID() {
		return FUpCMID;
	}
	public void setFUpCMID(String fUpCMID) {
		FUpCMID = fUpCMID;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getLASTMODIFYTIME() {
		return LASTMODIFYTIME;
	}
	public void setLASTMODIFYTIME(String lASTMODIFYTIME) {
		LASTMODIFYTIME = lASTMODIFYTIME;
	}
	 
	 
}
