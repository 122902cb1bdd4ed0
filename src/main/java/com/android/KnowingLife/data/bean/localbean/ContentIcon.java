/*
 * Menu entry holding three int ids: text resource, icon resource and item number. The
 * three-argument constructor sets all of them; the no-argument one leaves each at 0.
 */
package com.android.KnowingLife.data.bean.localbean;

/**
 * 菜单项：StringID 文字资源，SourceID 图标资源，ItemID 菜单项编号
 */
public class ContentIcon {

	private int StringID;

	private int SourceID;

	private int ItemID;

	public ContentIcon() {
	}

	/**
	 * The argument order is text, icon, then item, e.g. new ContentIcon(s, i, 3) gives getItemID()
	 * == 3.
	 */
	public ContentIcon(int stringID, int sourceID, int itemID) {
		StringID = stringID;
		SourceID = sourceID;
		ItemID = itemID;
	}

	public int getStringID() {
		return StringID;
	}

	public void setStringID(int stringID) {
		StringID = stringID;
	}

	public int getSourceID() {
		return SourceID;
	}

	public void setSourceID(int sourceID) {
		SourceID = sourceID;
	}

	public int getItemID() {
		return ItemID;
	}
}
