/*
 * Lets the user draw a lock pattern twice and, when both draws match, stores it as JSON through
 * DBUserOperation and sets the "point" preference true. The "modify_password" preference picks the
 * mode: 0 takes a new pattern straight away, while 1 first requires the stored pattern, loaded in
 * initView, to be matched, and "is_modify_password_first" records that it was. onPatternDetected
 * drives the flow by setting step and confirm and calling updateView to reset the pattern view and
 * alert text. updateThumbnails marks the drawn cells in a nine-dot preview. After saving,
 * finishTheActivity closes the screen after a delay and resets the match flag.
 */
package com.android.KnowingLife.component.UserCenter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.dbservice.DBUserOperation;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.entity.LockPatternView;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LockSetPatternDrawActivity extends BaseActivity implements LockPatternView.OnPatternListener, View.OnClickListener {
	/**
	 * Step codes read by updateView; in the shown code step is set only to DRAW_PATTERN_FINISH,
	 * DRAW_PATTERN_MAKE_SURE and OLD_PASSWORD, besides the START_PATTERN start value.
	 */
	private static final int START_PATTERN = 1;
	private static final int DRAW_PATTERN_FINISH = 2;
	private static final int DRAW_PATTERN_MAKE_SURE = 3;
	private static final int RE_DRAW_PATTERN_SUCCESSFUL = 4;
	private static final int UPDATE_PASSWORD = 5;
	private static final int OLD_PASSWORD = 6;
	
	private int step = START_PATTERN;
	private LockPatternView lockPatternView;
	private TextView tvAlert;
	/**
	 * True after the current pattern is matched or the confirming draw equals the first one; a
	 * mismatch sets it back to false.
	 */
	private boolean confirm = false;
	/**
	 * First draw of the new pattern; while null, the next draw of four or more cells is taken as
	 * that first draw.
	 */
	private List<LockPatternView.Cell> choosePattern;
	/**
	 * Raw JSON of the stored pattern; the back handlers treat null as no stored lock.
	 */
	private String lockPassword;
	private List<LockPatternView.Cell> choosePatternUpdate;//数据库中保存的用于比较的值
	private ImageView previewPoint1;
	private ImageView previewPoint2;
	private ImageView previewPoint3;
	private ImageView previewPoint4;
	private ImageView previewPoint5;
	private ImageView previewPoint6;
	private ImageView previewPoint7;
	private ImageView previewPoint8;
	private ImageView previewPoint9;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_set_pattern_draw);
		initView();
		// Cleared on every creation so that mode 1 begins by asking for the current pattern, even
		// if an earlier run set the flag to 1.
		SharedPreferencesUtil.setIntValueByKey("is_modify_password_first",0);
	}	
	
	@SuppressWarnings("unchecked")
	private void initView() {
		lockPassword = new DBUserOperation().getLock();
		// Gson needs the TypeToken to rebuild a list of Cell rather than generic maps; the result
		// is read only in mode 1.
		Type t = new TypeToken<ArrayList<LockPatternView.Cell>>(){}.getType();
		choosePatternUpdate = (List<LockPatternView.Cell>) JsonUtil.json2Any(lockPassword, t);
		ImageView btnBack = (ImageView) findViewById(R.id.lock_set_pattern_draw_btn_back);
		btnBack.setOnClickListener(this);
		tvAlert = (TextView) findViewById(R.id.lock_set_pattern_draw_draw_alert);
		lockPatternView = (LockPatternView) findViewById(R.id.lock_set_pattern_draw_lock_pattern);
		lockPatternView.setOnPatternListener(this);
		previewPoint1 = (ImageView) findViewById(R.id.lock_set_pattern_draw_preview_1);
		previewPoint2 = (ImageView) findViewById(R.id.lock_set_pattern_draw_preview_2);
		previewPoint3 = (ImageView) findViewById(R.id.lock_set_pattern_draw_preview_3);
		previewPoint4 = (ImageView) findViewById(R.id.lock_set_pattern_draw_preview_4);
		previewPoint5 = (ImageView) findViewById(R.id.lock_set_pattern_draw_preview_5);
		previewPoint6 = (ImageView) findViewById(R.id.lock_set_pattern_draw_preview_6);
		previewPoint7 = (ImageView) findViewById(R.id.lock_set_pattern_draw_preview_7);
		previewPoint8 = (ImageView) findViewById(R.id.lock_set_pattern_draw_preview_8);
		previewPoint9 = (ImageView) findViewById(R.id.lock_set_pattern_draw_preview_9);
	}
	
	private void updateView() {
		switch (step) {
			case START_PATTERN:
				choosePattern = null;
				confirm = false;
				lockPatternView.clearPattern();
				lockPatternView.enableInput();
				break;
			// Reached after the first accepted draw: the grid is cleared and re-enabled so the
			// same pattern can be drawn again to confirm it.
			case DRAW_PATTERN_FINISH:				
				lockPatternView.clearPattern();
				lockPatternView.enableInput();
				tvAlert.setText(this.getResources().getString(R.string.lock_set_alert_please_redraw));
				tvAlert.setTextColor(this.getResources().getColor(R.color.lock_set_pattern_draw_tv_alert));
				break;
			// Also reached from a thumbnail tap and after a matching second draw; in the latter
			// case finishTheActivity follows.
			case DRAW_PATTERN_MAKE_SURE:
				tvAlert.setText(this.getResources().getString(R.string.lock_set_alert_please_redraw));
				tvAlert.setTextColor(this.getResources().getColor(R.color.lock_set_pattern_draw_tv_alert));
				lockPatternView.clearPattern();
				lockPatternView.enableInput();
				break;
			case RE_DRAW_PATTERN_SUCCESSFUL:
				if (confirm) {
					lockPatternView.disableInput();
				} else {
				lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);				
				lockPatternView.enableInput();
				}
				break;
			case UPDATE_PASSWORD:
				if (confirm) {
					lockPatternView.disableInput();
				} else {
				lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);				
				lockPatternView.enableInput();
				}
				break;
			// The current pattern matched. choosePattern is reset, so the next draws are taken as
			// the new pattern. The stored one stays until the new one is confirmed and overwrites
			// it, so leaving here keeps the old lock working.
			case OLD_PASSWORD:
				if (confirm) {
					tvAlert.setText(this.getResources().getString(R.string.lock_set_pattern_draw_set_new_again));
					tvAlert.setTextColor(this.getResources().getColor(R.color.lock_set_pattern_draw_tv_alert));
					choosePattern = null;
					confirm = false;
					lockPatternView.clearPattern();
					lockPatternView.enableInput();
				} else {
				lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);				
				lockPatternView.enableInput();
				}
				break;
		default:
			break;
		}
	}

	/**
	 * Maps each cell in row-major order to previewPoint(3·row + column + 1); for example, row 1,
	 * column 2 gives previewPoint6. Rows or columns outside 0–2 are skipped. It only sets the
	 * pressed drawable and never resets any, so callers run clearThumbnails first.
	 */
	private void updateThumbnails(List<LockPatternView.Cell> choosePattern) {
		ImageView imageView;
		int x;
		int y;
		for (LockPatternView.Cell cell : choosePattern) {
			x = cell.getRow();
			y = cell.getColumn();
			switch (x) {
				case 0:
					switch (y) {
						case 0:
							imageView = previewPoint1;
							imageView.setBackgroundResource(R.drawable.btn_lock_small_p);
							break;
						case 1:
							imageView = previewPoint2;
							imageView.setBackgroundResource(R.drawable.btn_lock_small_p);
							break;
						case 2:
							imageView = previewPoint3;
							imageView.setBackgroundResource(R.drawable.btn_lock_small_p);
							break;
						default:
							break;
					}
					break;
				case 1:
					switch (y) {
						case 0:
							imageView = previewPoint4;
							imageView.setBackgroundResource(R.drawable.btn_lock_small_p);
							break;
						case 1:
							imageView = previewPoint5;
							imageView.setBackgroundResource(R.drawable.btn_lock_small_p);
							break;
						case 2:
							imageView = previewPoint6;
							imageView.setBackgroundResource(R.drawable.btn_lock_small_p);
							break;
						default:
							break;
					}
					break;
				case 2:
					switch (y) {
						case 0:
							imageView = previewPoint7;
							imageView.setBackgroundResource(R.drawable.btn_lock_small_p);
							break;
						case 1:
							imageView = previewPoint8;
							imageView.setBackgroundResource(R.drawable.btn_lock_small_p);
							break;
						case 2:
							imageView = previewPoint9;
							imageView.setBackgroundResource(R.drawable.btn_lock_small_p);
							break;
						default:
							break;
					}
					break;
			default:
				break;
			}
		}
	}

	private void clearThumbnails() {
		previewPoint1.setBackgroundResource(R.drawable.btn_lock_small_n);
		previewPoint2.setBackgroundResource(R.drawable.btn_lock_small_n);
		previewPoint3.setBackgroundResource(R.drawable.btn_lock_small_n);
		previewPoint4.setBackgroundResource(R.drawable.btn_lock_small_n);
		previewPoint5.setBackgroundResource(R.drawable.btn_lock_small_n);
		previewPoint6.setBackgroundResource(R.drawable.btn_lock_small_n);
		previewPoint7.setBackgroundResource(R.drawable.btn_lock_small_n);
		previewPoint8.setBackgroundResource(R.drawable.btn_lock_small_n);
		previewPoint9.setBackgroundResource(R.drawable.btn_lock_small_n);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen only when no lock is enabled and no pattern is stored; the method
		// reports the key handled only while confirm is true.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& !SharedPreferencesUtil.getBooleanValueByKey("point", false) && lockPassword == null) {
			finish();
		}
		return confirm;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lock_set_pattern_draw_btn_back:
				if (!SharedPreferencesUtil.getBooleanValueByKey("point", false)
						&& lockPassword == null) {
					finish();
				}
				finish();
				break;
			// A thumbnail tap after the first draw moves to the confirmation step and empties the
			// preview; it is ignored before any first draw.
			case R.id.lock_set_pattern_thumbnails:
				if (choosePattern == null) {
					return;
				}
				if (step == DRAW_PATTERN_FINISH) {					
					step = DRAW_PATTERN_MAKE_SURE;
					updateView();
					clearThumbnails();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onPatternStart() {

	}

	@Override
	public void onPatternCleared() {

	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		// Mode 1 changes an existing pattern and mode 0 sets a new one; LockSetActivity writes the
		// value before opening this screen.
		int updateFlag = SharedPreferencesUtil.getIntValueByKey("modify_password",0);
		//修改密码
		if (updateFlag == 1) {
			//判断是否是第一次修改密码
			int flag = SharedPreferencesUtil.getIntValueByKey("is_modify_password_first",0);
			// The two lists are compared by their string forms, and only while the current pattern
			// has not yet been matched.
			if (pattern.toString().equals(choosePatternUpdate.toString()) && flag == 0) {
				confirm = true;
				step = OLD_PASSWORD;
				// The list is emptied so that updateThumbnails leaves the preview blank. Setting
				// the flag to 1 routes every later draw into the new-pattern steps below.
				pattern.clear();
				updateView();
				pattern.clear();
				clearThumbnails();
				updateThumbnails(pattern);
				SharedPreferencesUtil.setIntValueByKey("is_modify_password_first", 1);
				return;
			}
			//判断当前密码是否输入正确
			if (flag == 0 && !pattern.toString().equals(choosePatternUpdate.toString())) {
				tvAlert.setText("当前密码输入错误");
				tvAlert.setTextColor(Color.RED);
				confirm = false;
				lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				lockPatternView.clearPattern();
				clearThumbnails();
				updateThumbnails(pattern);
				return;
			}
			if(flag == 1){
				// Draws of fewer than four cells are rejected without touching choosePattern; a
				// three-cell draw leaves the flow where it was.
				if (pattern.size() < 4) {
					tvAlert.setText(this.getResources().getString(R.string.lock_set_pattern_draw_alert_at_least_four_point));	
					tvAlert.setTextColor(Color.RED);
					lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);				
					clearThumbnails();
					updateThumbnails(pattern);
					return;
				}
				if (choosePattern == null) {
					// The cells are copied so choosePattern does not share the list the view
					// passed in.
					choosePattern = new ArrayList<LockPatternView.Cell>(pattern);
					step = DRAW_PATTERN_FINISH;
					updateView();
					clearThumbnails();
					updateThumbnails(pattern);
					return;
				}
				// List.equals compares element by element in order, so the confirming draw must
				// follow the same cell order.
				if (choosePattern.equals(pattern)) {
					confirm = true;
					step = DRAW_PATTERN_MAKE_SURE;
					updateView();
					clearThumbnails();
					updateThumbnails(pattern);
					tvAlert.setText(this.getResources().getString(R.string.lock_set_alert_sucessful));
					tvAlert.setTextColor(this.getResources().getColor(R.color.lock_set_pattern_draw_tv_alert));
					// This JSON is the format that initView here and LockingActivity read back
					// from the database.
					String strPassword = JsonUtil.toJson(choosePattern);
					SharedPreferencesUtil.setBooleanValueByKey("point", true);
					new DBUserOperation().insertOrUpdateLocking(strPassword);
					finishTheActivity();
				} else {
					tvAlert.setText(this.getResources().getString(R.string.lock_set_pattern_draw_alert_error_redraw));	
					tvAlert.setTextColor(Color.RED);
					confirm = false;
					lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					lockPatternView.clearPattern();
					clearThumbnails();
					updateThumbnails(pattern);
				}
			}
			
		}
		//设置新密码流程
		if (updateFlag == 0) {
			if (pattern.size() < 4) {
				tvAlert.setText(this.getResources().getString(R.string.lock_set_pattern_draw_alert_at_least_four_point));	
				tvAlert.setTextColor(Color.RED);
				lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);				
				clearThumbnails();
				updateThumbnails(pattern);
			}else if (choosePattern == null) {
				choosePattern = new ArrayList<LockPatternView.Cell>(pattern);
				step = DRAW_PATTERN_FINISH;
				updateView();
				clearThumbnails();
				updateThumbnails(pattern);
			} else if (choosePattern.equals(pattern)) {
					confirm = true;
					step = DRAW_PATTERN_MAKE_SURE;
					updateView();
					clearThumbnails();
					updateThumbnails(pattern);
					tvAlert.setText(this.getResources().getString(R.string.lock_set_alert_sucessful));
					tvAlert.setTextColor(this.getResources().getColor(R.color.lock_set_pattern_draw_tv_alert));
					String strPassword = JsonUtil.toJson(choosePattern);
					SharedPreferencesUtil.setBooleanValueByKey("point", true);
					new DBUserOperation().insertOrUpdateLocking(strPassword);
					finishTheActivity();
			} else {
				tvAlert.setText(this.getResources().getString(R.string.lock_set_pattern_draw_alert_error_redraw));	
				tvAlert.setTextColor(Color.RED);
				confirm = false;
				lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				lockPatternView.clearPattern();
				clearThumbnails();
				updateThumbnails(pattern);
			}
		}
	}
	/**
	 * A background thread sleeps 1.5 s so the success text stays visible, then resets the match
	 * flag and finishes. If the sleep is interrupted, the flag is not reset, but finish still
	 * runs.
	 */
	private void finishTheActivity(){
		new Thread(new Runnable() {	
			@Override
			public void run() {
				try {
					Thread.sleep(1500);
					SharedPreferencesUtil.setIntValueByKey("is_modify_password_first",0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				finish();
			}
		}).start();
	}
}
