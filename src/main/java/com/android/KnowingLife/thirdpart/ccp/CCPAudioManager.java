/*
 * A singleton that routes audio to the earpiece or the speaker and later restores the routing it
 * found. The first switch after a reset saves the old mode and speaker flag; later switches keep
 * that first snapshot. resetSpeakerState restores the snapshot once and clears the saved flag, and
 * does nothing if nothing was saved.
 */
package com.android.KnowingLife.thirdpart.ccp;

import android.content.Context;
import android.media.AudioManager;

/**
 * 语音播放的听筒/扬声器切换，播放结束后恢复原来的状态
 */
public class CCPAudioManager {
	private static CCPAudioManager sInstance;
	private boolean mSaved = false;
	private int mOldMode;
	private boolean mOldSpeakerOn;

	public static synchronized CCPAudioManager getInstance() {
		if (sInstance == null) {
			sInstance = new CCPAudioManager();
		}
		return sInstance;
	}

	public synchronized void switchSpeakerEarpiece(Context context, boolean earpiece) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (!mSaved) {
			mOldMode = am.getMode();
			mOldSpeakerOn = am.isSpeakerphoneOn();
			mSaved = true;
		}
		am.setMode(earpiece ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
		am.setSpeakerphoneOn(!earpiece);
	}

	public synchronized void resetSpeakerState(Context context) {
		if (!mSaved) {
			return;
		}
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		am.setMode(mOldMode);
		am.setSpeakerphoneOn(mOldSpeakerOn);
		mSaved = false;
	}
}
