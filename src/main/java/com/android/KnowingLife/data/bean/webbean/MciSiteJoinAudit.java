/*
 * Serializable bundle of pending join applications for one site together with that site's user
 * groups. Both element types are Serializable too, so the whole object serializes as long as the
 * list implementations do. The getter for FIsGroupSite is named getIsFIsGroupSite.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;
import java.util.List;

/**
 * 待审核的加入申请（按站点）
 */
public class MciSiteJoinAudit implements Serializable {

	private static final long serialVersionUID = -2310006635629486879L;

	private String FSCode;

	private String FSiteName;

	private boolean FIsGroupSite;

	private List<MciSiteJoinApply> LJoinUsers;

	private List<MciSiteUserGroup> LUserGroups;

	public String getFSCode() {
		return FSCode;
	}

	public String getFSiteName() {
		return FSiteName;
	}

	public boolean getIsFIsGroupSite() {
		return FIsGroupSite;
	}

	public List<MciSiteJoinApply> getLJoinUsers() {
		return LJoinUsers;
	}

	public List<MciSiteUserGroup> getLUserGroups() {
		return LUserGroups;
	}
}
