/*
 * The subscription page's site lists: interest sites, recommended sites and a MciMediaLeftRgnSite
 * of local sites. All are read-only and null until filled.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.util.List;

/**
 * 订阅页的站点列表
 */
public class MciMediaLeftSiteList {

	private List<MciMediaLeftSite> LInterestSites;

	private List<MciMediaLeftSite> LRecommSites;

	private MciMediaLeftRgnSite ORegionSites;

	public List<MciMediaLeftSite> getLInterestSites() {
		return LInterestSites;
	}

	public List<MciMediaLeftSite> getLRecommSites() {
		return LRecommSites;
	}

	public MciMediaLeftRgnSite getORegionSites() {
		return ORegionSites;
	}
}
