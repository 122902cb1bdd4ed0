package com.android.KnowingLife.status2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.KnowingLife.AppTestBase;
import com.android.KnowingLife.component.UserCenter.LoginRegisterActivity;
import com.android.KnowingLife.component.UserCenter.LoginSetPasswordActivity;
import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.dbservice.DBConnection;
import com.android.KnowingLife.data.dbservice.DBCreateHelper;
import com.android.KnowingLife.data.dbservice.NoticeSQLManager;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.thirdpart.ccp.CCPHelper;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.Constant;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.util.entity.PropertiesUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared setup of the IM and system-event tests: a fresh process (the app's static database handles
 * and the Hisun client of an earlier test are let go), a mounted SD card, and users registered and
 * logged in through the app's own screens.
 */
public abstract class ImSystemTestBase extends AppTestBase {
	protected static final String PASSWORD = "secret123";
	private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 5000));

	/** A mobile number no other test of this run uses (the Hisun stand-in keeps accounts per process). */
	protected static String newMobile() {
		return String.format("1370024%04d", SEQ.incrementAndGet() % 10000);
	}

	@Before
	public void freshProcess() throws Exception {
		freshInstall();
	}

	/**
	 * The app freshly installed on a phone (also the other party's phone in a test): its Hisun client
	 * of before logged out, no database, nobody logged in.
	 */
	protected void freshInstall() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS,
				Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NoticeSQLManager.reset();
		NoticeSQLManager.getInstance();
		for (String name : new String[] { "DBHelper", "database" }) {
			Field f = DBCreateHelper.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		for (String name : new String[] { "mDBHelper", "dataBase" }) {
			Field f = DBConnection.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		// A fresh install: no settings, no database of an earlier test, nobody logged in (the server
		// address AppTestBase set stays).
		String serverAddress = SharedPreferencesUtil.getStringValueByKey(Constant.S_WEBSERVICE_ADDRESS, "");
		KLApplication.getInstance().getSharedPreferences(Constant.CONFIG_PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
				.clear().commit();
		SharedPreferencesUtil.setStringValueByKey(Constant.S_WEBSERVICE_ADDRESS, serverAddress);
		KLApplication.getInstance().deleteDatabase(PropertiesUtil.getValueByKey("database_name"));
		UserUtil.logout();
		endHisun();
		Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
		Robolectric.setupContentProvider(PhoneBook.class, "icc");
	}

	/** The phone's contacts and SIM card: no entries. */
	public static class PhoneBook extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return new MatrixCursor(projection != null ? projection : new String[] { "_id", "name", "number" });
		}

		@Override
		public String getType(Uri uri) {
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

	@After
	public void endHisun() {
		// The process ends: its Hisun client logs out of the (in-process) service.
		CCPHelper helper = CCPHelper.getInstance();
		if (helper.getDevice() != null) {
			helper.release();
		}
	}

	/** Registers a user through the register screens with the SMS code; the app then logs in. */
	protected MciUser registerAndLogin(String mobile) {
		UserUtil.logout();
		Activity register = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.login_register_edt_user_phone)).setText(mobile);
		register.findViewById(R.id.login_register_i_do).performClick();
		register.findViewById(R.id.login_register_btn_getCode).performClick();
		idle();
		((EditText) register.findViewById(R.id.login_register_edt_edt_six_ver)).setText(server.lastCode(mobile));
		register.findViewById(R.id.login_register_btn_next).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(register).getNextStartedActivityForResult();
		Activity setPassword = Robolectric.buildActivity(LoginSetPasswordActivity.class, forResult.intent).setup().get();
		((EditText) setPassword.findViewById(R.id.login_register_edt_set_password)).setText(PASSWORD);
		((EditText) setPassword.findViewById(R.id.login_register_edt_set_password_again)).setText(PASSWORD);
		setPassword.findViewById(R.id.login_register_set_password_finish).performClick();
		idle();
		shadowOf(register).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(setPassword).getResultIntent());
		Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(register).getNextStartedActivity())
				.setup().get();
		idle();
		assertNotNull("logged in as " + mobile, shadowOf(login).getNextStartedActivity());
		return UserUtil.getUserInfo();
	}

	/** Logs an existing user in on the login screen. */
	protected MciUser login(String mobile) {
		UserUtil.logout();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.main_fragment_app_center_edt_login_username)).setText(mobile);
		((EditText) login.findViewById(R.id.main_fragment_app_center_edt_login_password)).setText(PASSWORD);
		login.findViewById(R.id.main_fragment_app_center_login_btn_submit).performClick();
		idle();
		assertTrue(UserUtil.isUserLogin());
		assertEquals(mobile, UserUtil.getUserInfo().getFMobiPhone());
		return UserUtil.getUserInfo();
	}

	/** The peer as the chat screen gets it (CCPHelper's notification builds it the same way). */
	protected static MciCloVoipInfo peerOf(MciUser user) {
		MciCloVoipInfo info = new MciCloVoipInfo();
		info.setFUID(user.getFUID());
		info.setFVoipAccount(user.getOUserCloAcc().getOVoipAccount().getVoipAccount());
		info.setFMobiPhone(user.getFMobiPhone());
		info.setFName(user.getFName());
		info.setFHeadURL("");
		return info;
	}

	protected void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		idle();
	}

	/** Views of a class under a view, in layout order. */
	@SuppressWarnings("unchecked")
	protected static <T extends View> List<T> viewsOf(View root, Class<T> type) {
		List<T> list = new ArrayList<T>();
		if (type.isInstance(root)) {
			list.add((T) root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				list.addAll(viewsOf(g.getChildAt(i), type));
			}
		}
		return list;
	}
}
