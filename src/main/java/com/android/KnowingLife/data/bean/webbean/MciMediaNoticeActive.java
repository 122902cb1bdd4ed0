/*
 * An activity article: everything in MciMediaNoticeText plus a maximum selection count, flags for
 * whether price and stock are used, and the sign-up items in LAddItems. Serializable is already
 * inherited from the superclass; this class still declares its own fixed serialVersionUID so that
 * its own stream version stays stable.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动
 */
public class MciMediaNoticeActive extends MciMediaNoticeText implements Serializable {

	private static final long serialVersionUID = 532362323211357547L;

	private int FMaxSelect;

	private boolean FIsUsePrice;

	private boolean FIsUseStock;

	private List<MciMediaNoticeActiveItem> LAddItems;

	public int getFMaxSelect() {
		return FMaxSelect;
	}

	public void setFMaxSelect(int fMaxSelect) {
		FMaxSelect = fMaxSelect;
	}

	public boolean isFIsUsePrice() {
		return FIsUsePrice;
	}

	public void setFIsUsePrice(boolean fIsUsePrice) {
		FIsUsePrice = fIsUsePrice;
	}

	public boolean isFIsUseStock() {
		return FIsUseStock;
	}

	public void setFIsUseStock(boolean fIsUseStock) {
		FIsUseStock = fIsUseStock;
	}

	public List<MciMediaNoticeActiveItem> getLAddItems() {
		return LAddItems;
	}

	public void setLAddItems(List<MciMediaNoticeActiveItem> lAddItems) {
		LAddItems = lAddItems;
	}
}
