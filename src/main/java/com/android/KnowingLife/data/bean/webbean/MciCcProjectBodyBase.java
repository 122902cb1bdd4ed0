/*
 * Public-field record of one item: contact, content, FDDID, money amount, FRID, state, title,
 * type, valid time, ReDName and ReRName. The fields can be set directly, through setters, or all
 * at once by the eleven-argument constructor. toString prints all eleven fields.
 */
package com.android.KnowingLife.data.bean.webbean;

//政商交易 基本实体
public class MciCcProjectBodyBase {

	      //联系人 
	       public String FContact;
         //信息内容
         public String FContent;
       //发布人或单位关联的数据
         public String FDDID;
           //工程概算
         public Double FMoney;
           //供需类别
         public String FRID;
          //公开或隐私状态
         public int FState;
           //标题
         public String FTitle;
         /**
          * Stored exactly as given with no range check; it defaults to 0 when the no-argument
          * constructor is used.
          */
         public int FType;
           //有效期
         public String FValidTime;
           //来自数据字典
         public String ReDName;
           //供需类别名称
         public String ReRName;
  
		
		/**
		 * Leaves FMoney and every String null, and FState and FType 0.
		 */
		public MciCcProjectBodyBase() {
			super();
		}
		/**
		 * Assigns the arguments in declaration order. Runs of same-typed parameters, such as
		 * fTitle, fValidTime, reDName and reRName, still compile if they are swapped.
		 */
		public MciCcProjectBodyBase(String fContact, String fContent,
				String fDDID, Double fMoney, String fRID, int fState,
				String fTitle, int fType, String fValidTime, String reDName,
				String reRName) {
			super();
			FContact = fContact;
			FContent = fContent;
			FDDID = fDDID;
			FMoney = fMoney;
			FRID = fRID;
			FState = fState;
			FTitle = fTitle;
			FType = fType;
			FValidTime = fValidTime;
			ReDName = reDName;
			ReRName = reRName;
		}
		/**
		 * FMoney is printed through Double, so 1500 appears as 1500.0, and an unset field appears
		 * as null.
		 */
		@Override
		public String toString() {
			return "MciCcProjectBodyBase [FContact=" + FContact + ", FContent="
					+ FContent + ", FDDID=" + FDDID + ", FMoney=" + FMoney
					+ ", FRID=" + FRID + ", FState=" + FState + ", FTitle="
					+ FTitle + ", FType=" + FType + ", FValidTime="
					+ FValidTime + ", ReDName=" + ReDName + ", ReRName="
					+ ReRName + "]";
		}
		public String getFContact() {
			return FContact;
		}
		public void setFContact(String fContact) {
			FContact = fContact;
		}
		public String getFContent() {
			return FContent;
		}
		public void setFContent(String fContent) {
			FContent = fContent;
		}
		public String getFDDID() {
			return FDDID;
		}
		public void setFDDID(String fDDID) {
			FDDID = fDDID;
		}
		/**
		 * Returns the boxed Double; unboxing an unset value into a double throws
		 * NullPointerException.
		 */
		public Double getFMoney() {
			return FMoney;
		}
		public void setFMoney(Double fMoney) {
			FMoney = fMoney;
		}
		public String getFRID() {
			return FRID;
		}
		public void setFRID(String fRID) {
			FRID = fRID;
		}
		public int getFState() {
			return FState;
		}
		public void setFState(int fState) {
			FState = fState;
		}
		public String getFTitle() {
			return FTitle;
		}
		public void setFTitle(String fTitle) {
			FTitle = fTitle;
		}
		public int getFType() {
			return FType;
		}
		public void setFType(int fType) {
			FType = fType;
		}
		public String getFValidTime() {
			return FValidTime;
		}
		public void setFValidTime(String fValidTime) {
			FValidTime = fValidTime;
		}
		public String getReDName() {
			return ReDName;
		}
		public void setReDName(String reDName) {
			ReDName = reDName;
		}
		public String getReRName() {
			return ReRName;
		}
		public void setReRName(String reRName) {
			ReRName = reRName;
		}
    
}
