/*
 * Runs the app's Hisun VoIP IM flows under Robolectric and checks what a user would see. Two users
 * are registered on the test server, the current one connects to the Hisun cloud through
 * VoipCallUtil, and VoipIMChatActivity is opened with the other as peer. The results are read from
 * DBService rows, chat list bubbles, notifications and the vibrator shadow. The receiving phone is
 * played in the same process: freshInstall wipes settings and database and releases the Hisun
 * client, then the peer logs in and reconnects, and the cloud delivers the messages it kept. Tests
 * that send without checking receipt end with peerCollects so no kept message reaches a later
 * test. CCPHelper's singleton, the preferences and Gallery.picturePath are shared state across
 * these steps.
 */
package com.android.KnowingLife.status2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.widget.ImageButton;
import android.support.v4.app.FragmentTabHost;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.component.Status.VoipIMChatActivity;
import com.android.KnowingLife.data.bean.localbean.IMChatMessageDetail;
import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.thirdpart.ccp.CCPEditText;
import com.android.KnowingLife.thirdpart.ccp.CCPHelper;
import com.android.KnowingLife.thirdpart.ccp.EmojiGrid;
import com.android.KnowingLife.thirdpart.ccp.util.ChatTextView;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.VoipCallUtil;
import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.DeviceListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Hisun (CCP) VoIP IM: login, 1:1 chat screen, receiving with notification, emoji. */
@RunWith(RobolectricTestRunner.class)
public class VoipImJobsTest extends ImSystemTestBase {

	/**
	 * The notification shadow keeps posted notifications by id. getNotification returns null for
	 * an id that was cancelled.
	 */
	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * Looks through every broadcast the app has sent so far in the test, not just the latest one.
	 */
	private boolean broadcastSent(String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	/** Logs the current user in to the Hisun cloud as the app does, and waits for the connection. */
	private Device hisunLogin() {
		// The login completes through callbacks. idle lets them run, and the test then fails
		// unless CCPHelper holds a device that reports ONLINE.
		VoipCallUtil.login();
		idle();
		Device device = CCPHelper.getInstance().getDevice();
		assertNotNull("Hisun device created", device);
		assertEquals(Device.State.ONLINE, device.isOnline());
		return device;
	}

	/** Opens the chat with a peer as the notification's intent does. */
	private VoipIMChatActivity openChat(MciCloVoipInfo peer) {
		Intent intent = new Intent(app, VoipIMChatActivity.class);
		intent.putExtra("set_fragment_index", 3);
		intent.putExtra("remoteVoipUserInfo", peer);
		// setup() drives the activity to resumed, and idle lets anything the chat screen posted
		// while loading finish first.
		VoipIMChatActivity chat = Robolectric.buildActivity(VoipIMChatActivity.class, intent).setup().get();
		idle();
		return chat;
	}

	/** Types into the chat footer and presses its send button. */
	private void typeAndSend(Activity chat, String text) {
		// The first CCPEditText in the window is the footer input. The send button is found by its
		// 发送 label; contentEquals compares it with the CharSequence text, and the test fails if no
		// button matches.
		CCPEditText edit = viewsOf(chat.getWindow().getDecorView(), CCPEditText.class).get(0);
		edit.setText(text);
		sendButton(chat).performClick();
		idle();
	}

	private static Button sendButton(Activity chat) {
		for (Button b : viewsOf(chat.getWindow().getDecorView(), Button.class)) {
			if ("发送".contentEquals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no send button");
	}

	/** Texts of the chat bubbles shown, in order. */
	private static String bubbles(Activity chat) {
		ListView list = (ListView) chat.findViewById(R.id.im_chat_list);
		StringBuilder sb = new StringBuilder();
		// Each adapter row is inflated fresh. A row counts as received when voice_item_left is
		// visible, and its text is then read from file_name_left; otherwise it comes from
		// file_name_right. One sent message gives ">你好，周末见|" and one received message gives
		// "<今晚开会|".
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			boolean received = row.findViewById(R.id.voice_item_left).getVisibility() == android.view.View.VISIBLE;
			TextView text = (TextView) row.findViewById(received ? R.id.file_name_left : R.id.file_name_right);
			sb.append(received ? '<' : '>').append(text.getText()).append('|');
		}
		return sb.toString();
	}

	/**
	 * The peer's phone comes online and takes the messages the cloud kept for it, so no later test
	 * (whose users get the same VoIP accounts from a new server) receives them.
	 */
	private void peerCollects(MciUser peer) throws Exception {
		// The peer's login, the main screen and the Hisun connection follow freshInstall in this
		// order, so the kept messages arrive on a phone where the peer is the logged-in user.
		freshInstall();
		login(peer.getFMobiPhone());
		Robolectric.buildActivity(AppMainActivity.class).setup();
		hisunLogin();
		idle();
	}

	@Test
	public void hisunLoginConnectsAndAKickOffShowsTheOfflineNotice() {
		MciUser me = registerAndLogin(newMobile());
		AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
		idle();
		// The app-centre tab used to take over the connection callback and swallow every event.
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		idle();

		hisunLogin();
		assertTrue("connect broadcast", broadcastSent("com.android.KnowingLife.INTENT_CONNECT_CCP"));

		// The cloud reports that the account logged in elsewhere.
		CCPHelper.getInstance().onDisconnect(DeviceListener.Reason.KICKEDOFF);
		idle();
		Notification notice = notifications().getNotification(20140307);
		assertNotNull("kicked-off notification", notice);
		assertEquals("您的账号在其他地方已经登录", String.valueOf(notice.tickerText));
		assertTrue(me.getOUserCloAcc().getOVoipAccount().getVoipAccount().length() > 0);
	}

	@Test
	public void chatScreenSendsTextThatIsStoredAsSentAndShown() throws Exception {
		MciUser peer = registerAndLogin(newMobile());
		// registerAndLogin logs out first, so the second user replaces the peer as the logged-in
		// sender.
		registerAndLogin(newMobile());
		hisunLogin();
		VoipIMChatActivity chat = openChat(peerOf(peer));
		assertEquals("no history yet", android.view.View.VISIBLE, chat.findViewById(R.id.list_empty_text).getVisibility());

		typeAndSend(chat, "你好，周末见");
		idle();

		String peerVoip = peer.getOUserCloAcc().getOVoipAccount().getVoipAccount();
		// Sent messages are stored under the peer's VoIP account as session id. The row keeps the
		// peer's mobile and state 1 once the service has confirmed the send.
		List<IMChatMessageDetail> rows = new DBService().queryIMMessagesBySessionId(peerVoip);
		assertEquals(1, rows.size());
		IMChatMessageDetail row = rows.get(0);
		assertEquals("你好，周末见", row.getMessageContent());
		assertEquals(peer.getFMobiPhone(), row.getPhoneNumber());
		assertEquals("the service confirmed the send", 1, row.getImState());
		assertEquals(">你好，周末见|", bubbles(chat));
		peerCollects(peer);
	}

	@Test
	public void textFromAPeerIsStoredNotifiedAndOpensItsChat() throws Exception {
		MciUser me = registerAndLogin(newMobile());
		// The sender is logged in last and sends to the first user. The first user's phone is then
		// played after freshInstall.
		MciUser sender = registerAndLogin(newMobile());
		hisunLogin();
		typeAndSend(openChat(peerOf(me)), "今晚开会");

		freshInstall(); // the receiver's phone
		login(me.getFMobiPhone());
		Robolectric.buildActivity(AppMainActivity.class).setup();
		hisunLogin();
		idle();

		List<IMChatMessageDetail> rows = new DBService().queryIMMessagesBySessionId(
				sender.getOUserCloAcc().getOVoipAccount().getVoipAccount());
		assertEquals(1, rows.size());
		assertEquals("今晚开会", rows.get(0).getMessageContent());
		// A delivered message is stored with state 3, as opposed to 1 for a confirmed send.
		assertEquals("received", 3, rows.get(0).getImState());
		Notification notice = notifications().getNotification(sender.getFUID());
		assertNotNull("notification keyed by the sender's FUID", notice);
		// 新消息震动 is off until the user turns it on, as the settings screen shows it.
		assertNull(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());

		// The notification's PendingIntent holds the intent a tap would start. Building the chat
		// from that intent shows the message as one received bubble.
		Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(VoipIMChatActivity.class.getName(), tap.getComponent().getClassName());
		VoipIMChatActivity chat = Robolectric.buildActivity(VoipIMChatActivity.class, tap).setup().get();
		idle();
		assertEquals("<今晚开会|", bubbles(chat));
		// Opening the chat clears its notification (the intent carries the FUID).
		assertNull(notifications().getNotification(sender.getFUID()));
	}

	/** The phone's gallery: one picture, as MediaStore lists it. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set before the provider is registered. Every query answers one row with this path in the
		 * DATA column, whatever URI or projection is asked for.
		 */
		static String picturePath;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { picturePath });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Picks a picture from the gallery through the footer's attach button. */
	private void pickAndSendPicture(VoipIMChatActivity chat) throws Exception {
		// A real 40x30 JPEG is written to the shadow SD card, so the app has an actual file to
		// read, send and store.
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/IMG_0001.jpg");
		picture.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Gallery.picturePath = picture.getAbsolutePath();
		// Registered under the MediaStore authority, so the app's lookup of the picked URI
		// resolves to the file just written.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

		List<ImageButton> buttons = viewsOf(chat.findViewById(R.id.nav_footer), ImageButton.class);
		buttons.get(buttons.size() - 1).performClick(); // attach
		// The last footer ImageButton opens the attach dialog, and item 1 chooses the gallery. The
		// started ACTION_PICK request is then answered as if the user had picked a picture.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 从相册选择
		ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The picked URI's id does not matter, because Gallery returns the same row for any query.
		Intent picked = new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
		shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, picked);
		idle();
	}

	@Test
	public void pictureIsSentWithThePeersMobileAndArrivesWithVibrationWhenShakeIsOn() throws Exception {
		MciUser me = registerAndLogin(newMobile());
		MciUser sender = registerAndLogin(newMobile());
		hisunLogin();
		pickAndSendPicture(openChat(peerOf(me)));
		List<IMChatMessageDetail> sentRows = new DBService().queryIMMessagesBySessionId(
				me.getOUserCloAcc().getOVoipAccount().getVoipAccount());
		assertEquals(1, sentRows.size());
		// The picture row has message type 2, and state 1 once the send is confirmed.
		assertEquals(2, sentRows.get(0).getMessageType());
		assertEquals(1, sentRows.get(0).getImState());
		// The picture row keeps the peer's mobile like text and voice rows, not the VoIP account.
		assertEquals(me.getFMobiPhone(), sentRows.get(0).getPhoneNumber());

		freshInstall(); // the receiver's phone, whose user turned on 新消息震动
		login(me.getFMobiPhone());
		// The shake preference is set after login but before the main screen and the Hisun
		// connection. The arrival alert therefore reads it as on.
		SharedPreferencesUtil.setBooleanValueByKey("messageAlertShake", true);
		Robolectric.buildActivity(AppMainActivity.class).setup();
		hisunLogin();
		idle();

		List<IMChatMessageDetail> rows = new DBService().queryIMMessagesBySessionId(
				sender.getOUserCloAcc().getOVoipAccount().getVoipAccount());
		assertEquals(1, rows.size());
		assertEquals(2, rows.get(0).getMessageType());
		// The received picture row points at a file that exists on the receiving side, which shows
		// the attachment was downloaded.
		assertTrue("downloaded", new File(rows.get(0).getFilePath()).isFile());
		assertNotNull(notifications().getNotification(sender.getFUID()));
		// Attachments no longer skip the alerts.
		assertArrayEquals(new long[] { 0, 180, 80, 120 },
				shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
	}

	@Test
	public void emojiPickedInTheFooterIsSentAndShownAsAnImage() throws Exception {
		MciUser peer = registerAndLogin(newMobile());
		registerAndLogin(newMobile());
		hisunLogin();
		VoipIMChatActivity chat = openChat(peerOf(peer));
		List<ImageButton> buttons = viewsOf(chat.findViewById(R.id.nav_footer), ImageButton.class);
		buttons.get(1).performClick(); // 表情
		EmojiGrid grid = viewsOf(chat.findViewById(R.id.nav_footer), EmojiGrid.class).get(0);
		// Clicking the first emoji puts its bracketed code into the input with an ImageSpan over
		// it. The bracket pattern check accepts any code, not just one particular emoji.
		grid.performItemClick(null, 0, 0);
		CCPEditText edit = viewsOf(chat.findViewById(R.id.nav_footer), CCPEditText.class).get(0);
		String typed = edit.getText().toString();
		assertTrue("emoji code typed: " + typed, typed.matches("\\[.+\\]"));
		assertTrue(((Spanned) edit.getText()).getSpans(0, typed.length(), ImageSpan.class).length > 0);
		sendButton(chat).performClick();
		idle();

		List<IMChatMessageDetail> rows = new DBService().queryIMMessagesBySessionId(
				peer.getOUserCloAcc().getOVoipAccount().getVoipAccount());
		// The stored message is the bracketed code text. The bubble shows that same text with
		// exactly one ImageSpan drawing the emoji.
		assertEquals(typed, rows.get(0).getMessageContent());
		ListView list = (ListView) chat.findViewById(R.id.im_chat_list);
		ChatTextView bubble = (ChatTextView) list.getAdapter().getView(0, null, list).findViewById(R.id.file_name_right);
		assertEquals(typed, bubble.getText().toString());
		assertEquals(1, ((Spanned) bubble.getText()).getSpans(0, typed.length(), ImageSpan.class).length);
		peerCollects(peer);
	}
}
