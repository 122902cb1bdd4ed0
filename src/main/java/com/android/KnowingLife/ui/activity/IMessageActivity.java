/*
 * Sets up the one-to-one chat screen's title bar. onCreate sets the layout before initView,
 * because findViewById only finds views in the current content view. initView clears the user name
 * and routes the menu, free-call and back buttons to this activity's onClick.
 */
package com.android.KnowingLife.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.KnowingLife.szt.R;

/**单聊功能界面
 *
 */
public class IMessageActivity extends BaseActivity implements View.OnClickListener  {

	private TextView tvUserName;
	private Button btnMenu;
	private Button btnFreePhoneCall;
	private Button btnBack;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up the title bar views.
		setContentView(R.layout.im_detail_activity);
		initData();
		initView();
	}

	/**
	 * 初始Activity中的数据，如触发Activity的Intent中的参数
	 */
	private void initData() {
		
	}

	private void initView(){
		tvUserName = (TextView)findViewById(R.id.im_detail_activity_title_bar_user_name);
		btnMenu = (Button)findViewById(R.id.im_detail_activity_btn_title_bar_menu);
		btnFreePhoneCall = (Button)findViewById(R.id.im_detail_activity_btn_title_bar_free_call);
		btnBack = (Button)findViewById(R.id.im_detail_activity_title_back);
		// The title starts empty; initData sets nothing that could fill it.
		tvUserName.setText("");
		btnMenu.setOnClickListener(this);
		btnFreePhoneCall.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		}
	}

}
