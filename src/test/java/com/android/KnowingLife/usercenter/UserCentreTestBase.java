package com.android.KnowingLife.usercenter;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;

import com.android.KnowingLife.AppTestBase;

import org.robolectric.shadows.ShadowDialog;

/** Users made and logged in through the app's own register and login code. */
public abstract class UserCentreTestBase extends AppTestBase {

	/** Registers a new user with the code the server sent (the app's register tasks), then logs in. */
	protected void registerAndLogin(String mobile, String password) {
		registerWithTasks(mobile, password);
		loginWithExtras(mobile, password);
	}

	/** The dialog shown last. */
	protected Dialog latestDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("a dialog shows", d);
		return d;
	}
}
