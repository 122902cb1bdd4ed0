/*
 * Serializable, read-only set of four voip strings: account, password, sub-account sid and token.
 * None is transient, so all four are written out whenever the object is serialized.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

/**
 * 云通讯 VoIP 子账号
 */
public class MciUserCloVoip implements Serializable {

	private static final long serialVersionUID = 2132119618617863593L;

	private String VoipAccount;

	private String VoipPwd;

	private String SubAccountSid;

	private String SubToken;

	public String getVoipAccount() {
		return VoipAccount;
	}

	public String getVoipPwd() {
		return VoipPwd;
	}

	public String getSubAccountSid() {
		return SubAccountSid;
	}

	public String getSubToken() {
		return SubToken;
	}
}
