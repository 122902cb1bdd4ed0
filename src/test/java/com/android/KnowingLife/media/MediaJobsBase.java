package com.android.KnowingLife.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.KnowingLife.AppTestBase;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeAndSpecialList;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeAndSpecialRow;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeBody;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeImage;
import com.android.KnowingLife.data.bean.webbean.MciMediaSiteColumn;
import com.android.KnowingLife.data.bean.webbean.MciMediaSiteData;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.threadweb.GetMediaNoticeListThread;
import com.android.KnowingLife.data.threadweb.LoginThread;
import com.android.KnowingLife.data.threadweb.PostMediaNoticeThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.util.entity.PictureUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Media jobs' setup through the app's own tasks and threads: users register and log in, a user
 * creates a site (its creator's posts are published at once), and notices are posted with the
 * publish thread. Also drives the WebView screens' "noticejs" bridge as the pages would.
 */
public abstract class MediaJobsBase extends AppTestBase {

	/**
	 * Waits whole idle rounds (up to 6) for a task or thread to answer, failing on anything but
	 * success: notices published one after another so get publish times a second apart.
	 */
	@Override
	protected Answer await(Answer a) {
		for (int i = 0; i < 6 && !a.done; i++) {
			idle();
		}
		assertTrue("the server answered", a.done);
		assertTrue("failed: " + a.msg, a.ok);
		return a;
	}

	private Answer thread(Runnable r, Answer a) {
		ThreadPool.getThreadPoolService().execute(r);
		return await(a);
	}

	/** Registers a user with the SMS code the server sent (LoginRegisterActivity, LoginSetPasswordActivity) and logs in. */
	protected MciUser registerAndLogin(String mobile, String password) {
		registerWithTasks(mobile, password);
		return login(mobile, password);
	}

	/** LoginActivity's LoginThread, then what its success stores. */
	protected MciUser login(String mobile, String password) {
		Answer a = new Answer();
		thread(new LoginThread(a, mobile, password), a);
		MciUser user = (MciUser) ((MciResult) a.content).getContent();
		UserUtil.insertOrUpdateUserInfo(user, password);
		assertEquals(user.getFUID(), UserUtil.getFUID());
		return user;
	}

	/** CreateSiteActivity's task: name, memo, business, area, contact, mobile, logo. Returns the site code. */
	protected String createSite(String name) {
		return (String) runTask(TASK_ID_LIST.METHOD_POST_SITE_REG_TASK, name, "", "", UserUtil.getUserInfo().getFRID(),
				"", UserUtil.getUserInfo().getFMobiPhone(), "");
	}

	/** The site's media columns, as the media tab's site-list fetch hands them over. */
	protected List<MciMediaSiteColumn> columns(String siteCode) {
		MciResult r = (MciResult) runTask(TASK_ID_LIST.METHOD_GET_MEDIA_SITE_LIST_TASK, new ArrayList<String>(), "7777", "",
				KLApplication.getInstance().getMobileParamInstence().getFSerialNo());
		List<MciMediaSiteColumn> list = new ArrayList<MciMediaSiteColumn>();
		for (MciMediaSiteColumn c : ((MciMediaSiteData) r.getContent()).getLSiteColumns()) {
			if (siteCode.equals(c.getFSCode())) {
				list.add(c);
			}
		}
		return list;
	}

	/** Posts a notice with the publish thread (the overview's submit); returns its id as the column list shows it. */
	protected String publish(String siteCode, String columnId, String title, MciMediaNoticeBody body) {
		body.setFTitle(title);
		Answer a = new Answer();
		thread(new PostMediaNoticeThread(a, siteCode, columnId, body), a);
		return row(siteCode, columnId, title).getFNID();
	}

	/** A published notice's row as the column list shows it. */
	protected MciMediaNoticeAndSpecialRow row(String siteCode, String columnId, String title) {
		Answer list = new Answer();
		thread(new GetMediaNoticeListThread(list, siteCode, columnId, 1, 20), list);
		MciMediaNoticeAndSpecialList content = (MciMediaNoticeAndSpecialList) ((MciResult) list.content).getContent();
		for (MciMediaNoticeAndSpecialRow row : content.getLNotices()) {
			if (row.getFTitle().equals(title)) {
				return row;
			}
		}
		throw new AssertionError("published notice not listed: " + title);
	}

	/** Posts several notices within a second, titled prefix+i: the publish thread's work, one after another. */
	protected void publishAll(String siteCode, String columnId, String prefix, int n) {
		for (int i = 0; i < n; i++) {
			Answer a = new Answer();
			MciMediaNoticeBody body = text("正文" + i);
			body.setFTitle(prefix + i);
			new PostMediaNoticeThread(a, siteCode, columnId, body).run();
			assertTrue("published: " + a.msg, a.ok);
		}
	}

	protected static MciMediaNoticeBody text(String content) {
		MciMediaNoticeBody body = new MciMediaNoticeBody();
		body.setFContent(content);
		return body;
	}

	/** Step two's images: base64 of a bitmap, tagged <--imgN--> in the content. */
	protected static MciMediaNoticeBody withImages(MciMediaNoticeBody body, int count) {
		List<MciMediaNoticeImage> images = new ArrayList<MciMediaNoticeImage>();
		for (int i = 0; i < count; i++) {
			MciMediaNoticeImage img = new MciMediaNoticeImage();
			img.setFTagName("<--img" + i + "-->");
			img.setFUrl(PictureUtil.bitmapToString(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
			images.add(img);
		}
		body.setLImageDatas(images);
		return body;
	}

	/** The page finished loading the template the WebView was last pointed at. */
	protected void pageFinished(WebView wv, String url) {
		shadowOf(wv).getWebViewClient().onPageFinished(wv, url);
	}

	/** Calls a "noticejs" bridge method as the page's script does: only annotated methods are reachable. */
	protected static Object js(WebView wv, String name, Object... args) {
		Object bridge = shadowOf(wv).getJavascriptInterface("noticejs");
		assertNotNull("noticejs bridge", bridge);
		for (Method m : bridge.getClass().getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
				assertTrue(name + " is reachable from JavaScript", m.isAnnotationPresent(JavascriptInterface.class));
				try {
					m.setAccessible(true);
					return m.invoke(bridge, args);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		throw new AssertionError("no bridge method " + name);
	}

	/** Calls a bridge method from a thread of its own, as the WebView's script thread does; fails on what it throws there. */
	protected static void jsOnPageThread(final WebView wv, final String name, final Object... args) throws InterruptedException {
		final Throwable[] thrown = new Throwable[1];
		Thread page = new Thread(new Runnable() {
			public void run() {
				try {
					js(wv, name, args);
				} catch (Throwable t) {
					thrown[0] = t;
				}
			}
		});
		page.start();
		page.join();
		if (thrown[0] != null) {
			throw new AssertionError(name + " failed on the page's thread", thrown[0]);
		}
	}

	protected static String lastUrl(WebView wv) {
		return shadowOf(wv).getLastLoadedUrl();
	}

	/** All texts shown under a view, in order. */
	protected static List<String> texts(View v) {
		List<String> list = new ArrayList<String>();
		collect(v, list);
		return list;
	}

	private static void collect(View v, List<String> list) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			list.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), list);
			}
		}
	}
}
