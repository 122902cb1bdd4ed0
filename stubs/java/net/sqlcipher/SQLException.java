/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.SQLException.
 */
package net.sqlcipher;

public class SQLException extends android.database.SQLException {

	public SQLException(String error) {
		super(error);
	}
}
