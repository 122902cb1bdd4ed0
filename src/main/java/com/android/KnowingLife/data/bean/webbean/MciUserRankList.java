/*
 * Read-only ranking entry with FUID, FRank, FRankVar, FScore, name, head image URL and a nested
 * MciUserGrade. The entry is not Serializable, even though its grade is.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 积分排行
 */
public class MciUserRankList {

	private int FUID;

	private int FRank;

	private int FRankVar;

	private int FScore;

	private String FUserName;

	private String FHeadURL;

	private MciUserGrade OUserGrade;

	public int getFUID() {
		return FUID;
	}

	public int getFRank() {
		return FRank;
	}

	public int getFRankVar() {
		return FRankVar;
	}

	public int getFScore() {
		return FScore;
	}

	public String getFUserName() {
		return FUserName;
	}

	public String getFHeadURL() {
		return FHeadURL;
	}

	public MciUserGrade getOUserGrade() {
		return OUserGrade;
	}
}
