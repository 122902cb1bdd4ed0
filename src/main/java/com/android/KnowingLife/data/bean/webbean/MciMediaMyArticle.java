/*
 * One of the user's own articles: id, title, site name and status code. MciMediaCollectArticle
 * extends it unchanged, so any field added here also appears on collected articles.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 我的文章
 */
public class MciMediaMyArticle {

	private String FNID;

	private String FTitle;

	private String FSiteName;

	private int FStatusCode;

	public String getFNID() {
		return FNID;
	}

	public String getFTitle() {
		return FTitle;
	}

	public String getFSiteName() {
		return FSiteName;
	}

	public int getFStatusCode() {
		return FStatusCode;
	}
}
