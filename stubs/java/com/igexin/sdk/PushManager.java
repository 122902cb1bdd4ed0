/*
 * Stand-in for the Getui push SDK's com.igexin.sdk.PushManager. No push server is reached:
 * initialize() registers the device with the stand-in, which answers the way the push service does
 * once connected, with the broadcast carrying the client id (extra "action" 10002, "clientid") to
 * the app's receiver of "com.igexin.sdk.action.<PUSH_APPID>" (the PUSH_APPID meta-data of the
 * manifest's application). Pass-through messages reach the same receiver as broadcasts of that
 * action with "action" 10001 and the "payload" bytes. The client id is made once per installation
 * and kept, as the service keeps it.
 */
package com.igexin.sdk;

import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class PushManager {
	private static final String PREFS = "igexin_push";
	private static final String KEY_CLIENT_ID = "clientid";
	/** 获取ClientID */
	private static final int GET_CLIENTID = 10002;

	private static PushManager instance;

	private boolean registered = false;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	/**
	 * The first call of the process connects to the push stand-in; later calls find it connected.
	 */
	public synchronized void initialize(Context context) {
		if (registered) {
			return;
		}
		registered = true;
		final Context appContext = context.getApplicationContext();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent("com.igexin.sdk.action." + getAppId(appContext));
				intent.setPackage(appContext.getPackageName());
				intent.putExtra("action", GET_CLIENTID);
				intent.putExtra("clientid", getClientId(appContext));
				appContext.sendBroadcast(intent);
			}
		});
	}

	private static String getClientId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String clientId = prefs.getString(KEY_CLIENT_ID, null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_CLIENT_ID, clientId).commit();
		}
		return clientId;
	}

	private static String getAppId(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("PUSH_APPID");
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
