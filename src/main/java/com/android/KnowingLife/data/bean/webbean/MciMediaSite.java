/*
 * Site record that adds a deletion flag to the fields inherited from MciMediaSiteBase, and prints
 * itself as one line through toString.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

public class MciMediaSite extends MciMediaSiteBase implements Serializable{

	private static final long serialVersionUID = 8094751150363102984L;

	private boolean FIsDeleted ;


	public boolean getFIsDeleted() {
		return FIsDeleted;
	}

	public void setFIsDeleted(boolean fIsDeleted) {
		FIsDeleted = fIsDeleted;
	}

	
	/**
	 * Prints the flag twice, once from the field and once through its getter, then the inherited
	 * fields through their getters; MediaHaveUpdateNum is left out.
	 */
	@Override
	public String toString() {
		return "MciMediaSite [FIsDeleted=" + FIsDeleted + ", isFIsDeleted()="
				+ getFIsDeleted() + ", getFHeadURL()=" + getFHeadURL()
				+ ", getFName()=" + getFName() + ", getFSCode()=" + getFSCode()
				+ ", getFSiteType()=" + getFSiteType() + ", getFMemo()="
				+ getFMemo() + ", getFOrderType()=" + getFOrderType()
				+ ", getFRegionName()=" + getFRegionName() + "]";
	}

}
