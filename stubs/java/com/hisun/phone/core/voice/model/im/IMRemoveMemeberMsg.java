// Stand-in for the Hisun/Yuntongxun VoIP SDK class com.hisun.phone.core.voice.model.im.IMRemoveMemeberMsg:
// group notice "you were removed from the group".
package com.hisun.phone.core.voice.model.im;

public class IMRemoveMemeberMsg extends InstanceMsg {
	private static final long serialVersionUID = 1L;
	private final String groupId;

	public IMRemoveMemeberMsg(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}
}
