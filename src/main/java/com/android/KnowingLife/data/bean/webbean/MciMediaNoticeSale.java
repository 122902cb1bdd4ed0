/*
 * A sale article: MciMediaNoticeText plus the list of sale items and FUrl. FUrl has no accessor
 * here, while LSaleItems can be both read and replaced.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;
import java.util.List;

/**
 * 买卖
 */
public class MciMediaNoticeSale extends MciMediaNoticeText implements Serializable {

	private static final long serialVersionUID = -591782469024494851L;

	private List<MciMediaNoticeSaleItem> LSaleItems;

	/** 购买页地址（页面显示去购买） */
	private String FUrl;

	public List<MciMediaNoticeSaleItem> getLSaleItems() {
		return LSaleItems;
	}

	public void setLSaleItems(List<MciMediaNoticeSaleItem> lSaleItems) {
		LSaleItems = lSaleItems;
	}
}
