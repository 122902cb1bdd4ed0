/*
 * Holds one page of a media notice list on top of MciMediaNoticeBase: an ad list, a headline ad, a
 * top story, special rows and plain notice rows, each stored as given.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.util.ArrayList;
import java.util.List;

/**
 *新闻列表读取信息对象
 *
 */
public class MediaNotice extends MciMediaNoticeBase {


	private static final long serialVersionUID = -3761313465729031283L;


	public List<MciMediaNoticeAd> LAds; //广告List--说明：广告区头条

	public List<MciMediaNoticeAd> getLAds() {
		return LAds;
	}
	public void setLAds(List<MciMediaNoticeAd> lAds) {
		LAds = lAds;
	}


	public MciMediaNoticeAndSpecialRow OTopline; //要闻 头条
	
	public MciMediaNoticeAndSpecialRow getOTopline() {
		return OTopline;
	}
	public void setOTopline(MciMediaNoticeAndSpecialRow oTopline) {
		OTopline = oTopline;
	}

	
   public List<MciMediaNoticeAndSpecialRow> LNoticesSpecial;
   
   public List<MciMediaNoticeAndSpecialRow> getLNoticesSpecial() {
	return LNoticesSpecial;
   }

   public void setLNoticesSpecial(
		List<MciMediaNoticeAndSpecialRow> lNoticesSpecial) {
	LNoticesSpecial = lNoticesSpecial;
   }


/**
 * Starts as an empty ArrayList, so getLNotices returns a non-null list unless setLNotices is given
 * null; the other lists start null.
 */
private List<MciMediaNoticeRow> LNotices = new ArrayList<MciMediaNoticeRow>(); //发布记录

   public List<MciMediaNoticeRow> getLNotices() {
	return LNotices;
}
public void setLNotices(List<MciMediaNoticeRow> lNotices) {
	LNotices = lNotices;
}




/**
 * A single ad kept apart from LAds; setting one does not change the other.
 */
public MciMediaNoticeAd OHeadline;

public MciMediaNoticeAd getOHeadline() {
	return OHeadline;
}
public void setOHeadline(MciMediaNoticeAd oHeadline) {
	OHeadline = oHeadline;
}
}
