// Stand-in for the Yuntongxun EC SDK class com.yuntongxun.ecsdk.ECMessage: one IM message of the
// EC cloud service (text, or a voice, image or file attachment), with its direction and state.
package com.yuntongxun.ecsdk;

public class ECMessage {

	public enum Type {
		TXT, VOICE, IMAGE, FILE
	}

	public enum Direction {
		SEND, RECEIVE
	}

	public enum MessageStatus {
		SENDING, SUCCESS, FAILED, RECEIVE
	}

	private String msgId;
	private String form;
	private String to;
	private Type type;
	private Direction direction;
	private MessageStatus msgStatus;
	private long msgTime;
	private String userData;
	private String text;
	private String fileName;
	private String localUrl;
	private String remoteUrl;
	private int duration;

	/** A new message gets its id at once, so the app can store it before sending. */
	public ECMessage(Type type, Direction direction) {
		this.msgId = java.util.UUID.randomUUID().toString().replace("-", "");
		this.type = type;
		this.direction = direction;
		this.msgStatus = direction == Direction.SEND ? MessageStatus.SENDING : MessageStatus.RECEIVE;
		this.msgTime = System.currentTimeMillis();
	}

	ECMessage copyForReceiver() {
		ECMessage m = new ECMessage(type, Direction.RECEIVE);
		m.msgId = msgId;
		m.form = form;
		m.to = to;
		m.msgTime = msgTime;
		m.userData = userData;
		m.text = text;
		m.fileName = fileName;
		m.remoteUrl = remoteUrl;
		m.duration = duration;
		return m;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	/** 发送者帐号 */
	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public Type getType() {
		return type;
	}

	public Direction getDirection() {
		return direction;
	}

	public MessageStatus getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(MessageStatus msgStatus) {
		this.msgStatus = msgStatus;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public String getUserData() {
		return userData;
	}

	public void setUserData(String userData) {
		this.userData = userData;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}

	/** 语音时长，秒 */
	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
