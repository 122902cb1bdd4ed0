/*
 * Only FTime can be read through a getter; the other fields are held without accessors.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 文章评论（整个列表交给评论页 comment.html 显示，回复时页面回传 FNRID、FUID、FUserName、FNID）
 */
public class MciMediaNoticeRemark {

	private String FNRID;

	private String FNID;

	private int FUID;

	private String FUserName;

	private String FContent;

	private String FTime;

	public String getFTime() {
		return FTime;
	}
}
