/*
 * Reports device facts: an id, the model, the OS release, and a semicolon-joined agent string
 * taken from Build. It also passes a network check through to FunctionUtil.
 */
package com.android.KnowingLife.util.entity;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.KnowingLife.util.program.FunctionUtil;
import com.android.KnowingLife.util.program.KLApplication;

import java.util.UUID;

/**
 * 设备信息工具类
 */
public class DeviceUtil {

	/**
	 * 设备唯一标识：系统的ANDROID_ID；设备没有时生成一个并保存在配置"deviceId"中
	 */
	public String getDeviceId() {
		String id = Settings.Secure.getString(KLApplication.getInstance().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// When the system gives no ANDROID_ID, a random UUID with dashes removed is made once and
		// kept in preferences under deviceId, so later calls return the same value.
		if (TextUtils.isEmpty(id)) {
			id = SharedPreferencesUtil.getStringValueByKey("deviceId", "");
			if (TextUtils.isEmpty(id)) {
				id = UUID.randomUUID().toString().replace("-", "");
				SharedPreferencesUtil.setStringValueByKey("deviceId", id);
			}
		}
		return id;
	}

	/** 手机型号 */
	public String getDeviceModel() {
		return Build.MODEL;
	}

	/** 系统版本号 */
	public String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 设备描述(云通讯的useragent)：系统;版本;厂商;型号 */
	public String getUser_Agent() {
		return "Android;" + Build.VERSION.RELEASE + ";" + Build.MANUFACTURER + ";" + Build.MODEL;
	}

	/** 网络是否可用 */
	public static boolean isNetworkAvailable() {
		return FunctionUtil.isNetworkAvailable();
	}
}
