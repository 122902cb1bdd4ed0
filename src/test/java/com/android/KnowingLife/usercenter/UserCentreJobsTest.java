/*
 * Robolectric tests for the app-centre screens, run against the fake server and account helpers of
 * UserCentreTestBase. Setup goes through server.store(), for messages, cover ads and versions, or
 * through runTask, which calls a web task by its TASK_ID_LIST id without a screen; runTask is also
 * used afterwards to read server state. Several tests act as two users, A and B, in turn, and the
 * account logged in last is the one the screens act for, so the order of the login calls decides
 * who acts. Site review uses siteWithApplication and joinedSite. Contact backup fakes a Wi-Fi
 * connection with onWifi and fakes the device's contact book by installing Rows cursors on the
 * shadow content resolver.
 */
package com.android.KnowingLife.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.component.UserCenter.AboutActivity;
import com.android.KnowingLife.component.UserCenter.AppCenterThankActivity;
import com.android.KnowingLife.component.UserCenter.AppContactBackUpActivity;
import com.android.KnowingLife.component.UserCenter.AppUserRankActivity;
import com.android.KnowingLife.component.UserCenter.JoinSiteVerifyActivity;
import com.android.KnowingLife.component.UserCenter.JoinSiteVerifyUserInfoActivity;
import com.android.KnowingLife.component.UserCenter.MyMessageActivity;
import com.android.KnowingLife.component.UserCenter.MyMessageInfoActivity;
import com.android.KnowingLife.component.UserCenter.ServerTipsActivity;
import com.android.KnowingLife.component.UserCenter.SocializeShareActivity;
import com.android.KnowingLife.data.bean.webbean.MciSiteJoinAudit;
import com.android.KnowingLife.data.bean.webbean.MciSiteUserGroup;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.bean.webbean.MciUserMessage;
import com.android.KnowingLife.data.bean.webbean.MciUserRankList;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.szt.wxapi.WXEntryActivity;
import com.android.KnowingLife.ui.activity.ContentInputActivity;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** App-centre jobs: rank list, messages, join review, contact backup, share, about pages, web page, input. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest extends UserCentreTestBase {

	/**
	 * A and B are the two accounts; several tests switch between them to play two people.
	 */
	private static final String A = "13800000001";
	private static final String B = "13800000002";

	/** After one user shares the app, the rank list puts that user first with the points earned. */
	@Test
	public void rankListOrdersUsersByScore() {
		// B logs in last, so the share below scores for B. That is why B ranks first and A has 0
		// points.
		registerAndLogin(A, "secretA");
		registerAndLogin(B, "secretB");
		shareBySms();

		Activity rank = Robolectric.buildActivity(AppUserRankActivity.class).setup().get();
		idle();
		ListAdapter adapter = ((ListView) rank.findViewById(R.id.main_fragment_app_center_user_rank_list)).getAdapter();
		assertEquals(2, adapter.getCount());
		MciUserRankList first = (MciUserRankList) adapter.getItem(0);
		assertEquals(B, first.getFUserName());
		assertEquals(1, first.getFRank());
		assertTrue(first.getFScore() > 0);
		assertEquals(A, ((MciUserRankList) adapter.getItem(1)).getFUserName());
		assertEquals(0, ((MciUserRankList) adapter.getItem(1)).getFScore());

		// the rank filter runs again, as on a refresh, and keeps both users
		((Filterable) adapter).getFilter().filter("");
		idle();
		assertEquals(2, adapter.getCount());
	}

	/** The operator's message is listed, its detail opens, and reading it marks it read. */
	@Test
	public void myMessageIsListedOpenedAndMarkedRead() {
		// before any login, pulling the list to refresh or to load more only ends the pull
		MyMessageActivity guest = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		// These calls come before any login; the test only needs them to finish without an
		// exception.
		guest.onRefresh();
		guest.onLoadMore();
		idle();

		registerAndLogin(A, "secretA");
		// The message is addressed to A, who is logged in now.
		server.store().sendMessage(A, "系统维护", "今晚十点系统维护");

		Activity list = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		idle();
		ListView lv = (ListView) list.findViewById(R.id.main_fragement_app_center_btn_title_bar_mymessage_lsit);
		// The list wraps its adapter to add header or footer views, so it is unwrapped to count
		// only messages.
		ListAdapter messages = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		assertEquals(1, messages.getCount());
		MciUserMessage msg = (MciUserMessage) messages.getItem(0);
		assertEquals("系统维护", msg.getFTitle());
		assertFalse(msg.getFIsRead());
		// Load-more continues from the time the list reply gave
		assertEquals(msg.getFSendTime(), SharedPreferencesUtil.getStringValueByKey("userMessageLastTime", ""));

		// getView builds a row away from the screen, so its "see" button can be clicked.
		View row = messages.getView(0, null, lv);
		row.findViewById(R.id.my_message_list_item_to_info_see).performClick();
		Intent detailIntent = shadowOf(list).getNextStartedActivity();
		assertEquals(MyMessageInfoActivity.class.getName(), detailIntent.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(MyMessageInfoActivity.class, detailIntent).setup().get();
		idle();
		assertEquals("系统维护", text(detail, R.id.main_fragement_app_center_my_message_title));
		assertEquals("今晚十点系统维护", text(detail, R.id.main_fragement_app_center_my_message_context));
		// msg is the very item the adapter holds, so its flag changing shows that the list updated
		// it in place.
		assertTrue("the list marks the message read", msg.getFIsRead());
		// Reads A's record from the server to check the unread count there too.
		MciUser user = (MciUser) runTask(TASK_ID_LIST.METHOD_GET_SYS_USER_INFO);
		assertEquals("the server counts it read", 0, user.getFUnReadSysCount());

		// each tab lists its type's messages: the operator's is a system message (type 1), not a site one (type 2)
		list.findViewById(R.id.rb_push_msg).performClick();
		idle();
		assertEquals(View.VISIBLE, list.findViewById(R.id.my_message_no_data).getVisibility());
		assertEquals(View.GONE, lv.getVisibility());
		list.findViewById(R.id.rb_sms).performClick();
		idle();
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals(1, messages.getCount());
		assertEquals("系统维护", ((MciUserMessage) messages.getItem(0)).getFTitle());
		// a site's message, sent in the site's name, fills the third tab
		String site = (String) runTask(TASK_ID_LIST.METHOD_POST_SITE_REG_TASK, "书法协会", "", "", "", "", A, "");
		server.store().sendSiteMessage(site, A, "练字通知", "周六练字");
		list.findViewById(R.id.rb_push_msg).performClick();
		idle();
		assertEquals(1, messages.getCount());
		row = messages.getView(0, null, lv);
		// Site rows show a type label and use the site name as the sender.
		assertEquals("【组织消息】", ((TextView) row.findViewById(R.id.main_fragement_app_center_btn_title_bar_mymessage_type)).getText().toString());
		assertEquals("书法协会", ((TextView) row.findViewById(R.id.main_fragement_app_center_btn_title_bar_mymessage_sender)).getText().toString());
	}

	/** The site's creator reviews an application with a view right; the applicant becomes a member. */
	@Test
	public void joinApplicationIsReviewedAndAccepted() {
		// siteWithApplication leaves A, the creator, logged in, with B's application waiting.
		String site = siteWithApplication();
		Activity review = Robolectric.buildActivity(JoinSiteVerifyActivity.class).setup().get();
		idle();
		ExpandableListView lv = (ExpandableListView) review.findViewById(R.id.main_fragment_app_center_join_site_verify_bill_list_view);
		ExpandableListAdapter groups = lv.getExpandableListAdapter();
		assertEquals(1, groups.getGroupCount());
		assertEquals(1, groups.getChildrenCount(0));
		// Builds the applicant's row to read the name and press its accept button.
		View applicant = groups.getChildView(0, 0, true, null, lv);
		assertEquals("王五", ((TextView) applicant.findViewById(R.id.join_site_verfity_user_name)).getText().toString());
		// Accepting opens the user-info screen for a result.
		applicant.findViewById(R.id.join_site_verfity_ok).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(review).getNextStartedActivityForResult();

		Activity info = Robolectric.buildActivity(JoinSiteVerifyUserInfoActivity.class, forResult.intent).setup().get();
		assertEquals(B, text(info, R.id.join_site_verify_user_info_phone));
		info.findViewById(R.id.rl_join_site_serify_user_look_limits).performClick();
		// Position 2 in the choice dialog is the right whose label is checked below.
		pickInChoiceDialog(2);
		assertEquals("高级查看权限", text(info, R.id.join_site_serify_user_info_spinner));
		info.findViewById(R.id.join_site_verify_user_info_btn).performClick();
		idle();
		assertTrue(info.isFinishing());
		// Robolectric does not deliver results between separately built activities, so the info
		// screen's result is handed back by hand. After that, the reviewed applicant leaves the
		// list.
		shadowOf(review).receiveResult(forResult.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		assertEquals("the applicant leaves the list", 0, groups.getGroupCount());

		// As B, the joined site's stored rights are read: view right 2, no cluster right (-1).
		loginWithExtras(B, "secretB");
		int[] rights = joinedSite(site);
		assertEquals("view right", 2, rights[0]);
		assertEquals("no cluster right", -1, rights[1]);
	}

	/** Local contacts are backed up to the cloud and restored into the device's book. */
	@Test
	public void contactsAreBackedUpAndRestored() {
		registerAndLogin(A, "secretA");
		// Wi-Fi is faked, and the device book gets two contacts before the screen reads its
		// counts.
		onWifi();
		deviceContacts(2);

		Activity backup = Robolectric.buildActivity(AppContactBackUpActivity.class).setup().get();
		assertEquals("本地联系人：2人", text(backup, R.id.iphone_person_count));
		backup.findViewById(R.id.llIphone).performClick();
		// confirmDialog comes from the base class and confirms the upload prompt.
		confirmDialog();
		assertEquals("云端联系人：2人", text(backup, R.id.could_person_cout));
		assertEquals(2, SharedPreferencesUtil.getIntValueByKey("couldCount", 0));

		Activity restore = Robolectric.buildActivity(AppContactBackUpActivity.class).setup().get();
		assertEquals("云端联系人：2人", text(restore, R.id.could_person_cout));
		restore.findViewById(R.id.llcloud).performClick();
		confirmDialog();
		assertEquals("恢复成功", ShadowToast.getTextOfLatestToast());
		// the device's two contacts were deleted and the cloud contacts inserted, one batch each
		assertEquals(2, shadowOf(app.getContentResolver()).getDeletedUris().size());
		assertEquals("raw contact, name and phone", 3,
				shadowOf(app.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).size());
	}

	/** Sharing by SMS and the WeChat callback each score once and tell the server's message. */
	@Test
	public void sharingTheAppScores() {
		// B is not involved, so the score goes to A.
		registerAndLogin(A, "secretA");
		shareBySms();
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("积分+"));
		int score = ((MciUser) runTask(TASK_ID_LIST.METHOD_GET_SYS_USER_INFO)).getFScore();
		assertTrue(score > 0);

		// WeChat answers a share by starting the app's entry activity
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// A share request with a web-page payload. In the test, the SDK call ends in the app's
		// entry activity being started.
		req.message = new WXMediaMessage(new WXWebpageObject());
		WXAPIFactory.createWXAPI(app, "", false).sendReq(req);
		Intent fromWeChat = shadowOf(app).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), fromWeChat.getComponent().getClassName());
		// Only create() is run: the entry activity handles the callback in onCreate and finishes
		// itself.
		Activity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).create().get();
		idle();
		assertTrue(entry.isFinishing());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	/** The about screen, its privacy page, and the thanks page from the server. */
	@Test
	public void aboutPrivacyAndThanksPagesShow() {
		registerAndLogin(A, "secretA");
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The about text starts with an indent of spaces, then the app name and the string
		// resource.
		assertEquals("        知生活" + about.getString(R.string.normal_about), text(about, R.id.txtAbout));
		assertFalse(text(about, R.id.txtVersionCode).isEmpty());
		about.findViewById(R.id.rl_private_list).performClick();
		Intent tips = shadowOf(about).getNextStartedActivity();
		assertEquals(ServerTipsActivity.class.getName(), tips.getComponent().getClassName());
		Activity tipsScreen = Robolectric.buildActivity(ServerTipsActivity.class, tips).setup().get();
		// The privacy page comes from the app's assets, not the server.
		assertEquals("file:///android_asset/servertips.html", shadowOf((WebView) tipsScreen.findViewById(R.id.wv)).getLastLoadedUrl());

		Activity thanks = Robolectric.buildActivity(AppCenterThankActivity.class).setup().get();
		assertEquals("号簿助手", text(thanks, R.id.server_tips_back_activity));
		// The thanks page comes from the server root.
		assertEquals(server.root() + "/thanks.html", shadowOf((WebView) thanks.findViewById(R.id.wv)).getLastLoadedUrl());
	}

	/** The input box counts what is typed up to its 50-character cap, and the delete icon clears it. */
	@Test
	public void contentInputCountsUpToItsCap() {
		Activity input = Robolectric.buildActivity(ContentInputActivity.class).setup().get();
		EditText box = (EditText) input.findViewById(R.id.content_input_value);
		TextView counter = (TextView) input.findViewById(R.id.content_input_word_count);
		assertEquals("0/50", counter.getText().toString());
		box.setText("你好");
		assertEquals("2/50", counter.getText().toString());
		// Sixty copies of one character, built by replacing the NULs of a new char array. The box
		// cuts it to 50, and the counter turns red at the cap.
		box.setText(new String(new char[60]).replace('\0', '字'));
		assertEquals(50, box.getText().length());
		assertEquals("50/50", counter.getText().toString());
		assertEquals(Color.RED, counter.getCurrentTextColor());
		input.findViewById(R.id.content_input_delete).performClick();
		assertEquals("0/50", counter.getText().toString());
	}

	/** Picking a user group in the review does not set a cluster right; over 3000 contacts are refused. */
	@Test
	public void reviewGroupPickAndBackupLimit() {
		String site = siteWithApplication();
		Activity review = Robolectric.buildActivity(JoinSiteVerifyActivity.class).setup().get();
		idle();
		ExpandableListView lv = (ExpandableListView) review.findViewById(R.id.main_fragment_app_center_join_site_verify_bill_list_view);
		lv.getExpandableListAdapter().getChildView(0, 0, true, null, lv).findViewById(R.id.join_site_verfity_ok).performClick();
		Intent infoIntent = shadowOf(review).getNextStartedActivityForResult().intent;
		// the replacement server keeps no user groups: the site's one group is added to what it sent
		MciSiteJoinAudit audit = (MciSiteJoinAudit) infoIntent.getSerializableExtra("item");
		MciSiteUserGroup group = new MciSiteUserGroup();
		group.setFName("理事会");
		group.setFSUGID("77");
		audit.getLUserGroups().add(group);
		infoIntent.putExtra("item", audit);

		Activity info = Robolectric.buildActivity(JoinSiteVerifyUserInfoActivity.class, infoIntent).setup().get();
		info.findViewById(R.id.rl_user_site_verify_user_info).performClick();
		// Position 1 is the added group, as the label check below shows.
		pickInChoiceDialog(1);
		assertEquals("理事会", text(info, R.id.join_site_serify_user_info_user_group));
		info.findViewById(R.id.join_site_verify_user_info_btn).performClick();
		idle();
		assertTrue(info.isFinishing());
		loginWithExtras(B, "secretB");
		assertEquals("no cluster right was chosen", -1, joinedSite(site)[1]);

		onWifi();
		// 3001 contacts is one more than the 3000 limit, so the upload is refused.
		deviceContacts(3001);
		Activity backup = Robolectric.buildActivity(AppContactBackUpActivity.class).setup().get();
		backup.findViewById(R.id.llIphone).performClick();
		Dialog refusal = latestDialog();
		assertEquals(backup.getString(R.string.app_contact_back_up_data_too_much), ((TextView) refusal.findViewById(R.id.content)).getText().toString());
		refusal.findViewById(R.id.btOK).performClick();
		idle();
		// A refused upload stores no cloud count.
		assertEquals("nothing was uploaded", 0, SharedPreferencesUtil.getIntValueByKey("couldCount", 0));
	}

	// ---- helpers ----

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The logged-in user shares the app by SMS from the share screen. */
	private void shareBySms() {
		Activity share = Robolectric.buildActivity(SocializeShareActivity.class).setup().get();
		GridView grid = (GridView) share.findViewById(R.id.socialize_share_platform);
		// Item 0 is clicked with a real view built from the grid's adapter.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		idle();
	}

	/** User A creates a site and user B applies to join it as 王五; A is logged in afterwards. */
	private String siteWithApplication() {
		registerAndLogin(A, "secretA");
		// The empty strings leave the site's other fields blank. The returned code names the site
		// in later calls.
		String site = (String) runTask(TASK_ID_LIST.METHOD_POST_SITE_REG_TASK, "同学会", "", "", "", "", "", "");
		registerAndLogin(B, "secretB");
		// B applies as the applicant named in the review, with a company name.
		runTask(TASK_ID_LIST.METHOD_POST_SITE_JOIN_TASK, site, "王五", "", false, "某公司", "");
		// Logging back in as A makes the creator the current user for the review.
		loginWithExtras(A, "secretA");
		return site;
	}

	/** The logged-in user's {view right, cluster right} in a site, as the app stores them after syncing its site list. */
	private int[] joinedSite(String site) {
		// Syncs the site list into the local database first, since the rights are read from there.
		runTask(TASK_ID_LIST.METHOD_GET_SITE_LIST_TASK, new ArrayList<Object>(), "", "");
		Cursor c = new DBService().getSiteInfoListByScode(site);
		try {
			// No row means the logged-in user is not a member of the site.
			assertTrue("site joined", c.moveToNext());
			return new int[] { c.getInt(c.getColumnIndexOrThrow("FDataRightCode")), c.getInt(c.getColumnIndexOrThrow("FGroupRightCode")) };
		} finally {
			// Closed in finally, so a failed assert does not leave the cursor open.
			c.close();
		}
	}

	/** Picks a row of the single-choice dialog shown last and presses OK. */
	private void pickInChoiceDialog(int position) {
		Dialog d = latestDialog();
		// The choice dialog reuses the first-page dialog's list and OK button ids.
		ListView choices = (ListView) d.findViewById(R.id.setting_first_page_popwindow_listview);
		choices.performItemClick(null, position, position);
		d.findViewById(R.id.btnOK).performClick();
	}

	private void onWifi() {
		// Makes the active network a connected Wi-Fi network, which the backup screen's contact
		// check reads.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The device's contacts, as Robolectric's content resolver answers queries for them. */
	private void deviceContacts(int count) {
		// Ids run from 1 to count, and contact i and phone i share id i. The numbers are "1390000"
		// plus i padded to four digits: i = 7 gives "13900000007".
		String[][] contacts = new String[count][];
		String[][] phones = new String[count][];
		for (int i = 1; i <= count; i++) {
			contacts[i - 1] = new String[] { String.valueOf(i), "联系人" + i };
			phones[i - 1] = new String[] { String.valueOf(i), "1390000" + String.format("%04d", i) };
		}
		// Queries on each URI are answered by its own Rows instance.
		shadowOf(app.getContentResolver()).setCursor(ContactsContract.Contacts.CONTENT_URI,
				new Rows(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME }, contacts));
		shadowOf(app.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new Rows(
				new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER }, phones));
	}

	/** Rows a query answers; each query starts before the first row. */
	private static class Rows extends BaseCursor {
		private final String[] columns;
		private final String[][] rows;
		/**
		 * -1 puts the cursor before the first row, so the first moveToNext lands on row 0.
		 */
		private int position = -1;

		Rows(String[] columns, String[][] rows) {
			this.columns = columns;
			this.rows = rows;
		}

		@Override
		public void setQuery(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Every new query rewinds the same instance, so later screens can read the same rows
			// again.
			position = -1;
		}

		@Override
		public int getCount() {
			return rows.length;
		}

		@Override
		public boolean moveToNext() {
			// Pre-increments, so it moves and then reports whether a row is there.
			return ++position < rows.length;
		}

		@Override
		public int getColumnIndex(String name) {
			// Unknown column names give -1.
			return java.util.Arrays.asList(columns).indexOf(name);
		}

		@Override
		public String getString(int column) {
			// Reads the cell at the current row.
			return rows[position][column];
		}

		/**
		 * Does nothing, so a closed instance can still answer the next query after setQuery
		 * rewinds it.
		 */
		@Override
		public void close() {
		}
	}
}
