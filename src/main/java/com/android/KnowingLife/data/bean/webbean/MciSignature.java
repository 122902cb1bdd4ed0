/*
 * The request signature: call source, app product code, password, channel code and name, push
 * code, FUID, security code, time stamp and parameter sign. It has setters only, so the caller
 * fills each part before sending, and any part left unset stays null or 0. FUID is a String here,
 * unlike the int or long FUID in other classes.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 请求签名：随请求以 Base64(JSON) 发送
 */
public class MciSignature {

	private int FCallFrom;

	private int FAppProdCode;

	private String FPassword;

	private String FChanCode;

	private String FChanName;

	private String FPushCode;

	private String FUID;

	private String FSecurityCode;

	private String FTimeStamp;

	private String FParamSign;

	public void setFCallFrom(int fCallFrom) {
		FCallFrom = fCallFrom;
	}

	public void setFAppProdCode(int fAppProdCode) {
		FAppProdCode = fAppProdCode;
	}

	public void setFPassword(String fPassword) {
		FPassword = fPassword;
	}

	public void setFChanCode(String fChanCode) {
		FChanCode = fChanCode;
	}

	public void setFChanName(String fChanName) {
		FChanName = fChanName;
	}

	public void setFPushCode(String fPushCode) {
		FPushCode = fPushCode;
	}

	public void setFUID(String fUID) {
		FUID = fUID;
	}

	public void setFSecurityCode(String fSecurityCode) {
		FSecurityCode = fSecurityCode;
	}

	public void setFTimeStamp(String fTimeStamp) {
		FTimeStamp = fTimeStamp;
	}

	public void setFParamSign(String fParamSign) {
		FParamSign = fParamSign;
	}
}
