/*
 * Reads and writes chat sessions and messages in the tables defined by ChatDBUtil, through a
 * single lazily created instance. Session summaries and unread counts are kept by the database
 * triggers on message insert. Beyond that, this class touches session rows only for contact
 * updates, read resets and deletion. insertMessage, updateMessageState and delSession call
 * notifyChanged with the session id, so registered OnMessageChange observers can refresh.
 */
package com.android.KnowingLife.thirdpart.IMChat.DataBase;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.KnowingLife.data.dbservice.AbstractSQLManager;
import com.android.KnowingLife.thirdpart.ccp.IMConversation;
import com.yuntongxun.ecsdk.ECMessage;

import java.util.ArrayList;

/**
 * 云通讯 IM 的会话和消息存储（表见 ChatDBUtil）
 */
public class ConversationSqlManager extends AbstractSQLManager {

	private static ConversationSqlManager sInstance;

	private ConversationSqlManager() {
		super();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ConversationSqlManager getInstance() {
		if (sInstance == null) {
			sInstance = new ConversationSqlManager();
		}
		return sInstance;
	}

	/**
	 * 会话列表，最近的在前。聊天会话的 id 和号码都是对方帐号(手机号)。
	 */
	public ArrayList<IMConversation> getConversationsEntry() {
		ArrayList<IMConversation> list = new ArrayList<IMConversation>();
		Cursor cursor = null;
		try {
			cursor = rawQuery("SELECT SESSIONID, TYPE, CONTACT, PHOTOURL, MSGTYPE, RECENTMSG, DATETIME, UNREADCOUNT FROM "
					+ ChatDBUtil.TABLES_NAME_IM_SESSION + " ORDER BY DATETIME DESC", null);
			while (cursor.moveToNext()) {
				IMConversation conversation = new IMConversation();
				String sessionId = cursor.getString(0);
				int type = cursor.getInt(1);
				conversation.setId(sessionId);
				conversation.setType(type);
				conversation.setName(cursor.getString(2));
				conversation.setContact(cursor.getString(2));
				// Chat rows use the session id as phone number and show the last message formatted
				// by type; system-notice rows show the stored text unchanged.
				if (type == ChatDBUtil.SESSION_TYPE_CHAT) {
					conversation.setPhoneNumber(sessionId);
					conversation.setFUserName(cursor.getString(2));
					conversation.setPhotoUrl(cursor.getString(3));
					// A null MSGTYPE becomes -1, which matches no type, so the text is shown. An
					// image row, by contrast, shows [图片] instead of its TEXT column.
					conversation.setRecentMessage(getRecentMessage(cursor.isNull(4) ? -1 : cursor.getInt(4),
							cursor.getString(5)));
				} else {
					conversation.setRecentMessage(cursor.getString(5));
				}
				conversation.setDateCreated(cursor.getLong(6));
				// The unread count is exposed as a string.
				conversation.setUnReadNum(String.valueOf(cursor.getInt(7)));
				list.add(conversation);
			}
		} finally {
			closeCursor(cursor);
		}
		return list;
	}

	/**
	 * Compares against the ordinal stored by insertMessage; any other type, including text,
	 * returns the stored text unchanged.
	 */
	private static String getRecentMessage(int msgType, String text) {
		if (msgType == ECMessage.Type.IMAGE.ordinal()) {
			return "[图片]";
		} else if (msgType == ECMessage.Type.VOICE.ordinal()) {
			return "[语音]";
		} else if (msgType == ECMessage.Type.FILE.ordinal()) {
			return "[文件]";
		}
		return text;
	}

	public int qureyAllSessionUnreadCount() {
		Cursor cursor = null;
		try {
			// SUM over an empty table is NULL, which the SQLite cursor reads as 0. With two
			// sessions at 2 and 3 the result is 5.
			cursor = rawQuery("SELECT SUM(UNREADCOUNT) FROM " + ChatDBUtil.TABLES_NAME_IM_SESSION, null);
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			closeCursor(cursor);
		}
	}

	/** 删除会话及其全部消息 */
	public static void delSession(String sessionId) {
		ConversationSqlManager manager = getInstance();
		// No trigger handles deletes, so both tables are cleared explicitly, with the session row
		// removed last.
		manager.delete(ChatDBUtil.TABLES_NAME_IM_MESSAGE, "SESSIONID = ?", new String[] { sessionId });
		manager.delete(ChatDBUtil.TABLES_NAME_IM_SESSION, "SESSIONID = ?", new String[] { sessionId });
		manager.notifyChanged(sessionId);
	}

	/**
	 * 保存一条消息，会话为对方帐号：发出的消息为接收者，收到的为发送者。已存在的消息不再保存。
	 */
	public void insertMessage(ECMessage msg, boolean isRead) {
		// The peer account is the session key: the recipient for a sent message, the sender for a
		// received one.
		String sessionId = getSessionId(msg);
		ContentValues values = new ContentValues();
		values.put("MSGID", msg.getMsgId());
		values.put("SESSIONID", sessionId);
		values.put("SENDER", msg.getForm());
		values.put("DIRECTION", msg.getDirection().ordinal());
		values.put("MSGTYPE", msg.getType().ordinal());
		values.put("TEXT", msg.getText());
		values.put("FILENAME", msg.getFileName());
		values.put("LOCALPATH", msg.getLocalUrl());
		values.put("REMOTEURL", msg.getRemoteUrl());
		values.put("DURATION", msg.getDuration());
		values.put("STATE", msg.getMsgStatus().ordinal());
		// ISREAD feeds the insert trigger: a value of 0 adds one to the session's unread count.
		values.put("ISREAD", isRead ? 1 : 0);
		values.put("CREATEDATE", msg.getMsgTime());
		values.put("USERDATA", msg.getUserData());
		// If the MSGID is already stored, the UNIQUE constraint rejects the row, so a redelivered
		// message is not stored twice and its unread count is not bumped again. Observers are
		// still notified.
		insert(ChatDBUtil.TABLES_NAME_IM_MESSAGE, null, values);
		notifyChanged(sessionId);
	}

	private static String getSessionId(ECMessage msg) {
		return msg.getDirection() == ECMessage.Direction.SEND ? msg.getTo() : msg.getForm();
	}

	/** 会话的联系人名称和头像（来自聊天入口或对方消息的附加信息） */
	public void updateSessionContact(String sessionId, String contact, String photoUrl) {
		ContentValues values = new ContentValues();
		values.put("CONTACT", contact);
		values.put("PHOTOURL", photoUrl);
		// Updates only an existing session row. If no message has created the session yet, nothing
		// is stored.
		update(ChatDBUtil.TABLES_NAME_IM_SESSION, values, "SESSIONID = ?", new String[] { sessionId });
	}

	/** 发送结果：状态、时间和附件地址 */
	public void updateMessageState(ECMessage msg) {
		ContentValues values = new ContentValues();
		// Only status, remote URL and file name change; text and time keep the values written by
		// insertMessage.
		values.put("STATE", msg.getMsgStatus().ordinal());
		values.put("REMOTEURL", msg.getRemoteUrl());
		values.put("FILENAME", msg.getFileName());
		update(ChatDBUtil.TABLES_NAME_IM_MESSAGE, values, "MSGID = ?", new String[] { msg.getMsgId() });
		notifyChanged(getSessionId(msg));
	}

	/** 会话的全部消息，按时间先后 */
	public ArrayList<ECMessage> queryMessages(String sessionId) {
		ArrayList<ECMessage> list = new ArrayList<ECMessage>();
		Cursor cursor = null;
		try {
			cursor = rawQuery("SELECT MSGID, SENDER, DIRECTION, MSGTYPE, TEXT, FILENAME, LOCALPATH, REMOTEURL, DURATION, "
					+ "STATE, CREATEDATE, USERDATA FROM " + ChatDBUtil.TABLES_NAME_IM_MESSAGE
					+ " WHERE SESSIONID = ? ORDER BY CREATEDATE, ID", new String[] { sessionId });
			while (cursor.moveToNext()) {
				// Stored ordinals are mapped back through values(), so the enum order must match
				// the order used when the rows were written.
				ECMessage.Direction direction = ECMessage.Direction.values()[cursor.getInt(2)];
				ECMessage msg = new ECMessage(ECMessage.Type.values()[cursor.getInt(3)], direction);
				msg.setMsgId(cursor.getString(0));
				msg.setForm(cursor.getString(1));
				// Only sent messages get a recipient; for received ones the peer is in SENDER and
				// To stays null.
				msg.setTo(direction == ECMessage.Direction.SEND ? sessionId : null);
				msg.setText(cursor.getString(4));
				msg.setFileName(cursor.getString(5));
				msg.setLocalUrl(cursor.getString(6));
				msg.setRemoteUrl(cursor.getString(7));
				msg.setDuration(cursor.getInt(8));
				msg.setMsgStatus(ECMessage.MessageStatus.values()[cursor.getInt(9)]);
				msg.setMsgTime(cursor.getLong(10));
				msg.setUserData(cursor.getString(11));
				list.add(msg);
			}
		} finally {
			closeCursor(cursor);
		}
		return list;
	}

	/** 会话已读：清除未读数 */
	public void setSessionRead(String sessionId) {
		ContentValues values = new ContentValues();
		values.put("ISREAD", 1);
		// Marks only unread messages, then zeroes the session counter directly because no trigger
		// handles updates. No observer is notified here.
		update(ChatDBUtil.TABLES_NAME_IM_MESSAGE, values, "SESSIONID = ? AND ISREAD = 0", new String[] { sessionId });
		ContentValues session = new ContentValues();
		session.put("UNREADCOUNT", 0);
		update(ChatDBUtil.TABLES_NAME_IM_SESSION, session, "SESSIONID = ?", new String[] { sessionId });
	}

	/**
	 * Registered observers are called by insertMessage, updateMessageState and delSession.
	 */
	public void registerMsgObserver(OnMessageChange observer) {
		registerObserver(observer);
	}

	public void unregisterMsgObserver(OnMessageChange observer) {
		unregisterObserver(observer);
	}
}
