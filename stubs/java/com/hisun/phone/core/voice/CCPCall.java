// Stand-in for the Hisun/Yuntongxun VoIP SDK class com.hisun.phone.core.voice.CCPCall: SDK entry
// point. The cloud service is not rebuilt: init answers onInitialized on the stand-in's service
// thread, and createDevice makes a Device that logs in to the in-process service in Device.
package com.hisun.phone.core.voice;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public final class CCPCall {

	public interface InitListener {
		void onInitialized();

		void onError(Exception e);
	}

	private static Context sContext;
	/** The SDK holds one device per process; a new one logs the previous one out. */
	private static Device sDevice;

	private CCPCall() {
	}

	public static void init(Context context, final InitListener listener) {
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Device.runOnService(new Runnable() {
			@Override
			public void run() {
				listener.onInitialized();
			}
		});
	}

	/**
	 * The VoIP account (ccp_key_sid) is the address other devices send to. A missing account is
	 * refused.
	 */
	public static Device createDevice(DeviceListener listener, Map<String, String> params) {
		String account = params.get("ccp_key_sid");
		if (TextUtils.isEmpty(account)) {
			throw new IllegalArgumentException("ccp_key_sid is empty");
		}
		if (sDevice != null) {
			sDevice.release();
		}
		Device device = new Device(sContext, account, listener);
		device.connect();
		sDevice = device;
		return device;
	}

	public static void shutdown() {
		sContext = null;
	}
}
