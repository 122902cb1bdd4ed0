/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.Cursor (no registry serves SQLCipher here).
 * The cursor of a database opened through the stand-in SQLiteDatabase: an android.database.Cursor.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
