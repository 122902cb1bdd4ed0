/*
 * Holds one entry on the status page, either a conversation or a call, as plain mutable fields set
 * one at a time through setters. Only lDate can be read back through a getter; the other fields
 * are written and kept with the object. There is no constructor logic and no validation, so any
 * field never set stays at its Java default: null for the strings and 0 for the ints and the long.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 状态页的一条会话或通话记录
 */
public class MciCallAndMsg {

	private long lDate;

	private String Name;

	private String sPhoneNum;

	private String sImageURL;

	private int FUID;

	private String Sender;

	/**
	 * UnReadNum is a String, not a number, so a caller must parse it before doing any arithmetic
	 * with it.
	 */
	private String UnReadNum;

	private String RecentMessage;

	private String VoipId;

	private String Job;

	private String sCName;

	private int iDuration;

	private int iCallType;

	private int IsAdd;

	private String sRegion;

	/**
	 * IsAdd, IsCollect and IsCanCollect are ints, not booleans, and the setters store any value
	 * without checking it.
	 */
	private int IsCollect;

	private int IsCanCollect;

	private int Count;

	private String SiteMemberId;

	private String SiteCode;

	public long getlDate() {
		return lDate;
	}

	public void setlDate(long lDate) {
		this.lDate = lDate;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setsPhoneNum(String sPhoneNum) {
		this.sPhoneNum = sPhoneNum;
	}

	public void setsImageURL(String sImageURL) {
		this.sImageURL = sImageURL;
	}

	public void setFUID(int fUID) {
		FUID = fUID;
	}

	public void setSender(String sender) {
		Sender = sender;
	}

	public void setUnReadNum(String unReadNum) {
		UnReadNum = unReadNum;
	}

	public void setRecentMessage(String recentMessage) {
		RecentMessage = recentMessage;
	}

	public void setVoipId(String voipId) {
		VoipId = voipId;
	}

	public void setJob(String job) {
		Job = job;
	}

	public void setsCName(String sCName) {
		this.sCName = sCName;
	}

	public void setiDuration(int iDuration) {
		this.iDuration = iDuration;
	}

	public void setiCallType(int iCallType) {
		this.iCallType = iCallType;
	}

	public void setIsAdd(int isAdd) {
		IsAdd = isAdd;
	}

	public void setsRegion(String sRegion) {
		this.sRegion = sRegion;
	}

	public void setIsCollect(int isCollect) {
		IsCollect = isCollect;
	}

	public void setIsCanCollect(int isCanCollect) {
		IsCanCollect = isCanCollect;
	}

	public void setCount(int count) {
		Count = count;
	}

	public void setSiteMemberId(String siteMemberId) {
		SiteMemberId = siteMemberId;
	}

	public void setSiteCode(String siteCode) {
		SiteCode = siteCode;
	}
}
