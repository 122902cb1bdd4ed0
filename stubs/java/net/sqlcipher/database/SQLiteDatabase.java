/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteDatabase. Every call is handed
 * on to android.database.sqlite.SQLiteDatabase, which is real under Robolectric; the key is
 * accepted and not used, so the file is a plain SQLite database.
 */
package net.sqlcipher.database;

import java.io.File;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;

import net.sqlcipher.Cursor;

public class SQLiteDatabase {

	/** A cursor of the wrapped database, typed as SQLCipher's cursor. */
	private static class WrappedCursor extends CursorWrapper implements Cursor {
		WrappedCursor(android.database.Cursor cursor) {
			super(cursor);
		}
	}

	/** Cursor factory of the SQLCipher API; the stand-in always uses the default cursor. */
	public interface CursorFactory {
	}

	final android.database.sqlite.SQLiteDatabase db;

	SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
		this.db = db;
	}

	/** SQLCipher loads its native libraries here; plain SQLite needs none. */
	public static void loadLibs(Context context) {
	}

	public static SQLiteDatabase openOrCreateDatabase(File file, String password, CursorFactory factory) {
		return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null));
	}

	public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
		return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags));
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return new WrappedCursor(db.rawQuery(sql, selectionArgs));
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return db.update(table, values, whereClause, whereArgs);
	}

	public void execSQL(String sql) {
		db.execSQL(sql);
	}

	public SQLiteStatement compileStatement(String sql) {
		return new SQLiteStatement(db.compileStatement(sql));
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void endTransaction() {
		db.endTransaction();
	}

	public void close() {
		db.close();
	}
}
