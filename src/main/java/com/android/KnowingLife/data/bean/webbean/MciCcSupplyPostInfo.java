/*
 * Has the same fields as MciCcProjectBodyBase, except that the Double money field is replaced by
 * two Strings, FNumberunit and FPrice. All twelve fields are private and are reached only through
 * accessors or the twelve-argument constructor; there is no toString.
 */
package com.android.KnowingLife.data.bean.webbean;

/*商务供采发布信息
*/
public class MciCcSupplyPostInfo {
	
	   //联系人
		private String	FContact;
		//信息内容
		private String	FContent;
		//发布人或单位关联的数据字典ID
		private String	FDDID;
		//数量单位
		private String	FNumberunit;
		//最新价格
		private String	FPrice;
		//供需类别
		private String	FRID;
		//公开或隐私状态
		private int	FState;
        //标题
		private String	FTitle;
		/**
		 * Stored as given with no range check; defaults to 0.
		 */
		private int	FType;
		//有效期
		private String	FValidTime;
		//来自关联字典表数据
		private String	ReDName;
		//供需类别名称
		private String	ReRName;
		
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
		public String getFNumberunit() {
			return FNumberunit;
		}
		public void setFNumberunit(String fNumberunit) {
			FNumberunit = fNumberunit;
		}
		/**
		 * The price is a String, so nothing here parses or rounds it; arithmetic needs parsing
		 * that copes with non-numeric text.
		 */
		public String getFPrice() {
			return FPrice;
		}
		public void setFPrice(String fPrice) {
			FPrice = fPrice;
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
		/**
		 * Assigns the arguments in declaration order. Adjacent Strings such as fNumberunit and
		 * fPrice still compile if they are swapped.
		 */
		public MciCcSupplyPostInfo(String fContact, String fContent,
				String fDDID, String fNumberunit, String fPrice, String fRID,
				int fState, String fTitle, int fType, String fValidTime,
				String reDName, String reRName) {
			
			FContact = fContact;
			FContent = fContent;
			FDDID = fDDID;
			FNumberunit = fNumberunit;
			FPrice = fPrice;
			FRID = fRID;
			FState = fState;
			FTitle = fTitle;
			FType = fType;
			FValidTime = fValidTime;
			ReDName = reDName;
			ReRName = reRName;
		}
		/**
		 * Leaves all Strings null and FState and FType 0.
		 */
		public MciCcSupplyPostInfo() {
			
		}
	
}
