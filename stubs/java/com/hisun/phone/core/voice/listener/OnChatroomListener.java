// Stand-in for the Hisun/Yuntongxun VoIP SDK interface com.hisun.phone.core.voice.listener.OnChatroomListener:
// chat-room callbacks of a Device.
package com.hisun.phone.core.voice.listener;

import com.hisun.phone.core.voice.model.CloopenReason;
import com.hisun.phone.core.voice.model.chatroom.Chatroom;
import com.hisun.phone.core.voice.model.chatroom.ChatroomMember;
import com.hisun.phone.core.voice.model.chatroom.ChatroomMsg;

import java.util.List;

public interface OnChatroomListener {
	void onChatroomState(CloopenReason reason, String confNo);

	void onChatroomInviteMembers(CloopenReason reason, String confNo);

	void onChatroomDismiss(CloopenReason reason, String roomNo);

	void onSetMemberSpeakOpt(CloopenReason reason, String member);

	void onChatroomRemoveMember(CloopenReason reason, String member);

	void onReceiveChatroomMsg(ChatroomMsg msg);

	void onChatroomMembers(CloopenReason reason, List<ChatroomMember> members);

	void onChatrooms(CloopenReason reason, List<Chatroom> chatrooms);
}
