/*
 * Calls the SOAP web service through ksoap2 and also offers two static helpers, a Wi-Fi check and
 * a launcher shortcut request. initWebData must run first: it creates the single shared instance
 * and stores the context in a static field that both getWebData and isNetworkWIFI read. getWebData
 * first caches the app's UID through SharedPreferencesUtil. Then, when DeviceUtil reports a
 * network, it sends one SOAP 1.1 request and returns the response text, or an empty string when
 * there is no network or any error.
 */
package com.android.KnowingLife.data.webservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Parcelable;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.activity.WelcomeActivity;
import com.android.KnowingLife.util.entity.DeviceUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.Constant;

import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebData {

	/**
	 * Read on every getWebData call, so a setServiceURL change applies from the next request on.
	 */
	private String serviceURL = "http://192.168.1.124/WebService/SHTService.asmx";// 内网

	private String nameSpace = "http://tempuri.org/";

	/**
	 * Set once by initWebData; getInstance returns null until then.
	 */
	private static WebData _instance;

	/**
	 * Static and overwritten by every constructor call, so the most recently constructed WebData
	 * decides the context used by all methods.
	 */
	private static Context context;

	public WebData(Context cntv) {
		context = cntv;
	}

	public String getServiceURL() {
		return serviceURL;
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	/**
	 * Later calls do nothing, even with a different context, because _instance is already set and
	 * the constructor is not run again.
	 */
	public static void initWebData(Context cntv) {
		if (_instance == null) {

			_instance = new WebData(cntv);

		}
	}

	public static WebData getInstance() {
		return _instance;
	}

	/**
	 * 从WebService获取json数据
	 * 
	 * @param interfaceTxt
	 *            接口名称
	 * @param arrParaName
	 *            接口参数名称
	 * @param arrParaValues
	 *            接口对应参数值
	 * @return 返回json
	 */
	public String getWebData(String interfaceTxt, String[] arrParaName,
			Object[] arrParaValues) {

		SharedPreferencesUtil.getInstance();

		// 0 means no UID is cached yet; the package scan below finds it and stores it so that
		// later calls skip the scan.
		int appUID = SharedPreferencesUtil.getIntValueByKey(
				Constant.S_APP_UID, 0);

		if (appUID == 0) {
			List<PackageInfo> packs = context.getPackageManager()
					.getInstalledPackages(0);

			for (PackageInfo p : packs) {
				// Only user-installed packages pass, since both the system flag and the
				// updated-system flag must be clear; if this app does not pass, appUID stays 0 and
				// the scan reruns on the next call.
				if ((((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) && ((p.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0))) {
					String appPackge = p.packageName;
					if (appPackge.equals(context.getPackageName())) {
						appUID = p.applicationInfo.uid;
						SharedPreferencesUtil.setIntValueByKey(
								Constant.S_APP_UID, appUID);
						break;
					}
				}
			}

		}

		if (SharedPreferencesUtil.getLongValueByKey(Constant.S_TRAFFIC_TOTAL,
				0L) == 0L) {
			long lutraffic = TrafficStats.getUidRxBytes(appUID)
					+ TrafficStats.getUidTxBytes(appUID);
		}

		new DeviceUtil();
		String resultData = "";
		// With no network the SOAP call is skipped and the empty string is returned.
		if (DeviceUtil.isNetworkAvailable()) {
			try {

				String soapActionName = nameSpace + interfaceTxt;
				SoapObject soapObj = new SoapObject(nameSpace, interfaceTxt);

				// Names and values pair by index, so arrParaValues needs at least as many entries
				// as arrParaName; a shorter array or a null name array throws, and the catch below
				// turns that into an empty result.
				for (int i = 0; i < arrParaName.length; i++) {
					soapObj.addProperty(arrParaName[i], arrParaValues[i]);
				}

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.bodyOut = soapObj;
				// dotNet makes ksoap2 serialize the body in the form .NET ASMX services read.
				envelope.dotNet = true;

				// The timeout is 100000 ms, i.e. 100 seconds.
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						serviceURL, 100000);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(soapActionName, envelope);

				resultData = envelope.getResponse().toString();
			} catch (Exception e) {
				// Every failure, including timeouts and SOAP faults, leaves resultData empty, so
				// callers cannot tell an error from an empty reply.
				e.printStackTrace();
			}
		}
		return resultData;
	}

	/**
	 * 判断WIFI是否连接
	 * 
	 * @return
	 */
	public static boolean isNetworkWIFI() {
		ConnectivityManager mConnectivity = null;

		boolean isFlag = false;
		try {
			mConnectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active network, getActiveNetworkInfo returns null and getType throws; the
			// catch then reports false, as it also does when context was never set.
			NetworkInfo info = mConnectivity.getActiveNetworkInfo();
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				isFlag = true;
			} else {
				isFlag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isFlag = false;
		}
		return isFlag;
	}

	/**
	 * 创建桌面快捷方式
	 * 
	 * @param activity
	 */
	public static void creatShortCut(Activity activity) {

		Intent addShortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");

		// Setting duplicate to false asks the launcher not to add a second shortcut with the same
		// name.
		addShortcutIntent.putExtra("duplicate", false);// 不允许重复创建
		// 要快捷方式图标
		Parcelable icon = Intent.ShortcutIconResource.fromContext(activity,
				R.drawable.logo);

		// Stores 2 under first_page before the broadcast is sent.
		SharedPreferencesUtil.setIntValueByKey("first_page",
				2);

		Intent myIntent = new Intent(activity, AppMainActivity.class);
		// 快捷方式的名称
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				activity.getString(R.string.app_name));
		// 快捷方式的图标
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		// 点击快捷方式后的意图
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
		// ////////////////////////////////////////////////////////////////////////////////
		// 启动程序入口
		Intent intent = new Intent(activity, WelcomeActivity.class)
				.setAction(Intent.ACTION_MAIN);
		// This put replaces the AppMainActivity intent set above, so the shortcut opens
		// WelcomeActivity with ACTION_MAIN.
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		// ////////////////////////////////////////////////////////////////////////////////
		// 发送广播，通知系统创建快捷方式
		activity.sendBroadcast(addShortcutIntent);

		// Set right after sending; the broadcast gives no reply, so this records that the request
		// was made, not that the launcher created the shortcut.
		SharedPreferencesUtil.setBooleanValueByKey("createShortcut", true);

	}

}
