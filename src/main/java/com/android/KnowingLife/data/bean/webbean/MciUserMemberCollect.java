/*
 * Read-only bundle of collected members alongside a list of member field properties; both lists
 * are returned as held.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.util.List;

/**
 * 收藏的成员
 */
public class MciUserMemberCollect {

	private List<MciSiteMember> LCollectMember;

	private List<MciSiteMembProp> LSiteMemberProp;

	public List<MciSiteMember> getLCollectMember() {
		return LCollectMember;
	}

	public List<MciSiteMembProp> getLSiteMemberProp() {
		return LSiteMemberProp;
	}
}
