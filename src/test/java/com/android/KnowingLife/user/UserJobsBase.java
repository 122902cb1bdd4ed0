package com.android.KnowingLife.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.KnowingLife.AppTestBase;
import com.android.KnowingLife.component.UserCenter.LoginRegisterActivity;
import com.android.KnowingLife.component.UserCenter.LoginSetPasswordActivity;
import com.android.KnowingLife.component.UserCenter.UserCenterActivity;
import com.android.KnowingLife.data.dbservice.DBConnection;
import com.android.KnowingLife.data.dbservice.DBCreateHelper;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.util.entity.PropertiesUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.Constant;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the user-centre tests share: registering and logging in through the app's own screens. */
abstract class UserJobsBase extends AppTestBase {
	static final String MOBILE = "13912345678";
	static final String PASSWORD = "secret123";

	/**
	 * KLApplication keeps the first Application of the JVM (its onCreate sets _Instance only when
	 * null) and the database handle in static fields, so under Robolectric, which makes a new
	 * Application per test, the preferences and rows of an earlier test would show. Each test
	 * starts with them empty, as on a fresh install, pointing at this test's server.
	 */
	@Before
	public void freshInstall() throws Exception {
		for (Class<?> c : new Class<?>[] { DBCreateHelper.class, DBConnection.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
						&& !f.getType().isPrimitive() && f.getType() != String.class) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		Context kept = KLApplication.getInstance();
		kept.deleteDatabase(PropertiesUtil.getValueByKey("database_name"));
		kept.getSharedPreferences(Constant.CONFIG_PREFERENCE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
		SharedPreferencesUtil.setStringValueByKey(Constant.S_WEBSERVICE_ADDRESS, server.root());
		LoginActivity.isUnLoginLook = false;
	}

	/** Runs the main looper's tasks due within the next ms milliseconds of the looper's clock. */
	protected static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Registers through the register and set-password screens with the code from the server's
	 * outbox; returns the login intent the register screen then starts (it carries the new
	 * credentials).
	 */
	protected Intent register(String mobile, String password) {
		Activity register = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
		type(register, R.id.login_register_edt_user_phone, mobile);
		register.findViewById(R.id.login_register_i_do).performClick();
		register.findViewById(R.id.login_register_btn_getCode).performClick();
		idle();
		type(register, R.id.login_register_edt_edt_six_ver, server.lastCode(mobile));
		register.findViewById(R.id.login_register_btn_next).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(register).getNextStartedActivityForResult();
		Activity setPassword = Robolectric.buildActivity(LoginSetPasswordActivity.class, forResult.intent).setup().get();
		type(setPassword, R.id.login_register_edt_set_password, password);
		type(setPassword, R.id.login_register_edt_set_password_again, password);
		setPassword.findViewById(R.id.login_register_set_password_finish).performClick();
		idle();
		shadowOf(register).receiveResult(forResult.intent, shadowOf(setPassword).getResultCode(),
				shadowOf(setPassword).getResultIntent());
		return shadowOf(register).getNextStartedActivity();
	}

	/** Registers, then lets the login screen the register screen opens log the user in. */
	protected void registerAndLogin() {
		Robolectric.buildActivity(LoginActivity.class, register(MOBILE, PASSWORD)).setup();
		idle();
		assertTrue("the new user is logged in", UserUtil.isUserLogin());
	}

	/** Gives the logged-in user a user name through the profile screen's name dialog. */
	protected void setUserNameThroughProfile(String name) {
		Activity profile = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		profile.findViewById(R.id.user_center_ll_user_name).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.app_user_et_text)).setText(name);
		dialog.findViewById(R.id.app_user_btn_sure).performClick();
		idle();
		assertEquals(name, UserUtil.getUserInfo().getFUserName());
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The message of the last NormalTextDialog shown. */
	protected static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString();
	}

	/** Presses the positive button of the last NormalTextDialog shown. */
	protected static void confirmDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btOK).performClick();
	}

	/** Forgets the activities started so far (Robolectric keeps one list for the whole app). */
	protected static void drainStarted(Activity activity) {
		while (shadowOf(activity).getNextStartedActivity() != null) {
		}
	}
}
