/*
 * Stand-in for the app's backend server, which this project does not have. A small working
 * replacement on the JDK's com.sun.net.httpserver: it takes the app's form POST (version, action,
 * sign, mobile, param), checks the signature's FParamSign against the raw param, answers with a
 * JSON MciResult {Success, Zip:false, Msg, Content}, and keeps all state in memory (see Store).
 * Every answer is computed from what the app sent before; nothing is canned. Verification codes
 * are made at random and kept in an outbox that tests read, in place of the SMS gateway. Files the
 * app uploads (Base64 images) are stored and served back under /Images/.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BackendServer {

	/** One action of the protocol. */
	interface Action {
		Result run(Call call);
	}

	/** What an action answers: MciResult's fields. */
	static class Result {
		boolean Success;
		boolean Zip = false;
		String Msg;
		Object Content;

		static Result ok(Object content) {
			return ok(content, "");
		}

		static Result ok(Object content, String msg) {
			Result r = new Result();
			r.Success = true;
			r.Content = content;
			r.Msg = msg;
			return r;
		}

		static Result fail(String msg) {
			Result r = new Result();
			r.Success = false;
			r.Msg = msg;
			return r;
		}
	}

	/** One request: its action, the decoded signature and the param object. */
	static class Call {
		String action;
		JsonObject sign;
		JsonObject mobile;
		JsonObject param;
		/** The signed-in user, set for actions that need one. */
		Store.User user;

		String str(String name) {
			JsonElement e = param.get(name);
			return e == null || e.isJsonNull() ? "" : e.getAsString();
		}

		int num(String name) {
			JsonElement e = param.get(name);
			if (e == null || e.isJsonNull() || e.getAsString().isEmpty()) {
				return 0;
			}
			return (int) Double.parseDouble(e.getAsString());
		}

		boolean bool(String name) {
			JsonElement e = param.get(name);
			return e != null && !e.isJsonNull() && e.getAsBoolean();
		}

		String signStr(String name) {
			JsonElement e = sign.get(name);
			return e == null || e.isJsonNull() ? "" : e.getAsString();
		}

		/** The serial number of the device: the mobile param's, or the param's serialNo. */
		String serialNo() {
			if (param.has("serialNo")) {
				return str("serialNo");
			}
			JsonElement e = mobile == null ? null : mobile.get("FSerialNo");
			return e == null ? "" : e.getAsString();
		}
	}

	static final Gson GSON = new GsonBuilder().serializeNulls().create();

	final Store store = new Store();
	final Map<String, Action> actions = new HashMap<String, Action>();
	/** Actions that may be called by someone who is not logged in. */
	final java.util.Set<String> anonymous = new java.util.HashSet<String>();
	private HttpServer http;
	private String root;

	public BackendServer() {
		new UserActions(this).register();
		new SiteActions(this).register();
		new MediaActions(this).register();
	}

	void on(String action, Action a) {
		actions.put(action, a);
	}

	void onAnonymous(String action, Action a) {
		actions.put(action, a);
		anonymous.add(action);
	}

	/** Starts on 127.0.0.1 with a free port; returns the server root, e.g. http://127.0.0.1:PORT */
	public String start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
		root = "http://127.0.0.1:" + http.getAddress().getPort();
		store.root = root;
		return root;
	}

	public void stop() {
		http.stop(0);
	}

	public String root() {
		return root;
	}

	public Store store() {
		return store;
	}

	/** The last verification code sent to a mobile number (the SMS gateway's outbox), or null. */
	public String lastCode(String mobile) {
		return store.outbox.get(mobile);
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			if ("POST".equals(ex.getRequestMethod())) {
				Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
				out = GSON.toJson(dispatch(form)).getBytes(StandardCharsets.UTF_8);
			} else {
				byte[] file = store.files.get(ex.getRequestURI().getPath());
				if (file != null) {
					out = file;
					type = "image/png";
				} else {
					out = page(ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
					type = "text/html; charset=utf-8";
				}
			}
		} catch (RuntimeException e) {
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			type = "text/plain; charset=utf-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** The few web pages the app opens under the server root. */
	private String page(String path) {
		return "<html><head><meta charset=\"utf-8\"></head><body>" + path + "</body></html>";
	}

	synchronized Result dispatch(Map<String, String> form) {
		Call call = new Call();
		call.action = form.get("action");
		Action a = actions.get(call.action);
		if (a == null) {
			return Result.fail("未知接口: " + call.action);
		}
		call.sign = decodeJson(form.get("sign"));
		call.mobile = form.get("mobile") == null || form.get("mobile").isEmpty() ? null : decodeJson(form.get("mobile"));
		String param = form.get("param");
		if (param == null || "EMPTY".equals(param)) {
			call.param = new JsonObject();
		} else {
			if (!md5(param).equals(call.signStr("FParamSign"))) {
				return Result.fail("参数签名错误");
			}
			call.param = JsonParser.parseString(param).getAsJsonObject();
		}
		if (!anonymous.contains(call.action)) {
			call.user = store.users.get(call.signStr("FUID"));
			if (call.user == null) {
				return Result.fail("请先登录");
			}
			if (!call.user.password.equals(call.signStr("FPassword"))) {
				Result r = Result.fail("密码已修改，");
				r.Content = "PE";
				return r;
			}
		}
		return a.run(call);
	}

	private static JsonObject decodeJson(String b64) {
		return JsonParser.parseString(new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8))
				.getAsJsonObject();
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> parseForm(String body) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		for (String kv : body.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		return m;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}
}
