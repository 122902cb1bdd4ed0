/*
 * Tests the article detail screen and the screens it opens, against users registered on the test
 * server, with each WebView page event fired by hand. Every test starts with creatorWithSite, and
 * most then log in as another user before reading. openDetail builds the detail activity, checks
 * that it asked for the notice template, and reports the page as finished so the activity fetches
 * the article. Script callbacks are invoked through js. Results are read from toasts, the last
 * loaded URL, started intents, and the activity's private notice field, read by reflection.
 * ShadowPageCalls keeps every URL handed to a WebView, so tests can read the script call that
 * filled the page.
 */
package com.android.KnowingLife.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.KnowingLife.component.Media.EnterForActiivityActivity;
import com.android.KnowingLife.component.Media.MediaNoticeCommentsActivity;
import com.android.KnowingLife.component.Media.MediaNoticeDetailActivity;
import com.android.KnowingLife.component.Media.MediaNoticeFeedBackListActivity;
import com.android.KnowingLife.component.Media.NoticeImageActivity;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeInvest;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeText;
import com.android.KnowingLife.data.threadweb.PostNoticeRemarkThread;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.NoticeWebViewActivity;
import com.android.KnowingLife.util.entity.JsonUtil;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** An article's detail screen, its comments, its receipt list and the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class MediaDetailJobsTest extends MediaJobsBase {

	/**
	 * The template every detail screen loads first. openDetail and the reload checks compare
	 * against it, and loaded() reports this URL as finished.
	 */
	private static final String NOTICE_PAGE = "file:///android_asset/notice/notice.html";
	/**
	 * Site code and first column id, set by creatorWithSite and passed to publish and the store
	 * calls.
	 */
	private String site;
	private String column;

	/** A creates a site; its posts are published at once. */
	private void creatorWithSite() {
		// Logs in as the creator, so the site and its posts belong to this mobile, which the
		// detail page later shows as publisher.
		registerAndLogin("13700000001", "passA123");
		site = createSite("星火社");
		// Index 0: any column of the new site will do. An empty column list would throw here.
		column = columns(site).get(0).getFSCID();
	}

	private MediaNoticeDetailActivity openDetail(String nid) {
		Intent intent = new Intent(app, MediaNoticeDetailActivity.class).putExtra("noticeID", nid).putExtra("siteName", "星火社");
		MediaNoticeDetailActivity detail = Robolectric.buildActivity(MediaNoticeDetailActivity.class, intent).setup().get();
		// The template has to be requested before loaded() runs, because the article fetch only
		// follows the finished page.
		assertEquals(NOTICE_PAGE, lastUrl(web(detail)));
		loaded(detail);
		return detail;
	}

	/** The template finished loading: the screen fetches the article. */
	private void loaded(MediaNoticeDetailActivity detail) {
		pageFinished(web(detail), NOTICE_PAGE);
		// Two idle passes, so work queued by the first pass also runs before the caller looks at
		// the page.
		idle();
		idle();
	}

	private static WebView web(MediaNoticeDetailActivity detail) {
		return (WebView) detail.findViewById(R.id.notice_detail_webview);
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static MciMediaNoticeText notice(MediaNoticeDetailActivity detail) {
		// The article the activity holds after its latest fetch. Tests compare it with what was
		// published or reached by a link.
		return field(detail, "notice");
	}

	@Test
	@Config(shadows = ShadowPageCalls.class)
	public void readerCollectsRatesAcknowledgesCommentsAndShares() {
		creatorWithSite();
		String nid = publish(site, column, "春季读书会通知", text("周六下午三点"));
		// Marks the notice as needing a receipt, with empty video and link. The page JSON later
		// carries FIsNeedReceipt true.
		server.store().mark(nid, true, "", "");
		// A second user reads the notice, so the reader is not the publisher.
		registerAndLogin("13700000002", "passB123");

		MediaNoticeDetailActivity detail = openDetail(nid);
		assertEquals("春季读书会通知", notice(detail).getFTitle());
		// urls[0] is the template load and urls[1] the script call that fills it with the article
		// JSON. That is why this test runs with ShadowPageCalls.
		String page = ((ShadowPageCalls) Shadow.extract(web(detail))).urls.get(1);
		assertTrue(page, page.startsWith("javascript:initNotice({"));
		assertTrue("the page shows who published it", page.contains("\"FPubName\":\"13700000001\""));
		assertTrue("the page shows 回执", page.contains("\"FIsNeedReceipt\":true"));

		detail.findViewById(R.id.media_notice_tool_bar_mark).performClick();
		idle();
		assertEquals("添加收藏成功", ShadowToast.getTextOfLatestToast());

		// Rates the article, then acknowledges it with the notice id taken from the page's own
		// JSON. The screen answers by calling the page's Readed().
		js(web(detail), "submitUpOrDown", 1);
		js(web(detail), "submitreadback", pageNotice(detail).get("FNID").getAsString());
		idle();
		assertEquals("the page marks the receipt", "javascript:Readed()", lastUrl(web(detail)));

		detail.findViewById(R.id.media_notice_tool_bar_comment).performClick();
		((EditText) detail.findViewById(R.id.notice_detail_et_comment)).setText("一定到场");
		detail.findViewById(R.id.notice_detail_add_comment_submit).performClick();
		idle();
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// Commenting reloads the WebView instead of loading the template again. Robolectric's
		// shadow counts the reload.
		assertEquals("the page reloads after commenting", 1, shadowOf(web(detail)).getReloadInvocations());
		loaded(detail); // Every load of the template fetches the article again
		// The new fetch shows one comment, and the earlier collect click shows up in the fetched
		// article.
		assertEquals(1, notice(detail).getFRemarkCount());
		assertTrue("the collection was stored", notice(detail).isFIsCollect());

		detail.findViewById(R.id.notice_detail_share_weixin).performClick();
		idle();
		assertEquals("the article may be shared", "分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void voteSurveyAndEventSignUpRefreshThePage() throws InterruptedException {
		creatorWithSite();
		String voteId = server.store().addVote(site, column, "共读书目投票", "选一本书", 1, "红楼梦", "围城");
		String eventId = server.store().addEvent(site, column, "读书沙龙", "报名参加", 0, "座位", -1);
		String surveyId = server.store().addSurvey(site, column, "阅读习惯调查", "每月读几本书？", "一本", "三本以上");
		registerAndLogin("13700000003", "passC123");

		MediaNoticeDetailActivity detail = openDetail(voteId);
		// Index 1 of LItems is the second choice given above, 围城.
		JsonObject choice = pageNotice(detail).getAsJsonArray("LItems").get(1).getAsJsonObject();
		assertEquals("the page lists the vote's choices", "围城", choice.get("FTitle").getAsString());
		String itemId = choice.get("FItemID").getAsString();
		// Choice ids go in as a JSON array string. The same call repeated below has to be refused
		// by the server.
		js(web(detail), "submitvote", "[\"" + itemId + "\"]", 0);
		idle();
		assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
		// row reads the column list entry with this title, whose participant count has risen to 1.
		assertEquals("the vote is counted", 1, row(site, column, "共读书目投票").getFPartCount());
		assertEquals("a vote reloads the page", NOTICE_PAGE, lastUrl(web(detail)));
		js(web(detail), "submitvote", "[\"" + itemId + "\"]", 0);
		idle();
		assertEquals("the server took the first vote only", "投票失败", ShadowToast.getTextOfLatestToast());

		detail = openDetail(surveyId);
		assertTrue(notice(detail) instanceof MciMediaNoticeInvest);
		assertTrue("the page gets the survey's choices", JsonUtil.toJson(notice(detail)).contains("三本以上"));
		// The toast is checked without idle(), so an empty answer list is refused on the spot.
		js(web(detail), "submitinverst", "[]", 1);
		assertEquals("未能提交，您还有尚未填写的选项", ShadowToast.getTextOfLatestToast());
		js(web(detail), "submitinverst", "[\"1\"]", 0);
		idle();
		assertEquals("调查提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("an answer reloads the page", NOTICE_PAGE, lastUrl(web(detail)));
		js(web(detail), "submitinverst", "[\"1\"]", 0);
		idle();
		assertEquals("one answer a reader", "调查提交失败", ShadowToast.getTextOfLatestToast());

		detail = openDetail(eventId);
		js(web(detail), "submitactive");
		// Sign-up is started for a result with request code 5. The result is fed back by hand, and
		// the screen then reloads the template.
		ShadowActivity.IntentForResult signUp = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(EnterForActiivityActivity.class.getName(), signUp.intent.getComponent().getClassName());
		assertEquals(5, signUp.requestCode);
		shadowOf(detail).receiveResult(signUp.intent, Activity.RESULT_OK, new Intent());
		assertEquals("signing up reloads the article page", NOTICE_PAGE, lastUrl(web(detail)));
		// 取消报名 calls in on the page's own thread: the warning still shows
		jsOnPageThread(web(detail), "cancelActive");
		idle();
		// The warning text is read from the content view of the latest dialog, which has to be
		// showing.
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue("the cancel warning shows", warning != null && warning.isShowing());
		assertEquals("活动报名撤消后需要联系管理员才能再次报名", ((TextView) warning.findViewById(R.id.content)).getText().toString());

		// a notice reached through the page's link stays shown when signing up reloads the page
		detail = openDetail(surveyId);
		// With an empty URL, spreadredirect switches this screen to the event notice and opens no
		// web page. loaded() then fetches the event.
		js(web(detail), "spreadredirect", eventId, "");
		idle();
		loaded(detail);
		assertEquals(eventId, notice(detail).getFNID());
		js(web(detail), "submitactive");
		signUp = shadowOf(detail).getNextStartedActivityForResult();
		shadowOf(detail).receiveResult(signUp.intent, Activity.RESULT_OK, new Intent());
		// After the sign-up result the template loads again, and the screen has to fetch the
		// linked event, not the survey it was opened with.
		loaded(detail);
		assertEquals("the reloaded page shows the linked notice", eventId, notice(detail).getFNID());
	}

	@Test
	public void missingNoticeShowsTheErrorAndOnlyBackLeaves() {
		creatorWithSite();
		// A failed fetch shows the error through a well-formed script call
		MediaNoticeDetailActivity missing = openDetail("99999999");
		String url = lastUrl(web(missing));
		assertTrue(url, url.startsWith("javascript:initNotice(\"\\u"));
		// Only BACK leaves the screen
		missing.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(missing.isFinishing());
		missing.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(missing.isFinishing());
	}

	/** Keeps every URL a WebView is handed, script calls included (Robolectric's own shadow keeps the last). */
	@Implements(WebView.class)
	public static class ShadowPageCalls extends ShadowWebView {
		/**
		 * Kept per WebView shadow and never cleared, so each index counts from that WebView's
		 * first load.
		 */
		final List<String> urls = new ArrayList<String>();

		@Implementation
		@Override
		protected void loadUrl(String url) {
			urls.add(url);
			// Passing the call on keeps Robolectric's record of the last loaded URL, which the
			// other checks read.
			super.loadUrl(url);
		}
	}

	@Test
	@Config(shadows = ShadowPageCalls.class)
	public void commentsListLoadMoreReplyAndLink() {
		creatorWithSite();
		String nid = publish(site, column, "征文启事", text("欢迎投稿"));
		int reader = registerAndLogin("13700000004", "passD123").getFUID();
		Answer first = new Answer();
		// Posted as the reader by calling run() on the test thread, so each post finishes before
		// the next line.
		new PostNoticeRemarkThread(first, nid, "", 0, "第一条", false).run();
		// This gap keeps the first comment older than the twenty below, which the load-more check
		// relies on.
		idle(); // the other comments come a second later
		for (int i = 0; i < 20; i++) {
			new PostNoticeRemarkThread(new Answer(), nid, "", 0, "评论" + i, false).run();
		}
		// The comments screen is then read by the creator, not the commenter.
		login("13700000001", "passA123");

		MediaNoticeDetailActivity detail = openDetail(nid);
		detail.findViewById(R.id.media_notice_tool_bar_go_comment).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(MediaNoticeCommentsActivity.class.getName(), intent.getComponent().getClassName());
		// 21 is the first comment plus the twenty from the loop.
		assertEquals(21, intent.getIntExtra("FRemarkCount", 0));
		MediaNoticeCommentsActivity comments = Robolectric.buildActivity(MediaNoticeCommentsActivity.class, intent).setup().get();
		WebView wv = (WebView) comments.findViewById(R.id.wv_comment);
		pageFinished(wv, "file:///android_asset/notice/comment.html");
		idle();
		// 21 comments fill more than one page, so the page is told loading(true).
		assertEquals("more than a page: the page offers more", "javascript:loading(true)", lastUrl(wv));
		String list = ((ShadowPageCalls) Shadow.extract(wv)).urls.get(1);
		assertTrue(list, list.startsWith("javascript:initComment_new([{"));
		for (String shown : new String[] { "\"FContent\":\"评论19\"", "\"FUserName\":\"13700000004\"", "\"FUID\":" + reader,
				"\"FNID\":\"" + nid + "\"", "\"FNRID\":\"" }) {
			assertTrue("the page gets each comment's text, author and ids: " + shown, list.contains(shown));
		}
		// lastGetTime is compared as a string, which orders times correctly only if its format
		// sorts lexically. After loading more it has to be earlier.
		String firstPageEnd = field(comments, "lastGetTime");

		js(wv, "loadedmore");
		idle();
		String secondPageEnd = field(comments, "lastGetTime");
		assertTrue("load more reached the older comment", secondPageEnd.compareTo(firstPageEnd) < 0);

		// Reply through the page's comment() and open a linked article
		js(wv, "comment", "", String.valueOf(reader), "读者", "", nid);
		assertEquals(View.VISIBLE, comments.findViewById(R.id.notice_comment_ll_add_comment_rank).getVisibility());
		((EditText) comments.findViewById(R.id.notice_detail_et_comment)).setText("谢谢支持/");
		comments.findViewById(R.id.notice_detail_add_comment_submit).performClick();
		idle();
		// This screen's toast ends in a full stop, unlike the detail screen's 评论成功.
		assertEquals("评论成功.", ShadowToast.getTextOfLatestToast());
		js(wv, "linkNoticeById", nid);
		assertEquals(nid, shadowOf(comments).getNextStartedActivity().getStringExtra("noticeID"));
	}

	@Test
	public void readerSeesWhoAcknowledgedAndLoadMoreKeepsThem() {
		creatorWithSite();
		String nid = publish(site, column, "会费通知", text("请回执"));
		server.store().mark(nid, true, "", "");
		registerAndLogin("13700000005", "passE123");
		// The first reader acknowledges from their own detail screen before the second reader
		// registers.
		js(web(openDetail(nid)), "submitreadback", nid);
		idle();
		registerAndLogin("13700000006", "passF123");

		MediaNoticeDetailActivity detail = openDetail(nid);
		js(web(detail), "submitreadback", nid);
		idle();
		assertTrue("the page shows 回执列表", pageNotice(detail).get("FIsNeedReceipt").getAsBoolean());
		js(web(detail), "readbacklistredirect");
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(MediaNoticeFeedBackListActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<MediaNoticeFeedBackListActivity> screen = Robolectric.buildActivity(MediaNoticeFeedBackListActivity.class, intent).setup();
		MediaNoticeFeedBackListActivity list = screen.get();
		idle();
		GridView grid = (GridView) list.findViewById(R.id.media_notice_feedback_gridview);
		Set<String> readers = new HashSet<String>();
		// Each cell is built by the adapter with no recycled view, and its name label is read. The
		// set has to hold exactly the two readers' mobiles.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			readers.add(((TextView) cell.findViewById(R.id.media_receipt_list_adapter_name)).getText().toString());
		}
		assertEquals(new HashSet<String>(Arrays.asList("13700000005", "13700000006")), readers);

		// Scrolling to the end asks for older receipts and appends them (none here)
		View scroll = list.findViewById(R.id.media_notice_feedback_scrollview);
		// A single ACTION_UP at the origin triggers the request. With only two receipts, the count
		// stays 2.
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
		assertEquals(2, grid.getAdapter().getCount());

		// leaving the screen and coming back does not add the first page again
		screen.pause().resume();
		idle();
		assertEquals(2, grid.getAdapter().getCount());
	}

	/** A notice's link (查看链接) opens the notice web page, which loads it; its video (播放视频) goes to a player, and its row shows the video mark. */
	@Test
	public void noticeLinkOpensWebPage() {
		creatorWithSite();
		String nid = publish(site, column, "校园开放日", text("欢迎参观"));
		// The link points at the test server, so the URL the web screen loads can be compared
		// exactly.
		String url = server.root() + "/promotion.html";
		server.store().mark(nid, false, server.root() + "/Video/open.mp4", url);
		assertTrue("the notice's row shows the video mark", row(site, column, "校园开放日").isFContentHasVideo());
		MediaNoticeDetailActivity detail = openDetail(nid);
		JsonObject shown = pageNotice(detail);
		assertEquals(url, shown.get("FSpreadUrl").getAsString());
		js(web(detail), "spreadredirect", shown.get("FNID").getAsString(), shown.get("FSpreadUrl").getAsString());
		idle();
		// With a non-empty URL, spreadredirect opens the web screen, which has to load that URL.
		// Its back icon finishes it.
		Activity page = Robolectric.buildActivity(NoticeWebViewActivity.class, nextStarted(detail, NoticeWebViewActivity.class)).setup().get();
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv_promation)).getLastLoadedUrl());
		page.findViewById(R.id.iv_notice).performClick();
		assertTrue(page.isFinishing());

		// The video URL comes from the page JSON, and the started player intent carries it as its
		// data.
		js(web(detail), "playVideo", shown.get("FVideoUrl").getAsString());
		idle();
		assertEquals(server.root() + "/Video/open.mp4", shadowOf(detail).getNextStartedActivity().getDataString());
	}

	@Test
	public void imageViewerOpensAtTheTappedImage() {
		creatorWithSite();
		// Two image placeholders in the text and two uploaded images, so lookImg("1") names the
		// second image.
		String nid = publish(site, column, "活动照片", withImages(text("<--img0--><--img1-->"), 2));
		MediaNoticeDetailActivity detail = openDetail(nid);
		js(web(detail), "lookImg", "1");
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(NoticeImageActivity.class.getName(), intent.getComponent().getClassName());
		NoticeImageActivity viewer = Robolectric.buildActivity(NoticeImageActivity.class, intent).setup().get();
		// Index 1 shows as 2/2 because the label counts from one.
		assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_label)).getText().toString());
		assertEquals(2, viewer.getAdapter().getCount());
		// Item 1 is an upload path on the server, not the placeholder text.
		assertTrue(viewer.getAdapter().getItem(1).toString().startsWith(server.root() + "/Images/upload/"));
		viewer.findViewById(R.id.notice_image_back).performClick();
		assertTrue(viewer.isFinishing());
	}
}
