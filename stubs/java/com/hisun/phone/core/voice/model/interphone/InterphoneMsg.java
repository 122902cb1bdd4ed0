// Stand-in for the Hisun/Yuntongxun VoIP SDK class com.hisun.phone.core.voice.model.interphone.InterphoneMsg:
// an interphone (walkie-talkie) event, naming its interphone.
package com.hisun.phone.core.voice.model.interphone;

import java.io.Serializable;

public class InterphoneMsg implements Serializable {
	private static final long serialVersionUID = 1L;
	public String interphoneId;
}
