/*
 * Holder for one organization linked to a user: an int FUID, a string FUOID, a display name and a
 * default flag. The setters accept any value and nothing keeps one default per user.
 */
package com.android.KnowingLife.data.bean.localbean;

/**
 * 用户的单位
 */
public class AuxUserOrgan {

	private int FUID;

	private String FUOID;

	private String FName;

	private boolean FIsDefault;

	public int getFUID() {
		return FUID;
	}

	public void setFUID(int fUID) {
		FUID = fUID;
	}

	public String getFUOID() {
		return FUOID;
	}

	public void setFUOID(String fUOID) {
		FUOID = fUOID;
	}

	public String getFName() {
		return FName;
	}

	public void setFName(String fName) {
		FName = fName;
	}

	public boolean isFIsDefault() {
		return FIsDefault;
	}

	public void setFIsDefault(boolean fIsDefault) {
		FIsDefault = fIsDefault;
	}
}
