package com.android.KnowingLife.util.entity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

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
	 * 给号码发短信，body为预填的内容(可为null)
	 */
	public static void sendMsg(String number, String body, Context context) {
		Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		if (body != null) {
			it.putExtra("sms_body", body);
		}
		context.startActivity(it);
	}
}
