/*
 * Shows one IM conversation and sends text, picture and voice messages to the target read from the
 * launching intent. Every outgoing message is stored through ConversationSqlManager before
 * ECDevice sends it, and the send callback stores its final state. While the screen is resumed it
 * is registered as a message observer, and onChanged reloads the list on a background task when
 * its own session changes. ChatFooterView drives text sending, the attachment chooser and the
 * record init, start, over and cancel calls; mRecorder stays non-null from onRecordInit until the
 * recording is stopped. Tapping a row resends a failed outgoing message, toggles voice playback,
 * or opens the file in a viewer.
 */
package com.android.KnowingLife.thirdpart.IMChat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.thirdpart.IMChat.DataBase.ConversationSqlManager;
import com.android.KnowingLife.thirdpart.IMChat.DataBase.OnMessageChange;
import com.android.KnowingLife.thirdpart.ccp.CCPUtil;
import com.android.KnowingLife.thirdpart.ccp.MimeTypesTools;
import com.android.KnowingLife.thirdpart.ccp.util.ChatFooterView;
import com.android.KnowingLife.thirdpart.ccp.util.ChatTextView;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.DateUtil;
import com.android.KnowingLife.util.entity.ShowImageView;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 云通讯 IM 单聊界面。对方为 ECKitConstant.KIT_CONVERSATION_TARGET（对方手机号），
 * contact_user 为对方名称，hurl 为对方头像。
 */
public class ECChattingActivity extends BaseActivity implements ChatFooterView.OnChattingLinstener, OnMessageChange {

	/**
	 * Request codes that tell the camera result apart from the gallery result in onActivityResult.
	 */
	private static final int REQUEST_CODE_TAKE_PICTURE = 11;
	private static final int REQUEST_CODE_SELECT_PICTURE = 12;
	/** 录音最短 1 秒 */
	private static final long MIN_RECORD_TIME = 1000;

	/**
	 * Peer id, which is also the session id compared in onChanged and used for every database
	 * call.
	 */
	private String mTarget;
	/**
	 * May be null or empty, in which case the title falls back to mTarget.
	 */
	private String mContactName;
	/**
	 * Peer avatar URL, shown on incoming rows and stored on the session when sending.
	 */
	private String mHeadUrl;

	private ListView mListView;
	private ChatFooterView mChatFooter;
	private ChattingAdapter mAdapter;
	private final Handler mHandler = new Handler();
	/**
	 * Guards reloads posted by change notifications that run after onPause has already happened.
	 */
	private boolean mResumed = false;

	/**
	 * Camera output file, kept as a field so onActivityResult can find the picture after the
	 * camera returns.
	 */
	private File mTakePicFile;
	private MediaRecorder mRecorder;
	private File mRecordFile;
	/**
	 * The difference between this start time and the stop time gives the voice duration.
	 */
	private long mRecordStart;
	/**
	 * Non-null only while a voice clip is playing; null means idle.
	 */
	private MediaPlayer mPlayer;

	/**
	 * The reason code is not examined here; the state carried by the message itself is what gets
	 * stored.
	 */
	private final ECDevice.OnSendMessageListener mSendListener = new ECDevice.OnSendMessageListener() {
		@Override
		public void onSendMessageComplete(int reason, ECMessage message) {
			ConversationSqlManager.getInstance().updateMessageState(message);
		}
	};

	/**
	 * Polls recorder loudness every 200 ms. getMaxAmplitude peaks at 32767, so 16384 shows as
	 * about 50.0 percent; the loop ends once mRecorder is null or stopRecord removes it.
	 */
	private final Runnable mAmplitudeRunnable = new Runnable() {
		@Override
		public void run() {
			if (mRecorder != null) {
				mChatFooter.displayAmplitude(mRecorder.getMaxAmplitude() * 100.0 / 32767);
				mHandler.postDelayed(this, 200);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ec_chatting_activity);
		Intent intent = getIntent();
		mTarget = intent.getStringExtra(ECKitConstant.KIT_CONVERSATION_TARGET);
		mContactName = intent.getStringExtra("contact_user");
		mHeadUrl = intent.getStringExtra("hurl");
		// Without a target nothing can be loaded or sent, so the screen closes at once and the
		// rest of setup is skipped.
		if (TextUtils.isEmpty(mTarget)) {
			ToastUtil.showToast(getString(R.string.toast_group_id_error));
			finish();
			return;
		}
		// The right title button becomes the clear-history action handled in handleTitleAction.
		handleTitleDisplay(null, TextUtils.isEmpty(mContactName) ? mTarget : mContactName,
				getString(R.string.btn_clear_all_text));
		mListView = (ListView) findViewById(R.id.chatting_history_lv);
		// Keeps the list scrolled to the newest row as rows are added.
		mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		mAdapter = new ChattingAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onMessageClick(mAdapter.getItem(position));
			}
		});
		mChatFooter = (ChatFooterView) findViewById(R.id.chatting_footer);
		mChatFooter.setOnChattingLinstener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mResumed = true;
		// Notifications are received only while visible; this pairs with the unregister in
		// onPause.
		ConversationSqlManager.getInstance().registerMsgObserver(this);
		// Reloading on each resume picks up messages that arrived while the screen was paused.
		loadMessages();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mResumed = false;
		ConversationSqlManager.getInstance().unregisterMsgObserver(this);
		// A recording still running when the screen leaves is discarded rather than sent.
		if (mRecorder != null) {
			onRecordCancle();
		}
		stopPlay();
	}

	@Override
	protected void onDestroy() {
		// mChatFooter is still null when onCreate ended early because the target was missing.
		if (mChatFooter != null) {
			mChatFooter.onDistory();
		}
		super.onDestroy();
	}

	@Override
	public void onChanged(String sessionId) {
		// Notifications for every session arrive here and only the open session matters; the
		// reload is posted so the adapter and list are touched on the UI thread.
		if (mTarget.equals(sessionId)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Checked again at run time because a pause can happen between posting and
					// running.
					if (mResumed) {
						loadMessages();
					}
				}
			});
		}
	}

	/** 读取会话消息并标记已读 */
	private void loadMessages() {
		// Marks the session read and queries its messages in the background, then replaces the
		// adapter contents on the UI thread.
		new AsyncTask<Void, Void, ArrayList<ECMessage>>() {
			@Override
			protected ArrayList<ECMessage> doInBackground(Void... params) {
				ConversationSqlManager manager = ConversationSqlManager.getInstance();
				manager.setSessionRead(mTarget);
				return manager.queryMessages(mTarget);
			}

			@Override
			protected void onPostExecute(ArrayList<ECMessage> result) {
				mAdapter.setMessages(result);
				mListView.setSelection(mAdapter.getCount() - 1);
				// SDKCoreHelper sends the same action with actionType 0 when a message arrives, so
				// the conversation list refreshes in both cases.
				Intent intent = new Intent("ChatListFragmentRefresh");
				intent.putExtra("actionType", 0);
				sendBroadcast(intent);
			}
		}.execute();
	}

	@Override
	protected void handleTitleAction(int leftORright) {
		if (leftORright == TITLE_RIGHT_ACTION) {
			// 清空聊天记录
			ConversationSqlManager.delSession(mTarget);
			// Reloads so the emptied history is shown.
			loadMessages();
		} else {
			super.handleTitleAction(leftORright);
		}
	}

	/** 发给对方的附加信息：本人名称、FUID、手机号和头像 */
	private String getUserData() {
		// The peer's SDKCoreHelper.onReceivedMessage reads DisplayName and UserHeadURL from this
		// JSON to name the sender.
		JSONObject json = new JSONObject();
		try {
			// Uses the real name and falls back to the user name when the real name is empty.
			json.put("DisplayName", !TextUtils.isEmpty(UserUtil.getUserInfo().getFName())
					? UserUtil.getUserInfo().getFName() : UserUtil.getUserInfo().getFUserName());
			json.put("FUID", UserUtil.getUserInfo().getFUID());
			json.put("MobilePhone", UserUtil.getUserInfo().getFMobiPhone());
			json.put("UserHeadURL", UserUtil.getUserInfo().getFHeadURL());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/** 保存并发送；新会话记下对方名称和头像 */
	private void sendMessage(ECMessage msg) {
		// When not logged in the message is neither stored nor sent.
		if (!SDKCoreHelper.isLogin()) {
			ToastUtil.showToast(getString(R.string.unlogin_cloud_communication));
			return;
		}
		msg.setTo(mTarget);
		msg.setUserData(getUserData());
		ConversationSqlManager manager = ConversationSqlManager.getInstance();
		// Stored before the network send, so the row appears while the SDK is still sending.
		manager.insertMessage(msg, true);
		// Stores the peer's name and avatar on the session for the conversation list.
		manager.updateSessionContact(mTarget, mContactName, mHeadUrl);
		ECDevice.sendMessage(msg, mSendListener);
	}

	@Override
	public void onSendTextMesage(String text) {
		// Empty or null text sends nothing.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		ECMessage msg = new ECMessage(ECMessage.Type.TXT, ECMessage.Direction.SEND);
		msg.setText(text);
		sendMessage(msg);
	}

	@Override
	public void onSelectFile() {
		AppPanelControl control = new AppPanelControl();
		final List<Capability> capabilities = control.getCapability();
		// Titles follow capability order, so the dialog's which index maps back to the same list
		// entry.
		String[] titles = new String[capabilities.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = capabilities.get(i).getTitle();
		}
		new AlertDialog.Builder(this).setItems(titles, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int id = capabilities.get(which).getId();
				// Capabilities are matched by their title string id; any other id does nothing.
				if (id == R.string.app_panel_pic) {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
				} else if (id == R.string.app_panel_tackpic) {
					takePicture();
				}
			}
		}).setTitle(R.string.dialog_list_item_title).create().show();
	}

	private void takePicture() {
		mTakePicFile = CCPUtil.TackPicFilePath();
		// CCPUtil returns null when no storage directory is available.
		if (mTakePicFile == null) {
			ToastUtil.showToast(getString(R.string.not_found_sd_card));
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes to the given file, so the result is located through
		// mTakePicFile and not through the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTakePicFile));
		startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick sends nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		String filePath = null;
		if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
			if (mTakePicFile != null && mTakePicFile.exists()) {
				filePath = mTakePicFile.getAbsolutePath();
			}
		} else if (requestCode == REQUEST_CODE_SELECT_PICTURE && data != null && data.getData() != null) {
			// A gallery result is a content Uri, and the DATA column turns it into a file path.
			// The cursor is closed whether or not a row was found.
			Cursor cursor = getContentResolver().query(data.getData(),
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
				cursor.close();
			}
		}
		// Both branches meet here: a missing path, or a file that no longer exists, stops the send
		// with a toast.
		if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
			ToastUtil.showToast(getString(R.string.toast_file_exist));
			return;
		}
		ECMessage msg = new ECMessage(ECMessage.Type.IMAGE, ECMessage.Direction.SEND);
		msg.setLocalUrl(filePath);
		msg.setFileName(new File(filePath).getName());
		sendMessage(msg);
	}

	@Override
	public void onRecordInit() {
		// A second init while a recording is running is ignored.
		if (mRecorder != null) {
			return;
		}
		// Playback is stopped first so playing and recording do not overlap.
		stopPlay();
		// App-private file named by the current time in millis, ec_voice_<millis>.amr.
		mRecordFile = new File(getFilesDir(), "ec_voice_" + System.currentTimeMillis() + ".amr");
		mRecorder = new MediaRecorder();
		try {
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mRecordFile.getAbsolutePath());
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
			return;
		}
		// The start time is set only after recording has started.
		mRecordStart = System.currentTimeMillis();
		mChatFooter.showVoiceDialog(mListView.getHeight());
	}

	@Override
	public void onRecordStart() {
		// Removing first keeps a repeated onRecordStart from running two polling loops.
		mHandler.removeCallbacks(mAmplitudeRunnable);
		mHandler.postDelayed(mAmplitudeRunnable, 200);
	}

	/** 停止录音，返回录音时长 */
	private long stopRecord() {
		// Polling stops before the recorder is released.
		mHandler.removeCallbacks(mAmplitudeRunnable);
		// If stop throws because no audio was captured, the duration becomes 0 so onRecordOver
		// treats the clip as too short.
		long duration = System.currentTimeMillis() - mRecordStart;
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			// 录音时间过短，没有数据
			duration = 0;
		}
		mRecorder.release();
		mRecorder = null;
		return duration;
	}

	@Override
	public void onRecordCancle() {
		if (mRecorder == null) {
			return;
		}
		stopRecord();
		// Cancelling discards the file and closes the recording popup.
		mRecordFile.delete();
		mChatFooter.removePopuWindow();
	}

	@Override
	public void onRecordOver() {
		if (mRecorder == null) {
			return;
		}
		long duration = stopRecord();
		// Under 1000 ms, or 0 from a failed stop, counts as too short; for example 800 ms deletes
		// the file and shows the too-short popup.
		if (duration < MIN_RECORD_TIME || !mRecordFile.exists()) {
			mRecordFile.delete();
			mChatFooter.tooShortPopuWindow();
			return;
		}
		mChatFooter.removePopuWindow();
		ECMessage msg = new ECMessage(ECMessage.Type.VOICE, ECMessage.Direction.SEND);
		msg.setLocalUrl(mRecordFile.getAbsolutePath());
		msg.setFileName(mRecordFile.getName());
		// Whole seconds with a floor of 1: 1500 ms gives 1 and 3999 ms gives 3.
		msg.setDuration((int) Math.max(1, duration / 1000));
		sendMessage(msg);
	}

	/** 语音点击播放/停止，图片和文件用系统程序查看，发送失败的消息点击重发 */
	private void onMessageClick(ECMessage msg) {
		// A failed outgoing message is marked SENDING, stored and sent again with the shared
		// listener, and the tap does nothing else.
		if (msg.getDirection() == ECMessage.Direction.SEND
				&& msg.getMsgStatus() == ECMessage.MessageStatus.FAILED) {
			if (!SDKCoreHelper.isLogin()) {
				ToastUtil.showToast(getString(R.string.unlogin_cloud_communication));
				return;
			}
			msg.setMsgStatus(ECMessage.MessageStatus.SENDING);
			ConversationSqlManager.getInstance().updateMessageState(msg);
			ECDevice.sendMessage(msg, mSendListener);
			return;
		}
		String path = msg.getLocalUrl();
		// Text rows, and rows whose local file is missing, ignore taps.
		if (msg.getType() == ECMessage.Type.TXT || TextUtils.isEmpty(path) || !new File(path).exists()) {
			return;
		}
		if (msg.getType() == ECMessage.Type.VOICE) {
			// Whether a clip was playing is read before stopPlay clears mPlayer, so a tap during
			// any playback only stops it and a tap while idle starts this clip.
			boolean playing = mPlayer != null;
			stopPlay();
			if (!playing) {
				startPlay(path);
			}
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Other types open in an external viewer, with the MIME type derived from the path.
		intent.setDataAndType(Uri.fromFile(new File(path)), MimeTypesTools.getMimeType(this, path));
		startActivity(intent);
	}

	private void startPlay(String path) {
		mPlayer = new MediaPlayer();
		// Completion goes through stopPlay, so mPlayer is back to null and the next tap starts
		// playback.
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopPlay();
			}
		});
		try {
			mPlayer.setDataSource(path);
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			// A clip that fails to load is released at once, leaving the player idle.
			stopPlay();
		}
	}

	private void stopPlay() {
		if (mPlayer != null) {
			try {
				mPlayer.stop();
			} catch (IllegalStateException e) {
				// 未开始播放
			}
			// Released in every case so the native player is freed.
			mPlayer.release();
			mPlayer = null;
		}
	}

	/**
	 * Keeps its own list of the loaded messages and inflates the outgoing or incoming layout
	 * according to each row's type.
	 */
	private class ChattingAdapter extends BaseAdapter {
		private final ArrayList<ECMessage> mMessages = new ArrayList<ECMessage>();

		void setMessages(List<ECMessage> messages) {
			mMessages.clear();
			// Copies the given list, so later changes to the caller's list do not reach the rows
			// until the next setMessages.
			mMessages.addAll(messages);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mMessages.size();
		}

		@Override
		public ECMessage getItem(int position) {
			return mMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// One view type per ChattingRowType value, so a recycled view always comes from a row
			// of the same type.
			return ChattingRowType.values().length;
		}

		@Override
		public int getItemViewType(int position) {
			return ChattingsRowUtils.getMessageRowType(getItem(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ECMessage msg = getItem(position);
			ChattingRowType rowType = ChattingRowType.fromId(getItemViewType(position));
			if (convertView == null) {
				convertView = LayoutInflater.from(ECChattingActivity.this).inflate(rowType.isTransmit()
						? R.layout.ec_chatting_item_to : R.layout.ec_chatting_item_from, parent, false);
			}
			TextView time = (TextView) convertView.findViewById(R.id.chatting_time_tv);
			ImageView avatar = (ImageView) convertView.findViewById(R.id.chatting_avatar_iv);
			ChatTextView content = (ChatTextView) convertView.findViewById(R.id.chatting_content_itv);
			ImageView picture = (ImageView) convertView.findViewById(R.id.chatting_content_iv);
			TextView state = (TextView) convertView.findViewById(R.id.chatting_state_tv);

			time.setText(DateUtil.getTimeForDate(msg.getMsgTime()));
			// Outgoing rows show the current user's avatar and incoming rows show the peer's
			// avatar from the intent.
			ShowImageView.setPicture(avatar, rowType.isTransmit() ? UserUtil.getUserInfo().getFHeadURL() : mHeadUrl,
					R.drawable.bg_group_member_avatar_defult);
			// Both views are reset on every call because a recycled row may have shown an image.
			picture.setVisibility(View.GONE);
			content.setVisibility(View.VISIBLE);
			if (msg.getType() == ECMessage.Type.TXT) {
				content.setEmojiText(msg.getText());
			} else if (msg.getType() == ECMessage.Type.VOICE) {
				content.setText(msg.getDuration() + "''");
			} else if (msg.getType() == ECMessage.Type.IMAGE && msg.getLocalUrl() != null) {
				content.setVisibility(View.GONE);
				picture.setVisibility(View.VISIBLE);
				picture.setImageURI(Uri.fromFile(new File(msg.getLocalUrl())));
			} else {
				content.setText(msg.getFileName());
			}
			// Only SENDING and FAILED show status text, and FAILED rows are the ones
			// onMessageClick resends.
			if (msg.getMsgStatus() == ECMessage.MessageStatus.SENDING) {
				state.setText("发送中");
				state.setVisibility(View.VISIBLE);
			} else if (msg.getMsgStatus() == ECMessage.MessageStatus.FAILED) {
				state.setText("发送失败，点击重发");
				state.setVisibility(View.VISIBLE);
			} else {
				state.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
