/*
 * Adds a read-only FIsBook flag to everything in MciSiteInfoSearch.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 感兴趣的站点：与搜索到的站点同样的信息，另有是否已订阅
 */
public class MciMyLikeSiteInfo extends MciSiteInfoSearch {

	private boolean FIsBook;

	public boolean isFIsBook() {
		return FIsBook;
	}
}
