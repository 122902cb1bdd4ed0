/*
 * Applies a batch of region records to tbAreaPartTable in one transaction. Records flagged as
 * deleted are removed by FRID, and all other records are written with REPLACE INTO, with null text
 * stored as empty strings.
 */
package com.android.KnowingLife.data.dbservice;

import com.android.KnowingLife.data.bean.webbean.MciRegionInfo;

import java.util.List;

import net.sqlcipher.database.SQLiteStatement;

public class DBMobliePhoneOperation extends DBOperation {

	/**
	 * 插入或更新处理的地区信息
	 * @param LRegionInfo
	 * @param isLargeData
	 * @return
	 */
	public boolean insertOrUpdateRegionInfo(
			List<MciRegionInfo> LRegionInfo, boolean isLargeData) {
		dbConnection.beginTransaction();
		String sql = "REPLACE INTO tbAreaPartTable (FFullName,FGradeCode,FName,FOrderNo,FRID,FUpRID) VALUES (?,?,?,?,?,?)";
		SQLiteStatement statement = dbConnection.compileStatement(sql);
		if (LRegionInfo != null && LRegionInfo.size() > 0) {
			for (MciRegionInfo p : LRegionInfo) {
				if(p.getIsFIsDeleted()){ // 数据删除
					// Single quotes in FRID are doubled so the id stays inside the SQL literal.
					String whereClause = " FRID='" + String.valueOf(p.getFRID()).replace("'", "''") + "'";
					dbConnection.deleteData("tbAreaPartTable",whereClause, null);
				}else{
					statement.bindString(1, p.getFFullName()==null ?"":p.getFFullName());
					statement.bindLong(2, p.getFGradeCode());
					statement.bindString(3, p.getFName()==null?"":p.getFName());
					statement.bindLong(4, p.getFOrderNo());
					statement.bindString(5,  p.getFRID()==null ?"":p.getFRID());
					statement.bindString(6, p.getFUpRID()==null?"":p.getFUpRID());
					statement.execute();
				}
			}
		}
		// Deletes and upserts are committed together after the loop.
		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();
		statement.close();

		return true;
	}

}
