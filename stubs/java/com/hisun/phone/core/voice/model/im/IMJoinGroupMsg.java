// Stand-in for the Hisun/Yuntongxun VoIP SDK class com.hisun.phone.core.voice.model.im.IMJoinGroupMsg:
// group notice "someone joined the group". It is a kind of proposer notice (the app stores it
// through an IMProposerMsg cast, DBService.saveNoticeMessage type 407).
package com.hisun.phone.core.voice.model.im;

public class IMJoinGroupMsg extends IMProposerMsg {
	private static final long serialVersionUID = 1L;

	public IMJoinGroupMsg(String groupId, String proposer, String declared) {
		super(groupId, proposer, declared);
	}
}
