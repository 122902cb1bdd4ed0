/*
 * Posts an auto-cancelling notification with the default sound for an invitation. The notification
 * id is the hash of the invitation id, so a repeated invitation with the same id replaces the
 * earlier notification instead of adding another.
 */
package com.android.KnowingLife.thirdpart.ccp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.android.KnowingLife.szt.R;

import java.io.IOException;

/**
 * 实时对讲邀请通知
 */
public class CCPNotificationManager {
	public static void showNewInterPhoneNoti(Context context, String interphoneId) throws IOException {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(R.drawable.iconsmall36)
				.setTicker("您有新的实时对讲邀请")
				.setContentTitle("实时对讲")
				.setContentText("您有新的实时对讲邀请")
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_SOUND);
		nm.notify(interphoneId.hashCode(), builder.build());
	}
}
