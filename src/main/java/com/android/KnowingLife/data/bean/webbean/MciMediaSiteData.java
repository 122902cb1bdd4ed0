/*
 * Groups the updated sites, the site columns and the per-site new-notice counts, each a read-only
 * list that is null until filled.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.util.List;

/**
 * 订阅站点与栏目
 */
public class MciMediaSiteData {

	private List<MciMediaSite> LUpdateSites;

	private List<MciMediaSiteColumn> LSiteColumns;

	private List<MciMediaSiteCount> LMediaCounts;

	public List<MciMediaSite> getLUpdateSites() {
		return LUpdateSites;
	}

	public List<MciMediaSiteColumn> getLSiteColumns() {
		return LSiteColumns;
	}

	public List<MciMediaSiteCount> getLMediaCounts() {
		return LMediaCounts;
	}
}
