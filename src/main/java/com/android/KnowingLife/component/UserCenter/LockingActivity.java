/*
 * Shows the unlock screen: the stored pattern is loaded from DBUserOperation as JSON and each
 * finished draw is compared with it. A match waits in finishTheActivity, clears "isLockOnKeyDown"
 * and opens AppMainActivity. A miss shows the remaining tries and, once count exceeds 3, sends the
 * user to LoginActivity and exits the app through KLApplication. The forgot-password link asks in
 * a dialog before taking the same route to login. Pressing home or back sets "isLockOnKeyDown"
 * true, and back also exits through ExitApplication.
 */
package com.android.KnowingLife.component.UserCenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.dbservice.DBUserOperation;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.entity.LockPatternView;
import com.android.KnowingLife.ui.widget.entity.RoundImageView;
import com.android.KnowingLife.util.entity.HomeWatcher;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ShowImageView;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 输入密码登陆
 */
public class LockingActivity extends Activity implements LockPatternView.OnPatternListener,View.OnClickListener{
	/**
	 * Step codes for updateView; the shown code sets step only to RE_DRAW_PATTERN_SUCCESSFUL, on a
	 * match.
	 */
	private static final int START_PATTERN = 1;
	private static final int DRAW_PATTERN_FINISH = 2;
	private static final int DRAW_PATTERN_MAKE_SURE = 3;
	private static final int RE_DRAW_PATTERN_SUCCESSFUL = 4;
	
	private int step = START_PATTERN;
	private LockPatternView lockPatternView;
	private TextView tvAlert;
	private boolean confirm = false;
	private List<LockPatternView.Cell> choosePattern;//来自数据库的数据
	/**
	 * Wrong draws so far, used both for the remaining-tries text and for the cutoff.
	 */
	private int count = 0;
	private RoundImageView ivUserImage;
	private TextView tvForgetLockPassword;
	private NormalTextDialog sdialog;
	private HomeWatcher mHomeWatcher;//监听home键被按下的事件
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locking_set_pattern_draw);
		initView();
		initData();
		// Home presses are recorded in the same preference that back sets; watching starts here in
		// onCreate and stops in onPause.
		mHomeWatcher = new HomeWatcher(this);  
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override  
            public void onHomePressed() {  
                SharedPreferencesUtil.setBooleanValueByKey("isLockOnKeyDown", true);
            }  
            @Override  
            public void onHomeLongPressed() {  
            	SharedPreferencesUtil.setBooleanValueByKey("isLockOnKeyDown", true);
            }  
        });  
        mHomeWatcher.startWatch();  
	}	
	
	private void initView() {
		//头像
		ivUserImage = (RoundImageView) findViewById(R.id.main_fragement_app_center_roundimage_user_image);
		new ShowImageView(this);
		// Loads the user's head image from its URL, with the default avatar drawable as a
		// fallback.
		ShowImageView.setPicture(ivUserImage, UserUtil.getUserInfo().getFHeadURL(), R.drawable.bg_group_member_avatar_defult);
		
		lockPatternView = (LockPatternView) findViewById(R.id.locking_set_pattern_draw_lock_pattern);
		lockPatternView.setOnPatternListener(this);
		
		//警告
		tvAlert = (TextView) findViewById(R.id.locking_set_pattern_draw_draw_alert);
		
		//忘记密码
		tvForgetLockPassword = (TextView)findViewById(R.id.locking_forget_lock_password);
		tvForgetLockPassword.setOnClickListener(this);
	}
	
	@SuppressWarnings("unchecked")
	private void initData() {
		// Reads the JSON that LockSetPatternDrawActivity wrote on confirming a pattern.
		String lockPassword = new DBUserOperation().getLock();
		Type t = new TypeToken<ArrayList<LockPatternView.Cell>>(){}.getType();
		choosePattern = (List<LockPatternView.Cell>) JsonUtil.json2Any(lockPassword, t);
	}
	
	private void updateView() {
		switch (step) {
			case START_PATTERN:
				choosePattern = null;
				confirm = false;
				lockPatternView.clearPattern();
				lockPatternView.enableInput();
				break;
			case DRAW_PATTERN_FINISH:	
				lockPatternView.disableInput();
				break;
			case DRAW_PATTERN_MAKE_SURE:
				lockPatternView.clearPattern();
				lockPatternView.enableInput();
				break;
			// After a match, confirm is true, so input is disabled and no further draw is taken
			// during the delay before the main screen opens.
			case RE_DRAW_PATTERN_SUCCESSFUL:
				if (confirm) {
					lockPatternView.disableInput();
				} else {
				lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);				
				lockPatternView.enableInput();
				}
				break;
			default:
				break;
		}
	}
	
	private void showDilogResum(String content) {
		sdialog = new NormalTextDialog(this, getResources().getString(R.string.string_prompt), R.style.MyDialog, content,
				getResources().getString(R.string.dialog_btn),
				getResources().getString(R.string.cell_btn),
				new DialogListener() {
					@Override
					public void onPositive() {
						Intent intent = new Intent();
						intent.setClass(LockingActivity.this, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						startActivity(intent);
						KLApplication.exitApp();
						finish();
						sdialog.dismiss();
					}
					
					@Override
					public void onNegative() {
						sdialog.dismiss();
					}
				});
				sdialog.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.locking_forget_lock_password:
				showDilogResum(getResources().getString(R.string.forget_lock));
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
		// Both lists are compared by their string forms, as in the drawing screen.
		if(pattern.toString().equals(choosePattern.toString())) {
			confirm = true;
			step = RE_DRAW_PATTERN_SUCCESSFUL;
			updateView();
			finishTheActivity();
		} else {
			confirm = false;
			// Starting from 0, misses one to four show 4, 3, 2 and 1 tries left and raise count to
			// 4; the fifth miss finds count 4 > 3 and goes to login.
			if (count > 3) {
				tvAlert.setText(this.getResources().getString(R.string.nine_string_five));
				Intent intent = new Intent();
				intent.setClass(LockingActivity.this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(intent);
				KLApplication.exitApp();
				finish();
			} else {
				tvAlert.setText(getResources().getString(R.string.nine_string_six)+(4-count)+getResources().getString(R.string.nine_string_seven));
				tvAlert.setTextColor(Color.RED);
				count++;
			}
			// Runs on every miss, including the one that leads to login.
			lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			lockPatternView.clearPattern();
		}
	}

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back is consumed: it marks the lock as left by a key and exits the app; other keys get
	    // the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	SharedPreferencesUtil.setBooleanValueByKey("isLockOnKeyDown", true);
	        ExitApplication.getInstance().exit();
	    } else {
	        return super.onKeyDown(keyCode, event);
	    }
	    return true;
	}
	
	/**
	 * After a 1.5 s pause on a background thread, the flag is cleared only then, the main screen
	 * is opened with activities above it cleared, and this screen is finished.
	 */
	private void finishTheActivity(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				SharedPreferencesUtil.setBooleanValueByKey("isLockOnKeyDown", false);
				intent.setClass(LockingActivity.this, AppMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(intent);
				finish();
			}
		}).start(); 
	}
	
	@Override
    protected void onPause() {  
        super.onPause();  
        // Stopping here pairs with the start in onCreate.
        mHomeWatcher.stopWatch();  
    }
}
