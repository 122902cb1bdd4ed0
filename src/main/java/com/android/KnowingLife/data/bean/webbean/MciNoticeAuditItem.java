/*
 * One audit item: notice ID, title, publish time and publisher name, each a public string with a
 * plain getter and setter.
 */
package com.android.KnowingLife.data.bean.webbean;

public class MciNoticeAuditItem {
          
	    public String FNID;  //新闻NID
	    
	    public String getFNID() {
			return FNID;
		}
		public void setFNID(String fNID) {
			FNID = fNID;
		}
		
		public String FTitle; //新闻标题
		
		public String getFTitle() {
			return FTitle;
		}
		public void setFTitle(String fTitle) {
			FTitle = fTitle;
		}
		
		/**
		 * Stored exactly as passed, without the T-to-space replacement that the vote notice
		 * applies to its times.
		 */
		public String FPubTime; //新闻发布时间
		
		public String getFPubTime() {
			return FPubTime;
		}
		public void setFPubTime(String fPubTime) {
			FPubTime = fPubTime;
		}
		
		public String FPubName; //新闻发布人
		
		public String getFPubName() {
			return FPubName;
		}
		public void setFPubName(String fPubName) {
			FPubName = fPubName;
		}
}
