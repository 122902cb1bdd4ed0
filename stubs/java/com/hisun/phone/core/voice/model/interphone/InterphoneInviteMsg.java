// Stand-in for the Hisun/Yuntongxun VoIP SDK class com.hisun.phone.core.voice.model.interphone.InterphoneInviteMsg.
package com.hisun.phone.core.voice.model.interphone;

public class InterphoneInviteMsg extends InterphoneMsg {
	private static final long serialVersionUID = 1L;
}
