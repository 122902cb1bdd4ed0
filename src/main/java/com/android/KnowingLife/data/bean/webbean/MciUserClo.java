/*
 * Serializable account record with a main account (the only field with a setter), a domain, a port
 * kept as a string, and a nested MciUserCloVoip. The nested type is Serializable too, so the whole
 * record serializes together.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

/**
 * 云通讯账号
 */
public class MciUserClo implements Serializable {

	private static final long serialVersionUID = 2191575365069103949L;

	private String FMainAccount;

	private String FDomain;

	private String FPort;

	private MciUserCloVoip OVoipAccount;

	public String getFMainAccount() {
		return FMainAccount;
	}

	public void setFMainAccount(String fMainAccount) {
		FMainAccount = fMainAccount;
	}

	public String getFDomain() {
		return FDomain;
	}

	public String getFPort() {
		return FPort;
	}

	public MciUserCloVoip getOVoipAccount() {
		return OVoipAccount;
	}
}
