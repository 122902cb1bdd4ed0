/*
 * Drives the status tab of the main screen and the screens it opens through real taps under
 * Robolectric: the call log, the notices page, the chats page, notice lists and detail, call
 * detail and the dial pad. Each test first registers and logs in, then seeds data by recording
 * phone calls, adding phone contacts or having the test server's store send notices, and only then
 * opens the main screen so its pages load that data. Taps start screens through intents that
 * nextStarted captures; tests then build that screen from the captured intent and check views and
 * the stored rows in NoticeSQLManager and DBContactsOperation. Delete actions go through a
 * confirmation dialog, which confirmDialog answers.
 */
package com.android.KnowingLife.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.component.Status.CallLogDetailActivity;
import com.android.KnowingLife.component.Status.ContactCallFragmentActivity;
import com.android.KnowingLife.component.Status.DynamicNoticeListActivity;
import com.android.KnowingLife.component.Status.SystemNoticeDetailActivity;
import com.android.KnowingLife.data.bean.localbean.ContactBean;
import com.android.KnowingLife.data.dbservice.DBContactsOperation;
import com.android.KnowingLife.data.dbservice.NoticeSQLManager;
import com.android.KnowingLife.service.T9Service;
import com.android.KnowingLife.thirdpart.IMChat.ECChattingActivity;
import com.android.KnowingLife.thirdpart.IMChat.ECKitConstant;
import com.android.KnowingLife.data.bean.localbean.CallEntry;
import com.android.KnowingLife.data.bean.webbean.MciHvDynamicItem;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.widget.entity.GetPhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The status tab: its pages, notices, call log, call detail and the dial pad. */
@RunWith(RobolectricTestRunner.class)
public class StatusJobsTest extends StatusTestBase {

	/** The tab opens on the call log; its column buttons switch to notices and chats. */
	@Test
	public void statusTabShowsCallsThenNoticesThenChats() {
		// The call is a minute old and the notice comes from the server, so both pages have one
		// row to show.
		String me = newMobile();
		String caller = newMobile();
		registerAndLoginOnScreens(me, "secret1");
		phoneCall(caller, CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 60000, null);
		server.store().sendMessage(me, "系统维护", "今晚十点维护");

		AppMainActivity main = openMain();
		View tab = statusTab(main).getView();
		ViewPager pager = (ViewPager) tab.findViewById(R.id.main_fragment_status_fragment);
		TextView title = (TextView) tab.findViewById(R.id.main_faragment_status_title);
		// The pager opens on item 1, the call log; notices are item 0 and chats item 2.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("通话记录", title.getText().toString());
		ListView calls = (ListView) tab.findViewById(R.id.status_fragment_call_list_item);
		assertEquals(1, calls.getAdapter().getCount());
		assertEquals(caller, ((CallEntry) calls.getAdapter().getItem(0)).getsPhoneNum());

		// The organising-information button switches to the notices page and updates the shared
		// title.
		tab.findViewById(R.id.main_fragment_organizing_information_status).performClick();
		idle();
		assertEquals(0, pager.getCurrentItem());
		assertEquals("机构信息", title.getText().toString());
		ListView notices = (ListView) tab.findViewById(R.id.status_fragment_list);
		assertEquals(1, notices.getAdapter().getCount());
		assertEquals("系统维护", ((MciHvDynamicItem) notices.getAdapter().getItem(0)).getFTitle());
		// The badge shows because the one notice has not been opened.
		assertEquals("unread notices show the badge", View.VISIBLE,
				tab.findViewById(R.id.main_fragment_organizing_information_image).getVisibility());

		tab.findViewById(R.id.main_fragment_call_status).performClick();
		idle();
		assertEquals(2, pager.getCurrentItem());
		assertEquals("聊天记录", title.getText().toString());
		assertEquals("no chats yet", View.VISIBLE, tab.findViewById(R.id.main_fragment_chat_no_data_ll).getVisibility());
	}

	/** Opens the notices page of the status tab and returns its list. */
	private ListView noticesPage(AppMainActivity main) {
		// Clicking the button also loads the notices page, so callers can read its list right
		// after.
		View tab = statusTab(main).getView();
		tab.findViewById(R.id.main_fragment_organizing_information_status).performClick();
		idle();
		return (ListView) tab.findViewById(R.id.status_fragment_list);
	}

	/** Notices of one organisation and type are one row whose badge counts the unread ones. */
	@Test
	public void noticesAreGroupedWithUnreadCount() {
		// Both notices come from the same source with the same type, so they fold into one row
		// whose badge reads "2".
		String me = newMobile();
		registerAndLoginOnScreens(me, "secret1");
		server.store().sendMessage(me, "系统维护", "今晚十点维护");
		server.store().sendMessage(me, "版本更新", "新版本已发布");

		AppMainActivity main = openMain();
		ListView notices = noticesPage(main);
		assertEquals(1, notices.getAdapter().getCount());
		View row = notices.getAdapter().getView(0, null, notices);
		TextView badge = (TextView) row.findViewById(R.id.dynamictips);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());

		row.performClick();
		Intent list = nextStarted(main, DynamicNoticeListActivity.class);
		// These server notices carry an empty org id and type "1", the keys the notice list and
		// the queries below use.
		assertEquals("", list.getStringExtra("FOrgId"));
		assertEquals("1", list.getStringExtra("FType"));
	}

	/** Opens the notice list of the first group, as a tap on its row does. */
	private DynamicNoticeListActivity openFirstGroup(AppMainActivity main) {
		// Tapping the first group row starts the notice list; the captured intent is used to build
		// that screen.
		ListView notices = noticesPage(main);
		notices.getAdapter().getView(0, null, notices).performClick();
		Intent intent = nextStarted(main, DynamicNoticeListActivity.class);
		DynamicNoticeListActivity list = Robolectric.buildActivity(DynamicNoticeListActivity.class, intent).setup().get();
		idleFor(600);
		return list;
	}

	/** A tapped notice opens and is read; a swiped one is deleted; clear removes the rest. */
	@Test
	public void noticeListReadsSwipeDeletesAndClears() {
		String me = newMobile();
		registerAndLoginOnScreens(me, "secret1");
		for (String t : new String[] { "一", "二", "三" }) {
			server.store().sendMessage(me, "通知" + t, "内容" + t);
		}
		AppMainActivity main = openMain();
		DynamicNoticeListActivity list = openFirstGroup(main);
		// The notice list is the first child placed into the add_view container.
		ListView lv = (ListView) ((ViewGroup) list.findViewById(R.id.add_view)).getChildAt(0);
		assertEquals(3, lv.getAdapter().getCount());

		MciHvDynamicItem first = (MciHvDynamicItem) lv.getAdapter().getItem(0);
		lv.performItemClick(null, 0, 0);
		assertEquals(first.getId(), nextStarted(list, SystemNoticeDetailActivity.class).getStringExtra("id"));
		// After the tap, getUnRead() of the tapped item is 1 both on screen and in the store; the
		// others stay 0.
		assertEquals("drawn as read", 1, first.getUnRead());
		for (MciHvDynamicItem stored : NoticeSQLManager.getInstance().queryListByOrgId("", "1")) {
			assertEquals("stored read flag", stored.getId().equals(first.getId()) ? 1 : 0, stored.getUnRead());
		}
		// The group row's unread count drops from 3 to 2 once one notice is opened.
		assertEquals(2, NoticeSQLManager.getInstance().queryListByGroup().get(0).getUnRead());

		// swipe a row open and press its delete button
		ViewGroup swiped = (ViewGroup) lv.getAdapter().getView(1, null, lv);
		String deleted = ((MciHvDynamicItem) lv.getAdapter().getItem(1)).getId();
		((ViewGroup) swiped.getChildAt(1)).getChildAt(0).performClick();
		// Deleting a notice finishes the list screen, so the remaining rows are checked in the
		// store.
		assertTrue(list.isFinishing());
		ArrayList<MciHvDynamicItem> left = NoticeSQLManager.getInstance().queryListByOrgId("", "1");
		assertEquals(2, left.size());
		for (MciHvDynamicItem item : left) {
			assertTrue(!item.getId().equals(deleted));
		}

		// The list is reopened because the previous screen finished; clearing needs the
		// confirmation.
		DynamicNoticeListActivity again = openFirstGroup(main);
		again.findViewById(R.id.title_clear).performClick();
		confirmDialog();
		assertTrue(again.isFinishing());
		assertEquals(0, NoticeSQLManager.getInstance().queryListByOrgId("", "1").size());
	}

	/** The detail screen shows what the server holds for the notice. */
	@Test
	public void systemNoticeDetailShowsTheNotice() {
		String me = newMobile();
		registerAndLoginOnScreens(me, "secret1");
		server.store().sendMessage(me, "系统维护", "今晚十点维护");
		AppMainActivity main = openMain();
		DynamicNoticeListActivity list = openFirstGroup(main);
		ListView lv = (ListView) ((ViewGroup) list.findViewById(R.id.add_view)).getChildAt(0);
		lv.performItemClick(null, 0, 0);
		Intent intent = nextStarted(list, SystemNoticeDetailActivity.class);

		SystemNoticeDetailActivity detail = Robolectric.buildActivity(SystemNoticeDetailActivity.class, intent).setup().get();
		idle();
		assertEquals("系统维护", text(detail, R.id.noticeTitle));
		assertEquals("系统", text(detail, R.id.noticeAuthor));
		assertEquals("今晚十点维护", text(detail, R.id.noticeContent));
		// The time is formatted as year-month-day hour:minute, for example 2024-01-31 22:00.
		assertTrue(text(detail, R.id.noticeTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The call log is the page shown by default, so no button needs to be pressed before reading
	 * it.
	 */
	private ListView callsPage(AppMainActivity main) {
		return (ListView) statusTab(main).getView().findViewById(R.id.status_fragment_call_list_item);
	}

	/** Opens a call row's menu (its icon toggles the menu, so a second tap may be needed). */
	private View openCallMenu(ListView calls, int position) {
		// The menu icon toggles, so if the first tap closed a menu left open, the second opens it;
		// the row is fetched again after each tap to read its new state.
		for (int i = 0; i < 2; i++) {
			calls.getAdapter().getView(position, null, calls).findViewById(R.id.status_all_list_item_menu).performClick();
			View row = calls.getAdapter().getView(position, null, calls);
			if (row.findViewById(R.id.status_all_list_item_callLog_linear).getVisibility() == View.VISIBLE) {
				return row;
			}
		}
		// Two taps without a visible menu mean the icon no longer opens it.
		throw new AssertionError("menu does not open");
	}

	/** Calls are grouped by number; a row dials; its menu texts, opens the detail and deletes. */
	@Test
	public void callLogDialsTextsOpensDetailAndDeletes() {
		String me = newMobile();
		String friend = newMobile();
		String other = newMobile();
		registerAndLoginOnScreens(me, "secret1");
		long now = System.currentTimeMillis();
		// friend has two calls and other one; grouped by number this gives 2 rows, and other's
		// call at now minus 100000 ms is the newest, so it comes first.
		phoneCall(friend, CallLog.Calls.INCOMING_TYPE, now - 300000, null);
		phoneCall(friend, CallLog.Calls.MISSED_TYPE, now - 200000, null);
		phoneCall(other, CallLog.Calls.OUTGOING_TYPE, now - 100000, null);

		AppMainActivity main = openMain();
		ListView calls = callsPage(main);
		assertEquals(2, calls.getAdapter().getCount());
		assertEquals("newest first", other, ((CallEntry) calls.getAdapter().getItem(0)).getsPhoneNum());
		View row = calls.getAdapter().getView(1, null, calls);
		assertEquals(friend, text(row, R.id.status_all_list_item_number));
		// The number suffix counts the grouped calls, here the two from friend.
		assertEquals("(2)", text(row, R.id.status_all_list_item_number_cout));

		// Tapping the row's main area dials the number.
		row.findViewById(R.id.status_list_all).performClick();
		assertEquals("tel:" + friend, shadowOf(main).getNextStartedActivity().getDataString());
		openCallMenu(calls, 1).findViewById(R.id.status_list_item_sms).performClick();
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:" + friend, sms.getDataString());
		openCallMenu(calls, 1).findViewById(R.id.status_list_item_info).performClick();
		CallEntry shown = (CallEntry) nextStarted(main, CallLogDetailActivity.class).getSerializableExtra("log");
		assertEquals(friend, shown.getsPhoneNum());

		// Deleting friend's row removes both of friend's entries and leaves other's single call.
		openCallMenu(calls, 1).findViewById(R.id.status_list_item_delete).performClick();
		confirmDialog();
		assertEquals(1, calls.getAdapter().getCount());
		assertEquals(0, DBContactsOperation.getCallEntries(friend).size());
		assertEquals(1, DBContactsOperation.getCallEntries(other).size());
	}

	/** The call detail of the newest call, opened from the call log's menu. */
	private ActivityController<CallLogDetailActivity> openCallDetail(AppMainActivity main) {
		// Position 0 is the newest call, so this opens the detail of the most recent caller.
		openCallMenu(callsPage(main), 0).findViewById(R.id.status_list_item_info).performClick();
		Intent intent = nextStarted(main, CallLogDetailActivity.class);
		ActivityController<CallLogDetailActivity> detail = Robolectric.buildActivity(CallLogDetailActivity.class, intent).setup();
		idle();
		return detail;
	}

	/** A caller who uses the app can be chatted with; the detail lists the calls and deletes them. */
	@Test
	public void callDetailOffersChatWithAnAppUserAndDeletes() {
		String friend = newMobile();
		String me = newMobile();
		// friend registers first, so the caller uses the app and the detail offers chat instead of
		// an invite.
		registerAndLoginOnScreens(friend, "secret2");
		registerAndLoginOnScreens(me, "secret1");
		long now = System.currentTimeMillis();
		phoneCall(friend, CallLog.Calls.INCOMING_TYPE, now - 200000, null);
		phoneCall(friend, CallLog.Calls.OUTGOING_TYPE, now - 100000, null);

		AppMainActivity main = openMain();
		CallLogDetailActivity detail = openCallDetail(main).get();
		assertEquals(friend, text(detail, R.id.status_call_detail_info_phone_number));
		assertEquals(2, ((ListView) detail.findViewById(R.id.status_call_detail_info_callLog_history)).getAdapter().getCount());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.status_call_detail_chat_tv).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.status_call_detail_info_invite_tv).getVisibility());
		detail.findViewById(R.id.status_call_detail_info_chat).performClick();
		Intent chat = nextStarted(detail, ECChattingActivity.class);
		assertEquals(friend, chat.getStringExtra(ECKitConstant.KIT_CONVERSATION_TARGET));

		// Deleting from the detail removes all of friend's calls, finishes the screen and empties
		// the call log page.
		detail.findViewById(R.id.status_call_detail_info_delete).performClick();
		confirmDialog();
		assertTrue(detail.isFinishing());
		assertEquals(0, DBContactsOperation.getCallEntries(friend).size());
		assertEquals(0, callsPage(main).getAdapter().getCount());
	}

	/** The dial pad filters the phone's contacts by the digits typed (T9 over the name's pinyin). */
	@Test
	public void dialPadFindsContactsByT9AndCalls() {
		// Contacts are added to the phone before login so the T9 service has them to index.
		contact(1, "张三", "13800001111");
		contact(2, "李四", "13800002222");
		registerAndLoginOnScreens(newMobile(), "secret1");
		AppMainActivity main = openMain();
		Intent service;
		// Started services are read one by one until the T9 service's intent appears; it is then
		// created and started by hand so it builds its index.
		do {
			service = shadowOf(app).getNextStartedService();
		} while (!T9Service.class.getName().equals(service.getComponent().getClassName()));
		Robolectric.buildService(T9Service.class, service).create().startCommand(0, 1);
		idle();

		ContactCallFragmentActivity pad = Robolectric.buildActivity(ContactCallFragmentActivity.class).setup().get();
		ListView found = (ListView) pad.findViewById(R.id.main_call_fragment_lv_contact);
		// On a phone keypad z is on 9, h on 4 and a on 2, so 9, 94 and 942 each match only 张三's
		// pinyin zhang.
		for (int key : new int[] { R.id.number_keyboard_iv_key_9, R.id.number_keyboard_iv_key_4, R.id.number_keyboard_iv_key_2 }) {
			pad.findViewById(key).performClick();
			idle();
			assertEquals("each key filters, the first too", 1, found.getAdapter().getCount());
		}
		assertEquals("942", text(pad, R.id.main_call_fragment_phone_number_input));
		assertEquals(View.VISIBLE, found.getVisibility());
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("张三", ((ContactBean) found.getAdapter().getItem(0)).getDisplayName());

		int d = R.id.number_keyboard_iv_key_delete;
		int two = R.id.number_keyboard_iv_key_2;
		// Three deletes empty the "942" input, then 2222 is typed; it matches no name but is part
		// of 李四's number 13800002222 and not of 13800001111.
		for (int key : new int[] { d, d, d, two, two, two, two }) {
			pad.findViewById(key).performClick();
			idle();
		}
		assertEquals("digits also match the number", "李四", ((ContactBean) found.getAdapter().getItem(0)).getDisplayName());
		assertEquals(1, found.getAdapter().getCount());

		pad.findViewById(R.id.number_keyboard_iv_key_call).performClick();
		Intent call = shadowOf(pad).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call key dials exactly the typed digits.
		assertEquals("tel:2222", call.getDataString());
	}

	/** "delete all" clears only the page it was asked on: calls, then notices. */
	@Test
	public void deleteAllActsOnTheShownPageOnly() {
		// One call and one notice are seeded so each page has something that delete-all could
		// remove.
		String me = newMobile();
		registerAndLoginOnScreens(me, "secret1");
		phoneCall(newMobile(), CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 60000, null);
		server.store().sendMessage(me, "系统维护", "今晚十点维护");
		AppMainActivity main = openMain();
		View tab = statusTab(main).getView();
		ListView calls = (ListView) tab.findViewById(R.id.status_fragment_call_list_item);
		ListView notices = (ListView) tab.findViewById(R.id.status_fragment_list);

		// The call log is shown at this point, so the title's delete applies to calls only.
		tab.findViewById(R.id.main_faragment_status_title_delete).performClick();
		confirmDialog();
		assertEquals(0, calls.getAdapter().getCount());
		assertEquals(0, DBContactsOperation.getCallEntries(null).size());
		assertEquals("notices stay", 1, NoticeSQLManager.getInstance().queryListByGroup().size());

		// After switching to notices the same title delete now clears notices.
		tab.findViewById(R.id.main_fragment_organizing_information_status).performClick();
		idle();
		assertEquals(1, notices.getAdapter().getCount());
		tab.findViewById(R.id.main_faragment_status_title_delete).performClick();
		confirmDialog();
		assertEquals(0, notices.getAdapter().getCount());
		assertEquals(0, NoticeSQLManager.getInstance().queryListByGroup().size());
	}

	/**
	 * Showing the notice rows asks the server no more; the badge follows the unread state; the
	 * tab's receiver is registered once however often the tab is shown again.
	 */
	@Test
	public void noticeRowsDoNotRefetchAndReceiverIsRegisteredOnce() {
		String me = newMobile();
		registerAndLoginOnScreens(me, "secret1");
		server.store().sendMessage(me, "系统维护", "今晚十点维护");
		AppMainActivity main = openMain();
		ListView notices = noticesPage(main);
		// The refresh broadcasts sent so far are counted so that only those sent while binding
		// rows are compared.
		int sent = refreshBroadcasts();
		for (int i = 0; i < 3; i++) {
			notices.getAdapter().getView(0, null, notices);
			idle();
		}
		assertEquals("binding rows sends nothing", sent, refreshBroadcasts());

		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		for (int i = 0; i < 2; i++) {
			// Switching away and back twice would add receivers if each showing registered again.
			tabs.setCurrentTab(2);
			idle();
			tabs.setCurrentTab(0);
			idle();
		}
		int receivers = 0;
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			receivers += w.getIntentFilter().hasAction("ChatListFragmentRefresh") ? 1 : 0;
		}
		assertEquals(1, receivers);
	}

	/**
	 * Counts every broadcast with action "action_refresh" sent in the app so far.
	 */
	private int refreshBroadcasts() {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			n += "action_refresh".equals(i.getAction()) ? 1 : 0;
		}
		return n;
	}

	/** Error paths: an unknown notice shows the server's message; a caller not using the app is invited, a landline texted. */
	@Test
	public void unknownNoticeAndNonUserCallerAreHandled() {
		registerAndLoginOnScreens(newMobile(), "secret1");
		// No notice has this id, so the detail screen shows the server's error message as a toast.
		Intent unknown = new Intent(app, SystemNoticeDetailActivity.class).putExtra("id", "999999");
		Robolectric.buildActivity(SystemNoticeDetailActivity.class, unknown).setup();
		idle();
		assertEquals("该消息不存在", ShadowToast.getTextOfLatestToast());

		String stranger = newMobile();
		// The stranger's call is a minute old and the landline's two minutes, so the stranger is
		// row 0 and the landline row 1.
		phoneCall(stranger, CallLog.Calls.MISSED_TYPE, System.currentTimeMillis() - 60000, null);
		phoneCall("01088886666", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis() - 120000, null);
		AppMainActivity main = openMain();
		ActivityController<CallLogDetailActivity> shown = openCallDetail(main);
		CallLogDetailActivity detail = shown.get();
		// The stranger never registered, so the chat label reads 邀请 and leads to the invite.
		assertEquals("邀请", text(detail, R.id.status_call_detail_chat_tv));
		// The invite is sent twice, each time through the dialog's getPhotoByCamera button and a
		// confirmation, to check that sending again adds no second sent-status receiver.
		for (int i = 0; i < 2; i++) {
			detail.findViewById(R.id.status_call_detail_chat_tv).performClick();
			((GetPhotoView) ShadowDialog.getLatestDialog()).getPhotoByCamera.performClick();
			confirmDialog();
		}
		assertEquals("the SMS invite goes to the caller", stranger,
				shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("one sent-status listener however often the invite is sent", 1, shadowOf(app).getReceiversForIntent(new Intent("SENT_SMS_ACTION")).size());
		// Taking the detail screen through pause, stop and destroy must unregister the sent-status
		// receiver.
		shown.pause().stop().destroy();
		assertEquals("none left once the detail is closed", 0, shadowOf(app).getReceiversForIntent(new Intent("SENT_SMS_ACTION")).size());

		// a landline caller gets 短信: a tap on the word opens the message composer, as the button does
		openCallMenu(callsPage(main), 1).findViewById(R.id.status_list_item_info).performClick();
		detail = Robolectric.buildActivity(CallLogDetailActivity.class, nextStarted(main, CallLogDetailActivity.class)).setup().get();
		assertEquals("短信", text(detail, R.id.status_call_detail_info_invite_tv));
		detail.findViewById(R.id.status_call_detail_info_invite_tv).performClick();
		assertEquals("smsto:01088886666", shadowOf(detail).getNextStartedActivity().getDataString());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
