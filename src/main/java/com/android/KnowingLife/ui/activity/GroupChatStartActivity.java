/*
 * Shows the entry screen for starting a group chat. The back image closes it, and the start button
 * opens GroupChatActivity with chatRoomName under the key "chat_room_name", which that activity
 * shows as its title.
 */
package com.android.KnowingLife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.KnowingLife.szt.R;

/**
 * 说明：畅谈群聊开始类
 */
public class GroupChatStartActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Sent as the "chat_room_name" extra; GroupChatActivity's initData reads it and initView uses
	 * it for the title.
	 */
	private String chatRoomName;    // 群聊房间名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_chat_start);
		initView();
	}
	
	/**
	 * 描述：初始化布局资源及控件
	 */
	private void initView() {
		ImageView imgBack = (ImageView) findViewById(R.id.group_chat_btn_back);
		imgBack.setOnClickListener(this);
		
		Button btnStart = (Button) findViewById(R.id.group_chat_start);
		btnStart.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.group_chat_btn_back:
			finish();
			break;
			
		case R.id.group_chat_start:
			// The extra key must match the one GroupChatActivity reads in initData.
			Intent intent = new Intent();
			intent.putExtra("chat_room_name", chatRoomName);
			intent.setClass(GroupChatStartActivity.this, GroupChatActivity.class);
			startActivity(intent);
			break;
		}
	}
}
