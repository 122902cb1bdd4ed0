/*
 * Declares the id column name, which subclasses such as DynamicColumn inherit.
 */
package com.android.KnowingLife.data.bean.localbean;

public class BaseColumn
{
	public static final String Column_ID = "id";
}
