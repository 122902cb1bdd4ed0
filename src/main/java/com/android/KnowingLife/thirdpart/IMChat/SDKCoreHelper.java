/*
 * Keeps one process-wide helper that logs in to the EC SDK and acts as both its connection
 * listener and its message listener. init must run before any callback arrives, because mContext
 * is set there and the callbacks broadcast through it. The last reported connection state sits in
 * a volatile field; isLogin reads it, and logout sets it back to failed before calling the SDK. A
 * received message is stored, the sender's name and avatar are taken from its JSON user data, the
 * conversation list is told to refresh, and sound or vibration follow the user's settings.
 */
package com.android.KnowingLife.thirdpart.IMChat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.KnowingLife.thirdpart.IMChat.DataBase.ConversationSqlManager;
import com.android.KnowingLife.thirdpart.ccp.CCPUtil;
import com.android.KnowingLife.thirdpart.ccp.CCPVibrateUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云通讯 IM(EC SDK) 的登录、登出、连接状态和收到的消息
 */
public class SDKCoreHelper implements ECDevice.OnECDeviceConnectListener, ECDevice.OnChatReceiveListener {

	private static SDKCoreHelper sInstance;
	private Context mContext;
	/**
	 * Starts as failed, so isLogin stays false until the SDK reports success.
	 */
	private volatile ECDevice.ECConnectState mConnect = ECDevice.ECConnectState.CONNECT_FAILED;

	private static synchronized SDKCoreHelper getInstance() {
		if (sInstance == null) {
			sInstance = new SDKCoreHelper();
		}
		return sInstance;
	}

	public static void init(Context context, ClientUser user) {
		SDKCoreHelper helper = getInstance();
		helper.mContext = context;
		ECDevice.login(context, user.getUserId(), user.getAppKey(), user.getAppToken(), user.getPassword(),
				helper, helper);
	}

	public static void logout() {
		SDKCoreHelper helper = getInstance();
		helper.mConnect = ECDevice.ECConnectState.CONNECT_FAILED;
		ECDevice.logout();
	}

	/** 已登录云通讯 IM */
	public static boolean isLogin() {
		return getInstance().mConnect == ECDevice.ECConnectState.CONNECT_SUCCESS;
	}

	@Override
	public void onConnectState(final ECDevice.ECConnectState state, int reason) {
		mConnect = state;
		// The reason is checked before the state, so a kick-off broadcasts even when the state is
		// also failed, and in that case no reconnect notice is posted.
		if (reason == ECDevice.ERROR_KICKED_OFF) {
			// 帐号在其他地方登录
			Intent intent = new Intent("com.android.KnowingLife.INTENT_KICKEDOFF");
			intent.putExtra("reason", String.valueOf(reason));
			mContext.sendBroadcast(intent);
		} else if (state == ECDevice.ECConnectState.CONNECT_FAILED) {
			// The reconnect notice runs on the main thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					KLApplication.getInstance().onReConnectNotify(state);
				}
			});
		}
	}

	@Override
	public void onReceivedMessage(ECMessage msg) {
		ConversationSqlManager manager = ConversationSqlManager.getInstance();
		manager.insertMessage(msg, false);
		// 对方的名称和头像随消息的附加信息而来
		try {
			// User data that isn't valid JSON skips the contact update, but the message is already
			// stored and the refresh still happens.
			JSONObject userData = new JSONObject(msg.getUserData());
			manager.updateSessionContact(msg.getForm(), userData.optString("DisplayName", null),
					userData.optString("UserHeadURL", null));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent("ChatListFragmentRefresh");
		intent.putExtra("actionType", 0);
		mContext.sendBroadcast(intent);
		// Sound is on and vibration is off when these keys were never set.
		if (SharedPreferencesUtil.getBooleanValueByKey("messageAlertSoundSwitch", true)) {
			CCPUtil.playNotifycationSetMusic(mContext);
		}
		if (SharedPreferencesUtil.getBooleanValueByKey("messageAlertShake", false)) {
			CCPVibrateUtil.getInstace().doVibrate();
		}
	}
}
