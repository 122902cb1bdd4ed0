/*
 * Drives the registration screens as Robolectric activities: the login screen's register link, the
 * phone and SMS code form, the password form, then a fresh login screen. Robolectric does not
 * start activities by itself, so each step reads the next intent from the current activity's
 * shadow and builds that activity by hand. The password screen's result is passed back the same
 * way with receiveResult. The SMS code is read from the test server of the base class, and the end
 * state is checked through the user that UserUtil stored.
 */
package com.android.KnowingLife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.android.KnowingLife.component.UserCenter.LoginRegisterActivity;
import com.android.KnowingLife.component.UserCenter.LoginSetPasswordActivity;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.util.program.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A new user registers with an SMS code, sets a password and is logged in on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterLoginTest extends AppTestBase {

	@Test
	public void registerWithSmsCodeThenLogsInAutomatically() {
		String mobile = "13912345678";
		String password = "secret123";

		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.main_fragment_app_center_login_tv_register).performClick();
		Intent registerIntent = shadowOf(login).getNextStartedActivity();
		assertEquals(LoginRegisterActivity.class.getName(), registerIntent.getComponent().getClassName());

		Activity register = Robolectric.buildActivity(LoginRegisterActivity.class, registerIntent).setup().get();
		((EditText) register.findViewById(R.id.login_register_edt_user_phone)).setText(mobile);
		register.findViewById(R.id.login_register_i_do).performClick();
		register.findViewById(R.id.login_register_btn_getCode).performClick();
		// The code is read only after idle(), so the request started by the click has had its
		// chance to run before the server is asked for it.
		idle();
		String code = server.lastCode(mobile);
		assertNotNull("the server sent an SMS code", code);
		((EditText) register.findViewById(R.id.login_register_edt_edt_six_ver)).setText(code);
		// Next has to be enabled once six digits are typed; if it were not, the click below would
		// start nothing and the for-result queue would be empty.
		assertTrue(register.findViewById(R.id.login_register_btn_next).isEnabled());
		register.findViewById(R.id.login_register_btn_next).performClick();
		// The password screen is started for a result, so it is taken from the for-result queue,
		// not from getNextStartedActivity.
		ShadowActivity.IntentForResult forResult = shadowOf(register).getNextStartedActivityForResult();
		assertEquals(LoginSetPasswordActivity.class.getName(), forResult.intent.getComponent().getClassName());

		Activity setPassword = Robolectric.buildActivity(LoginSetPasswordActivity.class, forResult.intent).setup().get();
		((EditText) setPassword.findViewById(R.id.login_register_edt_set_password)).setText(password);
		((EditText) setPassword.findViewById(R.id.login_register_edt_set_password_again)).setText(password);
		setPassword.findViewById(R.id.login_register_set_password_finish).performClick();
		idle();
		assertTrue("registration finishes the password screen", setPassword.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(setPassword).getResultCode());
		// Results are not passed between hand-built activities, so the password screen's result
		// code and intent go to the register screen here, and that screen then starts the login
		// screen again.
		shadowOf(register).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(setPassword).getResultIntent());
		Intent loginAgainIntent = shadowOf(register).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), loginAgainIntent.getComponent().getClassName());

		// The second login screen gets no clicks. After idle() it has to open the main screen by
		// itself, using what registration stored.
		Activity loginAgain = Robolectric.buildActivity(LoginActivity.class, loginAgainIntent).setup().get();
		idle();
		Intent mainIntent = shadowOf(loginAgain).getNextStartedActivity();
		assertNotNull("login after registration opens the main screen", mainIntent);
		assertEquals(AppMainActivity.class.getName(), mainIntent.getComponent().getClassName());
		// Checks the stored login, not the screen: the user counts as logged in and holds the
		// registered mobile.
		assertTrue(UserUtil.isUserLogin());
		assertEquals(mobile, UserUtil.getUserInfo().getFMobiPhone());
	}
}
