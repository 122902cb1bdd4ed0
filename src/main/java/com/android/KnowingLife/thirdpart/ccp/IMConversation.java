/*
 * Plain data holder for one row of the conversation list. Each private field is reached only
 * through its getter and setter pair, with no checks or derived values.
 */
package com.android.KnowingLife.thirdpart.ccp;

/**
 * 会话列表中的一行：type 1 为聊天，type 2 为系统消息
 */
public class IMConversation {
	private String id;
	private String contact;
	private long dateCreated;
	private int FUID;
	private String FUserName;
	private String name;
	private String phoneNumber;
	private String photoUrl;
	private String recentMessage;
	private String sender;
	private int type;
	/**
	 * Starts as the text "0" rather than null, so a row whose count is never set still shows zero
	 * unread.
	 */
	private String unReadNum = "0";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public long getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(long dateCreated) {
		this.dateCreated = dateCreated;
	}

	public int getFUID() {
		return FUID;
	}

	public void setFUID(int FUID) {
		this.FUID = FUID;
	}

	public String getFUserName() {
		return FUserName;
	}

	public void setFUserName(String FUserName) {
		this.FUserName = FUserName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getRecentMessage() {
		return recentMessage;
	}

	public void setRecentMessage(String recentMessage) {
		this.recentMessage = recentMessage;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public int getType() {
		return type;
	}

	/**
	 * Any int is stored; the 1 and 2 convention in the class comment is not checked here.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public String getUnReadNum() {
		return unReadNum;
	}

	public void setUnReadNum(String unReadNum) {
		this.unReadNum = unReadNum;
	}
}
