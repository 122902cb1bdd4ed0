/*
 * Names the columns of the call-log table; the manager's helper builds that table and its unique
 * PhoneNum plus CallTime index from these constants, so changing a value changes the schema's
 * column names.
 */
package com.android.KnowingLife.data.dbservice;

import com.android.KnowingLife.data.bean.localbean.BaseColumn;

public class CallLogColumn extends BaseColumn {
	// 外呼记录ID
	public static final String FSMID = "FSMID";
	// 联系人
	public static final String CONTACT = "Contact";
	// 电话号码
	public static final String PHONENUM = "PhoneNum";
	// 地域
	public static final String REGION = "Region";
	// 外呼时间
	public static final String CALLTIME = "CallTime";
	// 呼出类型
	public static final String CALLTYPE = "CallType";
	// 单位
	public static final String COMPANY = "Company";
	// 通话时长
	public static final String DURATION = "Duration";
	// 头像
	public static final String HEADIMGURL = "HeadImgUrl";
	// 职位
	public static final String JOB = "Job";
}
