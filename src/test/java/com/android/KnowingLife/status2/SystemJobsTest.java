/*
 * Sends the intents and service starts the Android system would deliver, then checks how the app
 * reacts: caller-ID starts, the auto-reply SMS, the saved caller-ID window position, screens
 * opened by push payloads, WeChat share score toasts and the stored location fix. callState and
 * push build a system intent, send it, and idle the main looper so the app's receivers run before
 * any assertion. drainCallerId empties Robolectric's queue of started services, so each check sees
 * only the starts since the previous drain. The permissions, the mounted SD card and the
 * registered users come from ImSystemTestBase's setup.
 */
package com.android.KnowingLife.status2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.android.KnowingLife.component.Media.MediaNoticeDetailActivity;
import com.android.KnowingLife.component.UserCenter.MyMessageInfoActivity;
import com.android.KnowingLife.component.UserCenter.SocializeShareActivity;
import com.android.KnowingLife.service.FloatViewService;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.szt.wxapi.WXEntryActivity;
import com.android.KnowingLife.ui.activity.FloatView;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.Constant;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.LocationUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.nio.charset.StandardCharsets;

/** Events the system delivers: calls (caller-ID, auto-reply SMS), push, WeChat, sharing, location. */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest extends ImSystemTestBase {
	/**
	 * The incoming number. The caller-ID intent's phoneNumber extra and the auto-reply SMS
	 * destination must both equal it.
	 */
	private static final String CALLER = "13912345670";

	/**
	 * Robolectric's telephony shadow. Its setCallState also notifies PhoneStateListeners
	 * registered with the telephony manager, which is what the listener check at the end of the
	 * first test relies on.
	 */
	private ShadowTelephonyManager telephony() {
		return shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
	}

	/** The system changes the call state, then broadcasts PHONE_STATE (to the manifest's receiver). */
	private void callState(int state, String extraState, String number) {
		// The shadow's state is set before the broadcast, so code that reads the telephony manager
		// while handling PHONE_STATE sees the same state as the extras.
		telephony().setCallState(state, number);
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intent.putExtra(TelephonyManager.EXTRA_STATE, extraState);
		intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		app.sendBroadcast(intent);
		idle();
	}

	/** The caller-ID service starts since the last call, by showFlag; returns the last. */
	private Intent[] drainCallerId() {
		java.util.List<Intent> list = new java.util.ArrayList<Intent>();
		Intent i;
		// getNextStartedService removes one queued start per call, so the loop leaves the queue
		// empty. The assertion fails the test if anything but FloatViewService was started. The
		// intents come back in start order, so callers take the last one as the current request.
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			assertEquals(FloatViewService.class.getName(), i.getComponent().getClassName());
			list.add(i);
		}
		return list.toArray(new Intent[0]);
	}

	/**
	 * The SMS shadow keeps only the parameters of the last text sent. Clearing them is the only
	 * way to tell a later send apart from an earlier one.
	 */
	private ShadowSmsManager sms() {
		return shadowOf(SmsManager.getDefault());
	}

	@Test
	public void incomingCallShowsCallerIdAndRepliesBySmsOncePerWindow() {
		// The auto-reply preference is turned on first, as the settings switch would do. The SMS
		// assertions below depend on it.
		SharedPreferencesUtil.setBooleanValueByKey("IsOpenSmsBack", true); // 设置: 来电自动回复短信

		// Ringing may start the caller-ID service more than once, so only the last start is
		// checked. A missing showFlag reads as false and fails the check.
		callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, CALLER);
		Intent[] shown = drainCallerId();
		assertTrue(shown.length > 0);
		Intent show = shown[shown.length - 1];
		assertTrue(show.getBooleanExtra("showFlag", false));
		assertEquals(CALLER, show.getStringExtra("phoneNumber"));
		// The reply text defaults to the one the settings screen shows.
		assertEquals(CALLER, sms().getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(app.getString(R.string.busy_wait), sms().getLastSentTextMessageParams().getText());
		// Without this clear, the first reply would still be recorded, and the assertNull after
		// the second ring could never pass.
		sms().clearLastSentTextMessageParams();

		// The same caller hangs up and rings again. The drains discard the caller-ID starts of
		// these transitions, so the final check counts only the next one.
		callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, "");
		drainCallerId();
		callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, CALLER);
		drainCallerId();
		assertNull("the same caller gets no second reply within 15 days", sms().getLastSentTextMessageParams());

		// One listener survives the broadcasts, so one state change closes the caller ID once.
		telephony().setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		idle();
		Intent[] closed = drainCallerId();
		assertEquals(1, closed.length);
		// showFlag false is the close request. The default of true makes a missing extra fail the
		// check.
		assertFalse(closed[0].getBooleanExtra("showFlag", true));
	}

	@Test
	public void outgoingCallShowsTheDialledNumber() {
		// An outgoing call arrives only as NEW_OUTGOING_CALL with the dialled number, with no
		// call-state change. Its first caller-ID start must already carry that number.
		Intent intent = new Intent(Intent.ACTION_NEW_OUTGOING_CALL);
		intent.putExtra(Intent.EXTRA_PHONE_NUMBER, "02812345678");
		app.sendBroadcast(intent);
		idle();
		Intent[] shown = drainCallerId();
		assertTrue("caller ID started for the outgoing call", shown.length > 0);
		assertTrue(shown[0].getBooleanExtra("showFlag", false));
		assertEquals("02812345678", shown[0].getStringExtra("phoneNumber"));
	}

	private FloatView showCallerId(Intent start) {
		// The service is built and started directly with a captured intent. The shadow window
		// manager's added views are then searched for the caller-ID window. If none is a
		// FloatView, the test fails.
		Robolectric.buildService(FloatViewService.class, start).create().startCommand(0, 1);
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (v instanceof FloatView) {
				return (FloatView) v;
			}
		}
		throw new AssertionError("no caller-ID window");
	}

	@Test
	public void callerIdWindowIsDraggedAndOpensWhereItWasLeft() {
		callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, CALLER);
		Intent[] shown = drainCallerId();
		FloatView view = showCallerId(shown[shown.length - 1]);
		assertEquals(CALLER, ((TextView) view.findViewById(R.id.tv_name)).getText().toString());

		// With MotionEvent.obtain, the raw coordinates equal x and y. The down event at (10, 10)
		// fixes the touch offset, and the up event at (150, 300) ends the drag. The saved x is
		// therefore 150 - 10 = 140 and the saved y is 300 - 10 - 25 = 265.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 90, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 150, 300, 0));
		// raw point less the touch offset, less the 25 px status bar
		assertEquals(140, SharedPreferencesUtil.getIntValueByKey(Constant.S_FV_X, 0));
		assertEquals(265, SharedPreferencesUtil.getIntValueByKey(Constant.S_FV_Y, 0));

		// The service is started again with the same intent, so the window it adds must take its
		// position from the preferences written by the drag.
		FloatView next = showCallerId(shown[shown.length - 1]);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) next.getLayoutParams();
		assertEquals(140, lp.x);
		assertEquals(265, lp.y);
	}

	/** The Getui service's broadcast to the app's receiver. */
	private void push(int action, String extraName, Object value) {
		// The action the app's push receiver listens for. setPackage keeps the broadcast inside
		// this app. A byte[] value goes in as bytes; any other value is cast to String, so a value
		// of another type would throw.
		Intent intent = new Intent("com.igexin.sdk.action.YOUR_PUSH_APPID");
		intent.setPackage(app.getPackageName());
		intent.putExtra("action", action);
		if (value instanceof byte[]) {
			intent.putExtra(extraName, (byte[]) value);
		} else {
			intent.putExtra(extraName, (String) value);
		}
		app.sendBroadcast(intent);
		idle();
	}

	@Test
	public void pushClientIdIsRegisteredAndPayloadsOpenTheirScreens() {
		String mobile = newMobile();
		registerAndLogin(mobile);
		drainStarted(); // screens the registration opened
		push(10002, "clientid", "cid-4711");
		// After the 10002 broadcast, the app sends the client id to the test server under the
		// logged-in user's mobile.
		assertEquals("cid-4711", server.store().pushClientId(mobile));

		// A payload of type 0 opens the notice detail with its id, and type 2 opens the message
		// info screen. Each getNextStartedActivity removes the intent it returns, so the final
		// null check sees only what the broken payload started.
		push(10001, "payload", "{\"type\":0,\"id\":\"N-17\"}".getBytes(StandardCharsets.UTF_8));
		Intent notice = shadowOf(app).getNextStartedActivity();
		assertEquals(MediaNoticeDetailActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("N-17", notice.getStringExtra("noticeID"));

		push(10001, "payload", "{\"type\":2,\"id\":\"M-5\"}".getBytes(StandardCharsets.UTF_8));
		Intent message = shadowOf(app).getNextStartedActivity();
		assertEquals(MyMessageInfoActivity.class.getName(), message.getComponent().getClassName());
		assertEquals("M-5", message.getStringExtra("messageId"));

		push(10001, "payload", "not json".getBytes(StandardCharsets.UTF_8));
		assertNull("a broken payload opens nothing", shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void weChatAnswerAfterAShareEarnsScoreAndCloses() {
		registerAndLogin(newMobile());
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = new WXMediaMessage(new WXWebpageObject());
		// The share request makes WXEntryActivity start. The test catches that activity's intent
		// and builds the activity from it, which runs its answer handling.
		WXAPIFactory.createWXAPI(app, "YOUR_WECHAT_APP_ID").sendReq(req);
		Intent answer = shadowOf(app).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());

		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		idle();
		// After the answer is handled, the entry activity finishes itself and shows the 分享成功
		// toast.
		assertTrue(entry.isFinishing());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharingToWeChatFromTheShareScreenAddsScore() {
		registerAndLogin(newMobile());
		SocializeShareActivity share = Robolectric.buildActivity(SocializeShareActivity.class).setup().get();
		GridView grid = (GridView) share.findViewById(R.id.socialize_share_platform);
		grid.performItemClick(null, 1, 0); // 微信好友
		idle();
		assertTrue("the server's answer is shown: " + ShadowToast.getTextOfLatestToast(),
				ShadowToast.getTextOfLatestToast().contains("积分+"));

		// The same platform is clicked a second time. The server's answer is now a toast starting
		// with 今日已完成 instead of one with 积分+.
		grid.performItemClick(null, 1, 0);
		idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("今日已完成"));
	}

	@Test
	public void firstLocationFixIsWrittenToPreferencesAndUpdatesStop() {
		new LocationUtil(app).stopLocation(); // a new process has no request running
		// The network provider is enabled before initLoaction, so the location request it makes
		// goes to a provider that simulateLocation can deliver to.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		new LocationUtil(app).initLoaction(); // as KLApplication.onCreate does

		// Latitude 30.6598 and longitude 104.0633 are stored as posiY and posiX. The tolerance
		// covers storing them as float.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(30.6598, 104.0633));
		idle();
		assertEquals(104.0633f, prefFloat("posiX", 0), 0.0001f);
		assertEquals(30.6598f, prefFloat("posiY", 0), 0.0001f);

		// A second fix at (39.9, 116.4) must leave posiX at 104.0633, which shows the first fix is
		// kept.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(39.9, 116.4));
		idle();
		assertEquals("only the first fix is kept", 104.0633f, prefFloat("posiX", 0), 0.0001f);
	}

	/** A float the app keeps in its preferences file (SharedPreferencesUtil has no float getter). */
	private static float prefFloat(String key, float def) {
		// Reads the app's config preferences file directly and returns def when the key is absent.
		return KLApplication.getInstance().getSharedPreferences(Constant.CONFIG_PREFERENCE_NAME, Context.MODE_PRIVATE)
				.getFloat(key, def);
	}

	private static Location fix(double lat, double lng) {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		// Accuracy, wall-clock time and elapsed-realtime stamps are filled in, so code that reads
		// them gets the current clocks and not zero.
		l.setAccuracy(30);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return l;
	}
}
