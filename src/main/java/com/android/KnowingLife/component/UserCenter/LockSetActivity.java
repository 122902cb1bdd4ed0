/*
 * Shows the pattern-lock settings: a checkbox mirrors the "point" preference, and the row for
 * changing the pattern is visible only while that flag is true. Tapping the pattern row toggles
 * the checkbox. Turning it on writes mode 0 to "modify_password" and opens
 * LockSetPatternDrawActivity to draw a new pattern. Turning it off writes mode 1, clears "point"
 * and deletes the stored lock through DBUserOperation. The change row writes mode 1 before opening
 * the same drawing screen, which reads that mode to decide whether the current pattern must be
 * matched first.
 */
package com.android.KnowingLife.component.UserCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.KnowingLife.data.dbservice.DBUserOperation;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;

public class LockSetActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout llModifyPattern;
	private CheckBox ivLock;
	private LinearLayout llPasswordUpdate;
	private ImageView btnBack;
	private Boolean flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_set);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// initView runs again on resume so the checkbox and row follow "point" after returning
		// from the drawing screen; that screen sets the flag true only once a pattern is
		// confirmed, so leaving it early shows the checkbox unchecked again.
		initView();
	}
	
	@SuppressLint("NewApi")
	private void initView() {
		llModifyPattern = (LinearLayout) findViewById(R.id.lock_set_ll_modify_pattern);
		ivLock = (CheckBox) findViewById(R.id.setting_lock_set_password);
		llPasswordUpdate = (LinearLayout) findViewById(R.id.lock_set_ll_modify_password);
		btnBack = (ImageView) findViewById(R.id.lock_set_btn_back);
		llPasswordUpdate.setOnClickListener(this);
		flag = SharedPreferencesUtil.getBooleanValueByKey("point", false);
		ivLock.setChecked(flag);
		if(flag){
			llPasswordUpdate.setVisibility(View.VISIBLE);
		}else {
			llPasswordUpdate.setVisibility(View.GONE);
		}
		llModifyPattern.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.lock_set_btn_back:
				finish();
				break;
			case R.id.lock_set_ll_modify_pattern:
				// The toggle comes first, so isChecked below gives the new state, not the one
				// shown before the tap.
				ivLock.toggle();
				if (ivLock.isChecked()) {
					// 开启密码，进入设置新密码流程
					SharedPreferencesUtil.setIntValueByKey("modify_password",0);	
					llPasswordUpdate.setVisibility(View.VISIBLE);
					intent.setClass(LockSetActivity.this, LockSetPatternDrawActivity.class);
					startActivity(intent);
				} else {
					// 密码开启状态点击即将密码关闭
					llPasswordUpdate.setVisibility(View.GONE);
					SharedPreferencesUtil.setIntValueByKey("modify_password",1);
					SharedPreferencesUtil.setBooleanValueByKey("point", false);
					new DBUserOperation().deleteLocking();
				}
				break;
			case R.id.lock_set_ll_modify_password:
				SharedPreferencesUtil.setIntValueByKey("modify_password",1);
				intent.setClass(LockSetActivity.this, LockSetPatternDrawActivity.class);
				startActivity(intent);
				break;
		default:
			break;
		}
	}
	public void savaSharedPreferences(String key, boolean value){
		SharedPreferencesUtil.setBooleanValueByKey(key, value);
	}
}
