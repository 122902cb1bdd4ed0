/*
 * Carries one already-joined site that is uploaded when the site list is requested. It has setters
 * only, so the caller builds it, and nothing in this class reads the values back.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 获取站点列表时上传的已加入站点
 */
public class MciJoinedSiteParam {

	private String FSCode;

	private int FType;

	private int FJoinedRightCode;

	private int FGroupRightCode;

	private boolean FIsGroupUser;

	public void setFSCode(String fSCode) {
		FSCode = fSCode;
	}

	public void setFType(int fType) {
		FType = fType;
	}

	public void setFJoinedRightCode(int fJoinedRightCode) {
		FJoinedRightCode = fJoinedRightCode;
	}

	public void setFGroupRightCode(int fGroupRightCode) {
		FGroupRightCode = fGroupRightCode;
	}

	public void setFIsGroupUser(boolean fIsGroupUser) {
		FIsGroupUser = fIsGroupUser;
	}
}
