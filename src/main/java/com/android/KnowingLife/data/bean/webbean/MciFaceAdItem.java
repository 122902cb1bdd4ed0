/*
 * A launch-screen ad made of an image URL and a link URL, both read-only.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 启动页广告
 */
public class MciFaceAdItem {

	private String FImgUrl;

	private String FOutUrl;

	public String getFImgUrl() {
		return FImgUrl;
	}

	public String getFOutUrl() {
		return FOutUrl;
	}
}
