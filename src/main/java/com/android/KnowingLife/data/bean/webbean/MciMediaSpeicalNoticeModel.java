/*
 * Pairs one special topic with its list of notice rows; the class is not Serializable, and both
 * fields start null until set.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.util.List;

public class MciMediaSpeicalNoticeModel {
	public MciMediaSpecialBase special;
	
    public List<MciMediaNoticeRow> LNotices; //专题下发布记录

	public MciMediaSpecialBase getSpecial() {
		return special;
	}

	public void setSpecial(MciMediaSpecialBase special) {
		this.special = special;
	}

	public List<MciMediaNoticeRow> getLNotices() {
		return LNotices;
	}

	public void setLNotices(List<MciMediaNoticeRow> lNotices) {
		LNotices = lNotices;
	}

}
