/*
 * Mutable settings for one member field of a site: a field code, a display name and index, and
 * three flags, each with a getter and a setter. Instances appear in the lists of MciSiteInfoUser
 * and MciUserMemberCollect.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 站点成员字段属性
 */
public class MciSiteMembProp {

	private String FSCode;

	private String FByName;

	/**
	 * FByIndex and FFieldCode are plain ints with no range check, so any value, including a
	 * negative one, is stored as given.
	 */
	private int FByIndex;

	private int FFieldCode;

	private boolean FIsSearch;

	private boolean FIsShowList;

	private boolean FIsShowWin;

	public String getFSCode() {
		return FSCode;
	}

	public void setFSCode(String fSCode) {
		FSCode = fSCode;
	}

	public String getFByName() {
		return FByName;
	}

	public void setFByName(String fByName) {
		FByName = fByName;
	}

	public int getFByIndex() {
		return FByIndex;
	}

	public void setFByIndex(int fByIndex) {
		FByIndex = fByIndex;
	}

	public int getFFieldCode() {
		return FFieldCode;
	}

	public void setFFieldCode(int fFieldCode) {
		FFieldCode = fFieldCode;
	}

	public boolean getFIsSearch() {
		return FIsSearch;
	}

	public void setFIsSearch(boolean fIsSearch) {
		FIsSearch = fIsSearch;
	}

	public boolean getFIsShowList() {
		return FIsShowList;
	}

	public void setFIsShowList(boolean fIsShowList) {
		FIsShowList = fIsShowList;
	}

	public boolean getFIsShowWin() {
		return FIsShowWin;
	}

	public void setFIsShowWin(boolean fIsShowWin) {
		FIsShowWin = fIsShowWin;
	}
}
