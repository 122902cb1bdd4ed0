// Stand-in for the Hisun/Yuntongxun VoIP SDK class com.hisun.phone.core.voice.model.im.IMTextMsg:
// a text instant message as the service reports it to sender and receiver.
package com.hisun.phone.core.voice.model.im;

public class IMTextMsg extends InstanceMsg {
	private static final long serialVersionUID = 1L;
	private final String msgId;
	private final String sender;
	private final String receiver;
	private final String message;
	private final String dateCreated;
	private final String userData;

	public IMTextMsg(String msgId, String sender, String receiver, String message,
			String dateCreated, String userData) {
		this.msgId = msgId;
		this.sender = sender;
		this.receiver = receiver;
		this.message = message;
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

	public String getMessage() {
		return message;
	}

	public String getDateCreated() {
		return dateCreated;
	}

	public String getUserData() {
		return userData;
	}
}
