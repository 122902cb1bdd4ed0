package com.android.KnowingLife.data.dbservice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.KnowingLife.util.program.Constant;

import java.io.File;

/**
 * 号码归属地查询，读取从 assets/tel.db 拷贝到数据库目录的 tel.db(普通SQLite库，只读打开)。
 * 
 * tel.db 的结构：
 * 
 * <pre>
 * CREATE TABLE tbRegion(prefix TEXT PRIMARY KEY, region TEXT NOT NULL);
 * </pre>
 * 
 * prefix 为 CallUtil.GetSection 取出的号码头：固话区号("010"、"0755"、"05953")或手机号前7位("1381234")；
 * region 为归属地文字，如 "北京"、"广东 深圳"。
 * 
 * tel.db 每次启动时在后台重新拷贝，查询时文件可能还不存在或没拷完，这时查不到归属地，返回""。
 */
public class RegionDbAdater {

	private Context mContext;
	private SQLiteDatabase mDb;

	public RegionDbAdater(Context context) {
		mContext = context;
	}

	/**
	 * 只读打开 tel.db，文件不存在或打不开时不打开
	 */
	public void open() {
		File file = mContext.getDatabasePath(Constant.S_DB_TEL);
		if (!file.exists()) {
			return;
		}
		try {
			mDb = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
			e.printStackTrace();
			mDb = null;
		}
	}

	/**
	 * 查号码头head的归属地，查不到返回""
	 * 
	 * @param head 号码头(区号或手机号前7位)
	 * @param number 完整号码
	 */
	public String GetSite(String head, String number) {
		String region = "";
		if (mDb == null || head == null) {
			return region;
		}
		Cursor cursor = null;
		try {
			cursor = mDb.rawQuery("select region from tbRegion where prefix=?", new String[] { head });
			if (cursor.moveToFirst()) {
				region = cursor.getString(0);
			}
		} catch (Exception e) {
			// 文件还在拷贝中
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return region;
	}

	/**
	 * 关闭数据库
	 */
	public void CloseDb() {
		if (mDb != null) {
			mDb.close();
			mDb = null;
		}
	}
}
