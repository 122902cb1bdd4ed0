/*
 * Exercises the site tab of the main screen under Robolectric, from the site list through the
 * screens it opens. Each test registers and logs in users and creates sites with the inherited
 * SiteTestBase helpers, then opens the main screen on its site tab. It drives the list, dialogs
 * and popups, reads each started intent from the shadow of the screen that started it, builds that
 * activity from the same intent, and hands its result back with receiveResult, so screens are
 * checked in the order the app chains them. Results are checked against the test server's store,
 * the fragment's list adapter and the device database through DBService. Tests call idle() after
 * actions because tasks, dialogs and toasts finish on later looper passes, and they share the main
 * controller field that openSiteTab sets.
 */
package com.android.KnowingLife.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.component.ContactGroup.CreateSiteActivity;
import com.android.KnowingLife.component.ContactGroup.JoinSiteActivity;
import com.android.KnowingLife.component.ContactGroup.MainFragmentSite;
import com.android.KnowingLife.component.ContactGroup.SiteCreateDescriptActivity;
import com.android.KnowingLife.component.ContactGroup.SiteFindingSiteActivity2;
import com.android.KnowingLife.component.ContactGroup.SiteOrderActivity;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoSearch;
import com.android.KnowingLife.ui.widget.dialog.AreaWheel;
import com.android.KnowingLife.ui.widget.entity.ExpandTabView;
import com.android.KnowingLife.ui.widget.entity.GetPhotoView;
import com.android.KnowingLife.ui.widget.entity.WheelView;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshListView;
import com.android.KnowingLife.component.ContactGroup.SiteDetailActivity;
import com.android.KnowingLife.component.ContactGroup.SiteDownloadChooseActivity;
import com.android.KnowingLife.component.ContactGroup.SiteDownloadChooseActivity.ListItemParcelable;
import com.android.KnowingLife.component.ContactGroup.SiteMemberDirActivity;
import com.android.KnowingLife.data.bean.localbean.SiteGroup;
import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.webbean.MciDataDict;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.widget.entity.BottomMenuView;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.MediaConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs of the site tab: the list, its sync and download, detail, leave, ignore, join, find, create, order. */
@RunWith(RobolectricTestRunner.class)
public class SiteJobsTest extends SiteTestBase {

	/** The members of a site stored on the device, in all its directories. */
	private static List<String> storedMemberNames(String code) {
		// Gathers names across every directory the device stores for the site, so an empty result
		// means no member of any directory is left; the same fixed type id is passed for each
		// directory.
		List<String> names = new ArrayList<String>();
		for (String dir : new DBService().getSiteDirList(code)) {
			for (SiteMemberDetail m : new DBService().getSiteMemberDataInfoBysiteCodeAndTypeID(dir, code, 9)) {
				names.add(m.getFName());
			}
		}
		return names;
	}

	/** The first login's site list download: accepts the non-WiFi question and lets the helper run. */
	private void acceptDownload() {
		// The download's end is detected by a new toast, so the count is taken before the question
		// is answered.
		int toasts = ShadowToast.shownToastCount();
		answerDialog(true);
		// Idles at most five times and stops as soon as any new toast appears; if none appears the
		// loop just ends and the caller's asserts report it.
		for (int i = 0; i < 5 && ShadowToast.shownToastCount() == toasts; i++) {
			idle();
		}
	}

	@Test
	public void browseMyOrganisations() {
		String code = registerLogInCreateSite("13900000001", "书法协会");
		MainFragmentSite site = openSiteTab();
		answerDialog(false); // no download now

		// Group 0 is the joined sites, and its heading carries the count: two here, the built-in
		// site plus the one just created.
		ExpandableListView list = siteList(site);
		assertEquals(app.getString(R.string.site_my_site) + "(2)",
				((SiteGroup) list.getExpandableListAdapter().getGroup(0)).getName());
		assertTrue("the built-in site is listed", rows(site, 0).contains("7777"));
		assertEquals("书法协会", rowName(site, 0, code));
		// The recommended group is empty because no other user's site is near this new user.
		assertEquals(app.getString(R.string.site_recommend_site) + "(0)",
				((SiteGroup) list.getExpandableListAdapter().getGroup(1)).getName());

		// Tapping a joined row opens the member directory, with the row's SiteListItem passed as
		// the serializable extra "show_member_dir".
		tapRow(site, 0, code);
		Intent dir = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(SiteMemberDirActivity.class.getName(), dir.getComponent().getClassName());
		assertEquals(code, ((SiteListItem) dir.getSerializableExtra("show_member_dir")).getFSCode());
	}

	@Test
	public void pullToRefreshSyncsTradesAndSites() {
		registerLogInCreateSite("13900000002", "书法协会");
		MainFragmentSite site = openSiteTab();
		answerDialog(false);
		server.store().addTrade("教育培训");
		// Created on the server after the tab has loaded, so the list cannot show it until a
		// refresh.
		String later = createSite("围棋社", "", RID, "", "13900000002");
		assertFalse(rows(site, 0).contains(later));

		PullToRefreshExpandableListView pull = (PullToRefreshExpandableListView) site.getView()
				.findViewById(R.id.site_main_list_lv);
		pull.setRefreshing(); // the first pull after login asks for the site list only
		idle();
		assertEquals("围棋社", rowName(site, 0, later));
		pull.setRefreshing(); // later pulls sync regions and trades first
		idle();
		// A second idle lets the chained sync steps finish before the database is read.
		idle();
		// Scans the stored trades for the one added on the server; the |= keeps the flag true once
		// it is found.
		boolean hasTrade = false;
		for (MciDataDict d : new DBService().getBusinessType()) {
			hasTrade |= "教育培训".equals(d.getFName());
		}
		assertTrue("trades are synced for the trade pickers", hasTrade);
	}

	@Test
	public void firstLoginDownloadsDirectoriesAndMembers_andASecondDownloadShowsItsProgressAgain() {
		String code = registerLogInCreateSite("13900000003", "书法协会");
		MainFragmentSite site = openSiteTab();
		acceptDownload();
		// This toast text is what marks the end of the download.
		assertEquals("更新完成", ShadowToast.getTextOfLatestToast());
		assertFalse(new DBService().getSiteDirList(code).isEmpty());
		assertTrue(storedMemberNames(code).contains("13900000003"));

		// Another user logs in on the same main screen; the fragment's second download has its dialog again
		String code2 = registerLogInCreateSite("13900000004", "棋友会");
		// The existing main screen is cycled through its lifecycle rather than built anew, which
		// makes this the same fragment's second download.
		main.pause().stop().restart().start().resume();
		int toasts = ShadowToast.shownToastCount();
		acceptDownload();
		// The count grows only if something toasts, which the progress dialog does when it closes.
		assertTrue("progress dialog shown and closed with its toast", ShadowToast.shownToastCount() > toasts);
		assertEquals("更新完成", ShadowToast.getTextOfLatestToast());
		assertTrue(storedMemberNames(code2).contains("13900000004"));
		assertTrue(rows(site, 0).contains(code2));
		assertTrue("the second user on the phone has the built-in site too", rows(site, 0).contains("7777"));
	}

	@Test
	public void chooseSitesToDownload() {
		// Registers without creating a site, so the only sites are the ones created next.
		registerWithTasks("13900000005", "pw5");
		logIn("13900000005", "pw5");
		List<String> codes = new ArrayList<String>();
		// Eleven sites plus the built-in one give the 12 rows the chooser receives below.
		for (int i = 0; i < 11; i++) {
			codes.add(createSite("社团" + i, "", RID, "", "13900000005"));
		}
		MainFragmentSite site = openSiteTab();
		answerDialog(true); // more than 10 sites: the chooser opens instead of downloading all
		idle();
		Intent choose = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(SiteDownloadChooseActivity.class.getName(), choose.getComponent().getClassName());
		assertEquals(12, choose.<ListItemParcelable>getParcelableArrayListExtra("joinSiteList").size());

		// Built from the captured intent so the chooser sees the same "joinSiteList" extra.
		Activity chooser = Robolectric.buildActivity(SiteDownloadChooseActivity.class, choose).setup().get();
		// Submitting with nothing checked only shows a toast and leaves the chooser open.
		chooser.findViewById(R.id.select_groupsite_tv).performClick();
		assertEquals("请勾选站点，然后再提交", ShadowToast.getTextOfLatestToast());
		assertFalse(chooser.isFinishing());
		ListView rows = (ListView) chooser.findViewById(R.id.select_groupsite_listview);
		// Finds the list position of the fourth created site by matching its code.
		int pick = -1;
		for (int i = 0; i < rows.getCount(); i++) {
			if (codes.get(3).equals(((ListItemParcelable) rows.getAdapter().getItem(i)).getSiteCode())) {
				pick = i;
			}
		}
		// The adapter builds the row view that is passed along with the position; the header text
		// then counts one selected site.
		rows.performItemClick(rows.getAdapter().getView(pick, null, rows), pick, pick);
		assertTrue(((TextView) chooser.findViewById(R.id.headText2)).getText().toString().contains("1"));
		chooser.findViewById(R.id.select_groupsite_tv).performClick();
		assertTrue(chooser.isFinishing());
		// The test checks the chooser's result code and forwards that same code to the main screen
		// below.
		assertEquals(768, shadowOf(chooser).getResultCode());

		// Delivers the chooser's result to the main screen as if it had returned, which starts the
		// download of the chosen site.
		shadowOf(main.get()).receiveResult(choose, 768, shadowOf(chooser).getResultIntent());
		// Idles until the completion toast is the latest, at most five passes.
		for (int i = 0; i < 5 && !"更新完成".equals(ShadowToast.getTextOfLatestToast()); i++) {
			idle();
		}
		// Only the checked site gets directories on the device; a site left unchecked has none.
		assertFalse("the chosen site is downloaded", new DBService().getSiteDirList(codes.get(3)).isEmpty());
		assertTrue("the others are not", new DBService().getSiteDirList(codes.get(4)).isEmpty());
	}

	@Test
	public void siteDetailFromTheListAvatar() {
		String code = registerLogInCreateSite("13900000006", "书法协会");
		MainFragmentSite site = openSiteTab();
		answerDialog(false);
		// The click goes to the row's avatar image, not the row, which is what opens the detail
		// screen.
		rowView(site, 0, code).findViewById(R.id.site_main_list_item_image_iv).performClick();
		Intent show = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(SiteDetailActivity.class.getName(), show.getComponent().getClassName());

		Activity detail = Robolectric.buildActivity(SiteDetailActivity.class, show).setup().get();
		assertEquals("书法协会", ((TextView) detail.findViewById(R.id.site_detail_site_name)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.site_detail_site_number)).getText().toString().contains(code));
		// The region text includes the district of RID, the region the site was created in.
		assertTrue(((TextView) detail.findViewById(R.id.site_detail_location_tv)).getText().toString().contains("东城区"));
		// The creator already belongs to the site, so the detail screen hides its join button.
		assertEquals(View.GONE, detail.findViewById(R.id.site_detail_join_btn).getVisibility());
		detail.findViewById(R.id.site_detail_goto_media_btn).performClick();
		// The media button stores the site code under the selected-media key and then starts the
		// main activity.
		assertEquals(code, SharedPreferencesUtil.getStringValueByKey(MediaConstant.selectedMediaSite, ""));
		assertEquals(AppMainActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	/** Long-presses a row of my sites and leaves the site from the menu. */
	private void leaveByLongPress(MainFragmentSite site, String code) {
		// The long press is sent straight to the list's listener with the flat position, which
		// counts header views as a real long press does.
		ExpandableListView list = siteList(site);
		int child = childIndex(site, 0, code);
		int flat = flatPosition(list, 0, child);
		list.getOnItemLongClickListener().onItemLongClick(list, null, flat, list.getAdapter().getItemId(flat));
		// The menu is shown as a popup window, so the latest popup is cast to BottomMenuView.
		BottomMenuView menu = (BottomMenuView) shadowOf(app).getLatestPopupWindow();
		assertEquals("退出组织", menu.btnMenu.getText().toString());
		menu.btnMenu.performClick();
		// Two idles give the leave request and the list reload their passes.
		idle();
		idle();
	}

	@Test
	public void leaveASiteByLongPress() {
		String code = registerLogInCreateSite("13900000007", "书法协会");
		// A second site, which the second user applies to without a code, so it stays pending.
		String applied = createSite("围棋社", "", RID, "", "13900000007");
		registerWithTasks("13900000008", "pw8");
		logIn("13900000008", "pw8");
		// Joins the first site at once with its join code, so it has directories to download and
		// later remove.
		joinWithSiteCode(code, "李四", "13900000008");
		runTask(TASK_ID_LIST.METHOD_POST_SITE_JOIN_TASK, applied, "李四", "13900000008", true, "", ""); // no code: awaits audit
		MainFragmentSite site = openSiteTab();
		// Downloads first so the leave below has stored directories and members to drop.
		acceptDownload();
		assertFalse(new DBService().getSiteDirList(code).isEmpty());

		leaveByLongPress(site, code);
		assertFalse("the left site is off the list", rows(site, 0).contains(code));
		assertTrue("its directory is gone from the device", new DBService().getSiteDirList(code).isEmpty());
		assertTrue(storedMemberNames(code).isEmpty());

		assertTrue("the application is listed", rows(site, 0).contains(applied));
		// The same menu item withdraws a pending application.
		leaveByLongPress(site, applied);
		assertFalse("the withdrawn application is off the list", rows(site, 0).contains(applied));
	}

	@Test
	public void ignoreARecommendedSite() {
		String code = registerLogInCreateSite("13900000009", "书法协会");
		registerWithTasks("13900000010", "pw10");
		logIn("13900000010", "pw10");
		runTask(TASK_ID_LIST.METHOD_POST_SYS_USER_INFO, 4, "110100"); // the profile's region: 北京市, around the site
		MainFragmentSite site = openSiteTab();
		answerDialog(false);
		// Group 1 holds the recommendations; the site is listed because the profile's region
		// matches it.
		assertTrue("recommended to a user nearby", rows(site, 1).contains(code));

		rowView(site, 1, code).findViewById(R.id.site_main_list_item_ignore_tv).performClick();
		// Confirms the ignore question that the link opens.
		answerDialog(true);
		idle();
		idle();
		assertEquals(app.getString(R.string.site_ignore_suc), ShadowToast.getTextOfLatestToast());
		assertFalse("an ignored site is no longer recommended", rows(site, 1).contains(code));
		// An ignored site does not move into the joined group either.
		assertFalse(rows(site, 0).contains(code));
	}

	/** A search result row of the find-site screen. */
	private static View resultRow(Activity finder, String code) {
		// The inner list of the pull-to-refresh view; adapterOf unwraps any header adapter so
		// indices match the result items.
		ListView list = ((PullToRefreshListView) finder.findViewById(R.id.app_base_layout_listview)).getRefreshableView();
		ListAdapter a = adapterOf(list);
		for (int i = 0; i < a.getCount(); i++) {
			if (code.equals(((MciSiteInfoSearch) a.getItem(i)).getFSCode())) {
				// Builds a fresh view for the matching result; null when the code is not among the
				// results, which tests use to assert filtering.
				return a.getView(i, null, list);
			}
		}
		return null;
	}

	/** Taps the row of a choice list (regions, trades) that shows the given name. */
	private static void choose(ListView list, String name) {
		// Scans from the last row backwards, so when a name appears more than once the last such
		// row is tapped; the click goes to the row's tview text.
		for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
			View row = list.getAdapter().getView(i, null, list);
			TextView tv = (TextView) row.findViewById(R.id.tview);
			if (name.equals(tv.getText().toString())) {
				tv.performClick();
				return;
			}
		}
		throw new AssertionError("no choice " + name);
	}

	@Test
	public void joinWithTheSitesCodeFromFindSites_resultMarksTheRowJoined() {
		String code = registerLogInCreateSite("13900000011", "书法协会");
		// A second site for the join after this one, which uses the organ picker.
		String other = createSite("围棋社", "", RID, "", "13900000011");
		registerWithTasks("13900000012", "pw12");
		logIn("13900000012", "pw12");
		// Started with no extras, the finder lists all sites once it has idled.
		Activity finder = Robolectric.buildActivity(SiteFindingSiteActivity2.class).setup().get();
		idle();
		resultRow(finder, code).findViewById(R.id.site_main_list_item_join_btn).performClick();
		ShadowActivity.IntentForResult toJoin = shadowOf(finder).getNextStartedActivityForResult();
		assertEquals(JoinSiteActivity.class.getName(), toJoin.intent.getComponent().getClassName());

		Activity join = Robolectric.buildActivity(JoinSiteActivity.class, toJoin.intent).setup().get();
		// The mobile field is already filled with the logged-in user's number.
		assertEquals("13900000012", ((EditText) join.findViewById(R.id.join_site_et_mobile)).getText().toString());
		((EditText) join.findViewById(R.id.join_site_et_name)).setText("李四");
		((EditText) join.findViewById(R.id.join_site_et_company)).setText("书法社");
		// A send without a verification code only toasts.
		join.findViewById(R.id.site_join_postJoinSite_btn).performClick();
		assertEquals(app.getString(R.string.string_not_input_var_code), ShadowToast.getTextOfLatestToast());
		((EditText) join.findViewById(R.id.join_site_et_verCode)).setText(server.store().siteJoinCode(code));
		join.findViewById(R.id.site_join_postJoinSite_btn).performClick();
		answerDialog(true); // 返回刷新
		assertEquals("the dialog says only what is true whether the join waits for audit or not",
				"加入请求已提交：凭加入码的已加入，需审核的在审核通过后加入",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
		assertTrue(join.isFinishing());
		// The join screen answers RESULT_OK, which the find screen waits for
		shadowOf(finder).receiveResult(toJoin.intent, shadowOf(join).getResultCode(), shadowOf(join).getResultIntent());
		// After the result, the row shows its joined label and hides its join button.
		assertEquals(View.VISIBLE, resultRow(finder, code).findViewById(R.id.site_main_list_item_hasjoin_tv).getVisibility());
		assertEquals(View.GONE, resultRow(finder, code).findViewById(R.id.site_main_list_item_join_btn).getVisibility());
		// The fragment's static flag is set, telling the site tab its list has changed.
		assertTrue(MainFragmentSite.isSiteChanged);

		// the next join picks the stored organ from the picker: the organ keeps its id
		String organId = new DBService().getUserOrgan().get(0).getFUOID();
		resultRow(finder, other).findViewById(R.id.site_main_list_item_join_btn).performClick();
		Activity again = Robolectric.buildActivity(JoinSiteActivity.class,
				shadowOf(finder).getNextStartedActivityForResult().intent).setup().get();
		((EditText) again.findViewById(R.id.join_site_et_name)).setText("李四");
		// The company icon opens a list dialog; item 0 is the stored organ.
		again.findViewById(R.id.iv_company).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((EditText) again.findViewById(R.id.join_site_et_verCode)).setText(server.store().siteJoinCode(other));
		again.findViewById(R.id.site_join_postJoinSite_btn).performClick();
		answerDialog(true);
		assertTrue(again.isFinishing());
		assertNotNull(organId);
		// The first stored organ keeps the id it had before the second join.
		assertEquals(organId, new DBService().getUserOrgan().get(0).getFUOID());
	}

	@Test
	public void joinARecommendedSiteWithoutCode_waitsForAudit() {
		String code = registerLogInCreateSite("13900000013", "书法协会");
		registerWithTasks("13900000014", "pw14");
		logIn("13900000014", "pw14");
		runTask(TASK_ID_LIST.METHOD_POST_SYS_USER_INFO, 4, "110100");
		MainFragmentSite site = openSiteTab();
		answerDialog(false);
		// The join link of a recommended row starts the join screen with "from" set to "1".
		rowView(site, 1, code).findViewById(R.id.site_main_list_item_join_tv).performClick();
		Intent toJoin = shadowOf(main.get()).getNextStartedActivity();
		assertEquals("1", toJoin.getStringExtra("from"));

		Activity join = Robolectric.buildActivity(JoinSiteActivity.class, toJoin).setup().get();
		// The verification code field is not shown for a join started from a recommendation.
		assertFalse("a recommendation needs no code", join.findViewById(R.id.join_site_et_verCode).isShown());
		((EditText) join.findViewById(R.id.join_site_et_name)).setText("王五");
		((EditText) join.findViewById(R.id.join_site_et_company)).setText("书法社");
		join.findViewById(R.id.site_join_postJoinSite_btn).performClick();
		answerDialog(true);
		assertTrue(join.isFinishing());

		main.pause().stop().restart().start().resume(); // back on the site tab, which refreshes
		idle();
		assertTrue("the application is listed with my sites", rows(site, 0).contains(code));
		tapRow(site, 0, code);
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content);
		// Tapping a pending application shows a dialog starting with the audit text instead of
		// opening the directory.
		assertTrue(message.getText().toString().startsWith(app.getString(R.string.site_member_dir_audit)));
	}

	@Test
	public void findSitesByRegionTradeAndKeyword() {
		registerWithTasks("13900000015", "pw15");
		logIn("13900000015", "pw15");
		server.store().addTrade("教育培训");
		MainFragmentSite site = openSiteTab();
		answerDialog(false);
		PullToRefreshExpandableListView pull = (PullToRefreshExpandableListView) site.getView()
				.findViewById(R.id.site_main_list_lv);
		// Two pulls as in the sync test: the first after login fetches sites, the second syncs
		// trades, so the added trade is stored.
		pull.setRefreshing();
		idle();
		pull.setRefreshing();
		idle();
		// The first stored trade's id becomes the business id of one site only.
		String bid = new DBService().getBusinessType().get(0).getFDDID();
		// The two sites differ in district and in trade, so each filter below keeps exactly one of
		// them.
		String school = createSite("东城书院", bid, "110101", "", "13900000015");
		String club = createSite("西城棋社", "", "110102", "", "13900000015");

		Activity finder = Robolectric.buildActivity(SiteFindingSiteActivity2.class).setup().get();
		idle();
		assertNotNull(resultRow(finder, school));
		assertNotNull(resultRow(finder, club));

		ExpandTabView tabs = (ExpandTabView) finder.findViewById(R.id.categories_find_two_etv);
		// The first tab opens the region popup, with three lists for province, city and district.
		tabs.getChildAt(0).performClick();
		View regions = shadowOf(app).getLatestPopupWindow().getContentView();
		choose((ListView) regions.findViewById(R.id.listView), "北京市");
		choose((ListView) regions.findViewById(R.id.listView2), "北京市");
		choose((ListView) regions.findViewById(R.id.listView3), "西城区");
		idle();
		assertNull(resultRow(finder, school));
		assertNotNull(resultRow(finder, club));

		// Choosing 全部 in the first list drops the region filter before the trade filter is tried.
		choose((ListView) regions.findViewById(R.id.listView), "全部");
		idle();
		tabs.getChildAt(1).performClick();
		ViewGroup trades = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
		// The trade popup is checked to hold a single list.
		assertEquals("the trade menu holds one list, with the synced trades", 1, trades.getChildCount());
		choose((ListView) trades.findViewById(R.id.listView), "教育培训");
		idle();
		assertNotNull(resultRow(finder, school));
		assertNull(resultRow(finder, club));

		EditText key = (EditText) finder.findViewById(R.id.categories_find_two_et);
		key.setText("棋社");
		// The IME search action runs the keyword search.
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
		// The keyword matches the chess club, but the trade filter chosen earlier still excludes
		// it.
		assertNull("trade filter still on", resultRow(finder, club));

		// A pull-down keeps its time under the key the screen shows it from
		((PullToRefreshListView) finder.findViewById(R.id.app_base_layout_listview)).setRefreshing();
		idle();
		// After the pull, the key "SiteSearch_updateTime" holds a value.
		assertFalse(SharedPreferencesUtil.getStringValueByKey("SiteSearch_updateTime", "").isEmpty());
	}

	@Test
	public void createASiteWithHeadImageAndItsDescription_andRetryAfterAFailure() {
		// The name taken here is used below to make the first create fail.
		String taken = registerLogInCreateSite("13900000016", "书法协会");
		Activity finder = Robolectric.buildActivity(SiteFindingSiteActivity2.class).setup().get();
		idle();
		finder.findViewById(R.id.site_finding_two_site_create_tv).performClick();
		Intent toCreate = shadowOf(finder).getNextStartedActivity();
		Activity create = Robolectric.buildActivity(CreateSiteActivity.class, toCreate).setup().get();

		create.findViewById(R.id.site_create_site_name).performClick();
		editDialog("书法协会"); // already taken
		create.findViewById(R.id.site_create_site_contact).performClick();
		editDialog("张三");
		create.findViewById(R.id.site_create_site_mobile).performClick();
		editDialog("13900000016");
		create.findViewById(R.id.site_create_site_areainfo).performClick();
		AreaWheel wheel = (AreaWheel) ShadowDialog.getLatestDialog();
		wheel.findViewById(R.id.area_wheel_refresh).performClick(); // no regions on the device yet
		idle();
		// The refresh loads regions for the wheel; the dialog is then cancelled and reopened so
		// its wheels are filled.
		assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
		wheel.findViewById(R.id.btCancel).performClick();
		create.findViewById(R.id.site_create_site_areainfo).performClick();
		wheel = (AreaWheel) ShadowDialog.getLatestDialog();
		// The wheels are found by the ids province, month and month2 and turned to the province,
		// city and district.
		pick((WheelView) wheel.findViewById(R.id.province), "北京市");
		pick((WheelView) wheel.findViewById(R.id.month), "北京市");
		pick((WheelView) wheel.findViewById(R.id.month2), "东城区");
		wheel.findViewById(R.id.btOK).performClick();

		// The description screen, as the create screen opens it
		create.findViewById(R.id.site_create_site_descript).performClick();
		ShadowActivity.IntentForResult toMemo = shadowOf(create).getNextStartedActivityForResult();
		Activity memo = Robolectric.buildActivity(SiteCreateDescriptActivity.class, toMemo.intent).setup().get();
		((EditText) memo.findViewById(R.id.site_create_description_et_description_msg)).setText("以书会友");
		memo.findViewById(R.id.site_create_description_complited).performClick();
		// The description screen's result code is checked and forwarded unchanged.
		assertEquals(4, shadowOf(memo).getResultCode());
		shadowOf(create).receiveResult(toMemo.intent, 4, shadowOf(memo).getResultIntent());
		// The create screen then marks the description as filled in.
		assertEquals("已填写", ((TextView) create.findViewById(R.id.site_create_tv_set_sitedescript)).getText().toString());

		// the logo: from the gallery, then the system crop
		create.findViewById(R.id.site_create_head_img).performClick();
		((GetPhotoView) ShadowDialog.getLatestDialog()).getPhotoByStorage.performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(create).getNextStartedActivityForResult();
		// The gallery result with a content uri makes the create screen ask for the system crop
		// next.
		shadowOf(create).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		ShadowActivity.IntentForResult crop = shadowOf(create).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The cropped logo comes back as a 110 by 110 bitmap in the "data" extra.
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(110, 110, Bitmap.Config.ARGB_8888));
		shadowOf(create).receiveResult(crop.intent, Activity.RESULT_OK, cropped);

		create.findViewById(R.id.site_create_btn).performClick();
		idle();
		// The first send fails because the name is taken.
		assertEquals("该组织名称已存在", ShadowToast.getTextOfLatestToast());
		// After a failure the button sends again
		create.findViewById(R.id.site_create_site_name).performClick();
		editDialog("墨香书社");
		// The second press sends again with the new name.
		create.findViewById(R.id.site_create_btn).performClick();
		idle();
		String code = server.store().siteCodeByName("墨香书社");
		assertNotNull("the site is created", code);
		// The completion dialog's reminder text ends with the new site's code.
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.site_create_site_completed_kindly_reminder_tv))
				.getText().toString().endsWith(code));

		MciSiteInfoSearch made = null;
		// Searches the server by the new code; the loop keeps the last result returned.
		for (Object o : (List<?>) runTask(TASK_ID_LIST.METHOD_POST_SITE_SEARCH_TASK, "", "", "", "", code, true, 20, 1)) {
			made = (MciSiteInfoSearch) o;
		}
		assertEquals("以书会友", made.getFMemo());
		assertTrue("the logo is uploaded", made.getFHeadURL().length() > 0);
		assertTrue(made.getFRegionName().contains("东城区"));
	}

	@Test
	public void emptyDescriptionComesBackEmpty_andIsCutAt200() {
		// Opens the description screen directly, with an empty memo passed in.
		Intent intent = new Intent(app, SiteCreateDescriptActivity.class).putExtra("siteMemo", "");
		Activity memo = Robolectric.buildActivity(SiteCreateDescriptActivity.class, intent).setup().get();
		EditText text = (EditText) memo.findViewById(R.id.site_create_description_et_description_msg);
		StringBuilder longText = new StringBuilder();
		// 210 characters, which is more than the field accepts.
		for (int i = 0; i < 210; i++) {
			longText.append('字');
		}
		text.setText(longText);
		// The field keeps only the first 200.
		assertEquals(200, text.getText().length());
		// Clearing and going back returns code 4 with an empty "siteMemo", not a missing one.
		memo.findViewById(R.id.site_create_description_clear).performClick();
		memo.findViewById(R.id.site_create_description_back).performClick();
		assertEquals(4, shadowOf(memo).getResultCode());
		assertEquals("", shadowOf(memo).getResultIntent().getStringExtra("siteMemo"));
	}

	/** Turns a wheel to the entry showing the given text. */
	private static void pick(WheelView wheel, String text) {
		// Starts at index 1, so the wheel's first entry is never picked by this helper.
		for (int i = 1; i < wheel.getAdapter().getItemsCount(); i++) {
			if (text.equals(wheel.getAdapter().getItem(i))) {
				wheel.setCurrentItem(i);
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	@Test
	public void pinMySitesToTop() {
		String first = registerLogInCreateSite("13900000017", "书法协会");
		String second = createSite("围棋社", "", RID, "", "13900000017");
		MainFragmentSite site = openSiteTab();
		answerDialog(false);
		// The sort button opens the order screen.
		site.getView().findViewById(R.id.site_main_sort).performClick();
		Intent toOrder = shadowOf(main.get()).getNextStartedActivity();
		Activity order = Robolectric.buildActivity(SiteOrderActivity.class, toOrder).setup().get();
		ListView list = (ListView) order.findViewById(R.id.site_order_listview);
		// Pins the last row, so the move is visible as that site reaching index 0.
		int last = list.getAdapter().getCount() - 1;
		String pinned = ((SiteListItem) list.getAdapter().getItem(last)).getFSCode();
		list.getAdapter().getView(last, null, list).findViewById(R.id.site_order_list_item_top_tv).performClick();
		assertEquals(pinned, ((SiteListItem) list.getAdapter().getItem(0)).getFSCode());
		order.findViewById(R.id.site_order_complited).performClick();
		assertTrue(order.isFinishing());

		// Cycling the main screen makes the tab reload the stored order.
		main.pause().stop().restart().start().resume();
		idle();
		assertEquals("the pinned site leads my sites", pinned, rows(site, 0).get(0));
		assertTrue(rows(site, 0).contains(first) && rows(site, 0).contains(second));
	}

	@Test
	public void exitSiteCleanupDropsTheDirectoryOfATopLevelSite() {
		// The exit cleanup's condition, with its parentheses, finds no child link for a top-level site
		String code = registerLogInCreateSite("13900000018", "书法协会");
		// The download puts the site's directory on the device so the cleanup has something to
		// drop.
		openSiteTab();
		acceptDownload();
		assertFalse(new DBService().getSiteDirList(code).isEmpty());
		// Calls the database cleanup directly, with the site code and the flag set to true.
		new DBService().delSiteAllInfoBySiteCodeForExitSite(code, true);
		assertTrue(new DBService().getSiteDirList(code).isEmpty());
		assertTrue(storedMemberNames(code).isEmpty());
	}
}
