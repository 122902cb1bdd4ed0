// Stand-in for the Hisun/Yuntongxun VoIP SDK class com.hisun.phone.core.voice.model.interphone.InterphoneMember
// (used by the app only as a serializable list element type).
package com.hisun.phone.core.voice.model.interphone;

import java.io.Serializable;

public class InterphoneMember implements Serializable {
	private static final long serialVersionUID = 1L;
}
