/*
 * Login screen that checks the user name and password, runs a LoginThread on the shared thread
 * pool and, on success, stores the user's settings and opens AppMainActivity. This activity is
 * passed to LoginThread as the WebThreadCallBackInterface, and its onSuccecss and onFailed handle
 * the outcome. mHandler, bound to the main looper, shows the progress dialog on the start message
 * and dismisses it on the end message, so worker-thread callbacks can change the dialog. Extras
 * from registration prefill the fields, and a non-empty password extra starts a login at once.
 * "Have a look" sets isUnLoginLook and opens the main screen without logging in.
 */
package com.android.KnowingLife.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.component.ContactGroup.MainFragmentSite;
import com.android.KnowingLife.component.UserCenter.LoginRegisterActivity;
import com.android.KnowingLife.component.UserCenter.PasswordGetBackActivity;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.threadweb.LoginThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements TaskCallBack, View.OnClickListener, WebThreadCallBackInterface {

	/**
	 * Set to true only by UnLoginRequest, and never reset in this class.
	 */
	public static boolean isUnLoginLook = false;

	public LoginActivity() {

		// Its handleMessage does nothing. The handler exists only so changeScrollView can post a
		// delayed runnable.
		scrollHandler = new Handler() {
			public void handleMessage(Message msg) {

			}
		};
	}

	private Handler mHandler;
	private EditText edtUserName;
	private EditText edtPassword;
	private String userName;
	private String password;
	/**
	 * Message codes for mHandler: start shows the progress dialog and end dismisses it.
	 */
	private final int start = 1;
	private final int end = 0;
	/**
	 * Created only in sendLoginRequest. The start and end messages dereference it, so they must
	 * come after a login request has built it.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fragment_app_center_login);
		initView();

	}

	private void initView() {

		loginScrollView = (ScrollView) findViewById(R.id.main_fragment_app_login_scr);


		TextView tvForgetPass = (TextView) findViewById(R.id.main_fragment_app_center_login_tv_forget_password);
		tvForgetPass.setOnClickListener(this);


		TextView tvRegister = (TextView) findViewById(R.id.main_fragment_app_center_login_tv_register);
		tvRegister.setOnClickListener(this);

		TextView tvHaveALook = (TextView) findViewById(R.id.main_fragment_app_center_login_tv_have_a_look);
		tvHaveALook.setOnClickListener(this);
		tvHaveALook.setVisibility(View.VISIBLE);

		edtUserName = (EditText) findViewById(R.id.main_fragment_app_center_edt_login_username);// 用户名输入框
		edtPassword = (EditText) findViewById(R.id.main_fragment_app_center_edt_login_password);// 密码输入框

		// 登录按钮
		Button btnLoginSubmit = (Button) findViewById(R.id.main_fragment_app_center_login_btn_submit);
		btnLoginSubmit.setOnClickListener(this);

		// 接受参数信息
		String logUserName = getIntent().getStringExtra("logUserName");
		String logPassword = getIntent().getStringExtra("logPassword");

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
				default:
					break;
				}
			}
		};

		// 注册后，返回数据
		if (!TextUtils.isEmpty(logUserName)) {
			edtUserName.setText(logUserName);
		}

		// A user name extra only fills in its field. A non-empty password extra also logs in right
		// away, using whatever user name was set just above. mHandler is assigned before this
		// point, which sendLoginRequest needs because it sends the start message.
		if (!TextUtils.isEmpty(logPassword)) {
			edtPassword.setText(logPassword);
			sendLoginRequest();
		}


		// 为输入框添加监听EditText触碰事件
		edtUserName.setOnTouchListener(new View.OnTouchListener() {

			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {

				// Returning false lets the EditText still handle the touch itself, for focus and
				// cursor placement.
				changeScrollView();

				return false;
			}
		});


	}

	ScrollView loginScrollView;


	@SuppressLint("HandlerLeak")
	Handler scrollHandler;

	private void changeScrollView() {

		scrollHandler.postDelayed(new Runnable() {

			public void run() {
				// Scrolls to y equal to the view's height. ScrollView clamps this to its maximum
				// offset, so the content ends at its bottom.
				loginScrollView.scrollTo(0, loginScrollView.getHeight());

			}
		}, 300);
	}

	/**
	 * The password is read again from the field here, not taken from the password field member. It
	 * is what insertOrUpdateUserInfo stores.
	 */
	private void onLoginSuccessful(MciUser user) {
		String passWord = edtPassword.getText().toString();

		SharedPreferencesUtil.setIntValueByKey("couldCount", user.getFLocalCount());

		// Checked before insertOrUpdateUserInfo writes the user below, so it reports whether the
		// user was already stored locally.
		boolean isExsitUser = new DBService().isExsitThisUser(user.getFUID());


		// Maps sex to an index: 男 gives 0, 女 gives 1, and 保密 or an empty value gives 2. Any other
		// non-empty value leaves the stored index unchanged.
		if (!TextUtils.isEmpty(user.getFSex())) {
			if (user.getFSex().equals("男")) {

				SharedPreferencesUtil.setIntValueByKey("SelectSexIndex", 0);
			} else if (user.getFSex().equals("女")) {
				SharedPreferencesUtil.setIntValueByKey("SelectSexIndex", 1);
			} else if (user.getFSex().equals("保密")) {
				SharedPreferencesUtil.setIntValueByKey("SelectSexIndex", 2);
			}
		} else {
			SharedPreferencesUtil.setIntValueByKey("SelectSexIndex", 2);
		}
		mHandler.sendEmptyMessage(end);


		// A user not yet stored locally sets isFirstDownSite, and a known user sets isSiteChanged
		// instead.
		if (!isExsitUser) {
			MainFragmentSite.isFirstDownSite = true;
		} else {
			MainFragmentSite.isSiteChanged = true;
		}

		UserUtil.insertOrUpdateUserInfo(user, passWord);
		SharedPreferencesUtil.setIntValueByKey("first_page", 2);
		Intent intent = new Intent();
		intent.setClass(this, AppMainActivity.class);
		startActivity(intent);

		finish();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.main_fragment_app_center_login_btn_submit: // 登录
			hideIMM();
			sendLoginRequest();
			break;
		case R.id.main_fragment_app_center_login_tv_forget_password: // 忘记密码
			startActivity(PasswordGetBackActivity.class);
			break;
		case R.id.main_fragment_app_center_login_tv_register: // 立即注册
			// Register finishes this screen, while forgot password leaves it on the back stack to
			// return to.
			startActivity(LoginRegisterActivity.class);
			finish();
			break;
		case R.id.main_fragment_app_center_login_tv_have_a_look:
			UnLoginRequest();
			break;
		}

	}

	private void UnLoginRequest() {
		isUnLoginLook = true;
		Intent intent = new Intent();
		intent.setClass(this, AppMainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 此方法只是关闭软键盘
	 */
	private void hideIMM() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edtPassword.getWindowToken(), 0);
	}

	/**
	 * Activity跳转
	 * 
	 */
	private void startActivity(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	/**
	 * 发送登录请求
	 */
	private void sendLoginRequest() {
		userName = edtUserName.getText().toString();
		password = edtPassword.getText().toString();

		// An empty user name or password only shows a toast, and no request is sent.
		if (TextUtils.isEmpty(userName)) {// 校验用户名
			ToastUtil.show(this, this.getString(R.string.main_fragment_app_center_input_login_username_alert));
		} else if (TextUtils.isEmpty(password)) {// 校验密码
			ToastUtil.show(this, this.getString(R.string.main_fragment_app_center_input_password_alert));
		} else {

			List<Object> listParam = new ArrayList<Object>();
			listParam.add(userName);
			listParam.add(password);

			// ProgressDialog.show already displays the dialog, so the start message that follows
			// finds it showing and leaves it alone.
			progressDialog = ProgressDialog.show(this, null, "正在登录...");
			mHandler.sendEmptyMessage(start);

			ThreadPool.getThreadPoolService().execute(new LoginThread(this, userName, password));
		}
	}

	@Override
	public void onFailed(final MciResult mResult) {
		if (Looper.getMainLooper() == null) {
			Looper.prepare();
		}
		mHandler.sendEmptyMessage(end);
		runOnUiThread(new Runnable() {
			public void run() {
				if (mResult != null) {
					ToastUtil.show(LoginActivity.this, mResult.getMsg());
				} else {
					ToastUtil.showToast("网络连接失败");
				}
			}
		});
	}

	@Override
	public void onSuccecss(MciResult mResult) {
		if (Looper.getMainLooper() == null) {
			Looper.prepare();
		}
		// The result content is cast to MciUser, so any other content type throws
		// ClassCastException.
		onLoginSuccessful((MciUser) mResult.getContent());
	}

	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {

	}

	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {

	}

	/**
	 * Of the TaskCallBack methods, only onFail and onNoWeb do anything, and each shows a long
	 * toast.
	 */
	@Override
	public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
		Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		
	}


	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, calls ExitApplication's exit and then ends the process with
		// System.exit(0). It returns true so the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ExitApplication.getInstance().exit();
			System.exit(0);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
