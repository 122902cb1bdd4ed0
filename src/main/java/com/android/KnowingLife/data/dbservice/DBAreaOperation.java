/*
 * Reads the region tree from tbAreaPartTable through the inherited dbConnection. One method lists
 * the children of a parent id, or the top level, in FOrderNo order; the other resolves a single id
 * to a display name.
 */
package com.android.KnowingLife.data.dbservice;

import com.android.KnowingLife.data.bean.webbean.MciRegionInfo;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

/**
 * 地区数据(tbAreaPartTable)的读写
 */
public class DBAreaOperation extends DBMobliePhoneOperation {

	/**
	 * 取省份(isProvince为true，上级为空的地区)或某地区的下级地区，按FOrderNo排序
	 */
	public List<MciRegionInfo> getAreaInfo(Boolean isProvince, String sUpId) {
		List<MciRegionInfo> list = new ArrayList<MciRegionInfo>();
		Cursor cursor;
		// isProvince is a boxed Boolean, so passing null throws on unboxing here. Top-level rows
		// are those whose FUpRID equals an empty string; a NULL FUpRID matches neither query.
		if (isProvince) {
			cursor = dbConnection.getCursor(
					"select FRID,FName from tbAreaPartTable where FUpRID='' order by FOrderNo",
					null);
		} else {
			// A null sUpId is bound as an empty string, so getAreaInfo(false, null) returns the
			// same rows as the top-level query.
			cursor = dbConnection.getCursor(
					"select FRID,FName from tbAreaPartTable where FUpRID=? order by FOrderNo",
					new String[] { sUpId == null ? "" : sUpId });
		}
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MciRegionInfo info = new MciRegionInfo();
				info.setFRID(cursor.getString(0));
				info.setFName(cursor.getString(1));
				list.add(info);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 地区的名称(有全称时取全称)，没有该地区时返回null
	 */
	public String getAreaInfoName(String fRid) {
		String name = null;
		if (fRid == null) {
			return null;
		}
		Cursor cursor = dbConnection.getCursor(
				"select FFullName,FName from tbAreaPartTable where FRID=?", new String[] { fRid });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				String fullName = cursor.getString(0);
				// The full name is used only when it is non-empty: FFullName empty with FName "Xi"
				// gives "Xi". If several rows share the id, only the first is read.
				name = (fullName != null && fullName.length() > 0) ? fullName : cursor.getString(1);
			}
			cursor.close();
		}
		return name;
	}
}
