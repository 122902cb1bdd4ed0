/*
 * First step of binding a phone number: the user re-enters their current login password. Next
 * compares it with the logged-in user's stored password and opens AppBindPhoneNextActivity only on
 * a match; otherwise it shows a toast. The field is cleared on every resume, so returning from the
 * next screen requires typing the password again.
 */
package com.android.KnowingLife.component.UserCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.program.UserUtil;

/****
 * @category 绑定手机号码activity
 */
public class AppBindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnBack;
    private EditText oldPassword;
    private Button btNext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bind_phone_activity);
        initView();
    }
    private void initView() {
        btnBack = (ImageView)findViewById(R.id.main_fragement_app_center_bind_phone_back);
        oldPassword = (EditText)findViewById(R.id.main_fragment_app_center_edt_bind_phone_login_password);
        btNext = (Button)findViewById(R.id.main_fragment_app_center_edt_bind_phone_next);
        btnBack.setOnClickListener(this);
        btNext.setOnClickListener(this);
    }
    /**
     * The check is an exact, case-sensitive string match against the password held by UserUtil.
     * Nothing is sent over the network.
     */
    private void initData() {
        if (!oldPassword.getText().toString().equals(UserUtil.getUserInfo().getPassword())) {
            Toast.makeText(this, "输入的当前密码有误，请重新输入", Toast.LENGTH_SHORT).show();
        }else {
            Intent intent = new Intent();
            intent.setClass(this,AppBindPhoneNextActivity.class);
            startActivity(intent);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on the first show, when the field is normally already empty.
        if (!oldPassword.getText().toString().equals("")) {
            oldPassword.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.main_fragement_app_center_bind_phone_back:
                this.finish();
                break;
            case R.id.main_fragment_app_center_edt_bind_phone_next:
                initData();
                break;
        }
    }
}
