/*
 * Device parameters: app version, model, serial number and system version. FAppVer and FModel can
 * only be set, while the serial number and the system version can also be read back.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 设备参数：随请求以 Base64(JSON) 发送
 */
public class MciMobileParam {

	private String FAppVer;

	private String FModel;

	private String FSerialNo;

	private String FSysVer;

	public void setFAppVer(String fAppVer) {
		FAppVer = fAppVer;
	}

	public void setFModel(String fModel) {
		FModel = fModel;
	}

	public String getFSerialNo() {
		return FSerialNo;
	}

	public void setFSerialNo(String fSerialNo) {
		FSerialNo = fSerialNo;
	}

	public String getFSysVer() {
		return FSysVer;
	}

	public void setFSysVer(String fSysVer) {
		FSysVer = fSysVer;
	}
}
