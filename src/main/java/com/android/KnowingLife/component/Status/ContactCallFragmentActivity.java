/*
 * Dial-pad screen: key taps append characters to a StringBuilder that is copied into the number
 * view, and each change of that view toggles between the hint and a contact list filtered by a
 * T9Adapter over T9Service.listContact. The call key dials the shown number with ACTION_CALL, the
 * delete key drops the last character, and the pad key hides or shows the keypad while disabling
 * or enabling call and delete. The collect button opens the favourites screen for a logged-in user
 * and asks for login otherwise. A receiver for "contact_initialized" is registered in onStart and
 * unregistered in onStop.
 */
package com.android.KnowingLife.component.Status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.component.ContactGroup.SiteUserMemberCollectActivity;
import com.android.KnowingLife.service.T9Service;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.adapter.T9Adapter;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

/**
 * 联系人呼叫页面<br>
 * 
 * 拨号功能主页面
 * 
 */
public class ContactCallFragmentActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {

	private Button myCollect;				// 我的收藏
	private ImageView myCallBtn;			// 我要呼叫
	
	private ListView lvContact;				// 联系人列表
	private TextView tvPhoneHide;			// 隐藏
	private LinearLayout tlKeyNumber;		// 拨号区域
	private TextView phoneNumberInput; 		// 电话号码输入框
	private ImageView ivKbDisCtrl; 			// 键盘显示隐藏
	private ImageView ivMakeCall;			// 呼叫
	private ImageView ivNumber;				// 显示键盘
	private ImageView ivCallNumDel;			// 呼叫号码删除

	/**
	 * Reused by the keyboard loop, so after setup it holds only the last key found.
	 */
	private ImageView key; 					// 键盘中的各个按键
	private T9Adapter adapter;

	private IntentFilter filter_system;
	/**
	 * Holds the typed number; key and delete handlers edit it and then copy it into
	 * phoneNumberInput, so text put straight into the view is overwritten on the next key.
	 */
	private StringBuilder inputPhoneNumber; // 输入手机号码的字符串

	/**
	 * Order is 1 to 9, 0, then l and r; onClick maps l to "*" and r to "#".
	 */
	private int[] keyID; 					// 包含每个按键资料ID

	// receiver动态
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("contact_initialized")) {

			}
		}
	};

	// 外部接受改类新建时消息通知
	@Override
	public void onStart() {
		super.onStart();
		// Created once and kept across later stop and start cycles.
		if (filter_system == null) {
			filter_system = new IntentFilter();
		}
		filter_system.addAction("contact_initialized");
		// Paired with onStop: unregisterReceiver throws IllegalArgumentException for a receiver
		// that is not registered, so each onStop relies on the registration made here.
		registerReceiver(receiver, filter_system);
	}

	// 页面停止
	@Override
	public void onStop() {
		super.onStop();
		unregisterReceiver(receiver);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_call_fragment);

		// initData must run first, because initNumberKeyboard reads keyID and the key handlers use
		// inputPhoneNumber; reversed, both would be null.
		initData();
		initView();
	}

	/**
	 * 初始化界面数值
	 */
	private void initData() {
		// 初始化输入号码和按键ID
		inputPhoneNumber = new StringBuilder();

		keyID = new int[] { R.id.number_keyboard_iv_key_1,
				R.id.number_keyboard_iv_key_2, R.id.number_keyboard_iv_key_3,
				R.id.number_keyboard_iv_key_4, R.id.number_keyboard_iv_key_5,
				R.id.number_keyboard_iv_key_6, R.id.number_keyboard_iv_key_7,
				R.id.number_keyboard_iv_key_8, R.id.number_keyboard_iv_key_9,
				R.id.number_keyboard_iv_key_0, R.id.number_keyboard_iv_key_l,
				R.id.number_keyboard_iv_key_r };

	}

	private void initView() {
		ivNumber = (ImageView) findViewById(R.id.number_keybroad_iv);

		phoneNumberInput = (TextView) findViewById(R.id.main_call_fragment_phone_number_input);
		// Every setText on this view calls onTextChanged below.
		phoneNumberInput.addTextChangedListener(this);

		ivKbDisCtrl = (ImageView) findViewById(R.id.number_keyboard_iv_key_pressed);
		ivKbDisCtrl.setOnClickListener(this);

		ivMakeCall = (ImageView) findViewById(R.id.number_keyboard_iv_key_call);
		ivMakeCall.setOnClickListener(this);

		ivCallNumDel = (ImageView) findViewById(R.id.number_keyboard_iv_key_delete);
		ivCallNumDel.setOnClickListener(this);

		tlKeyNumber = (LinearLayout) findViewById(R.id.number_keyboard_tl_key_grid);

		initNumberKeyboard();

		lvContact = (ListView) findViewById(R.id.main_call_fragment_lv_contact);

		/* **********************呼叫,回车,收藏****************************************** */

		myCallBtn = (ImageView) findViewById(R.id.rdobtn_call);
		myCallBtn.setOnClickListener(this);

		tvPhoneHide = (TextView) findViewById(R.id.main_call_fragment_phone_number_input_hind);

		myCollect = (Button) findViewById(R.id.rdobtn_collect);
		myCollect.setOnClickListener(this);
	}

	/**
	 * 初始化键盘
	 */
	private void initNumberKeyboard() {

		// Binds all 12 keys to this activity's onClick; an id missing from the layout would give
		// null and throw here.
		for (int i = 0; i < keyID.length; i++) {
			key = (ImageView) findViewById(keyID[i]);
			key.setOnClickListener(this);
		}

	}

	/**
	 * 键盘显示隐藏
	 */
	private void keyboardStyle(boolean isVisible) {
		// true hides the keypad, disables call and delete and gives them the _p images; false
		// shows the pad and restores the _n images.
		if (isVisible) {
			ivKbDisCtrl.setImageResource(R.drawable.btn_dial_pad_p);
			ivMakeCall.setEnabled(false);
			ivMakeCall.setImageResource(R.drawable.btn_dial_cll_p);
			ivCallNumDel.setEnabled(false);
			ivCallNumDel.setImageResource(R.drawable.btn_dial_del_p);

			this.tlKeyNumber.setVisibility(View.GONE);
		} else {
			ivMakeCall.setEnabled(true);
			ivCallNumDel.setEnabled(true);

			ivKbDisCtrl.setImageResource(R.drawable.btn_dial_pad_n);
			ivMakeCall.setImageResource(R.drawable.btn_dial_cll_n);
			ivCallNumDel.setImageResource(R.drawable.btn_dial_del_n);

			this.tlKeyNumber.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		// 我要呼叫
		case R.id.rdobtn_call:
			finish();
			break;

		// 我的收藏
		case R.id.rdobtn_collect:
			// A user who is not logged in gets the login prompt and the method returns at once.
			if (UserUtil.isUserLogin()) {
				Intent intentMemberCollect = new Intent();
				intentMemberCollect.setClass(ContactCallFragmentActivity.this,
						SiteUserMemberCollectActivity.class);
				startActivity(intentMemberCollect);

			} else {
				KLApplication.getInstance().pleaseLogin(
						ContactCallFragmentActivity.this);
				return;
			}
			break;

		case R.id.number_keyboard_iv_key_pressed: // 键盘显示/隐藏
			// A visible keypad gets hidden and a hidden one gets shown.
			if (tlKeyNumber.getVisibility() == View.VISIBLE) {
				keyboardStyle(true);
			} else {
				keyboardStyle(false);
			}
			break;

		case R.id.number_keyboard_iv_key_delete: // 呼叫删除
			// On empty input index is -1 and nothing changes; for "138" index 2 is removed,
			// leaving "13".
			int length = inputPhoneNumber.length();
			int index = length - 1;
			if (index < 0) {
				break;
			} else {
				inputPhoneNumber.deleteCharAt(index);
				phoneNumberInput.setText(inputPhoneNumber.toString());
			}
			break;

		case R.id.number_keyboard_iv_key_call: // 呼叫
			// Read from the view, which mirrors inputPhoneNumber; empty input gives just "tel:".
			// ACTION_CALL needs the CALL_PHONE permission.
			String phoneNum = phoneNumberInput.getText().toString();
			intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phoneNum));
			startActivity(intent);
			break;

		case R.id.number_keyboard_iv_key_1:
			setTextView("1");
			break;
		case R.id.number_keyboard_iv_key_2:
			setTextView("2");
			break;
		case R.id.number_keyboard_iv_key_3:
			setTextView("3");
			break;
		case R.id.number_keyboard_iv_key_4:
			setTextView("4");
			break;
		case R.id.number_keyboard_iv_key_5:
			setTextView("5");
			break;
		case R.id.number_keyboard_iv_key_6:
			setTextView("6");
			break;
		case R.id.number_keyboard_iv_key_7:
			setTextView("7");
			break;
		case R.id.number_keyboard_iv_key_8:
			setTextView("8");
			break;
		case R.id.number_keyboard_iv_key_9:
			setTextView("9");
			break;
		case R.id.number_keyboard_iv_key_l:
			setTextView("*");
			break;
		case R.id.number_keyboard_iv_key_0:
			setTextView("0");
			break;
		case R.id.number_keyboard_iv_key_r:
			setTextView("#");
			break;
		default:
			break;
		}
	}

	/**
	 * 首页点击键盘数值
	 */
	private void setTextView(String key) {

		// setText triggers onTextChanged, which updates visibility and filters the contact list.
		inputPhoneNumber.append(key);
		phoneNumberInput.setText(inputPhoneNumber.toString());
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Non-empty input shows the contact list and hides the hint and ivNumber; empty input does
		// the reverse.
		if (s.length() > 0) {
			tvPhoneHide.setVisibility(View.GONE);
			ivNumber.setVisibility(View.GONE);
			lvContact.setVisibility(View.VISIBLE);
		} else {
			tvPhoneHide.setVisibility(View.VISIBLE);
			ivNumber.setVisibility(View.VISIBLE);
			lvContact.setVisibility(View.GONE);
		}


		// With no contacts ivNumber is shown even for non-empty input, and the method returns
		// before any adapter exists, so nothing is filtered.
		if (T9Service.listContact == null
				|| T9Service.listContact.size() < 1) {
			ivNumber.setVisibility(View.VISIBLE);
			return;
		}
		// The first change after contacts exist builds the adapter; every change filters by the input.
		if (adapter == null) {
			ivNumber.setVisibility(View.GONE);
			adapter = new T9Adapter(this);
			// Called only this once, when the adapter is built; later changes do not call
			// assignment again.
			adapter.assignment(T9Service.listContact);
			lvContact.setAdapter(adapter);
			lvContact.setTextFilterEnabled(true);
			
		}
		// Also runs for an empty string once every digit is deleted.
		adapter.getFilter().filter(s);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
