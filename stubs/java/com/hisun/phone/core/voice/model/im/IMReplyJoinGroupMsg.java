// Stand-in for the Hisun/Yuntongxun VoIP SDK class com.hisun.phone.core.voice.model.im.IMReplyJoinGroupMsg:
// group notice answering a join request ("0" = accepted).
package com.hisun.phone.core.voice.model.im;

public class IMReplyJoinGroupMsg extends InstanceMsg {
	private static final long serialVersionUID = 1L;
	private final String groupId;
	private final String admin;
	private final String confirm;

	public IMReplyJoinGroupMsg(String groupId, String admin, String confirm) {
		this.groupId = groupId;
		this.admin = admin;
		this.confirm = confirm;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getAdmin() {
		return admin;
	}

	public String getConfirm() {
		return confirm;
	}
}
