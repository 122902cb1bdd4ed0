// Stand-in for the Hisun/Yuntongxun VoIP SDK class com.hisun.phone.core.voice.model.im.IMProposerMsg:
// group notice "someone asks to join a group".
package com.hisun.phone.core.voice.model.im;

public class IMProposerMsg extends InstanceMsg {
	private static final long serialVersionUID = 1L;
	private final String groupId;
	private final String proposer;
	private final String declared;

	public IMProposerMsg(String groupId, String proposer, String declared) {
		this.groupId = groupId;
		this.proposer = proposer;
		this.declared = declared;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getProposer() {
		return proposer;
	}

	public String getDeclared() {
		return declared;
	}
}
