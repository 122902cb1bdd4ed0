/*
 * Robolectric tests that walk the media screens against the test server held by the base class. A
 * member writes an article through step one, step two and the overview, and submits it. The site's
 * creator approves one pending article and refuses another through the detail page's JavaScript
 * bridge. A member signs up for an event, and a form opened earlier is refused. A sale article
 * leads to its in-app sales page, and the site detail screen switches the media tab to another
 * site. Each screen is built from the intent the previous screen started, and idle() runs queued
 * work before toasts or started activities are read.
 */
package com.android.KnowingLife.media2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;

import com.android.KnowingLife.component.ContactGroup.MainFragmentSite;
import com.android.KnowingLife.component.ContactGroup.SiteDetailActivity;
import com.android.KnowingLife.component.Media.ActivityEnterForUserListActivity;
import com.android.KnowingLife.component.Media.EnterForActiivityActivity;
import com.android.KnowingLife.component.Media.MeidaNoticeSoldPageActivity;
import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeActive;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeSale;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeSaleItem;
import org.robolectric.shadows.ShadowActivity;
import java.util.Arrays;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.KnowingLife.component.Media.MediaArticlePublicStepOneActivity;
import com.android.KnowingLife.component.Media.MediaArticlePublicStepTwoActivity;
import com.android.KnowingLife.component.Media.MediaNoticeDetailActivity;
import com.android.KnowingLife.component.Media.MediaNoticePublicOverViewActivity;
import com.android.KnowingLife.component.Media.MediaPendingArticlesActivity;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeText;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.MediaConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing, review, events, the sales page and site detail's way in. */
@RunWith(RobolectricTestRunner.class)
public class MediaPublishJobsTest extends MediaJobsBase {

	/** A creator makes a site; a second user joins it and opens the media tab. Returns the site code. */
	private String siteWithMember() {
		// The first number creates the site, so it is the creator that later tests log back in as.
		// The second number registers last, so it is the logged-in user when this returns.
		registerAndLogin("13900000001");
		String site = createSite("春晖小学", "");
		registerAndLogin("13900000002");
		// The member joins under this display name, which is not the creator's.
		joinSite(site, "李老师");
		return site;
	}

	@Test
	public void memberPublishesAnArticleInThreeSteps() {
		// After the shared setup the current user is the member, not the creator.
		String site = siteWithMember();
		AppMainActivity main = openMediaTab();
		// Opening the tab must leave a non-empty fetch time for this site. The end of the test
		// checks that submitting resets it to the empty string.
		assertNotEquals("the column list stamped its fetch time", "", new DBService().getMidiaNoticeLastUpDateTime(site));

		// Menu entry 1 is expected to lead to step one. The target class is asserted rather than
		// assumed from the index.
		Intent stepOneIntent = mediaMenu(main, 1);
		assertEquals(MediaArticlePublicStepOneActivity.class.getName(), stepOneIntent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so its views and click
		// listeners exist before the button is clicked.
		Activity stepOne = Robolectric.buildActivity(MediaArticlePublicStepOneActivity.class, stepOneIntent).setup().get();
		stepOne.findViewById(R.id.media_article_report_next).performClick();
		Intent stepTwoIntent = shadowOf(stepOne).getNextStartedActivity();
		// Step one hands step two the site's open column as FSCID.
		assertEquals(openColumn(site), stepTwoIntent.getStringExtra("FSCID"));

		Activity stepTwo = Robolectric.buildActivity(MediaArticlePublicStepTwoActivity.class, stepTwoIntent).setup().get();
		((EditText) stepTwo.findViewById(R.id.et_title)).setText("运动会通知");
		((EditText) stepTwo.findViewById(R.id.media_article_content_text)).setText("周五举行运动会\n请准时到场");
		stepTwo.findViewById(R.id.media_notice_public_go_overview).performClick();
		// Lets work queued by the click run, so the overview intent has been started before it is
		// read.
		idle();
		Intent overviewIntent = shadowOf(stepTwo).getNextStartedActivity();
		MciMediaNoticeText notice = (MciMediaNoticeText) overviewIntent.getSerializableExtra("mediaNotice");
		assertEquals(site, notice.getFSCode());
		// Counts the <p> tags as pieces minus one. For example "<p>A</p><p>B</p>" splits into "",
		// "A</p>" and "B</p>", giving 2, so each of the two typed lines became its own paragraph.
		assertEquals(2, notice.getFContent().split("<p>").length - 1);

		MediaNoticePublicOverViewActivity overview = Robolectric
				.buildActivity(MediaNoticePublicOverViewActivity.class, overviewIntent).setup().get();
		WebView web = (WebView) overview.findViewById(R.id.media_notice_public_overview_webview);
		// After pageFinished, the last URL loaded must be a javascript:initNotice( call that
		// carries the title typed in step two.
		pageFinished(web);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:initNotice("));
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("运动会通知"));
		overview.findViewById(R.id.media_notice_public_overview_submit).performClick();
		idle();
		// A successful submit shows this toast and then starts the main activity again.
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		assertEquals(AppMainActivity.class.getName(), shadowOf(overview).getNextStartedActivity().getComponent().getClassName());
		// The site's notice fetch time (a DB column) is cleared so the list fetches again
		assertEquals("", new DBService().getMidiaNoticeLastUpDateTime(site));
		myArticleId("运动会通知");
	}

	@Test
	public void creatorPassesOneArticleAndRefusesAnother() {
		// Both articles are sent as the member, so they wait for the creator's review.
		String site = siteWithMember();
		openMediaTab();
		// sendFromOverview is given the site code and the site name for each article.
		sendFromOverview(article("春游通知", "下周春游"), site, "春晖小学");
		sendFromOverview(article("秋游通知", "下月秋游"), site, "春晖小学");
		// Logs back in as the creator, who opens the review screen from menu entry 2.
		login("13900000001");
		AppMainActivity main = openMediaTab();

		Intent reviewIntent = mediaMenu(main, 2);
		Activity review = Robolectric.buildActivity(MediaPendingArticlesActivity.class, reviewIntent).setup().get();
		// Lets the pending list load before the adapter is read.
		idle();
		ExpandableListView list = ((PullToRefreshExpandableListView) review.findViewById(R.id.pending_list_view))
				.getRefreshableView();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Builds group 0's view with no convertView and reads its count text. Both sent articles
		// must be pending.
		TextView count = (TextView) adapter.getGroupView(0, true, null, list)
				.findViewById(R.id.media_pending_articles_group_item_count);
		assertEquals("2", count.getText().toString());

		// On pass 0 the article is approved, and on pass 1 it is refused. Child 0 is clicked on
		// both passes, and the final check that nothing is left shows that both articles were
		// decided.
		for (int op = 0; op < 2; op++) {
			adapter.getChildView(0, 0, false, null, list).performClick();
			Intent detailIntent = shadowOf(review).getNextStartedActivity();
			// The detail screen is opened with fromWelCome set to 2 when it is reached from
			// review.
			assertEquals(2, detailIntent.getIntExtra("fromWelCome", 0));
			MediaNoticeDetailActivity detail = Robolectric.buildActivity(MediaNoticeDetailActivity.class, detailIntent)
					.setup().get();
			WebView web = (WebView) detail.findViewById(R.id.notice_detail_webview);
			// From review, the detail loads the audit page asset.
			assertEquals("file:///android_asset/notice/auditNotice.html", shadowOf(web).getLastLoadedUrl());
			pageFinished(web);
			// Calls the bridge method by name with the notice id taken from the intent.
			callJs(web, op == 0 ? "SubmitPass" : "SubmitRefuse", detailIntent.getStringExtra("noticeID"));
			assertEquals(op == 0 ? "文章已经发布成功" : "文章已退回未发布", ShadowToast.getTextOfLatestToast());
			// The detail screen finishes itself once the decision's toast is shown.
			assertTrue(detail.isFinishing());
			// Lets the review screen refresh before the next pass or the final check.
			idle();
		}
		// With no pending articles left, the review screen shows a dialog with this text.
		assertEquals("nothing left to review", "当前没有待审文章",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
	}

	/** The name (with stock left) a row of the sign-up form shows. */
	private static String itemName(ListView items, int row) {
		// Builds a fresh row view with no convertView. The name text carries the stock left in
		// brackets, for example 儿童票(余3).
		return ((TextView) items.getAdapter().getView(row, null, items).findViewById(R.id.media_activity_select_item_name))
				.getText().toString();
	}

	/** Fills the sign-up form: the name, then each chosen row with its count. */
	private static void fillSignUp(Activity form, String name, int... counts) {
		((EditText) form.findViewById(R.id.notice_detail_enter_for_name)).setText(name);
		// counts[i] belongs to row i, and a count of 0 leaves that row alone. For example,
		// fillSignUp(form, name, 0, 1) chooses only the second row, with 1.
		ListView items = (ListView) form.findViewById(R.id.notice_detail_enter_for_list);
		// Every chosen row is clicked in this first pass. The counts are typed in a separate pass,
		// after all the selections.
		for (int i = 0; i < counts.length; i++) {
			if (counts[i] > 0) {
				items.getAdapter().getView(i, null, items).performClick();
			}
		}
		for (int i = 0; i < counts.length; i++) {
			if (counts[i] > 0) {
				((EditText) items.getAdapter().getView(i, null, items).findViewById(R.id.media_activity_select_item_number))
						.setText(String.valueOf(counts[i]));
			}
		}
		// Submits once, after the name and all counts are set.
		form.findViewById(R.id.notice_detail_enter_for_submit).performClick();
	}

	@Test
	public void memberSignsUpForAnEventAndSeesTheSignUpList() {
		String site = siteWithMember();
		// The creator logs in and opens the media tab before the event is added for this site's
		// open column.
		login("13900000001");
		openMediaTab();
		// Adds the event straight to the test server's store with two items: 成人票 with stock 2 and
		// 儿童票 with stock 3. It returns the notice id.
		String nid = server.store().addEvent(site, openColumn(site), "亲子活动", "<p>周六亲子活动</p>", 0, "成人票", 2, "儿童票", 3);

		login("13900000002");
		// The member opens the detail page with only the notice id in the intent.
		Intent detailIntent = new Intent(app, MediaNoticeDetailActivity.class).putExtra("noticeID", nid);
		MediaNoticeDetailActivity detail = Robolectric.buildActivity(MediaNoticeDetailActivity.class, detailIntent).setup().get();
		WebView web = (WebView) detail.findViewById(R.id.notice_detail_webview);
		pageFinished(web);
		// submitactive starts the sign-up form for a result, and passes the event under the extra
		// "activity".
		callJs(web, "submitactive");
		ShadowActivity.IntentForResult signUp = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals("成人票", ((MciMediaNoticeActive) signUp.intent.getSerializableExtra("activity")).getLAddItems().get(0).getFTitle());

		Activity form = Robolectric.buildActivity(EnterForActiivityActivity.class, signUp.intent).setup().get();
		ListView items = (ListView) form.findViewById(R.id.notice_detail_enter_for_list);
		assertEquals("儿童票(余3)", itemName(items, 1));
		// Signs up for the whole stock of both items, 2 and 3, so both stocks reach 0.
		fillSignUp(form, "王芳", 2, 3);
		idle();
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		// A successful sign-up sets RESULT_OK on the form.
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// The detail page reloads after signing up
		shadowOf(detail).receiveResult(signUp.intent, Activity.RESULT_OK, null);
		// Delivering the result makes the detail page load notice.html again.
		assertEquals("file:///android_asset/notice/notice.html", shadowOf(web).getLastLoadedUrl());
		// the reloaded event shows no stock left
		pageFinished(web);
		// Opens the form again from the reloaded page to read the new stock.
		callJs(web, "submitactive");
		Activity again = Robolectric.buildActivity(EnterForActiivityActivity.class,
				shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
		ListView left = (ListView) again.findViewById(R.id.notice_detail_enter_for_list);
		assertEquals("成人票(余0)", itemName(left, 0));
		assertEquals("儿童票(余0)", itemName(left, 1));
		// a form opened before, still showing stock, is refused by the server
		login("13900000001");
		// Reuses the first intent, whose event still shows 3 儿童票 left. The refusal can therefore
		// only come from the server's stock, which is now 0.
		Activity stale = Robolectric.buildActivity(EnterForActiivityActivity.class, signUp.intent).setup().get();
		fillSignUp(stale, "张老师", 0, 1);
		idle();
		assertEquals("儿童票库存不足", ShadowToast.getTextOfLatestToast());

		// sureListredire starts the list of sign-ups for this event.
		callJs(web, "sureListredire");
		Intent listIntent = shadowOf(detail).getNextStartedActivity();
		Activity signs = Robolectric.buildActivity(ActivityEnterForUserListActivity.class, listIntent).setup().get();
		idle();
		ListView lv = (ListView) signs.findViewById(R.id.activity_enter_for_user_list_layout_list);
		// Only 王芳's sign-up is listed, because the refused one added nothing.
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("王芳", ((TextView) row.findViewById(R.id.activity_enter_for_user_list_adapter_user_name)).getText().toString());
		assertEquals("13900000002", ((TextView) row.findViewById(R.id.activity_enter_for_user_list_adapter_phone_number)).getText().toString());
		// The content joins each item as name×count, separated by a full-width comma.
		assertEquals("成人票×2，儿童票×3", ((TextView) row.findViewById(R.id.activity_enter_for_user_list_adapter_content)).getText().toString());
		assertEquals("已报名", ((TextView) row.findViewById(R.id.activity_enter_for_user_list_status)).getText().toString());
	}

	@Test
	public void saleArticleLeadsToItsSalesPage() {
		// Only the creator is needed here, because no review step is involved.
		registerAndLogin("13900000001");
		String site = createSite("春晖小学", "");
		openMediaTab();
		// A sale article is built by hand as step two's input. It carries one item named 旧课本.
		MciMediaNoticeSale sale = new MciMediaNoticeSale();
		sale.setFSCode(site);
		sale.setFSName("春晖小学");
		MciMediaNoticeSaleItem book = new MciMediaNoticeSaleItem();
		book.setFName("旧课本");
		sale.setLSaleItems(Arrays.asList(book));
		// mediaType 6 is sent along with the sale as mediaNoticeArticle.
		Intent stepTwoIntent = new Intent(app, MediaArticlePublicStepTwoActivity.class).putExtra("FSCID", openColumn(site))
				.putExtra("mediaType", 6).putExtra("mediaNoticeArticle", sale);
		Activity stepTwo = Robolectric.buildActivity(MediaArticlePublicStepTwoActivity.class, stepTwoIntent).setup().get();
		((EditText) stepTwo.findViewById(R.id.et_title)).setText("转让旧课本");
		((EditText) stepTwo.findViewById(R.id.media_article_content_text)).setText("九成新");
		stepTwo.findViewById(R.id.media_notice_public_go_overview).performClick();
		idle();
		Intent overviewIntent = shadowOf(stepTwo).getNextStartedActivity();
		// Step two keeps the sale article (and its site) it was given
		MciMediaNoticeText previewed = (MciMediaNoticeText) overviewIntent.getSerializableExtra("mediaNotice");
		// The previewed notice keeps the sale subclass, not just the plain text notice type.
		assertTrue(previewed instanceof MciMediaNoticeSale);
		assertEquals(site, previewed.getFSCode());

		// The shop address comes from the test server's root, so the sales page loads from it.
		String shop = server.root() + "/Sale/book";
		// openDetail takes the sale's notice id returned by the store.
		MediaNoticeDetailActivity detail = openDetail(server.store().addSale(site, openColumn(site), "转让旧课本", "九成新", shop,
				"旧课本", server.root() + "/Images/book.png"));
		// pageNotice reads the notice handed to the page. Its FUrl must be the shop address.
		String shown = pageNotice(detail).get("FUrl").getAsString();
		assertEquals("the page shows 去购买", shop, shown);
		// saleredirect receives the URL the page showed.
		callJs((WebView) detail.findViewById(R.id.notice_detail_webview), "saleredirect", shown);
		Intent soldIntent = shadowOf(detail).getNextStartedActivity();
		Activity sold = Robolectric.buildActivity(MeidaNoticeSoldPageActivity.class, soldIntent).setup().get();
		WebView page = (WebView) sold.findViewById(R.id.meida_notice_sold_page_layout_webview);
		assertEquals(shop, shadowOf(page).getLastLoadedUrl());
		String link = server.root() + "/Sale/book/order";
		// The page's WebViewClient returns true for the link and loads it into the same WebView,
		// which the next check confirms.
		assertTrue("links open inside the page", shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
		assertEquals(link, shadowOf(page).getLastLoadedUrl());
		sold.findViewById(R.id.meida_notice_sold_page_layout_refresh).performClick();
		// The refresh button reloads the page exactly once.
		assertEquals(1, shadowOf(page).getReloadInvocations());
		sold.findViewById(R.id.meida_notice_sold_page_layout_close).performClick();
		// The close button finishes the sales page.
		assertTrue(sold.isFinishing());
	}

	@Test
	public void siteDetailGoesToThatSitesMedia() {
		// A single site exists at first, so the media tab shows it by default.
		registerAndLogin("13900000001");
		createSite("第一中学", "");
		AppMainActivity main = openMediaTab();
		TextView title = (TextView) main.findViewById(R.id.media_main_fragment_title_name);
		assertEquals("第一中学", title.getText().toString());
		// a site just joined: the site tab lists it, the media tab's sites don't hold it yet
		String second = createSite("第二中学", "");
		MainFragmentSite.isSiteChanged = true; // as CreateSiteActivity does
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Lets the site tab rebuild its list after the changed flag is set.
		idle();

		// Keeps the last row whose code matches the second site. item stays null if no row
		// matches.
		SiteListItem item = null;
		for (SiteListItem i : new DBService().getSiteListItem()) {
			item = second.equals(i.getFSCode()) ? i : item;
		}
		// Marked as joined before it is passed to the detail screen.
		item.setFIsJoined(true);
		Intent detailIntent = new Intent(app, SiteDetailActivity.class).putExtra(SiteDetailActivity.SHOW_DETAIL_INFORMATION, item);
		Activity detail = Robolectric.buildActivity(SiteDetailActivity.class, detailIntent).setup().get();
		detail.findViewById(R.id.site_detail_goto_media_btn).performClick();
		Intent back = shadowOf(detail).getNextStartedActivity();
		// The main activity is rebuilt from the intent the detail screen started.
		AppMainActivity again = Robolectric.buildActivity(AppMainActivity.class, back).setup().get();
		idle();
		// Tab index 1 is the media tab; the site tab was index 2 above.
		assertEquals(1, ((FragmentTabHost) again.findViewById(android.R.id.tabhost)).getCurrentTab());
		idleFor(1000); // the tab loads its columns half a second after the sites arrive
		// The media tab shows the site chosen on the detail screen, once its site list has it
		assertEquals("第二中学", ((TextView) again.findViewById(R.id.media_main_fragment_title_name)).getText().toString());
		// The chosen site is also saved under selectedMediaSite in shared preferences.
		assertEquals(second, SharedPreferencesUtil.getStringValueByKey(MediaConstant.selectedMediaSite, ""));
	}

	@Test
	public void stepTwoChecksTitleAndContentBeforePreviewing() {
		// No server setup is needed; step two is built straight from an intent.
		MciMediaNoticeText fromStepOne = new MciMediaNoticeText();
		fromStepOne.setFSCode("10001");
		fromStepOne.setFSName("春晖小学");
		// FSCID 10002 differs from the article's code 10001. The header still shows the site name
		// taken from the article.
		Intent intent = new Intent(app, MediaArticlePublicStepTwoActivity.class).putExtra("FSCID", "10002")
				.putExtra("mediaType", 1).putExtra("mediaNoticeArticle", fromStepOne);
		Activity stepTwo = Robolectric.buildActivity(MediaArticlePublicStepTwoActivity.class, intent).setup().get();
		assertEquals("春晖小学", ((TextView) stepTwo.findViewById(R.id.media_article_content_title)).getText().toString());
		EditText title = (EditText) stepTwo.findViewById(R.id.et_title);
		EditText content = (EditText) stepTwo.findViewById(R.id.media_article_content_text);
		// Each row holds the title, the content and the expected toast. The rows are a blank
		// title, a 23-character title over the 22 limit, and content of only newlines.
		String[][] cases = { { " ", "正文", "请输入标题" }, { "一二三四五六七八九十一二三四五六七八九十一二三", "正文", "标题不能超过22个字" },
				{ "通知", "\n\n", "请输入内容" } };
		for (String[] c : cases) {
			title.setText(c[0]);
			content.setText(c[1]);
			stepTwo.findViewById(R.id.media_notice_public_go_overview).performClick();
			idle();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// A failed check shows its toast and starts no preview.
			assertEquals(null, shadowOf(stepTwo).getNextStartedActivity());
		}
	}
}
