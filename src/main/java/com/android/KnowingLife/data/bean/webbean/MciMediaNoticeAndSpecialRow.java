package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

/**
 * 发布与专题列表的一行
 */
public class MciMediaNoticeAndSpecialRow implements Serializable {

	private static final long serialVersionUID = 919655947664834616L;

	private String FNID;

	private String FSCID;

	private String FSCode;

	private String FTitle;

	private String FTitleImgUrl;

	private String FPubTime;

	private String FLastRemarkTime;

	private String FSpecialTitle;

	private int FBodyType;

	private int FColType;

	private int FNoticeType;

	private int FPartCount;

	private int FRemarkCount;

	private int FShowType;

	private boolean FContentHasImage;

	private boolean FContentHasVideo;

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

	public String getFSpecialTitle() {
		return FSpecialTitle;
	}

	public void setFSpecialTitle(String fSpecialTitle) {
		FSpecialTitle = fSpecialTitle;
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

	public int getFNoticeType() {
		return FNoticeType;
	}

	public void setFNoticeType(int fNoticeType) {
		FNoticeType = fNoticeType;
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

	public boolean isFContentHasImage() {
		return FContentHasImage;
	}

	public void setFContentHasImage(boolean fContentHasImage) {
		FContentHasImage = fContentHasImage;
	}

	public boolean isFContentHasVideo() {
		return FContentHasVideo;
	}

	public void setFContentHasVideo(boolean fContentHasVideo) {
		FContentHasVideo = fContentHasVideo;
	}
}
