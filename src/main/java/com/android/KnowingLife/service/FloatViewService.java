/*
 * Shows a FloatView card over other apps during a call and removes it when asked. Each start
 * command either creates or refreshes the single view when the showFlag extra is true, or removes
 * it and stops the service. The view's own close listener does the same teardown. The floatView
 * field is non-null exactly while the view is attached to the WindowManager, so show, remove and
 * onDestroy never add or remove it twice.
 */
package com.android.KnowingLife.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

import com.android.KnowingLife.ui.activity.FloatView;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.Constant;
import com.android.KnowingLife.util.program.KLApplication;

/**
 * 来电/去电显示服务：由PhoneStateReceiver以应用包名为action启动，
 * 在其它应用之上显示FloatView（号码、姓名、单位、职务、归属地、头像）。
 * showFlag为true时显示或更新悬浮窗，为false（通话结束）时关闭悬浮窗。
 */
public class FloatViewService extends Service {

	private WindowManager wm;
	private FloatView floatView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With no intent there is nothing to read, so the view is neither shown nor removed.
		if (intent == null) {
			return START_NOT_STICKY;
		}
		// A missing extra defaults to false, so any start without showFlag closes the window and
		// stops the service.
		boolean showFlag = intent.getBooleanExtra("showFlag", false);
		if (showFlag) {
			showFloatView(intent.getStringExtra("name"), intent.getStringExtra("company"),
					intent.getStringExtra("phoneNumber"), intent.getStringExtra("job"),
					intent.getStringExtra("locationMsg"), intent.getStringExtra("imgUrl"),
					intent.getIntExtra("contactId", 0));
		} else {
			removeFloatView();
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	/**
	 * 显示悬浮窗，已显示时只更新内容
	 */
	private void showFloatView(String name, String company, String phoneNumber, String job,
			String locationMsg, String imgUrl, int contactId) {
		// Only the first show builds and attaches the view. Later starts reuse it, so a repeated
		// start while the window is up does not add a second window.
		if (floatView == null) {
			floatView = new FloatView(getApplicationContext());
			floatView.setFloatViewListener(new FloatView.FloatViewListener() {
				@Override
				public void onClose() {
					removeFloatView();
					stopSelf();
				}
			});
			// 悬浮窗位置沿用上次拖动保存的位置
			WindowManager.LayoutParams wmParams = ((KLApplication) getApplicationContext()).getMywmParams();
			wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			wmParams.format = PixelFormat.RGBA_8888;
			// Not focusable and not touch-modal: the overlay never takes key input, and touches
			// outside it reach the app underneath.
			wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			wmParams.gravity = Gravity.LEFT | Gravity.TOP;
			// The start position is the saved S_FV_X/S_FV_Y pair. The default 0,0 puts the view at
			// the top-left corner, given the LEFT|TOP gravity.
			wmParams.x = SharedPreferencesUtil.getIntValueByKey(Constant.S_FV_X, 0);
			wmParams.y = SharedPreferencesUtil.getIntValueByKey(Constant.S_FV_Y, 0);
			wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// Values are set before addView, so the view already holds the caller's data when it
			// is attached.
			floatView.setValues(name, company, phoneNumber, job, locationMsg,
					imgUrl, contactId);
			wm.addView(floatView, wmParams);
		} else {
			floatView.setValues(name, company, phoneNumber, job, locationMsg,
					imgUrl, contactId);
		}
	}

	/**
	 * Clearing the field after removeView makes a second call do nothing. This matters because
	 * onClose, a false showFlag and onDestroy can each reach here.
	 */
	private void removeFloatView() {
		if (floatView != null) {
			wm.removeView(floatView);
			floatView = null;
		}
	}

	@Override
	public void onDestroy() {
		removeFloatView();
		super.onDestroy();
	}
}
