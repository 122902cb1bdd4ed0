package com.android.KnowingLife.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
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
import com.android.KnowingLife.data.dbservice.DBConnection;
import com.android.KnowingLife.data.dbservice.DBCreateHelper;
import com.android.KnowingLife.data.threadweb.GetMediaNoticeListThread;
import com.android.KnowingLife.data.threadweb.LoginThread;
import com.android.KnowingLife.data.threadweb.PostMediaNoticeThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.util.entity.PictureUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.Constant;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

import org.junit.Before;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Media jobs' setup through the app's own tasks and threads: users register and log in, a user
 * creates a site (its creator's posts are published at once), and notices are posted with the
 * publish thread. Also drives the WebView screens' "noticejs" bridge as the pages would.
 */
public abstract class MediaJobsBase extends AppTestBase {

	/** What one web task or web thread answered. */
	protected static class Answer implements TaskCallBack, WebThreadCallBackInterface {
		volatile boolean done;
		volatile boolean ok;
		volatile Object content;
		volatile String msg;

		public void onTaskStart(TASK_ID_LIST id) {
		}

		public void onTaskEnd(TASK_ID_LIST id) {
		}

		public void onSuccess(TASK_ID_LIST id, Object o) {
			content = o;
			ok = true;
			done = true;
		}

		public void onFail(TASK_ID_LIST id, String m) {
			msg = m;
			done = true;
		}

		public void onNoWeb(TASK_ID_LIST id) {
			msg = "no web";
			done = true;
		}

		public void onPasswordError(TASK_ID_LIST id, String m) {
			msg = m;
			done = true;
		}

		public void onSuccecss(MciResult r) {
			content = r;
			ok = true;
			done = true;
		}

		public void onFailed(MciResult r) {
			msg = r == null ? "no web" : r.getMsg();
			done = true;
		}
	}

	/**
	 * KLApplication keeps the first Application of the JVM, and the database helper its handle, in
	 * static fields (one process, one Application on a phone). Under Robolectric each test has its
	 * own Application and data directory, while the server's ids restart: the statics are pointed
	 * at this test's Application, so prefs and database start empty, and the server address is set
	 * in its prefs again.
	 */
	@Before
	public void freshApplicationState() throws Exception {
		Field instance = KLApplication.class.getDeclaredField("_Instance");
		instance.setAccessible(true);
		instance.set(null, app);
		for (Class<?> c : new Class<?>[] { DBCreateHelper.class, DBConnection.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
						&& !f.getType().isPrimitive() && f.getType() != String.class) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		SharedPreferencesUtil.setStringValueByKey(Constant.S_WEBSERVICE_ADDRESS, server.root());
	}

	protected Answer await(Answer a) {
		for (int i = 0; i < 6 && !a.done; i++) {
			idle();
		}
		assertTrue("the server answered", a.done);
		assertTrue("failed: " + a.msg, a.ok);
		return a;
	}

	private Object task(TASK_ID_LIST id, Object... slots) {
		Answer a = new Answer();
		GetWebResult.getWebResultByCallBack(app, id, new ArrayList<Object>(Arrays.asList(slots)), a);
		return await(a).content;
	}

	private Answer thread(Runnable r, Answer a) {
		ThreadPool.getThreadPoolService().execute(r);
		return await(a);
	}

	/** Registers a user with the SMS code the server sent (LoginRegisterActivity, LoginSetPasswordActivity) and logs in. */
	protected MciUser registerAndLogin(String mobile, String password) {
		String serial = KLApplication.getInstance().getMobileParamInstence().getFSerialNo();
		task(TASK_ID_LIST.METHOD_SEND_VERIFY_CODE, 1, mobile, "", serial);
		assertNotNull(server.lastCode(mobile));
		task(TASK_ID_LIST.METHOD_POST_SYS_USER_REG, mobile, password, server.lastCode(mobile));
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
		return (String) task(TASK_ID_LIST.METHOD_POST_SITE_REG_TASK, name, "", "", UserUtil.getUserInfo().getFRID(),
				"", UserUtil.getUserInfo().getFMobiPhone(), "");
	}

	/** The site's media columns, as the media tab's site-list fetch hands them over. */
	protected List<MciMediaSiteColumn> columns(String siteCode) {
		MciResult r = (MciResult) task(TASK_ID_LIST.METHOD_GET_MEDIA_SITE_LIST_TASK, new ArrayList<String>(), "7777", "",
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
		Answer list = new Answer();
		thread(new GetMediaNoticeListThread(list, siteCode, columnId, 1, 20), list);
		MciMediaNoticeAndSpecialList content = (MciMediaNoticeAndSpecialList) ((MciResult) list.content).getContent();
		for (MciMediaNoticeAndSpecialRow row : content.getLNotices()) {
			if (row.getFTitle().equals(title)) {
				return row.getFNID();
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

	/** Lets the main looper's clock run on (delayed messages), then idles. */
	protected void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		idle();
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
