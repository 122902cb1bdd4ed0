/*
 * One of the user's own remarks: the article's id, title and site name, the remark text and time,
 * and a closed flag, all read-only.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 我的评论
 */
public class MciMediaNoticeMyRemark {

	private String FNID;

	private String FTitle;

	private String FSiteName;

	private String FRemarkContent;

	private String FRemarkTime;

	private boolean FIsClose;

	public String getFNID() {
		return FNID;
	}

	public String getFTitle() {
		return FTitle;
	}

	public String getFSiteName() {
		return FSiteName;
	}

	public String getFRemarkContent() {
		return FRemarkContent;
	}

	public String getFRemarkTime() {
		return FRemarkTime;
	}

	public boolean isFIsClose() {
		return FIsClose;
	}
}
