/*
 * Read-only member review: author name and head image, content, time as a string, a float FScore
 * and an int FAverage. The score can carry a fraction while the average cannot.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 成员点评
 */
public class MciSiteMemberRemark {

	private String FUserName;

	private String FHeadURL;

	private String FContent;

	private String FTime;

	private float FScore;

	private int FAverage;

	public String getFUserName() {
		return FUserName;
	}

	public String getFHeadURL() {
		return FHeadURL;
	}

	public String getFContent() {
		return FContent;
	}

	public String getFTime() {
		return FTime;
	}

	public float getFScore() {
		return FScore;
	}

	public int getFAverage() {
		return FAverage;
	}
}
