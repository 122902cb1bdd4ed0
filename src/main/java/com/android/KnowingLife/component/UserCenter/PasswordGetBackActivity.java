/*
 * Password recovery screen: the user enters a phone number, requests a verification code by SMS or
 * by voice through the web service, types the six-digit code, and moves on to
 * PasswordGetBackSetNewActivity with the number and code. A tap on either SMS button runs isPhone,
 * which validates and stores the number in getPhone, then SendVerifyCode. The async result arrives
 * in onSuccess, which starts the countdown in updateUi and swaps the single get-code button for
 * the two-way layout. The voice request and the next screen reuse the stored getPhone, while time,
 * task and timer carry the countdown between ticks.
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
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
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

public class PasswordGetBackActivity extends BaseActivity implements TaskCallBack,View.OnClickListener {

	private ImageView ivBack;
	private Button btnNext;
	//获取验证码
	private Button btnGetCode;
	//发送短信验证码
	private Button btnGetVerCode;
	//发送语音验证码
	private Button btnGetVoiceCode;
	//显示获取验证码两种方式隐藏的布局
	private LinearLayout llGetCode;
	private EditText etBindPhone;
	private NormalTextDialog dialog;
	/**
	 * Trimmed phone number from the last passed check in isPhone; it is the value actually sent
	 * and forwarded, even if the field is edited afterwards.
	 */
	private String getPhone;
	//验证码
	private EditText etVerNumber;
	/**
	 * The countdown task currently scheduled; replaced on each updateUi call.
	 */
	private TimerTask task ;
	/**
	 * Remaining seconds shown on the buttons; updateUi resets it to 60 before each countdown.
	 */
	private int time = 120;
	/**
	 * One timer for the whole screen; once onDestroy cancels it, it cannot schedule anything
	 * again.
	 */
	private Timer timer = new Timer();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_get_back_activity);
		initView();
	}
	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
	private void initView() {
		ivBack =(ImageView)findViewById(R.id.password_get_back_activity_back);
		ivBack.setOnClickListener(this);
		btnNext =(Button)findViewById(R.id.password_get_back_activity_btn_next);
		btnNext.setOnClickListener(this);
		btnGetCode = (Button)findViewById(R.id.password_get_back_activity_btn_getCode);
		btnGetCode.setOnClickListener(this);
		llGetCode = (LinearLayout)findViewById(R.id.password_get_back_activity_getCode_from);
		btnGetVerCode = (Button)findViewById(R.id.password_get_back_activity_getCode_from_short_letter);
		btnGetVerCode.setOnClickListener(this);
		btnGetVoiceCode = (Button)findViewById(R.id.password_get_back_activity_btn_getCode_from_voice);
		btnGetVoiceCode.setOnClickListener(this);
		etBindPhone = (EditText) findViewById(R.id.password_get_back_activity_edt_user_phone);
		//验证码
		etVerNumber = (EditText) findViewById(R.id.get_back_activity_edt_six_ver);
		
		// Next stays disabled until the watcher sees exactly six characters, and the code field
		// stays locked until a phone number passes isPhone.
		btnNext.setEnabled(false);
		etVerNumber.setEnabled(false);
		//验证码限制为6位，满6位时才可点击下一步
		etVerNumber.addTextChangedListener(new TextWatcher() {
			// Text captured in onTextChanged, which runs before afterTextChanged for the same
			// edit.
			private CharSequence temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@SuppressLint("NewApi")
			@Override
			public void afterTextChanged(Editable editable) {
				int editStart = etVerNumber.getSelectionStart();
				int editEnd = etVerNumber.getSelectionEnd();
				if (temp.length() > 6) {
					// Removes the character just before the cursor, for example typing a seventh
					// digit at the end puts the cursor at 7 and deletes range 6..7, leaving six.
					editable.delete(editStart - 1, editEnd);
					// Setting the text runs this watcher again with six characters, which keeps
					// Next enabled.
					etVerNumber.setText(editable);
					ToastUtil.showToast("只能输入6位数");
					btnNext.setEnabled(true);
					btnNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_bind_phone_next_selector));
				}else if(temp.length()==6){
					btnNext.setEnabled(true);
					btnNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_bind_phone_next_selector));
				}else {
					btnNext.setEnabled(false);
					btnNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_login_gray_p));
				}
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.password_get_back_activity_back:
			this.finish();
			break;
		case R.id.password_get_back_activity_btn_getCode:
			initData();
			break;
		// The SMS button in the revealed layout follows the same validate-then-send path as the
		// first get-code button.
		case R.id.password_get_back_activity_getCode_from_short_letter:
			initData();
			break;
		case R.id.password_get_back_activity_btn_getCode_from_voice:
			SendVerifyCodeFromVoice();
			break;
		case R.id.password_get_back_activity_btn_next:
			// Toast duration 0 is Toast.LENGTH_SHORT.
			if(etVerNumber.getText().toString().equals("")){
				Toast.makeText(this, "请输入正确的验证码", 0).show();
			}else{
				Intent intent = new Intent();
				intent.setClass(this, PasswordGetBackSetNewActivity.class);
				// The next screen receives the stored number, not the current field text.
				intent.putExtra("numberPhone", getPhone);
				intent.putExtra("verifyCode", etVerNumber.getText().toString());
				this.startActivity(intent);
			}
			break;
		}
		
	}
	//隐藏获取验证码 ，显示两种获取方式
	private void getCodeShowOrHidden(){
		// One-way: once the single button is hidden, later calls change nothing.
		if (btnGetCode.getVisibility() == View.VISIBLE) {
			btnGetCode.setVisibility(View.GONE);
			llGetCode.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 初始化数据，然后发送短信验证码，如果错误弹框提示
	 */
	private void initData() {
		if(isPhone()){
			SendVerifyCode();
		}
	}
	/**
	 * 检查手机号格式
	 * @return
	 */
	private boolean isPhone() {
		boolean isValid = true;
		// Side effect: stores the number that both send methods and the next screen read.
		getPhone = etBindPhone.getText().toString().trim();
		boolean flag = StringUtil.isMobileNO(getPhone);
		if (!flag) {
			// The dialog field is shared with onFail, and the positive button dismisses whichever
			// dialog was last assigned.
			dialog = new NormalTextDialog(this,"提示",R.style.MyDialog,getString(R.string.register_string_phone_input_err),"确定",
					new DialogListener() {
						@Override
						public void onPositive() {
							dialog.dismiss();
						}
						@Override
						public void onNegative() {

						}
					});
			dialog.show();
			isValid = false;
		} else {
			etVerNumber.setEnabled(true);
		}
		return isValid;
	}
	private void SendVerifyCode(){
		String strPhone = getPhone;
		// Request parameters are positional: the constant 2, the phone, an empty string, then the
		// device serial number from the application instance.
		List<Object> list = new ArrayList<Object>();
		list.add(2);
		list.add(strPhone);
		list.add("");
		list.add(KLApplication.getInstance().getMobileParamInstence().getFSerialNo());
		GetWebResult.getWebResultByCallBack(this,
				TASK_ID_LIST.METHOD_SEND_VERIFY_CODE, list, this);
	}
	private void SendVerifyCodeFromVoice(){
		// Same request without the serial number; it skips isPhone and relies on getPhone set by
		// an earlier successful SMS request.
		List<Object> list = new ArrayList<Object>();
		list.add(2);
		list.add(getPhone);
		list.add("");
		GetWebResult.getWebResultByCallBack(this,
				TASK_ID_LIST.METHOD_SYS_VOICE_CODE, list, this);
	}
	@Override
	public void onTaskStart(TASK_ID_LIST taskId) {
		
	}
	@Override
	public void onFail(TASK_ID_LIST taskId, String errMsg) {
		dialog = new NormalTextDialog(this, "提示", R.style.MyDialog,
				errMsg, "确定", new DialogListener() {
			@Override
			public void onPositive() {
				dialog.dismiss();
			}
			@Override
			public void onNegative() {
				
			}
		});
		dialog.show();
	}
	@Override
	public void onNoWeb(TASK_ID_LIST taskId) {
		
	}
	
	@Override
	public void onPasswordError(TASK_ID_LIST taskId, String errMsg) {
		Toast.makeText(this, errMsg, 0).show();
	}
	@Override
	public void onTaskEnd(TASK_ID_LIST taskId) {
		
	}
	@Override
	public void onSuccess(TASK_ID_LIST taskId, Object retValue) {
		switch (taskId) {
		case METHOD_SEND_VERIFY_CODE:
			// This value is overwritten, because updateUi sets time to 60 before scheduling.
			time = 0;
			ToastUtil.showToast("验证码已发送");
			updateUi();
			//发送验证码后隐藏获取验证码按钮，显示两种获取方式
			getCodeShowOrHidden();
			break;
		case METHOD_SYS_VOICE_CODE:
			ToastUtil.showToast("验证码已发送");
			time = 0;
			updateUi();
			getCodeShowOrHidden();
			break;
		default:
			break;
		}
	}
	private void updateUi() {
		// Cancelling the previous task keeps two countdowns from decrementing time at once.
		if (task != null) {
			task.cancel();
		}
		task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// With time starting at 60, the first tick shows 60 and each second lowers
						// it by one. About 60 seconds later the tick sees 0, restores both labels
						// and re-enables the buttons.
						if (time <= 0) {
							btnGetVerCode.setEnabled(true);
							btnGetVoiceCode.setEnabled(true);
							btnGetVerCode.setText(getResources().getString(
									R.string.main_fragment_app_center_register_get_verification_code_number));
							btnGetVoiceCode.setText(getResources().getString(
									R.string.main_fragment_app_center_register_get_voice_code_number));
							// Stops this countdown after the buttons are restored; time ends at -1
							// after the following decrement.
							task.cancel();
						} else {
							btnGetVerCode.setEnabled(false);
							btnGetVoiceCode.setEnabled(false);
							btnGetVerCode.setText("短信验证码(" + time + ")秒");
							btnGetVoiceCode.setText("语音验证码(" + time + ")秒");
						}
						time--;
					}
				});
			}
		};
		time = 60;
		try {
			// The first tick runs at once, then every 1000 ms, each one posted to the UI thread so
			// the views are touched only there.
			timer.schedule(task, 0, 1000);
		} catch (IllegalStateException e) {
			// The timer is cancelled once this screen is destroyed.
		}
	}
}
