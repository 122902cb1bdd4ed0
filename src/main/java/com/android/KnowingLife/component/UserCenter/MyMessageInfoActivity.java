/*
 * Shows a single user message and marks it as read on the server, but only when a user is logged
 * in. The message comes either as a Serializable extra from the caller or, when the "index" extra
 * is 1, from a web request by "messageId" whose result onSuccess passes to mHandler to fill the
 * views. In both cases initData then sends a mark-read request, and its success sends broadcasts
 * so other screens can refresh.
 */
package com.android.KnowingLife.component.UserCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciUserMessage;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class MyMessageInfoActivity extends BaseActivity implements TaskCallBack {
	private ImageView ivBack;
	private TextView tvTitle;
	private TextView tvSenderAndData;
	private TextView tvContext;
	protected static final int SUCCESS = 0;
	protected static final int FAILED = 1;
	private MciUserMessage message;
	/**
	 * List position of the message taken from the "position" extra; it stays 0 when the message is
	 * fetched by id, so 0 is what gets stored as "position_index" then.
	 */
	private int selectItem;
	/**
	 * 1 means the message must be fetched by id; any other value means it arrived in the extras.
	 */
	private int index = 0;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS:
				MciUserMessage bean = (MciUserMessage) msg.obj;
				tvTitle.setText(bean.getFTitle());
				String sendTime = bean.getFSendTime();
				// Drops everything from the last ':' onward, so a send time ending in "12:30:45"
				// is shown as "12:30".
				String str = sendTime
						.substring(sendTime.lastIndexOf(':'));
				sendTime = sendTime.substring(0, sendTime.length() - str.length());
				tvSenderAndData.setText(bean.getFSender() + "    " + sendTime);
				tvContext.setText(bean.getFContent());
				break;
			}
		}
	};

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message_info_activity);
		// 初始化控件
		initView();
		if (UserUtil.isUserLogin()) {
			initData();
		}
	}

	// 初始化
	private void initView() {
		this.ivBack = (ImageView) this
				.findViewById(R.id.main_fragement_app_center_btn_title_bar_mymessage_info);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.tvTitle = (TextView) this
				.findViewById(R.id.main_fragement_app_center_my_message_title);
		this.tvSenderAndData = (TextView) this
				.findViewById(R.id.main_fragement_app_center_my_message_sender_data);
		this.tvContext = (TextView) this
				.findViewById(R.id.main_fragement_app_center_my_message_context);
		// Lets long message text scroll inside the TextView.
		this.tvContext.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	// 初始化Request
	private void initData() {
		index = getIntent().getIntExtra("index", 0);
		String id = null;
		// Caller-supplied message: it is shown at once, and its id and type are saved in shared
		// preferences.
		if (index != 1) {
			Bundle bm = new Bundle();
			bm = getIntent().getExtras();
			selectItem = bm.getInt("position");
			message = (MciUserMessage) bm.getSerializable("item");
			 id = message.getFID();
			tvTitle.setText(message.getFTitle());
			String sendTime = message.getFSendTime();
			String str = sendTime
					.substring(sendTime.lastIndexOf(':'));
			// Same seconds-trimming as in mHandler.
			sendTime = sendTime.substring(0, sendTime.length() - str.length());
			tvSenderAndData.setText(message.getFSender() + "    " + sendTime);
			String content = message.getFContent();
			tvContext.setText(content);
			SharedPreferencesUtil.setStringValueByKey("fid", message.getFID());
			SharedPreferencesUtil.setIntValueByKey("fType", message.getFType());
		} else {
			// Only the id is known here; the message is displayed later, when
			// METHOD_GET_SYS_SINGLE_USER_MESSAGE succeeds.
			id = getIntent().getStringExtra("messageId");
			List<Object> list = new ArrayList<Object>();
			list.add(id);
			GetWebResult.getWebResultByCallBack(this,
					GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_SINGLE_USER_MESSAGE,
					list, this);
		}
		// Runs on both paths, so the read flag is sent even while the message itself is still
		// being fetched.
		List<Object> list = new ArrayList<Object>();
		list.add(id);
		GetWebResult.getWebResultByCallBack(this,
				GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_UPDATE_MSG_READ,
				list, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onTaskStart(TASK_ID_LIST taskId) {
	}

	@Override
	public void onFail(TASK_ID_LIST taskId, String errMsg) {
		// Shows the server's error text; onPasswordError does the same.
		ToastUtil.showToast(errMsg);
	}

	@Override
	public void onNoWeb(TASK_ID_LIST taskId) {
		// No connection gets a fixed error string instead of a server message.
		ToastUtil.showToast(getResources().getString(R.string.string_net_err));
	}

	@Override
	public void onPasswordError(TASK_ID_LIST taskId, String errMsg) {
		ToastUtil.showToast(errMsg);
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST taskId) {
	}

	@Override
	public void onSuccess(TASK_ID_LIST taskId, Object retObject) {
		switch (taskId) {
		// After the read flag is saved, a global "action.refreshFriend" broadcast and a local CART
		// broadcast go out, with the list position saved first so listeners can read it.
		case METHOD_POST_SYS_UPDATE_MSG_READ:
			Intent intent = new Intent();
			intent.setAction("action.refreshFriend");
			sendBroadcast(intent);
			SharedPreferencesUtil.setIntValueByKey("position_index",
					selectItem);
			Intent i = new Intent(
					"android.intent.action.CART_BROADCAST");
			LocalBroadcastManager.getInstance(this).sendBroadcast(i);
			break;
		case METHOD_GET_SYS_SINGLE_USER_MESSAGE:
			// A null result is ignored, and the views keep their layout defaults.
			if (retObject != null) {
				Message msg = new Message();
				msg.what = SUCCESS;
				msg.obj = retObject;
				mHandler.sendMessage(msg);
			}
			break;
		}
	}

}
