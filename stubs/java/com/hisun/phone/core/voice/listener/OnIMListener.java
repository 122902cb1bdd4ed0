// Stand-in for the Hisun/Yuntongxun VoIP SDK interface com.hisun.phone.core.voice.listener.OnIMListener:
// instant-message callbacks of a Device.
package com.hisun.phone.core.voice.listener;

import com.hisun.phone.core.voice.model.CloopenReason;
import com.hisun.phone.core.voice.model.im.InstanceMsg;

public interface OnIMListener {
	void onSendInstanceMessage(CloopenReason reason, InstanceMsg data);

	void onReceiveInstanceMessage(InstanceMsg msg);

	void onDownloadAttached(CloopenReason reason, String fileName);

	void onConfirmIntanceMessage(CloopenReason reason);

	void onFinishedPlaying();

	void onRecordingAmplitude(double amplitude);

	void onRecordingTimeOut(long mills);
}
