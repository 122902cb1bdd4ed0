/*
 * Bean for one group system notice: the group, the member it concerns, the verification text, and
 * int codes for state, read flag and kind. The accessors store and return values unchanged.
 */
package com.android.KnowingLife.thirdpart.ccp;

/**
 * 群组系统通知（申请、邀请、加入、退出等），存于 TBIMGroupNotice
 */
public class IMSystemMessage {
	/**
	 * Kept as text exactly as given; nothing here parses or formats it.
	 */
	private String curDate;
	private String verifyMsg;
	private String groupId;
	private String who;
	private int state;
	/**
	 * An int flag rather than a boolean, with no range check.
	 */
	private int isRead;
	private int messageType;

	public String getCurDate() {
		return curDate;
	}

	public void setCurDate(String curDate) {
		this.curDate = curDate;
	}

	public String getVerifyMsg() {
		return verifyMsg;
	}

	public void setVerifyMsg(String verifyMsg) {
		this.verifyMsg = verifyMsg;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getWho() {
		return who;
	}

	public void setWho(String who) {
		this.who = who;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}
}
