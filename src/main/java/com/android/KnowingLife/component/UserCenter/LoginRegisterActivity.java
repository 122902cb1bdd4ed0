/*
 * Drives the phone-number registration screen: the user ticks the terms box, enters a phone
 * number, requests a verification code, types the six-digit code and moves on to the password
 * step. A code request validates the number, then calls the web service through GetWebResult with
 * this activity as the TaskCallBack. On success, onSuccess swaps the single request button for the
 * SMS/voice choice and starts a 60-second countdown. The countdown ticks on one shared Timer and
 * hops to the UI thread, and onDestroy cancels that Timer. The password screen's result either
 * re-ticks the terms box or forwards the credentials to the login screen.
 */
package com.android.KnowingLife.component.UserCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.KLApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册界面
 */
public class LoginRegisterActivity extends BaseActivity implements TaskCallBack,
        View.OnClickListener {

    private ImageView ivBack;
    private Button btnGetCode;
    private LinearLayout llGetCode;
    private Button btnNext;
    private EditText etPhone;
    private EditText etRegisterVer;
    private CheckBox ckRegister;
    private TextView tvServer;

    /**
     * Shared by isPhone and onFail; each listener dismisses whichever dialog was assigned here
     * most recently.
     */
    private NormalTextDialog dialog;

    /**
     * Written only by isPhone, so both send methods use the number last validated, even if the
     * field has changed since.
     */
    private String getPhone;

    private Button getCode;
    private Button getVoiceCode;

    /**
     * The running countdown tick, kept so a new countdown can cancel the old one.
     */
    private TimerTask task;
    /**
     * Seconds left in the countdown; updateUi resets it to 60 before each run, so this starting
     * value is never shown.
     */
    private int time = 120;
    /**
     * One Timer for the activity's lifetime; once onDestroy cancels it, schedule throws
     * IllegalStateException.
     */
    private Timer timer = new Timer();

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.login_user_register_back);
        btnGetCode = (Button) findViewById(R.id.login_register_btn_getCode);
        llGetCode = (LinearLayout) findViewById(R.id.login_register_getCode_from);
        btnNext = (Button) findViewById(R.id.login_register_btn_next);
        etPhone = (EditText) findViewById(R.id.login_register_edt_user_phone);
        etRegisterVer = (EditText) findViewById(R.id.login_register_edt_edt_six_ver);
        tvServer = (TextView) findViewById(R.id.login_register_tv_server_tips);
        // Enables Next only when the code field holds exactly six characters, and trims anything
        // longer.
        etRegisterVer.addTextChangedListener(new TextWatcher() {     
            private CharSequence temp;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the text after each change so afterTextChanged can check its length.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {      

            }

            @Override
            @SuppressLint("NewApi")
            public void afterTextChanged(Editable s) {
                int editStart = etRegisterVer.getSelectionStart();
                int editEnd = etRegisterVer.getSelectionEnd();
                // Typing a seventh digit at the end puts the cursor at 7, so delete(6, 7) removes
                // that digit. setText runs this watcher again, and the six-character text then
                // takes the equal branch.
                if (temp.length() > 6) {
                    s.delete(editStart-1, editEnd);
                    etRegisterVer.setText(s);
                    ToastUtil.showToast("只能输入6位数");
                    btnNext.setEnabled(true);
                    btnNext.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.app_bind_phone_next_selector));
                }else if (temp.length() == 6){
                    btnNext.setEnabled(true);
                    btnNext.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.app_bind_phone_next_selector));
                }else{
                    // Fewer than six characters: Next is disabled and shown grey.
                    btnNext.setEnabled(false);
                    btnNext.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.btn_login_gray_p));
                }
            }
        });
        ckRegister = (CheckBox) findViewById(R.id.login_register_i_do);
        getCode = (Button) findViewById(R.id.login_register_btn_getCode_from_short_letter);
        getCode.setOnClickListener(this);
        getVoiceCode = (Button) findViewById(R.id.login_register_btn_getCode_from_voice);
        getVoiceCode.setOnClickListener(this);

        // Next starts disabled until the watcher sees six characters.
        btnNext.setEnabled(false);
        ivBack.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        tvServer.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_register_layout);
        initView();
    }

    /**
     * @功能: 判断手机号输入框不为空同时为合法手机号
     * @return 是否为合法手机号
     */
    private boolean isPhone() {
        // The trimmed number is stored in getPhone for the later send calls.
        getPhone = etPhone.getText().toString().trim();
        boolean isPhone = StringUtil.isMobileNO(getPhone);
        if (!isPhone) {
            dialog = new NormalTextDialog(this, "提示", R.style.MyDialog,
                    getString(R.string.register_string_phone_input_err), "确定",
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
            return false;
        }
        return true;

    }

    private void initData() {
        // An invalid number only shows the error dialog; no request is sent.
        if (isPhone()) {
            SendVerifyCode();
        }
    }

    private void SendVerifyCode() {
        // Parameters are passed by position: 1, the phone, an empty string, then the device serial
        // number from the application's mobile parameters.
        List<Object> lstParams = new ArrayList<Object>();
        lstParams.add(1);
        lstParams.add(getPhone);
        lstParams.add("");
        lstParams.add(KLApplication.getInstance().getMobileParamInstence().getFSerialNo());
        GetWebResult.getWebResultByCallBack(this,
                GetWebResult.TASK_ID_LIST.METHOD_SEND_VERIFY_CODE, lstParams, this);
    }

    private void SendVerifyCodeFromVoice() {
        // Sends the same first three values as the SMS request, without the serial number.
        List<Object> lstParams = new ArrayList<Object>();
        lstParams.add(1);
        lstParams.add(getPhone);
        lstParams.add("");
        GetWebResult.getWebResultByCallBack(this,
                GetWebResult.TASK_ID_LIST.METHOD_SYS_VOICE_CODE, lstParams, this);
    }

    /**
     * @功能: 隐藏获取验证码按钮，显示短信/语音验证码选项
     */
    private void getCodeShowOrHidden() {
        // Acts only on the first success; later successes leave the SMS/voice layout as it is.
        if (btnGetCode.getVisibility() == View.VISIBLE) {
            btnGetCode.setVisibility(View.GONE);
            llGetCode.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_user_register_back:
                Intent intentLoginActivity = new Intent();
                intentLoginActivity.setClass(this, LoginActivity.class);
                startActivity(intentLoginActivity);
                finish();
                break;
            case R.id.login_register_tv_server_tips:
                Intent intentServerTipsActivity = new Intent();
                intentServerTipsActivity.setClass(this, ServerTipsActivity.class);
                startActivity(intentServerTipsActivity);
                break;
            case R.id.login_register_btn_getCode:
                // The first request is gated by the terms checkbox and then by phone validation.
                if (ckRegister.isChecked()) {
                    initData();
                } else {
                    Toast.makeText(this, "请先阅读服务条款", Toast.LENGTH_SHORT).show();
                }
                break;
            // These buttons appear only after a successful send, so they skip both checks and
            // reuse getPhone.
            case R.id.login_register_btn_getCode_from_short_letter:
                SendVerifyCode();
                break;
            case R.id.login_register_btn_getCode_from_voice:
                SendVerifyCodeFromVoice();
                break;
            case R.id.login_register_btn_next:
                // Passes the untrimmed phone text and the typed code. The result is handled in
                // onActivityResult, which switches on resultCode, not on the request code 0.
                if (ckRegister.isChecked()) {
                    Intent intentLoginSetPasswordActivity = new Intent();
                    intentLoginSetPasswordActivity.setClass(this, LoginSetPasswordActivity.class);
                    intentLoginSetPasswordActivity.putExtra("numberPhone", etPhone.getText()
                            .toString());
                    intentLoginSetPasswordActivity.putExtra("verifyCode", etRegisterVer
                            .getText().toString());
                    startActivityForResult(intentLoginSetPasswordActivity, 0);
                } else {
                    Toast.makeText(this, "请先阅读服务条款", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // The password screen returned RESULT_FIRST_USER, so the terms box is ticked again.
            case RESULT_FIRST_USER:
                ckRegister.setChecked(true);
                break;
            case RESULT_OK:
                // On success the new credentials are handed to the login screen, and this screen
                // closes.
                String userNameBy = data.getStringExtra("etUserName");
                String userPassword = data.getStringExtra("etPassword");
                Intent mIntent = new Intent(this, LoginActivity.class);
                mIntent.putExtra("logUserName", userNameBy);
                mIntent.putExtra("logPassword", userPassword);
                startActivity(mIntent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskStart(TASK_ID_LIST nTaskID) {

    }

    @Override
    public void onFail(TASK_ID_LIST nTaskID, String sMsg) {
        // Any failed request disables Next; the code watcher enables it again when the code text
        // next changes with six or more characters.
        btnNext.setEnabled(false);
        dialog = new NormalTextDialog(this, "提示", R.style.MyDialog, sMsg, "确定",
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
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to LoginActivity, as the back image does, instead of only closing this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intentLoginActivity = new Intent();
            intentLoginActivity.setClass(this, LoginActivity.class);
            startActivity(intentLoginActivity);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNoWeb(TASK_ID_LIST nTaskID) {
        Toast.makeText(this, "网络出错，请重试...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPasswordError(TASK_ID_LIST nTaskID, String sMsg) {
        Toast.makeText(this, sMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTaskEnd(TASK_ID_LIST nTaskID) {

    }

    @Override
    public void onSuccess(TASK_ID_LIST nTaskID, Object mObj) {
        // Both send tasks get the same handling: a toast, the layout swap and a fresh countdown.
        switch (nTaskID) {
            case METHOD_SEND_VERIFY_CODE:
                ToastUtil.showToast("验证码已发送");
                getCodeShowOrHidden();
                updateUi();
                break;
            case METHOD_SYS_VOICE_CODE:
                ToastUtil.showToast("验证码已发送");
                getCodeShowOrHidden();
                updateUi();
                break;
            default:
                break;
        }
    }
    private void updateUi() {
        // Cancels any earlier countdown so two ticks never run at once and both decrement time.
        if (task != null) {
            task.cancel();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                // Timer ticks run on a background thread, so the views are only touched on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            // UI操作
                            if (time <= 0) {
                                getCode.setEnabled(true);
                                getVoiceCode.setEnabled(true);
                                getCode.setText(getResources().getString(R.string.main_fragment_app_center_register_get_verification_code_number));
                                getVoiceCode.setText(getResources().getString(R.string.main_fragment_app_center_register_get_voice_code_number));
                                task.cancel();
                            } else {
                                getCode.setEnabled(false);
                                getVoiceCode.setEnabled(false);
                                getCode.setText("短信验证码("+time+")秒");
                                getVoiceCode.setText("语音验证码("+time+")秒");
                            }
                            time--;
                    }
                });
            }
        };
        // Reset before scheduling so the first tick, which fires immediately, shows 60.
        time = 60;
        try {
            // No initial delay, then one tick per second.
            timer.schedule(task, 0, 1 * 1000);
        } catch (IllegalStateException e) {
            // The timer is cancelled once this screen is destroyed.
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks; any later schedule call throws, which updateUi catches.
        timer.cancel();
        super.onDestroy();
    }

}
