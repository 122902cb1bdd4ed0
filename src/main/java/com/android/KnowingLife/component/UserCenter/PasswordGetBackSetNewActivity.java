/*
 * Takes a new password twice, checks it on the device, then posts a reset request with the phone
 * number and verification code passed in the launching Intent's extras. Tapping finish runs
 * getData, which checks the entries in order and calls GetWebResult only if every check passes,
 * with this activity as the TaskCallBack. The outcome returns through onSuccess, onFail or
 * onPasswordError. On success the user is sent to LoginActivity with CLEAR_TOP and this screen
 * closes.
 */
package com.android.KnowingLife.component.UserCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.util.entity.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入新密码
 *
 */
public class PasswordGetBackSetNewActivity extends BaseActivity implements TaskCallBack, View.OnClickListener {

    private ImageView ivBack;
    private EditText etPassword;
    private EditText etAgainPassword;
    private Button btFinish;
    /**
     * Filled from the confirmation field on each getData call and compared against the first entry
     * there.
     */
    private String againPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.password_get_back_set_new_activity);
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.password_get_back_set_new_activity_back);
        etPassword = (EditText) findViewById(R.id.password_get_back_set_new_activity_edt_set_password);
        etAgainPassword = (EditText) findViewById(R.id.password_get_back_set_new_activity_edt_set_password_again);
        btFinish = (Button) findViewById(R.id.password_get_back_set_new_activity_finish);

        ivBack.setOnClickListener(this);
        btFinish.setOnClickListener(this);
    }

    private void getData() {
        // The launching screen must put the extras "numberPhone" and "verifyCode". If either is
        // absent, a null goes into the request list.
        String numberPhone = getIntent().getStringExtra("numberPhone");
        String varifyCode = getIntent().getStringExtra("verifyCode");

        String password = etPassword.getText().toString();
        againPassword = etAgainPassword.getText().toString();

        // Items are added as phone number, new password, verification code. The list is built
        // before validation but is only sent once every check below passes.
        final List<Object> list = new ArrayList<Object>();
        list.add(numberPhone);
        // This reads the confirmation field. By the time the request is sent, the check at the
        // mismatch step guarantees it equals the first entry.
        list.add(etAgainPassword.getText().toString());
        list.add(varifyCode);

        if (password.equals("")) {
            Toast.makeText(this, R.string.main_fragment_app_center_modefy_et_new_pwd, Toast.LENGTH_SHORT).show();
            etPassword.requestFocus();
            return;
        }

        // The minimum length is six characters: "12345" is rejected and "123456" passes.
        if (password.length() < 6) {
            Toast.makeText(this, R.string.main_fragment_app_center_modefy_et_pwd_length, Toast.LENGTH_SHORT).show();
            etPassword.requestFocus();
            return;
        }

        // An empty or mismatched confirmation clears both fields, so the user has to type the pair
        // again from the first field.
        if (againPassword.equals("") || !againPassword.equals(password)) {
            Toast.makeText(this, R.string.main_fragment_app_center_modefy_et_pwd_diff, Toast.LENGTH_SHORT).show();
            etPassword.setText("");
            etAgainPassword.setText("");
            etPassword.requestFocus();
            return;
        }

        // The result comes back through the TaskCallBack methods below, not as a return value.
        GetWebResult.getWebResultByCallBack(PasswordGetBackSetNewActivity.this,
                GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_RESET_PASSWORD, list, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.password_get_back_set_new_activity_back:
                finish();
                break;

            case R.id.password_get_back_set_new_activity_finish:
                getData();
                break;

            default:
                break;
        }
    }

    @Override
    public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {

    }

    /**
     * The server's message is shown and the user stays on this screen to try again.
     */
    @Override
    public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
        ToastUtil.showToast(errMsg);
    }

    @Override
    public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {

    }

    /**
     * Handled the same way as onFail: the message is shown and the screen stays open.
     */
    @Override
    public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
        ToastUtil.showToast(errMsg);
    }

    @Override
    public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {

    }

    @Override
    public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
        // The callback interface is shared by every task id, so only the reset task triggers
        // navigation.
        if (task_id == GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_RESET_PASSWORD) {
            ToastUtil.showToast(getResources().getString(R.string.password_get_back_set_new_success));

            Intent intent = new Intent();
            intent.setClass(PasswordGetBackSetNewActivity.this, LoginActivity.class);
            // CLEAR_TOP removes any activities above an existing LoginActivity in the task, so
            // back does not return to these recovery screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
