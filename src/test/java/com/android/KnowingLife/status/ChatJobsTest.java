/*
 * Drives the status tab's chat features through real screens under Robolectric, using helpers
 * inherited from StatusTestBase to register users, open the main screen and catch the intents it
 * starts. Each test first registers and logs in its users, then sends a message from an opened
 * chat screen, so that a conversation exists before the chats page is read. The private helpers
 * open a chat screen, type and send from its footer, and switch the status tab to its chats page.
 * The first test also logs in as a second user on the same emulated device and resets the notice
 * database singleton to act as that user's fresh process.
 */
package com.android.KnowingLife.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.component.Status.UserDetailActivity;
import com.android.KnowingLife.data.dbservice.NoticeSQLManager;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.thirdpart.IMChat.DataBase.ConversationSqlManager;
import com.android.KnowingLife.thirdpart.IMChat.ECChattingActivity;
import com.android.KnowingLife.thirdpart.IMChat.ECKitConstant;
import com.android.KnowingLife.thirdpart.IMChat.SDKCoreHelper;
import com.android.KnowingLife.thirdpart.ccp.IMConversation;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.yuntongxun.ecsdk.ECMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The status tab's chats: the conversation list, user detail, and EC IM login and 1:1 chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends StatusTestBase {

	/** The chat screen with a peer, opened with the extras its callers pass. */
	private ECChattingActivity openChat(Intent intent) {
		// idle() follows setup() so work the chat screen queues while starting has run before
		// callers read its views.
		ECChattingActivity chat = Robolectric.buildActivity(ECChattingActivity.class, intent).setup().get();
		idle();
		return chat;
	}

	/**
	 * The name goes into the "contact_user" extra as it is; the first test passes null to open a
	 * chat with no display name.
	 */
	private ECChattingActivity openChat(String peer, String name) {
		Intent intent = new Intent(app, ECChattingActivity.class);
		intent.putExtra(ECKitConstant.KIT_CONVERSATION_TARGET, peer);
		intent.putExtra("contact_user", name);
		return openChat(intent);
	}

	/** Types into the chat footer and presses its send button. */
	private void send(ECChattingActivity chat, String text) {
		// The footer's first child is the input bar; within it child 1 is the text field and child
		// 5 the send button, so these indices follow the footer layout's order.
		ViewGroup bar = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.chatting_footer)).getChildAt(0);
		((EditText) bar.getChildAt(1)).setText(text);
		bar.getChildAt(5).performClick();
		idle();
	}

	/**
	 * The call-status button switches the tab's pager to the chats page, the last of its three
	 * pages.
	 */
	private ListView chatsPage(AppMainActivity main) {
		View tab = statusTab(main).getView();
		tab.findViewById(R.id.main_fragment_call_status).performClick();
		idle();
		return (ListView) tab.findViewById(R.id.main_fragement_group_list_content);
	}

	/** A peer's text reaches me through the IM service, is stored, listed and shown; I answer. */
	@Test
	public void imLoginThenChatSendsAndReceivesText() {
		// The peer registers and sends first, so the message is addressed to a number that has no
		// account yet.
		String peer = newMobile();
		String me = newMobile();
		registerAndLoginOnScreens(peer, "secret2");
		openMain();
		assertTrue("the main screen logs the peer into IM", SDKCoreHelper.isLogin());
		// The peer opens a chat with me with no contact name, so only the number is known.
		ECChattingActivity peerChat = openChat(me, null);
		send(peerChat, "你好");
		// Sent messages are stored under the conversation target, here my number.
		ArrayList<ECMessage> sent = ConversationSqlManager.getInstance().queryMessages(me);
		assertEquals(1, sent.size());
		assertEquals(ECMessage.MessageStatus.SUCCESS, sent.get(0).getMsgStatus());

		// I am on my own phone: a new process opens my database.
		registerAndLoginOnScreens(me, "secret1");
		NoticeSQLManager.reset();
		NoticeSQLManager.getInstance();
		AppMainActivity main = openMain();
		ListView chats = chatsPage(main);
		assertEquals(1, chats.getAdapter().getCount());
		IMConversation conv = (IMConversation) chats.getAdapter().getItem(0);
		assertEquals(peer, conv.getPhoneNumber());
		assertEquals("你好", conv.getRecentMessage());
		// The unread count is held as a string; the received text has not been opened yet.
		assertEquals("1", conv.getUnReadNum());

		// A null view is enough here because only the position picks the conversation.
		chats.performItemClick(null, 0, 0);
		ECChattingActivity chat = openChat(nextStarted(main, ECChattingActivity.class));
		ListView history = (ListView) chat.findViewById(R.id.chatting_history_lv);
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("你好", ((TextView) history.getAdapter().getView(0, null, history)
				.findViewById(R.id.chatting_content_itv)).getText().toString());
		send(chat, "收到");
		assertEquals(2, history.getAdapter().getCount());
		// The peer's conversation now holds two messages in order: index 0 is the one received,
		// index 1 my reply.
		ArrayList<ECMessage> stored = ConversationSqlManager.getInstance().queryMessages(peer);
		assertEquals(ECMessage.Direction.RECEIVE, stored.get(0).getDirection());
		assertEquals("收到", stored.get(1).getText());
		assertEquals(ECMessage.MessageStatus.SUCCESS, stored.get(1).getMsgStatus());
		assertEquals("read once opened", 0, ConversationSqlManager.getInstance().qureyAllSessionUnreadCount());
	}

	/** A conversation row opens its chat; a long press shows delete, which removes it. */
	@Test
	public void conversationListOpensAndDeletes() {
		String friend = newMobile();
		registerAndLoginOnScreens(newMobile(), "secret1");
		AppMainActivity main = openMain();
		// Sending to a number with a name creates the conversation the list shows under that name.
		send(openChat(friend, "老王"), "在吗");

		ListView chats = chatsPage(main);
		assertEquals(1, chats.getAdapter().getCount());
		View row = chats.getAdapter().getView(0, null, chats);
		assertEquals("老王", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("在吗", ((TextView) row.findViewById(R.id.im_last_msg)).getText().toString());
		chats.performItemClick(row, 0, 0);
		Intent open = nextStarted(main, ECChattingActivity.class);
		assertEquals(friend, open.getStringExtra(ECKitConstant.KIT_CONVERSATION_TARGET));
		assertEquals("老王", open.getStringExtra("contact_user"));

		// The long press acts on this row view, so the delete layout is checked and clicked on the
		// same instance.
		chats.getOnItemLongClickListener().onItemLongClick(chats, row, 0, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.delete_button_ly).getVisibility());
		row.findViewById(R.id.delete_button).performClick();
		idle();
		assertEquals(0, chats.getAdapter().getCount());
		assertEquals(0, ConversationSqlManager.getInstance().getConversationsEntry().size());
	}

	/**
	 * The avatar in the conversation list opens the peer's detail, which looks the
	 * peer up even after the user once opened their own detail (the only other writer of isSelf).
	 */
	@Test
	public void userDetailFromConversationLooksThePeerUp() {
		String friend = newMobile();
		registerAndLoginOnScreens(friend, "secret2");
		registerAndLoginOnScreens(newMobile(), "secret1");
		AppMainActivity main = openMain();
		send(openChat(friend, "老王"), "在吗");
		// as the group chat leaves it after the user opened their own detail page
		SharedPreferencesUtil.setBooleanValueByKey("isSelf", false);

		ListView chats = chatsPage(main);
		chats.getAdapter().getView(0, null, chats).findViewById(R.id.avatar).performClick();
		Intent intent = nextStarted(main, UserDetailActivity.class);
		UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
		idle();
		assertEquals(friend, text(detail.findViewById(R.id.user_chat_detail_user_phonenumber)));
		// "保密" is the value the test server returns for this field.
		assertEquals("the server's answer is shown", "保密", text(detail.findViewById(R.id.user_chat_detail_count)));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.send_msg).getVisibility());
		detail.findViewById(R.id.send_msg).performClick();
		// The send-message button starts an SMS composer addressed to the peer's number.
		assertEquals("smsto:" + friend, org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity().getDataString());
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
