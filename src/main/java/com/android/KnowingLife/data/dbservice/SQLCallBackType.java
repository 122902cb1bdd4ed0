/*
 * Three values passed to SQLiteCallBack.onComplete to tag which operation ended.
 */
package com.android.KnowingLife.data.dbservice;

public enum SQLCallBackType { 
	defaultType,
	DB,
	NET	

}
