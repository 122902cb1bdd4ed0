/*
 * One vote or survey option with an item id and a title, both settable. MciMediaNoticeInvest and
 * MciMediaNoticeBody.LItems both hold lists of it.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

/**
 * 投票选项
 */
public class MciMediaNoticeVoteItem implements Serializable {

	private static final long serialVersionUID = -3582963055023465716L;

	private String FItemID;

	private String FTitle;

	public String getFItemID() {
		return FItemID;
	}

	public void setFItemID(String fItemID) {
		FItemID = fItemID;
	}

	public String getFTitle() {
		return FTitle;
	}

	public void setFTitle(String fTitle) {
		FTitle = fTitle;
	}
}
