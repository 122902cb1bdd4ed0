/*
 * Adds more column name constants to the id inherited from BaseColumn. The value of each constant
 * equals the part of its name after Column_.
 */
package com.android.KnowingLife.data.bean.localbean;

public class DynamicColumn extends BaseColumn
{
	// Id来自基类BaseColumn
	public static final String Column_FId = "FId";
	public static final String Column_FUName = "FUName";
	public static final String Column_FOrgName = "FOrgName";
	public static final String Column_FOrgId = "FOrgId";
	public static final String Column_FTime = "FTime";
	public static final String Column_FType = "FType";
	public static final String Column_FTitle = "FTitle";
	public static final String Column_FCount = "FCount";
	public static final String Column_FHeadURL = "FHeadURL";
	
}
