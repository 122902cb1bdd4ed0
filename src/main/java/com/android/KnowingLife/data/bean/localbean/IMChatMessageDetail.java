/*
 * One point-to-point instant message, built on InstanceMsg. It is made either by the 15-argument
 * constructor or by two factories: one stamps an outgoing message with the local VoIP account as
 * sender, the other marks an incoming message as received and unread. Both factories take one
 * timestamp from CCPUtil.getDateCreate and copy it into DateCreated and CurDate. SessionId,
 * GroupSender, ReadStatus and CurDate have no setters, so their values are fixed once built.
 */
package com.android.KnowingLife.data.bean.localbean;

import com.android.KnowingLife.thirdpart.ccp.CCPUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.hisun.phone.core.voice.model.im.InstanceMsg;

/**
 * 一条点对点 IM 消息。MessageType：1 文字，2 图片，3 语音；ImState：0 发送中，1 已发送，2 发送失败，3 收到的消息。
 * 发出的消息 SessionId 为对方、GroupSender 为自己；收到的消息 SessionId 为自己、GroupSender 为对方。
 */
public class IMChatMessageDetail extends InstanceMsg {

	private static final long serialVersionUID = 3462957140378154611L;

	private String MessageId;

	private String SessionId;

	private int MessageType;

	private String GroupSender;

	private int ReadStatus;

	private int ImState;

	private String DateCreated;

	private String CurDate;

	private String UserData;

	private String MessageContent;

	private String FileUrl;

	private String FilePath;

	private String FilePathTemp;

	private String FileExt;

	private String PhoneNumber;

	private String Name;

	private int Duration;

	public IMChatMessageDetail() {
	}

	/**
	 * Sets every field except FilePathTemp and Duration, which stay null and 0.
	 */
	public IMChatMessageDetail(String messageId, String sessionId, int messageType, String groupSender,
			int readStatus, int imState, String dateCreated, String curDate, String userData,
			String messageContent, String fileUrl, String filePath, String fileExt, String phoneNumber,
			String name) {
		MessageId = messageId;
		SessionId = sessionId;
		MessageType = messageType;
		GroupSender = groupSender;
		ReadStatus = readStatus;
		ImState = imState;
		DateCreated = dateCreated;
		CurDate = curDate;
		UserData = userData;
		MessageContent = messageContent;
		FileUrl = fileUrl;
		FilePath = filePath;
		FileExt = fileExt;
		PhoneNumber = phoneNumber;
		Name = name;
	}

	/**
	 * 要发给 sessionId 的消息：发送者为自己的 VoIP 账号，已读，时间为当前时间
	 */
	public static IMChatMessageDetail getGroupItemMessage(int messageType, int imState, String sessionId) {
		// MessageId is left null here, so a caller that needs it sets it later through
		// setMessageId.
		IMChatMessageDetail detail = new IMChatMessageDetail();
		detail.MessageType = messageType;
		detail.ImState = imState;
		detail.SessionId = sessionId;
		// Walks the current user down to the VoIP account string. A null at any step of this chain
		// throws NullPointerException.
		detail.GroupSender = UserUtil.getUserInfo().getOUserCloAcc().getOVoipAccount().getVoipAccount();
		// ReadStatus is 1 for outgoing messages, against 0 in the received factory.
		detail.ReadStatus = 1;
		detail.DateCreated = CCPUtil.getDateCreate();
		// Both dates share one timestamp, so a new outgoing message has equal created and current
		// dates.
		detail.CurDate = detail.DateCreated;
		return detail;
	}

	/**
	 * sender 发给 receiver 的消息：状态为收到（3），未读，接收时间为当前时间
	 */
	public static IMChatMessageDetail getGroupItemMessageReceived(String messageId, int messageType,
			String receiver, String sender) {
		// Unlike the outgoing factory, this one never touches UserUtil, so it works whatever the
		// user state is.
		IMChatMessageDetail detail = new IMChatMessageDetail();
		detail.MessageId = messageId;
		detail.MessageType = messageType;
		detail.SessionId = receiver;
		detail.GroupSender = sender;
		detail.ReadStatus = 0;
		// ImState 3 marks the message as received, in contrast to the 0 to 2 send states.
		detail.ImState = 3;
		detail.CurDate = CCPUtil.getDateCreate();
		// Sets CurDate first and copies it, the reverse of the outgoing factory, but both end with
		// equal dates.
		detail.DateCreated = detail.CurDate;
		return detail;
	}

	public String getMessageId() {
		return MessageId;
	}

	public void setMessageId(String messageId) {
		MessageId = messageId;
	}

	public String getSessionId() {
		return SessionId;
	}

	public int getMessageType() {
		return MessageType;
	}

	public void setMessageType(int messageType) {
		MessageType = messageType;
	}

	public String getGroupSender() {
		return GroupSender;
	}

	public int getReadStatus() {
		return ReadStatus;
	}

	public int getImState() {
		return ImState;
	}

	public void setImState(int imState) {
		ImState = imState;
	}

	public String getDateCreated() {
		return DateCreated;
	}

	public void setDateCreated(String dateCreated) {
		DateCreated = dateCreated;
	}

	public String getCurDate() {
		return CurDate;
	}

	public String getUserData() {
		return UserData;
	}

	public void setUserData(String userData) {
		UserData = userData;
	}

	public String getMessageContent() {
		return MessageContent;
	}

	public void setMessageContent(String messageContent) {
		MessageContent = messageContent;
	}

	public String getFileUrl() {
		return FileUrl;
	}

	public void setFileUrl(String fileUrl) {
		FileUrl = fileUrl;
	}

	public String getFilePath() {
		return FilePath;
	}

	public void setFilePath(String filePath) {
		FilePath = filePath;
	}

	public String getFilePathTemp() {
		return FilePathTemp;
	}

	public void setFilePathTemp(String filePathTemp) {
		FilePathTemp = filePathTemp;
	}

	public String getFileExt() {
		return FileExt;
	}

	public void setFileExt(String fileExt) {
		FileExt = fileExt;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getDuration() {
		return Duration;
	}
}
