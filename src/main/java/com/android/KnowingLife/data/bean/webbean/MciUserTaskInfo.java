/*
 * Read-only task entry: a name, an int score and an int status code, none of which can be set
 * here.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 今日任务
 */
public class MciUserTaskInfo {

	private String FName;

	private int FScore;

	private int FStatusCode;

	public String getFName() {
		return FName;
	}

	public int getFScore() {
		return FScore;
	}

	public int getFStatusCode() {
		return FStatusCode;
	}
}
