/*
 * Serializable record of one site member. It holds identity and site links (FSMID, FSCode, FSDID),
 * profile text, image URLs, pinyin keys, a set of phone strings, permission and score ints,
 * display flags, and four fields for search and sorting. AllSiteMemberDetail keeps a shared list
 * of these, so changing an instance taken from that list changes it for every holder of the list.
 * Nothing here derives one field from another.
 */
package com.android.KnowingLife.data.bean.localbean;

import java.io.Serializable;

/**
 * 站点成员（本地）
 */
public class SiteMemberDetail implements Serializable {

	/**
	 * A fixed id keeps earlier compatible serialized members readable. Changing it breaks reading
	 * them back.
	 */
	private static final long serialVersionUID = -4053905846805269462L;

	private String FSMID;

	/**
	 * FSCode and FSDID use the same field names as on SiteListItem and SiteDirListItem.
	 */
	private String FSCode;

	private String FSDID;

	private String FSiteName;

	private String FName;

	private String FJob;

	private String FCName;

	private String FSex;

	private String FAddress;

	private String FEmail;

	private String FQQ;

	private String FMSN;

	private String FCarNumber;

	private String FFavorite;

	private String FBlookType;

	private String FMemo;

	private String FMicroUrl;

	/**
	 * The position is stored as one string; nothing here splits it into coordinates.
	 */
	private String FPosXY;

	private String FHeadURL;

	private String FHeadBigURL;

	private String FHeadBackURL;

	/**
	 * The pinyin strings are stored as given and never computed here from FName or FJob.
	 */
	private String FPinYin;

	private String FFirstPY;

	private String FJobFirstPY;

	/**
	 * FShowPhoneNumber is separate from the nine phone fields below. Nothing here decides which of
	 * them it mirrors.
	 */
	private String FShowPhoneNumber;

	/**
	 * Each phone field is an independent, possibly null string, and none is checked or normalized
	 * here.
	 */
	private String FPhone;

	private String FMPhone;

	private String FOPhone;

	private String FHPhone;

	private String FTPhone;

	private String FUPhone;

	private String FXPhone;

	private String FXTPhone;

	private String FXUPhone;

	/**
	 * The right codes are plain ints with no range check; they default to 0.
	 */
	private int FRightCode;

	private int FOrderNo;

	private int FPhoneRightCode;

	/**
	 * Held as ints, so a fractional average must be rounded by whoever sets it, e.g. 4.6 stored as
	 * 4 or 5.
	 */
	private int FAverCons;

	private int FAverScore;

	/**
	 * Stored as given, with no meaning checked here.
	 */
	private int FSearchPYType;

	/**
	 * The flags default to false until set.
	 */
	private boolean FIsCollect;

	private boolean FIsOpenRemark;

	private boolean FIsRemark;

	private boolean FIsShowIntro;

	private boolean FIsShowUrl;

	private boolean FNID;

	/**
	 * KeyWord, SortLetters, MatchIndex and MatchLength are set by callers, not derived here. None
	 * is transient, so serializing a member also carries its last search state.
	 */
	private String KeyWord;

	private String SortLetters;

	/**
	 * Nothing checks that MatchIndex plus MatchLength stays within any string. For example, index
	 * 2 with length 3 covers characters 2 to 4 only if the matched text is at least 5 long.
	 */
	private int MatchIndex;

	private int MatchLength;

	public String getFSMID() {
		return FSMID;
	}

	public void setFSMID(String fSMID) {
		FSMID = fSMID;
	}

	public String getFSCode() {
		return FSCode;
	}

	public void setFSCode(String fSCode) {
		FSCode = fSCode;
	}

	public String getFSDID() {
		return FSDID;
	}

	public void setFSDID(String fSDID) {
		FSDID = fSDID;
	}

	public String getFSiteName() {
		return FSiteName;
	}

	public void setFSiteName(String fSiteName) {
		FSiteName = fSiteName;
	}

	public String getFName() {
		return FName;
	}

	public void setFName(String fName) {
		FName = fName;
	}

	public String getFJob() {
		return FJob;
	}

	public void setFJob(String fJob) {
		FJob = fJob;
	}

	public String getFCName() {
		return FCName;
	}

	public void setFCName(String fCName) {
		FCName = fCName;
	}

	public String getFSex() {
		return FSex;
	}

	public void setFSex(String fSex) {
		FSex = fSex;
	}

	public String getFAddress() {
		return FAddress;
	}

	public void setFAddress(String fAddress) {
		FAddress = fAddress;
	}

	public String getFEmail() {
		return FEmail;
	}

	public void setFEmail(String fEmail) {
		FEmail = fEmail;
	}

	public String getFQQ() {
		return FQQ;
	}

	public void setFQQ(String fQQ) {
		FQQ = fQQ;
	}

	public String getFMSN() {
		return FMSN;
	}

	public void setFMSN(String fMSN) {
		FMSN = fMSN;
	}

	public String getFCarNumber() {
		return FCarNumber;
	}

	public void setFCarNumber(String fCarNumber) {
		FCarNumber = fCarNumber;
	}

	public String getFFavorite() {
		return FFavorite;
	}

	public void setFFavorite(String fFavorite) {
		FFavorite = fFavorite;
	}

	public String getFBlookType() {
		return FBlookType;
	}

	public void setFBlookType(String fBlookType) {
		FBlookType = fBlookType;
	}

	public String getFMemo() {
		return FMemo;
	}

	public void setFMemo(String fMemo) {
		FMemo = fMemo;
	}

	public String getFMicroUrl() {
		return FMicroUrl;
	}

	public void setFMicroUrl(String fMicroUrl) {
		FMicroUrl = fMicroUrl;
	}

	public String getFPosXY() {
		return FPosXY;
	}

	public void setFPosXY(String fPosXY) {
		FPosXY = fPosXY;
	}

	public String getFHeadURL() {
		return FHeadURL;
	}

	public void setFHeadURL(String fHeadURL) {
		FHeadURL = fHeadURL;
	}

	public String getFHeadBigURL() {
		return FHeadBigURL;
	}

	public void setFHeadBigURL(String fHeadBigURL) {
		FHeadBigURL = fHeadBigURL;
	}

	public String getFHeadBackURL() {
		return FHeadBackURL;
	}

	public void setFHeadBackURL(String fHeadBackURL) {
		FHeadBackURL = fHeadBackURL;
	}

	public String getFPinYin() {
		return FPinYin;
	}

	public void setFPinYin(String fPinYin) {
		FPinYin = fPinYin;
	}

	public String getFFirstPY() {
		return FFirstPY;
	}

	public void setFFirstPY(String fFirstPY) {
		FFirstPY = fFirstPY;
	}

	public void setFJobFirstPY(String fJobFirstPY) {
		FJobFirstPY = fJobFirstPY;
	}

	public String getFShowPhoneNumber() {
		return FShowPhoneNumber;
	}

	public void setFShowPhoneNumber(String fShowPhoneNumber) {
		FShowPhoneNumber = fShowPhoneNumber;
	}

	public String getFPhone() {
		return FPhone;
	}

	public void setFPhone(String fPhone) {
		FPhone = fPhone;
	}

	public String getFMPhone() {
		return FMPhone;
	}

	public void setFMPhone(String fMPhone) {
		FMPhone = fMPhone;
	}

	public String getFOPhone() {
		return FOPhone;
	}

	public void setFOPhone(String fOPhone) {
		FOPhone = fOPhone;
	}

	public String getFHPhone() {
		return FHPhone;
	}

	public void setFHPhone(String fHPhone) {
		FHPhone = fHPhone;
	}

	public String getFTPhone() {
		return FTPhone;
	}

	public void setFTPhone(String fTPhone) {
		FTPhone = fTPhone;
	}

	public String getFUPhone() {
		return FUPhone;
	}

	public void setFUPhone(String fUPhone) {
		FUPhone = fUPhone;
	}

	public String getFXPhone() {
		return FXPhone;
	}

	public void setFXPhone(String fXPhone) {
		FXPhone = fXPhone;
	}

	public String getFXTPhone() {
		return FXTPhone;
	}

	public void setFXTPhone(String fXTPhone) {
		FXTPhone = fXTPhone;
	}

	public String getFXUPhone() {
		return FXUPhone;
	}

	public void setFXUPhone(String fXUPhone) {
		FXUPhone = fXUPhone;
	}

	public int getFRightCode() {
		return FRightCode;
	}

	public void setFRightCode(int fRightCode) {
		FRightCode = fRightCode;
	}

	public int getFOrderNo() {
		return FOrderNo;
	}

	public void setFOrderNo(int fOrderNo) {
		FOrderNo = fOrderNo;
	}

	public int getFPhoneRightCode() {
		return FPhoneRightCode;
	}

	public void setFPhoneRightCode(int fPhoneRightCode) {
		FPhoneRightCode = fPhoneRightCode;
	}

	public int getFAverCons() {
		return FAverCons;
	}

	public void setFAverCons(int fAverCons) {
		FAverCons = fAverCons;
	}

	public int getFAverScore() {
		return FAverScore;
	}

	public void setFAverScore(int fAverScore) {
		FAverScore = fAverScore;
	}

	public int getFSearchPYType() {
		return FSearchPYType;
	}

	public void setFSearchPYType(int fSearchPYType) {
		FSearchPYType = fSearchPYType;
	}

	public void setFIsCollect(boolean fIsCollect) {
		FIsCollect = fIsCollect;
	}

	public boolean isFIsOpenRemark() {
		return FIsOpenRemark;
	}

	public void setFIsOpenRemark(boolean fIsOpenRemark) {
		FIsOpenRemark = fIsOpenRemark;
	}

	public boolean isFIsRemark() {
		return FIsRemark;
	}

	public void setFIsRemark(boolean fIsRemark) {
		FIsRemark = fIsRemark;
	}

	public boolean isFIsShowIntro() {
		return FIsShowIntro;
	}

	public void setFIsShowIntro(boolean fIsShowIntro) {
		FIsShowIntro = fIsShowIntro;
	}

	public boolean isFIsShowUrl() {
		return FIsShowUrl;
	}

	public void setFIsShowUrl(boolean fIsShowUrl) {
		FIsShowUrl = fIsShowUrl;
	}

	public boolean isFNID() {
		return FNID;
	}

	public void setFNID(boolean fNID) {
		FNID = fNID;
	}

	public String getKeyWord() {
		return KeyWord;
	}

	public void setKeyWord(String keyWord) {
		KeyWord = keyWord;
	}

	public String getSortLetters() {
		return SortLetters;
	}

	public void setSortLetters(String sortLetters) {
		SortLetters = sortLetters;
	}

	public int getMatchIndex() {
		return MatchIndex;
	}

	public void setMatchIndex(int matchIndex) {
		MatchIndex = matchIndex;
	}

	public int getMatchLength() {
		return MatchLength;
	}

	public void setMatchLength(int matchLength) {
		MatchLength = matchLength;
	}
}
