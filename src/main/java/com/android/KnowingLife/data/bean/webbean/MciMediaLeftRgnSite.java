/*
 * Groups the local sites into a single OPostSite and a list LRegionSites, both of type
 * MciMediaLeftSite and both read-only.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.util.List;

/**
 * 本地站点
 */
public class MciMediaLeftRgnSite {

	private MciMediaLeftSite OPostSite;

	private List<MciMediaLeftSite> LRegionSites;

	public MciMediaLeftSite getOPostSite() {
		return OPostSite;
	}

	public List<MciMediaLeftSite> getLRegionSites() {
		return LRegionSites;
	}
}
