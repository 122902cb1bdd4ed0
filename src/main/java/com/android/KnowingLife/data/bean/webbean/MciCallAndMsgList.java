/*
 * Pairs the two lists shown together: the chat conversations and the call entries. Each getter
 * returns the stored ArrayList itself, so changes made through it show in this object. Both lists
 * are null until they are set.
 */
package com.android.KnowingLife.data.bean.webbean;

import com.android.KnowingLife.data.bean.localbean.CallEntry;
import com.android.KnowingLife.thirdpart.ccp.IMConversation;
import java.util.ArrayList;

/**
 * 会话列表与通话记录
 */
public class MciCallAndMsgList {

	private ArrayList<IMConversation> ChatListData;

	private ArrayList<CallEntry> CallListData;

	public ArrayList<IMConversation> getChatListData() {
		return ChatListData;
	}

	public void setChatListData(ArrayList<IMConversation> chatListData) {
		ChatListData = chatListData;
	}

	public ArrayList<CallEntry> getCallListData() {
		return CallListData;
	}

	public void setCallListData(ArrayList<CallEntry> callListData) {
		CallListData = callListData;
	}
}
