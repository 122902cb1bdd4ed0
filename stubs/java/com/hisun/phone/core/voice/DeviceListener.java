// Stand-in for the Hisun/Yuntongxun VoIP SDK interface com.hisun.phone.core.voice.DeviceListener:
// connection callbacks of a Device, with the disconnect reasons and system events it reports.
package com.hisun.phone.core.voice;

public interface DeviceListener {

	enum Reason {
		KICKEDOFF("kickedoff"),
		INVALIDPROXY("invalidproxy");

		private final String value;

		Reason(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	enum CCPEvents {
		SYSCallComing
	}

	void onConnected();

	void onDisconnect(Reason reason);

	void onFirewallPolicyEnabled();

	void onReceiveEvents(CCPEvents events);
}
