/*
 * Drives the second step of binding a phone number to the user account: check the typed number,
 * ask the server for an SMS or voice code, then submit the number with the code. Every server
 * request goes through GetWebResult with this activity as the callback, so replies come back in
 * onSuccess or onFail, keyed by task id. The finish button is enabled only when the code field
 * holds six characters. After a code is sent, a shared Timer runs a once-per-second countdown that
 * keeps both resend buttons disabled until it reaches zero. A successful bind stores the number in
 * the local database and returns to the user centre.
 */
package com.android.KnowingLife.component.UserCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.KLApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机第二个页面
 */
public class AppBindPhoneNextActivity extends BaseActivity implements TaskCallBack,View.OnClickListener{
	private ImageView ivBack;
	private Button btnGetCode;
	private LinearLayout llGetCode;
	private EditText etPhone;
	private EditText etRegisterVer;
	private Button btnSuccess;
	/**
	 * One timer serves the activity's whole life; onDestroy cancels it, and any later schedule
	 * call on it throws IllegalStateException.
	 */
	private Timer timer = new Timer();
	/**
	 * Seconds left in the resend countdown. updateUi sets it to 60, and the timer task reads and
	 * decrements it on the UI thread.
	 */
	private int time = 120;
	private Button getCode;//短信验证
	private Button getVoiceCode;//语音验证
	// 手机号
	private String getPhone;
	// 对话框
	private NormalTextDialog dialog;
	/**
	 * The countdown task currently scheduled, kept so updateUi can cancel it before starting a new
	 * one.
	 */
	private TimerTask task;
	
	/**
	 * 初始化activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_bind_phone_next_activity);
		initView();
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		ivBack = (ImageView)this.findViewById(R.id.main_fragement_app_center_bind_phone_next_back);
		ivBack.setOnClickListener(this);
		
		btnGetCode = (Button)this.findViewById(R.id.main_fragement_app_center_bind_phone_next_btn_getCode);
		btnGetCode.setOnClickListener(this);
		llGetCode = (LinearLayout)this.findViewById(R.id.main_fragement_app_center_bind_phone_next_getCode_from);
				
		btnSuccess = (Button)this.findViewById(R.id.main_fragement_app_center_bind_phone_next_btn_finish);
		
		etPhone = (EditText) findViewById(R.id.main_fragement_app_center_bind_phone_next_edt_user_phone);
		// 验证码
		etRegisterVer = (EditText) findViewById(R.id.main_fragement_app_center_bind_phone_next_edt_six_ver);
		// 设置不可用
		etRegisterVer.setEnabled(false);
		// 监听输入长度
		etRegisterVer.addTextChangedListener(new TextWatcher() {
			// Holds the latest text from onTextChanged, so afterTextChanged can check its length.
			private CharSequence temp;
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Sets the finish button from the code length. Six characters enable it with the
			// active background; fewer disable it with the gray one.
			@SuppressLint("NewApi")
			public void afterTextChanged(Editable editable) {
				// 获取编辑文本框里的内容，然后判断该内容的长度即可。
				int editStart = etRegisterVer.getSelectionStart();
				int editEnd = etRegisterVer.getSelectionEnd();
				// For a seventh character typed at the end, the one before the cursor is removed.
				// setText then fires this watcher again on the six remaining characters.
				if (temp.length() > 6) {// 输入超过6个字符时，删掉多余的字符
					editable.delete(editStart - 1, editEnd);
					etRegisterVer.setText(editable);
					// 登录按钮可以点击
					btnSuccess.setEnabled(true);
					// 更换背景图片
					btnSuccess.setBackground(getResources().getDrawable(
							R.drawable.app_bind_phone_next_selector));
				}else if(temp.length()==6){
					// 登录按钮可以点击
					btnSuccess.setEnabled(true);
					// 更换背景图片
					btnSuccess.setBackground(getResources().getDrawable(
							R.drawable.app_bind_phone_next_selector));
				} else {
					// 登录按钮不可以点击
					btnSuccess.setEnabled(false);
					btnSuccess.setBackground(getResources().getDrawable(
							R.drawable.btn_login_gray_p));
				}
			}
		});
		
		getCode = (Button) findViewById(R.id.main_fragement_app_center_bind_phone_next_from_short_letter);
		getCode.setOnClickListener(this);
		getVoiceCode = (Button)findViewById(R.id.main_fragement_app_center_bind_phone_next_btn_getCode_from_voice);
		getVoiceCode.setOnClickListener(this);
		
		//设置登录按钮不可以点击
		btnSuccess.setEnabled(false);
		
		//监听
		ivBack.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
		
		btnSuccess.setOnClickListener(this);
		
	}

	/**
	 * 初始化数据：提交手机号
	 */
	private void initData() {

		if (isPhone()) {

			// 发送验证码
			SendVerifyCode();

		}
	}
	
	/**
	 * 判断输入的手机号是否符合标准 
	 */
	private boolean isPhone() {
		// Stored before validation, so getPhone holds the last number read here even when it was
		// rejected. The send and bind requests all reuse it.
		getPhone = etPhone.getText().toString().trim();
		boolean isPhone = StringUtil.isMobileNO(getPhone);
		// 如果不是正确的手机号
		if (!isPhone) {
			setPhone();
			return false;
		} else {// 如果是正确的手机号
			// The code field stays disabled until a number passes the mobile-number check.
			etRegisterVer.setEnabled(true);
		}
		return true;
	}

	/**
	 * 提示手机号输入错误
	 */
	private void setPhone() {
		dialog = new NormalTextDialog(this, "提示", R.style.MyDialog,
			getString(R.string.register_string_phone_input_err), "确定",new DialogListener() {
			@Override
			public void onPositive(){
				dialog.dismiss();
			}
			@Override
			public void onNegative(){
				
			}});
		dialog.show();
		
	}

	/**
	 * 发送短信验证码
	 */
	private void SendVerifyCode() {
		// The request list is built in a fixed order: a numeric code, the phone number, an empty
		// string and the device serial number from the application's mobile parameters.
		etRegisterVer.setEnabled(true);
		List<Object> pslist = new ArrayList<Object>();
		pslist.add(4);
		pslist.add(getPhone);
		pslist.add("");
		pslist.add(KLApplication.getInstance().getMobileParamInstence().getFSerialNo());
		GetWebResult.getWebResultByCallBack(this,GetWebResult.TASK_ID_LIST.METHOD_SEND_VERIFY_CODE,pslist,this);
	}
	/**
	 * A one-way switch: it hides the first get-code button and shows the resend area. After the
	 * first time it does nothing.
	 */
	private void getCodeShowOrHidden() {
		if(btnGetCode.getVisibility() == View.VISIBLE){
			btnGetCode.setVisibility(View.GONE);
			llGetCode.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 获取语音验证码
	 */
	private void SendVerifyCodeFromVoice(){
		// Like the SMS request but with a different numeric code and no serial number.
		List<Object> pslist = new ArrayList<Object>();
		pslist.add(3);
		pslist.add(getPhone);
		pslist.add("");
		GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_SYS_VOICE_CODE, pslist,this);
	}

	@Override
	public void onClick(View v) {
		// Only the main get-code button validates the number first. The SMS and voice resend
		// buttons send straight to the number already stored in getPhone.
		switch (v.getId()) {
		case R.id.main_fragement_app_center_bind_phone_next_back:
			showDialog();
			break;
		case R.id.main_fragement_app_center_bind_phone_next_btn_getCode:
			initData();
			break;
		case R.id.main_fragement_app_center_bind_phone_next_from_short_letter:
			SendVerifyCode();
			break;
		case R.id.main_fragement_app_center_bind_phone_next_btn_getCode_from_voice:
			SendVerifyCodeFromVoice();
			break;
		case R.id.main_fragement_app_center_bind_phone_next_btn_finish:
			getBindInfo();
			break;
		default:
			break;
		}
		
	}
	/**
	 * Asks before leaving: confirming finishes the activity, and cancelling only closes the
	 * dialog.
	 */
	private void showDialog() {
		dialog = new NormalTextDialog(this, "提示", R.style.MyDialog,
				getString(R.string.main_fragment_user_bind_phone), "确定","取消", new DialogListener() {
					@Override
					public void onPositive(){
						finish();
					}

					@Override
					public void onNegative() {
						dialog.dismiss();
					}});
		dialog.show();
	}
	/**
	 * 绑定手机
	 */
	private void getBindInfo(){
		// Sends the stored number together with the code text exactly as typed.
		List<Object> pslist = new ArrayList<Object>();
		pslist.add(getPhone);
		pslist.add(etRegisterVer.getText().toString());
		GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_BIND, pslist,this);
	}

	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {

	}

	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
		// Both send replies show a toast, reveal the resend area and restart the countdown. A bind
		// reply completes the flow.
		switch (task_id) {
		// 短信验证码已发送
		case METHOD_SEND_VERIFY_CODE:		
			// This value is replaced right away, because updateUi resets time to 60 before
			// scheduling.
			time = 0;
			ToastUtil.showToast("验证码已发送");	
			//发送短信命令，开启倒计时			
			updateUi();
			getCodeShowOrHidden();
			break;
		case METHOD_SYS_VOICE_CODE:
			ToastUtil.showToast("验证码已发送");
			getCodeShowOrHidden();
			updateUi();
			break;
		case METHOD_POST_SYS_USER_BIND:
			Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
			// Updates the locally stored user record, so screens that read the database show the
			// new number.
			DBService dbService = new DBService();
			dbService.updateUserInfoBindPhone(getPhone);
			Intent intent = new Intent();
			intent.setClass(this, UserCenterActivity.class);
			// With CLEAR_TOP, the existing user centre is brought forward and the screens above it
			// are closed, not stacked on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			this.finish();
			break;
		default:
			break;
		}

	}
	
	private void updateUi() {

		// Cancelling the old task first keeps two tasks from decrementing time together and
		// counting down twice as fast.
		if (task != null) {
			task.cancel();
		}
		task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// With time at 60, the first tick shows 60 at once and the next ones show
						// 59 down to 1. On the 61st tick time is 0, so both buttons are re-enabled
						// and their labels restored.
						if (time <= 0) {
							getCode.setEnabled(true);
							getVoiceCode.setEnabled(true);
							getCode.setText(getResources().getString(R.string.main_fragment_app_center_register_get_verification_code_number));
							getVoiceCode.setText(getResources().getString(R.string.main_fragment_app_center_register_get_voice_code_number));
							// Reads the field, so it stops the most recently scheduled task.
							task.cancel();
						} else {
							getCode.setEnabled(false);
							getVoiceCode.setEnabled(false);
							getCode.setText("短信验证码("+ time + ")秒");
							getVoiceCode.setText("语音验证码("+ time + ")秒");
						}
						time--;
					}
				});
			}
		};
		time = 60;
		try {
			// No initial delay, then one run every 1000 ms.
			timer.schedule(task, 0L, 1000L);
		} catch (IllegalStateException e) {
			// 页面已销毁，计时器已停止
		}
	}

	@Override
	protected void onDestroy() {
		// Stops all pending countdown ticks, so none runs after the views are gone.
		timer.cancel();
		super.onDestroy();
	}
	
	@Override
	public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		
		// Every failed task shows the server's message. No retry is made, and the UI state is left
		// as it was.
		Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {

	}

	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
	
	}

	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {

	}

}
