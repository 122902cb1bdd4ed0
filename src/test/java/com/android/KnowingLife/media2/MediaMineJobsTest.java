/*
 * Exercises the user's own media screens under Robolectric: the three-page my-items screen,
 * keyword search, subscribing to a recommended site, subscribing from a location fix, and playing
 * the video of a site intro. Each test sets up users, sites and articles through the base class's
 * app tasks and publish overview, then builds the screen under test either directly or from an
 * intent that an earlier screen started. rows and row unwrap the header adapters that
 * pull-to-refresh lists add, so positions count only data rows. field reaches private fields by
 * reflection, so a test can feed addresses to the location helper's geocoder.
 */
package com.android.KnowingLife.media2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.KnowingLife.component.ContactGroup.SiteMemoDetailActivity;
import com.android.KnowingLife.component.Media.MediaArticlePublicStepOneActivity;
import com.android.KnowingLife.component.Media.MediaMyNoticeActivity;
import com.android.KnowingLife.component.Media.MediaNoticeDetailActivity;
import com.android.KnowingLife.component.Media.MediaNoticeSubscribeActivity;
import com.android.KnowingLife.component.Media.MediaSearchActivity;
import com.android.KnowingLife.component.Media.PlayVideoActivity;
import com.android.KnowingLife.data.bean.webbean.MciMediaSite;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshListView;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.LocationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** My items, search, subscribing and video. */
@RunWith(RobolectricTestRunner.class)
public class MediaMineJobsTest extends MediaJobsBase {

	/** The rows a list shows, without the headers and footers a pull-to-refresh list adds. */
	private static ListAdapter rows(ListView lv) {
		// Pull-to-refresh lists wrap their adapter in a HeaderViewListAdapter whose positions
		// include the headers; unwrapping it makes position 0 the first data row.
		ListAdapter adapter = lv.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/**
	 * Inflates a fresh row from the unwrapped adapter with a null convertView, so it shows the
	 * adapter's current data.
	 */
	private static View row(ListView lv, int position) {
		return rows(lv).getView(position, null, lv);
	}

	/** A private field of the location stand-in, whose geocoder plays the map service's address data. */
	private static Object field(Object owner, Class<?> type, String name) {
		try {
			// A null type means the owner's runtime class is used, and a null owner with a given
			// type reads a static field, as the nested call in the location test does.
			Field f = (type != null ? type : owner.getClass()).getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (Exception e) {
			// Any reflection failure, a missing field included, fails the test under the field's
			// name.
			throw new AssertionError(name, e);
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void memberSeesCollectionsOwnArticlesAndComments() {
		// The first user creates the site, so that user's article is published at once; the second
		// user joins and sends an article that waits for audit.
		registerAndLogin("13900000001");
		String site = createSite("春晖小学", "");
		openMediaTab();
		sendFromOverview(article("春游通知", "下周春游"), site, "春晖小学");
		String nid = myArticleId("春游通知");
		registerAndLogin("13900000002");
		joinSite(site, "李老师");
		openMediaTab();
		sendFromOverview(article("我的投稿", "请审核"), site, "春晖小学");
		// The member opens the creator's article, bookmarks it and comments on it, which gives
		// each of the three pages exactly one row.
		MediaNoticeDetailActivity detail = openDetail(nid);
		detail.findViewById(R.id.media_notice_tool_bar_mark).performClick();
		idle();
		assertEquals("添加收藏成功", ShadowToast.getTextOfLatestToast());
		comment(detail, "一起去");

		Activity mine = Robolectric.buildActivity(MediaMyNoticeActivity.class).setup().get();
		idle();
		ViewPager pager = (ViewPager) mine.findViewById(R.id.media_notice_my_notice_viewPager);
		String[] expected = { "春游通知", "我的投稿", "一起去" };
		int[] ids = { R.id.my_collect_item_title, R.id.my_article_item_title, R.id.media_my_comment_article_remark_content };
		View[] rows = new View[3];
		// Each page is made current and idled before its fragment is read, so its list has loaded;
		// pages 0 to 2 are collections, own articles and comments, and they line up with expected
		// and ids.
		for (int page = 0; page < 3; page++) {
			pager.setCurrentItem(page, false);
			idle();
			ListView list = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView()
					.findViewById(R.id.my_notice_article_list);
			rows[page] = row(list, 0);
			assertEquals(expected[page], text(rows[page], ids[page]));
		}
		// The own article is still under audit, so its row only shows the 审核中... toast and starts
		// nothing; the collection row's intent is then the next started activity.
		rows[1].performClick();
		assertEquals("an article awaiting audit does not open", "审核中...", ShadowToast.getTextOfLatestToast());
		rows[0].performClick();
		assertEquals(nid, shadowOf(mine).getNextStartedActivity().getStringExtra("noticeID"));

		mine.findViewById(R.id.media_notice_my_notice_public).performClick();
		Intent publish = shadowOf(mine).getNextStartedActivity();
		assertEquals(MediaArticlePublicStepOneActivity.class.getName(), publish.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<MciMediaSite> sites = (List<MciMediaSite>) publish.getSerializableExtra("mediaSiteList");
		// The member's only site, 春晖小学, is the first entry of mediaSiteList.
		assertEquals("春晖小学", sites.get(0).getFName());
	}

	@Test
	public void searchFindsArticlesByKeyword() {
		registerAndLogin("13900000001");
		String site = createSite("春晖小学", "");
		openMediaTab();
		sendFromOverview(article("春游通知", "下周春游"), site, "春晖小学");
		sendFromOverview(article("秋游通知", "下月秋游"), site, "春晖小学");
		String nid = myArticleId("春游通知");
		// One comment on 春游通知 gives the remark count of 1 that the result row must show.
		comment(openDetail(nid), "好");

		MediaSearchActivity search = Robolectric.buildActivity(MediaSearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.media_search_find_et)).setText("春游");
		// Clicking media_search_cancle runs the search for the typed keyword.
		search.findViewById(R.id.media_search_cancle).performClick();
		idle();
		ListView list = ((PullToRefreshListView) search.findViewById(R.id.media_search_listview)).getRefreshableView();
		// Only 春游通知 contains 春游, so 秋游通知 is left out and the list holds one row.
		assertEquals(1, rows(list).getCount());
		View found = row(list, 0);
		assertEquals("春游通知", text(found, R.id.media_list_item_new_title));
		// The comment count stays, the time goes after the site name
		assertEquals("1", text(found, R.id.media_list_item_remark_count));
		assertTrue(text(found, R.id.special).startsWith("春晖小学"));
		found.performClick();
		assertEquals(nid, shadowOf(search).getNextStartedActivity().getStringExtra("noticeID"));

		// A pull-down stamps the time under the key the list's label reads
		search.onPullDownToRefresh(null);
		idle();
		// Only a non-empty value is asserted, because the stored value is a time that changes on
		// every run.
		assertNotEquals("", SharedPreferencesUtil.getStringValueByKey("media_notice_search_updateTime", ""));
	}

	@Test
	public void userSubscribesToARecommendedSite() {
		registerAndLogin("13900000001");
		String site = createSite("北京书社", "110100");
		registerAndLogin("13900000002");
		AppMainActivity main = openMediaTab();
		main.findViewById(R.id.media_main_subscribe).performClick();
		// The subscribe screen is started for a result, and the test builds it from that same
		// intent.
		ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		Activity subscribe = Robolectric.buildActivity(MediaNoticeSubscribeActivity.class, open.intent).setup().get();
		idle();
		subscribe.findViewById(R.id.media_subscribe_recommendation).performClick();
		idle();
		TextView notBooked = (TextView) subscribe.findViewById(R.id.media_slid_recom_not_book_site_clumn);
		// The header counters read 未订阅(n) and 已订阅(n); tapping the row's booked toggle moves the
		// one site from the first count to the second.
		assertEquals("未订阅(1)", notBooked.getText().toString());
		ListView sites = (ListView) subscribe.findViewById(R.id.media_slid_recom_lv_site);
		View row = row(sites, 0);
		assertEquals("北京书社", text(row, R.id.media_slid_site_list_item_site_name));
		row.findViewById(R.id.media_slid_site_is_booked).performClick();
		idle();
		assertEquals("未订阅(0)", notBooked.getText().toString());
		assertEquals("已订阅(1)", ((TextView) subscribe.findViewById(R.id.media_slid_recom_booked_site_clumn)).getText().toString());

		subscribe.finish();
		// The main screen gets result code 16 for the same request intent, and after one idle
		// round the stored media sites must include the subscribed site.
		shadowOf(main).receiveResult(open.intent, 16, null);
		idle();
		boolean inMedia = false;
		for (MciMediaSite s : new DBService().getMediaSite(null)) {
			// |= keeps inMedia true once any stored site's code matches.
			inMedia |= site.equals(s.getFSCode());
		}
		assertTrue("the media tab now offers the subscribed site", inMedia);
	}

	@Test
	public void locatingFromThePromptListsTheLocalSites() {
		registerAndLogin("13900000001");
		createSite("北京书社", "110100");
		registerAndLogin("13900000002");
		MediaNoticeSubscribeActivity subscribe = Robolectric.buildActivity(MediaNoticeSubscribeActivity.class).setup().get();
		idle();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// The network provider is enabled, but no listener is registered until the prompt is
		// tapped, and the tap must register one.
		assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
		// With no place stored, the prompt still starts locating
		subscribe.findViewById(R.id.media_slid_local_position_alert).performClick();
		assertFalse(shadowOf(lm).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());

		// the location service answers with a fix in 北京市东城区
		Address place = new Address(Locale.CHINA);
		place.setLocality("北京市");
		place.setSubLocality("东城区");
		// Reflection reaches LocationUtil's static aMapLocManager and then its geocoder, whose
		// shadow answers reverse lookups with the 北京市 东城区 address.
		shadowOf((Geocoder) field(field(null, LocationUtil.class, "aMapLocManager"), null, "geocoder"))
				.setFromLocation(Arrays.asList(place));
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.93);
		fix.setLongitude(116.42);
		fix.setTime(System.currentTimeMillis());
		// Simulating the fix notifies the registered listener; after idle, 北京市 is stored under
		// current_city and the local list fills with that area's sites.
		shadowOf(lm).simulateLocation(fix);
		idle();
		assertEquals("北京市", SharedPreferencesUtil.getStringValueByKey("current_city", ""));
		ListView local = (ListView) subscribe.findViewById(R.id.media_slid_local_sub_list_zm);
		View row = row(local, 0);
		assertEquals("北京书社", text(row, R.id.tv_son_region));
		// Subscribing from the local list confirms with a 订阅成功 toast.
		row.findViewById(R.id.media_left_local_add_to_subscribe).performClick();
		idle();
		assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void videoFromASiteIntroPlaysAfterConfirmingOffWifi() throws InterruptedException {
		registerAndLogin("13900000001");
		String site = createSite("春晖小学", "");
		String video = server.root() + "/Video/1.mp4";
		// The store attaches the video URL to the site's intro, which the page's FVideoUrl must
		// then carry.
		server.store().mark(site, false, video, "");
		// noticeID carries the site code here, because the intro screen is opened for a site.
		Intent intro = new Intent(app, SiteMemoDetailActivity.class).putExtra("noticeID", site).putExtra("siteName", "春晖小学");
		Activity memo = Robolectric.buildActivity(SiteMemoDetailActivity.class, intro).setup().get();
		WebView page = (WebView) memo.findViewById(R.id.site_memo_detail_webview);
		pageFinished(page);
		assertEquals("the intro page shows 播放视频", video, pageNotice(memo).get("FVideoUrl").getAsString());
		// The bridge's playVideo starts the player with the URL in its id extra.
		callJs(page, "playVideo", pageNotice(memo).get("FVideoUrl").getAsString());
		Intent play = shadowOf(memo).getNextStartedActivity();
		assertEquals(video, play.getStringExtra("id"));

		PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
		VideoView view = (VideoView) player.findViewById(R.id.vv_play);
		shadowOf(view).setDuration(60000);
		assertEquals(video, shadowOf(view).getVideoURIString());
		// The player must ask for landscape orientation.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
		// not on Wi-Fi: it asks before playing
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		// Until the confirmation's OK button is clicked, the video must not be in the START state.
		assertNotEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
		confirm.findViewById(R.id.btOK).performClick();
		assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());

		// offline, the player closes at once and stops waiting for the video
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no active network, the player must already be finishing right after setup.
		player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
		assertTrue(player.isFinishing());
		// The 700 ms sleep gives any delayed work of the closed player time to show on a thread;
		// after it, no live thread's stack may hold a frame of PlayVideoActivity or of its inner
		// classes.
		Thread.sleep(700);
		for (StackTraceElement[] frames : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : frames) {
				assertFalse("nothing of the closed player runs on", frame.getClassName().startsWith(PlayVideoActivity.class.getName()));
			}
		}
	}
}
