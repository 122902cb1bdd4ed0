/*
 * Drives the account screens end to end under Robolectric: each test builds real activities, types
 * into their EditTexts, clicks their buttons and then reads back toasts, dialog text, started
 * intents and what UserUtil, DBService and SharedPreferencesUtil hold afterwards. Screens are
 * chained by building the next activity from the intent the previous one started. Rules the screen
 * checks by itself are asserted straight after the click, while results that come back from the
 * server are asserted only after idle(). Verification codes are read from the test server with
 * server.lastCode, so each SMS step uses the code that server actually issued.
 */
package com.android.KnowingLife.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.KnowingLife.component.UserCenter.AppBindPhoneActivity;
import com.android.KnowingLife.component.UserCenter.AppBindPhoneNextActivity;
import com.android.KnowingLife.component.UserCenter.AppUpdatePasswordActivity;
import com.android.KnowingLife.component.UserCenter.LoginRegisterActivity;
import com.android.KnowingLife.component.UserCenter.LoginSetPasswordActivity;
import com.android.KnowingLife.component.UserCenter.PasswordGetBackActivity;
import com.android.KnowingLife.component.UserCenter.PasswordGetBackSetNewActivity;
import com.android.KnowingLife.component.UserCenter.UserCenterActivity;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Jobs on the account: log in, register rules, reset, log out, change password, bind a phone. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountJobsTest extends UserJobsBase {

	/**
	 * Builds a fresh LoginActivity, fills both fields and submits, so callers can inspect the
	 * toast or the intent it started; drainStarted() runs before the click so that
	 * getNextStartedActivity on the returned activity gives the screen this submit opened, or null
	 * if none.
	 */
	private Activity login(String user, String password) {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.main_fragment_app_center_edt_login_username, user);
		type(login, R.id.main_fragment_app_center_edt_login_password, password);
		drainStarted();
		login.findViewById(R.id.main_fragment_app_center_login_btn_submit).performClick();
		idle();
		return login;
	}

	/** A wrong password is refused with the server's message; the right one opens the main screen. */
	@Test
	public void logInRefusesWrongPasswordWithServerMessageThenLogsIn() {
		// The user exists only once registered through the screens, so the wrong-password case
		// below reaches the server and gets its refusal rather than a local one.
		registerOnScreens(MOBILE, PASSWORD);

		Activity refused = login(MOBILE, "wrong999");
		assertEquals("密码错误", toast());
		// A refused login must open nothing and leave UserUtil logged out.
		assertNull(shadowOf(refused).getNextStartedActivity());
		assertFalse(UserUtil.isUserLogin());

		Activity login = login(MOBILE, PASSWORD);
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(AppMainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(login.isFinishing());
		// The stored row is looked up by the FUID UserUtil now reports, and the same id must also
		// be saved under the "userId" preference.
		MciUser stored = new DBService().getUserInfo(UserUtil.getFUID());
		assertEquals(MOBILE, stored.getFMobiPhone());
		assertEquals(PASSWORD, stored.getPassword());
		assertEquals(UserUtil.getFUID(), SharedPreferencesUtil.getIntValueByKey("userId", 0));
	}

	/** Rules: empty login fields; register's phone, terms, code length, both password fields, server code check. */
	@Test
	public void loginAndRegisterInputRules() {
		// Each empty field is refused by the screen itself with its own string resource, so no
		// idle() is needed before reading the toast.
		Activity login = login("", "x");
		assertEquals(login.getString(R.string.main_fragment_app_center_input_login_username_alert), toast());
		login = login(MOBILE, "");
		assertEquals(login.getString(R.string.main_fragment_app_center_input_password_alert), toast());

		Activity register = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
		type(register, R.id.login_register_edt_user_phone, MOBILE);
		// With the terms box not yet ticked, asking for a code is refused before the phone number
		// is looked at.
		register.findViewById(R.id.login_register_btn_getCode).performClick();
		assertEquals("请先阅读服务条款", toast());
		register.findViewById(R.id.login_register_i_do).performClick();
		// Ten digits, one short of a mobile number: the screen shows the input-error dialog and
		// the server must have issued no code for that number.
		type(register, R.id.login_register_edt_user_phone, "1391234567");
		register.findViewById(R.id.login_register_btn_getCode).performClick();
		idle();
		assertEquals(register.getString(R.string.register_string_phone_input_err), dialogText());
		assertNull(server.lastCode("1391234567"));

		type(register, R.id.login_register_edt_user_phone, MOBILE);
		register.findViewById(R.id.login_register_btn_getCode).performClick();
		idle();
		String code = server.lastCode(MOBILE);
		assertNotNull(code);
		// Only the first five of the six code digits, which must leave the next button disabled.
		type(register, R.id.login_register_edt_edt_six_ver, code.substring(0, 5));
		assertFalse("five digits keep next disabled", register.findViewById(R.id.login_register_btn_next).isEnabled());
		// A six-digit code sure to differ from the real one: "111111" unless the server happened
		// to issue exactly that, then "222222"; the wrong code is kept on purpose so the final
		// submit fails on the server.
		type(register, R.id.login_register_edt_edt_six_ver, code.equals("111111") ? "222222" : "111111");
		register.findViewById(R.id.login_register_btn_next).performClick();
		// Register opens the set-password screen for a result, so the intent is taken from
		// getNextStartedActivityForResult and used to build that screen.
		ShadowActivity.IntentForResult forResult = shadowOf(register).getNextStartedActivityForResult();

		Activity setPassword = Robolectric.buildActivity(LoginSetPasswordActivity.class, forResult.intent).setup().get();
		// Each row is password, confirmation and the name of the string resource expected as the
		// toast: both empty, five characters (one short of six), two different values, and a
		// confirmation left empty.
		String[][] cases = { { "", "", "main_fragment_app_center_modefy_et_new_pwd" },
				{ "12345", "12345", "main_fragment_app_center_modefy_et_pwd_length" },
				{ "secret1", "secret2", "main_fragment_app_center_modefy_et_pwd_diff" },
				{ "secret1", "", "main_fragment_app_center_modefy_et_pwd_diff" } };
		for (String[] c : cases) {
			type(setPassword, R.id.login_register_edt_set_password, c[0]);
			type(setPassword, R.id.login_register_edt_set_password_again, c[1]);
			setPassword.findViewById(R.id.login_register_set_password_finish).performClick();
			// The expected message is resolved from its resource name at run time, so the table
			// can hold names instead of R.string ids.
			int id = setPassword.getResources().getIdentifier(c[2], "string", setPassword.getPackageName());
			assertEquals(setPassword.getString(id), toast());
		}
		// The last case is a mismatch, after which the screen must have emptied the password
		// field.
		assertEquals("a mismatch clears both fields", "", text(setPassword, R.id.login_register_edt_set_password));
		type(setPassword, R.id.login_register_edt_set_password, PASSWORD);
		type(setPassword, R.id.login_register_edt_set_password_again, PASSWORD);
		setPassword.findViewById(R.id.login_register_set_password_finish).performClick();
		idle();
		// Valid passwords now pass the local rules, and the wrong code typed earlier is refused by
		// the server with this message, leaving the screen open.
		assertEquals("验证码错误", toast());
		assertFalse(setPassword.isFinishing());
	}

	/** Forgot password, SMS code (type 2) to a registered phone, new password, log in with it. */
	@Test
	public void resetForgottenPasswordThenLogInWithTheNewOne() {
		registerOnScreens(MOBILE, PASSWORD);
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		drainStarted();
		login.findViewById(R.id.main_fragment_app_center_login_tv_forget_password).performClick();
		Activity getBack = Robolectric.buildActivity(PasswordGetBackActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		// The code field stays disabled until a code has been requested.
		assertFalse(getBack.findViewById(R.id.get_back_activity_edt_six_ver).isEnabled());
		type(getBack, R.id.password_get_back_activity_edt_user_phone, "13800000000");
		getBack.findViewById(R.id.password_get_back_activity_btn_getCode).performClick();
		idle();
		// A number the server has never registered gets its refusal in a dialog.
		assertEquals("该手机号未注册", dialogText());

		type(getBack, R.id.password_get_back_activity_edt_user_phone, MOBILE);
		getBack.findViewById(R.id.password_get_back_activity_btn_getCode).performClick();
		idle();
		// Code type 2 is the reset kind; the code is the one just issued for MOBILE.
		type(getBack, R.id.get_back_activity_edt_six_ver, server.lastCode(MOBILE));
		drainStarted();
		getBack.findViewById(R.id.password_get_back_activity_btn_next).performClick();
		Intent setNewIntent = shadowOf(getBack).getNextStartedActivity();
		// The phone number travels to the next screen as the "numberPhone" extra.
		assertEquals(MOBILE, setNewIntent.getStringExtra("numberPhone"));

		Activity setNew = Robolectric.buildActivity(PasswordGetBackSetNewActivity.class, setNewIntent).setup().get();
		type(setNew, R.id.password_get_back_set_new_activity_edt_set_password, "newpass1");
		type(setNew, R.id.password_get_back_set_new_activity_edt_set_password_again, "newpass2");
		setNew.findViewById(R.id.password_get_back_set_new_activity_finish).performClick();
		// Differing entries are refused locally before anything is sent.
		assertEquals(setNew.getString(R.string.main_fragment_app_center_modefy_et_pwd_diff), toast());
		type(setNew, R.id.password_get_back_set_new_activity_edt_set_password, "newpass1");
		type(setNew, R.id.password_get_back_set_new_activity_edt_set_password_again, "newpass1");
		drainStarted();
		setNew.findViewById(R.id.password_get_back_set_new_activity_finish).performClick();
		idle();
		assertEquals(setNew.getString(R.string.password_get_back_set_new_success), toast());
		Intent back = shadowOf(setNew).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		// The success returns to LoginActivity with FLAG_ACTIVITY_CLEAR_TOP set, tested as a bit
		// of the intent's flags.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// After the reset the server must refuse PASSWORD and accept "newpass1".
		login(MOBILE, PASSWORD);
		assertEquals("the old password no longer works", "密码错误", toast());
		Activity again = login(MOBILE, "newpass1");
		assertEquals(AppMainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/** Log out from the profile screen after confirming. */
	@Test
	public void logOutReturnsToLoginAndForgetsTheUser() {
		registerAndLogin();
		Activity profile = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		drainStarted();
		profile.findViewById(R.id.main_fragment_app_center_log_out).performClick();
		confirmDialog();
		// The log-out button acts only after confirmDialog() accepts the prompt.
		assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		assertTrue(profile.isFinishing());
		assertFalse(UserUtil.isUserLogin());
		// Reading with default -1 and getting 0 shows the key was written as 0 on log-out, not
		// just removed.
		assertEquals(0, SharedPreferencesUtil.getIntValueByKey("userId", -1));
		assertNull(UserUtil.getUserInfo());
	}

	/**
	 * Change password; the app logs in again with the new one (by phone, as this user has
	 * no user name) and returns to the profile.
	 */
	@Test
	public void changePasswordLogsInAgainWithTheNewPassword() {
		registerAndLogin();
		Activity change = Robolectric.buildActivity(AppUpdatePasswordActivity.class).setup().get();
		drainStarted();
		// Changing the password makes the app log in again with the new one; the idle() that
		// follows lets that round trip finish before the checks.
		fillPasswords(change, PASSWORD, "newpass1", "newpass1");
		idle();
		assertTrue(change.isFinishing());
		Intent profile = shadowOf(change).getNextStartedActivity();
		assertEquals(UserCenterActivity.class.getName(), profile.getComponent().getClassName());
		// The profile is reopened with FLAG_ACTIVITY_CLEAR_TOP, and the stored row now holds the
		// new password.
		assertTrue((profile.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(UserUtil.isUserLogin());
		assertEquals("newpass1", new DBService().getUserInfo(UserUtil.getFUID()).getPassword());
	}

	/** Rules: old given, new at least 6, confirmation equal, new differs from old; a wrong old password refused by the server. */
	@Test
	public void changePasswordRules() {
		registerAndLogin();
		Activity change = Robolectric.buildActivity(AppUpdatePasswordActivity.class).setup().get();
		// Each row is old, new, confirmation and the expected string resource name: old empty, new
		// empty, five characters, confirmation differing, and new equal to old; all are refused
		// locally.
		String[][] cases = { { "", "newpass1", "newpass1", "main_fragment_app_center_modefy_old_psd" },
				{ PASSWORD, "", "", "main_fragment_app_center_modefy_et_new_pwd" },
				{ PASSWORD, "12345", "12345", "main_fragment_app_center_modefy_et_pwd_length" },
				{ PASSWORD, "newpass1", "newpass2", "main_fragment_app_center_modefy_et_pwd_diff" },
				{ PASSWORD, PASSWORD, PASSWORD, "main_fragment_app_center_modefy_et_pwd_same" } };
		for (String[] c : cases) {
			fillPasswords(change, c[0], c[1], c[2]);
			int id = change.getResources().getIdentifier(c[3], "string", change.getPackageName());
			assertEquals(change.getString(id), toast());
		}
		// "wrongold" passes every local rule, so the server decides and answers "原密码错误"; the
		// screen stays open and the stored password is unchanged.
		fillPasswords(change, "wrongold", "newpass1", "newpass1");
		idle();
		assertEquals("原密码错误", toast());
		assertFalse(change.isFinishing());
		assertEquals(PASSWORD, UserUtil.getUserInfo().getPassword());
	}

	/** After the password is reset on another phone, changing it here asks the user to log in again. */
	@Test
	public void passwordResetElsewhereAsksToLogInAgain() {
		registerAndLogin();
		// Sends a type 2 code and resets the password straight through runTask, so the server
		// holds "newpass1" while the app still stores PASSWORD.
		runTask(TASK_ID_LIST.METHOD_SEND_VERIFY_CODE, 2, MOBILE, "", "another-phone");
		runTask(TASK_ID_LIST.METHOD_POST_SYS_RESET_PASSWORD, MOBILE, "newpass1", server.lastCode(MOBILE));
		Activity change = Robolectric.buildActivity(AppUpdatePasswordActivity.class).setup().get();
		// The old password still matches what the app stores, so the request goes to the server,
		// whose refusal must lead to the re-login dialog.
		fillPasswords(change, PASSWORD, "newpass2", "newpass2");
		idle();
		// An empty "CrashHandler" log shows the server's answer was handled without an exception.
		assertEquals("nothing thrown off the main thread", "[]", ShadowLog.getLogsForTag("CrashHandler").toString());
		assertTrue("the re-login dialog shows", ShadowDialog.getLatestDialog().isShowing());
		assertEquals("密码已修改，是否重新登陆", dialogText());
		assertFalse(change.isFinishing());
	}

	/**
	 * Fills old, new and confirmation and submits without idling; callers call idle() themselves
	 * when the answer must come from the server.
	 */
	private static void fillPasswords(Activity change, String old, String newPass, String confirm) {
		type(change, R.id.main_fragment_app_center_edt_old_username, old);
		type(change, R.id.main_fragment_app_center_edt_new_password, newPass);
		type(change, R.id.main_fragment_app_center_edt_affirm_password, confirm);
		change.findViewById(R.id.btn_sub).performClick();
	}

	/** Bind a phone: login password checked locally, phone checked, SMS code; the profile shows the new phone. */
	@Test
	public void bindPhoneAfterPasswordCheckShowsTheNewNumber() {
		registerAndLogin();
		Activity step1 = Robolectric.buildActivity(AppBindPhoneActivity.class).setup().get();
		drainStarted();
		type(step1, R.id.main_fragment_app_center_edt_bind_phone_login_password, "wrong999");
		step1.findViewById(R.id.main_fragment_app_center_edt_bind_phone_next).performClick();
		// The current password is compared with the stored one by the screen itself, so the toast
		// appears at once and no next step opens.
		assertEquals("输入的当前密码有误，请重新输入", toast());
		assertNull(shadowOf(step1).getNextStartedActivity());
		type(step1, R.id.main_fragment_app_center_edt_bind_phone_login_password, PASSWORD);
		step1.findViewById(R.id.main_fragment_app_center_edt_bind_phone_next).performClick();

		Activity step2 = Robolectric.buildActivity(AppBindPhoneNextActivity.class,
				shadowOf(step1).getNextStartedActivity()).setup().get();
		String newPhone = "13700001111";
		// Five digits fail the phone check in a dialog before any code is requested.
		type(step2, R.id.main_fragement_app_center_bind_phone_next_edt_user_phone, "12345");
		step2.findViewById(R.id.main_fragement_app_center_bind_phone_next_btn_getCode).performClick();
		assertEquals(step2.getString(R.string.register_string_phone_input_err), dialogText());
		type(step2, R.id.main_fragement_app_center_bind_phone_next_edt_user_phone, newPhone);
		step2.findViewById(R.id.main_fragement_app_center_bind_phone_next_btn_getCode).performClick();
		idle();
		// The code is the one the server issued for the new number, not for MOBILE.
		type(step2, R.id.main_fragement_app_center_bind_phone_next_edt_six_ver, server.lastCode(newPhone));
		drainStarted();
		step2.findViewById(R.id.main_fragement_app_center_bind_phone_next_btn_finish).performClick();
		idle();
		assertEquals("绑定成功", toast());
		assertEquals(UserCenterActivity.class.getName(), shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
		// After binding, both the cached user and a freshly built profile screen show the new
		// number.
		assertEquals(newPhone, UserUtil.getUserInfo().getFMobiPhone());
		Activity profile = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals(newPhone, text(profile, R.id.user_center_tv_bind_phone_number));
	}
}
