/*
 * The directory download result: LDirs and LChanges are both read-only lists of MciSiteDir.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.util.List;

/**
 * 目录下载结果
 */
public class MciSiteDirData {

	private List<MciSiteDir> LDirs;

	private List<MciSiteDir> LChanges;

	public List<MciSiteDir> getLDirs() {
		return LDirs;
	}

	public List<MciSiteDir> getLChanges() {
		return LChanges;
	}
}
