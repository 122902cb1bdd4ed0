package com.android.KnowingLife.util.entity;

import android.content.Context;

import com.android.KnowingLife.data.dbservice.DBContactsOperation;

/**
 * 打开系统短信编辑界面发短信
 */
public class SendMsgUtil {

	/**
	 * 给号码发短信
	 */
	public static void SendMsg(String number, Context context) {
		DBContactsOperation.sendSms(context, number);
	}

	/**
	 * 给号码发短信（body 不预填）
	 */
	public static void sendMsg(String number, String body, Context context) {
		DBContactsOperation.sendSms(context, number);
	}
}
