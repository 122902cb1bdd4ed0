/*
 * Robolectric tests for the settings, prefix-filter and pattern-lock screens. Each test drives
 * real views by clicks and touch events, then checks the result in shared preferences, in the user
 * database (DBUserOperation), in toasts or in the intents the screen started. Logins, the fake
 * server, latestDialog and idle come from UserCentreTestBase; tests call idle after actions that
 * reach the server and before asserting on the outcome. The pattern steps all go through draw,
 * which turns cell indices into touch events on a LockPatternView, and drawTwice and unlockWith
 * are built on it. Steps inside a test depend on state left in preferences and the database, so
 * their order matters: a pattern must be stored before unlockWith can pass.
 */
package com.android.KnowingLife.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.component.UserCenter.AboutActivity;
import com.android.KnowingLife.component.UserCenter.LockSetActivity;
import com.android.KnowingLife.component.UserCenter.LockSetPatternDrawActivity;
import com.android.KnowingLife.component.UserCenter.LockingActivity;
import com.android.KnowingLife.component.UserCenter.SettingAtivity;
import com.android.KnowingLife.component.UserCenter.SettingPrefixNumberFilterActivity;
import com.android.KnowingLife.component.UserCenter.UserHelpActivity;
import com.android.KnowingLife.data.dbservice.DBUserOperation;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.activity.WelcomeActivity;
import com.android.KnowingLife.ui.widget.entity.LockPatternView;
import com.android.KnowingLife.util.entity.CallUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.Constant;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings jobs: switches and rows, prefix filter, pattern lock, version check. A phone-sized screen holds the pattern pad. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class SettingsJobsTest extends UserCentreTestBase {

	/**
	 * Phone number used as the account name by every test here that logs in.
	 */
	private static final String A = "13700000001";
	/** A pattern: top row, then the centre: cells 0, 1, 2, 4. */
	private static final int[] PATTERN = { 0, 1, 2, 4 };
	/**
	 * Bottom row, then up the right column. It differs from PATTERN, so it serves both as a
	 * replacement pattern and as a wrong or mismatched one.
	 */
	private static final int[] NEW_PATTERN = { 6, 7, 8, 5, 2 };

	/** Each switch row flips its box and saves it at once; turning on the auto-SMS opens its dialog. */
	@Test
	public void settingSwitchesAreSaved() {
		registerAndLogin(A, "secretA");
		Activity settings = Robolectric.buildActivity(SettingAtivity.class).setup().get();
		// Each row is {row to click, its checkbox, preference key, default}. The default is both
		// what the box should show first and the fallback given to the preference read.
		Object[][] switches = { { R.id.rl_setting_local_contact_priority, R.id.setting_local_contact_priority, "IsLocalPriorityV2", true },
				{ R.id.ll_setting_come_electric_popup_window, R.id.setting_come_electric_popup_window, "IsOpenIncomingShowV2", true },
				{ R.id.ll_setting_go_electric_popup_window, R.id.setting_go_electric_popup_window, "IsOpenOutgoingShowV2", true },
				{ R.id.ll_setting_call_keybroad_sound, R.id.setting_call_keybroad_sound, "DialToneV2", false },
				{ R.id.ll_setting_call_keybroad_shake, R.id.setting_call_keybroad_shake, "DialVibrateV2", false },
				{ R.id.ll_etting_call_keybroad_open_up_default, R.id.setting_call_keybroad_open_up_default, "callKeybroadOpenUpDefault", true },
				{ R.id.ll_setting_use_system_call_keybroad, R.id.setting_use_system_call_keybroad, "userSystemCallKeybroad", false },
				{ R.id.ll_setting_update_contact_in_wifi, R.id.setting_update_contact_in_wifi, "updateContactInWifi", true },
				{ R.id.ll_setting_download_piture_only_in_wifi, R.id.setting_download_piture_only_in_wifi, "downloadPitureOnlyInWifi", true },
				{ R.id.ll_setting_new_message_alert, R.id.setting_new_message_alert, "newMessageAlret", true },
				{ R.id.ll_setting_message_alert_sound_switch, R.id.setting_message_alert_sound_switch, "messageAlertSoundSwitch", true },
				{ R.id.ll_setting_message_alert_shake, R.id.setting_message_alert_shake, "messageAlertShake", false },
				{ R.id.ll_setting_broadcast_voice_by_headset, R.id.setting_broadcast_voice_by_headset, "broadcastVoiceByHeadset", false },
				{ R.id.ll_setting_open_notice_bar_icon, R.id.setting_open_notice_bar_icon, "openNoticeBarIcon", true },
				{ R.id.ll_setting_check_update, R.id.setting_check_update, "checkUpdate", true } };
		for (Object[] s : switches) {
			boolean initial = (Boolean) s[3];
			// Checked before the click, because the click changes both the box and the stored
			// value.
			assertEquals(s[2] + " shows its default", initial, ((CheckBox) settings.findViewById((Integer) s[1])).isChecked());
			settings.findViewById((Integer) s[0]).performClick();
			// The fallback is the old value, so if the click wrote nothing the read returns
			// initial and this fails.
			assertEquals((String) s[2], !initial, SharedPreferencesUtil.getBooleanValueByKey((String) s[2], initial));
			// The box must flip along with the stored value.
			assertEquals(!initial, ((CheckBox) settings.findViewById((Integer) s[1])).isChecked());
		}

		// Kept out of the table because turning this switch on also opens the reply dialog.
		settings.findViewById(R.id.ll_setting_com_electric_auto_reply_by_message).performClick();
		// The flag is already on before the dialog is confirmed.
		assertTrue(SharedPreferencesUtil.getBooleanValueByKey("IsOpenSmsBack", false));
		Dialog sms = latestDialog();
		((EditText) sms.findViewById(R.id.et_sms_back_content)).setText("开会中，稍后回电");
		((EditText) sms.findViewById(R.id.et_sms_back_days)).setText("3");
		// OK stores the reply text and the day count.
		sms.findViewById(R.id.btOK).performClick();
		assertEquals("开会中，稍后回电", SharedPreferencesUtil.getStringValueByKey("SmsCallBackContent", ""));
		// Days are stored as milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000.
		assertEquals(3L * 24 * 60 * 60 * 1000, SharedPreferencesUtil.getLongValueByKey("SmsCallBackDays", 0));
	}

	/** The action rows clear the cache, make the shortcut, pick the first page, check for updates and open screens. */
	@Test
	public void settingRowsActAndOpenTheirScreens() {
		registerAndLogin(A, "secretA");
		Activity settings = Robolectric.buildActivity(SettingAtivity.class).setup().get();
		// Clearing asks for confirmation first. Only after OK does the size label read zero.
		settings.findViewById(R.id.ll_setting_clear_notice).performClick();
		latestDialog().findViewById(R.id.btOK).performClick();
		assertEquals("0.00KB", ((TextView) settings.findViewById(R.id.tv_setting_notice_count)).getText().toString());

		settings.findViewById(R.id.ll_setting_create_short_cut).performClick();
		latestDialog().findViewById(R.id.btOK).performClick();
		// Takes the newest broadcast, since the application may have sent others earlier.
		Intent shortcut = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());

		settings.findViewById(R.id.ll_setting_default_first_page).performClick();
		Dialog pages = latestDialog();
		((ListView) pages.findViewById(R.id.setting_first_page_popwindow_listview)).performItemClick(null, 1, 1);
		pages.findViewById(R.id.btnOK).performClick();
		assertEquals("media is the first page", 1, SharedPreferencesUtil.getIntValueByKey("first_page", 2));

		// No newer version is published to the server in this test, so the check ends in the
		// up-to-date toast.
		settings.findViewById(R.id.ll_setting_app_update).performClick();
		idle();
		assertEquals("已是最新版本！", ShadowToast.getTextOfLatestToast());

		// rows and screens are parallel arrays: the click on rows[i] must start screens[i]. The
		// feedback screen is compared by class name only.
		int[] rows = { R.id.ll_setting_help, R.id.ll_feedBack, R.id.ll_about_us, R.id.ll_setting_prefix_number_filter,
				R.id.ll_setting_gestures_password };
		String[] screens = { UserHelpActivity.class.getName(), "com.umeng.fb.FeedbackActivity", AboutActivity.class.getName(),
				SettingPrefixNumberFilterActivity.class.getName(), LockSetActivity.class.getName() };
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			// Robolectric removes the intent from its queue as it returns it, so each click's
			// intent is read before the next click.
			Intent next = shadowOf(settings).getNextStartedActivity();
			assertEquals(screens[i], next.getComponent().getClassName());
			if (i == 0) {
				// Only the help screen is built, to check that its page URL is made from the
				// server root.
				Activity help = Robolectric.buildActivity(UserHelpActivity.class, next).setup().get();
				assertEquals(server.root() + "/UseHelp.aspx", shadowOf((WebView) help.findViewById(R.id.wv)).getLastLoadedUrl());
			}
		}
	}

	/** The filter starts with the usual prefixes; a typed prefix is added and a tapped one deleted. */
	@Test
	public void prefixNumberFilterAddsAndDeletes() {
		// No login: the filter screen works for a guest and seeds its default prefixes.
		Activity filter = Robolectric.buildActivity(SettingPrefixNumberFilterActivity.class).setup().get();
		ListView list = (ListView) filter.findViewById(R.id.lv_number_filter);
		assertEquals(8, list.getAdapter().getCount());
		addPrefix(filter, "+8617");
		assertEquals(9, list.getAdapter().getCount());
		assertTrue(new DBUserOperation().getNumberList().contains("+8617"));
		assertEquals("a kept prefix is stripped from a caller's number", "13812345678", CallUtil.getNumber("008613812345678"));

		// The prefix's index in the database list is used as the list position, which relies on
		// both being in the same order.
		int at = new DBUserOperation().getNumberList().indexOf("600");
		list.performItemClick(null, at, at);
		Dialog confirm = latestDialog();
		assertEquals("是否删除600", ((TextView) confirm.findViewById(R.id.content)).getText().toString());
		confirm.findViewById(R.id.btOK).performClick();
		assertFalse(new DBUserOperation().getNumberList().contains("600"));
		assertEquals("a deleted one is left on", "60013812345678", CallUtil.getNumber("60013812345678"));

		Activity again = Robolectric.buildActivity(SettingPrefixNumberFilterActivity.class).setup().get();
		// 8 seeded + "+8617" − "600" = 8. So reopening must not insert the defaults again for this
		// count to hold.
		assertEquals("seeded only once", 8, ((ListView) again.findViewById(R.id.lv_number_filter)).getAdapter().getCount());
	}

	/** A pattern is set, unlocks the app, is changed, and a forgotten one sends the user to log in again. */
	@Test
	public void patternLockSetUnlockModifyAndForget() {
		registerAndLogin(A, "secretA");
		Activity lockSet = Robolectric.buildActivity(LockSetActivity.class).setup().get();
		// The modify row starts the draw screen. Its intent is handed to the draw activity so it
		// gets the same extras.
		lockSet.findViewById(R.id.lock_set_ll_modify_pattern).performClick();
		Activity draw = Robolectric.buildActivity(LockSetPatternDrawActivity.class, shadowOf(lockSet).getNextStartedActivity()).setup().get();
		drawTwice(draw, PATTERN);
		// "point" is the lock-on flag, and getLock reads the stored pattern.
		assertTrue(SharedPreferencesUtil.getBooleanValueByKey("point", false));
		assertNotNull(new DBUserOperation().getLock());

		unlockWith(PATTERN);

		lockSet = Robolectric.buildActivity(LockSetActivity.class).setup().get();
		// A fresh lock-set screen reads the stored state, so the lock switch shows as on.
		assertTrue(((CheckBox) lockSet.findViewById(R.id.setting_lock_set_password)).isChecked());
		lockSet.findViewById(R.id.lock_set_ll_modify_password).performClick();
		draw = Robolectric.buildActivity(LockSetPatternDrawActivity.class, shadowOf(lockSet).getNextStartedActivity()).setup().get();
		// On the change path, the old pattern is drawn once first; a match moves the prompt on to
		// asking for the new one.
		draw(pad(draw), PATTERN);
		assertEquals(draw.getString(R.string.lock_set_pattern_draw_set_new_again), text(draw));
		// The new pattern is drawn and confirmed, then must be the one that unlocks.
		drawTwice(draw, NEW_PATTERN);
		unlockWith(NEW_PATTERN);

		Activity locking = Robolectric.buildActivity(LockingActivity.class).setup().get();
		// Forgetting the pattern needs a confirm. It then logs the user out, turns the lock off
		// and opens the login screen.
		locking.findViewById(R.id.locking_forget_lock_password).performClick();
		latestDialog().findViewById(R.id.btOK).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(locking).getNextStartedActivity().getComponent().getClassName());
		assertFalse("logged out", UserUtil.isUserLogin());
		assertFalse("the lock is off", SharedPreferencesUtil.getBooleanValueByKey("point", false));
	}

	/** The server's version record stops this version; the main screen's dialog can't be dismissed and exits. */
	@Test
	public void coverAdForTheUsersPlaceShowsOnTheNextWelcome() {
		registerAndLogin(A, "secretA");
		// The stored province, city and district are the place the ad below is keyed on, joined by
		// dots.
		SharedPreferencesUtil.setStringValueByKey("current_province", "广东省");
		SharedPreferencesUtil.setStringValueByKey("current_city", "深圳市");
		SharedPreferencesUtil.setStringValueByKey("current_district", "南山区");
		server.store().addCoverAd("广东省.深圳市.南山区", server.root() + "/Images/cover.png", server.root() + "/notice");
		// Building the main screen fetches the cover ad for the stored place. After idle, its
		// image URL is saved under a key that ends in the user's id.
		Robolectric.buildActivity(AppMainActivity.class).setup().get();
		idle();
		assertEquals(server.root() + "/Images/cover.png",
				SharedPreferencesUtil.getStringValueByKey(Constant.S_WELCOME_IMAGE + UserUtil.getFUID(), ""));
		// The next welcome screen shows the saved image layout.
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.iv_welcome_layout).getVisibility());
	}

	/**
	 * A version newer than the running one, published as stopped, blocks the app with a dialog
	 * that cannot be cancelled; its exit button finishes the main screen.
	 */
	@Test
	public void stoppedVersionDialogStaysInForce() {
		registerAndLogin(A, "secretA");
		// The version code is one above the running build's, so the app sees it as newer.
		server.store().publishVersion(KLApplication.getCurrentVersion() + 1, "2.0", "修复问题", 0, "2015-06-30");
		AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
		idle();
		AlertDialog stop = null;
		// Keeps the last shown AlertDialog that is still showing. ProgressDialog is an AlertDialog
		// subclass, so it is skipped to avoid taking a loading spinner.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
				stop = (AlertDialog) d;
			}
		}
		assertNotNull("the version dialog shows", stop);
		assertEquals(main.getString(R.string.software_update_stop), shadowOf(stop).getTitle().toString());
		assertFalse("not cancelable", shadowOf(stop).isCancelable());
		String message = ((TextView) shadowOf(stop).getView().findViewById(R.id.tv_msg)).getText().toString();
		assertTrue(message, message.contains("已于2015-06-30停止使用") && message.contains("2.0"));
		assertEquals("退出应用", stop.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// The negative button is the only way out of the dialog.
		stop.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue("the app leaves", main.isFinishing());
	}

	/** Rules: pattern length and confirmation, the unlock countdown, leaving a change keeps the lock, prefix input. */
	@Test
	public void lockAndFilterRules() {
		registerAndLogin(A, "secretA");
		// Mode 0 makes the draw screen set a new pattern rather than change one.
		SharedPreferencesUtil.setIntValueByKey("modify_password", 0);
		LockSetPatternDrawActivity draw = Robolectric.buildActivity(LockSetPatternDrawActivity.class).setup().get();
		// Three cells fall short of the four-dot minimum.
		draw(pad(draw), 0, 1, 2);
		assertEquals(draw.getString(R.string.lock_set_pattern_draw_alert_at_least_four_point), text(draw));
		// A valid first draw, which waits for a confirmation.
		draw(pad(draw), PATTERN);
		assertEquals("the preview lights the drawn dots (cell 4 is dot 5)", R.drawable.btn_lock_small_p,
				shadowOf(draw.findViewById(R.id.lock_set_pattern_draw_preview_5).getBackground()).getCreatedFromResId());
		// A confirmation that differs from the first draw is refused, and nothing is saved.
		draw(pad(draw), NEW_PATTERN);
		assertEquals(draw.getString(R.string.lock_set_pattern_draw_alert_error_redraw), text(draw));
		assertNull("nothing stored", new DBUserOperation().getLock());
		// A fresh screen, so the pattern can now be set properly for the steps below.
		draw = Robolectric.buildActivity(LockSetPatternDrawActivity.class).setup().get();
		drawTwice(draw, PATTERN);

		// The old pattern matched on the change screen, then the user leaves it
		SharedPreferencesUtil.setIntValueByKey("modify_password", 1);
		draw = Robolectric.buildActivity(LockSetPatternDrawActivity.class).setup().get();
		draw(pad(draw), PATTERN);
		// Leaving the change screen after only the old pattern was drawn must leave the lock on
		// and unchanged.
		draw.findViewById(R.id.lock_set_pattern_draw_btn_back).performClick();
		assertTrue(SharedPreferencesUtil.getBooleanValueByKey("point", false));
		unlockWith(PATTERN);

		LockingActivity locking = Robolectric.buildActivity(LockingActivity.class).setup().get();
		// Four wrong draws count down from 4 to 1 chances left.
		for (int i = 4; i >= 1; i--) {
			draw((LockPatternView) locking.findViewById(R.id.locking_set_pattern_draw_lock_pattern), NEW_PATTERN);
			assertEquals("密码错误，还有" + i + "次机会",
					((TextView) locking.findViewById(R.id.locking_set_pattern_draw_draw_alert)).getText().toString());
		}
		// The fifth wrong draw sends the user to the login screen, logged out.
		draw((LockPatternView) locking.findViewById(R.id.locking_set_pattern_draw_lock_pattern), NEW_PATTERN);
		assertEquals(LoginActivity.class.getName(), shadowOf(locking).getNextStartedActivity().getComponent().getClassName());
		assertFalse(UserUtil.isUserLogin());

		Activity filter = Robolectric.buildActivity(SettingPrefixNumberFilterActivity.class).setup().get();
		int before = new DBUserOperation().getNumberList().size();
		// "12a3" holds a letter and "+" has no digits. Both are refused; only the later toast is
		// read, and the list size proves neither was added.
		addPrefix(filter, "12a3");
		addPrefix(filter, "+");
		assertEquals("请输入有效的数组", ShadowToast.getTextOfLatestToast());
		assertEquals(before, new DBUserOperation().getNumberList().size());
	}

	// ---- helpers ----

	private void addPrefix(Activity filter, String prefix) {
		// Opens the add dialog, types the prefix and confirms. Callers check whether it was kept.
		filter.findViewById(R.id.main_fragement_app_center_number_filter_add).performClick();
		Dialog edit = latestDialog();
		((EditText) edit.findViewById(R.id.et_text)).setText(prefix);
		edit.findViewById(R.id.btn_sure).performClick();
	}

	private static LockPatternView pad(Activity drawScreen) {
		return (LockPatternView) drawScreen.findViewById(R.id.lock_set_pattern_draw_lock_pattern);
	}

	private static String text(Activity drawScreen) {
		return ((TextView) drawScreen.findViewById(R.id.lock_set_pattern_draw_draw_alert)).getText().toString();
	}

	/** Draws a new pattern and its confirmation; the screen stores it. */
	private void drawTwice(Activity drawScreen, int[] cells) {
		// The first draw sets the pattern and the second confirms it. Success text means the
		// screen stored it.
		draw(pad(drawScreen), cells);
		draw(pad(drawScreen), cells);
		assertEquals(drawScreen.getString(R.string.lock_set_alert_sucessful), text(drawScreen));
	}

	/** The unlock screen opens the main screen after the stored pattern is drawn. */
	private void unlockWith(int[] cells) {
		LockingActivity locking = Robolectric.buildActivity(LockingActivity.class).setup().get();
		draw((LockPatternView) locking.findViewById(R.id.locking_set_pattern_draw_lock_pattern), cells);
		// Two idle passes run before the started activity is read.
		idle();
		idle();
		Intent main = shadowOf(locking).getNextStartedActivity();
		assertNotNull("unlocked", main);
		assertEquals(AppMainActivity.class.getName(), main.getComponent().getClassName());
		// The fallback is true, so a missing key fails here: the unlock must write false.
		assertFalse(SharedPreferencesUtil.getBooleanValueByKey("isLockOnKeyDown", true));
	}

	/** Drags a finger over the cells (row * 3 + column) of the pattern pad. */
	private static void draw(LockPatternView pad, int... cells) {
		// A pad of zero size would put every touch on the same point, so the screen-size qualifier
		// on this class must give it a layout.
		assertTrue("the pad is laid out", pad.getWidth() > 0 && pad.getHeight() > 0);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i++) {
			// Column is cell % 3 and row is cell / 3, aimed at the middle of that third of the
			// padded area. For example, cell 4 on a 300-wide pad with no padding gives x = 1.5 ×
			// 300 / 3 = 150.
			float x = pad.getPaddingLeft() + (cells[i] % 3 + 0.5f) * (pad.getWidth() - pad.getPaddingLeft() - pad.getPaddingRight()) / 3f;
			float y = pad.getPaddingTop() + (cells[i] / 3 + 0.5f) * (pad.getHeight() - pad.getPaddingTop() - pad.getPaddingBottom()) / 3f;
			// The first cell is a DOWN event and later cells are MOVE events. All share down time
			// t, and each event time goes up by 1 ms.
			MotionEvent e = MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0);
			pad.dispatchTouchEvent(e);
			if (i == cells.length - 1) {
				// UP at the last point ends the gesture; a one-cell draw is just DOWN and then UP.
				pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}
}
