// Stand-in for the Hisun/Yuntongxun VoIP SDK class com.hisun.phone.core.voice.model.chatroom.ChatroomMsg:
// a chat-room event, naming its room.
package com.hisun.phone.core.voice.model.chatroom;

import java.io.Serializable;

public class ChatroomMsg implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String roomNo;

	public ChatroomMsg(String roomNo) {
		this.roomNo = roomNo;
	}

	public String getRoomNo() {
		return roomNo;
	}
}
