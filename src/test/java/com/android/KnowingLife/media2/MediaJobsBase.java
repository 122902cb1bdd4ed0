package com.android.KnowingLife.media2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.KnowingLife.AppTestBase;
import com.android.KnowingLife.component.Media.MainMediaSiteColumn;
import com.android.KnowingLife.component.Media.MediaNoticeDetailActivity;
import com.android.KnowingLife.component.Media.MediaNoticePublicOverViewActivity;
import com.android.KnowingLife.data.bean.webbean.MciMediaMyArticle;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeText;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.threadweb.GetNoticeMyActicleThread;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.webtask.PostSiteJoinTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteRegTask;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.util.program.UserUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Setup through the app's own code: users register and log in, sites are created and joined with
 * the app's tasks, articles are sent from the publish overview screen. A member's article waits
 * for the site creator's audit on the server; the creator's own is published at once.
 */
public abstract class MediaJobsBase extends AppTestBase {
	/** The app's tasks report here; setup steps check their effect instead. */
	private final TaskCallBack quiet = new TaskCallBack() {
		public void onTaskStart(GetWebResult.TASK_ID_LIST id) {
		}

		public void onFail(GetWebResult.TASK_ID_LIST id, String msg) {
		}

		public void onNoWeb(GetWebResult.TASK_ID_LIST id) {
		}

		public void onPasswordError(GetWebResult.TASK_ID_LIST id, String msg) {
		}

		public void onTaskEnd(GetWebResult.TASK_ID_LIST id) {
		}

		public void onSuccess(GetWebResult.TASK_ID_LIST id, Object o) {
		}
	};

	/** Registers a user with the SMS code the server sent, then logs in as that user. */
	protected void registerAndLogin(String mobile) {
		registerWithTasks(mobile, PASSWORD);
		login(mobile);
	}

	/** Logs in from the login screen, the way registration hands over to it. */
	protected void login(String mobile) {
		loginWithExtras(mobile, PASSWORD);
	}

	/** The logged-in user creates a site in a region; returns its code. */
	protected String createSite(String name, String rid) {
		new PostSiteRegTask(quiet, name, name + "简介", "", rid, "", "", "").execute();
		idle();
		String code = server.store().siteCodeByName(name);
		assertNotNull("site created: " + name, code);
		return code;
	}

	/** The logged-in user joins a site with the join code its creator hands out. */
	protected void joinSite(String code, String name) {
		new PostSiteJoinTask(quiet, code, name, UserUtil.getFMobiPhone(), false, "",
				server.store().siteJoinCode(code)).execute();
		idle();
	}

	/** Opens the main screen on the media tab, which fetches the user's media sites into the DB. */
	protected AppMainActivity openMediaTab() {
		AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
		idle();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		idle();
		// the tab loads its columns half a second after the sites arrive
		idleFor(1000);
		return main;
	}

	/** Taps an item of the media tab's "more" menu (9 my items, 10 publish, 37 review). */
	protected Intent mediaMenu(AppMainActivity main, int position) {
		main.findViewById(R.id.media_main_menu).performClick();
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		ListView lv = (ListView) menu.getContentView().findViewById(R.id.lv_menu);
		View row = lv.getAdapter().getView(position, null, lv);
		lv.performItemClick(row, position, position);
		return shadowOf(main).getNextStartedActivity();
	}

	/** The first column of a site open to posting from the phone, as step one lists them. */
	protected String openColumn(String siteCode) {
		for (MainMediaSiteColumn column : new DBService().getColumn(siteCode)) {
			if (column.getFIsOpenMobi()) {
				return column.getFSCID();
			}
		}
		throw new AssertionError("no open column in " + siteCode);
	}

	/** Step three as step two opens it: previews the article, then sends it. Returns the screen. */
	protected MediaNoticePublicOverViewActivity sendFromOverview(MciMediaNoticeText notice, String siteCode,
			String siteName) {
		notice.setFSCode(siteCode);
		notice.setFSName(siteName);
		Intent intent = new Intent(app, MediaNoticePublicOverViewActivity.class).putExtra("mediaNotice", notice)
				.putExtra("FSCID", openColumn(siteCode)).putStringArrayListExtra("imagePathList", new ArrayList<String>());
		MediaNoticePublicOverViewActivity overview = Robolectric
				.buildActivity(MediaNoticePublicOverViewActivity.class, intent).setup().get();
		overview.findViewById(R.id.media_notice_public_overview_submit).performClick();
		idle();
		return overview;
	}

	/** The id of one of the logged-in user's own articles, from the app's "my articles" call. */
	protected String myArticleId(String title) {
		final List<MciMediaMyArticle> mine = new ArrayList<MciMediaMyArticle>();
		new GetNoticeMyActicleThread(new WebThreadCallBackInterface() {
			@SuppressWarnings("unchecked")
			public void onSuccecss(MciResult r) {
				mine.addAll((List<MciMediaMyArticle>) r.getContent());
			}

			public void onFailed(MciResult r) {
			}
		}, "").run();
		for (MciMediaMyArticle a : mine) {
			if (title.equals(a.getFTitle())) {
				return a.getFNID();
			}
		}
		throw new AssertionError("not among my articles: " + title);
	}

	/** Opens an article's detail screen as the lists do and lets it fetch the article. */
	protected MediaNoticeDetailActivity openDetail(String noticeId) {
		Intent intent = new Intent(app, MediaNoticeDetailActivity.class).putExtra("noticeID", noticeId);
		MediaNoticeDetailActivity detail = Robolectric.buildActivity(MediaNoticeDetailActivity.class, intent).setup().get();
		pageFinished((WebView) detail.findViewById(R.id.notice_detail_webview));
		return detail;
	}

	/** Writes a comment from the detail screen's toolbar. */
	protected void comment(MediaNoticeDetailActivity detail, String text) {
		detail.findViewById(R.id.media_notice_tool_bar_comment).performClick();
		((EditText) detail.findViewById(R.id.notice_detail_et_comment)).setText(text);
		detail.findViewById(R.id.notice_detail_add_comment_submit).performClick();
		idle();
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
	}

	/** Lets a WebView's page "finish loading" (Robolectric loads no pages), so its client runs. */
	protected void pageFinished(WebView web) {
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		idle();
	}

	/** Calls a method of the "noticejs" bridge as the page's script would (the bridge class is private). */
	protected void callJs(WebView web, String method, Object... args) {
		Object bridge = shadowOf(web).getJavascriptInterface("noticejs");
		for (java.lang.reflect.Method m : bridge.getClass().getDeclaredMethods()) {
			if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
				try {
					m.setAccessible(true);
					m.invoke(bridge, args);
				} catch (Exception e) {
					throw new AssertionError(method, e);
				}
				idle();
				return;
			}
		}
		throw new AssertionError("noticejs has no " + method);
	}

	/** A plain text article as step two fills it. */
	protected static MciMediaNoticeText article(String title, String content) {
		MciMediaNoticeText notice = new MciMediaNoticeText();
		notice.setFTitle(title);
		notice.setFContent("<p>" + content + "</p>");
		return notice;
	}
}
