package com.android.KnowingLife.util.entity;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * 解压服务器返回的压缩内容(Zip=true时)：内容为 Base64(GZIP(UTF-8文本))
 */
public class Uncompress {

	/**
	 * 解压，失败时返回null
	 */
	public static String getUncompress(String content) {
		try {
			byte[] zipped = Base64.decode(content, Base64.DEFAULT);
			GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}
}
