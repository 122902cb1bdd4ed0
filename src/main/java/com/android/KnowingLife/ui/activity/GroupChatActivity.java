/*
 * Runs a group chat screen: it reads the room name from the launching intent, builds the layout
 * inside a shared shell view and wires the footer input and message list. onCreate must run
 * initData before initView because the title comes from roomName; initResourceRefs then looks up
 * the list and footer again. initScreenStates creates a ToneGenerator scaled to the music volume,
 * readyOperation uses it when recording starts, and onDestroy releases it under the same lock.
 * Sending text first checks that the device helper exists and is online.
 */
package com.android.KnowingLife.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.thirdpart.ccp.CCPChatFooter;
import com.android.KnowingLife.thirdpart.ccp.GroupBaseActivity;
import com.android.KnowingLife.thirdpart.ccp.ITask;
import com.android.KnowingLife.thirdpart.ccp.RestHelper;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.listener.OnChatroomListener;
import com.hisun.phone.core.voice.model.CloopenReason;
import com.hisun.phone.core.voice.model.chatroom.Chatroom;
import com.hisun.phone.core.voice.model.chatroom.ChatroomMember;
import com.hisun.phone.core.voice.model.chatroom.ChatroomMsg;

import java.util.List;

public class GroupChatActivity extends GroupBaseActivity implements View.OnClickListener, CCPChatFooter.OnChattingLinstener, View.OnTouchListener,
		OnChatroomListener {
	

	/**
	 * 0 means idle and 1 means a recording has been set up; onRecordCancle and onRecordOver set it
	 * back to 0.
	 */
	public  int mRecordState = 0;			// 录制状态
	private ListView mIMChatListView;		// 会话列表
	private TextView mNoticeTips;			// 提示
	private TextView listEmptyText;			// 语音动画
	private CCPChatFooter mChatFooter;		// 聊天对话框底部输入框
	private ToneGenerator mToneGenerator;	// 声音生成器
	/**
	 * ToneGenerator volume runs from 0 to 100, so this is the full-scale value that the music
	 * stream's volume fraction is multiplied by.
	 */
	private static final float TONE_RELATIVE_VOLUME = 100;	// 声音的相对值
	
	private String roomName;    // 群聊名称
	
	
	/**
	 * 默认构造函数
	 */
	public GroupChatActivity() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
		// Looks up the list view and footer a second time and registers the same listeners again
		// after initView.
		initResourceRefs();
	}

	@Override
	protected void onDestroy() {
		// Locked on this, like the creation in initScreenStates; nulling the field stops the
		// released generator from being reused.
		synchronized (this) {
			if (mToneGenerator != null) {
				mToneGenerator.release();
				mToneGenerator = null;
			}
		}
		super.onDestroy();
	}

	/**
	 * 初始Activity中的数据，如触发Activity的Intent中的参数
	 */
	private void initData() {
		roomName = getIntent().getStringExtra("chat_room_name");
	}
	
	/**
	 * 初始化布局资源及控件
	 */
	@SuppressLint("InflateParams")
	private void initView() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		// ccp_activity is the outer shell; the group chat layout goes into ccp_root_view with -1,
		// -1 (MATCH_PARENT for width and height).
		View mLayoutListenerView = mLayoutInflater.inflate(R.layout.ccp_activity, null);
		setContentView(mLayoutListenerView);
		
		View mContentView = mLayoutInflater.inflate(R.layout.layout_group_chat_activity, null);
		LinearLayout mCCPRootView = (LinearLayout) mLayoutListenerView.findViewById(R.id.ccp_root_view);
		mCCPRootView.addView(mContentView, -1, -1);
		
		ScrollView scrollView = (ScrollView) findViewById(R.id.ccp_body_sv);
		// Touches on the body scroll view go to onTouch, which hides the keyboard.
		scrollView.setOnTouchListener(this);
		
		initScreenStates();
		
		Button btnBack = (Button) findViewById(R.id.voice_btn_back);
		btnBack.setBackgroundResource(R.drawable.btn_bar_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		
		TextView tvTitle = (TextView) findViewById(R.id.voice_title);
		tvTitle.setText(roomName);
		
		Button btnGroup = (Button) findViewById(R.id.voice_right_btn);
		btnGroup.setBackgroundResource(R.drawable.btn_bar_groupchat);
		btnGroup.setVisibility(View.VISIBLE);
		btnGroup.setOnClickListener(this);
		
		mChatFooter = (CCPChatFooter) findViewById(R.id.nav_footer);
		mChatFooter.setOnChattingLinstener(this);
		
		mIMChatListView = (ListView) findViewById(R.id.im_chat_list);
		// ALWAYS_SCROLL keeps the list at its newest row whenever the data changes.
		mIMChatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		mIMChatListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				HideSoftKeyboard();
				mChatFooter.setMode(2, false);
				// Returning false lets the list still scroll and handle the touch after the
				// keyboard is hidden.
				return false;
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the back button has a case; other registered views reach default.
		case R.id.voice_btn_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onRecordInit() {
		// The guard stops repeated init calls from replaying the beep and vibration until cancel
		// or over resets the state.
		if (mRecordState != 1) {
			mRecordState = 1;
			releaseVoiceAnim(-1);
			readyOperation();
		}
	}

	@Override
	public void onRecordStart() {
			
	}

	@Override
	public void onRecordCancle() {
		mRecordState = 0;
		
	}

	@Override
	public void onRecordOver() {
		mRecordState = 0;
		
	}

	@Override
	public void onSendTextMesage(String text) {
		// Empty text is ignored; a missing helper or an offline device each shows its own toast
		// and returns.
		if(!TextUtils.isEmpty(text)) {
			if(!checkeDeviceHelper()) {
				ToastUtil.showToast(getString(R.string.unlogin_cloud_communication));
				return;
			}
			if(getDeviceHelper().isOnline() != Device.State.ONLINE) {
				ToastUtil.showToast(getString(R.string.unonline_cloud_communication));
				return;
			}
				
			while (text.length() > 0) {
			    if (text.length() > 100) {
				    text.substring(100);
			    }  
			    text = "";
			}
			
		}
	}

	@Override
	public void onSelectFile() {
		
	}
	
	private int releaseVoiceAnim(int mPosition) {
		return 0;
	}
	
	/**
	 * 
	 * 描述:录音时震动或提示音 
	 * 
	 *
	 */
	private void readyOperation() {
        // Beeps, schedules stopTone 200 ms later on the calling thread's looper, and vibrates for
        // 50 ms.
        playTone(ToneGenerator.TONE_PROP_BEEP, 200);
        new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				stopTone();
			}
		}, 200);
        vibrate(50);

	}
	

	@Override
	public void handleForbidSpeakForUser(RestHelper.ERequestState reason) {
		
	}

	@Override
	public void doHandleExpertCallback(Message msg) {
		
	}

	@Override
	public void handleTaskBackGround(ITask iTask) {
		
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		HideSoftKeyboard();
		// Returns false so the scroll view keeps handling the gesture.
		return false;
	}
	
	/**
	 * 
	 * 初始化Activity中控件 
	 *
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initResourceRefs() {
		mNoticeTips = (TextView) findViewById(R.id.notice_tips);
		// The notice tip and the empty-list text both start hidden.
		mNoticeTips.setVisibility(View.GONE);
		listEmptyText = (TextView) findViewById(R.id.list_empty_text);
		listEmptyText.setVisibility(View.GONE);
		mIMChatListView = (ListView) findViewById(R.id.im_chat_list);
		mIMChatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		mChatFooter = (CCPChatFooter) findViewById(R.id.nav_footer);
		mChatFooter.setOnChattingLinstener(this);
		mIMChatListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				HideSoftKeyboard();
				mChatFooter.setMode(2, false);
				return false;
			}
		});
	}
	
	/**
	 * 
	 * 初始化选项和聊天界面的状态
	 *
	 */
	private void initScreenStates() {
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		synchronized (this) {
			if (mToneGenerator == null) {
				try {
					int mCurVolume = mAudioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC);
					int mMaxVolume = mAudioManager
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					// Example: current volume 7 of max 15 gives about 0.467, so the tone is
					// created at volume 46.
					final float mVolume = (float)mCurVolume / (float)mMaxVolume;
					int mVolumes = (int) (TONE_RELATIVE_VOLUME * mVolume);
					mToneGenerator = new ToneGenerator(
							AudioManager.STREAM_MUSIC, mVolumes);
				} catch (RuntimeException e) {
					// If construction throws, the field stays null and the next call to
					// initScreenStates tries again.
					mToneGenerator = null;
				}
			}
		}
		// Keeps the screen on while this activity's window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onChatrooms(CloopenReason reason, List<Chatroom> chatrooms) {
		
	}

	@Override
	public void onChatroomMembers(CloopenReason reason,
			List<ChatroomMember> members) {
		
	}

	@Override
	public void onChatroomDismiss(CloopenReason reason, String chatroomId) {
		
	}

	@Override
	public void onSetMemberSpeakOpt(CloopenReason reason, String memeberId) {
		
	}

	@Override
	public void onChatroomInviteMembers(CloopenReason reason,
			String onlineTeamNumber) {
		
	}

	@Override
	public void onChatroomRemoveMember(CloopenReason reason,
			String onlineTeamNumber) {
		
	}

	@Override
	public void onReceiveChatroomMsg(ChatroomMsg msg) {
		
	}

	@Override
	public void onChatroomState(CloopenReason reason, String onlineTeamNumber) {
		
	}
}
