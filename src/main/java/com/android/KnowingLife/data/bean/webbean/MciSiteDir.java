/*
 * One site directory entry with its FSDID, FUpSDID, site code, name, order, right code, and flags
 * for deleted, leaf and open remarks, all read-only. MciSiteDirData holds these entries both as
 * directories and as changes.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 站点目录
 */
public class MciSiteDir {

	private String FSDID;

	private String FUpSDID;

	private String FSCode;

	private String FName;

	private int FOrderNo;

	private int FRightCode;

	private boolean FIsDeleted;

	private boolean FIsLeaf;

	private boolean FIsOpenRemark;

	public String getFSDID() {
		return FSDID;
	}

	public String getFUpSDID() {
		return FUpSDID;
	}

	public String getFSCode() {
		return FSCode;
	}

	public String getFName() {
		return FName;
	}

	public int getFOrderNo() {
		return FOrderNo;
	}

	public int getFRightCode() {
		return FRightCode;
	}

	public boolean isFIsDeleted() {
		return FIsDeleted;
	}

	public boolean isFIsLeaf() {
		return FIsLeaf;
	}

	public boolean isFIsOpenRemark() {
		return FIsOpenRemark;
	}
}
