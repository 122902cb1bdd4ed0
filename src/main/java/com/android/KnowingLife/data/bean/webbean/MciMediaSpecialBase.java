/*
 * Holds a special topic's title, memo and title image address in public fields that the accessors
 * merely wrap; the class does not implement Serializable.
 */
package com.android.KnowingLife.data.bean.webbean;

public class MciMediaSpecialBase {
	 public String FTitle ;
	 
	 public String FMemo ;
	 
	 public String FTitleImgUrl ;

	public String getFTitle() {
		return FTitle;
	}

	public void setFTitle(String fTitle) {
		FTitle = fTitle;
	}

	public String getFMemo() {
		return FMemo;
	}

	public void setFMemo(String fMemo) {
		FMemo = fMemo;
	}

	public String getFTitleImgUrl() {
		return FTitleImgUrl;
	}

	public void setFTitleImgUrl(String fTitleImgUrl) {
		FTitleImgUrl = fTitleImgUrl;
	} 
}
