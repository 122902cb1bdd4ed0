/*
 * Drives the app's media tab end to end under Robolectric: each test registers and logs in, builds
 * sites and notices through the base class's helpers against the server, then opens the main
 * screen on its second tab and reads the views. openMediaTab builds the main activity and keeps it
 * in the shared field main, from which tests later take the intents it started. column then finds
 * a column page among the media fragment's child fragments, and rowTitles and row render that
 * page's list rows off-screen. The tests cover the joined site and its column tabs, switching
 * sites from the title popup, paging, refreshing and read marking of a notice list, the headline
 * and ad pager with the top line, and a special topic.
 */
package com.android.KnowingLife.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.KnowingLife.component.Media.ColumnParcelable;
import com.android.KnowingLife.component.Media.MainFragmentMedia2;
import com.android.KnowingLife.component.Media.MediaArticlePublicStepOneActivity;
import com.android.KnowingLife.component.Media.MediaNoticeDetailActivity;
import com.android.KnowingLife.component.Media.MediaNoticeFragment;
import com.android.KnowingLife.component.Media.MediaSpecialActivity;
import com.android.KnowingLife.data.bean.webbean.MciMediaSite;
import com.android.KnowingLife.data.bean.webbean.MciMediaSiteColumn;
import com.android.KnowingLife.data.dbservice.DBConnection;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.threadweb.PostNoticeRemarkThread;
import com.android.KnowingLife.data.threadweb.PostMediaNoticeThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.widget.adapter.MenuAdapter;
import com.android.KnowingLife.ui.widget.entity.ChildViewPager;
import com.android.KnowingLife.ui.widget.entity.CustomScrollView;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.MediaConstant;
import com.android.KnowingLife.util.program.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The media tab, its site switch, a column's notice list with its headline, ads and top line, and a special topic. */
@RunWith(RobolectricTestRunner.class)
public class MediaFeedJobsTest extends MediaJobsBase {

	/**
	 * Set by openMediaTab and read by tests asking which activity the main screen started, so a
	 * test must open the tab before it checks any started intent.
	 */
	private AppMainActivity main;

	/** The main screen's media tab, after its site-list fetch and the delayed column load. */
	private MainFragmentMedia2 openMediaTab() {
		// setup() runs create, start and resume; the idle after it lets the site-list fetch answer
		// before the tab is switched.
		main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
		idle();
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		// Switching to tab 1 creates the media fragment, whose own work runs in the next idle
		// round.
		tabs.setCurrentTab(1);
		idle();
		// Advancing the clock 600 ms lets the delayed column load run before the fragment is
		// returned.
		idleFor(600);
		// The fragment is looked up by the current tab's tag, so this relies on the tab switch
		// above having taken effect.
		return (MainFragmentMedia2) main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
	}

	private static String title(MainFragmentMedia2 media) {
		return ((TextView) media.getView().findViewById(R.id.media_main_fragment_title_name)).getText().toString();
	}

	/** The column page of the given column id, once its notices arrived. */
	private MediaNoticeFragment column(MainFragmentMedia2 media, String fscid) {
		// Six idle rounds let the column pages be created and their notice fetches answer before
		// the child fragments are searched.
		for (int i = 0; i < 6; i++) {
			idle();
		}
		for (Fragment f : media.getChildFragmentManager().getFragments()) {
			// Each column page carries its column as the "Column" parcelable argument, and pages
			// are matched by its FSCID, so tests pass MediaConstant.columnIdAll for the 全部 page.
			if (f instanceof MediaNoticeFragment && fscid.equals(((ColumnParcelable) f.getArguments().getParcelable("Column")).getFSCID())) {
				return (MediaNoticeFragment) f;
			}
		}
		// Throwing instead of returning null names the missing column id in the failure.
		throw new AssertionError("no column page " + fscid);
	}

	private static List<String> rowTitles(MediaNoticeFragment page) {
		ListView list = (ListView) page.getView().findViewById(R.id.notice_list_item);
		List<String> titles = new ArrayList<String>();
		// Counts every adapter item, so the size asserted by callers is the number of loaded
		// notices, for example 20 after the first page and 21 after load more.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is inflated afresh with a null convertView, so the title comes from the
			// adapter's current data rather than from what the ListView laid out.
			View row = list.getAdapter().getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.media_list_item_new_title)).getText().toString());
		}
		return titles;
	}

	/**
	 * Returns a new view on each call, so a colour read before a click and one read after it come
	 * from two inflations that reflect the data at each moment.
	 */
	private static View row(MediaNoticeFragment page, int i) {
		ListView list = (ListView) page.getView().findViewById(R.id.notice_list_item);
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void mediaTabShowsTheJoinedSiteWithItsColumnsAsTabs() {
		registerAndLogin("13900000001", "pass1234");
		String code = createSite("晨光读书会");

		MainFragmentMedia2 media = openMediaTab();
		assertEquals("晨光读书会", title(media));
		List<String> tabs = texts(media.getView().findViewById(R.id.tab_indicator));
		assertEquals("全部 first, then the site's columns", "[全部, 通知公告, 组织动态]", tabs.toString());
		// The tab stores its selected site's code in shared preferences; with one site created, it
		// must be that site's code.
		assertEquals(code, SharedPreferencesUtil.getStringValueByKey(MediaConstant.selectedMediaSite, ""));

		// "publish" works before the title popup was ever opened
		media.getView().findViewById(R.id.media_main_menu).performClick();
		// The menu is the latest popup window the application has shown.
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		ListView items = (ListView) menu.getContentView().findViewById(R.id.lv_menu);
		// Items are matched by their MenuItems tag id rather than by position; the item with id 10
		// is the one the assertions below expect to start step one.
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			View item = items.getAdapter().getView(i, null, items);
			if (((MenuAdapter.MenuItems) item.getTag()).mID == 10) {
				items.performItemClick(item, i, i);
			}
		}
		Intent publish = shadowOf(main).getNextStartedActivity();
		assertNotNull("publishing opens step one", publish);
		assertEquals(MediaArticlePublicStepOneActivity.class.getName(), publish.getComponent().getClassName());
		// The mediaSiteList extra is a serialized list whose first entry must be the one site
		// created above.
		ArrayList<?> sites = (ArrayList<?>) publish.getSerializableExtra("mediaSiteList");
		assertEquals(code, ((MciMediaSite) sites.get(0)).getFSCode());
	}

	@Test
	public void titlePopupSwitchesToAnotherJoinedSite() {
		registerAndLogin("13900000002", "pass1234");
		createSite("甲读书会");
		String second = createSite("乙读书会");
		MainFragmentMedia2 media = openMediaTab();
		assertEquals("甲读书会", title(media));

		// Tapping the title opens the popup, and tapping its site entry then fills the site list
		// that the count below checks.
		media.getView().findViewById(R.id.media_main_fragment_title_name).performClick();
		View popup = shadowOf(app).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.media_notic_popupwindow_site).performClick();
		ListView sites = (ListView) popup.findViewById(R.id.media_site_popup_window_site_list);
		assertEquals("both joined sites are listed", 2, sites.getAdapter().getCount());
		// Rows are matched by their shown name, and performItemClick runs the list's item-click
		// listener just as a tap would.
		for (int i = 0; i < sites.getAdapter().getCount(); i++) {
			View row = sites.getAdapter().getView(i, null, sites);
			if ("乙读书会".equals(((TextView) row.findViewById(R.id.media_site_popupwindow_item_site_name)).getText().toString())) {
				sites.performItemClick(row, i, i);
			}
		}
		// One idle round lets the switch reload the title and the column tabs before they are
		// read.
		idle();
		assertEquals("乙读书会", title(media));
		assertEquals(second, SharedPreferencesUtil.getStringValueByKey(MediaConstant.selectedMediaSite, ""));
		// Only containment of the code is asserted for lastMediaSite, so the test does not fix the
		// exact format of the stored value.
		assertTrue("the choice is kept for the next start",
				SharedPreferencesUtil.getStringValueByKey("lastMediaSite", "").contains(second));
		assertEquals("[全部, 通知公告, 组织动态]", texts(media.getView().findViewById(R.id.tab_indicator)).toString());
	}

	@Test
	public void columnListShowsNewestByPublishTimeLoadsMoreRefreshesAndMarksRead() {
		registerAndLogin("13900000003", "pass1234");
		String code = createSite("丙读书会");
		String column = columns(code).get(0).getFSCID();
		// Published first, so 旧闻 has the earliest publish time of the column.
		String old = publish(code, column, "旧闻", text("最早的一篇"));
		// Twenty newer notices fill the first page of 20 exactly, which pushes 旧闻 onto the second
		// page.
		publishAll(code, column, "新闻", 20);
		// a newer comment on the oldest notice: the site sorts by publish time, so it stays last
		Answer remark = new Answer();
		// The comment goes through the app's own remark thread on the pool, and await then idles
		// until the server has answered.
		ThreadPool.getThreadPoolService().execute(new PostNoticeRemarkThread(remark, old, "", 0, "顶", false));
		await(remark);

		MediaNoticeFragment all = column(openMediaTab(), MediaConstant.columnIdAll);
		List<String> titles = rowTitles(all);
		assertEquals("a first page of 20", 20, titles.size());
		assertFalse(titles.contains("旧闻"));

		CustomScrollView scroll = (CustomScrollView) all.getView().findViewById(R.id.custom_scroll_view);
		// Clicking the scroll view's load-more view fetches the next page; after one idle round
		// the list holds the 20 first-page rows plus 旧闻 at index 20.
		scroll.getLoadMoreView().performClick();
		idle();
		titles = rowTitles(all);
		assertEquals(21, titles.size());
		assertEquals("load more appends the older notice", "旧闻", titles.get(20));

		// Published after the list loaded, so 快讯 can only show up after a refresh.
		publish(code, column, "快讯", text("刚刚发生"));
		long t = android.os.SystemClock.uptimeMillis();
		// A down, a move 2000 px lower and an up at the same x form a pull-down on the custom
		// scroll view; the four idle rounds after it let the refresh fetch answer and the list
		// rebuild.
		scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 2000, 0));
		for (int i = 0; i < 4; i++) {
			idle();
		}
		assertEquals("pull-down brings the newest first", "快讯", rowTitles(all).get(0));

		// The unread title colour is taken before the click, because the click stores a read flag
		// under the notice id plus the user's FUID, as the assertion below reads it.
		int unread = ((TextView) row(all, 0).findViewById(R.id.media_list_item_new_title)).getCurrentTextColor();
		row(all, 0).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaNoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
		String nid = detail.getStringExtra("noticeID");
		assertTrue(SharedPreferencesUtil.getBooleanValueByKey(nid + UserUtil.getFUID(), false));
		int read = ((TextView) row(all, 0).findViewById(R.id.media_list_item_new_title)).getCurrentTextColor();
		assertTrue("a read notice is shown in the read colour", read != unread);
	}

	@Test
	public void headlineAndAdsShowInThePagerAndTheTopLineHeadsTheList() {
		registerAndLogin("13900000005", "pass1234");
		String code = createSite("戊读书会");
		MciMediaSiteColumn notices = columns(code).get(0);
		String column = notices.getFSCID();
		// Published in this order, so by publish time 要闻 is the oldest notice and 新闻 the newest.
		String top = publish(code, column, "要闻", text("最早的一篇"));
		String headline = publish(code, column, "头条文章", text("头条"));
		String ad = publish(code, column, "广告文章", text("广告"));
		publish(code, column, "新闻", text("最新的一篇"));
		// The store marks one notice each as top line, headline and ad; the expected list then
		// puts the top line first and the others newest first, giving 新闻, 广告文章, 头条文章.
		server.store().place(top, "topline");
		server.store().place(headline, "headline");
		server.store().place(ad, "ad");

		MediaNoticeFragment all = column(openMediaTab(), MediaConstant.columnIdAll);
		assertEquals("the top line comes first, then newest first", "[要闻, 新闻, 广告文章, 头条文章]",
				rowTitles(all).toString());
		View page = all.getView();
		assertEquals(View.VISIBLE, page.findViewById(R.id.rl_view_pager_ad).getVisibility());
		ChildViewPager pager = (ChildViewPager) page.findViewById(R.id.viewPager_ad_notice);
		// Two pages means the headline plus the one ad, and the title under the pager follows the
		// current page, so it changes when the page changes.
		assertEquals("the headline, then the ads", 2, pager.getAdapter().getCount());
		assertEquals("头条文章", ((TextView) page.findViewById(R.id.tv_top_title)).getText().toString());
		pager.setCurrentItem(1);
		assertEquals("广告文章", ((TextView) page.findViewById(R.id.tv_top_title)).getText().toString());
		for (String nid : new String[] { headline, ad }) {
			// The app keeps the headline and the ads in the local tbMediaNoticeAd table, and for
			// each of them FColType must equal the column's FType.
			Cursor stored = new DBConnection().getCursor("select FColType from tbMediaNoticeAd where FNID = ?", new String[] { nid });
			assertTrue("stored: " + nid, stored.moveToFirst());
			assertEquals("the stored headline and ad keep their column's type", notices.getFType(), stored.getInt(0));
			stored.close();
		}

		// Back on the headline's page, a down and an up at the same point make a tap, which must
		// open the headline's detail screen.
		pager.setCurrentItem(0);
		long t = android.os.SystemClock.uptimeMillis();
		pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaNoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("a tap opens the headline", headline, detail.getStringExtra("noticeID"));
	}

	@Test
	public void specialTopicOpensWithItsMemoAndNotices() {
		registerAndLogin("13900000004", "pass1234");
		String code = createSite("丁读书会");
		String column = columns(code).get(0).getFSCID();
		String first = publish(code, column, "专题文章一", text("一"));
		String second = publish(code, column, "专题文章二", text("二"));
		// The store adds a special topic named 读书月 with the memo 四月共读 over the two notices and
		// returns its id, which the list row must pass on as ssid.
		String ssid = server.store().addSpecial(code, column, "读书月", "四月共读", "", first, second);

		MediaNoticeFragment all = column(openMediaTab(), MediaConstant.columnIdAll);
		assertEquals("the special heads the 全部 list", "读书月", rowTitles(all).get(0));
		assertEquals(View.VISIBLE, row(all, 0).findViewById(R.id.special).getVisibility());
		row(all, 0).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaSpecialActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(ssid, intent.getStringExtra("ssid"));
		// getIntExtra falls back to 0, so this check also fails when the FOrderType extra is
		// missing.
		assertEquals("the site's sort order goes along", 1, intent.getIntExtra("FOrderType", 0));

		// The special screen is built from the exact intent the list started, so it sees the same
		// ssid and order type; two idle rounds let its fetch answer.
		MediaSpecialActivity special = Robolectric.buildActivity(MediaSpecialActivity.class, intent).setup().get();
		idle();
		idle();
		// The memo is shown behind the 导语： label.
		assertTrue(texts(special.findViewById(R.id.media_notice_content)).contains("导语：四月共读"));
		ListView list = (ListView) special.findViewById(R.id.media_special_list);
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 opens 专题文章二, the later of the two published notices.
		list.getAdapter().getView(0, null, list).performClick();
		Intent detail = shadowOf(special).getNextStartedActivity();
		assertEquals(MediaNoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(second, detail.getStringExtra("noticeID"));
	}
}
