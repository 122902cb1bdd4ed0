/*
 * Holds the same eleven fields as MciCcBasic plus FIsAttention, as a separate class rather than a
 * subclass, and does not implement Serializable. All values pass through accessors or the
 * twelve-argument constructor unchanged.
 */
package com.android.KnowingLife.data.bean.webbean;

//需求信息列表返回数据（包含供需基本实体）
public class MciCcSupplyList {

	
   //--------需求供需返回数据-----------------
       //是否关注
       private	boolean FIsAttention;
           //供需类别
       private	int FType;
          //供需类型
       private	String ReRName;
       
       
	//----------供需基本类-------------------
	
	private	int FAttentionCount ;
	private	boolean FIsRecommend ;
	private	String LASTMODIFYTIME ;
	/**
	 * LASTMODIFYTIME is a String returned as stored, with no date parsing.
	 */
	public String getLASTMODIFYTIME() {
		return LASTMODIFYTIME;
	}
	public void setLASTMODIFYTIME(String lASTMODIFYTIME) {
		LASTMODIFYTIME = lASTMODIFYTIME;
	}
	private	int FPraiseCount ;
	private	String FPubTime ;
	private	String FShareUrl ;
	private	int FState;
	private	String FTitle ;
	/**
	 * Public, unlike the other fields, so it can be read or written without getId and setId.
	 */
	public	String Id;
	public int getFAttentionCount() {
		return FAttentionCount;
	}
	public void setFAttentionCount(int fAttentionCount) {
		FAttentionCount = fAttentionCount;
	}
	public boolean isFIsRecommend() {
		return FIsRecommend;
	}
	public void setFIsRecommend(boolean fIsRecommend) {
		FIsRecommend = fIsRecommend;
	}
	public int getFPraiseCount() {
		return FPraiseCount;
	}
	public void setFPraiseCount(int fPraiseCount) {
		FPraiseCount = fPraiseCount;
	}
	public String getFPubTime() {
		return FPubTime;
	}
	public void setFPubTime(String fPubTime) {
		FPubTime = fPubTime;
	}
	public String getFShareUrl() {
		return FShareUrl;
	}
	public void setFShareUrl(String fShareUrl) {
		FShareUrl = fShareUrl;
	}
	public int getFState() {
		return FState;
	}
	public void setFState(int fState) {
		FState = fState;
	}
	public String getFTitle() {
		return FTitle;
	}
	public void setFTitle(String fTitle) {
		FTitle = fTitle;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public boolean isFIsAttention() {
		return FIsAttention;
	}
	public void setFIsAttention(boolean fIsAttention) {
		FIsAttention = fIsAttention;
	}
	public int getFType() {
		return FType;
	}
	public void setFType(int fType) {
		FType = fType;
	}
	public String getReRName() {
		return ReRName;
	}
	public void setReRName(String reRName) {
		ReRName = reRName;
	}
	/**
	 * Leaves the booleans false, the ints 0 and the Strings null.
	 */
	public MciCcSupplyList() {
		
	}
	/**
	 * The argument order differs from MciCcBasic's constructor: fIsAttention, fType and reRName
	 * come first, and lASTMODIFYTIME follows fIsRecommend rather than fShareUrl. Copying arguments
	 * between the two constructors position by position would therefore put values in the wrong
	 * fields.
	 */
	public MciCcSupplyList(boolean fIsAttention, int fType, String reRName,
			int fAttentionCount, boolean fIsRecommend, String lASTMODIFYTIME,
			int fPraiseCount, String fPubTime, String fShareUrl, int fState,
			String fTitle, String id) {
		
		FIsAttention = fIsAttention;
		FType = fType;
		ReRName = reRName;
		FAttentionCount = fAttentionCount;
		FIsRecommend = fIsRecommend;
		LASTMODIFYTIME = lASTMODIFYTIME;
		FPraiseCount = fPraiseCount;
		FPubTime = fPubTime;
		FShareUrl = fShareUrl;
		FState = fState;
		FTitle = fTitle;
		Id = id;
	}
	
}
