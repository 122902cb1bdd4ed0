/*
 * One sign-up item of an activity, with a title, price, unit name and stock count. FPrice is a
 * String, so the caller must parse it before any arithmetic, while FStockCount is an int. The same
 * type fills MciMediaNoticeBody.LAddItems when an activity is posted.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

/**
 * 活动报名项
 */
public class MciMediaNoticeActiveItem implements Serializable {

	private static final long serialVersionUID = 156160018289834356L;

	private String FTitle;

	private String FPrice;

	private String FUnitName;

	private int FStockCount;

	public String getFTitle() {
		return FTitle;
	}

	public void setFTitle(String fTitle) {
		FTitle = fTitle;
	}

	public String getFPrice() {
		return FPrice;
	}

	public void setFPrice(String fPrice) {
		FPrice = fPrice;
	}

	public String getFUnitName() {
		return FUnitName;
	}

	public void setFUnitName(String fUnitName) {
		FUnitName = fUnitName;
	}

	public int getFStockCount() {
		return FStockCount;
	}

	public void setFStockCount(int fStockCount) {
		FStockCount = fStockCount;
	}
}
