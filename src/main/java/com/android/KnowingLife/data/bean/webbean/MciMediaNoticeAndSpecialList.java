/*
 * The notice-and-special list: ads, notice rows, one headline ad and one top row. It has the same
 * shape as MciMediaNoticeList, but its rows are MciMediaNoticeAndSpecialRow, which adds the
 * special title and type.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.util.List;

/**
 * 发布与专题列表
 */
public class MciMediaNoticeAndSpecialList {

	private List<MciMediaNoticeAd> LAds;

	private List<MciMediaNoticeAndSpecialRow> LNotices;

	private MciMediaNoticeAd OHeadline;

	private MciMediaNoticeAndSpecialRow OTopline;

	public List<MciMediaNoticeAd> getLAds() {
		return LAds;
	}

	public List<MciMediaNoticeAndSpecialRow> getLNotices() {
		return LNotices;
	}

	public MciMediaNoticeAd getOHeadline() {
		return OHeadline;
	}

	public MciMediaNoticeAndSpecialRow getOTopline() {
		return OTopline;
	}
}
