package com.android.KnowingLife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.Constant;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.amap.api.location.LocationManagerProxy;
import com.android.KnowingLife.component.ContactGroup.MainFragmentSite;
import com.android.KnowingLife.component.ContactGroup.SiteMemberDirActivity;
import com.android.KnowingLife.data.dbservice.DBConnection;
import com.android.KnowingLife.data.dbservice.DBCreateHelper;
import com.android.KnowingLife.component.UserCenter.LoginRegisterActivity;
import com.android.KnowingLife.component.UserCenter.LoginSetPasswordActivity;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.dbservice.NoticeSQLManager;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.LocationUtil;
import com.android.KnowingLife.util.program.UserUtil;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Starts each test as a fresh install in a fresh process, with the replacement backend on loopback
 * and the app pointed at it. Also holds the steps the area tests share: running the app's web tasks,
 * registering and logging in through the app's own tasks or screens, dialogs and started screens.
 */
public abstract class AppTestBase {
	/** The password of users whose tests need no other. */
	protected static final String PASSWORD = "secret123";

	protected BackendServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		freshProcess();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS,
				Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALL_LOG);
		server = new BackendServer();
		SharedPreferencesUtil.setStringValueByKey(Constant.S_WEBSERVICE_ADDRESS, server.start());
	}

	/**
	 * Robolectric makes a new Application for each test in the same JVM, while the app keeps the
	 * first one and its database handles, user and screen flags in static fields, as one process
	 * would. They are set as a new process has them.
	 */
	protected void freshProcess() {
		ReflectionHelpers.setStaticField(KLApplication.class, "_Instance", (KLApplication) app);
		ReflectionHelpers.setStaticField(UserUtil.class, "currentUser", null);
		ReflectionHelpers.setStaticField(DBConnection.class, "dataBase", null);
		ReflectionHelpers.setStaticField(DBConnection.class, "mDBHelper", null);
		ReflectionHelpers.setStaticField(DBCreateHelper.class, "DBHelper", null);
		ReflectionHelpers.setStaticField(DBCreateHelper.class, "database", null);
		NoticeSQLManager.reset();
		LocationManagerProxy locating = ReflectionHelpers.getStaticField(LocationUtil.class, "aMapLocManager");
		if (locating != null) {
			locating.destroy();
		}
		ReflectionHelpers.setStaticField(LocationUtil.class, "aMapLocManager", null);
		LoginActivity.isUnLoginLook = false;
		MainFragmentSite.isFirstDownSite = false;
		MainFragmentSite.isSiteChanged = false;
		MainFragmentSite.isPullDownRefresh = false;
		SiteMemberDirActivity.isSiteDirChanged = false;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs what the main looper has, letting background tasks post their results, for up to 5 s. */
	protected void idle() {
		long end = SystemClock.uptimeMillis();
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper's clock run on (delayed messages, e.g. a 500 ms list load), then idles. */
	protected void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		idle();
	}

	/** What one web task or web thread answered, as the screens' TaskCallBack implementations receive it. */
	public static class Answer implements TaskCallBack, WebThreadCallBackInterface {
		public volatile boolean done;
		public volatile boolean ok;
		public volatile Object content;
		public volatile String msg;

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
			msg = "password error: " + m;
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

	/** Waits (up to 5 s) for a task or thread to answer, failing on anything but success. */
	protected Answer await(Answer a) {
		for (int i = 0; i < 250 && !a.done; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		assertTrue("the server answered", a.done);
		assertTrue("failed: " + a.msg, a.ok);
		return a;
	}

	/** Runs one web task the way a screen does and returns its content, failing on anything but success. */
	protected Object runTask(TASK_ID_LIST id, Object... slots) {
		Answer a = new Answer();
		GetWebResult.getWebResultByCallBack(app, id, new ArrayList<Object>(Arrays.asList(slots)), a);
		return await(a).content;
	}

	/** LoginRegisterActivity's code request (type 1), then LoginSetPasswordActivity's registration, as their tasks. */
	protected void registerWithTasks(String mobile, String password) {
		runTask(TASK_ID_LIST.METHOD_SEND_VERIFY_CODE, 1, mobile, "",
				KLApplication.getInstance().getMobileParamInstence().getFSerialNo());
		String code = server.lastCode(mobile);
		assertNotNull("code sent to " + mobile, code);
		runTask(TASK_ID_LIST.METHOD_POST_SYS_USER_REG, mobile, password, code);
	}

	/** Logs in through the login screen, as the screen does when register hands it name and password. */
	protected void loginWithExtras(String mobile, String password) {
		Intent intent = new Intent(app, LoginActivity.class).putExtra("logUserName", mobile).putExtra("logPassword", password);
		Robolectric.buildActivity(LoginActivity.class, intent).setup();
		idle();
		assertTrue("logged in", UserUtil.isUserLogin());
		assertEquals(mobile, UserUtil.getUserInfo().getFMobiPhone());
	}

	/**
	 * Registers through the register and set-password screens with the code from the server's
	 * outbox; returns the login intent the register screen then starts (it carries the new
	 * credentials).
	 */
	protected Intent registerOnScreens(String mobile, String password) {
		Activity register = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.login_register_edt_user_phone)).setText(mobile);
		register.findViewById(R.id.login_register_i_do).performClick();
		register.findViewById(R.id.login_register_btn_getCode).performClick();
		idle();
		((EditText) register.findViewById(R.id.login_register_edt_edt_six_ver)).setText(server.lastCode(mobile));
		register.findViewById(R.id.login_register_btn_next).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(register).getNextStartedActivityForResult();
		Activity setPassword = Robolectric.buildActivity(LoginSetPasswordActivity.class, forResult.intent).setup().get();
		((EditText) setPassword.findViewById(R.id.login_register_edt_set_password)).setText(password);
		((EditText) setPassword.findViewById(R.id.login_register_edt_set_password_again)).setText(password);
		setPassword.findViewById(R.id.login_register_set_password_finish).performClick();
		idle();
		shadowOf(register).receiveResult(forResult.intent, shadowOf(setPassword).getResultCode(),
				shadowOf(setPassword).getResultIntent());
		return shadowOf(register).getNextStartedActivity();
	}

	/** Registers on the screens; the login screen the register screen opens then logs the user in. */
	protected void registerAndLoginOnScreens(String mobile, String password) {
		Activity login = Robolectric.buildActivity(LoginActivity.class, registerOnScreens(mobile, password)).setup().get();
		idle();
		assertNotNull("logged in as " + mobile, shadowOf(login).getNextStartedActivity());
	}

	/** Logs an existing user in by typing into the login screen. */
	protected void loginOnScreen(String mobile, String password) {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.main_fragment_app_center_edt_login_username)).setText(mobile);
		((EditText) login.findViewById(R.id.main_fragment_app_center_edt_login_password)).setText(password);
		login.findViewById(R.id.main_fragment_app_center_login_btn_submit).performClick();
		idle();
		assertTrue(UserUtil.isUserLogin());
		assertEquals(mobile, UserUtil.getUserInfo().getFMobiPhone());
	}

	/** Presses the OK button of the dialog (NormalTextDialog) the screen showed last. */
	protected void confirmDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("a dialog is shown", dialog);
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btOK).performClick();
		idle();
	}

	/** The next screen an activity started, checked to be of the given class. */
	protected Intent nextStarted(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("opens " + expected.getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The notice an article or intro screen hands its page (JsonUtil.toJson of its "notice"), as the page's script reads it. */
	protected static JsonObject pageNotice(Activity screen) {
		return JsonParser.parseString(JsonUtil.toJson(ReflectionHelpers.getField(screen, "notice"))).getAsJsonObject();
	}

	/** Forgets the activities started so far (Robolectric keeps one list for the whole app). */
	protected static void drainStarted() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}
}
