/*
 * Holder for one phone-book contact: id, display name, sort key, one number, photo id and two
 * number lists split into cell and ordinary. PhoneCount is stored on its own, so nothing here
 * keeps it equal to the total size of the lists.
 */
package com.android.KnowingLife.data.bean.localbean;

import java.util.List;

/**
 * 手机通讯录联系人
 */
public class ContactBean {

	private long ContactId;

	private String DisplayName;

	/**
	 * SortKey is separate from DisplayName, so ordering follows whatever key the loader sets.
	 */
	private String SortKey;

	private String PhoneNum;

	/**
	 * Long ids default to 0 until set.
	 */
	private long PhotoId;

	private int PhoneCount;

	/**
	 * Both lists are null until set, and the getters return the stored reference. A caller that
	 * adds to a returned list changes this contact's data directly.
	 */
	private List<String> CellPhoneNumberList;

	private List<String> OrdinaryPhoneNumberList;

	public long getContactId() {
		return ContactId;
	}

	public void setContactId(long contactId) {
		ContactId = contactId;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	public String getSortKey() {
		return SortKey;
	}

	public void setSortKey(String sortKey) {
		SortKey = sortKey;
	}

	public String getPhoneNum() {
		return PhoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		PhoneNum = phoneNum;
	}

	public long getPhotoId() {
		return PhotoId;
	}

	public void setPhotoId(long photoId) {
		PhotoId = photoId;
	}

	public int getPhoneCount() {
		return PhoneCount;
	}

	public void setPhoneCount(int phoneCount) {
		PhoneCount = phoneCount;
	}

	public List<String> getCellPhoneNumberList() {
		return CellPhoneNumberList;
	}

	public void setCellPhoneNumberList(List<String> cellPhoneNumberList) {
		CellPhoneNumberList = cellPhoneNumberList;
	}

	public List<String> getOrdinaryPhoneNumberList() {
		return OrdinaryPhoneNumberList;
	}

	public void setOrdinaryPhoneNumberList(List<String> ordinaryPhoneNumberList) {
		OrdinaryPhoneNumberList = ordinaryPhoneNumberList;
	}
}
