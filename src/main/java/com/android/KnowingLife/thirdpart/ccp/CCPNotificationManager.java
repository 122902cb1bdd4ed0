package com.android.KnowingLife.thirdpart.ccp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.android.KnowingLife.szt.R;

import java.io.IOException;

/**
 * 实时对讲邀请通知
 */
public class CCPNotificationManager {
	private static final String CHANNEL_ID = "ccp_interphone";

	public static void showNewInterPhoneNoti(Context context, String interphoneId) throws IOException {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "实时对讲",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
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
