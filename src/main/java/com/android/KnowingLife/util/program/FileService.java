package com.android.KnowingLife.util.program;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读取服务
 */
public class FileService {

	/**
	 * 读取assets目录下的文本文件(UTF-8)，读取失败返回null
	 */
	public static String readFileFromAssets(String fileName) {
		InputStream in = null;
		try {
			in = KLApplication.getInstance().getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
