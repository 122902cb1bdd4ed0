/*
 * Builds region pick lists for provinces, cities and counties. Each method starts a new list with
 * one fixed leading entry whose FRID is empty, then appends the rows returned by a fresh
 * DBService's getAreaInfo. Provinces pass true with an empty parent id; city and county make the
 * identical call with false and sUpId, so they differ only in the parent id given.
 */
package com.android.KnowingLife.data.dbservice;

import com.android.KnowingLife.data.bean.webbean.MciRegionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类专门查询地域数据
 */
public class AreaData {
	
	/**
	 * 加载省份
	 * @param currentId
	 */
	public static List<MciRegionInfo> loadProvice(String currentId) {

		List<MciRegionInfo> info = new ArrayList<MciRegionInfo>();
			MciRegionInfo areaInfo = new MciRegionInfo();
			areaInfo.setFName("\u5168\u90e8");
			areaInfo.setFRID("");
			info.add(areaInfo);
			info.addAll(new DBService().getAreaInfo(true, ""));
		return info;
	}
	/**
	 * 加载市
	 * @param sUpId
	 */
	public static List<MciRegionInfo> loadCity(String sUpId) {

		List<MciRegionInfo> info = new ArrayList<MciRegionInfo>();
			MciRegionInfo areaInfo = new MciRegionInfo();
			areaInfo.setFName("\u5168\u90e8");
			areaInfo.setFRID("");
			info.add(areaInfo);
			info.addAll(new DBService().getAreaInfo(false, sUpId));
		return info;
	}

	/**
	 * 加載区
	 * @param sUpId
	 */
	public static List<MciRegionInfo> loadCounty(String sUpId) {

		List<MciRegionInfo> info = new ArrayList<MciRegionInfo>();
			MciRegionInfo areaInfo = new MciRegionInfo();
			areaInfo.setFName("\u5168\u90e8");
			areaInfo.setFRID("");
			info.add(areaInfo);
			info.addAll(new DBService().getAreaInfo(false, sUpId));
		return info;
	}

}
