/*
 * Bridges the cloud voice and IM SDK to the rest of the app. registerCCP starts SDK
 * initialization. When the SDK reports it is ready, onInitialized builds a Device from the account
 * parameters and attaches this object as its IM, interphone and chatroom listener. SDK callbacks
 * then go out three ways: registration results to the RegistCallBack, UI events as Message objects
 * to the Handler set through setHandler, and app-wide changes as broadcasts on the stored Context,
 * often after the message has been saved through DBService. Incoming attachments are saved and
 * queued for download in onReceiveInstanceMessage, then finished in onDownloadAttached, with the
 * application's media map keyed by local path linking the two steps; release tears everything
 * down.
 */
package com.android.KnowingLife.thirdpart.ccp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.KnowingLife.component.Status.VoipIMChatActivity;
import com.android.KnowingLife.data.bean.localbean.IMChatMessageDetail;
import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.util.entity.DeviceUtil;
import com.android.KnowingLife.util.entity.LogUtil;
import com.android.KnowingLife.util.entity.PictureUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.entity.VoipCallUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.hisun.phone.core.voice.CCPCall;
import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.DeviceListener;
import com.hisun.phone.core.voice.listener.OnChatroomListener;
import com.hisun.phone.core.voice.listener.OnIMListener;
import com.hisun.phone.core.voice.listener.OnInterphoneListener;
import com.hisun.phone.core.voice.model.CloopenReason;
import com.hisun.phone.core.voice.model.DownloadInfo;
import com.hisun.phone.core.voice.model.chatroom.Chatroom;
import com.hisun.phone.core.voice.model.chatroom.ChatroomMember;
import com.hisun.phone.core.voice.model.chatroom.ChatroomMsg;
import com.hisun.phone.core.voice.model.im.IMAttachedMsg;
import com.hisun.phone.core.voice.model.im.IMDismissGroupMsg;
import com.hisun.phone.core.voice.model.im.IMInviterMsg;
import com.hisun.phone.core.voice.model.im.IMJoinGroupMsg;
import com.hisun.phone.core.voice.model.im.IMProposerMsg;
import com.hisun.phone.core.voice.model.im.IMQuitGroupMsg;
import com.hisun.phone.core.voice.model.im.IMRemoveMemeberMsg;
import com.hisun.phone.core.voice.model.im.IMReplyJoinGroupMsg;
import com.hisun.phone.core.voice.model.im.IMTextMsg;
import com.hisun.phone.core.voice.model.im.InstanceMsg;
import com.hisun.phone.core.voice.model.interphone.InterphoneInviteMsg;
import com.hisun.phone.core.voice.model.interphone.InterphoneMember;
import com.hisun.phone.core.voice.model.interphone.InterphoneMsg;
import com.hisun.phone.core.voice.model.interphone.InterphoneOverMsg;
import com.hisun.phone.core.voice.util.Log4Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:云通讯回掉函数处理类
 */
public class CCPHelper implements CCPCall.InitListener, DeviceListener,
		OnIMListener, OnChatroomListener, OnInterphoneListener {
	/*-------------------------------Ccp事件列举---------------------------------------*/
	// 显示注册结果及网络状态
	public static final int WHAT_ON_CONNECT = 8192;
	/**
	 * Sent to RegistCallBack.onRegistResult with the disconnect reason's text; the other WHAT_
	 * codes travel as Message.what to the Handler, so every value must stay distinct.
	 */
	public static final int WHAT_ON_DISCONNECT = 8193;

	/**
	 * Call-state codes; receivers switch on them, so they must not collide with the IM, interphone
	 * or chatroom codes below.
	 */
	public static final int WHAT_ON_CALL_ALERTING = 8194;
	public static final int WHAT_ON_CALL_ANSWERED = 8195;
	public static final int WHAT_ON_CALL_PAUSED = 8196;
	public static final int WHAT_ON_CALL_PAUSED_REMOTE = 8197;
	/**
	 * 呼叫中
	 */
	public static final int WHAT_ON_CALL_PROCEEDING = 8199;
	/**
	 * 被转移
	 */
	public static final int WHAT_ON_CALL_TRANSFERED = 8200;

	/**
	 * 通话结束
	 */
	public static final int WHAT_ON_CALL_RELEASED = 8198;
	/**
	 * 发生错误，如网络异常等。
	 */
	public static final int WHAT_ON_CALL_MAKECALL_FAILED = 8201;
	/**
	 * Reported by onError together with the exception message, right before the SDK is shut down.
	 */
	public static final int WHAT_INIT_ERROR = 8202;
	public static final int WHAT_ON_CALL_BACKING = 8219;

	/**
	 * 显示录制音频的声重级数。
	 */
	public static final int WHAT_ON_AMPLITUDE = 8221;
	/**
	 * Carries the recording length under the Bundle key "mills".
	 */
	public static final int WHAT_ON_RECODE_TIMEOUT = 8234;
	/**
	 * Sent with an empty Bundle; onFinishedPlaying also broadcasts a completion intent for
	 * listeners that have no Handler.
	 */
	public static final int WHAT_ON_PLAY_VOICE_FINSHING = 8236;
	public static final int WHAT_ON_UPLOAD_VOICE_RES = 8235;

	// 对讲
	public static final int WHAT_ON_INTERPHONE = 8250;
	/**
	 * Bundle holds the reason code and the speaker returned by the mic-control request.
	 */
	public static final int WHAT_ON_CONTROL_MIC = 8251;
	public static final int WHAT_ON_RELEASE_MIC = 8252;
	/**
	 * Bundle holds the reason code and the member list as a Serializable ArrayList.
	 */
	public static final int WHAT_ON_INTERPHONE_MEMBERS = 8253;
	public static final int WHAT_ON_INTERPHONE_SIP_MESSAGE = 8254;

	public static final int WHAT_ON_VERIFY_CODE = 8302;
	public static final int WHAT_ON_VERIFY_CODE_SUCCESS = 8282;
	public static final int WHAT_ON_VERIFY_CODE_FAILED = 8283;
	// 聊天室事件
	public static final int WHAT_ON_CHATROOM = 8298;
	/**
	 * Bundle holds the reason code and the room number under the interphone confNo key, the same
	 * key that WHAT_ON_CHATROOM uses.
	 */
	public static final int WHAT_ON_CHATROOM_INVITE = 8299;
	public static final int WHAT_ON_CHATROOM_SIP_MESSAGE = 8284;
	public static final int WHAT_ON_CHATROOM_MEMBERS = 8285;
	public static final int WHAT_ON_CHATROOM_LIST = 8286;
	public static final int WHAT_ON_CHATROOMING = 8314;

	/**
	 * Bundle holds the reason code and the removed member under "kick_member".
	 */
	public static final int WHAT_ON_CHATROOM_KICKMEMBER = 8315;

	public static final int WHAT_ON_REQUEST_MIC_CONTROL = 8268;
	public static final int WHAT_ON_RELESE_MIC_CONTROL = 8269;

	public static final int WHAT_ON_DIMISS_DIALOG = 8266;

	public static final int WHAT_ON_CNETER_ANIM = 8301;
	public static final int WHAT_ON_MIKE_ANIM = 8300;

	public static final int WHAT_ON_PLAY_MUSIC = 8270;
	public static final int WHAT_ON_STOP_MUSIC = 8271;
	public static final int WHAT_ON_NEW_VOICE = 8220;

	/**
	 * Sent with an empty Bundle when the SDK reports an incoming system call.
	 */
	public static final int WHAT_ON_RECEIVE_SYSTEM_EVENTS = 8332;
	public static final int WHAT_ON_NEW_MEDIAMSG = 8331;
	/**
	 * Bundle holds the send reason code and the sent message, after its stored status has been
	 * updated.
	 */
	public static final int WHAT_ON_SEND_MEDIAMSG_RES = 8330;

	/*---------------------------------------------------------------------*/
	private Context context;
	/**
	 * Written by setHandler and read repeatedly in sendTarget's wait loop, possibly from another
	 * thread; volatile makes a newly set Handler visible to that loop.
	 */
	private volatile Handler handler;
	/**
	 * Start time of the current wait in sendTarget; it is an instance field, so calls that overlap
	 * share it.
	 */
	long t = 0;
	// 上次发送断线广播的时间
	private long currentTime = 0;

	/**
	 * When this is non-null, connect and disconnect results go to it instead of being broadcast.
	 */
	private RegistCallBack mCallback;

	/**
	 * Singleton slot; release() sets it to null so that the next getInstance() builds a new
	 * helper.
	 */
	private static CCPHelper sInstance;
	private Device device;

	/**
	 * Fetched lazily on the first local notification, then reused by every instance because it is
	 * static.
	 */
	public static NotificationManager nmManager;
	/**
	 * Rebuilt on each localNotification and then filled in by setLatestEventInfo, so those two
	 * steps must run in that order.
	 */
	private Notification notification;
	/**
	 * Set to true only on the last line of createDevice, so it stays false if any earlier step
	 * throws; release() resets it.
	 */
	private boolean isCreateDevice = false;

	/**
	 * Stores the Context that is used for every broadcast and notification; a null callback means
	 * broadcasts are used instead.
	 */
	private CCPHelper(Context context, RegistCallBack rcb) {
		this.context = context;
		mCallback = rcb;
	}

	/**
	 * This is built on the application context, so it outlives activities. release() clears the
	 * instance, and the next call creates a fresh one.
	 */
	public static CCPHelper getInstance() {
		// A helper created here has no callback until registerCCP or setRegistCallback supplies
		// one, and no device until the SDK initializes.
		if (sInstance == null) {
			sInstance = new CCPHelper(KLApplication.getInstance());
		}
		return sInstance;
	}

	private CCPHelper(Context context) {
		this(context, null);
	}

	/**
	 * True once createDevice has completed and until release().
	 */
	public boolean isCreateDevice() {
		return isCreateDevice;
	}

	public void setCreateDevice(boolean isCreateDevice) {
		this.isCreateDevice = isCreateDevice;
	}

	/**
	 * Receives WHAT_ON_CONNECT, WHAT_ON_DISCONNECT or WHAT_INIT_ERROR together with a readable
	 * message.
	 */
	public interface RegistCallBack {
		void onRegistResult(int what, String message);
	}

	/**
	 * A null argument keeps the callback that is already set. Initialization is asynchronous: the
	 * SDK later calls onInitialized or onError on this object.
	 */
	public void registerCCP(RegistCallBack rcb) {
		if (rcb != null) {
			setRegistCallback(rcb);
		}
		// 初始化SDK，并设置初始化回调函数，开发者应该在获取初始化通知之后才能使用SDK提供的功能
		CCPCall.init(KLApplication.getInstance(), this);
	}

	/**
	 * While the SDK has not finished initializing, device is null, so this branch always attempts
	 * a login.
	 */
	public void loginCCP() {
		// Login runs when there is no device yet or the device is OFFLINE.
		if (device == null
				|| device.isOnline() == Device.State.OFFLINE) {
			VoipCallUtil.login();
		}
	}

	/**
	 * Any exception thrown while building the device is routed to onError, which reports it and
	 * shuts the SDK down.
	 */
	@Override
	public void onInitialized() {
		try {
			// 创建设备，将子帐号、IM设备相关参数设置到设备中
			createDevice();
		} catch (Exception e) {
			e.printStackTrace();
			onError(e);
		}
	}

	/** 创建一个设备 */
	private void createDevice() throws Exception {
		// Reloads the account settings from the user data when the static config fails its check,
		// because the params below read those static fields directly.
		if (!KLVoipAccountConfig.check()) {
			UserUtil.initVoipAccount();
		}
		// The keys are the parameter names that CCPCall.createDevice expects; server address,
		// port, main account and sub-account credentials all come from KLVoipAccountConfig.
		Map<String, String> params = new HashMap<String, String>();

		params.put("ccp_key_ip", KLVoipAccountConfig.REST_SERVER_ADDRESS);
		params.put("ccp_key_port", KLVoipAccountConfig.REST_SERVER_PORT);

		params.put("ccp_key_sid", KLVoipAccountConfig.VoIP_ID);
		params.put("ccp_key_pwd", KLVoipAccountConfig.VoIP_PWD);
		params.put("ccp_key_subid", KLVoipAccountConfig.Sub_Account);
		params.put("ccp_key_subpwd", KLVoipAccountConfig.Sub_Token);
		DeviceUtil devUtils = new DeviceUtil();
		params.put("ccp_key_useragent", devUtils.getUser_Agent());

		// Passing this registers the helper as the DeviceListener, so connection, playback and
		// recording events arrive here.
		device = CCPCall
				.createDevice(this, params);

		// Uses the display name when it is non-empty and the user name otherwise; for example,
		// FName "" and FUserName "abc" give "abc".
		StringBuffer selfName = new StringBuffer(
				TextUtils.isEmpty(UserUtil.getUserInfo().getFName()) ? UserUtil
						.getUserInfo().getFUserName() : UserUtil.getUserInfo()
						.getFName());
		device.setSelfName(selfName.toString());
		device.setSelfPhoneNumber(UserUtil.getUserInfo().getFMobiPhone());
		// The IM, interphone and chatroom listeners are set only after the device exists, so their
		// callbacks cannot arrive before createDevice has run.
		device.setOnIMListener(this);
		device.setOnInterphoneListener(this);
		device.setOnChatroomListener(this);

		isCreateDevice = true;
	}

	/**
	 * Called both by the SDK and by onInitialized; without a callback the error is only followed
	 * by the shutdown.
	 */
	@Override
	public void onError(Exception e) {
		// 出错了
		if (mCallback != null) {
			mCallback.onRegistResult(WHAT_INIT_ERROR,
					"SDK初始化错误, " + e.getMessage());
		}
		CCPCall.shutdown();
	}

	/**
	 * Passing null detaches the UI, and sendTarget will then wait briefly for a replacement
	 * Handler.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Reads the device through the singleton, so it returns the device of the current instance.
	 */
	public Device getDevice() {
		return sInstance.device;
	}

	/**
	 * Delivers an event to the current Handler. If none is set, it blocks the calling thread,
	 * polling every 80 ms for up to about 3200 ms (roughly 40 sleeps), so a Handler that arrives
	 * during an activity switch still gets the event; otherwise the event is dropped.
	 */
	private void sendTarget(int what, Object obj) {
		t = System.currentTimeMillis();
		while (handler == null) {
			// 适配activity切换不一致，时间差处理
			LogUtil.d("CCPHelper.class",
					"[VoiceHelper] handler is null, activity maybe destory, wait...");
			try {
				Thread.sleep(80);
			} catch (InterruptedException e) {
			}
			// The time is checked after each sleep, so the total wait can slightly exceed 3200 ms.
			if ((System.currentTimeMillis() - t) >= 3200) {
				break;
			}
		}
		// Reads the volatile field once, so the null check and Message.obtain use the same Handler
		// even if setHandler runs in between.
		Handler target = handler;
		if (target == null) {
			LogUtil.d("CCPHelper.class",
					"[VoiceHelper] handler is null, need adapter it.");
			return;
		}
		// Binding the Message to the target Handler lets sendToTarget post it to that Handler's
		// thread.
		Message msg = Message.obtain(target);
		msg.what = what;
		msg.obj = obj;
		msg.sendToTarget();
	}

	/**
	 * Reports success to the callback if one is set; otherwise other components learn of it
	 * through the broadcast.
	 */
	@Override
	public void onConnected() {
		// SDK已经准备完毕
		LogUtil.d("CCPHelper.class",
				"[VoiceHelper - onConnected]Connected on the cloud communication platform success..");
		if (mCallback != null) {
			mCallback.onRegistResult(WHAT_ON_CONNECT,
					"Connected on the cloud communication platform success");
		} else {
			context.sendBroadcast(new Intent("com.android.KnowingLife.INTENT_CONNECT_CCP"));
		}
	}

	/**
	 * With a callback set, every reason goes to it. Without one, KICKEDOFF (with the reason value
	 * attached) and INVALIDPROXY are broadcast every time, while all other reasons share a
	 * throttled generic broadcast.
	 */
	@Override
	public void onDisconnect(Reason reason) {
		// SDK连接断开
		if (mCallback != null) {
			Log4Util.d("onDisconnect", "mCallback ！= null" + mCallback);
			mCallback.onRegistResult(WHAT_ON_DISCONNECT, reason.toString());
		} else {
			if (reason == DeviceListener.Reason.KICKEDOFF) {
				Log4Util.d("onDisconnect", "reason:" + reason.getValue());
				Intent intent = new Intent();
				intent.putExtra("reason", reason.getValue());
				intent.setAction("com.android.KnowingLife.INTENT_KICKEDOFF");
				context.sendBroadcast(intent);
			} else if (reason == DeviceListener.Reason.INVALIDPROXY) {
				Log4Util.d("onDisconnect", reason.getValue());
				context.sendBroadcast(new Intent("com.android.KnowingLife.INTENT_INVALIDPROXY"));
			} else {
				// The first generic disconnect (currentTime 0) always broadcasts; after that, only
				// when more than 300000 ms have passed. For example, disconnects at T and T+2 min
				// send one broadcast, and one at T+6 min sends another.
				if (currentTime == 0
						|| (System.currentTimeMillis() - currentTime) > 1000 * 60 * 5) {
					context.sendBroadcast(new Intent(
							"com.android.KnowingLife.INTENT_DISCONNECT_CCP"));
					currentTime = System.currentTimeMillis();
				}
				Log4Util.d(
						"onDisconnect",
						"[VoiceHelper - onDisconnect]Can't connect the cloud communication platform, please check whether the network connection,");
			}
		}
	}

	/**
	 * 释放资源
	 */
	public void release() {
		context = null;
		handler = null;
		setCreateDevice(false);
		if (device != null) {
			device.release();
			device = null;
		}
		sInstance = null;
		CCPCall.shutdown();
		KLVoipAccountConfig.releaseVoipInfo();
	}

	/**
	 * Notifies both the Handler and broadcast receivers, so UI with or without a Handler can stop
	 * its playback state.
	 */
	@Override
	public void onFinishedPlaying() {
		LogUtil.d("CCPHelper.class",
				"[onFinishedPlaying ] MediaPlayManager play is stop ..");
		Bundle b = new Bundle();
		sendTarget(WHAT_ON_PLAY_VOICE_FINSHING, b);
		context.sendBroadcast(new Intent("com.android.KnowingLife.INTENT_VOICE_PALY_COMPLETE"));
	}

	/**
	 * Forwards each amplitude sample under "com.ccp.phone.amplitude" for the recording level
	 * display.
	 */
	@Override
	public void onRecordingAmplitude(double amplitude) {
		Bundle b = new Bundle();
		b.putDouble("com.ccp.phone.amplitude", amplitude);
		sendTarget(WHAT_ON_AMPLITUDE, b);
	}

	@Override
	public void onRecordingTimeOut(long mills) {
		Bundle b = new Bundle();
		b.putLong("mills", mills);
		sendTarget(WHAT_ON_RECODE_TIMEOUT, b);
	}

	/**
	 * On success, a conference number not yet in KLApplication.interphoneIds is added and
	 * announced once; repeats send no broadcast. On error a toast is shown. In both cases the
	 * Handler receives the reason code and the number.
	 */
	@Override
	public void onInterphoneState(CloopenReason reason, String confNo) {
		LogUtil.d("CCPHelper.class",
				"[onInterphoneState ] oninter phone state  , reason  " + reason
						+ " , and confNo " + confNo);
		if (!reason.isError()) {
			if (KLApplication.interphoneIds.indexOf(confNo) < 0) {
				KLApplication.interphoneIds.add(confNo);
				Intent intent = new Intent(
						"com.android.KnowingLife.INTENT_RECIVE_INTER_PHONE");
				context.sendBroadcast(intent);
			}
		} else {
			showToastMessage(reason);
		}
		Bundle b = new Bundle();
		b.putInt("com.ccp.phone.reason", reason.getReasonCode());
		b.putString("com.ccp.phone.interphone.confNo", confNo);
		sendTarget(WHAT_ON_INTERPHONE, b);
	}

	/**
	 * The toast appears only when the reason is an error; the speaker is forwarded either way.
	 */
	@Override
	public void onControlMicState(CloopenReason reason, String speaker) {
		LogUtil.d("CCPHelper.class",
				"[onControlMicState ] control mic return  , reason " + reason
						+ " , and speaker " + speaker);
		showToastMessage(reason);
		Bundle b = new Bundle();
		b.putInt("com.ccp.phone.reason", reason.getReasonCode());
		b.putString("com.ccp.phone.interphone.speaker", speaker);
		sendTarget(WHAT_ON_CONTROL_MIC, b);
	}

	/**
	 * Forwards only the reason code; any error has already been shown as a toast.
	 */
	@Override
	public void onReleaseMicState(CloopenReason reson) {
		showToastMessage(reson);
		Bundle b = new Bundle();
		b.putInt("com.ccp.phone.reason", reson.getReasonCode());
		sendTarget(WHAT_ON_RELEASE_MIC, b);
	}

	/**
	 * The list is cast to ArrayList so it can be stored in the Bundle with putSerializable.
	 */
	@Override
	public void onInterphoneMembers(CloopenReason reason,
			List<InterphoneMember> member) {
		LogUtil.d("CCPHelper.class",
				"[onInterphoneMembers ] on inter phone members that .. "
						+ member);
		showToastMessage(reason);
		Bundle b = new Bundle();
		b.putInt("com.ccp.phone.reason", reason.getReasonCode());
		b.putSerializable("com.ccp.phone.interphone.members",
				(ArrayList<InterphoneMember>) member);
		sendTarget(WHAT_ON_INTERPHONE_MEMBERS, b);
	}

	/**
	 * An over message removes the id and broadcasts; an invite adds the id if it is absent, posts
	 * a notification and broadcasts; every message type is also forwarded to the Handler.
	 */
	@Override
	public void onReceiveInterphoneMsg(InterphoneMsg interphoneMsg) {
		LogUtil.d("CCPHelper.class",
				"[onReceiveInterphoneMsg ] Receive inter phone message  , id :"
						+ interphoneMsg.interphoneId);
		if (interphoneMsg instanceof InterphoneOverMsg) {
			KLApplication.interphoneIds.remove(interphoneMsg.interphoneId);
			Intent intent = new Intent(
					"com.android.KnowingLife.INTENT_RECIVE_INTER_PHONE");
			context.sendBroadcast(intent);
		} else if (interphoneMsg instanceof InterphoneInviteMsg) {
			if (KLApplication.interphoneIds
					.indexOf(interphoneMsg.interphoneId) < 0) {
				KLApplication.interphoneIds.add(interphoneMsg.interphoneId);
			}
			Intent intent = new Intent(
					"com.android.KnowingLife.INTENT_RECIVE_INTER_PHONE");
			// A failure to show the notification is only logged, and the broadcast below still
			// goes out.
			try {
				CCPNotificationManager.showNewInterPhoneNoti(context,
						interphoneMsg.interphoneId);
			} catch (IOException e) {
				e.printStackTrace();
			}
			context.sendBroadcast(intent);
		}
		Bundle b = new Bundle();
		b.putSerializable("com.ccp.phone.interphone.interphoneMsg",
				interphoneMsg);
		sendTarget(WHAT_ON_INTERPHONE_SIP_MESSAGE, b);

	}

	/**
	 * Uses the interphone confNo key for the room number, so handlers read chatroom and interphone
	 * state the same way.
	 */
	@Override
	public void onChatroomState(CloopenReason reason, String confNo) {
		LogUtil.d("CCPHelper.class", "[onChatRoomState ] reason " + reason
				+ " , confNo " + confNo);
		showToastMessage(reason);
		Bundle b = new Bundle();
		b.putInt("com.ccp.phone.reason", reason.getReasonCode());
		b.putString("com.ccp.phone.interphone.confNo", confNo);
		sendTarget(WHAT_ON_CHATROOM, b);
	}

	/**
	 * Forwards the message object as-is; no broadcast or storage happens for chatroom messages.
	 */
	@Override
	public void onReceiveChatroomMsg(ChatroomMsg chatroomMsg) {
		LogUtil.d("CCPHelper.class",
				"[onReceiveChatRoomMsg ] Receive Chat Room message  , id :"
						+ chatroomMsg.getRoomNo());
		Bundle b = new Bundle();
		b.putSerializable("com.ccp.phone.chatroom.chatroomMsg", chatroomMsg);
		sendTarget(WHAT_ON_CHATROOM_SIP_MESSAGE, b);
	}

	/**
	 * Unlike the interphone members, no reason code is put in the Bundle, only the member list.
	 */
	@Override
	public void onChatroomMembers(CloopenReason reason, List<ChatroomMember> member) {
		LogUtil.d("CCPHelper.class",
				"[onChatRoomMembers ] on Chat Room  members that .. " + member);
		showToastMessage(reason);
		Bundle b = new Bundle();
		b.putSerializable("com.ccp.phone.chatroom.members",
				(ArrayList<ChatroomMember>) member);
		sendTarget(WHAT_ON_CHATROOM_MEMBERS, b);
	}

	/**
	 * Forwards the reason code and room number after any error toast.
	 */
	@Override
	public void onChatroomInviteMembers(CloopenReason reason, String confNo) {
		LogUtil.d("CCPHelper.class", "[onChatRoomInvite ] reason " + reason
				+ " , confNo " + confNo);
		showToastMessage(reason);
		Bundle b = new Bundle();
		b.putInt("com.ccp.phone.reason", reason.getReasonCode());
		b.putString("com.ccp.phone.interphone.confNo", confNo);
		sendTarget(WHAT_ON_CHATROOM_INVITE, b);
	}

	/**
	 * Delivers the room list for display; on error, the toast shows the reason and the list is
	 * still forwarded.
	 */
	@Override
	public void onChatrooms(CloopenReason reason, List<Chatroom> chatRoomList) {
		LogUtil.d("CCPHelper.class",
				"[onChatrooms ] on Chat Room  chatrooms that .. "
						+ chatRoomList);
		showToastMessage(reason);
		Bundle b = new Bundle();
		b.putSerializable("com.ccp.phone.chatroom.chatroomList",
				(ArrayList<Chatroom>) chatRoomList);
		sendTarget(WHAT_ON_CHATROOM_LIST, b);
	}

	/**
	 * Records the send result in the database: success gives status 1, any error other than 230007
	 * gives 2, and 230007 leaves the status untouched. With null data, only the toast happens.
	 */
	@Override
	public void onSendInstanceMessage(CloopenReason reason, InstanceMsg data) {
		LogUtil.d("CCPHelper.class",
				"[onSendInstanceMessage ] on send Instance Message that reason .. "
						+ reason);
		showToastMessage(reason);
		if (data != null) {
			try {
				int msgType = -1;
				if (!reason.isError()) {
					// 发送成功
					msgType = 1;
				} else if (reason.getReasonCode() != 230007) {
					// 发送失败
					msgType = 2;
				}

				if (msgType != -1) {
					// Stays null for InstanceMsg subtypes other than text and attachment.
					String messageId = null;
					if (data instanceof IMTextMsg) {
						messageId = ((IMTextMsg) data).getMsgId();
					} else if (data instanceof IMAttachedMsg) {
						messageId = ((IMAttachedMsg) data).getMsgId();
					}
					new DBService().updateIMMessageSendStatusByMessageId(
							messageId, msgType);
				}
			} catch (Exception ec) {

			}

			// Sent even when the database update threw, because that exception is swallowed above.
			Bundle b = new Bundle();
			b.putInt("com.ccp.phone.reason", reason.getReasonCode());
			b.putSerializable("com.ccp.phone.mediamsg", data);
			sendTarget(WHAT_ON_SEND_MEDIAMSG_RES, b);
		}
	}

	/**
	 * fileName is used as the key into the application's media map, which onReceiveInstanceMessage
	 * fills keyed by local path; the entry supplies the message to finish.
	 */
	@Override
	public void onDownloadAttached(CloopenReason reason, String fileName) {
		LogUtil.d("CCPHelper.class",
				"[onDownloadAttachmentFiles ]  reason "
						+ reason.getReasonCode() + " , fileName= " + fileName);
		showToastMessage(reason);
		IMChatMessageDetail rMediaInfo = (IMChatMessageDetail) KLApplication
				.getInstance().getMediaData(fileName);
		// 图片消息的文件先进行压缩存储
		if (rMediaInfo != null
				&& rMediaInfo.getMessageType() == 2) {
			String filePathTemp = PictureUtil.compressFileAndSave(rMediaInfo
					.getFilePath());
			if (filePathTemp != null) {
				rMediaInfo.setFilePathTemp(filePathTemp);
			}
		}

		try {
			// On success: refresh the message time, confirm receipt to the server, broadcast to
			// the chat views, play the sound and post a notification.
			if (!reason.isError()) {
				// 下载成功
				if (rMediaInfo != null) {
					// confirmIntanceMessage takes an array of ids; here it holds just this
					// message's id.
					String[] msgid = { rMediaInfo.getMessageId() };
					// 下载成功后更新消息时间
					new DBService().updateIMMessageDateById(
							rMediaInfo.getMessageId(),
							CCPUtil.getDateCreate());

					// 下载成功后告知服务器对接受的消息进行确认
					getDevice().confirmIntanceMessage(msgid);

					Intent intent = new Intent(
							"com.android.KnowingLife.INTENT_IM_RECIVE");
					intent.putExtra("groupId", rMediaInfo.getGroupSender());
					intent.putExtra("messageId", rMediaInfo.getMessageId());
					context.sendBroadcast(intent);
					CCPUtil.playNotifycationSetMusic(context);
					localNotification(rMediaInfo.getUserData(), rMediaInfo.getMessageType(), rMediaInfo.getGroupSender());
				}
			} else {
				// Only codes 170016 and 170017 delete the stored message; other errors keep it. A
				// missing map entry returns before the entry is removed from the media map.
				if ((reason.getReasonCode() == 170016)
						|| (reason.getReasonCode() == 170017)) {
					if (rMediaInfo == null)
						return;
					new DBService().deleteIMMessageByMessageId(rMediaInfo.getMessageId());
				}
			}
			// Removes the pending entry so the map does not keep finished downloads.
			KLApplication.getInstance().removeMediaData(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sorts an incoming message by type: text and attachments become stored chat messages, and
	 * group notices are saved as system notices with a per-type code. Any exception, including a
	 * missing user or account, is caught at the end.
	 */
	@Override
	public void onReceiveInstanceMessage(InstanceMsg msg) {
		try {
			String voipID = UserUtil.getUserInfo().getOUserCloAcc().getOVoipAccount().getVoipAccount();
			boolean isNewMessageVibrate = true;
			if (msg != null) {
				String remoteVoip = null;
				if ((msg instanceof IMAttachedMsg)
						|| (msg instanceof IMTextMsg)) {
					if (msg instanceof IMAttachedMsg) {
						IMAttachedMsg aMsg = (IMAttachedMsg) msg;
						// Attachments sent from this account are ignored, so the sender's own copy
						// is not stored twice.
						if (aMsg.getSender() != null && aMsg.getSender().equals(voipID)) {
							return;
						}
						
						String receiver = aMsg.getReceiver();
						String sender = aMsg.getSender();
						remoteVoip = sender;
						// Attachments with no receiver are dropped before anything is stored.
						if (TextUtils.isEmpty(receiver)) {
							return;
						}
						if (voipID.equals(receiver)) {
						}
						// The local file name is the URL text after "fileName="; for example,
						// ".../file?fileName=a.amr" gives "a.amr".
						int index = aMsg.getFileUrl().indexOf("fileName=");
						String fileName = aMsg.getFileUrl().substring(
								index + 9, aMsg.getFileUrl().length());
						// Rejects names such as ".." or "x/../a.amr" that would place the file
						// outside the target directory.
						if (!isPlainFileName(fileName)) {
							return;
						}
						IMChatMessageDetail chatMessageDetail = null;
						String localPath = null;
						String msgContent = aMsg.getFileUrl().substring(
								index + 9, aMsg.getFileUrl().length());

						// "amr" files are stored as voice messages (type 3) in the app files
						// directory; every other extension is treated as an image (type 2) in the
						// voice store, with the file name kept as the content.
						if ("amr".equals(aMsg.getExt())) {
							// 语音消息
							chatMessageDetail = IMChatMessageDetail
									.getGroupItemMessageReceived(
											aMsg.getMsgId(), 3, receiver, sender);
							localPath = new File(context.getFilesDir(), fileName)
									.getAbsolutePath();
						}  else {
							// 图片消息
							chatMessageDetail = IMChatMessageDetail
									.getGroupItemMessageReceived(
										aMsg.getMsgId(), 2, receiver, sender);
							chatMessageDetail.setMessageContent(msgContent);
							localPath = new File(KLApplication.getInstance()
									.getVoiceStore(), fileName)
									.getAbsolutePath();
						}
						chatMessageDetail.setFileExt(aMsg.getExt());
						chatMessageDetail.setFileUrl(aMsg.getFileUrl());
						chatMessageDetail.setFilePath(localPath);
						chatMessageDetail.setUserData(aMsg.getUserData());
						chatMessageDetail.setDateCreated(aMsg.getDateCreated());
						// The entry is registered under the local path before the download starts,
						// so onDownloadAttached can find it; saving first also makes the message
						// appear before the file arrives.
						KLApplication.getInstance().putMediaData(localPath,
								chatMessageDetail);
						new DBService().saveIMMessage(chatMessageDetail);
						ArrayList<DownloadInfo> dLoadList = new ArrayList<DownloadInfo>();
						// Requests a single download from the file URL to the local path, passing
						// the chunked flag through.
						DownloadInfo dInfo = new DownloadInfo(aMsg.getFileUrl(), localPath, aMsg.isChunked());
						dLoadList.add(dInfo);
						getDevice().downloadAttached(dLoadList);
					} else if (msg instanceof IMTextMsg) {
						IMTextMsg aMsg = (IMTextMsg) msg;
						String sender = aMsg.getSender();
						String message = aMsg.getMessage();
						String receiver = aMsg.getReceiver();
						remoteVoip = sender;
						// A text message needs a sender, a body and a receiver; any empty one
						// drops it.
						if (TextUtils.isEmpty(sender)
								|| TextUtils.isEmpty(message)
								|| TextUtils.isEmpty(receiver)) {
							return;
						}
						if (voipID.equals(sender)) {
							return;
						}
						// Picks the conversation id: the sender when the message is addressed to
						// this account, otherwise the receiver. For example, receiver "v1" (self)
						// and sender "v2" give "v2"; receiver "g1" gives "g1".
						String contactId = voipID.equals(receiver) ? sender
								: receiver;
						IMChatMessageDetail chatMessageDetail = IMChatMessageDetail
								.getGroupItemMessageReceived(
										aMsg.getMsgId(), 1, receiver, sender);
						chatMessageDetail.setMessageContent(message);
						chatMessageDetail.setDateCreated(aMsg.getDateCreated());
						chatMessageDetail.setUserData(aMsg.getUserData());

						new DBService().saveIMMessage(chatMessageDetail);
						Intent intent = new Intent("com.android.KnowingLife.INTENT_IM_RECIVE");
						intent.putExtra("groupId", contactId);
						context.sendBroadcast(intent);
					}
				} else if (msg instanceof IMInviterMsg) {
					IMInviterMsg msg1 = (IMInviterMsg) msg;
					// Each notice class is saved with its own type code (401 to 407 here), and
					// receivers read that code back from the stored notice.
					new DBService().saveNoticeMessage(msg, 403);
					Intent intent = new Intent("com.android.KnowingLife.INTENT_RECEIVE_SYSTEM_MESSAGE");
					context.sendBroadcast(intent);
				} else if (msg instanceof IMJoinGroupMsg) {
					IMJoinGroupMsg imJoinMsg = (IMJoinGroupMsg) msg;
					LogUtil.d("CCPHelper.class",
							"[VoiceHelper - onReceiveInstanceMessage ] Receive join message that Joiner "
									+ imJoinMsg.getProposer()
									+ " , and group id :"
									+ imJoinMsg.getGroupId());
					new DBService().saveNoticeMessage(msg, 407);
					Intent intent = new Intent("com.android.KnowingLife.INTENT_RECEIVE_SYSTEM_MESSAGE");
					context.sendBroadcast(intent);
				} else if (msg instanceof IMProposerMsg) {
					IMProposerMsg imProposerMsg = (IMProposerMsg) msg;
					LogUtil.d("CCPHelper.class",
							"[VoiceHelper - onReceiveInstanceMessage ] Receive proposer message that Proposer "
									+ imProposerMsg.getProposer()
									+ " , and group id :"
									+ imProposerMsg.getGroupId());
					new DBService().saveNoticeMessage(msg, 401);
					Intent intent = new Intent("com.android.KnowingLife.INTENT_RECEIVE_SYSTEM_MESSAGE");
					context.sendBroadcast(intent);
				} else if (msg instanceof IMRemoveMemeberMsg) {
					IMRemoveMemeberMsg imrMemeberMsg = (IMRemoveMemeberMsg) msg;
					LogUtil.d("CCPHelper.class",
							"[VoiceHelper - onReceiveInstanceMessage ] Received system information that remove from group  id "
									+ imrMemeberMsg.getGroupId());
					new DBService().saveNoticeMessage(msg, 404);
					Intent intent = new Intent(
							"com.android.KnowingLife.INTENT_REMOVE_FROM_GROUP");
					intent.putExtra("groupId", imrMemeberMsg.getGroupId());
					context.sendBroadcast(intent);
				} else if (msg instanceof IMReplyJoinGroupMsg) {
					IMReplyJoinGroupMsg imAcceptRejectMsg = (IMReplyJoinGroupMsg) msg;
					LogUtil.d("CCPHelper.class",
									"[VoiceHelper - onReceiveInstanceMessage ] Received system information that reject or accept from group  id "
											+ imAcceptRejectMsg.getGroupId());
					new DBService().saveNoticeMessage(msg, 402);
					Intent intent;
					// Only the confirm value "0" broadcasts a join success with the group id; any
					// other value refreshes the system messages.
					if ("0".equals(imAcceptRejectMsg.getConfirm())) {
						intent = new Intent("com.android.KnowingLife.INTENT_JOIN_GROUP_SUCCESS");
						intent.putExtra("groupId", imAcceptRejectMsg.getGroupId());
					} else {
						intent = new Intent("com.android.KnowingLife.INTENT_RECEIVE_SYSTEM_MESSAGE");
					}
					context.sendBroadcast(intent);
				} else if (msg instanceof IMDismissGroupMsg) {
					IMDismissGroupMsg imDismissGroupMsg = (IMDismissGroupMsg) msg;
					LogUtil.d("CCPHelper.class",
									"[VoiceHelper - onReceiveInstanceMessage ] Received system information that group manager dismiss this group  id "
											+ imDismissGroupMsg.getGroupId());
					new DBService().saveNoticeMessage(msg, 406);
					// A dismissed group uses the same broadcast as a removal, so receivers leave
					// the group in both cases.
					Intent intent = new Intent("com.android.KnowingLife.INTENT_REMOVE_FROM_GROUP");
					intent.putExtra("groupId", imDismissGroupMsg.getGroupId());
					context.sendBroadcast(intent);
				} else if (msg instanceof IMQuitGroupMsg) {
					IMQuitGroupMsg imQuitGroupMsg = (IMQuitGroupMsg) msg;
					LogUtil.d("CCPHelper.class",
							"[VoiceHelper - onReceiveInstanceMessage ] Received system information that Members quit from a group id "
									+ imQuitGroupMsg.getGroupId());
					new DBService().saveNoticeMessage(msg, 405);
					Intent intent = new Intent("com.android.KnowingLife.INTENT_RECEIVE_SYSTEM_MESSAGE");
					intent.putExtra("groupId", imQuitGroupMsg.getGroupId());
					context.sendBroadcast(intent);
				}
				// This flag is never cleared, so the refresh broadcast and the alerts run for
				// every non-null message that did not return early, including system notices. The
				// preference defaults match SettingAtivity; attachments are notified on download.
				if (isNewMessageVibrate) {
					Intent intent = new Intent();
					intent.putExtra("actionType", 0);
					intent.setAction("ChatListFragmentRefresh");
					context.sendBroadcast(intent);
					if (SharedPreferencesUtil.getBooleanValueByKey("newMessageAlret", true)) {
						// Only a text message supplies userData; every other type passes null,
						// which makes localNotification do nothing. remoteVoip stays null for
						// group notices.
						localNotification(msg instanceof IMTextMsg ? ((IMTextMsg) msg).getUserData() : null, 1, remoteVoip);
					}
					if (SharedPreferencesUtil.getBooleanValueByKey("messageAlertSoundSwitch", true)) {
						CCPUtil.playNotifycationSetMusic(context);
					}
					if (SharedPreferencesUtil.getBooleanValueByKey("messageAlertShake", false)) {
						CCPVibrateUtil.getInstace().doVibrate();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only an error toast results; a successful confirmation changes nothing.
	 */
	@Override
	public void onConfirmIntanceMessage(CloopenReason reason) {
		showToastMessage(reason);
	}

	/** 附件文件名只能是单个文件名，不能包含目录 */
	private static boolean isPlainFileName(String fileName) {
		if (TextUtils.isEmpty(fileName) || ".".equals(fileName)
				|| "..".equals(fileName)) {
			return false;
		}
		return fileName.equals(new File(fileName).getName());
	}

	/**
	 * Builds a chat notification from the userData JSON. DisplayName, FUID and MobilePhone must
	 * all be present, or getString throws and nothing is shown. No notification is posted while
	 * the chat screen is open for the same FUID.
	 */
	private void localNotification(String userData, int msgType, String remoteVoip) {
		if (userData != null && userData != "" ) {
			try {
				JSONObject customJson;
				customJson = new JSONObject(userData);
				String DisplayName = customJson.getString("DisplayName");
				String FUID = customJson.getString("FUID");
				String MobilePhone = customJson.getString("MobilePhone");
				// 正在与该联系人聊天时不显示通知
				if (AppMainActivity.getAppMainActivity() != null && VoipIMChatActivity.context != null 
						&& VoipIMChatActivity.activityState == 0) {
					if (VoipIMChatActivity.remoteVoipUserInfo != null 
							&& VoipIMChatActivity.remoteVoipUserInfo.getFMobiPhone() != null
							&& VoipIMChatActivity.remoteVoipUserInfo.getFUID() != 0) {
						// Converts the open chat's numeric FUID to a string so it can be compared
						// with the FUID string from the JSON.
						String remoteFUID = new StringBuilder(
								String.valueOf(VoipIMChatActivity.remoteVoipUserInfo
										.getFUID())).toString();
						if (remoteFUID.equals(FUID)) {
							return;
						}
					}
				}
					if (nmManager == null) {
						nmManager = (NotificationManager) context
								.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
					}
					notification = new Notification();
					notification.icon = R.drawable.iconsmall36;
					notification.tickerText = context.getString(R.string.app_received_chat_message);
					notification.when = System.currentTimeMillis();
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					// Tapping the notification opens the chat with the sender, rebuilt from the
					// JSON fields and remoteVoip.
					Intent intent = new Intent(context, VoipIMChatActivity.class);
					intent.putExtra("set_fragment_index", 3);
					MciCloVoipInfo voipInfo = new MciCloVoipInfo();
					voipInfo.setFUID(Long.parseLong(FUID));
					voipInfo.setFVoipAccount(remoteVoip);
					voipInfo.setFMobiPhone(MobilePhone);
					voipInfo.setFName(DisplayName);
					voipInfo.setFHeadURL("");
					intent.putExtra("remoteVoipUserInfo", voipInfo);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The FUID is used as both the request code and the notification id, so each
					// contact keeps one notification, which newer messages replace;
					// FLAG_UPDATE_CURRENT refreshes the extras.
					PendingIntent pi = PendingIntent.getActivity(context, Integer.parseInt(FUID),
							intent, PendingIntent.FLAG_UPDATE_CURRENT);
					// Message types 1, 2 and 3 (text, image, voice) choose the prompt text; any
					// other value leaves the content unset.
					if (msgType == 1) {
						setLatestEventInfo(context, DisplayName, context.getString(R.string.please_click_view_msg), pi);
					} else if (msgType == 2) {
						setLatestEventInfo(context, DisplayName, context.getString(R.string.please_click_view_picture), pi);
					} else if (msgType == 3) {
						setLatestEventInfo(context, DisplayName, context.getString(R.string.please_click_view_voice), pi);
					}
					nmManager.notify(Integer.parseInt(FUID), notification);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The title is always the received-message string, and the body is the display name, a space
	 * and the prompt, for example "Alice " followed by the view-message text.
	 */
	private void setLatestEventInfo(Context context, String DisplayName,
			String viewType, PendingIntent pi) {
		notification
				.setLatestEventInfo(
						context,
						context.getString(R.string.app_received_chat_message),
						DisplayName + " " + viewType, pi);
	}

	/**
	 * Broadcasts the room number so open chatroom screens can close; the toast appears only on
	 * error.
	 */
	@Override
	public void onChatroomDismiss(CloopenReason reason, String roomNo) {
		Intent intent = new Intent("com.android.KnowingLife.INTENT_CHAT_ROOM_DISMISS");
		showToastMessage(reason);
		intent.putExtra("roomNo", roomNo);
		context.sendBroadcast(intent);
	}

	@Override
	public void onSetMemberSpeakOpt(CloopenReason reason, String member) {
	}

	/**
	 * Forwards the reason code and the removed member to the Handler under "kick_member".
	 */
	@Override
	public void onChatroomRemoveMember(CloopenReason reason, String member) {
		showToastMessage(reason);
		Bundle b = new Bundle();
		b.putInt("com.ccp.phone.reason", reason.getReasonCode());
		b.putString("kick_member", member);
		sendTarget(WHAT_ON_CHATROOM_KICKMEMBER, b);
	}

	/**
	 * Announces through a broadcast that the firewall policy was enabled.
	 */
	@Override
	public void onFirewallPolicyEnabled() {
		Intent intent = new Intent("com.android.KnowingLife.INTENT_P2P_ENABLED");
		context.sendBroadcast(intent);
	}

	/**
	 * Only SYSCallComing is forwarded, as an empty Bundle; all other events are just logged.
	 */
	@Override
	public void onReceiveEvents(CCPEvents events) {
		LogUtil.d("CCPHelper.class", "Receive CCP events , " + events);
		if (events == CCPEvents.SYSCallComing) {
			// 系统来电
			Bundle b = new Bundle();
			sendTarget(WHAT_ON_RECEIVE_SYSTEM_EVENTS, b);
		}
	}

	/**
	 * Shows nothing for null or success. Code 230007 shows the fixed send-cancelled text, 170016
	 * and 170017 stay silent, and every other error shows the SDK message with its code, for
	 * example "timeout[1234]".
	 */
	public void showToastMessage(CloopenReason reason) {
		if (reason != null && reason.isError()) {
			if (reason.getReasonCode() == 230007) {
				ToastUtil.showToast("语音发送被取消["
						+ reason.getReasonCode() + "]");
			} else if ((reason.getReasonCode() != 170017)
					&& (reason.getReasonCode() != 170016)) {
				ToastUtil.showToast(reason.getMessage() + "["
						+ reason.getReasonCode() + "]");
			}
		}
	}

	/**
	 * Replaces the callback, including with null; once it is null, connection results go out as
	 * broadcasts instead.
	 */
	public void setRegistCallback(RegistCallBack rcb) {
		mCallback = rcb;
	}
}
