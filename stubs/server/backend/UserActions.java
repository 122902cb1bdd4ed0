/*
 * Part of the backend stand-in (see BackendServer): users, verification codes, the user centre
 * and system data.
 */
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;

import backend.BackendServer.Call;
import backend.BackendServer.Result;

/**
 * Registers the user, verification-code, user-centre and system-data calls on the server, and each
 * handler reads or changes the users and reference data held in the shared store. Verification
 * codes are never delivered by SMS or by voice. They are only kept in the store's outbox under the
 * mobile number, and the voice-code call uses the same handler as the SMS one.
 */
class UserActions {
	/** The daily tasks by the score type the app sends: 2 SMS invite, 3 share the app, 6 share a notice. */
	private static final int[] TASK_TYPES = { 2, 3, 6 };
	private static final String[] TASK_NAMES = { "短信邀请", "分享应用", "分享文章" };
	private static final int[] SCORE = { 2, 1, 1 };

	private final BackendServer server;
	private final Store store;
	private final SecureRandom random = new SecureRandom();

	UserActions(BackendServer server) {
		this.server = server;
		this.store = server.store;
	}

	/** The MciUser shape of a user. */
	Map<String, Object> userJson(Store.User u) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("FUID", u.id);
		m.put("FMobiPhone", u.mobile);
		m.put("Password", u.password);
		m.put("FUserName", u.userName);
		m.put("FName", u.name);
		m.put("FNickName", u.userName);
		m.put("FSex", u.sex);
		m.put("FRID", u.rid);
		m.put("FHeadURL", u.headUrl);
		m.put("FHeadURLBig", u.headUrl);
		m.put("FCoin", u.coin);
		m.put("FScore", u.score);
		m.put("FLocalCount", u.localBook == null ? 0 : u.localBook.getAsJsonArray().size());
		int unread = 0;
		String last = "";
		for (Store.Message msg : u.messages) {
			if (!msg.read) {
				unread++;
				// the newest unread title, with the "{date:sender}" tail the app centre shows the date from
				last = msg.title + "{" + msg.time.substring(0, 10) + ":" + msg.sender + "}";
			}
		}
		m.put("FUnReadSysCount", unread);
		m.put("FLastMsgTitle", last);
		int undone = 0;
		for (String name : TASK_NAMES) {
			if (!Store.today().equals(u.taskDone.get(name))) {
				undone++;
			}
		}
		m.put("FUnTaskCount", undone);
		List<String> organs = new ArrayList<String>();
		for (String[] o : u.organs) {
			organs.add(o[1]);
		}
		m.put("LOrgan", organs);
		Map<String, Object> grade = new LinkedHashMap<String, Object>();
		grade.put("FName", gradeName(u.score));
		grade.put("FStarCount", u.score % 4);
		grade.put("FMoonCount", u.score / 4 % 4);
		grade.put("FSunCount", u.score / 16 % 4);
		grade.put("FCrownCount", u.score / 64);
		m.put("OUserGrade", grade);
		Map<String, Object> clo = new LinkedHashMap<String, Object>();
		Map<String, Object> voip = new LinkedHashMap<String, Object>();
		voip.put("VoipAccount", "voip" + u.id);
		voip.put("VoipPwd", u.password);
		voip.put("SubAccountSid", "sub" + u.id);
		voip.put("SubToken", BackendServer.md5("sub" + u.id));
		clo.put("OVoipAccount", voip);
		clo.put("FMainAccount", "main");
		clo.put("FDomain", "127.0.0.1");
		clo.put("FPort", "0");
		m.put("OUserCloAcc", clo);
		return m;
	}

	private static String gradeName(int score) {
		return score < 16 ? "新手" : score < 64 ? "达人" : "高手";
	}

	private boolean codeMatches(String mobile, String code) {
		String sent = store.outbox.get(mobile);
		return sent != null && sent.equals(code);
	}

	private Result sendCode(Call c) {
		String mobile = c.str("mobileCode");
		int type = c.num("smsType");
		boolean registered = store.userByMobile(mobile) != null;
		if (type == 1 && registered) {
			return Result.fail("该手机号已注册");
		}
		if (type == 2 && !registered) {
			return Result.fail("该手机号未注册");
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		store.outbox.put(mobile, code);
		return Result.ok("验证码已发送");
	}

	void register() {
		server.onAnonymous("PostSysSendVerifyCode", this::sendCode);
		server.onAnonymous("GetSysVoiceCode", this::sendCode);
		server.onAnonymous("PostSysUserReg", c -> {
			String mobile = c.str("mobiCode");
			if (store.userByMobile(mobile) != null) {
				return Result.fail("该手机号已注册");
			}
			if (!codeMatches(mobile, c.str("verifyCode"))) {
				return Result.fail("验证码错误");
			}
			store.outbox.remove(mobile);
			Store.User u = new Store.User();
			u.id = Integer.parseInt(store.newId());
			u.mobile = mobile;
			u.password = c.str("password");
			store.users.put(String.valueOf(u.id), u);
			return Result.ok(null);
		});
		server.onAnonymous("PostSysUserLogin", c -> {
			String login = c.signStr("FUID");
			Store.User u = store.userByMobile(login);
			if (u == null) {
				for (Store.User x : store.users.values()) {
					if (login.equals(x.userName) && !login.isEmpty()) {
						u = x;
					}
				}
			}
			if (u == null) {
				return Result.fail("用户不存在");
			}
			if (!u.password.equals(c.signStr("FPassword"))) {
				return Result.fail("密码错误");
			}
			return Result.ok(userJson(u));
		});
		server.onAnonymous("PostSysResetPassord", c -> {
			Store.User u = store.userByMobile(c.str("mobiCode"));
			if (u == null) {
				return Result.fail("该手机号未注册");
			}
			if (!codeMatches(u.mobile, c.str("verifyCode"))) {
				return Result.fail("验证码错误");
			}
			store.outbox.remove(u.mobile);
			u.password = c.str("password");
			return Result.ok(null);
		});
		server.on("PostSysModifyPassword", c -> {
			if (!c.user.password.equals(c.str("oldPass"))) {
				return Result.fail("原密码错误");
			}
			c.user.password = c.str("newPass");
			return Result.ok(null);
		});
		server.on("PostSysUserBind", c -> {
			String mobile = c.str("mobiCode");
			if (!codeMatches(mobile, c.str("verifyCode"))) {
				return Result.fail("验证码错误");
			}
			Store.User other = store.userByMobile(mobile);
			if (other != null && other != c.user) {
				return Result.fail("该手机号已被绑定");
			}
			store.outbox.remove(mobile);
			c.user.mobile = mobile;
			return Result.ok(null);
		});
		server.on("PostSysUserLogout", c -> Result.ok(null));
		server.on("GetSysUserInfo", c -> Result.ok(userJson(c.user)));
		server.on("PostSysUserHead", c -> {
			c.user.headUrl = store.saveImage(c.str("data"));
			return Result.ok(c.user.headUrl);
		});
		server.on("PostSysUserInfo", c -> {
			String value = c.str("value");
			switch (c.num("type")) {
			case 1:
				for (Store.User x : store.users.values()) {
					if (x != c.user && value.equals(x.userName)) {
						return Result.fail("用户名已存在");
					}
				}
				c.user.userName = value;
				break;
			case 2:
				c.user.name = value;
				break;
			case 3:
				c.user.sex = value;
				break;
			case 4:
				c.user.rid = value;
				break;
			default:
				return Result.fail("类型错误");
			}
			return Result.ok(null);
		});
		server.on("PostSysUserOrgan", c -> {
			String name = c.str("name");
			List<String[]> organs = c.user.organs;
			String[] found = null;
			for (String[] o : organs) {
				if (o[1].equals(name)) {
					found = o;
				}
			}
			switch (c.num("operate")) {
			case 1:
				if (found != null) {
					return Result.fail("单位已存在");
				}
				organs.add(new String[] { store.newId(), name, organs.isEmpty() ? "1" : "0" });
				break;
			case 2:
				if (found == null) {
					return Result.fail("单位不存在");
				}
				organs.remove(found);
				break;
			case 3:
				if (found == null) {
					return Result.fail("单位不存在");
				}
				for (String[] o : organs) {
					o[2] = o == found ? "1" : "0";
				}
				break;
			default:
				return Result.fail("操作错误");
			}
			return Result.ok("成功");
		});
		server.on("GetSysUserTag", c -> Result.ok(new ArrayList<String>(c.user.tags)));
		server.on("PostSysUserTag", c -> {
			String tag = c.str("tagName");
			if (c.num("mode") == 1) {
				if (c.user.tags.contains(tag)) {
					return Result.fail("标签已存在");
				}
				c.user.tags.add(tag);
			} else {
				c.user.tags.remove(tag);
			}
			return Result.ok("成功");
		});
		server.on("PostSysUpdateUserScore", c -> {
			int i = java.util.Arrays.binarySearch(TASK_TYPES, c.num("type"));
			if (i < 0) {
				return Result.fail("类型错误");
			}
			String name = TASK_NAMES[i];
			if (Store.today().equals(c.user.taskDone.get(name))) {
				return Result.ok("今日已完成" + name);
			}
			c.user.taskDone.put(name, Store.today());
			int points = SCORE[i];
			c.user.score += points;
			c.user.coin += points;
			return Result.ok(name + "，积分+" + points);
		});
		server.on("GetSysTodayTask", c -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < TASK_NAMES.length; i++) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("FName", TASK_NAMES[i]);
				m.put("FScore", SCORE[i]);
				m.put("FStatusCode", Store.today().equals(c.user.taskDone.get(TASK_NAMES[i])) ? 1 : 0);
				list.add(m);
			}
			return Result.ok(list);
		});
		server.on("GetSysUserRankList", c -> {
			List<Store.User> users = new ArrayList<Store.User>(store.users.values());
			users.sort((a, b) -> b.score - a.score);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < users.size(); i++) {
				Store.User u = users.get(i);
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("FUID", u.id);
				m.put("FRank", i + 1);
				m.put("FRankVar", 0);
				m.put("FScore", u.score);
				m.put("FUserName", u.userName.isEmpty() ? u.mobile : u.userName);
				m.put("FHeadURL", u.headUrl);
				m.put("OUserGrade", userJson(u).get("OUserGrade"));
				list.add(m);
			}
			return Result.ok(list);
		});
		server.on("GetSysUserMessage", c -> {
			String last = c.str("lastGetTime");
			int size = c.num("pageSize") > 0 ? c.num("pageSize") : 20;
			int type = c.num("type"); // 0 all, else the messages of that type
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = c.user.messages.size() - 1; i >= 0 && list.size() < size; i--) {
				Store.Message m = c.user.messages.get(i);
				if ((type == 0 || m.type == type) && (last.isEmpty() || m.time.compareTo(last) < 0)) {
					list.add(messageJson(m));
				}
			}
			return Result.ok(list, list.isEmpty() ? last : (String) list.get(list.size() - 1).get("FSendTime"));
		});
		server.on("GetSysSingleUserMessage", c -> {
			for (Store.Message m : c.user.messages) {
				if (m.id.equals(c.str("mid"))) {
					return Result.ok(messageJson(m));
				}
			}
			return Result.fail("消息不存在");
		});
		server.on("PostSysUpdateMsgRead", c -> {
			for (Store.Message m : c.user.messages) {
				if (m.id.equals(c.str("msgId"))) {
					m.read = true;
				}
			}
			return Result.ok(null);
		});
		server.on("PostSysUserLocal", c -> {
			c.user.localBook = c.param.get("datas");
			return Result.ok(null);
		});
		server.on("GetSysUserLocal", c -> Result.ok(c.user.localBook));
		server.onAnonymous("PostSysPushUserReg", c -> {
			Store.User u = store.users.get(c.signStr("FUID"));
			if (u != null) {
				u.pushToken = c.str("userToken");
			}
			return Result.ok(null);
		});
		server.onAnonymous("GetSysVersion", c -> {
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			{
				Map<String, Object> v = new LinkedHashMap<String, Object>();
				v.put("FVersionNo", store.version[0]);
				v.put("FVersionName", store.version[1]);
				v.put("FUpdateLog", store.version[2]);
				v.put("FStatusCode", store.version[3]);
				v.put("FPlanStopTime", store.version[4]);
				info.put("OVersionInfo", v);
			}
			return Result.ok(info);
		});
		server.onAnonymous("GetCoverPopularize", c -> {
			String[] ad = store.coverAds.get(c.str("posName"));
			if (ad == null) {
				return Result.ok(null);
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("FImgUrl", ad[0]);
			m.put("FOutUrl", ad[1]);
			return Result.ok(m);
		});
		server.onAnonymous("GetSysData", c -> {
			String now = Store.now();
			if (c.num("type") == 1) {
				return Result.ok(store.regions, now);
			}
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < store.trades.size(); i++) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("FDDID", store.trades.get(i)[0]);
				m.put("FName", store.trades.get(i)[1]);
				m.put("FOrderNo", i + 1);
				m.put("FTypeCode", Integer.parseInt(store.trades.get(i)[2]));
				m.put("FIsDeleted", false);
				list.add(m);
			}
			return Result.ok(list, now);
		});
		server.on("GetSysCloVoipInfo", c -> {
			JsonElement phones = c.param.get("phones");
			String phone = phones == null ? "" : phones.isJsonArray() ? phones.getAsJsonArray().get(0).getAsString() : phones.getAsString();
			Store.User u = store.userByMobile(phone);
			if (u == null) {
				Result r = Result.fail("该用户未开通");
				r.Content = phone;
				return r;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("FUID", u.id);
			m.put("FName", u.name);
			m.put("FUserName", u.userName);
			m.put("FMobiPhone", u.mobile);
			m.put("FHeadURL", u.headUrl);
			m.put("FRegionName", store.regionName(u.rid));
			m.put("FVoipAccount", "voip" + u.id);
			m.put("FSex", u.sex);
			m.put("OUserGrade", userJson(u).get("OUserGrade"));
			return Result.ok(m);
		});
	}

	private static Map<String, Object> messageJson(Store.Message m) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("FID", m.id);
		o.put("FTitle", m.title);
		o.put("FContent", m.content);
		o.put("FSender", m.sender);
		o.put("FSendTime", m.time);
		o.put("FType", m.type);
		o.put("FIsRead", m.read);
		return o;
	}
}
