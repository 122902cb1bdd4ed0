/*
 * Posts a form-encoded request to the server's interface path and returns the reply text. It
 * returns null on any IOException or non-200 status. initWebData must run first: it creates the
 * instance that getInstance returns (null until then) and reads downUrl from resources.
 * loadServerRoot runs again on every request, so a changed address setting applies to the next
 * call.
 */
package com.android.KnowingLife.data.webservice;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 以HTTP POST表单方式调用服务器接口：把(version, action, sign, mobile, param)五个参数提交到
 * 服务器根地址下的接口地址，返回服务器应答的文本。
 * 服务器地址可以设置：偏好WEBSERVICE_ADDRESS有值时用它的协议、主机和端口作为根地址，
 * 每次请求时都重新读取；没有设置时用外网地址。
 */
public class WebHttpPost {

	// 外网服务器（关于页面中的外网地址）
	private static final String DEFAULT_SERVER_ROOT = "http://203.0.113.130";

	// 接口地址，相对服务器根地址
	private static final String INTERFACE_PATH = "/api";

	/**
	 * Timeouts in milliseconds: 30 s to open the connection and 60 s (READ_TIMEOUT) for each read.
	 */
	private static final int CONNECT_TIMEOUT = 30 * 1000;

	private static final int READ_TIMEOUT = 60 * 1000;

	/** 服务器根地址，不带末尾的"/" */
	public static String serverRoot = DEFAULT_SERVER_ROOT;

	/** 应用下载地址（分享、二维码用） */
	public static String downUrl = "";

	private static WebHttpPost _instance;

	public static void initWebData(Context cntv) {
		if (_instance == null) {
			_instance = new WebHttpPost();
		}
		downUrl = cntv.getString(R.string.app_download_page);
		loadServerRoot();
	}

	public static WebHttpPost getInstance() {
		return _instance;
	}

	/**
	 * 读取服务器地址设置，更新并返回serverRoot。设置的值可以是完整的服务地址
	 * （如 http://host:port/WebService/SHTService.asmx），只取其中的协议、主机和端口。
	 */
	private static String loadServerRoot() {
		String address = SharedPreferencesUtil.getStringValueByKey(
				Constant.S_WEBSERVICE_ADDRESS, "");
		if (TextUtils.isEmpty(address)) {
			serverRoot = DEFAULT_SERVER_ROOT;
		} else {
			Uri uri = Uri.parse(address.trim());
			serverRoot = uri.getScheme() + "://" + uri.getEncodedAuthority();
		}
		return serverRoot;
	}

	/**
	 * 提交接口请求
	 * 
	 * @param version
	 *            接口版本号
	 * @param action
	 *            接口名称
	 * @param sign
	 *            签名（Base64）
	 * @param mobile
	 *            手机信息（Base64），可以为null，为null时不提交
	 * @param param
	 *            接口参数（json）
	 * @return 服务器返回的文本；网络出错时返回null
	 */
	public String getWebResultByHttpClient(String version, String action,
			String sign, String mobile, String param) {
		HttpURLConnection connection = null;
		try {
			StringBuilder body = new StringBuilder();
			appendField(body, "version", version);
			appendField(body, "action", action);
			appendField(body, "sign", sign);
			// A null mobile omits the field entirely, whereas other null values are still sent as
			// empty fields by appendField.
			if (mobile != null) {
				appendField(body, "mobile", mobile);
			}
			appendField(body, "param", param);
			// The body is encoded before connecting so its exact byte count can go to
			// setFixedLengthStreamingMode, which streams it with a fixed Content-Length.
			byte[] data = body.toString().getBytes("UTF-8");

			URL url = new URL(loadServerRoot() + INTERFACE_PATH);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			connection.setFixedLengthStreamingMode(data.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(data);
			} finally {
				out.close();
			}

			// Any status other than 200 counts as a failure: the body is not read and the caller
			// gets null, the same as for a network error.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream result = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				// All bytes are collected before decoding, so a multi-byte UTF-8 character split
				// across two 4096-byte reads is still decoded correctly.
				while ((len = in.read(buffer)) != -1) {
					result.write(buffer, 0, len);
				}
				return new String(result.toByteArray(), "UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Example: version "v10" then action "GetNoticeList" gives "version=v10&action=GetNoticeList".
	 * The '&' goes before every field after the first, and a null value becomes "name=".
	 */
	private static void appendField(StringBuilder body, String name,
			String value) throws IOException {
		if (body.length() > 0) {
			body.append('&');
		}
		body.append(name).append('=')
				.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
	}
}
