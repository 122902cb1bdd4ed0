/*
 * One receipt on an article: the name, head image URL and time, all read-only.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 文章回执
 */
public class MciMediaReceipt {

	private String FName;

	private String FHeadURL;

	private String FTime;

	public String getFName() {
		return FName;
	}

	public String getFHeadURL() {
		return FHeadURL;
	}

	public String getFTime() {
		return FTime;
	}
}
