package com.android.KnowingLife.data.bean.webbean;

/**
 * 文章评论
 */
public class MciMediaNoticeRemark {

	private String FTime;

	public String getFTime() {
		return FTime;
	}
}
