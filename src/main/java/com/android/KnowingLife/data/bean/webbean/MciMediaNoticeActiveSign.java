/*
 * One read-only record of the activity sign-up list, saying who signed up, with which phone and
 * items, when, and whether the sign-up was cancelled.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

/**
 * 活动报名记录（GetNoticeActiveSignList 的列表项）
 */
public class MciMediaNoticeActiveSign implements Serializable {

	/**
	 * A fixed 1L keeps serialized copies readable for as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 报名人姓名 */
	private String FName;
	/** 报名手机号 */
	private String FMobiCode;
	/** 报名选择的项目 */
	private String FContent;
	/** 报名时间，翻页时作为lastSignTime */
	private String FSignTime;
	/** 是否已取消报名 */
	private boolean FIsCancel;

	public String getFName() {
		return FName;
	}

	public String getFMobiCode() {
		return FMobiCode;
	}

	public String getFContent() {
		return FContent;
	}

	public String getFSignTime() {
		return FSignTime;
	}

	public boolean isFIsCancel() {
		return FIsCancel;
	}
}
