/*
 * Pairs a site code with its count of new notices; both are read-only.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 站点新发布数
 */
public class MciMediaSiteCount {

	private String FSCode;

	private int FCount;

	public String getFSCode() {
		return FSCode;
	}

	public int getFCount() {
		return FCount;
	}
}
