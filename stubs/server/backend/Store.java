/*
 * State of the backend stand-in (see BackendServer), kept in memory. Records hold what the app
 * sent; actions turn them into the app's Mci* shapes. Reference data a real operator would
 * enter (trades, the version record, cover ads) is entered through this class's public methods.
 */
package backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Store {

	public static class User {
		int id;
		String mobile;
		String password;
		String userName = "";
		String name = "";
		String sex = "保密";
		String rid = "";
		String headUrl = "";
		int coin;
		int score;
		String pushToken = "";
		final List<String[]> organs = new ArrayList<String[]>(); // {FUOID, name, isDefault "1"/"0"}
		final List<String> tags = new ArrayList<String>();
		final List<Message> messages = new ArrayList<Message>();
		final Map<String, String> taskDone = new HashMap<String, String>(); // task name -> day done
		JsonElement localBook;
	}

	public static class Message {
		String id;
		String title;
		String content;
		String sender;
		String time;
		int type;
		boolean read;
	}

	/** A site (组织) created by a user, with its directories, members, columns and relations. */
	public static class Site {
		/** The site's configuration: directories and media columns {name, type, openMobi} it starts with. */
		static final String[] DEFAULT_DIRS = { "成员" };
		static final String[][] DEFAULT_COLUMNS = { { "通知公告", "1", "1" }, { "组织动态", "2", "1" } };
		/** Member properties {fieldCode, name, listed} the site shows: 3 单位, 4 职务, 9 手机; 22 微店 on the member card only. */
		static final Object[][] MEMBER_PROPS = { { 3, "单位", true }, { 4, "职务", true }, { 9, "手机", true }, { 22, "微店", false } };

		String code;
		String name;
		String memo = "";
		String bid = "";
		String rid = "";
		String contact = "";
		String mobile = "";
		String headUrl = "";
		int creator;
		String time;
		/** the site's own six-digit join code, handed out by its creator: joins without audit */
		String joinCode;
		String joinNeedField = "11100";
		/** what the operator set on the site's intro page (see mark) */
		final JsonObject introMarks = new JsonObject();
		final List<Dir> dirs = new ArrayList<Dir>();
		final List<Member> members = new ArrayList<Member>();
		final List<Rel> rels = new ArrayList<Rel>();
		final List<Column> columns = new ArrayList<Column>();
	}

	/** A top-level directory: open to right code 0, never deleted, remarks open. */
	public static class Dir {
		String id;
		String name;
		int order;
		String time;
	}

	/** A user's membership of a site: an application (0), a member (2) or one who left (-1). */
	public static class Member {
		String id;
		String site;
		String dir;
		int uid;
		int status;
		int right;
		int groupRight = -1;
		int tryMonths = -1;
		String serialNo = "";
		String name = "";
		String mobile = "";
		String company = "";
		String job = "";
		String sex = "";
		String address = "";
		String posXY = "0,0";
		String memo = "";
		/** the member's micro-site address, set by the operator; "" for none */
		String microUrl = "";
		String applyTime;
		String auditTime = "";
		String time;
		final Map<Integer, String> phones = new LinkedHashMap<Integer, String>(); // fieldCode -> number
		final List<Object[]> remarks = new ArrayList<Object[]>(); // {uid, content, score, average, time}
	}

	public static class Rel {
		String site;
		String main;
		String slave;
		String memo = "";
		int order;
		boolean deleted;
		String time;
	}

	public static class Column {
		String id;
		String site;
		String name;
		int order;
		int type;
		boolean openMobi;
	}

	/** A notice published in a site's column. Status 1 awaiting audit, 2 published, 6 refused. */
	public static class Notice {
		String id;
		String site;
		String column;
		String title;
		String content;
		int bodyType;
		int pubUid;
		int status;
		String time;
		String lastRemarkTime;
		/** what the publisher or the operator sent as data (vote, event and sale fields; see also mark) */
		JsonObject body;
		/** where the site's operator placed it over the column list: "headline", "ad", "topline" or "" */
		String place = "";
		final List<String[]> images = new ArrayList<String[]>(); // {tag, url}
		final List<Object[]> remarks = new ArrayList<Object[]>(); // {id, uid, content, time, replyId, replyUid, ownerVisible}
		final Map<Integer, String> collects = new LinkedHashMap<Integer, String>();
		final Map<Integer, String> receipts = new LinkedHashMap<Integer, String>();
		final Map<Integer, List<String>> votes = new LinkedHashMap<Integer, List<String>>();
		final Map<Integer, String> invests = new LinkedHashMap<Integer, String>();
		final List<Object[]> signs = new ArrayList<Object[]>(); // {uid, name, mobile, items as text, time, cancelled, count by item title}
		final Map<Integer, Integer> upDown = new HashMap<Integer, Integer>();
	}

	/** A special (专题): notices of a column grouped under one title, entered by the operator. */
	public static class Special {
		String id;
		String site;
		String column;
		String title;
		String memo;
		String imgUrl;
		String time;
		final List<String> nids = new ArrayList<String>();
	}

	/** A dynamic notice of the status tab, made when something happens that concerns a user. */
	public static class Dynamic {
		String id;
		int uid;
		int type; // 1 system, 2 media, 3 personal, 4 organisation
		String iid = "";
		String orgId = "";
		String orgName = "";
		String title;
		String content;
		String uname;
		String time;
	}

	String root;
	int nextId = 10000;
	final Map<String, Site> sites = new LinkedHashMap<String, Site>();
	final Map<String, Notice> notices = new LinkedHashMap<String, Notice>();
	final Map<String, Special> specials = new LinkedHashMap<String, Special>();
	final List<Dynamic> dynamics = new ArrayList<Dynamic>();
	/** media sites booked, by "u"+uid or "s"+serial number of an anonymous device */
	final Map<String, Set<String>> books = new HashMap<String, Set<String>>();
	/** "uid:siteCode" of recommendations a user ignored */
	final Set<String> ignored = new HashSet<String>();
	/** members a user collected: uid -> (member id -> time) */
	final Map<Integer, Map<String, String>> collects = new HashMap<Integer, Map<String, String>>();
	/** users by id (as a string) */
	final Map<String, User> users = new LinkedHashMap<String, User>();
	/** verification codes by mobile number: the SMS gateway's outbox */
	final Map<String, String> outbox = new HashMap<String, String>();
	/** uploaded files by path under the root */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** data dictionary type 2 entries, entered by the operator: trades (FTypeCode 1) and interests (FTypeCode 2) */
	final List<String[]> trades = new ArrayList<String[]>(); // {FDDID, FName, FTypeCode}
	/** the published version record: {versionNo, versionName, updateLog, statusCode, planStopTime} */
	/** Until the operator publishes one, the record is version 0: nothing newer than any app. */
	Object[] version = { 0, "", "", 2, "" };
	/** cover ads by position name: {imgUrl, outUrl} */
	final Map<String, String[]> coverAds = new HashMap<String, String[]>();
	/** regions, read from the same JSON list the app ships as its "area" asset */
	JsonArray regions;

	Store() {
		File area = new File("src/main/assets/area");
		try {
			regions = area.exists()
					? JsonParser.parseString(new String(Files.readAllBytes(area.toPath()), StandardCharsets.UTF_8)).getAsJsonArray()
					: new JsonArray();
		} catch (Exception e) {
			regions = new JsonArray();
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** A map of the given keys and values, in order: the JSON object of an Mci* bean. */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** The strings of a JSON array (or of one value); empty for null. */
	static List<String> strings(JsonElement e) {
		List<String> l = new ArrayList<String>();
		if (e == null || e.isJsonNull()) {
			return l;
		}
		if (e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) {
				l.add(x.getAsString());
			}
		} else if (!e.getAsString().isEmpty()) {
			l.add(e.getAsString());
		}
		return l;
	}

	/** One page of a list: page size items from the offset. */
	static <T> List<T> page(List<T> all, int offset, int size) {
		if (size <= 0) {
			size = 20;
		}
		return new ArrayList<T>(all.subList(Math.min(Math.max(offset, 0), all.size()), Math.min(Math.max(offset, 0) + size, all.size())));
	}

	/** The month a member's trial ends has passed (tryMonths -1 or 0: no end). */
	static boolean expired(Member m) {
		if (m.tryMonths <= 0 || m.auditTime.isEmpty()) {
			return false;
		}
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(m.auditTime));
			c.add(Calendar.MONTH, m.tryMonths);
			return c.getTime().before(new Date());
		} catch (Exception e) {
			return false;
		}
	}

	/** The membership of a user in a site, or null. */
	Member member(Site s, int uid) {
		for (Member m : s.members) {
			if (m.uid == uid) {
				return m;
			}
		}
		return null;
	}

	/** The membership of a user in a site that counts as joined (status 2), or null. */
	Member joined(String siteCode, int uid) {
		Site s = sites.get(siteCode);
		Member m = s == null ? null : member(s, uid);
		return m != null && m.status == 2 ? m : null;
	}

	Member memberById(String mid) {
		for (Site s : sites.values()) {
			for (Member m : s.members) {
				if (m.id.equals(mid)) {
					return m;
				}
			}
		}
		return null;
	}

	String displayName(int uid) {
		User u = users.get(String.valueOf(uid));
		if (u == null) {
			return "";
		}
		return !u.name.isEmpty() ? u.name : !u.userName.isEmpty() ? u.userName : u.mobile;
	}

	String headUrl(int uid) {
		User u = users.get(String.valueOf(uid));
		return u == null ? "" : u.headUrl;
	}

	/** Adds a dynamic notice for a user: type 1 system, 2 media (iid = notice id), 3 personal, 4 organisation. */
	void addDynamic(int uid, int type, String iid, Site site, String title, String content, String uname) {
		Dynamic d = new Dynamic();
		d.id = newId();
		d.uid = uid;
		d.type = type;
		d.iid = iid;
		d.orgId = site == null ? "" : site.code;
		d.orgName = site == null ? "" : site.name;
		d.title = title;
		d.content = content;
		d.uname = uname;
		d.time = now();
		dynamics.add(d);
	}

	/** Whether a region lies inside another (or is it), following FUpRID. */
	boolean regionWithin(String rid, String outer) {
		for (int guard = 0; rid != null && !rid.isEmpty() && guard < 10; guard++) {
			if (rid.equals(outer)) {
				return true;
			}
			String up = null;
			for (JsonElement e : regions) {
				JsonObject o = e.getAsJsonObject();
				if (o.has("FRID") && o.get("FRID").getAsString().equals(rid)) {
					up = o.has("FUpRID") ? o.get("FUpRID").getAsString() : null;
				}
			}
			rid = up;
		}
		return false;
	}

	String newId() {
		return String.valueOf(nextId++);
	}

	User userByMobile(String mobile) {
		for (User u : users.values()) {
			if (mobile.equals(u.mobile)) {
				return u;
			}
		}
		return null;
	}

	/** Stores an uploaded Base64 image and returns its URL under the root. */
	String saveImage(String base64) {
		String path = "/Images/upload/" + newId() + ".png";
		files.put(path, java.util.Base64.getMimeDecoder().decode(base64));
		return root + path;
	}

	String regionName(String rid) {
		for (JsonElement e : regions) {
			JsonObject o = e.getAsJsonObject();
			if (o.has("FRID") && o.get("FRID").getAsString().equals(rid)) {
				return o.has("FFullName") ? o.get("FFullName").getAsString() : o.get("FName").getAsString();
			}
		}
		return "";
	}

	// ---- operator's entries ----

	public void addTrade(String name) {
		trades.add(new String[] { newId(), name, "1" });
	}

	public void addInterest(String name) {
		trades.add(new String[] { newId(), name, "2" });
	}

	/** Publishes a version record; statusCode 0 stopped, 1 will stop, 2 optional update. */
	public void publishVersion(int versionNo, String versionName, String updateLog, int statusCode, String planStopTime) {
		version = new Object[] { versionNo, versionName, updateLog, statusCode, planStopTime };
	}

	public void addCoverAd(String posName, String imgUrl, String outUrl) {
		coverAds.put(posName, new String[] { imgUrl, outUrl });
	}

	/** Sends a system message to a user, as the operator's console would. */
	public void sendMessage(String mobile, String title, String content) {
		message(null, mobile, title, content);
	}

	/** Sends a site's message (组织消息) to a member in the site's name, as the operator's console does for the site. */
	public void sendSiteMessage(String siteCode, String mobile, String title, String content) {
		message(sites.get(siteCode), mobile, title, content);
	}

	/** A message to a user from the system (type 1, a system dynamic) or from a site (type 2, an organisation dynamic). */
	private void message(Site site, String mobile, String title, String content) {
		Message m = new Message();
		m.id = newId();
		m.title = title;
		m.content = content;
		m.sender = site == null ? "系统" : site.name;
		m.time = now();
		m.type = site == null ? 1 : 2;
		User u = userByMobile(mobile);
		u.messages.add(m);
		addDynamic(u.id, site == null ? 1 : 4, m.id, site, title, content, m.sender);
	}

	/** The push client id registered for a user's device (what the push console sends to), or "". */
	public String pushClientId(String mobile) {
		return userByMobile(mobile).pushToken;
	}

	/** The site's own join code, which its creator hands out (a join with it needs no audit). */
	public String siteJoinCode(String siteCode) {
		return sites.get(siteCode).joinCode;
	}

	/** The code of the last site named so, or null. */
	public String siteCodeByName(String name) {
		String code = null;
		for (Site s : sites.values()) {
			if (s.name.equals(name)) {
				code = s.code;
			}
		}
		return code;
	}

	/** Gives a site's member (the user of that mobile) a micro-site address, as the service's console does. */
	public void setMicroSite(String siteCode, String mobile, String url) {
		Member m = member(sites.get(siteCode), userByMobile(mobile).id);
		m.microUrl = url;
		m.time = now();
	}

	/** Places a published notice as its column's headline (头条), an ad or the top line (要闻), or "" for none. */
	public void place(String nid, String place) {
		notices.get(nid).place = place;
	}

	/**
	 * Marks a published notice, or a site's intro page by the site's code, as the service's console does: whether
	 * it needs a receipt (回执), its video's address and its link's address ("" for none).
	 */
	public void mark(String id, boolean needReceipt, String videoUrl, String spreadUrl) {
		JsonObject body = notices.containsKey(id) ? notices.get(id).body : sites.get(id).introMarks;
		body.addProperty("FIsNeedReceipt", needReceipt);
		body.addProperty("FVideoUrl", videoUrl);
		body.addProperty("FSpreadUrl", spreadUrl);
	}

	/** A notice of the given body type that the service's console publishes in a site's column, in the site creator's name: kept at once. */
	private Notice operatorNotice(String siteCode, String columnId, String title, String content, int bodyType) {
		Notice n = new Notice();
		n.id = newId();
		n.site = siteCode;
		n.column = columnId;
		n.title = title;
		n.content = content;
		n.bodyType = bodyType;
		n.pubUid = sites.get(siteCode).creator;
		n.status = 2;
		n.time = now();
		n.lastRemarkTime = n.time;
		n.body = new JsonObject();
		notices.put(n.id, n);
		return n;
	}

	/** Choices {FItemID, FTitle} of a survey or a vote, their ids UUIDs: the form the app sends a vote's back in. */
	private JsonArray choices(String... titles) {
		JsonArray items = new JsonArray();
		for (String title : titles) {
			JsonObject item = new JsonObject();
			item.addProperty("FItemID", java.util.UUID.randomUUID().toString());
			item.addProperty("FTitle", title);
			items.add(item);
		}
		return items;
	}

	/** Publishes a survey (调查, body type 4) with its choices in a site's column, as the service's console does; returns its id. */
	public String addSurvey(String siteCode, String columnId, String title, String content, String... choices) {
		Notice n = operatorNotice(siteCode, columnId, title, content, 4);
		n.body.add("LItems", choices(choices));
		return n.id;
	}

	/** Publishes a vote (投票, body type 3) with its choices in a site's column, at most maxSelect of them a member (0 any); returns its id. */
	public String addVote(String siteCode, String columnId, String title, String content, int maxSelect, String... choices) {
		Notice n = operatorNotice(siteCode, columnId, title, content, 3);
		n.body.addProperty("FMaxSelect", maxSelect);
		n.body.add("LItems", choices(choices));
		return n.id;
	}

	/** Publishes a sale (买卖, body type 6) in a site's column: its items as name and picture pairs, and its sales page's address; returns its id. */
	public String addSale(String siteCode, String columnId, String title, String content, String url, String... items) {
		Notice n = operatorNotice(siteCode, columnId, title, content, 6);
		n.body.addProperty("FUrl", url);
		JsonArray list = new JsonArray();
		for (int i = 0; i < items.length; i += 2) {
			JsonObject item = new JsonObject();
			item.addProperty("FName", items[i]);
			item.addProperty("FImgUrl", items[i + 1]);
			list.add(item);
		}
		n.body.add("LSaleItems", list);
		return n.id;
	}

	/**
	 * Publishes an event (活动, body type 5) in a site's column, as the service's console does: its items as
	 * title and stock pairs (stock -1 unlimited), at most maxSelect of them in one sign-up (0 any); returns its id.
	 */
	public String addEvent(String siteCode, String columnId, String title, String content, int maxSelect, Object... items) {
		Notice n = operatorNotice(siteCode, columnId, title, content, 5);
		n.body.addProperty("FMaxSelect", maxSelect);
		n.body.addProperty("FIsUseStock", true);
		JsonArray list = new JsonArray();
		for (int i = 0; i < items.length; i += 2) {
			JsonObject item = new JsonObject();
			item.addProperty("FTitle", (String) items[i]);
			item.addProperty("FStockCount", (Integer) items[i + 1]);
			list.add(item);
		}
		n.body.add("LAddItems", list);
		return n.id;
	}

	/** Groups published notices of a site's column under a special (专题); returns its id. */
	public String addSpecial(String siteCode, String columnId, String title, String memo, String imgUrl, String... nids) {
		Special sp = new Special();
		sp.id = newId();
		sp.site = siteCode;
		sp.column = columnId;
		sp.title = title;
		sp.memo = memo;
		sp.imgUrl = imgUrl;
		sp.time = now();
		sp.nids.addAll(java.util.Arrays.asList(nids));
		specials.put(sp.id, sp);
		return sp.id;
	}
}
