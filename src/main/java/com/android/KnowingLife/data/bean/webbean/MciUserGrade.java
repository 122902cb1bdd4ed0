/*
 * Serializable, read-only grade with a name and four separate int counts for suns, moons, stars
 * and crowns. Nothing here converts between the counts or derives a total.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

/**
 * 用户等级
 */
public class MciUserGrade implements Serializable {

	private static final long serialVersionUID = 1615659596466767352L;

	private String FName;

	private int FSunCount;

	private int FMoonCount;

	private int FStarCount;

	private int FCrownCount;

	public String getFName() {
		return FName;
	}

	public int getFSunCount() {
		return FSunCount;
	}

	public int getFMoonCount() {
		return FMoonCount;
	}

	public int getFStarCount() {
		return FStarCount;
	}

	public int getFCrownCount() {
		return FCrownCount;
	}
}
