/*
 * Covers more of the site screens through Robolectric on the same base class: collected contacts,
 * the site intro and micro-site web pages, the liked-sites list and its paging, the older
 * find-site form, and the local phone book. Server state is made by running the app's own web
 * tasks with runTask. A member field that no task sets is written into the fake server's store by
 * reflection, through serverMember. Web pages are checked by the URL the WebView shadow last
 * loaded. The phone book comes from the PhoneBook provider, registered under the contacts
 * authority.
 */
package com.android.KnowingLife.site2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.component.ContactGroup.MicroUrlWebViewActivity;
import com.android.KnowingLife.component.ContactGroup.SiteFindingSiteActivity;
import com.android.KnowingLife.component.ContactGroup.SiteInterestActivity;
import com.android.KnowingLife.component.ContactGroup.SiteLocalContactActivity;
import com.android.KnowingLife.component.ContactGroup.SiteMemberDetailInfoActivity;
import com.android.KnowingLife.component.ContactGroup.SiteMemoDetailActivity;
import com.android.KnowingLife.component.ContactGroup.SiteSearchListActivity;
import com.android.KnowingLife.component.ContactGroup.SiteUserMemberCollectActivity;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeText;
import com.android.KnowingLife.data.bean.webbean.MciMyLikeSiteInfo;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoSearch;
import com.android.KnowingLife.data.threadweb.PostNoticeSiteBookThread;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.widget.entity.XListView;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The collected contacts, intro and micro-site pages, liked sites, the older find-site form and the phone book. */
@RunWith(RobolectricTestRunner.class)
public class SiteExtraJobsTest extends SiteMemberTestBase {

	/** A member collected on the card is listed with the phone numbers the collect tables keep. */
	@Test
	public void collectedContactsListTheCollectedMember() {
		// Of the two members, only 王芳 (member index 1) is collected, so the collect screen must
		// list just that one.
		String site = createSiteWithMembers("登山社", "李明", "王芳");
		Activity card = Robolectric.buildActivity(SiteMemberDetailInfoActivity.class, detailIntent(member(site, "王芳")))
				.setup().get();
		idle();
		card.findViewById(R.id.site_member_detail_info_collect_cb).performClick();
		idle();

		Activity collect = Robolectric.buildActivity(SiteUserMemberCollectActivity.class).setup().get();
		idle();
		ListView list = (ListView) collect.findViewById(R.id.site_usermember_collect_list_member);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("王芳", ((SiteMemberDetail) list.getAdapter().getItem(0)).getFName());
		// Clicking the collected entry opens a dialog card. Its whole decor view is searched for
		// the member's mobile number.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Dialog card2 = ShadowDialog.getLatestDialog();
		assertTrue("the collected member's phone is shown",
				MemberJobsTest.textOf(card2.getWindow().getDecorView()).contains(memberMobile(1)));
	}

	/** The site intro page shows the site's description; an error reaches the page as a valid JS string. */
	@Test
	public void siteIntroPageShowsTheDescriptionAndReportsErrorsAsJavaScriptStrings() {
		String site = createSiteWithMembers("登山社");
		// The first code is the created site's. The second is taken through the error path, and
		// the last assertion checks that path.
		String[] codes = { site, "000000" };
		String[] shown = new String[codes.length];
		Activity described = null;
		for (int i = 0; i < codes.length; i++) {
			Intent intent = new Intent(app, SiteMemoDetailActivity.class);
			intent.putExtra("noticeID", codes[i]); // SiteDetailActivity's intro row: FSCode and siteName
			intent.putExtra("siteName", "登山社");
			Activity intro = Robolectric.buildActivity(SiteMemoDetailActivity.class, intent).setup().get();
			WebView web = (WebView) intro.findViewById(R.id.site_memo_detail_webview);
			// The activity first loads the bundled profile page. Its data is pushed in only after
			// the page reports it has finished.
			assertEquals("file:///android_asset/notice/profile.html", shadowOf(web).getLastLoadedUrl());
			WebViewClient client = shadowOf(web).getWebViewClient();
			client.onPageFinished(web, shadowOf(web).getLastLoadedUrl()); // the WebView reports profile.html loaded
			idle();
			// After idle() the last loaded URL is the javascript: call the activity made, and it
			// is kept for each code.
			shown[i] = shadowOf(web).getLastLoadedUrl();
			// Only the first activity, the one given the real site code, is kept, so its notice
			// field can be read.
			described = i == 0 ? intro : described;
		}
		// The notice field is read by reflection. It must hold the description, 登山社简介.
		MciMediaNoticeText notice = ReflectionHelpers.getField(described, "notice");
		assertEquals("登山社简介", notice.getFContent());
		assertEquals("javascript:creatImagPanel(true)", shown[0]); // drawn after initProfile with the description
		assertTrue(shown[1], shown[1].matches("javascript:initProfile\\(\"(\\\\u[0-9a-f]{4}|[A-Za-z0-9])*\",\"000000\"\\)"));
	}

	/** The micro-site the operator set for a member leads from the member card to its page, given a scheme when it has none. */
	@Test
	public void microSitePageLoadsTheAddress() {
		register(CREATOR_MOBILE);
		login(CREATOR_MOBILE);
		String site = (String) runTask(TASK_ID_LIST.METHOD_POST_SITE_REG_TASK, "登山社", "", "", "", CREATOR_NAME, SITE_PHONE, "");
		// The micro-site address is stored without a scheme, so the page must add one.
		server.store().setMicroSite(site, CREATOR_MOBILE, "www.example.org/member/1");
		serverMember(site, CREATOR_NAME, "posXY", ""); // kept without coordinates: the card still opens
		useWifi();
		Robolectric.buildActivity(AppMainActivity.class).setup(); // the site tab downloads the member
		idle();
		Activity card = Robolectric.buildActivity(SiteMemberDetailInfoActivity.class, detailIntent(member(site, CREATOR_NAME)))
				.setup().get();
		idle();
		LinearLayout rows = (LinearLayout) card.findViewById(R.id.site_member_detail_info_content_ll);
		// Clears earlier started intents, so nextStarted sees only the intent from the 微店 row
		// click.
		drainStarted();
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView label = (TextView) rows.getChildAt(i).findViewById(R.id.site_member_detail_info_item_address_label);
			if (label != null && "微店".equals(label.getText().toString())) {
				rows.getChildAt(i).performClick();
			}
		}
		Intent intent = nextStarted(card, MicroUrlWebViewActivity.class);
		Activity page = Robolectric.buildActivity(MicroUrlWebViewActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.micro_layout_webview);
		assertEquals("http://www.example.org/member/1", shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * The site tab's row opens it; a site the device subscribed to is listed; sites matching the user's tag
	 * are listed 20 a page; each load-more brings the next page.
	 */
	@Test
	public void sitesIMayLikeArePagedWithoutRepeats() {
		// logged out, the site tab's recommended group shows the row "我感兴趣的组织", which opens this screen
		AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
		idle();
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		// The current tab's fragment is found by its tag. Its view holds the pull-to-refresh list,
		// whose refreshable view is the expandable list.
		View tab = main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).getView();
		ExpandableListView rows = ((PullToRefreshExpandableListView) tab.findViewById(R.id.site_main_list_lv)).getRefreshableView();
		// The row is the last child of group 1, built by the adapter. It must read 我感兴趣的组织.
		int last = rows.getExpandableListAdapter().getChildrenCount(1) - 1;
		View row = rows.getExpandableListAdapter().getChildView(1, last, true, null, rows);
		assertEquals("我感兴趣的组织", ((TextView) row.findViewById(R.id.site_main_list_name_tv)).getText().toString());
		drainStarted();
		// The flat position is computed from the packed child position, so performItemClick gets
		// the position the list itself would report.
		rows.performItemClick(row, rows.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, last)), 0);
		nextStarted(main, SiteInterestActivity.class);

		register(CREATOR_MOBILE);
		login(CREATOR_MOBILE);
		String booked = null;
		// Registers 41 sites. At 20 per page the list holds 20, then min(41, 40) = 40, then
		// min(41, 60) = 41. The last code is kept for the subscription.
		for (int i = 1; i <= 41; i++) {
			booked = (String) runTask(TASK_ID_LIST.METHOD_POST_SITE_REG_TASK, "徒步俱乐部" + i, "", "", "", CREATOR_NAME, SITE_PHONE, "");
		}
		// logged out, the device subscribes to a site (the media tab's 订阅): the screen lists it
		UserUtil.logout();
		new PostNoticeSiteBookThread(new Answer(), booked, 1, 1).run();
		SiteInterestActivity liked = Robolectric.buildActivity(SiteInterestActivity.class).setup().get();
		idle();
		// While logged out, the screen must list exactly the subscribed site and no other.
		assertEquals(Collections.singleton(booked), codes((XListView) liked.findViewById(R.id.site_interest_xListView)));
		register(memberMobile(0));
		login(memberMobile(0));
		runTask(TASK_ID_LIST.METHOD_POST_SYS_USER_TAG, "徒步", 1); // the service-tag screen's task
		SiteInterestActivity like = Robolectric.buildActivity(SiteInterestActivity.class).setup().get();
		idle();
		XListView list = (XListView) like.findViewById(R.id.site_interest_xListView);
		// codes returns a set, so this checks 20 distinct site codes on the first page.
		assertEquals(20, codes(list).size());
		for (int page = 2; page <= 3; page++) {
			like.onLoadMore(); // the user pulls the list up
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the screen waits 2 s before asking
			idle();
			assertEquals("page " + page + " adds new sites, none repeated", Math.min(41, page * 20), codes(list).size());
			// The adapter count minus headers and footers must equal the number of distinct codes,
			// which shows no site row is repeated.
			assertEquals(codes(list).size(), list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		}
	}

	/** The older find-site form checks its input, then lists the sites the server finds. */
	@Test
	public void olderFindSiteFormAndItsResults() {
		register(CREATOR_MOBILE);
		login(CREATOR_MOBILE);
		String site = (String) runTask(TASK_ID_LIST.METHOD_POST_SITE_REG_TASK, "登山社", "周末登山", "", "", CREATOR_NAME,
				SITE_PHONE, "");
		Activity form = Robolectric.buildActivity(SiteFindingSiteActivity.class).setup().get();
		EditText key = (EditText) form.findViewById(R.id.et_site_finding_search);
		form.findViewById(R.id.site_finding_search_btn).performClick();
		// An empty key is refused with a toast before any request is made.
		assertEquals("查询条件不能为空!", ShadowToast.getTextOfLatestToast());
		key.setText("5");
		form.findViewById(R.id.site_finding_search_btn).performClick();
		// A key of "5" is refused with the input-number message.
		assertEquals(form.getString(R.string.string_err_input__num), ShadowToast.getTextOfLatestToast());
		drainStarted(); // screens started before this form
		key.setText("登山");
		form.findViewById(R.id.site_finding_search_btn).performClick();
		// A valid key starts the results screen. The results are built from the intent the form
		// started.
		Activity results = Robolectric.buildActivity(SiteSearchListActivity.class, nextStarted(form, SiteSearchListActivity.class))
				.setup().get();
		idle();
		ListView list = (ListView) results.findViewById(R.id.site_search_sitelist_listview);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		MciSiteInfoSearch found = (MciSiteInfoSearch) list.getAdapter().getItem(0);
		assertEquals(site, found.getFSCode());
		// The creator registered the site while logged in, so the found site is marked as joined.
		assertTrue("the creator is in it", found.isFIsJoined());
	}

	/** The phone book is listed and filtered by name. */
	@Test
	public void localPhoneContactsAreListedAndFiltered() {
		// Registers PhoneBook under the ContactsContract authority, so the screen's contact
		// queries reach it.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		Activity contacts = Robolectric.buildActivity(SiteLocalContactActivity.class).setup().get();
		idle();
		ListView list = (ListView) contacts.findViewById(R.id.site_local_contact_acbuwa_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		// The provider returns three rows, but the screen lists two entries. The two numbers of
		// contact id 2 form one entry.
		assertEquals(2, list.getAdapter().getCount());
		((EditText) contacts.findViewById(R.id.site_local_contact_et_search)).setText("赵");
		idle();
		// Filtering by 赵 leaves 赵雷's entry, and its view must show that name.
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(MemberJobsTest.textOf(list.getAdapter().getView(0, null, list)).contains("赵雷"));
	}

	/** The device's phone book: two contacts, one with a mobile and a home number. */
	public static class PhoneBook extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The cursor takes the caller's projection but fills rows by position, so the rows fit
			// only a six-column projection in the order they assume. MatrixCursor.addRow throws
			// when the counts differ. Every query, whatever the URI or selection, gets these same
			// rows.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { 1L, "钱芳", "13811112222", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, 0L, "QIAN FANG" });
			c.addRow(new Object[] { 2L, "赵雷", "13833334444", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, 0L, "ZHAO LEI" });
			c.addRow(new Object[] { 2L, "赵雷", "01088886666", ContactsContract.CommonDataKinds.Phone.TYPE_HOME, 0L, "ZHAO LEI" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// The screen only reads contacts, so type lookup, insert, delete and update return
			// null or 0.
			return null;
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

	private static Set<String> codes(XListView list) {
		// Items that are not MciMyLikeSiteInfo are skipped, such as header or footer entries of
		// the wrapped adapter. A set collapses any repeated site code, which lets the paging test
		// detect repeats by comparing sizes.
		Set<String> codes = new HashSet<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof MciMyLikeSiteInfo) {
				codes.add(((MciMyLikeSiteInfo) item).getFSCode());
			}
		}
		return codes;
	}

	/** Sets a field of a site member as the server keeps it (Store.Member). */
	private void serverMember(String site, String name, String field, String value) {
		// The store's sites field is a map keyed by site code. Each site holds a members list, and
		// the first member whose name field matches gets the field set. If no member matches, an
		// AssertionError names the member.
		Object s = ReflectionHelpers.<Map<String, Object>>getField(server.store(), "sites").get(site);
		for (Object m : ReflectionHelpers.<List<Object>>getField(s, "members")) {
			if (name.equals(ReflectionHelpers.getField(m, "name"))) {
				ReflectionHelpers.setField(m, field, value);
				return;
			}
		}
		throw new AssertionError("no member " + name);
	}
}
