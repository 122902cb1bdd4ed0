/*
 * One image in a notice, with a tag name and FUrl. FUrl may hold either an address or Base64 data,
 * and nothing marks which, so a reader has to tell the two apart itself.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

/**
 * 发布中的图片（FUrl 为地址或 Base64 数据）
 */
public class MciMediaNoticeImage implements Serializable {

	private static final long serialVersionUID = -867520687136257068L;

	private String FTagName;

	private String FUrl;

	public String getFTagName() {
		return FTagName;
	}

	public void setFTagName(String fTagName) {
		FTagName = fTagName;
	}

	public String getFUrl() {
		return FUrl;
	}

	public void setFUrl(String fUrl) {
		FUrl = fUrl;
	}
}
