package com.android.KnowingLife.util.program;

/**
 * 应用包相关常量
 */
public class PackageUtil {

	/**
	 * 与服务器约定的安全码，随每次请求的签名发送。该值只有真实服务器知道，这里留空。
	 */
	public static String SecurityCode = "";
}
