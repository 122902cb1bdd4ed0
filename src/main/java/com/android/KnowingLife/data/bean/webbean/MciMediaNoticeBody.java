/*
 * The article to post, built only through setters; nothing in this class reads the fields back.
 * Which fields matter depends on FBodyType: vote and survey options go in LItems, activity items
 * in LAddItems and sale items in LSaleItems, while the title, content and images apply to every
 * type. Nothing ties the lists to the type, so a caller can set lists that the chosen type does
 * not use.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.util.List;

/**
 * 发表的文章（PostNoticeBody 的 data）：类型（1、2 文章，3 投票，4 调查，5 活动，6 买卖）、正文、图片，以及投票、活动、买卖的内容
 */
public class MciMediaNoticeBody {

	private int FBodyType;

	private String FTitle;

	private String FContent;

	private List<MciMediaNoticeImage> LImageDatas;

	/**
	 * FStartTime and FEndTime are strings, so the caller decides their format and nothing here
	 * checks it.
	 */
	private String FStartTime;

	private String FEndTime;

	private int FItemMode;

	private int FMaxSelect;

	private List<MciMediaNoticeVoteItem> LItems;

	private boolean FIsUsePrice;

	private boolean FIsUseStock;

	private List<MciMediaNoticeActiveItem> LAddItems;

	private List<MciMediaNoticeSaleItem> LSaleItems;

	public void setFBodyType(int fBodyType) {
		FBodyType = fBodyType;
	}

	public void setFTitle(String fTitle) {
		FTitle = fTitle;
	}

	public void setFContent(String fContent) {
		FContent = fContent;
	}

	public void setLImageDatas(List<MciMediaNoticeImage> lImageDatas) {
		LImageDatas = lImageDatas;
	}

	public void setFStartTime(String fStartTime) {
		FStartTime = fStartTime;
	}

	public void setFEndTime(String fEndTime) {
		FEndTime = fEndTime;
	}

	public void setFItemMode(int fItemMode) {
		FItemMode = fItemMode;
	}

	public void setFMaxSelect(int fMaxSelect) {
		FMaxSelect = fMaxSelect;
	}

	public void setLItems(List<MciMediaNoticeVoteItem> lItems) {
		LItems = lItems;
	}

	public void setFIsUsePrice(boolean fIsUsePrice) {
		FIsUsePrice = fIsUsePrice;
	}

	public void setFIsUseStock(boolean fIsUseStock) {
		FIsUseStock = fIsUseStock;
	}

	public void setLAddItems(List<MciMediaNoticeActiveItem> lAddItems) {
		LAddItems = lAddItems;
	}

	public void setLSaleItems(List<MciMediaNoticeSaleItem> lSaleItems) {
		LSaleItems = lSaleItems;
	}
}
