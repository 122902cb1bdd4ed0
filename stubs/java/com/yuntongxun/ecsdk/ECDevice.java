// Stand-in for the Yuntongxun EC SDK class com.yuntongxun.ecsdk.ECDevice: login, logout and
// message sending of the EC IM cloud service. The service is not rebuilt: an in-process registry
// of logged-in accounts takes its place. A message sent to an account logged in on this stand-in
// is handed to that account's OnChatReceiveListener, otherwise it waits until the account logs
// in; the sender hears the result through its OnSendMessageListener. Attachments are stored as
// files under the app's files directory ("ec_cloud") and handed to the receiver as a local copy
// ("ec_download"). Callbacks run on the stand-in's service thread, as the SDK's do.
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class ECDevice {

	public enum ECConnectState {
		CONNECTING, CONNECT_SUCCESS, CONNECT_FAILED
	}

	/** 成功 */
	public static final int SUCCESS = 200;
	/** 帐号在其他设备登录 */
	public static final int ERROR_KICKED_OFF = 175004;
	/** 未登录 */
	public static final int ERROR_NOT_LOGIN = 171139;
	/** 附件不存在 */
	public static final int ERROR_FILE_NOT_EXIST = 171250;
	/** 参数错误 */
	public static final int ERROR_PARAM = 171130;

	public interface OnECDeviceConnectListener {
		void onConnectState(ECConnectState state, int reason);
	}

	public interface OnChatReceiveListener {
		void onReceivedMessage(ECMessage msg);
	}

	public interface OnSendMessageListener {
		void onSendMessageComplete(int reason, ECMessage message);
	}

	private static final class Client {
		final Context context;
		final String userId;
		final OnECDeviceConnectListener connectListener;
		final OnChatReceiveListener receiveListener;
		volatile boolean online;

		Client(Context context, String userId, OnECDeviceConnectListener c, OnChatReceiveListener r) {
			this.context = context;
			this.userId = userId;
			this.connectListener = c;
			this.receiveListener = r;
		}
	}

	private static final Map<String, Client> ONLINE = new HashMap<String, Client>();
	private static final Map<String, List<ECMessage>> OFFLINE = new HashMap<String, List<ECMessage>>();
	private static final ExecutorService SERVICE = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ec-service");
			t.setDaemon(true);
			return t;
		}
	});
	private static volatile Client sCurrent;

	private ECDevice() {
	}

	/**
	 * Logs userId in (appKey and appToken identify the app, password is optional). An older
	 * login of the same account, on this device or another, is kicked off. Messages kept for the
	 * account while it was away are delivered after the connect callback.
	 */
	public static void login(Context context, final String userId, String appKey, String appToken,
			String password, final OnECDeviceConnectListener connectListener,
			OnChatReceiveListener receiveListener) {
		final Client old = sCurrent;
		final Client client = new Client(context.getApplicationContext() != null
				? context.getApplicationContext() : context, userId, connectListener, receiveListener);
		sCurrent = client;
		final boolean valid = !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(appKey)
				&& !TextUtils.isEmpty(appToken);
		SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				if (old != null) {
					logoutClient(old);
				}
				connectListener.onConnectState(ECConnectState.CONNECTING, SUCCESS);
				if (!valid) {
					connectListener.onConnectState(ECConnectState.CONNECT_FAILED, ERROR_PARAM);
					return;
				}
				Client kicked;
				synchronized (ONLINE) {
					kicked = ONLINE.put(userId, client);
				}
				if (kicked != null && kicked != client && kicked.online) {
					kicked.online = false;
					kicked.connectListener.onConnectState(ECConnectState.CONNECT_FAILED, ERROR_KICKED_OFF);
				}
				client.online = true;
				connectListener.onConnectState(ECConnectState.CONNECT_SUCCESS, SUCCESS);
				List<ECMessage> waiting;
				synchronized (ONLINE) {
					waiting = OFFLINE.remove(userId);
				}
				if (waiting != null) {
					for (ECMessage m : waiting) {
						receive(client, m);
					}
				}
			}
		});
	}

	public static void logout() {
		final Client client = sCurrent;
		sCurrent = null;
		if (client != null) {
			SERVICE.execute(new Runnable() {
				@Override
				public void run() {
					logoutClient(client);
				}
			});
		}
	}

	private static void logoutClient(Client client) {
		client.online = false;
		synchronized (ONLINE) {
			if (ONLINE.get(client.userId) == client) {
				ONLINE.remove(client.userId);
			}
		}
	}

	/**
	 * Sends msg from the logged-in account to msg.getTo(). Sets the sender before returning; an
	 * attachment (getLocalUrl) is uploaded to the service store.
	 */
	public static void sendMessage(final ECMessage msg, final OnSendMessageListener listener) {
		final Client client = sCurrent;
		msg.setForm(client != null ? client.userId : null);
		SERVICE.execute(new Runnable() {
			@Override
			public void run() {
				int reason = SUCCESS;
				if (client == null || !client.online) {
					reason = ERROR_NOT_LOGIN;
				} else if (TextUtils.isEmpty(msg.getTo())) {
					reason = ERROR_PARAM;
				} else if (msg.getType() != ECMessage.Type.TXT) {
					File src = msg.getLocalUrl() == null ? null : new File(msg.getLocalUrl());
					File stored = src == null ? null : new File(dir(client.context, "ec_cloud"),
							msg.getMsgId() + "_" + src.getName());
					if (src == null || !copy(src, stored)) {
						reason = ERROR_FILE_NOT_EXIST;
					} else {
						msg.setRemoteUrl(stored.getAbsolutePath());
						if (msg.getFileName() == null) {
							msg.setFileName(src.getName());
						}
					}
				}
				msg.setMsgTime(System.currentTimeMillis());
				msg.setMsgStatus(reason == SUCCESS ? ECMessage.MessageStatus.SUCCESS
						: ECMessage.MessageStatus.FAILED);
				if (listener != null) {
					listener.onSendMessageComplete(reason, msg);
				}
				if (reason != SUCCESS) {
					return;
				}
				ECMessage copy = msg.copyForReceiver();
				Client receiver;
				synchronized (ONLINE) {
					receiver = ONLINE.get(msg.getTo());
					if (receiver == null || !receiver.online) {
						List<ECMessage> queue = OFFLINE.get(msg.getTo());
						if (queue == null) {
							queue = new ArrayList<ECMessage>();
							OFFLINE.put(msg.getTo(), queue);
						}
						queue.add(copy);
						return;
					}
				}
				receive(receiver, copy);
			}
		});
	}

	/** Downloads the attachment for the receiver, then hands the message over. */
	private static void receive(Client receiver, ECMessage msg) {
		if (msg.getRemoteUrl() != null) {
			File local = new File(dir(receiver.context, "ec_download"), new File(msg.getRemoteUrl()).getName());
			if (copy(new File(msg.getRemoteUrl()), local)) {
				msg.setLocalUrl(local.getAbsolutePath());
			}
		}
		receiver.receiveListener.onReceivedMessage(msg);
	}

	private static File dir(Context context, String name) {
		File dir = new File(context.getFilesDir(), name);
		dir.mkdirs();
		return dir;
	}

	private static boolean copy(File src, File dst) {
		if (!src.isFile()) {
			return false;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
