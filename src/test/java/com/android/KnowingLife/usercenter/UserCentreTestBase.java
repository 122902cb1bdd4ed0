package com.android.KnowingLife.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.android.KnowingLife.AppTestBase;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Users made and logged in through the app's own register and login code. */
public abstract class UserCentreTestBase extends AppTestBase {

	/** Registers a new user with the code the server sent (the app's register tasks), then logs in. */
	protected void registerAndLogin(String mobile, String password) {
		call(TASK_ID_LIST.METHOD_SEND_VERIFY_CODE, 1, mobile, "",
				KLApplication.getInstance().getMobileParamInstence().getFSerialNo());
		String code = server.lastCode(mobile);
		assertNotNull("the server sent a code", code);
		call(TASK_ID_LIST.METHOD_POST_SYS_USER_REG, mobile, password, code);
		login(mobile, password);
	}

	/** Logs in through the login screen, as the screen does when register hands it name and password. */
	protected void login(String mobile, String password) {
		Intent intent = new Intent(app, LoginActivity.class).putExtra("logUserName", mobile).putExtra("logPassword", password);
		Robolectric.buildActivity(LoginActivity.class, intent).setup();
		idle();
		assertTrue("logged in", UserUtil.isUserLogin());
		assertEquals(mobile, UserUtil.getUserInfo().getFMobiPhone());
	}

	/** Runs one of the app's web tasks as the screens do and returns what it reported on success. */
	protected Object call(TASK_ID_LIST task, Object... params) {
		final Object[] result = new Object[1];
		final String[] failure = new String[1];
		List<Object> list = params == null ? null : new ArrayList<Object>(Arrays.asList(params));
		GetWebResult.getWebResultByCallBack(app, task, list, new TaskCallBack() {
			public void onTaskStart(TASK_ID_LIST id) {
			}

			public void onSuccess(TASK_ID_LIST id, Object ret) {
				result[0] = ret;
			}

			public void onFail(TASK_ID_LIST id, String msg) {
				failure[0] = msg;
			}

			public void onNoWeb(TASK_ID_LIST id) {
				failure[0] = "no web";
			}

			public void onPasswordError(TASK_ID_LIST id, String msg) {
				failure[0] = msg;
			}

			public void onTaskEnd(TASK_ID_LIST id) {
			}
		});
		idle();
		if (failure[0] != null) {
			throw new AssertionError(task + " failed: " + failure[0]);
		}
		return result[0];
	}

	/** The dialog shown last. */
	protected Dialog latestDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("a dialog shows", d);
		return d;
	}
}
