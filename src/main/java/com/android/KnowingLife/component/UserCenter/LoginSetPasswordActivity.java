/*
 * Final step of registration: collects a password typed twice, checks it, and posts the phone
 * number, password and verification code from the launching Intent to the registration web task.
 * All checks run in getData before any request is made. The web layer reports back through the
 * TaskCallBack methods this activity implements, and only a successful registration closes the
 * screen, returning the phone number and password as the activity result. The back button first
 * asks for confirmation before leaving.
 */
package com.android.KnowingLife.component.UserCenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.ExitApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户注册-设置密码
 */
public class LoginSetPasswordActivity extends BaseActivity implements
		TaskCallBack, View.OnClickListener {

	/**
	 * 控件
	 */
	private ImageView ivBack;
	private EditText etPassword;
	private EditText etPasswordAgain;
	private Button btSuccess;

	/**
	 * 返回对话框
	 */
	private NormalTextDialog dialog;

	public static int RECORD_OF_VERIFY_MSG_TIME = 0;

	public static long RECORD_OF_THE_MOMENT_MSG = 0;// 确认退出时记录的毫秒值

	/**
	 * Message codes for mHandler; final ints with constant initializers are compile-time
	 * constants, which the switch case labels below require.
	 */
	private final int start = 1;
	private final int end = 0;
	/**
	 * Bound to the main looper so that showing and dismissing progressDialog happens on the UI
	 * thread.
	 */
	private Handler mHandler;
	private ProgressDialog progressDialog;
	private String num;// 手机号码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_set_password_activity);
		num = getIntent().getStringExtra("numberPhone");
		// The phone number is also stored in shared preferences under the same key, before the
		// views are set up.
		SharedPreferencesUtil.setStringValueByKey("numberPhone", num);
		initView();
		// 控制进度条转圈
		 mHandler = new Handler(getMainLooper()) {
			 @Override
			public void handleMessage(Message msg) {
				 switch (msg.what) {
				 case end:
					 if (progressDialog.isShowing())
						 progressDialog.dismiss();
					 break;
				 case start:
					 if (!progressDialog.isShowing())
						 progressDialog.show();
					 break;
				 }
			 }
		 };
	}

	/*
	 * 控件初始化
	 */
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.login_user_register_set_password_back);
		etPassword = (EditText) findViewById(R.id.login_register_edt_set_password);
		etPasswordAgain = (EditText) findViewById(R.id.login_register_edt_set_password_again);
		btSuccess = (Button) findViewById(R.id.login_register_set_password_finish);
		ivBack.setOnClickListener(this);
		btSuccess.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// LoginActivity is started only after the user confirms in the dialog.
			case R.id.login_user_register_set_password_back:
				getBack();
				break;
			case R.id.login_register_set_password_finish:
				getData();
				break;
		}
	}

	/**
	 * 点击返回提示对话框
	 */
	private void getBack() {

		// Kept in a field so both listener methods can dismiss the same dialog instance.
		dialog = new NormalTextDialog(LoginSetPasswordActivity.this,
				"提示", R.style.MyDialog, "您还未操作完成，确认退出？",
				"确定", "取消", new DialogListener() {

			@Override
			public void onPositive() {
				// The confirmation time is stored in the static field before exitOther runs and
				// the login screen starts; the dialog is dismissed last.
				RECORD_OF_THE_MOMENT_MSG = System.currentTimeMillis();
				ExitApplication.getInstance().exitOther();
				Intent intent = new Intent();
				intent.setClass(LoginSetPasswordActivity.this, LoginActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}

			@Override
			public void onNegative() {
				dialog.dismiss();
			}

		});
		dialog.show();
	}

	/**
	 * 获取数据，判断是否合理，合理则请求网络，注册
	 */
	private void getData() {
		// The phone number is read from the Intent again here, not from the num field.
		String num = getIntent().getStringExtra("numberPhone");
		String code = getIntent().getStringExtra("verifyCode");
		String password = etPassword.getText().toString();
		String againPassword = etPasswordAgain.getText().toString();

		// The request arguments are positional: phone number, password, verification code. The
		// list is built before validation but is only sent when every check passes. The
		// confirmation field supplies the password because by then it equals the first field.
		List<Object> list = new ArrayList<Object>();
		list.add(num);// 手机号码
		list.add(etPasswordAgain.getText().toString());// 密码
		list.add(code);// 验证码
		// Checks run in order and stop at the first failure. For example, "abc12" fails the length
		// check (5 < 6). "abc123" confirmed as "abc124" fails the match check, which also clears
		// both fields.
		if (password.equals("")) {// 密码不能为空
			Toast.makeText(LoginSetPasswordActivity.this,R.string.main_fragment_app_center_modefy_et_new_pwd,
					Toast.LENGTH_SHORT).show();
			etPassword.requestFocus();
		} else if (password.length() < 6) {// 密码长度不符合
			Toast.makeText(LoginSetPasswordActivity.this,R.string.main_fragment_app_center_modefy_et_pwd_length,
					Toast.LENGTH_SHORT).show();
			etPassword.requestFocus();
		} else if (againPassword.equals("") || !againPassword.equals(password)) {// 二次密码输入不相同
			Toast.makeText(LoginSetPasswordActivity.this,R.string.main_fragment_app_center_modefy_et_pwd_diff,
					Toast.LENGTH_SHORT).show();
			etPassword.setText("");
			etPasswordAgain.setText("");
			etPassword.requestFocus();
		} else {
			// This activity is passed as the callback, so the result arrives in the TaskCallBack
			// methods below.
			GetWebResult.getWebResultByCallBack(context,
					GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_REG, list,
					this);
		}

	}

	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {

	}

	@Override
	public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		ToastUtil.showToast(errMsg);
	}

	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
		Toast.makeText(this, "网络出错，请重试...", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {
	}

	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
		// Only the registration task finishes the screen. The caller receives the phone number as
		// etUserName and the password as etPassword, together with RESULT_OK.
		if (task_id == GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_REG) {
			Intent intentFinish = new Intent();
			String nums = getIntent().getStringExtra("numberPhone");
			intentFinish.putExtra("etUserName",nums);
			intentFinish.putExtra("etPassword", etPasswordAgain.getText().toString());
			setResult(RESULT_OK, intentFinish);
			finish();
		}
	}

}
