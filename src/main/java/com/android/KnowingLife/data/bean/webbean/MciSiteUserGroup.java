/*
 * Serializable, mutable pair of a group id and a name. Because it is Serializable,
 * MciSiteJoinAudit, which holds a list of these, can be serialized.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

/**
 * 站点用户组
 */
public class MciSiteUserGroup implements Serializable {

	private static final long serialVersionUID = 2897019354774810385L;

	private String FSUGID;

	private String FName;

	public String getFSUGID() {
		return FSUGID;
	}

	public void setFSUGID(String fSUGID) {
		FSUGID = fSUGID;
	}

	public String getFName() {
		return FName;
	}

	public void setFName(String fName) {
		FName = fName;
	}
}
