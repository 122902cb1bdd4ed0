/*
 * Serializable message record holding a read flag, ID, content, sender, send time, title and type;
 * accessors store and return values unchanged.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

public class MciUserMessage implements Serializable{

	private static final long serialVersionUID = 8752861015442394365L;

	
	private boolean FIsRead ; //是否已查看

	
	private String FID ; //消息ID

	
	private String FContent ; //消息内容
	
	
	/**
	 * Defaults to false, so a message counts as unread until setFIsRead(true) is called.
	 */
	public boolean getFIsRead() {
		return FIsRead;
	}

	
	public void setFIsRead(boolean fIsRead) {
		FIsRead = fIsRead;
	}

	
	public String getFID() {
		return FID;
	}

	
	public void setFID(String fID) {
		FID = fID;
	}

	
	public String getFContent() {
		return FContent;
	}

	
	public void setFContent(String fContent) {
		FContent = fContent;
	}

	
	public String getFSender() {
		return FSender;
	}

	
	public void setFSender(String fSender) {
		FSender = fSender;
	}

	
	public String getFSendTime() {
		return FSendTime;
	}

	
	public void setFSendTime(String fSendTime) {
		FSendTime = fSendTime;
	}

	
	public String getFTitle() {
		return FTitle;
	}

	
	public void setFTitle(String fTitle) {
		FTitle = fTitle;
	}

	/**
	 * These fields are declared after the accessors that use them; their position in the class
	 * does not change behavior.
	 */
	private String FSender ; //发送者

	
	private String FSendTime ; //发送时间

	
	private String FTitle ; //消息标题

	
	/**
	 * An int code; this class gives its values no meaning.
	 */
	private int FType ; //消息类型

	
	public int getFType() {
		return FType;
	}

	
	public void setFType(int fType) {
		FType = fType;
	}

	public void addAll(Object retObject) {
	}

	
	
}
