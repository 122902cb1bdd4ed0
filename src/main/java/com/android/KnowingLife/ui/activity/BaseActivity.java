/*
 * Base activity that the app's screens extend, bundling shared behavior around the Android
 * lifecycle. onCreate sets up the audio, window, power and tone services, then records this
 * activity in the static context and with ExitApplication. onStop stamps the time the app left the
 * foreground, and onResume compares that time to decide whether to open LockingActivity. A single
 * Handler drives the timed top tip banner, a progress dialog and, by default, a subclass hook.
 * InternalReceiver routes broadcasts to finishing, storage checks or onReceiveBroadcast, and
 * onDestroy releases the tone generator and receiver that earlier steps created.
 */
package com.android.KnowingLife.ui.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.component.UserCenter.LockingActivity;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.thirdpart.ccp.CCPHelper;
import com.android.KnowingLife.thirdpart.ccp.ThreadPoolManager;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.util.entity.DateUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.util.Log4Util;
import com.umeng.analytics.MobclickAgent;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SimpleDateFormat")
public class BaseActivity extends FragmentActivity {
	/**
	 * Static and overwritten by each onCreate, so it holds whichever BaseActivity was created most
	 * recently, not necessarily the visible one.
	 */
	public static Context context;
	/**
	 * Set to true only by the lockTime task.
	 */
	public static boolean shouldLock = false;
	/**
	 * One Timer shared by every BaseActivity instance through the static field.
	 */
	public static final Timer timer = new Timer();
	/**
	 * Handler message codes: WHAT_SHOW_PROGRESS opens pVideoDialog with msg.obj as optional text,
	 * and WHAT_CLOSE_PROGRESS dismisses it.
	 */
	public static final int WHAT_SHOW_PROGRESS = 4122;
	public static final int WHAT_CLOSE_PROGRESS = 4123;
	/**
	 * InternalReceiver finishes the activity on this action, and registerReceiver always adds it
	 * to the filter.
	 */
	public static final String INTETN_ACTION_EXIT_CCP_DEMO = "exit_demo";
	InternalReceiver internalReceiver = null;
	private KeyguardManager.KeyguardLock keyguardLock = null;
	private PowerManager mPowerManager;
	private PowerManager.WakeLock mWakeLock;
	private WindowManager mWindowManager;
	/**
	 * Codes passed to handleTitleAction: left for the back button, right after the clear
	 * confirmation dialog is accepted.
	 */
	public final static int TITLE_LEFT_ACTION = 1;
	public final static int TITLE_RIGHT_ACTION = 2;
	/**
	 * Scale for the tone volume: the stream's current/max ratio times 100, so volume 5 of 15 gives
	 * (int)(100*0.333) = 33.
	 */
	private final static float TONE_RELATIVE_VOLUME = 100.0F;
	private AudioManager mAudioManager = null;
	private Vibrator mVibrator;
	private ToneGenerator mToneGenerator;
	/**
	 * Guards creation, use and release of mToneGenerator across initScreenStates, playTone and
	 * onDestroy.
	 */
	private Object mToneGeneratorLock = new Object();
	private final static int STREAM_TYPE = AudioManager.STREAM_MUSIC;
	public final static int TONE_LENGTH_MS = 200;
	// flag for the external storage state
	private boolean mExternalStorageAvailable = false;
	private boolean mExternalStorageWriteable = false;
	private Button titleLeftButton;
	private TextView titleTextView;
	private Button titleRightButton;
	/**
	 * Milliseconds before a top tip hides itself; -1 keeps it until it is replaced.
	 */
	private int mDuration = 6000;
	private Animation inAnimation;
	private Animation outAnimation;
	private NormalTextDialog sdialog;
	private ProgressDialog mpDialog;
	/**
	 * Separate from mpDialog; only the handler's progress messages create and dismiss it.
	 */
	private ProgressDialog pVideoDialog = null;

	/**
	 * Sets the static shouldLock flag when run; it has an effect only once it is scheduled on a
	 * Timer.
	 */
	TimerTask lockTime = new TimerTask() {
		@Override
		public void run() {
			BaseActivity.shouldLock = true;
		}
	};

	/**
	 * Builds a new non-cancelable spinner dialog on every call and keeps only the latest one in
	 * mpDialog, so dimissDialog can close only that last one.
	 */
	public void showDialogByStr(String message) {
		mpDialog = new ProgressDialog(this);
		// 设置进度条的形式
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// true表示不知道进度。不确定的进度通常用于操作没有清晰的进度
		mpDialog.setMessage(message);
		mpDialog.setIndeterminate(true);
		mpDialog.setCancelable(false);
		// 设置完成后，显示进度条
		mpDialog.show();
	}

	public void showDialogByRes(int strId) {
		showDialogByStr(getString(strId));
	}

	/**
	 * Does nothing if no dialog was shown or it is already hidden; exceptions from dismiss are
	 * printed and swallowed.
	 */
	public void dimissDialog() {
		try {
			if ((this.mpDialog != null) && (this.mpDialog.isShowing())) {
				this.mpDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Must run before anything uses mAudioManager, mPowerManager or mWakeLock, since those are
		// assigned only here.
		initScreenStates();

		// 单例启动finish所有Activity
		BaseActivity.context = this;
		// After these steps, both the static context and KLApplication point at this instance.
		ExitApplication.addActivity(this);
		KLApplication.getInstance().setContext(context);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 当前是否为程序最小化后再次打开的
	private boolean isActivity = true;

	/**
	 * lastTimeRefresh starts as now and is replaced by the time onStop saved under DateFormat; if
	 * no time was saved or it fails to parse, the check runs against the current time.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 当保存DateFormat这个值後跟现在值做比较
		Calendar lastTimeRefresh = Calendar.getInstance();
		String strData = SharedPreferencesUtil.getStringValueByKey(
				"DateFormat", "");
		try {
			if (!TextUtils.isEmpty(strData))
				lastTimeRefresh.setTime(new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss").parse(strData));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Point變數
		boolean flag = SharedPreferencesUtil.getBooleanValueByKey("point",
				false);
		// 儲存DateFormat與當前時間比較是否需要刷新的結果
		boolean flagData = DateUtil.isNeedRefresh(lastTimeRefresh, 2);
		boolean isLockOnKeyDown = SharedPreferencesUtil.getBooleanValueByKey(
				"isLockOnKeyDown", false);
		// The first branch needs the point preference, a login, DateUtil.isNeedRefresh(saved time,
		// 2), and isActivity false, which only onStop sets; resetting isActivity makes the lock
		// open once per return. The second branch opens the lock whenever isLockOnKeyDown is set,
		// and it also finishes this activity.
		if (flag && flagData && UserUtil.isUserLogin() && !isActivity) {
			isActivity = true;
			Intent intent = new Intent();
			intent.setClass(this, LockingActivity.class);
			startActivity(intent);
		} else if (flag && UserUtil.isUserLogin() && isLockOnKeyDown) {
			Intent intent = new Intent();
			intent.setClass(this, LockingActivity.class);
			startActivity(intent);
			this.finish();
		}
	}

	/**
	 * Hook for subclasses: InternalReceiver passes here every action it does not handle itself.
	 */
	protected void onReceiveBroadcast(Intent intent) {

	}

	/**
	 * 程序在内存中是否处于前台
	 * 
	 * @return
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Returns true only if some running process is named after this package and has foreground
		// importance; a null process list yields false.
		String packageName = getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 是否在后台运行 true 是,false 否
	 * 
	 * @param context
	 * @return
	 */
	public boolean isBackground(Context context) {
		// Unlike isAppOnForeground, stops at the first process named like the package and returns
		// true only if that process has background importance; a missing process or a null list
		// gives false.
		boolean flag = false;
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return flag;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					flag = true;
				}
				break;
			}
		}
		return flag;
	}

	/**
	 * Returns null when CCPHelper has no device, which is what checkeDeviceHelper tests.
	 */
	protected Device getDeviceHelper() {
		return CCPHelper.getInstance().getDevice();
	}

	protected boolean checkeDeviceHelper() {
		return getDeviceHelper() != null;
	}

	/**
	 * Turns off the keyguard only while it is restricting input, then acquires the wake lock made
	 * in initScreenStates; releaseLockScreen undoes both.
	 */
	public void lockScreen() {
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		if (km.inKeyguardRestrictedInputMode()) {
			this.keyguardLock = km.newKeyguardLock("knowinglife");
			this.keyguardLock.disableKeyguard();
		}
		this.mWakeLock.acquire();
	}

	public void releaseLockScreen() {
		if (this.keyguardLock != null) {
			this.keyguardLock.reenableKeyguard();
		}
		if (this.mWakeLock != null) {
			this.mWakeLock.release();
		}
	}

	/**
	 * Fetches the services once and creates the tone generator under the lock. A RuntimeException
	 * leaves the generator null, which playTone checks. A new wake lock is built on every call.
	 */
	private void initScreenStates() {
		if (this.mAudioManager == null) {
			this.mAudioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
		}
		if (this.mWindowManager == null) {
			this.mWindowManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
			this.mPowerManager = ((PowerManager) getSystemService(Context.POWER_SERVICE));
		}
		synchronized (this.mToneGeneratorLock) {
			if (this.mToneGenerator == null) {
				try {
					int volume = this.mAudioManager.getStreamVolume(STREAM_TYPE);
					int maxVolume = this.mAudioManager.getStreamMaxVolume(STREAM_TYPE);
					int newVolume = (int) (TONE_RELATIVE_VOLUME * (volume / (float) maxVolume));
					this.mToneGenerator = new ToneGenerator(STREAM_TYPE,
							newVolume);
				} catch (RuntimeException localRuntimeException) {
					Log4Util.d("Exception caught while creating local tone generator: "
							+ localRuntimeException);
					this.mToneGenerator = null;
				}
			}
		}
		this.mWakeLock = this.mPowerManager.newWakeLock(268435482, "knowinglife");
	}

	protected void onStart() {
		super.onStart();
	}

	@SuppressLint("SimpleDateFormat")
	protected void onStop() {
		super.onStop();
		boolean flag = SharedPreferencesUtil.getBooleanValueByKey("point",
				false);
		// Acts only when point is on, a user is logged in and the app is no longer in the
		// foreground. It records the leaving time and clears isActivity, which arms the first lock
		// branch in onResume.
		if (flag && UserUtil.isUserLogin() && !isAppOnForeground()) {
			isActivity = false;
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());
			String str = formatter.format(curDate);
			SharedPreferencesUtil.setStringValueByKey("DateFormat", str);
		}
	}

	@SuppressLint("SimpleDateFormat")
	protected void onRestart() {
		super.onRestart();
	}

	public void setDuration(int duration) {
		this.mDuration = duration;
	}

	public int getDuration() {
		return this.mDuration;
	}

	/**
	 * Shows the tip across the full width at the top, with -1 for match_parent width and -2 for
	 * wrap_content height.
	 */
	public void addNotificatoinToView(CharSequence msg) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2,
				Gravity.TOP);
		addNotificatoinToView(msg, params);
	}

	private void addNotificatoinToView(CharSequence msg,
			FrameLayout.LayoutParams params) {
		// If a tip is already up, cancels its pending auto-hide message and fades it out first, so
		// only one tip shows at a time.
		if (isNotificationVisiable()) {
			getBaseHandle().removeMessages(R.layout.ads_tops_view);
			removeNotificatoinView(findViewById(R.id.free_num_tip));
		}
		// Must come before any removal, since removeNotificatoinView uses outAnimation without a
		// null check.
		initNotificatoinAnimation();
		View view = getLayoutInflater().inflate(R.layout.ads_tops_view, null);
		if (view.getParent() == null) {
			addContentView(view, params);
		}
		((TextView) view.findViewById(R.id.tv_tips)).setText(msg);
		view.startAnimation(this.inAnimation);
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
		// Only a duration of -1 stops the auto-hide. Otherwise the tip hides after getDuration()
		// ms.
		if (getDuration() != -1) {
			// The message code is the layout id itself; the handler's first case matches it and
			// removes the view carried in obj.
			Message localMessage = getBaseHandle().obtainMessage(R.layout.ads_tops_view);
			localMessage.obj = view;
			getBaseHandle().sendMessageDelayed(localMessage, getDuration());
		}
	}

	public boolean isNotificationVisiable() {
		return findViewById(R.id.free_num_tip) != null;
	}

	public Handler getBaseHandle() {
		return this.handler;
	}

	/**
	 * Does nothing for a view without a parent. The shared outAnimation's listener is replaced on
	 * each call, and it hides the view when the fade ends.
	 */
	public void removeNotificatoinView(View view) {
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			this.outAnimation.setAnimationListener(new BaseActivity.OutAnimationListener(view));
			view.startAnimation(this.outAnimation);
			parent.removeView(view);
		}
	}

	public void initNotificatoinAnimation() {
		if (this.inAnimation == null) {
			this.inAnimation = AnimationUtils.loadAnimation(this,
					android.R.anim.fade_in);
		}
		if (this.outAnimation == null) {
			this.outAnimation = AnimationUtils.loadAnimation(this,
					android.R.anim.fade_out);
		}
	}

	/**
	 * Uses the looper of the thread that constructs the activity, so delayed hides and posted
	 * tasks run there; unmatched codes go to handleNotifyMessage.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.layout.ads_tops_view:
				if ((msg.obj != null) && (msg.obj instanceof View)) {
						removeNotificatoinView((View) msg.obj);
				}
				break;
			case BaseActivity.WHAT_SHOW_PROGRESS:
				pVideoDialog = new ProgressDialog(BaseActivity.this);
				pVideoDialog.setMessage(getString(R.string.str_dialog_message_default));
				pVideoDialog.setCanceledOnTouchOutside(false);
				// msg.obj must be a String or null; a null or empty text keeps the default
				// message.
				String str = (String) msg.obj;
				if (!TextUtils.isEmpty(str)) {
					pVideoDialog.setMessage(str);
				}
				pVideoDialog.show();
				break;
			case BaseActivity.WHAT_CLOSE_PROGRESS:
				if (pVideoDialog != null) {
					pVideoDialog.dismiss();
					pVideoDialog = null;
				}
				break;
			default:
				BaseActivity.this.handleNotifyMessage(msg);
			}
		}
	};

	/**
	 * Subclass hook for any message code the handler does not match.
	 */
	protected void handleNotifyMessage(Message msg) {
		
	}

	/**
	 * A null array registers nothing. Otherwise the filter always includes exit_demo and the three
	 * CCP intents plus the given actions, and one receiver instance is reused and then
	 * unregistered in onDestroy.
	 */
	protected final void registerReceiver(String[] actionArray) {
		if (actionArray != null) {
			IntentFilter filter = new IntentFilter(INTETN_ACTION_EXIT_CCP_DEMO);
			filter.addAction("com.android.KnowingLife.INTENT_CONNECT_CCP");
			filter.addAction("com.android.KnowingLife.INTENT_DISCONNECT_CCP");
			filter.addAction("com.android.KnowingLife.INTENT_KICKEDOFF");
			for (String action : actionArray) {
				filter.addAction(action);
			}
			if (this.internalReceiver == null) {
				this.internalReceiver = new InternalReceiver();
			}
			registerReceiver(this.internalReceiver, filter);
		}
	}

	/**
	 * Mounted means readable and writable, read-only means readable only, and any other state
	 * means neither.
	 */
	void updateExternalStorageState() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			this.mExternalStorageWriteable = true;
			this.mExternalStorageAvailable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			this.mExternalStorageAvailable = true;
			this.mExternalStorageWriteable = false;
		} else {
			this.mExternalStorageWriteable = false;
			this.mExternalStorageAvailable = false;
		}
		handleExternalStorageState(this.mExternalStorageAvailable,
				this.mExternalStorageWriteable);
	}

	void handleExternalStorageState(boolean externalStorageAvailable,
			boolean externalStorageWriteable) {
		// Only full read-write access loads the voice store; read-only media also gets the ejected
		// toast.
		if ((externalStorageAvailable) && (externalStorageWriteable)) {
			KLApplication.getInstance().getVoiceStore();
		} else {
			Toast.makeText(getApplicationContext(), R.string.media_ejected, 1)
					.show();
		}
	}

	/**
	 * Synchronized so the lazy Vibrator lookup and the vibrate call do not interleave across
	 * threads.
	 */
	public synchronized void vibrate(long milliseconds) {
		if (this.mVibrator == null) {
			this.mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		}
		this.mVibrator.vibrate(milliseconds);
	}

	public void addNotificatoinToView(CharSequence msg, int gravity) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2,
				gravity);
		// Places the tip 50 dp below the top: densityDpi 320 gives round(320*50/160) = 100 px.
		int marginTop = Math.round(super.getResources().getDisplayMetrics().densityDpi * 50 / 160.0F);
		params.topMargin = marginTop;
		addNotificatoinToView(msg, params);
	}

	class InternalReceiver extends BroadcastReceiver {
		/**
		 * Fixed id, so repeated kick-off notices replace a single notification instead of
		 * stacking.
		 */
		private int loginExitNotificationId = 20140307;

		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// Kicked off: posts a status bar notice and asks KLApplication to show the
				// other-login dialog.
				if ("com.android.KnowingLife.INTENT_KICKEDOFF".equals(intent.getAction())) {
					pushNotification();
					KLApplication.getInstance()
							.showOtherLoginDialog("下线通知",
									getString(R.string.your_account_has_been_registered_in_other_places));
				} else if ("exit_demo".equals(intent.getAction())) {
					BaseActivity.this.finish();
				} else if ("android.intent.action.MEDIA_REMOVED"
						.equalsIgnoreCase(intent.getAction())
						|| "android.intent.action.MEDIA_MOUNTED"
								.equalsIgnoreCase(intent.getAction())) {
					// MEDIA_REMOVED and MEDIA_MOUNTED arrive here only if a subclass passed them
					// to registerReceiver.
					BaseActivity.this.updateExternalStorageState();
				} else {
					BaseActivity.this.onReceiveBroadcast(intent);
				}
			}
		}

		/**
		 * Tapping the notice opens AppMainActivity; FLAG_UPDATE_CURRENT reuses the matching
		 * PendingIntent, and auto cancel removes the notice once it is tapped.
		 */
		private void pushNotification() {
			Notification localNotification = new Notification();
			localNotification.icon = R.drawable.iconsmall;
			localNotification.defaults = Notification.DEFAULT_LIGHTS;
			localNotification.flags |= Notification.FLAG_AUTO_CANCEL;
			localNotification.when = System.currentTimeMillis();
			localNotification.tickerText = "您的账号在其他地方已经登录";
			Intent contentIntent = new Intent(BaseActivity.this, AppMainActivity.class);
			PendingIntent localPendingIntent = PendingIntent.getActivity(
					BaseActivity.this, 0, contentIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			localNotification.setLatestEventInfo(BaseActivity.this, "下线通知", "您的账号在其他地方已经登录", localPendingIntent);
			NotificationManager localNotificationManager = (NotificationManager) BaseActivity.this
					.getSystemService(NOTIFICATION_SERVICE);
			localNotificationManager.notify(loginExitNotificationId,
					localNotification);
		}
	}

	  /**
	   * Static, so it keeps no reference to the activity, only to the view it hides.
	   */
	  private static class OutAnimationListener
	    implements Animation.AnimationListener
	  {
	    private View view;

	    private OutAnimationListener(View paramView)
	    {
	      this.view = paramView;
	    }

	    public void onAnimationEnd(Animation paramAnimation)
	    {
	      // 8 is View.GONE, so the faded tip no longer takes layout space.
	      this.view.setVisibility(8);
	    }

	    public void onAnimationRepeat(Animation paramAnimation)
	    {
	    }

	    public void onAnimationStart(Animation paramAnimation)
	    {
	    }
	  }

	/**
	 * Empty hooks for subclasses, keyed by a request code.
	 */
	protected void handleDialogOkEvent(int requestKey) {
		
	}

	protected void handleDialogCancelEvent(int requestKey) {
		
	}

	protected final void handleTitleDisplay(CharSequence leftButton,
			CharSequence titleText, CharSequence rightButton) {
		// Passing -1 for both resource ids means no background change.
		handleTitleDisplay(leftButton, -1, titleText, rightButton, -1);
	}

	/**
	 * Looks up the title views by id on each call and skips any the layout lacks. A button becomes
	 * visible only when given a resource or text, and a null title keeps the existing text; both
	 * buttons share titleButtonOnClickListener.
	 */
	protected final void handleTitleDisplay(CharSequence leftButton,
			int leftResId, CharSequence titleText, CharSequence rightButton,
			int rightResId) {
		this.titleLeftButton = ((Button) findViewById(R.id.voice_btn_back));
		if (this.titleLeftButton != null) {
			this.titleLeftButton
					.setOnClickListener(this.titleButtonOnClickListener);
			if (leftResId != -1) {
				this.titleLeftButton.setBackgroundResource(leftResId);
				this.titleLeftButton.setVisibility(View.VISIBLE);
			}
			if (leftButton != null) {
				this.titleLeftButton.setText(leftButton);
				this.titleLeftButton.setVisibility(View.VISIBLE);
			}
		}
		this.titleTextView = ((TextView) findViewById(R.id.voice_title));
		if ((this.titleTextView != null) && (titleText != null)) {
			this.titleTextView.setText(titleText);
		}
		this.titleRightButton = ((Button) findViewById(R.id.voice_right_btn));
		if (this.titleRightButton != null) {
			this.titleRightButton
					.setOnClickListener(this.titleButtonOnClickListener);
			if (rightResId != -1) {
				this.titleRightButton.setBackgroundResource(rightResId);
				this.titleRightButton.setVisibility(View.VISIBLE);
			}
			if (rightButton != null) {
				this.titleRightButton.setText(rightButton);
				this.titleRightButton.setVisibility(View.VISIBLE);
			}
		}
	}

	private final View.OnClickListener titleButtonOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View paramView) {
			// The right button asks for confirmation before handleTitleAction(TITLE_RIGHT_ACTION);
			// the left button calls handleTitleAction(TITLE_LEFT_ACTION) directly.
			switch (paramView.getId()) {
			case R.id.voice_right_btn:
				BaseActivity.this.showDialogByStrPoinit();
				break;
			case R.id.voice_btn_back:
				BaseActivity.this.handleTitleAction(TITLE_LEFT_ACTION);
				break;

			default:
				break;
			}
		}
	};

	/** 显示 */
	private void showDialogByStrPoinit() {
		// Built on this activity, so the dialog uses its window.
		sdialog = new NormalTextDialog(BaseActivity.this, getResources().getString(
				R.string.string_prompt), R.style.MyDialog, "确定清空聊天信息？",
				getResources().getString(R.string.dialog_btn), getResources()
						.getString(R.string.cell_btn), new DialogListener() {
					@Override
					public void onPositive() {
						handleTitleAction(TITLE_RIGHT_ACTION);
						sdialog.dismiss();
					}

					@Override
					public void onNegative() {
						sdialog.dismiss();
					}
				});
		sdialog.show();
	}

	/**
	 * The default for both codes is finish(); subclasses override it to tell left from right.
	 */
	protected void handleTitleAction(int paramInt) {
		finish();
	}

	/**
	 * Hides the keyboard only when a focused view with a window token exists.
	 */
	public void HideSoftKeyboard() {
		InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
		if (imm != null) {
			View localView = getCurrentFocus();
			if ((localView != null) && (localView.getWindowToken() != null)) {
				IBinder localIBinder = localView.getWindowToken();
				imm.hideSoftInputFromWindow(localIBinder, 0);
			}
		}
	}

	/**
	 * Plays nothing in silent or vibrate ringer mode, or when the generator failed to build.
	 */
	public void playTone(int tone, int durationMs) {
		int mode = this.mAudioManager.getRingerMode();
		if ((mode == AudioManager.RINGER_MODE_SILENT)
				|| (mode == AudioManager.RINGER_MODE_VIBRATE)) {
			return;
		}
		synchronized (this.mToneGeneratorLock) {
			if (this.mToneGenerator == null) {
				Log4Util.d("playTone: mToneGenerator == null, tone: "
						+ tone);
				return;
			}
			this.mToneGenerator.startTone(tone, durationMs);
		}
	}

	public void stopTone() {
		if (this.mToneGenerator != null) {
			this.mToneGenerator.stopTone();
		}
	}

	public void DisplaySoftKeyboard() {
		// Runs 200 ms later on the activity's handler and toggles the keyboard only if a focused
		// view has a window token by then.
		getBaseHandle().postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = ((InputMethodManager) BaseActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE));
				if (imm != null) {
					View localView = BaseActivity.this.getCurrentFocus();
					if ((localView != null)
							&& (localView.getWindowToken() != null)) {
						imm.toggleSoftInput(0, 2);
					}
				}
			}
		}, 200L);
	}

	protected void onDestroy() {
		// Releases the tone generator under the same lock playTone uses, so a tone cannot start on
		// a released generator.
		synchronized (this.mToneGeneratorLock) {
			if (this.mToneGenerator != null) {
				this.mToneGenerator.release();
				this.mToneGenerator = null;
			}
		}
		this.mAudioManager = null;
		// Unregisters the receiver only if registerReceiver created one.
		if (this.internalReceiver != null) {
			unregisterReceiver(this.internalReceiver);
			this.internalReceiver = null;
		}
		// Clears the ThreadPoolManager task listener before the activity is torn down.
		ThreadPoolManager.getInstance().setOnTaskDoingLinstener(null);
		super.onDestroy();
	}
}
