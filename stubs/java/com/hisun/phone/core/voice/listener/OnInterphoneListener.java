// Stand-in for the Hisun/Yuntongxun VoIP SDK interface com.hisun.phone.core.voice.listener.OnInterphoneListener:
// interphone callbacks of a Device.
package com.hisun.phone.core.voice.listener;

import com.hisun.phone.core.voice.model.CloopenReason;
import com.hisun.phone.core.voice.model.interphone.InterphoneMember;
import com.hisun.phone.core.voice.model.interphone.InterphoneMsg;

import java.util.List;

public interface OnInterphoneListener {
	void onInterphoneState(CloopenReason reason, String confNo);

	void onControlMicState(CloopenReason reason, String speaker);

	void onReleaseMicState(CloopenReason reason);

	void onInterphoneMembers(CloopenReason reason, List<InterphoneMember> member);

	void onReceiveInterphoneMsg(InterphoneMsg msg);
}
