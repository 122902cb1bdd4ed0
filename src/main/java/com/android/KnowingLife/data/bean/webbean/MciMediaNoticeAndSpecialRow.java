/*
 * Because it extends MciMediaNoticeRow, an instance can be used wherever a plain notice row is
 * expected, and it carries the special fields along with it.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

/**
 * 发布与专题列表的一行：发布列表的一行，另有专题标题和类型（1为专题）
 */
public class MciMediaNoticeAndSpecialRow extends MciMediaNoticeRow implements Serializable {

	private static final long serialVersionUID = 919655947664834616L;

	private String FSpecialTitle;

	/**
	 * FNoticeType is a plain int; nothing restricts it to the values named in the class comment.
	 */
	private int FNoticeType;

	public String getFSpecialTitle() {
		return FSpecialTitle;
	}

	public void setFSpecialTitle(String fSpecialTitle) {
		FSpecialTitle = fSpecialTitle;
	}

	public int getFNoticeType() {
		return FNoticeType;
	}

	public void setFNoticeType(int fNoticeType) {
		FNoticeType = fNoticeType;
	}
}
