/*
 * One address-book contact for backup: a name and its list of phone numbers. The setter keeps the
 * given List reference as it is.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.util.List;

/**
 * 通讯录备份的一个联系人：姓名与电话号码
 */
public class MciLocalBook {

	private String FName;

	private List<String> LPhones;

	public String getFName() {
		return FName;
	}

	public void setFName(String fName) {
		FName = fName;
	}

	public List<String> getLPhones() {
		return LPhones;
	}

	public void setLPhones(List<String> lPhones) {
		LPhones = lPhones;
	}
}
