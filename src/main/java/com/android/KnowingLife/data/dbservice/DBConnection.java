/*
 * Wraps a database handle from the net.sqlcipher library, kept in static fields shared by every
 * instance. The first constructor gets the DBCreateHelper singleton and opens the handle once, and
 * later instances reuse it. If getInstance throws, the exception is printed and no handle is
 * opened. The methods pass straight through to that handle; the boolean ones report whether at
 * least one row was deleted or updated.
 */
package com.android.KnowingLife.data.dbservice;

import android.content.ContentValues;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class DBConnection {
	private static DBCreateHelper mDBHelper;
	private static SQLiteDatabase dataBase;

	public DBConnection() {
		try {
			mDBHelper = DBCreateHelper.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(dataBase == null && mDBHelper != null){
			dataBase = mDBHelper.openDatabase();
		}
	}

	/**
	 * Returns the new row id narrowed to int; insert reports failure as -1.
	 */
	protected int savaData(String table, String nullColumnHack,
			ContentValues values) {
		int result = 0;
		long id = 0;
		id = dataBase.insert(table, nullColumnHack, values);
		result = (int) id;// 获取插入记录的索引
		return result;
	}

	public Cursor getCursor(String sql, String[] selectionArgs) {
		Cursor cursor = dataBase.rawQuery(sql, selectionArgs);
		return cursor;
	}

	public boolean deleteData(String tableName, String where, String[] value) {
		int i = dataBase.delete(tableName, where, value);
		return i > 0 ? true : false;
	}

	public boolean updataDataByRequest(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		int i = dataBase.update(table, values, whereClause, whereArgs);
		return i > 0 ? true : false;
	}
	
	public void beginTransaction() {
		dataBase.beginTransaction();
	}

    public SQLiteStatement compileStatement(String sql) {
    	return dataBase.compileStatement(sql);
	}
	
	public void setTransactionSuccessful() {
		dataBase.setTransactionSuccessful();
	}
	
	public void endTransaction() {
		dataBase.endTransaction();
	}
	
	protected void execSQL(String sql) {
		dataBase.execSQL(sql);
	}
	
}
