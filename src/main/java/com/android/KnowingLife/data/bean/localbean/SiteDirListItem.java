/*
 * Holder for one site directory node: its id, an upper id, a site code, name, order number, right
 * code and three flags. Every value comes from the setters, and nothing here checks that the ids
 * link into a valid tree.
 */
package com.android.KnowingLife.data.bean.localbean;

/**
 * 站点目录（本地）
 */
public class SiteDirListItem {

	private String FSDID;

	private String FUpSDID;

	private String FSCode;

	private String FName;

	/**
	 * FOrderNo and FRightCode default to 0 until set.
	 */
	private int FOrderNo;

	private int FRightCode;

	/**
	 * Each boolean defaults to false, so an unset node reads as not a leaf.
	 */
	private boolean FIsLeaf;

	private boolean FIsDeleted;

	private boolean FIsOpenRemark;

	public String getFSDID() {
		return FSDID;
	}

	public void setFSDID(String fSDID) {
		FSDID = fSDID;
	}

	public void setFUpSDID(String fUpSDID) {
		FUpSDID = fUpSDID;
	}

	public void setFSCode(String fSCode) {
		FSCode = fSCode;
	}

	public String getFName() {
		return FName;
	}

	public void setFName(String fName) {
		FName = fName;
	}

	public void setFOrderNo(int fOrderNo) {
		FOrderNo = fOrderNo;
	}

	public void setFRightCode(int fRightCode) {
		FRightCode = fRightCode;
	}

	public boolean isFIsLeaf() {
		return FIsLeaf;
	}

	public void setFIsLeaf(boolean fIsLeaf) {
		FIsLeaf = fIsLeaf;
	}

	public void setFIsDeleted(boolean fIsDeleted) {
		FIsDeleted = fIsDeleted;
	}

	public void setFIsOpenRemark(boolean fIsOpenRemark) {
		FIsOpenRemark = fIsOpenRemark;
	}
}
