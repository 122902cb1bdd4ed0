/*
 * Runs a one-to-one or group instant-messaging screen over the Device returned by getDeviceHelper.
 * The session's history is loaded by IMListSyncTask and shown by onSuccess. Text, picture and
 * recorded voice messages are sent here, saved through DBService, and announced with an
 * INTENT_IM_RECIVE broadcast; the broadcast makes onReceiveBroadcast start another sync. Voice
 * recording follows a fixed order: onRecordInit sets record state 1 and starts recording on a
 * thread, onRecordStart starts timer ticks, and onRecordOver or onRecordCancle joins that thread,
 * stops the device and calls doProcesOperationRecordOver. Device events arrive at
 * VoipIMChatActivityHandler, which initChat registers with CCPHelper. Playback state is shared by
 * ViewPlayAnim, releaseVoiceAnim and the handler, and several static fields are shared across
 * instances.
 */
package com.android.KnowingLife.component.Status;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.localbean.IMChatMessageDetail;
import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.localservice.localtask.IMListSyncTask;
import com.android.KnowingLife.data.localservice.localtask.LocalTaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.thirdpart.ccp.CCPAudioManager;
import com.android.KnowingLife.thirdpart.ccp.CCPHelper;
import com.android.KnowingLife.thirdpart.ccp.CCPPreferenceSettings;
import com.android.KnowingLife.thirdpart.ccp.CCPUtil;
import com.android.KnowingLife.thirdpart.ccp.CcpPreferences;
import com.android.KnowingLife.thirdpart.ccp.GroupBaseActivity;
import com.android.KnowingLife.thirdpart.ccp.ITask;
import com.android.KnowingLife.thirdpart.ccp.MimeTypesTools;
import com.android.KnowingLife.thirdpart.ccp.RestHelper;
import com.android.KnowingLife.thirdpart.ccp.XQuickActionBar;
import com.android.KnowingLife.thirdpart.ccp.util.ChatEmoticonUtil;
import com.android.KnowingLife.thirdpart.ccp.util.ChatFooterView;
import com.android.KnowingLife.ui.widget.adapter.IMGroupChatItemAdapter;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.util.entity.PictureUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.entity.VoipCallUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.model.im.IMAttachedMsg;
import com.hisun.phone.core.voice.model.im.IMTextMsg;
import com.hisun.phone.core.voice.model.im.InstanceMsg;
import com.hisun.phone.core.voice.util.VoiceUtil;

import java.io.File;
import java.io.InvalidClassException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the footer's chatting listener, as the callback for IMListSyncTask, and as the touch
 * listener of the scroll body.
 */
public class VoipIMChatActivity extends GroupBaseActivity implements ChatFooterView.OnChattingLinstener,LocalTaskCallBack, View.OnTouchListener {

	public static final String IM_NAME = "name";
	public static final String IM_PHONE_NUMBER = "phoneNumber";
	public static final String PHOTO_URL = "photoUrl";
	public static final int TITLE_RIGHT_ACTION = 2;

	public static final int REQUEST_CODE_TAKE_PICTURE = 11;
	public static final int REQUEST_CODE_SELECT_FILE = 12;
	
	/**
	 * Shortest accepted voice length in milliseconds when chunked sending is off; MIX_TIME / 5 =
	 * 200 ms is also the first timer delay.
	 */
	private static final int MIX_TIME = 1000;
	/**
	 * Tone volume at full stream volume; initScreenStates scales it by the current music volume.
	 */
	private static final float TONE_RELATIVE_VOLUME = 100;
	/**
	 * Request key that showAlertTipsDialog passes back to handleDialogOkEvent and
	 * handleDialogCancelEvent for the resend prompt.
	 */
	private static final int REQUEST_KEY_RESEND_IMMESSAGE = 1;
	private static final int TYPE_VOICE_PLAYING = 3;
	private static final int TYPE_VOICE_STOP = 4;
	/**
	 * Message code for the recording timer tick; the handler re-posts it every 200 ms while
	 * promptRecordTime returns true and the record state is 1.
	 */
	private static final int WHAT_ON_COMPUTATION_TIME = 10000;

	private TextView mNoticeTips;
	private TextView listEmptyText;
	private ListView mIMChatListView;
	/**
	 * Static, so it is replaced from the intent extra on each onCreate; onDestroy sets its FUID to
	 * 0.
	 */
	public static MciCloVoipInfo remoteVoipUserInfo;
	
	private IMGroupChatItemAdapter mIMGroupApapter;
	
	private ChatFooterView mChatFooter;
	/**
	 * Session id for sending, history and broadcasts; a value starting with "g" selects group
	 * mode.
	 */
	private String remoteVoipNum;
	
	/**
	 * Read and reset in onSuccess: when it is true and an adapter exists, loaded rows are appended
	 * instead of rebuilding the list.
	 */
	public static  boolean isReceiveNewMessage = false;
	/**
	 * 0 while resumed (set in onResume), 1 after onStop.
	 */
	public static  int activityState = 0;
	/**
	 * Keys are recording ids from startVoiceRecording. The send-result handler checks a failed
	 * attachment's id here to skip the failure toast and DB update. In chunked mode the id is
	 * removed once recording ends.
	 */
	public static  HashMap<String, Boolean> voiceMessage = new HashMap<String, Boolean>();
	
	private VoipIMChatActivityHandler mIMChatHandler;
	/**
	 * Built once by getUserData and reused as the user-data string on every send.
	 */
	private JSONObject jsonObj;
	
	private IMListSyncTask iMListyncTask;
	
	/**
	 * 聊天模式：单聊、群聊
	 */
	public final int CHAT_MODE_IM_POINT = 1;			/* 单聊 */
	public final int CHAT_MODE_IM_GROUP = 2;			/* 群组消息 */
	private int chatModel = CHAT_MODE_IM_POINT;
	private String currentVoipNum;

	/**
	 * 0 means idle and 1 means recording; onRecordInit, handleMotionEventActionUp and
	 * doProcesOperationRecordOver all check it, so each recording is finished only once.
	 */
	public int mRecordState = 0; 
	
	/**
	 * Loaded in initChat from the chunked-voice setting. When true, the flag goes to
	 * startVoiceRecording, no separate send follows the stop, and there is no minimum length
	 * check.
	 */
	private boolean isRecordAndSend = false;
	
	private long recodeTime = 0;
	
	/**
	 * List position waiting for resend confirmation; -1 means none.
	 */
	public int mPosition = -1;
	/**
	 * Timestamped ".amr" name set at the start of each recording thread; getCurrentVoicePath
	 * resolves it under getFilesDir.
	 */
	private String currentRecName;
	private AnimationDrawable mVoiceAnimation = null;
	private ImageView mVoiceAnimImage;
	private int mVoicePlayState = TYPE_VOICE_STOP;
    /**
     * Adapter position of the item being played; releaseVoiceAnim returns it so a second tap on
     * the same item stops it.
     */
    private int mPlayPosition = -1;
	/**
	 * Id of the current voice message, set by the recording thread or by sendInstanceMessage after
	 * the stop.
	 */
	String uniqueId = null;
	private Thread mRecordThread;
	
	private Toast mRecordTipsToast ;
	/**
	 * Start of the recording countdown; -1 until the first tick, and readyOperation resets it.
	 */
	private long computationTime = -1;
	
	private XQuickActionBar xQuickActionBar;
	
	private ToneGenerator mToneGenerator;

	/**
	 * Camera output file chosen in takePicture and read back in onActivityResult.
	 */
	private File takepicfile;
	String fileName;
	
	/**
	 * Holds the activity weakly, so pending device messages do not keep a destroyed activity
	 * alive; each message is dispatched on msg.what.
	 */
	static class VoipIMChatActivityHandler extends Handler {
        WeakReference<VoipIMChatActivity> voipIMChatActivity;
        public VoipIMChatActivityHandler(VoipIMChatActivity activity) {
            voipIMChatActivity = new WeakReference<VoipIMChatActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final VoipIMChatActivity activity = voipIMChatActivity.get();
            if (activity != null) {
                Bundle bundle = null;
                // Other payload types leave bundle null.
                if (msg.obj instanceof Bundle) {
                	bundle = (Bundle) msg.obj;
                }
                switch (msg.what){
                case 8221:
                	// 录音音量
					double amplitude = bundle.getDouble("com.ccp.phone.amplitude");
					if (null != activity.mChatFooter) {
						activity.mChatFooter.displayAmplitude(amplitude);
					}
                	break;
                case 8330:
                	// 消息发送结果
					if (bundle != null) {
						try {
							int reason = bundle.getInt("com.ccp.phone.reason");
							InstanceMsg message = (InstanceMsg) bundle.getSerializable("com.ccp.phone.mediamsg");
							if (message == null) {
								break;
							}
							String msgId = null;
							// Defaults to 2 (failed) and becomes 1 only when reason is 0; the
							// value goes to updateIMMessageSendStatusByMessageId.
							int sendType = 2;
							if (message instanceof IMAttachedMsg){
								IMAttachedMsg rMediaInfo = (IMAttachedMsg) message;
								msgId = rMediaInfo.getMsgId();
								if(reason == 0){
									sendType = 1;
									CCPUtil.playNotifycationMusic(KLApplication.getInstance(), "voice_message_sent.mp3");
								}else {
									// With reason 230007 and the footer flagged as cancelled, the
									// flag is cleared and the break leaves the switch, so the DB
									// update and broadcast are skipped.
									if(reason == 230007 && activity.mChatFooter != null 
											&& activity.mChatFooter.isVoiceRecordCancle()){
										activity.mChatFooter.setCancle(false);
										break;
									}
									// A failure for an id still in voiceMessage clears
									// isRecordAndSend and also skips the toast, DB update and
									// broadcast.
									if (voiceMessage.containsKey(rMediaInfo.getMsgId())) {
										activity.isRecordAndSend = false;
										break;
									}
									ToastUtil.showToast(KLApplication.getInstance().getString(R.string.toast_voice_send_failed));
								}
							}else if (message instanceof IMTextMsg){
									IMTextMsg imTextMsg = (IMTextMsg) message;
									msgId = imTextMsg.getMsgId();
									if(reason == 0){
										sendType = 1;
									}
							}
							new DBService().updateIMMessageSendStatusByMessageId(msgId, sendType);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// This broadcast returns to onReceiveBroadcast, whose resync shows the new
						// send status.
						activity.sendbroadcast();
					}
					break;
				case 8234:
					// 录音结束
					activity.doProcesOperationRecordOver(false);
					break;
				case 8236:
					// 语音播放完毕
                    activity.mVoicePlayState = TYPE_VOICE_STOP;
					// Passing -1 also clears mPlayPosition.
					activity.releaseVoiceAnim(-1);
					CCPAudioManager.getInstance().resetSpeakerState(activity);
					break;
				case 8332:
					activity.onPause();
					break;
				case WHAT_ON_COMPUTATION_TIME:
					// Each tick shows the countdown; the chain ends when promptRecordTime returns
					// false or recording stops.
					if (activity.promptRecordTime() && activity.getRecordState() == 1) {
						this.sendEmptyMessageDelayed(WHAT_ON_COMPUTATION_TIME, 200);
					}
					break;
                }
            }
        }
	}
	
	/**
	 * Handles the two items that handleTitleAction shows in group mode.
	 */
	private XQuickActionBar.OnPopClickListener popListener = new XQuickActionBar.OnPopClickListener() {
		
		@Override
		public void onPopClick(int itemId) {
			boolean value = !isEarpiece;
			switch (itemId) {
			case R.string.pull_mode_speaker:
				try {
					// Saves the toggled setting and then reads it back, so isEarpiece always
					// matches the stored preference.
					CcpPreferences.savePreference(CCPPreferenceSettings.SETTING_HANDSET,value,true);
					isEarpiece = SharedPreferencesUtil.getBooleanValueByKey(CCPPreferenceSettings.SETTING_HANDSET.getId(),
							(Boolean)(CCPPreferenceSettings.SETTING_HANDSET.getDefaultValue()));
					String tipStr = isEarpiece ? getString(R.string.fmt_route_phone) : getString(R.string.fmt_route_speaker);
			    	addNotificatoinToView(tipStr, Gravity.TOP);
					
				} catch (InvalidClassException e) {
					e.printStackTrace();
				}
				break;
			
			case R.string.str_title_right_group_info:
				// The group-info item only warns on an empty session id; otherwise it just closes
				// the bar.
				if (TextUtils.isEmpty(remoteVoipNum)) {
					Toast.makeText(getApplicationContext(), R.string.toast_click_into_group_error, Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			
			default:
				break;
			}
			xQuickActionBar.dismissBar();		
		}
	};

	private boolean isEarpiece = true;

	/**
	 * Order matters: initData creates the handler and reads the intent, initView sets the layout
	 * that initResourceRefs searches, and initChat uses both.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
		initResourceRefs();
		initChat();
	}


	private void initData() {
		context = this;
		// Needs a logged-in user with a voip account; initChat compares this id with the remote
		// one to block chatting with oneself.
		currentVoipNum = UserUtil.getUserInfo().getOUserCloAcc().getOVoipAccount().getVoipAccount();
		initRemoteVoipUserInfo();
		mIMChatHandler = new VoipIMChatActivityHandler(this);
	}


	/**
	 * Inflates the shell layout and puts the chat content into ccp_root_view at full size.
	 */
	@SuppressLint("InflateParams")
	private void initView() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		View mLayoutListenerView = mLayoutInflater.inflate(R.layout.ccp_activity,null);
		setContentView(mLayoutListenerView);
		View mContentView = mLayoutInflater.inflate(R.layout.layout_group_chat_activity, null);
		LinearLayout mCCPRootView = (LinearLayout) mLayoutListenerView.findViewById(R.id.ccp_root_view);
		mCCPRootView.addView(mContentView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		ScrollView scrollView = (ScrollView) findViewById(R.id.ccp_body_sv);
		scrollView.setOnTouchListener(this);
		initScreenStates();
	}
	
	/**
	 * Creates the beep generator once, under the activity lock, which onDestroy also takes when it
	 * releases it. Creation failures leave the generator null.
	 */
	private void initScreenStates() {
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		synchronized (this) {
			if (mToneGenerator == null) {
				try {
					int streamMaxVolume = mAudioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC);
					int streamVoice = mAudioManager
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					// 获取蜂鸣的音量，最大音量是100
					int needVoice = (int) (TONE_RELATIVE_VOLUME * ((float) streamMaxVolume / streamVoice));
					mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC,
							needVoice);
				} catch (java.lang.RuntimeException e) {
					mToneGenerator = null;
				}
			}
		}
		// The screen stays on for the whole life of this window.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}


	private void initResourceRefs() {
		mNoticeTips = (TextView) findViewById(R.id.notice_tips);
		mNoticeTips.setVisibility(View.GONE);
		listEmptyText = (TextView) findViewById(R.id.list_empty_text);
		listEmptyText.setVisibility(View.GONE);
		mIMChatListView = ((ListView) findViewById(R.id.im_chat_list));
		// New rows always scroll the list to the bottom.
		mIMChatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		mChatFooter = (ChatFooterView) findViewById(R.id.nav_footer);
		mChatFooter.setOnChattingLinstener(this);
		

		// Touching the list hides the keyboard and collapses the footer to mode 2; returning false
		// still lets the list scroll.
		mIMChatListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			@SuppressLint("ClickableViewAccessibility")			
			public boolean onTouch(View v, MotionEvent event) {
				HideSoftKeyboard();
				mChatFooter.setMode(2, false);
				return false;
			}
		});
	}
	
	/**
	 * 初始化远端id，聊天模式，默认为单聊
	 */
	
	private void initRemoteVoipUserInfo() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();;
		// Replaced on the next line by the deserialized extra.
		remoteVoipUserInfo = new MciCloVoipInfo();
		
		remoteVoipUserInfo = (MciCloVoipInfo) bundle.getSerializable("remoteVoipUserInfo");
		remoteVoipNum = remoteVoipUserInfo.getFVoipAccount();
		
 		if (TextUtils.isEmpty(remoteVoipNum)) {
 			ToastUtil.showToast(getString(R.string.toast_group_id_error));
			finish();
			return;
 		}
 		// 如果voip是以g开头，则为群聊
 		if (remoteVoipNum.startsWith("g")) {
 			chatModel = CHAT_MODE_IM_GROUP;
		} else {
			chatModel = CHAT_MODE_IM_POINT;
		}
	}

	/**
	 * Stops with a non-cancelable dialog when the remote id equals the user's own id or the device
	 * helper is unavailable; otherwise registers receivers and the handler, starts the history
	 * sync and sets the title.
	 */
	private void initChat() {
		if (TextUtils.isEmpty(remoteVoipNum)) {
			return;
		}
 		if (remoteVoipNum.equals(currentVoipNum)) {
 			final NormalTextDialog dialog = new NormalTextDialog(VoipIMChatActivity.this, 
 					R.style.MyDialog, getString(R.string.cannot_send_free_messages_and_their), getString(R.string.btn_sure),
 					null, new DialogListener() {

						@Override
						public void onPositive() {
							finish();
						}
						
						@Override
						public void onNegative() {
						}
					});
 			dialog.setCancelable(false);
 			dialog.show();
 		} else {
		// Each received intent goes first to super.onReceiveBroadcast; onReceiveBroadcast here
		// acts on the IM receive, delete-message and remove-from-group actions.
		registerReceiver(new String[] { 
				"com.android.KnowingLife.INTENT_IM_RECIVE",
				"com.android.KnowingLife.INTENT_REMOVE_FROM_GROUP",
				"com.android.KnowingLife.INTENT_DELETE_GROUP_MESSAGE",
				"com.android.KnowingLife.INTENT_KICKEDOFF"});
		isRecordAndSend = SharedPreferencesUtil.getBooleanValueByKey(CCPPreferenceSettings.SETTING_VOICE_ISCHUNKED.getId(),
					(Boolean) CCPPreferenceSettings.SETTING_VOICE_ISCHUNKED.getDefaultValue());
		// From here on, device callbacks reach this activity's handler.
		CCPHelper.getInstance().setHandler(mIMChatHandler);
		if (checkeDeviceHelper()) {
			iMListyncTask = new IMListSyncTask(this);
			iMListyncTask.execute(remoteVoipNum);	
			String title = "";
			String rightTitleStr = "";

			if (chatModel == CHAT_MODE_IM_GROUP) {
				String name = remoteVoipUserInfo.getFName();
				 title = name;				 
				 rightTitleStr = getString(R.string.app_title_right_button_pull_down);
				
			} else if ((chatModel == CHAT_MODE_IM_POINT)) {
				String name = "";
				// One-to-one titles use FName when it is not empty and otherwise FUserName.
				if (remoteVoipUserInfo.getFName() != null && !remoteVoipUserInfo.getFName().equals("")){
					name = remoteVoipUserInfo.getFName();
				}else {
					name = remoteVoipUserInfo.getFUserName();
				}
				
				// 名字过长时截断并加省略号
				if (!TextUtils.isEmpty(name)) {
					if (isEnglishString(name)) {
						if (name.length() > 8) {
							name = name.substring(0, 8) + "...";
						}
					} else if (name.length() > 4) {
						name = name.substring(0, 4) + "...";
					}
				}
				title = name;
				rightTitleStr = getString(R.string.btn_clear_all_text);
				
				listEmptyText.setText(getString(R.string.you_has_added)+ name + getString(R.string.you_can_start_chatting));
			}
			
			handleTitleDisplay("", title, rightTitleStr);
		} else {
			final NormalTextDialog dialog = new NormalTextDialog(VoipIMChatActivity.this, 
					R.style.MyDialog, getString(R.string.unlogin_cloud_communication), getString(R.string.btn_sure),
					null, new DialogListener() {

						@Override
						public void onPositive() {
							finish();
						}
						
						@Override
						public void onNegative() {
						}
					});
			dialog.setCancelable(false);
			dialog.show();
		}
 	  }
	}
	
	/**
	 * The notification id is the remote FUID cast to int; FUID 0 skips the cancel.
	 */
	private void clearNotification() {
		if (CCPHelper.nmManager != null && remoteVoipUserInfo != null && remoteVoipUserInfo.getFUID() != 0) {
			CCPHelper.nmManager.cancel((int)remoteVoipUserInfo.getFUID());
		}
	}
	
	/**
	 * Returns true for null, empty or all-ASCII strings and false at the first char above 127.
	 */
	private boolean isEnglishString(String str) {
		boolean beEnglishString = true;
		if (!TextUtils.isEmpty(str)) {
			for (int i = 0; i < str.length(); i++) {
				if (str.charAt(i) < 0 || str.charAt(i) > 127) {
					beEnglishString = false;
					break;
				}
			}
		}
		return beEnglishString;
	}

	/**
	 * Key 4 is queued by handleTitleAction in one-to-one mode. The DB rows are deleted first, then
	 * the files: voice items (type 3) lose their file and picture items (type 2) only their
	 * compressed temp copy. The broadcast then reloads an empty list.
	 */
	@Override
	public void handleTaskBackGround(ITask task) {
		int key = task.getKey();
		try {
			switch (key) {
			case 4:
			{
				// 清空聊天记录及本地文件
				new DBService().deleteIMMessageBySessionId(remoteVoipNum);
				if (mIMGroupApapter != null) {
					for (int i = 0; i < mIMGroupApapter.getCount(); i++) {
						IMChatMessageDetail item = mIMGroupApapter.getItem(i);
						if (item != null && item.getMessageType() != 1) {
							if (item.getMessageType() == 3) {
								CCPUtil.delFile(item.getFilePath());
							}
							
							if (item.getMessageType() == 2) {
								if (item.getFilePathTemp() != null) {
									//清除缓存在本地的压缩文件
									CCPUtil.delFile(item.getFilePathTemp());
								}
							}
						}
					}
				}
				sendbroadcast();
				closeConnectionProgress();
			}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The right title button opens the speaker/group menu in group mode; in one-to-one mode it
	 * clears the history through task 4 behind a progress dialog.
	 */
	@Override
	protected void handleTitleAction(int leftORright) {
		if (leftORright == TITLE_RIGHT_ACTION) {
			
			if(chatModel == CHAT_MODE_IM_GROUP){
				if (xQuickActionBar == null) {
					xQuickActionBar = new XQuickActionBar(findViewById(R.id.voice_right_btn));
					xQuickActionBar.setOnPopClickListener(popListener);
				}
				
				// The first label offers the route opposite to the current one.
				int[] arrays = { 
		        		isEarpiece ? R.string.pull_mode_speaker : R.string.pull_mode_earpiece,
		        		R.string.str_title_right_group_info};
				
				xQuickActionBar.setArrays(arrays);
				xQuickActionBar.show();
			}else {
				
				showConnectionProgress(getString(R.string.str_dialog_message_default));
		 		ITask iTask = new ITask(4);
		 		addTask(iTask);
			}
		} else {
			super.handleTitleAction(leftORright);
		}
	}

	/**
	 * Re-entry while recording returns at once; otherwise playback stops, the beep plays and the
	 * device starts recording on a worker thread.
	 */
	@Override
	public void onRecordInit() {
		if (getRecordState() == 1) {
			return ;
		}
		setRecordState(1);
		releaseVoiceAnim(-1);// 停止播放语音
		readyOperation();// 补充，预处理
		// The dialog gets the space above the footer: root height minus footer height.
		mChatFooter.showVoiceDialog(findViewById(R.id.im_root).getHeight()- mChatFooter.getHeight());
		mRecordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Set on the worker thread; handleMotionEventActionUp joins the thread before
				// reading it through getCurrentVoicePath.
				currentRecName = System.currentTimeMillis() + ".amr";
				File directory = getCurrentVoicePath();
				boolean checkeDeviceHelper = checkeDeviceHelper();
			if (checkeDeviceHelper) {
			try {
         		uniqueId = getDeviceHelper().startVoiceRecording(remoteVoipNum, directory.getAbsolutePath(),isRecordAndSend,getUserData());
         		
         		voiceMessage.put(uniqueId, true); // 记录发送的录音信息
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			}
		});
		mRecordThread.start();
	}

	/**
	 * Clears any earlier timer chain and schedules the first tick after 200 ms.
	 */
	@Override
	public void onRecordStart() {
		mIMChatHandler.removeMessages(WHAT_ON_COMPUTATION_TIME);
		mIMChatHandler.sendEmptyMessageDelayed(WHAT_ON_COMPUTATION_TIME,
				MIX_TIME / 5);
	}

	@Override
	public void onRecordCancle() {
		handleMotionEventActionUp(true);
	}

	@Override
	public void onRecordOver() {
		handleMotionEventActionUp(false);
	}

	/**
	 * Going offline only starts a login and shows a toast; the loop still runs, and sendTextMesage
	 * sends nothing while the device is not online.
	 */
	@Override
	public void onSendTextMesage(String text) {
		if (TextUtils.isEmpty(text) ) {
			return ;
		} 
		boolean checkeDeviceHelper = checkeDeviceHelper();
		if (checkeDeviceHelper) {
		Device REDirect = getDeviceHelper();
		if (REDirect.isOnline() != Device.State.ONLINE) {
			
			if (UserUtil.isUserLogin()){
				VoipCallUtil.login();
			}
			ToastUtil.showToast(getString(R.string.unonline_cloud_communication));
		}
		
		// 每条最多100个字符，超出部分分条发送
		while (text.length() > 0) {
			if (text.length() > 100) {
				String temp = text.substring(0, 100);
				sendTextMesage(temp);
				text = text.substring(100);
				
			}else {
				sendTextMesage(text);
				text ="";
			}
		}
		} else {
			ToastUtil.showToast(getString(R.string.unlogin_cloud_communication));
		}
	}

	
	/**
	 * A row is saved and broadcast only when the device returns a non-empty message id.
	 */
	private void sendTextMesage(String text) {
		IMChatMessageDetail messageDetail = 
				IMChatMessageDetail.getGroupItemMessage(1, 0, remoteVoipNum);
		messageDetail.setMessageContent(text);
		try {
			Device device = getDeviceHelper();
			if(device.isOnline() == Device.State.ONLINE){
				String messageId = device.sendInstanceMessage(remoteVoipNum, text,null,getUserData());
				if(TextUtils.isEmpty(messageId)){
					ToastUtil.showToast(getString(R.string.toast_send_group_message_failed));
					messageDetail.setImState(2);
				}else{
					messageDetail.setMessageId(messageId);
					messageDetail.setUserData(getUserData());
					messageDetail.setPhoneNumber(remoteVoipUserInfo.getFMobiPhone());
					messageDetail.setName(remoteVoipUserInfo.getFName());
					new DBService().saveIMMessage(messageDetail);
					sendbroadcast();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The JSON is built on first use and cached; DisplayName falls back to FUserName when FName is
	 * null, and a JSONException leaves the keys added so far.
	 */
	private String getUserData(){
		String userData;
		if (jsonObj != null){
			userData = jsonObj.toString();
			return userData;
		}else {
			jsonObj = new JSONObject();
			try {
				jsonObj.put("DisplayName", UserUtil.getUserInfo().getFName() != null ?
						UserUtil.getUserInfo().getFName() : UserUtil.getUserInfo().getFUserName());
				jsonObj.put("FUID", UserUtil.getUserInfo().getFUID());
				jsonObj.put("MobilePhone", UserUtil.getUserInfo().getFMobiPhone());
				jsonObj.put("UserHeadURL", UserUtil.getUserInfo().getFHeadURL());				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			userData = jsonObj.toString();
			return userData;
		}

	}
	
	/**
	 * Needs external storage. Item 0 opens the camera and item 1 the gallery picker; both results
	 * arrive in onActivityResult.
	 */
	@Override
	public void onSelectFile() {
		if (!CCPUtil.isExistExternalStore()) {
			ToastUtil.showToast(getString(R.string.not_found_sd_card));
			return;
		}
new AlertDialog.Builder(this).setItems(R.array.arr_upload_pictures,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {
								// 拍照
								takePicture();
							} else if (which == 1) {
								if (!Environment.getExternalStorageState()
										.equals(Environment.MEDIA_MOUNTED)) {
					ToastUtil.showToast(getString(R.string.sdcard_not_file_trans_disable));
									return;
								}
								Intent intent = new Intent(Intent.ACTION_PICK,
										null);
								intent.setDataAndType(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										"image/*");
								startActivityForResult(intent,
										REQUEST_CODE_SELECT_FILE);
							}
						}
					}).setTitle(R.string.dialog_list_item_title).create()
					.show();

	}
		
		
	/**
	 * Joining makes sure currentRecName and uniqueId are set before recording is stopped; an
	 * interrupt only restores the thread's flag.
	 */
	private void waitRecordThread() {
		if (mRecordThread != null) {
			try {
				mRecordThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Does nothing unless recording (state 1); a cancel discards the device recording and an over
	 * stops it, and both go on to doProcesOperationRecordOver.
	 */
	private void handleMotionEventActionUp(boolean isCanceled) {
		if (getRecordState() == 1) {
			waitRecordThread();
			if (checkeDeviceHelper()) {
				if (isCanceled) {
					getDeviceHelper().cancelVoiceRecording();
				}else{
					getDeviceHelper().stopVoiceRecording();
				}
			}
			doProcesOperationRecordOver(isCanceled);
		}
	}

	/**
	 * Resets the countdown so a new 50-second warning can appear, plays a 200 ms beep stopped by a
	 * delayed runnable, and vibrates for 50 ms.
	 */
	private void readyOperation() {
		computationTime = -1;
		mRecordTipsToast = null;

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
	protected void handleDialogOkEvent(int id) {
		if (id == REQUEST_KEY_RESEND_IMMESSAGE) {
			if (mPosition != -1) {
				reSendImMessage(mPosition);
			}
		} else {
			super.handleDialogOkEvent(id);
		}
	}
	
	@Override
	protected void handleDialogCancelEvent(int id) {
		if (id == REQUEST_KEY_RESEND_IMMESSAGE) {
			mPosition = -1;
		} else {
			super.handleDialogCancelEvent(id);
		}
	}

	
	/**
	 * Text items (type 1) resend their content and others resend their file path. On success the
	 * old DB row is replaced by one under the new id, with imState 0.
	 */
	private void reSendImMessage(int position) {
		if ((mIMGroupApapter == null) 
				||(mIMGroupApapter.getItem(position) == null)) {
			return;
		}
		
		IMChatMessageDetail item = mIMGroupApapter.getItem(position);
		
		try {
			
			if (!checkeDeviceHelper()) {
				Toast.makeText(this, R.string.unlogin_cloud_communication, Toast.LENGTH_LONG).show();
				return;
			}
			
			Device REDirect = getDeviceHelper();
			if (REDirect.isOnline() != Device.State.ONLINE) {
				Toast.makeText(this, R.string.unonline_cloud_communication, Toast.LENGTH_LONG).show();
				return;
			}
			String messageId;
			if (item.getMessageType() == 1) {
				messageId = REDirect.sendInstanceMessage(remoteVoipNum, item.getMessageContent(), null,getUserData());
			}else{
				messageId = REDirect.sendInstanceMessage(remoteVoipNum, null,item.getFilePath(),getUserData());
			}

		if(TextUtils.isEmpty(messageId)){
			ToastUtil.showToast(getString(R.string.toast_send_group_message_failed));
			item.setImState(2);
		}else{
			new DBService().deleteIMMessageByMessageId(item.getMessageId());
			item.setMessageId(messageId);
			item.setImState(0);
			item.setPhoneNumber(remoteVoipUserInfo.getFMobiPhone());
			item.setName(remoteVoipUserInfo.getFName());
			new DBService().saveIMMessage(item);
			mIMGroupApapter.notifyDataSetChanged();
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Marks the session read, clears its notification and reloads the earpiece setting, which may
	 * have changed elsewhere.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		activityState  = 0;
		updateReadStatus();
		clearNotification();
		ChatEmoticonUtil.initEmoji();
		isEarpiece = SharedPreferencesUtil.getBooleanValueByKey(CCPPreferenceSettings.SETTING_HANDSET.getId(),
				(Boolean)(CCPPreferenceSettings.SETTING_HANDSET.getDefaultValue()));
	}
	
	
	/**
	 * The step is a seventh of the stream maximum, at least 1: maximum 15 gives 2 and maximum 5
	 * gives 1. Volume keys are consumed, and Back first collapses an expanded footer.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// The earpiece route adjusts the voice-call stream and the speaker route the music stream.
		int streamType = !isEarpiece ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL;
		int streamMaxVolume = audioManager.getStreamMaxVolume(streamType);
		int value = streamMaxVolume/7;
		value = (value == 0 ? 1 : value);
		int currentVoice = audioManager.getStreamVolume(streamType);
		
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			audioManager.setStreamVolume(streamType, 
					(currentVoice - value), 
					AudioManager.FLAG_PLAY_SOUND + AudioManager.FLAG_SHOW_UI);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			audioManager.setStreamVolume(streamType, 
					(currentVoice + value) , 
					AudioManager.FLAG_PLAY_SOUND + AudioManager.FLAG_SHOW_UI);
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (mChatFooter != null) {
				if (mChatFooter.getMode() != 2) {
					mChatFooter.setMode(2, false);
					return true;
				}
			}
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	

	private void updateReadStatus() {
		try {
			new DBService().updateIMMessageUnreadStatusToReadBySessionId(remoteVoipNum, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Ends any recording, stops playback, frees the tone generator and cancels the latest sync
	 * task.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (mChatFooter != null) {
				handleMotionEventActionUp(mChatFooter.isVoiceRecordCancle());
			}
			releaseVoiceAnim(-1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mChatFooter != null) {
			mChatFooter.onDistory();
			mChatFooter = null;
		}
		synchronized (this) {
			if (mToneGenerator != null) {
				mToneGenerator.release();
				mToneGenerator = null;
			}
		}
		mIMGroupApapter = null;

		if (mIMChatHandler != null) {
			mIMChatHandler = null;
		}
		if (remoteVoipUserInfo != null) {
			// FUID 0 makes clearNotification skip on the shared static info.
			remoteVoipUserInfo.setFUID(0);
		}
		
		if (iMListyncTask != null) {
			iMListyncTask.cancel(true);
		}
		
		context = null;
	}

	/**
	 * An unfinished recording is ended as cancelled or sent, following the footer's cancel flag.
	 */
	@Override
	public void onPause() {
		super.onPause();
		HideSoftKeyboard();
		if (mChatFooter != null) {
			handleMotionEventActionUp(mChatFooter.isVoiceRecordCancle());
		}
		releaseVoiceAnim(-1);

	}

	@Override
	public void onStop() {
		super.onStop();
		activityState = 1;
	}

	/**
	 * Camera results are checked only by result code and gallery picks only by non-null data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 拍照只看结果码，其他请求需要返回数据
		if (requestCode == REQUEST_CODE_TAKE_PICTURE ? resultCode != RESULT_OK : data == null) {
			return;
		}
		String fileName = null;
		String filePath = null;
		switch (requestCode) {
		case REQUEST_CODE_TAKE_PICTURE:
			File file = takepicfile;
			if (file != null && file.exists()) {
				filePath = file.getAbsolutePath();
			} else {
				return;
			}
			break;

		case REQUEST_CODE_SELECT_FILE:
			Uri originalUri = data.getData(); // 获得图片的uri
			String[] proj = { MediaStore.Images.Media.DATA };
			// A null cursor, a missing column or an empty result leaves filePath null, which ends
			// in the toast below.
			Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
			if (cursor == null) {
				break;
			}
			// 获得图片路径所在列的索引
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			// 将光标移至开头 ，这个很重要，不小心很容易引起越界
			if (column_index != -1 && cursor.moveToFirst()) {
				// 最后根据索引值获取图片路径
				filePath = cursor.getString(column_index);// 图片在的SD卡上的路径
			}
			cursor.close();
			break;
		default:
			break;
		}
		
		if(TextUtils.isEmpty(filePath)){
			Toast.makeText(this, R.string.toast_file_exist, Toast.LENGTH_SHORT).show();;
			return;
		}
		
		// The local fileName is still null here, so the name always comes from the last part of
		// the path.
		if ((TextUtils.isEmpty(fileName))) {
			File file = new File(filePath);
			fileName = file.getName();
		}
		
		// Compressed copy kept for the item; it may be null.
		String filePathTemp = PictureUtil.compressFileAndSave(filePath);

		IMChatMessageDetail messageDetail = IMChatMessageDetail
				.getGroupItemMessage(
						2,
						0, remoteVoipUserInfo
								.getFVoipAccount());
				String content = fileName;
				messageDetail.setMessageContent(content);
				messageDetail.setFilePath(filePath);
				if (filePathTemp != null) {
					messageDetail.setFilePathTemp(filePathTemp);
				}				
				// An ".amr" file is stored as a voice item (type 3) instead of a picture (type 2).
				String extensionName = VoiceUtil.getExtensionName(fileName);
				if ("amr".equals(extensionName)) {
					//是否识别成语音类型
					messageDetail
							.setMessageType(3);
					
				}
				messageDetail.setFileExt(extensionName);
				if(!checkeDeviceHelper()){
					Toast.makeText(this, R.string.unlogin_cloud_communication, Toast.LENGTH_LONG).show();
					return;
				}
				Device REDirect = getDeviceHelper();
				if(REDirect.isOnline() != Device.State.ONLINE){
					Toast.makeText(this, R.string.unonline_cloud_communication, Toast.LENGTH_LONG).show();
					return;
				}
				try {
					// The original path is sent, not the compressed copy.
					String  messageId = REDirect.sendInstanceMessage(remoteVoipUserInfo.getFVoipAccount(), null, filePath,getUserData());
					messageDetail.setMessageId(messageId);
					messageDetail.setPhoneNumber(remoteVoipUserInfo.getFMobiPhone());
					messageDetail.setName(remoteVoipUserInfo.getFName());
					messageDetail.setUserData(getUserData());
					new DBService().saveIMMessage(messageDetail);
					notifyGroupDateChange(messageDetail);
				} catch (Exception e) {
					e.printStackTrace();
				}
	}

	/**
	 * Builds the adapter on the first message and otherwise appends; then jumps to the last row.
	 */
	private void notifyGroupDateChange(IMChatMessageDetail message) {
		if(mIMGroupApapter == null){
			ArrayList<IMChatMessageDetail> iChatMsg = new ArrayList<IMChatMessageDetail>();
			iChatMsg.add(message);
			mIMGroupApapter = new IMGroupChatItemAdapter(this, iChatMsg,remoteVoipUserInfo);
			mIMChatListView.setAdapter(mIMGroupApapter);
		}else{
			mIMGroupApapter.insert(message, mIMGroupApapter.getCount());
		}
		mIMChatListView.setSelection(mIMChatListView.getCount());
	}

	/**
	 * 发送消息broadcast
	 */
	private void sendbroadcast() {
		Intent intent = new Intent("com.android.KnowingLife.INTENT_IM_RECIVE");
		intent.putExtra("groupId", remoteVoipUserInfo.getFVoipAccount());
		sendBroadcast(intent);
	}

	/**
	 * Opens the file in an external viewer, with the MIME type from MimeTypesTools.
	 */
	void snedFilePrevieIntent(String path) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = MimeTypesTools.getMimeType(getApplicationContext(), path);
		File pictureFile = new File(path);
		intent.setDataAndType(Uri.fromFile(pictureFile), type);
		startActivity(intent);
	}


	@Override
	protected void onReceiveBroadcast(Intent intent) {
		super.onReceiveBroadcast(intent);
		if (intent == null){
			return ;
		}
		if ("com.android.KnowingLife.INTENT_IM_RECIVE".equals(intent.getAction())
				|| "com.android.KnowingLife.INTENT_DELETE_GROUP_MESSAGE"
						.equals(intent.getAction())) {
			String groupId = intent
					.getStringExtra("groupId");
			// Each matching broadcast starts a fresh sync; the field keeps only the latest task,
			// which onDestroy cancels.
			if (intent.hasExtra("groupId")
					&& !TextUtils.isEmpty(groupId) 
					&& groupId.equals(remoteVoipNum)) {
				iMListyncTask = new IMListSyncTask(this);
				iMListyncTask.execute(remoteVoipNum);
			}
		}else if ("com.android.KnowingLife.INTENT_REMOVE_FROM_GROUP"
				.equals(intent.getAction())) {
			finish();
		}
	}

	private File getCurrentVoicePath() {
		File directory = new File(getFilesDir(),currentRecName);
		return directory;
	}

	/**
	 * isCull means cancelled. A missing file, or a duration under 1000 ms when chunking is off,
	 * counts as too short. A too-short, uncancelled recording shows a popup and returns without
	 * saving. Otherwise a non-cancelled recording is saved and shown.
	 */
	private void doProcesOperationRecordOver(boolean isCull) {
		if (getRecordState() != 1) {
			recodeTime = 0;
			return ;
		}
		boolean isMin = false;
		if ((new File(getCurrentVoicePath().getAbsolutePath())).exists() && checkeDeviceHelper()) {
			recodeTime = getDeviceHelper().getVoiceDuration(getCurrentVoicePath().getAbsolutePath());
			if (!isRecordAndSend && (recodeTime < MIX_TIME)) {
				isMin = true;
			}
		} else {
			isMin = true;
		}
		
		// Reset before any return, so a second call for the same recording returns early.
		setRecordState(0);
		if (null != mChatFooter) {
			if (isMin && !isCull) {
				mChatFooter.tooShortPopuWindow();
				return ;
			}
			mChatFooter.removePopuWindow();
		}
		if (!isCull) {
			IMChatMessageDetail mVoicechatMessageDetail = IMChatMessageDetail.getGroupItemMessage(
					3, 
					0, 
					remoteVoipNum);
			mVoicechatMessageDetail.setFilePath(getCurrentVoicePath().getAbsolutePath());
			// Non-chunked recordings are sent now; in chunked mode the device has already streamed
			// the audio, and removing the id lets later failures for it show the toast.
			if (!isRecordAndSend && checkeDeviceHelper()) {
				uniqueId = getDeviceHelper().sendInstanceMessage(remoteVoipNum, null, getCurrentVoicePath().getAbsolutePath(), getUserData());
			} else {
				voiceMessage.remove(uniqueId);
			}
			
			try {
				mVoicechatMessageDetail.setMessageId(uniqueId);
				mVoicechatMessageDetail.setUserData(getUserData());
				mVoicechatMessageDetail.setFileExt("amr");
				mVoicechatMessageDetail.setPhoneNumber(remoteVoipUserInfo.getFMobiPhone());
				mVoicechatMessageDetail.setName(remoteVoipUserInfo.getFName());
				new DBService().saveIMMessage(mVoicechatMessageDetail);
				notifyGroupDateChange(mVoicechatMessageDetail);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		recodeTime = 0;
	}
	

	/**
	 * Tapping the item that is playing stops it; tapping another stops the current one and plays
	 * the new file if it exists.
	 */
	public void ViewPlayAnim(ImageView  dfImageView, String filePath , int position) {
		// Returns the position that was playing, or -1 if nothing was stopped.
		int releasePos = releaseVoiceAnim(position);
		if (releasePos == position) {// 点击正在播放的语音则停止
			return;
		}
		mPlayPosition = position;
		try {

			if (!TextUtils.isEmpty(filePath)
					&& isLocalAmr(filePath)&& mVoicePlayState == TYPE_VOICE_STOP) {
				
				if (checkeDeviceHelper()) {
					mVoiceAnimation = (AnimationDrawable) dfImageView
							.getDrawable();
					mVoiceAnimImage = dfImageView;
					CCPAudioManager.getInstance().switchSpeakerEarpiece(this, isEarpiece);
					getDeviceHelper().playVoiceMsg(filePath, !isEarpiece);
			    	updateVoicePlayModelView(isEarpiece);
					mVoiceAnimation.start();
					mVoicePlayState = TYPE_VOICE_PLAYING;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void updateVoicePlayModelView(boolean isEarpiece) {
		String tipStr = isEarpiece ? getString(R.string.voice_listen_earpiece) : getString(R.string.voice_listen_speaker);
    	addNotificatoinToView(tipStr, Gravity.TOP);
		
	}


	/**
	 * 停止语音播放及动画
	 */
	private int releaseVoiceAnim(int position) {

		int releasePos = -1;
		if (mVoiceAnimation != null) {
			mVoiceAnimation.stop();
			int resId = 0;

			if (mVoiceAnimImage.getId() == R.id.voice_chat_recd_tv_l) {
				resId = R.anim.voice_play_from;
			} else if (mVoiceAnimImage.getId() == R.id.voice_chat_recd_tv_r) {
				resId = R.anim.voice_play_to;
			}

			mVoiceAnimImage.setImageResource(0);
			mVoiceAnimImage.setImageResource(resId);
			mVoiceAnimation = null;
			mVoiceAnimImage = null;
			
		}
		// Only -1 clears mPlayPosition, so ViewPlayAnim can still compare the old position.
		if (position == -1) {
			mPlayPosition = position;
		}
		if (mVoicePlayState == TYPE_VOICE_PLAYING) {
			
			if (checkeDeviceHelper()) {
				getDeviceHelper().stopVoiceMsg();
				CCPAudioManager.getInstance().resetSpeakerState(this);
				mVoicePlayState = TYPE_VOICE_STOP;
				releasePos = mPlayPosition;
			}
		}
		return releasePos;
	}
	
	/**
	 * Checks only that the file exists and shows a toast when it does not.
	 */
	boolean isLocalAmr(String curPath) {
		boolean isExists = false;
		File file = new File(curPath);
		if (file.exists()) {
			isExists = true;
		} else {
			Toast.makeText(this,R.string.toast_local_voice_file_does_not_exist, Toast.LENGTH_SHORT).show();
		}
		return isExists;
	}
	
	/**
	 * The EXTRA_OUTPUT target is set only when CCPUtil gives a file; onActivityResult reads back
	 * the same takepicfile.
	 */
	private void takePicture() {
		Intent cameraintent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		takepicfile = CCPUtil.TackPicFilePath();
		if (takepicfile != null) {
			Uri fileUri = Uri.fromFile(takepicfile);
			if (fileUri != null) {
				cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			}
		}
		startActivityForResult(cameraintent, REQUEST_CODE_TAKE_PICTURE);
	}
	
	
	/**
	 * From 50 s to 60 s each tick shows a countdown. Example: 52,300 ms gives (60000 - 52300) /
	 * 1000 = 7 s. Past 60 s it returns false, which only ends the tick chain.
	 */
	private boolean promptRecordTime() {
		if (computationTime == -1) {
			computationTime = SystemClock.elapsedRealtime();
		}
		long recordTime = SystemClock.elapsedRealtime() - computationTime;
		boolean on = true;
		if (recordTime >= (60 - 10) * 1000 && recordTime <= 60 * 1000) {
			// The toast is created, with one vibration, at the first tick in the window;
			// readyOperation clears it for each recording.
			if (mRecordTipsToast == null) {
				vibrate(50);
				int tims = (int) ((60 * 1000 - recordTime) / 1000);
				mRecordTipsToast = Toast.makeText(getApplicationContext(),
						getString(R.string.chatting_rcd_time_limit,tims), Toast.LENGTH_SHORT);
			} 
			if(mRecordTipsToast != null) {
				int tims = (int) ((60 * 1000 - recordTime) / 1000);
				mRecordTipsToast.setText(getString(R.string.chatting_rcd_time_limit,tims));
				mRecordTipsToast.show();
			}
		} else {
			if (recordTime >= 60 * 1000) {
				on = false;
			}
		}
		return on;
	}
	
	public int getRecordState() {
		return mRecordState;
	}

	public void setRecordState(int Recordstate) {
		this.mRecordState = Recordstate;
	}
	
	int getFirstMsgListItemBodyTop() {
		return -1;
	}
	
/**
 * Empty button labels leave those buttons out; requestKet is passed back to the ok and cancel
 * handlers.
 */
public void showAlertTipsDialog(final int requestKet, String title, String msg, String postTips, String negTips) {
		

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setMessage(msg);
		
        if (!TextUtils.isEmpty(postTips)) {
            builder.setPositiveButton(postTips,
                    new DialogInterface.OnClickListener() {
                    	
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            handleDialogOkEvent(requestKet);
                        }
                    });
        }

        if (!TextUtils.isEmpty(negTips)) {
            builder.setNegativeButton(negTips,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                int which) {
                            dialog.dismiss();
                            handleDialogCancelEvent(requestKet);
                        }
                    });
        }
		builder.create().show();
	}


	@Override
	public void handleForbidSpeakForUser(RestHelper.ERequestState state) {
		
	}


	/**
	 * An empty result shows the empty hint; otherwise rows are sorted by creation date, or by
	 * current date when a pair lacks creation dates, and a new adapter replaces the old one.
	 */
	@Override
	public void onSuccess(Object result) {
		List<IMChatMessageDetail> IMList = (ArrayList<IMChatMessageDetail>)result;
		
		if(IMList == null || IMList.isEmpty()){
			mIMChatListView.setAdapter(null);
			listEmptyText.setVisibility(View.VISIBLE);
		}else{
			// Append mode keeps the current order and adapter and resets the flag.
			if(this.isReceiveNewMessage && mIMGroupApapter != null){
				for(IMChatMessageDetail imCMessageDetail : IMList){
					mIMGroupApapter.insert(imCMessageDetail,mIMGroupApapter.getCount());
				}
				isReceiveNewMessage = false;
				return;
			}			
			Collections.sort(IMList, new Comparator<IMChatMessageDetail>() {
				
				@Override
				public int compare(IMChatMessageDetail object1,IMChatMessageDetail object2) {
					if(object1.getDateCreated() != null && object2.getDateCreated() != null){
						return  object1.getDateCreated().compareTo(object2.getDateCreated());
					}else if(object1.getCurDate() != null && object2.getCurDate() != null){
						return object1.getCurDate().compareTo(object2.getCurDate());
					}else {
						return 0;
					}
				}
			});
			
			mIMGroupApapter = new IMGroupChatItemAdapter(VoipIMChatActivity.this, IMList,remoteVoipUserInfo);
			
			mIMChatListView.setAdapter(mIMGroupApapter);
			
			listEmptyText.setVisibility(View.GONE);
		}	
	}

	@Override
	public void onFailed() {
	}


	@Override
	public void doHandleExpertCallback(Message msg) {
		
	}


	/**
	 * Touching the scroll body hides the keyboard without consuming the event.
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View arg0, MotionEvent arg1) {
		HideSoftKeyboard();
		return false;
	}
}
