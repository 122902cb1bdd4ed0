// Stand-in for the Hisun/Yuntongxun VoIP SDK class com.hisun.phone.core.voice.util.VoiceUtil:
// file-name helper.
package com.hisun.phone.core.voice.util;

public class VoiceUtil {

	/** "a.b.amr" gives "amr"; a name without a dot gives "". */
	public static String getExtensionName(String fileName) {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		if (dot < 0 || dot == fileName.length() - 1) {
			return "";
		}
		return fileName.substring(dot + 1);
	}
}
