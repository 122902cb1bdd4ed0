// Stand-in for the Hisun/Yuntongxun VoIP SDK class com.hisun.phone.core.voice.model.CloopenReason:
// the result code (0 = success) and message the cloud service reports with each callback.
package com.hisun.phone.core.voice.model;

public class CloopenReason {
	private final int reasonCode;
	private final String message;

	public CloopenReason(int reasonCode, String message) {
		this.reasonCode = reasonCode;
		this.message = message;
	}

	public boolean isError() {
		return reasonCode != 0;
	}

	public int getReasonCode() {
		return reasonCode;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "CloopenReason[" + reasonCode + "," + message + "]";
	}
}
