/*
 * Serializable record of a basic item: attention and praise counts, a recommend flag, publish
 * time, share URL, last-modify time, state, title, type, ReRName and Id. The no-argument
 * constructor leaves every field at its default. The eleven-argument constructor fills all of them
 * in one call.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

public class MciCcBasic implements Serializable
{

	/**
	 * Explicit version id; changing it stops instances serialized under this value from
	 * deserializing.
	 */
	private static final long serialVersionUID = 495176568301500568L;
	
	
	/**
	 * Public, unlike the other fields, so Id can be read or written directly as well as through
	 * getId and setId.
	 */
	public String Id;
	
	private int FAttentionCount;
	private boolean FIsRecommend;
	private int FPraiseCount;
	private String FPubTime;
	private String FShareUrl;
	/**
	 * Kept as a String, like FPubTime; nothing here parses or validates it.
	 */
	private String LASTMODIFYTIME;
	public String getLASTMODIFYTIME() {
		return LASTMODIFYTIME;
	}

	public void setLASTMODIFYTIME(String lASTMODIFYTIME) {
		LASTMODIFYTIME = lASTMODIFYTIME;
	}

	private int FState;
	private String FTitle;
	private int FType;
	private String ReRName;
	
	/**
	 * Leaves the ints at 0, FIsRecommend false and all Strings null.
	 */
	public MciCcBasic()
	{
		
	}
	
	
	
	/**
	 * Parameters follow field declaration order except that id comes last. Neighbouring arguments
	 * of the same type, such as fPubTime and fShareUrl, still compile if they are swapped.
	 */
	public MciCcBasic(int fAttentionCount, boolean fIsRecommend,
			int fPraiseCount, String fPubTime, String fShareUrl,String lASTMODIFYTIME,
			int fState, String fTitle, int fType, String reRName, String id) {
		super();
		FAttentionCount = fAttentionCount;
		FIsRecommend = fIsRecommend;
		FPraiseCount = fPraiseCount;
		FPubTime = fPubTime;
		FShareUrl = fShareUrl;
		LASTMODIFYTIME = lASTMODIFYTIME;
		FState = fState;
		FTitle = fTitle;
		FType = fType;
		ReRName = reRName;
		Id = id;
	}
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
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	
}
