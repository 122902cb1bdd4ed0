/*
 * Holder for one link between two members: FMainSMID and FSlaveSMID within site FSCode, plus a
 * name, memo, slave head URL, order number and an add flag. Values come only from the setters,
 * with no check that both ids exist or differ.
 */
package com.android.KnowingLife.data.bean.localbean;

/**
 * 成员关系（本地）
 */
public class SiteMemberRelItem {

	private String FMainSMID;

	private String FSlaveSMID;

	private String FSCode;

	private String FName;

	private String FMemo;

	private String FSlaveHeadURL;

	/**
	 * The order number defaults to 0, so unset items share the same rank.
	 */
	private int FOrderNo;

	/**
	 * The field is named isAdd, but its accessors are isAdd() and setAdd(). JavaBeans
	 * introspection therefore sees a property called add, while field-based mapping sees isAdd.
	 */
	private boolean isAdd;

	public String getFMainSMID() {
		return FMainSMID;
	}

	public void setFMainSMID(String fMainSMID) {
		FMainSMID = fMainSMID;
	}

	public String getFSlaveSMID() {
		return FSlaveSMID;
	}

	public void setFSlaveSMID(String fSlaveSMID) {
		FSlaveSMID = fSlaveSMID;
	}

	public String getFSCode() {
		return FSCode;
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

	public String getFMemo() {
		return FMemo;
	}

	public void setFMemo(String fMemo) {
		FMemo = fMemo;
	}

	public String getFSlaveHeadURL() {
		return FSlaveHeadURL;
	}

	public void setFSlaveHeadURL(String fSlaveHeadURL) {
		FSlaveHeadURL = fSlaveHeadURL;
	}

	public int getFOrderNo() {
		return FOrderNo;
	}

	public void setFOrderNo(int fOrderNo) {
		FOrderNo = fOrderNo;
	}

	public boolean isAdd() {
		return isAdd;
	}

	public void setAdd(boolean add) {
		isAdd = add;
	}
}
