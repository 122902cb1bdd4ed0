/*
 * Serializable record of one call-log row. It carries contact identity, display fields, site
 * links, timing, call type and collection state, all through plain accessors with no checks or
 * derived values. Instances can be passed whole between components through Java serialization.
 */
package com.android.KnowingLife.data.bean.localbean;

import java.io.Serializable;

/**
 * 通话记录
 */
public class CallEntry implements Serializable {

	/**
	 * A fixed id keeps streams written by earlier compatible versions readable. Changing it makes
	 * those streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 3295382278269955448L;

	private int Id;

	private int Fuid;

	private int MsgOrCallType;

	/**
	 * The phone number is kept as a string, so leading zeros and symbols survive unchanged.
	 */
	private String sPhoneNum;

	private String sName;

	private String sCName;

	private String sImageURL;

	private String sRegion;

	private String Job;

	/**
	 * ContectId, SiteMemberId and SiteCode are independent strings. Nothing here checks that they
	 * point to the same person or site.
	 */
	private String ContectId;

	private String SiteMemberId;

	private String SiteCode;

	/**
	 * Stored as a raw long with no unit conversion here; getlDate returns exactly what was set.
	 */
	private long lDate;

	/**
	 * iDuration and iCallType are plain ints with no range check, so any value the setter gets is
	 * stored.
	 */
	private int iDuration;

	private int iCallType;

	/**
	 * IsAdd, IsCollect and IsCanCollect are ints rather than booleans, so nothing limits them to 0
	 * and 1. Callers comparing them must agree on the encoding.
	 */
	private int IsAdd;

	private int IsCollect;

	private int IsCanCollect;

	/**
	 * Count is stored, not computed from other rows, so it stays at whatever the last setCount
	 * wrote (0 by default).
	 */
	private int Count;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public void setFuid(int fuid) {
		Fuid = fuid;
	}

	public void setMsgOrCallType(int msgOrCallType) {
		MsgOrCallType = msgOrCallType;
	}

	public String getsPhoneNum() {
		return sPhoneNum;
	}

	public void setsPhoneNum(String sPhoneNum) {
		this.sPhoneNum = sPhoneNum;
	}

	public String getsName() {
		return sName;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}

	public String getsCName() {
		return sCName;
	}

	public void setsCName(String sCName) {
		this.sCName = sCName;
	}

	public String getsImageURL() {
		return sImageURL;
	}

	public void setsImageURL(String sImageURL) {
		this.sImageURL = sImageURL;
	}

	public String getsRegion() {
		return sRegion;
	}

	public void setsRegion(String sRegion) {
		this.sRegion = sRegion;
	}

	public String getJob() {
		return Job;
	}

	public void setJob(String job) {
		Job = job;
	}

	public String getContectId() {
		return ContectId;
	}

	public void setContectId(String contectId) {
		ContectId = contectId;
	}

	public String getSiteMemberId() {
		return SiteMemberId;
	}

	public void setSiteMemberId(String siteMemberId) {
		SiteMemberId = siteMemberId;
	}

	public String getSiteCode() {
		return SiteCode;
	}

	public void setSiteCode(String siteCode) {
		SiteCode = siteCode;
	}

	public long getlDate() {
		return lDate;
	}

	public void setlDate(long lDate) {
		this.lDate = lDate;
	}

	public int getiDuration() {
		return iDuration;
	}

	public void setiDuration(int iDuration) {
		this.iDuration = iDuration;
	}

	public int getiCallType() {
		return iCallType;
	}

	public void setiCallType(int iCallType) {
		this.iCallType = iCallType;
	}

	public int getIsAdd() {
		return IsAdd;
	}

	public void setIsAdd(int isAdd) {
		IsAdd = isAdd;
	}

	public int getIsCollect() {
		return IsCollect;
	}

	public void setIsCollect(int isCollect) {
		IsCollect = isCollect;
	}

	public int getIsCanCollect() {
		return IsCanCollect;
	}

	public void setIsCanCollect(int isCanCollect) {
		IsCanCollect = isCanCollect;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}
}
