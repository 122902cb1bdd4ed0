/*
 * One item for sale, with a name and an image URL, both settable. The same type fills
 * MciMediaNoticeBody.LSaleItems when a sale is posted.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

/**
 * 买卖物品
 */
public class MciMediaNoticeSaleItem implements Serializable {

	private static final long serialVersionUID = -397166456149109409L;

	private String FName;

	private String FImgUrl;

	public String getFName() {
		return FName;
	}

	public void setFName(String fName) {
		FName = fName;
	}

	public String getFImgUrl() {
		return FImgUrl;
	}

	public void setFImgUrl(String fImgUrl) {
		FImgUrl = fImgUrl;
	}
}
