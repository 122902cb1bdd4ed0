/*
 * Read-only pair of MciSiteMember lists, LMembers and LChanges; either one is null unless filled
 * from outside.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.util.List;

/**
 * 成员下载结果
 */
public class MciSiteMemberData {

	private List<MciSiteMember> LMembers;

	private List<MciSiteMember> LChanges;

	public List<MciSiteMember> getLMembers() {
		return LMembers;
	}

	public List<MciSiteMember> getLChanges() {
		return LChanges;
	}
}
