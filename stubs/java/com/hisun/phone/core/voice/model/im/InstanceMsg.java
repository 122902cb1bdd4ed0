// Stand-in for the Hisun/Yuntongxun VoIP SDK class com.hisun.phone.core.voice.model.im.InstanceMsg:
// the serializable base of every instant message and group notice the service delivers.
package com.hisun.phone.core.voice.model.im;

import java.io.Serializable;

public class InstanceMsg implements Serializable {
	private static final long serialVersionUID = 1L;
}
