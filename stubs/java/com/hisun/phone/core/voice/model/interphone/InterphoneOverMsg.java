// Stand-in for the Hisun/Yuntongxun VoIP SDK class com.hisun.phone.core.voice.model.interphone.InterphoneOverMsg.
package com.hisun.phone.core.voice.model.interphone;

public class InterphoneOverMsg extends InterphoneMsg {
	private static final long serialVersionUID = 1L;
}
