/*
 * Groups a site's code and name with a count and a list of audit items; all four are public fields
 * and can also be reached through accessors.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.util.List;

public class MciNoticeAudit {
	
	public String FSCode; //站点SCode

	public String getFSCode() {
		return FSCode;
	}
	public void setFSCode(String fSCode) {
		FSCode = fSCode;
	}
	
	public String FName;  //站点名称
	
	public String getFName() {
		return FName;
	}
	public void setFName(String fName) {
		FName = fName;
	}
	
	/**
	 * Set independently of LNoticeAuditItem, so nothing keeps it equal to the list's size.
	 */
	public int FCount;     //审核通过个数
	
	public int getFCount() {
		return FCount;
	}
	public void setFCount(int fCount) {
		FCount = fCount;
	}
	
	public List<MciNoticeAuditItem> LNoticeAuditItem; //审核通过新闻List
	
	public List<MciNoticeAuditItem> getLNoticeAuditItem() {
		return LNoticeAuditItem;
	}
	public void setLNoticeAuditItem(
			List<MciNoticeAuditItem> lNoticeAuditItem) {
		LNoticeAuditItem = lNoticeAuditItem;
	}

}
