/*
 * Maps a file name to a MIME type through the platform extension table, falling back to the
 * wildcard type when the table has no entry.
 */
package com.android.KnowingLife.thirdpart.ccp;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.hisun.phone.core.voice.util.VoiceUtil;

/**
 * 按文件扩展名取 MIME 类型
 */
public class MimeTypesTools {

	public static String getMimeType(Context context, String fileName) {
		// Lower-casing lets "PHOTO.JPG" match the table's "jpg" entry.
		String ext = VoiceUtil.getExtensionName(fileName).toLowerCase();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		return type != null ? type : "*/*";
	}
}
