/*
 * Read-only link between two members of a site, given by FMainSMID and FSlaveSMID. It also carries
 * a name, a memo, an order number, the slave member's head image URL, and a deleted flag read
 * through isFIsDeleted.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 成员关系
 */
public class MciSiteMemberRel {

	private String FMainSMID;

	private String FSlaveSMID;

	private String FSCode;

	private String FName;

	private String FMemo;

	private String FSlaveHeadURL;

	private int FOrderNo;

	private boolean FIsDeleted;

	public String getFMainSMID() {
		return FMainSMID;
	}

	public String getFSlaveSMID() {
		return FSlaveSMID;
	}

	public String getFSCode() {
		return FSCode;
	}

	public String getFName() {
		return FName;
	}

	public String getFMemo() {
		return FMemo;
	}

	public String getFSlaveHeadURL() {
		return FSlaveHeadURL;
	}

	public int getFOrderNo() {
		return FOrderNo;
	}

	public boolean isFIsDeleted() {
		return FIsDeleted;
	}
}
