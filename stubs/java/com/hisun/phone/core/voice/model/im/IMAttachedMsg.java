// Stand-in for the Hisun/Yuntongxun VoIP SDK class com.hisun.phone.core.voice.model.im.IMAttachedMsg:
// an instant message carrying a file (voice or picture) kept by the service under getFileUrl().
package com.hisun.phone.core.voice.model.im;

public class IMAttachedMsg extends InstanceMsg {
	private static final long serialVersionUID = 1L;
	private final String msgId;
	private final String sender;
	private final String receiver;
	private final String fileUrl;
	private final String ext;
	private final boolean chunked;
	private final String dateCreated;
	private final String userData;

	public IMAttachedMsg(String msgId, String sender, String receiver, String fileUrl, String ext,
			boolean chunked, String dateCreated, String userData) {
		this.msgId = msgId;
		this.sender = sender;
		this.receiver = receiver;
		this.fileUrl = fileUrl;
		this.ext = ext;
		this.chunked = chunked;
		this.dateCreated = dateCreated;
		this.userData = userData;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getSender() {
		return sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public String getExt() {
		return ext;
	}

	public boolean isChunked() {
		return chunked;
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public String getUserData() {
		return userData;
	}
}
