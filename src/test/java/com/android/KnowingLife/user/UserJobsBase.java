package com.android.KnowingLife.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.android.KnowingLife.AppTestBase;
import com.android.KnowingLife.component.UserCenter.UserCenterActivity;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.util.program.UserUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the user-centre tests share: registering and logging in through the app's own screens. */
abstract class UserJobsBase extends AppTestBase {
	static final String MOBILE = "13912345678";

	/** Registers, then lets the login screen the register screen opens log the user in. */
	protected void registerAndLogin() {
		Robolectric.buildActivity(LoginActivity.class, registerOnScreens(MOBILE, PASSWORD)).setup();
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
}
