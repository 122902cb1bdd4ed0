/*
 * The common article shape that the survey, activity and sale classes inherit: id, title, content,
 * publication time and publisher, site code and name, remark count, images and flags. Its fields
 * and serialVersionUID are part of every subclass's serialized form, so changes here affect all of
 * them. FNID, FPubUID, FRemarkCount and the allow flags can only be read. Title, content, time,
 * site, images and the collect flag can be replaced. FPubName and the last three fields have no
 * accessors.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;
import java.util.List;

/**
 * 文章（投票、调查、活动、买卖的基类）
 */
public class MciMediaNoticeText implements Serializable {

	private static final long serialVersionUID = 3916039171927987664L;

	private String FNID;

	private String FTitle;

	private String FContent;

	private String FPubTime;

	private String FPubName;

	private String FSCode;

	private String FSName;

	private int FPubUID;

	private int FRemarkCount;

	private List<MciMediaNoticeImage> LImages;

	private boolean FIsAllowRemark;

	private boolean FIsAllowShare;

	private boolean FIsCollect;

	/** 需要回执（页面显示回执、回执列表） */
	private boolean FIsNeedReceipt;

	/** 视频地址（页面显示播放视频） */
	private String FVideoUrl;

	/** 链接地址（页面显示查看链接） */
	private String FSpreadUrl;

	public String getFNID() {
		return FNID;
	}

	public String getFTitle() {
		return FTitle;
	}

	public void setFTitle(String fTitle) {
		FTitle = fTitle;
	}

	public String getFContent() {
		return FContent;
	}

	public void setFContent(String fContent) {
		FContent = fContent;
	}

	public String getFPubTime() {
		return FPubTime;
	}

	public void setFPubTime(String fPubTime) {
		FPubTime = fPubTime;
	}

	public String getFSCode() {
		return FSCode;
	}

	public void setFSCode(String fSCode) {
		FSCode = fSCode;
	}

	public String getFSName() {
		return FSName;
	}

	public void setFSName(String fSName) {
		FSName = fSName;
	}

	public int getFPubUID() {
		return FPubUID;
	}

	public int getFRemarkCount() {
		return FRemarkCount;
	}

	public List<MciMediaNoticeImage> getLImages() {
		return LImages;
	}

	public void setLImages(List<MciMediaNoticeImage> lImages) {
		LImages = lImages;
	}

	public boolean isFIsAllowRemark() {
		return FIsAllowRemark;
	}

	public boolean isFIsAllowShare() {
		return FIsAllowShare;
	}

	public boolean isFIsCollect() {
		return FIsCollect;
	}

	public void setFIsCollect(boolean fIsCollect) {
		FIsCollect = fIsCollect;
	}
}
