/*
 * Changes the user's password. The three fields are checked on the device, the old and new
 * passwords are sent to the modify-password web task, and on success the user is logged in again
 * with the new password. That second login runs as a LoginThread on the shared thread pool and
 * reports back through the WebThreadCallBackInterface methods. On success it stores the user with
 * the new password and returns to the user center. The new password is held in newpass between the
 * first request and the login callback.
 */
package com.android.KnowingLife.component.UserCenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.threadweb.LoginThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class AppUpdatePasswordActivity extends BaseActivity implements
		TaskCallBack, View.OnClickListener, WebThreadCallBackInterface {

	private Button btBack;
	private EditText oldPassword;
	private EditText newPassword;
	private EditText affirmPassword;
	private String old;
	private String newpass;
	private String affirmpass;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_password);
		initView();
		initData();

	}

	private void initData() {
		// Mode 0 is Context.MODE_PRIVATE.
		sp = getSharedPreferences("StoreVersion", 0);
	}

	private void initView() {
		oldPassword = (EditText) findViewById(R.id.main_fragment_app_center_edt_old_username);
		newPassword = (EditText) findViewById(R.id.main_fragment_app_center_edt_new_password);
		affirmPassword = (EditText) findViewById(R.id.main_fragment_app_center_edt_affirm_password);
		btBack = (Button) findViewById(R.id.main_fragment_app_center_btn_back);
		btBack.setOnClickListener(this);
		Button btn_sub = (Button) findViewById(R.id.btn_sub);
		btn_sub.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_fragment_app_center_btn_back:
			finish();
			break;
		case R.id.btn_sub:
			checkData();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure: old password present, new password
	 * present, new password at least 6 characters, confirmation equal to the new one, new password
	 * different from the old one. A confirmation mismatch clears both new-password fields, so the
	 * user retypes them together.
	 */
	private void checkData() {
		old = oldPassword.getText().toString();
		newpass = newPassword.getText().toString();
		affirmpass = affirmPassword.getText().toString();
		if (old.equals("")) {
			showToast(getString(R.string.main_fragment_app_center_modefy_old_psd));
			oldPassword.requestFocus();

		} else if (newpass.equals("")) {
			showToast(getString(R.string.main_fragment_app_center_modefy_et_new_pwd));
			newPassword.requestFocus();
		} else if (newpass.length() < 6) {
			showToast(getString(R.string.main_fragment_app_center_modefy_et_pwd_length));
			newPassword.requestFocus();
		} else if (affirmpass.equals("") || !affirmpass.equals(newpass)) {
			showToast(getString(R.string.main_fragment_app_center_modefy_et_pwd_diff));
			newPassword.setText("");
			affirmPassword.setText("");
			newPassword.requestFocus();
		}
		else if (old.equals(newpass)) {
			Toast.makeText(this,
					R.string.main_fragment_app_center_modefy_et_pwd_same,
					Toast.LENGTH_LONG).show();
			newPassword.requestFocus();
		} else {
			HideSoftKeyboard();
			getData();
		}

	}

	/**
	 * Parameter order is old password first, then new password.
	 */
	private void getData() {
		List<Object> pars = new ArrayList<Object>();
		pars.add(old);
		pars.add(newpass);
		GetWebResult.getWebResultByCallBack(context,
				GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_MODIFY_PASSWORD_TASK, pars, this);

	}

	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST taskType) {

	}

	@Override
	public void onFail(GetWebResult.TASK_ID_LIST taskType, String errMsg) {
		Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST taskType) {

	}

	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST taskType, String errMsg) {
		Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST taskType) {

	}

	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST taskType, Object retObject) {
		// The local user table is read before it is deleted, so the login name can still be taken
		// from it.
		if (taskType == GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_MODIFY_PASSWORD_TASK) {
			MciUser user = (new DBService()).getUserInfo(UserUtil
					.getFUID());
			// A user who never set a user name logs in again with the phone number, which the
			// login accepts as well.
			String userName = StringUtil.isBlank(user.getFUserName()) ? user.getFMobiPhone() : user.getFUserName();
			(new DBService()).deleteTBuserInfo();
			// The local user row is already gone at this point, so the login that follows rebuilds
			// it from the server's reply in onLoginSuccessful.
			ThreadPool.getThreadPoolService().execute(
					// 将修改后的密码作为原始密码传入，实现登陆
					new LoginThread(this, userName, newpass));
			Toast.makeText(this, "成功", Toast.LENGTH_SHORT).show();
			// The activity finishes right after starting the login, while the login thread carries
			// on and reports through onFailed or onSuccecss.
			finish();
		}
	}

	private void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailed(MciResult mResult) {
		if (mResult.getMsg() != null) {
			ToastUtil.showToast(mResult.getMsg());
		}
	}

	/**
	 * Saves the returned user together with newpass. It then runs the application's post-login
	 * step and opens UserCenterActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears any activities
	 * above an existing copy of it.
	 */
	private void onLoginSuccessful(MciUser user) {
		UserUtil.insertOrUpdateUserInfo(user, newpass);
		KLApplication.afterLogin(this);

		Intent in = new Intent();
		in.setClass(this, UserCenterActivity.class);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}

	@Override
	public void onSuccecss(MciResult mResult) {
		if (Looper.getMainLooper() == null) {
			Looper.prepare();
		}
		onLoginSuccessful((MciUser) mResult.getContent());
	}
}
