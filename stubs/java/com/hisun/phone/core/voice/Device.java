// Stand-in for the Hisun/Yuntongxun VoIP SDK class com.hisun.phone.core.voice.Device: one logged-in
// VoIP/IM client. The cloud service is not rebuilt; this class keeps an in-process registry of
// logged-in accounts instead. A message sent to an account that is logged in on this stand-in is
// delivered to that device's OnIMListener, otherwise it is kept until the account logs in. Sender
// and receiver hear back through the app's own listeners, on the stand-in's service thread, as
// they would from the service. Attachments are stored as files under the app's files directory
// ("ccp_cloud") and downloadAttached copies them to the path the app asks for. Voice is recorded
// and played with android.media.
package com.hisun.phone.core.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.hisun.phone.core.voice.listener.OnChatroomListener;
import com.hisun.phone.core.voice.listener.OnIMListener;
import com.hisun.phone.core.voice.listener.OnInterphoneListener;
import com.hisun.phone.core.voice.model.CloopenReason;
import com.hisun.phone.core.voice.model.DownloadInfo;
import com.hisun.phone.core.voice.model.im.IMAttachedMsg;
import com.hisun.phone.core.voice.model.im.IMTextMsg;
import com.hisun.phone.core.voice.model.im.InstanceMsg;
import com.hisun.phone.core.voice.util.VoiceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Device {

	public enum State {
		ONLINE, OFFLINE
	}

	/** 录音最长 60 秒 */
	private static final long MAX_RECORD_MILLS = 60 * 1000;
	/** 附件不存在 */
	private static final int REASON_FILE_NOT_FOUND = 170016;
	/** 语音发送被取消 */
	private static final int REASON_VOICE_CANCELED = 230007;

	/** The service: accounts logged in now, and messages waiting for an account to log in. */
	private static final Map<String, Device> ONLINE_DEVICES = new HashMap<String, Device>();
	private static final Map<String, List<InstanceMsg>> OFFLINE_MESSAGES = new HashMap<String, List<InstanceMsg>>();
	private static final ExecutorService SERVICE = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ccp-service");
			t.setDaemon(true);
			return t;
		}
	});

	private final Context context;
	private final String account;
	private final DeviceListener deviceListener;
	private volatile State state = State.OFFLINE;
	private volatile OnIMListener imListener;

	private MediaRecorder recorder;
	private String recordTo;
	private String recordPath;
	private String recordUserData;
	private String recordMsgId;
	private boolean recordChunked;
	private long recordStart;
	private MediaPlayer player;

	Device(Context context, String account, DeviceListener listener) {
		this.context = context;
		this.account = account;
		this.deviceListener = listener;
	}

	static void runOnService(Runnable r) {
		SERVICE.execute(r);
	}

	/** Logs the account in; an older device of the same account is kicked off. */
	void connect() {
		runOnService(new Runnable() {
			@Override
			public void run() {
				Device old;
				synchronized (ONLINE_DEVICES) {
					old = ONLINE_DEVICES.put(account, Device.this);
				}
				if (old != null && old != Device.this) {
					old.state = State.OFFLINE;
					old.deviceListener.onDisconnect(DeviceListener.Reason.KICKEDOFF);
				}
				state = State.ONLINE;
				deviceListener.onConnected();
				deliverOffline();
			}
		});
	}

	public State isOnline() {
		return state;
	}

	public void setSelfName(String name) {
	}

	public void setSelfPhoneNumber(String phoneNumber) {
	}

	public void setOnIMListener(OnIMListener listener) {
		this.imListener = listener;
		runOnService(new Runnable() {
			@Override
			public void run() {
				deliverOffline();
			}
		});
	}

	/**
	 * This stub drops the interphone listener, so it never hears any callback, unlike the SDK,
	 * which registers it to receive the device's interphone events.
	 */
	public void setOnInterphoneListener(OnInterphoneListener listener) {
	}

	/**
	 * This stub drops the chat-room listener, so it never hears any callback, unlike the SDK,
	 * which registers it to receive the device's chat-room events.
	 */
	public void setOnChatroomListener(OnChatroomListener listener) {
	}

	/**
	 * Sends text, or the file at filePath when text is null. Returns the message id, or null when
	 * this device is not online or there is nothing to send.
	 */
	public String sendInstanceMessage(String to, String text, String filePath, String userData) {
		if (state != State.ONLINE || TextUtils.isEmpty(to)
				|| (text == null && TextUtils.isEmpty(filePath))) {
			return null;
		}
		String msgId = newMessageId();
		send(msgId, to, text, filePath, userData, false);
		return msgId;
	}

	private void send(final String msgId, final String to, final String text, final String filePath,
			final String userData, final boolean chunked) {
		runOnService(new Runnable() {
			@Override
			public void run() {
				String date = now();
				InstanceMsg msg;
				CloopenReason reason = new CloopenReason(0, "");
				if (text != null) {
					msg = new IMTextMsg(msgId, account, to, text, date, userData);
				} else {
					File src = new File(filePath);
					String storedName = msgId + "_" + src.getName();
					File stored = new File(cloudDir(), storedName);
					String fileUrl = stored.getAbsolutePath() + "?fileName=" + storedName;
					msg = new IMAttachedMsg(msgId, account, to, fileUrl,
							VoiceUtil.getExtensionName(src.getName()), chunked, date, userData);
					if (!copy(src, stored)) {
						reason = new CloopenReason(REASON_FILE_NOT_FOUND, "附件上传失败");
					}
				}
				OnIMListener l = imListener;
				if (l != null) {
					l.onSendInstanceMessage(reason, msg);
				}
				if (!reason.isError()) {
					deliver(to, msg);
				}
			}
		});
	}

	private static void deliver(String to, InstanceMsg msg) {
		Device receiver;
		synchronized (ONLINE_DEVICES) {
			receiver = ONLINE_DEVICES.get(to);
			if (receiver == null || receiver.state != State.ONLINE || receiver.imListener == null) {
				List<InstanceMsg> queue = OFFLINE_MESSAGES.get(to);
				if (queue == null) {
					queue = new ArrayList<InstanceMsg>();
					OFFLINE_MESSAGES.put(to, queue);
				}
				queue.add(msg);
				return;
			}
		}
		receiver.imListener.onReceiveInstanceMessage(msg);
	}

	private void deliverOffline() {
		OnIMListener l = imListener;
		if (state != State.ONLINE || l == null) {
			return;
		}
		List<InstanceMsg> queue;
		synchronized (ONLINE_DEVICES) {
			queue = OFFLINE_MESSAGES.remove(account);
		}
		if (queue != null) {
			for (InstanceMsg msg : queue) {
				l.onReceiveInstanceMessage(msg);
			}
		}
	}

	/** Copies each attachment from the service store to its save path; the callback names that path. */
	public void downloadAttached(final ArrayList<DownloadInfo> list) {
		runOnService(new Runnable() {
			@Override
			public void run() {
				for (DownloadInfo info : list) {
					String url = info.getUrl();
					int q = url.indexOf('?');
					File src = new File(q >= 0 ? url.substring(0, q) : url);
					boolean ok = copy(src, new File(info.getSavePath()));
					OnIMListener l = imListener;
					if (l != null) {
						l.onDownloadAttached(ok ? new CloopenReason(0, "")
								: new CloopenReason(REASON_FILE_NOT_FOUND, "附件下载失败"), info.getSavePath());
					}
				}
			}
		});
	}

	public void confirmIntanceMessage(String[] msgIds) {
		runOnService(new Runnable() {
			@Override
			public void run() {
				OnIMListener l = imListener;
				if (l != null) {
					l.onConfirmIntanceMessage(new CloopenReason(0, ""));
				}
			}
		});
	}

	/**
	 * Records AMR voice to path. With chunked, the recording is sent under the returned id as
	 * soon as it stops; otherwise the app sends the file itself.
	 */
	public synchronized String startVoiceRecording(String to, String path, boolean chunked, String userData) {
		releaseRecorder();
		recordMsgId = newMessageId();
		recordTo = to;
		recordPath = path;
		recordChunked = chunked;
		recordUserData = userData;
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			releaseRecorder();
			return recordMsgId;
		}
		recordStart = System.currentTimeMillis();
		final MediaRecorder current = recorder;
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
					long mills;
					int amplitude;
					synchronized (Device.this) {
						if (recorder != current) {
							return;
						}
						mills = System.currentTimeMillis() - recordStart;
						amplitude = current.getMaxAmplitude();
					}
					OnIMListener l = imListener;
					if (mills >= MAX_RECORD_MILLS) {
						stopVoiceRecording();
						if (l != null) {
							l.onRecordingTimeOut(mills);
						}
						return;
					}
					if (l != null) {
						l.onRecordingAmplitude(amplitude * 100.0 / 32767);
					}
				}
			}
		}, "ccp-recorder").start();
		return recordMsgId;
	}

	public synchronized void stopVoiceRecording() {
		if (recorder == null) {
			return;
		}
		releaseRecorder();
		if (recordChunked) {
			send(recordMsgId, recordTo, null, recordPath, recordUserData, true);
		}
	}

	public synchronized void cancelVoiceRecording() {
		if (recorder == null) {
			return;
		}
		releaseRecorder();
		new File(recordPath).delete();
		if (recordChunked) {
			final IMAttachedMsg msg = new IMAttachedMsg(recordMsgId, account, recordTo, null, "amr", true,
					now(), recordUserData);
			runOnService(new Runnable() {
				@Override
				public void run() {
					OnIMListener l = imListener;
					if (l != null) {
						l.onSendInstanceMessage(new CloopenReason(REASON_VOICE_CANCELED, "语音发送被取消"), msg);
					}
				}
			});
		}
	}

	private void releaseRecorder() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
				// 录音未开始或时间过短
			}
			recorder.release();
			recorder = null;
		}
	}

	/** Duration in ms of an AMR-NB file, counted from its frames (20 ms each). */
	public long getVoiceDuration(String path) {
		final int[] frameSizes = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0 };
		File file = new File(path);
		if (!file.exists()) {
			return 0;
		}
		byte[] data = new byte[(int) file.length()];
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
		} catch (IOException e) {
			return 0;
		} finally {
			closeQuietly(in);
		}
		if (data.length < 6 || !"#!AMR\n".equals(new String(data, 0, 6))) {
			return 0;
		}
		long frames = 0;
		int i = 6;
		while (i < data.length) {
			i += frameSizes[(data[i] >> 3) & 0x0F] + 1;
			frames++;
		}
		return frames * 20;
	}

	public synchronized void playVoiceMsg(String path, boolean speaker) {
		stopVoiceMsg();
		player = new MediaPlayer();
		player.setAudioStreamType(speaker ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopVoiceMsg();
				OnIMListener l = imListener;
				if (l != null) {
					l.onFinishedPlaying();
				}
			}
		});
		try {
			player.setDataSource(path);
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
			stopVoiceMsg();
		}
	}

	public synchronized void stopVoiceMsg() {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
				// 未开始播放
			}
			player.release();
			player = null;
		}
	}

	/** Logs the account out of the service. */
	public void release() {
		synchronized (this) {
			releaseRecorder();
			stopVoiceMsg();
		}
		state = State.OFFLINE;
		synchronized (ONLINE_DEVICES) {
			if (ONLINE_DEVICES.get(account) == this) {
				ONLINE_DEVICES.remove(account);
			}
		}
	}

	private File cloudDir() {
		File dir = new File(context.getFilesDir(), "ccp_cloud");
		dir.mkdirs();
		return dir;
	}

	private static String newMessageId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}

	private static boolean copy(File src, File dst) {
		if (!src.isFile()) {
			return false;
		}
		if (dst.getParentFile() != null) {
			dst.getParentFile().mkdirs();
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
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
