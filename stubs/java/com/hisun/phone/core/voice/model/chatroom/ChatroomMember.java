// Stand-in for the Hisun/Yuntongxun VoIP SDK class com.hisun.phone.core.voice.model.chatroom.ChatroomMember
// (used by the app only as a serializable list element type).
package com.hisun.phone.core.voice.model.chatroom;

import java.io.Serializable;

public class ChatroomMember implements Serializable {
	private static final long serialVersionUID = 1L;
}
