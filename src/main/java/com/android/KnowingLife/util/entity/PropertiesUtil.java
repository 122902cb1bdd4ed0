/*
 * Reads keys from a properties file in the app assets, loading it once on first use and keeping it
 * for the process.
 */
package com.android.KnowingLife.util.entity;

import com.android.KnowingLife.util.program.KLApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取应用配置文件 assets/config.properties
 * (键：database_name 数据库文件名，update_Apk_Time 安装包更新时间，area_update_time 地区数据时间)
 */
public class PropertiesUtil {

	private static final String PROPERTIES_FILE = "config.properties";

	private static Properties properties;

	private static synchronized Properties getProperties() throws IOException {
		// The file is loaded under the class lock and stored only after a full load. A failed read
		// throws IOException and is retried on the next call.
		if (properties == null) {
			Properties p = new Properties();
			InputStream in = KLApplication.getInstance().getAssets().open(PROPERTIES_FILE);
			try {
				p.load(in);
			} finally {
				in.close();
			}
			properties = p;
		}
		return properties;
	}

	public static String getValueByKey(String key) throws IOException {
		// Returns null when the key is absent.
		return getProperties().getProperty(key);
	}
}
