/*
 * Serializable profile and session snapshot of a user: identity and contact fields, login and
 * logout times, list-fetch timestamps, unread and task counters, coin and score, an organisation
 * list and two nested objects. Every setter stores its argument unchanged and every getter returns
 * the stored reference, so lists and nested objects are shared with the caller rather than copied.
 * No field is derived from another, and each counter is set on its own.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;
import java.util.List;

public class MciUser implements Serializable{
		private static final long serialVersionUID = -8965720268177590145L;

		//获取站点更新时间与Count
	    private String FSiteListLastGetTime;
	    /**
	     * Kept as the string passed in; no parsing happens here, so any comparison depends on the
	     * caller's format.
	     */
	    public String getFSiteListLastGetTime() {
			return FSiteListLastGetTime;
		}

		public void setFSiteListLastGetTime(String fSiteListLastGetTime) {
			FSiteListLastGetTime = fSiteListLastGetTime;
		}
		
	 	private String FSiteDirLastGetTime ;
	 	
	 	
		public String getFSiteDirLastGetTime() {
			return FSiteDirLastGetTime;
		}

		public void setFSiteDirLastGetTime(String fSiteDirLastGetTime) {
			FSiteDirLastGetTime = fSiteDirLastGetTime;
		}

		/**
		 * A count held as a String, not an int, so callers must parse it before doing arithmetic
		 * with it.
		 */
		private String FSiteDirLastGetCount ;

		public String getFSiteDirLastGetCount() {
			return FSiteDirLastGetCount;
		}

		public void setFSiteDirLastGetCount(String fSiteDirLastGetCount) {
			FSiteDirLastGetCount = fSiteDirLastGetCount;
		}

		private String LastLoginDateTime ;  //最后登录日期
		
		
		public String getLastLoginDateTime() {
			return LastLoginDateTime;
		}

		public void setLastLoginDateTime(String lastLoginDateTime) {
			LastLoginDateTime = lastLoginDateTime;
		}
		
		
		private String LastLogoutDateTime ;
		
		
		public String getLastLogoutDateTime() {
			return LastLogoutDateTime;
		}

		public void setLastLogoutDateTime(String lastLogoutDateTime) {
			LastLogoutDateTime = lastLogoutDateTime;
		}
		
		
		private String DisplayName ;

		public String getDisplayName() {
			return DisplayName;
		}

		public void setDisplayName(String displayName) {
			DisplayName = displayName;
		}
	
		/**
		 * 集团号或站点号
		 */
		private String LastGetMediaSiteList ;
		
		
		/**
		 * Only stored and returned; the class keeps no link between it and the other site-list
		 * fields.
		 */
		public String getLastGetMediaSiteList() {
			return LastGetMediaSiteList;
		}

		public void setLastGetMediaSiteList(String lastGetMediaSiteList) {
			LastGetMediaSiteList = lastGetMediaSiteList;
		}
		
		//判断用户是否登录	
		private int isLogin;
		
		
		/**
		 * An int flag rather than a boolean, so any value can be stored; it is 0 until set.
		 */
		public int getIsLogin() {
			return isLogin;
		}

		public void setIsLogin(int isLogin) {
			this.isLogin = isLogin;
		}

		/**
		 * Static accessor that exposes the serialization version constant to other code.
		 */
		public static long getSerialversionuid() {
			return serialVersionUID;
		}
	 	 	private String FLastMsgTitle ;
	 	 	
	 	 	
		

		public String getFLastMsgTitle() {
			return FLastMsgTitle;
		}

		private int FLocalCount ;
		
		
		public int getFLocalCount() {
			return FLocalCount;
		}

		public void setFLocalCount(int fLocalCount) {
			FLocalCount = fLocalCount;
		}

		public void setFLastMsgTitle(String fLastMsgTitle) {
			FLastMsgTitle = fLastMsgTitle;
		}

		/**
		 * This counter, the other two unread counters and the task counter below are separate
		 * fields; no total is computed, so a caller that wants one must sum them.
		 */
		private int FUnReadOrgCount ;
		
		
		public int getFUnReadOrgCount() {
			return FUnReadOrgCount;
		}

		public void setFUnReadOrgCount(int fUnReadOrgCount) {
			FUnReadOrgCount = fUnReadOrgCount;
		}

		private int FUnReadSysCount ;
		
		
		public int getFUnReadSysCount() {
			return FUnReadSysCount;
		}

		public void setFUnReadSysCount(int fUnReadSysCount) {
			FUnReadSysCount = fUnReadSysCount;
		}

		private int FUnReadUsrCount ;
		
		
		public int getFUnReadUsrCount() {
			return FUnReadUsrCount;
		}

		public void setFUnReadUsrCount(int fUnReadUsrCount) {
			FUnReadUsrCount = fUnReadUsrCount;
		}

		private int FUnTaskCount ;
		
		
		public int getFUnTaskCount() {
			return FUnTaskCount;
		}

		public void setFUnTaskCount(int fUnTaskCount) {
			FUnTaskCount = fUnTaskCount;
		}

		private String FSex ;
		
		
		public String getFSex() {
			return FSex;
		}

		public void setFSex(String fSex) {
			FSex = fSex;
		}

		
		private String FRID ; //站点guid
		
		
		public String getFRID() {
			return FRID;
		}

		public void setFRID(String fRID) {
			FRID = fRID;
		}

		/**
		 * Kept as a plain String field, so it is written out with the rest of the object when the
		 * user is serialized.
		 */
		private String Password ; //密码
		
		
		public String getPassword() {
			return Password;
		}

		public void setPassword(String password) {
			Password = password;
		}

		private int FCoin ;
		
		
		public int getFCoin() {
			return FCoin;
		}

		public void setFCoin(int fCoin) {
			FCoin = fCoin;
		}

		
		private String FMobiPhone ;
		
		
		public String getFMobiPhone() {
			return FMobiPhone;
		}

		public void setFMobiPhone(String fMobiPhone) {
			FMobiPhone = fMobiPhone;
		}

		private String FName ; //用户真实姓名

		
		public String getFName() {
			return FName;
		}

		public void setFName(String fName) {
			FName = fName;
		}

		
		private String FNickName ;
		
		
		public String getFNickName() {
			return FNickName;
		}

		public void setFNickName(String fNickName) {
			FNickName = fNickName;
		}

		
		private String FHeadURL  ;
		
		
		public String getFHeadURL() {
			return FHeadURL;
		}

		public void setFHeadURL(String fHeadUrl) {
			FHeadURL = fHeadUrl;
		}

		
		/**
		 * Separate from FHeadURL; setting one never updates the other.
		 */
		private String FHeadURLBig ;
		
		
		
		public String getFHeadURLBig() {
			return FHeadURLBig;
		}

		public void setFHeadURLBig(String fHeadURLBig) {
			FHeadURLBig = fHeadURLBig;
		}

		private int FScore ;
		
		
		public int getFScore() {
			return FScore;
		}

		public void setFScore(int fScore) {
			FScore = fScore;
		}

		private int FStatusCode ;
		
		
		public int getFStatusCode() {
			return FStatusCode;
		}

		public void setFStatusCode(int fStatusCode) {
			FStatusCode = fStatusCode;
		}

		/**
		 * The user ID is an int while FRID is a String, so the two identifiers are not
		 * interchangeable.
		 */
		private int FUID ; //用户id
		
		
		public int getFUID() {
			return FUID;
		}

		public void setFUID(int fUID) {
			FUID = fUID;
		}

		private String FUserName ; //用户名
		
		
		public String getFUserName() {
			return FUserName;
		}

		public void setFUserName(String fUserName) {
			FUserName = fUserName;
		}

		/**
		 * Holds strings only; the list passed in is kept as it is and may be null.
		 */
		private List<String> LOrgan ;
		
		
		
		public List<String> getLOrgan() {
			return LOrgan;
		}

		public void setLOrgan(List<String> lOrgan) {
			LOrgan = lOrgan;
		}

		/**
		 * When non-null, this object and OUserGrade must belong to Serializable classes, or
		 * serializing the user throws NotSerializableException.
		 */
		private MciUserClo OUserCloAcc ;
		
		
		public MciUserClo getOUserCloAcc() {
			return OUserCloAcc;
		}

		public void setOUserCloAcc(MciUserClo oUserCloAcc) {
			OUserCloAcc = oUserCloAcc;
		}

		private MciUserGrade OUserGrade ;
		
		
		public MciUserGrade getOUserGrade() {
			return OUserGrade;
		}

		public void setOUserGrade(MciUserGrade oUserGradeInfo) {
			OUserGrade = oUserGradeInfo;
		}
	
}
