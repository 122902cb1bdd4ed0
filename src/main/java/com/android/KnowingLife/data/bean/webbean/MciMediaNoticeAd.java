/*
 * An ad or headline item in the notice lists, with ids, site code, title, title image, outside
 * link, publication and last remark times, and several int type and count fields. It is
 * Serializable with a fixed serialVersionUID, so it can be passed as a whole. FSCode is the one
 * field with a setter but no getter. Most fields mirror MciMediaNoticeRow, but this class does not
 * extend it: it adds FAdType and FOutUrl and lacks FSiteName and the image and video flags.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

/**
 * 广告/头条
 */
public class MciMediaNoticeAd implements Serializable {

	private static final long serialVersionUID = -4550336923211468106L;

	private String FNID;

	private String FSCID;

	private String FSCode;

	private String FTitle;

	private String FTitleImgUrl;

	private String FOutUrl;

	/**
	 * FPubTime and FLastRemarkTime are strings, so a caller must parse them before comparing or
	 * ordering them.
	 */
	private String FPubTime;

	private String FLastRemarkTime;

	private int FAdType;

	private int FBodyType;

	private int FColType;

	private int FPartCount;

	private int FRemarkCount;

	private int FShowType;

	public String getFNID() {
		return FNID;
	}

	public void setFNID(String fNID) {
		FNID = fNID;
	}

	public String getFSCID() {
		return FSCID;
	}

	public void setFSCID(String fSCID) {
		FSCID = fSCID;
	}

	public void setFSCode(String fSCode) {
		FSCode = fSCode;
	}

	public String getFTitle() {
		return FTitle;
	}

	public void setFTitle(String fTitle) {
		FTitle = fTitle;
	}

	public String getFTitleImgUrl() {
		return FTitleImgUrl;
	}

	public void setFTitleImgUrl(String fTitleImgUrl) {
		FTitleImgUrl = fTitleImgUrl;
	}

	public String getFOutUrl() {
		return FOutUrl;
	}

	public void setFOutUrl(String fOutUrl) {
		FOutUrl = fOutUrl;
	}

	public String getFPubTime() {
		return FPubTime;
	}

	public void setFPubTime(String fPubTime) {
		FPubTime = fPubTime;
	}

	public String getFLastRemarkTime() {
		return FLastRemarkTime;
	}

	public void setFLastRemarkTime(String fLastRemarkTime) {
		FLastRemarkTime = fLastRemarkTime;
	}

	public int getFAdType() {
		return FAdType;
	}

	public void setFAdType(int fAdType) {
		FAdType = fAdType;
	}

	public int getFBodyType() {
		return FBodyType;
	}

	public void setFBodyType(int fBodyType) {
		FBodyType = fBodyType;
	}

	public int getFColType() {
		return FColType;
	}

	public void setFColType(int fColType) {
		FColType = fColType;
	}

	public int getFPartCount() {
		return FPartCount;
	}

	public void setFPartCount(int fPartCount) {
		FPartCount = fPartCount;
	}

	public int getFRemarkCount() {
		return FRemarkCount;
	}

	public void setFRemarkCount(int fRemarkCount) {
		FRemarkCount = fRemarkCount;
	}

	public int getFShowType() {
		return FShowType;
	}

	public void setFShowType(int fShowType) {
		FShowType = fShowType;
	}
}
