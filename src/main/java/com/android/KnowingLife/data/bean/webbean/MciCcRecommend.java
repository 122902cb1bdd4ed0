/*
 * Record of one entry with an id, a deleted flag, a logo path, an order number and FSCode. Values
 * are filled by the five-argument constructor or by the individual setters.
 */
package com.android.KnowingLife.data.bean.webbean;

//商务交易
public class MciCcRecommend {
                   //供需信息Id
	           private String id;
               //是否删除
	          private boolean FIsDeleted;
	          //logo路径
	           private String FLogoUrl;
	          //顺序号
	           private Integer FOrder;
	           //模块编号
	          private String FSCode;
	          
		/**
		 * Leaves FIsDeleted false and FOrder and all Strings null.
		 */
		public MciCcRecommend() {
			super();
		}
		public MciCcRecommend(String id, boolean fIsDeleted, String fLogoUrl,
				Integer fOrder, String fSCode) {
			super();
			// Needs this because the parameter id shadows the lowercase field. The capitalised
			// fields differ from their parameter names and need no qualifier.
			this.id = id;
			FIsDeleted = fIsDeleted;
			FLogoUrl = fLogoUrl;
			FOrder = fOrder;
			FSCode = fSCode;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public boolean isFIsDeleted() {
			return FIsDeleted;
		}
		public void setFIsDeleted(boolean fIsDeleted) {
			FIsDeleted = fIsDeleted;
		}
		public String getFLogoUrl() {
			return FLogoUrl;
		}
		public void setFLogoUrl(String fLogoUrl) {
			FLogoUrl = fLogoUrl;
		}
		/**
		 * Returns an Integer that is null when unset; unboxing it into an int then throws
		 * NullPointerException.
		 */
		public Integer getFOrder() {
			return FOrder;
		}
		public void setFOrder(Integer fOrder) {
			FOrder = fOrder;
		}
		public String getFSCode() {
			return FSCode;
		}
		public void setFSCode(String fSCode) {
			FSCode = fSCode;
		}
	    	
	         
	}
