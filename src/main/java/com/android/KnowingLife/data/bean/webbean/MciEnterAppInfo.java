/*
 * Wraps the version-check result in a single nested MciVersionInfo, which holds the latest
 * version's number, name, update log, status code and planned stop time. Every field is read-only
 * here, so the values come only from whatever fills the object.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 版本检查结果（GetSysVersion）
 */
public class MciEnterAppInfo {

	private MciVersionInfo OVersionInfo;

	public MciVersionInfo getOVersionInfo() {
		return OVersionInfo;
	}

	/**
	 * 最新版本：FStatusCode 0 已停用，1 将于 FPlanStopTime 停用，2 可选更新
	 */
	public static class MciVersionInfo {

		private int FVersionNo;

		private String FVersionName;

		private String FUpdateLog;

		private int FStatusCode;

		private String FPlanStopTime;

		public int getFVersionNo() {
			return FVersionNo;
		}

		public String getFVersionName() {
			return FVersionName;
		}

		public String getFUpdateLog() {
			return FUpdateLog;
		}

		public int getFStatusCode() {
			return FStatusCode;
		}

		public String getFPlanStopTime() {
			return FPlanStopTime;
		}
	}
}
