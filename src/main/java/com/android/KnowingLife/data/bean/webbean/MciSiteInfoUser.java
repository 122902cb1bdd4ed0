/*
 * Read-only bundle of joined sites, recommended sites and member field properties, plus a last-get
 * time string. The getters hand out the held lists themselves, and a list that was never filled is
 * null.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.util.List;

/**
 * 用户站点信息（GetSiteList）
 */
public class MciSiteInfoUser {

	private String FLastGetTime;

	private List<MciSiteInfoJoin> LJoinSites;

	private List<MciSiteInfoRec> LRecSites;

	private List<MciSiteMembProp> LMembProps;

	public String getFLastGetTime() {
		return FLastGetTime;
	}

	public List<MciSiteInfoJoin> getLJoinSites() {
		return LJoinSites;
	}

	public List<MciSiteInfoRec> getLRecSites() {
		return LRecSites;
	}

	public List<MciSiteMembProp> getLMembProps() {
		return LMembProps;
	}
}
