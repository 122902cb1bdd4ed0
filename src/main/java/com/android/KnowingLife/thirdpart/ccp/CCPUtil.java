/*
 * Static helpers for the chat screens: checking that external storage is mounted, naming camera
 * output files, deleting files by path, formatting the current time, and playing notification
 * sounds.
 */
package com.android.KnowingLife.thirdpart.ccp;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Environment;

import com.android.KnowingLife.util.program.KLApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天工具方法：存储卡、文件、时间和提示音
 */
public class CCPUtil {

	/** 消息时间格式，与 DateUtil.stringToDate 一致 */
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static boolean isExistExternalStore() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 拍照图片的保存文件，存储卡不可用时为 null */
	public static File TackPicFilePath() {
		// Uses the directory returned by getVoiceStore and makes a name unique to the millisecond,
		// IMG_<millis>.jpg.
		File dir = KLApplication.getInstance().getVoiceStore();
		if (dir == null) {
			return null;
		}
		return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
	}

	/**
	 * A null path or a missing file is ignored, and the result of delete is not checked.
	 */
	public static void delFile(String path) {
		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	public static String getDateCreate() {
		// Each call builds a new SimpleDateFormat, so no formatter instance is shared between
		// threads.
		return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(new Date());
	}

	/** 播放 assets 中的提示音 */
	public static void playNotifycationMusic(Context context, String assetName) {
		// The player releases itself when playback completes or when an IOException occurs. The
		// descriptor can be closed right after setDataSource returns.
		final MediaPlayer player = new MediaPlayer();
		try {
			AssetFileDescriptor fd = context.getAssets().openFd(assetName);
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.prepare();
			player.start();
		} catch (IOException e) {
			player.release();
			e.printStackTrace();
		}
	}

	/** 播放系统设置的通知铃声 */
	public static void playNotifycationSetMusic(Context context) {
		Ringtone ringtone = RingtoneManager.getRingtone(context,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		// getRingtone can return null, and then nothing plays.
		if (ringtone != null) {
			ringtone.play();
		}
	}
}
