/*
 * The locally cached notice list: ads, rows, one headline ad and one top row, all read-only.
 * MciMediaNoticeAndSpecialList has the same shape but uses special rows.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.util.List;

/**
 * 发布列表（本地缓存）
 */
public class MciMediaNoticeList {

	private List<MciMediaNoticeAd> LAds;

	private List<MciMediaNoticeRow> LNotices;

	private MciMediaNoticeAd OHeadline;

	private MciMediaNoticeRow OTopline;

	public List<MciMediaNoticeAd> getLAds() {
		return LAds;
	}

	public List<MciMediaNoticeRow> getLNotices() {
		return LNotices;
	}

	public MciMediaNoticeAd getOHeadline() {
		return OHeadline;
	}

	public MciMediaNoticeRow getOTopline() {
		return OTopline;
	}
}
