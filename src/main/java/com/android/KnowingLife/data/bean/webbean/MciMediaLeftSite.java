/*
 * One subscribable site with its code, name, memo, head image, region, first character, type and a
 * subscription flag. Only FFirstChar and FIsBook have setters, so these two are the only values a
 * caller can change after the object is filled.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 可订阅的站点
 */
public class MciMediaLeftSite {

	private String FSCode;

	private String FName;

	private String FMemo;

	private String FHeadURL;

	private String FRegionName;

	private String FFirstChar;

	private int FSiteType;

	private boolean FIsBook;

	public String getFSCode() {
		return FSCode;
	}

	public String getFName() {
		return FName;
	}

	public String getFMemo() {
		return FMemo;
	}

	public String getFHeadURL() {
		return FHeadURL;
	}

	public String getFRegionName() {
		return FRegionName;
	}

	public String getFFirstChar() {
		return FFirstChar;
	}

	public void setFFirstChar(String fFirstChar) {
		FFirstChar = fFirstChar;
	}

	public int getFSiteType() {
		return FSiteType;
	}

	public boolean isFIsBook() {
		return FIsBook;
	}

	public void setFIsBook(boolean fIsBook) {
		FIsBook = fIsBook;
	}
}
