/*
 * Part of the backend stand-in (see BackendServer): media sites and columns, notices, comments,
 * votes, surveys, events, receipts, collections, audit and search; the status tab's dynamic
 * notices.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackendServer.Call;
import backend.BackendServer.Result;
import backend.Store.Member;
import backend.Store.Notice;
import backend.Store.Site;
import backend.Store.Special;

class MediaActions {
	private final BackendServer server;
	private final Store store;

	MediaActions(BackendServer server) {
		this.server = server;
		this.store = server.store;
	}

	private Store.User optUser(Call c) {
		return SiteActions.optUser(store, c);
	}

	private static String jstr(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static boolean hasItems(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e != null && e.isJsonArray() && e.getAsJsonArray().size() > 0;
	}

	private Notice notice(Call c, String key) {
		return store.notices.get(c.str(key));
	}

	private String siteName(String code) {
		Site s = store.sites.get(code);
		return s == null ? "" : s.name;
	}

	private int colType(Notice n) {
		for (Store.Column col : store.sites.get(n.site).columns) {
			if (col.id.equals(n.column)) {
				return col.type;
			}
		}
		return 0;
	}

	/** How many took part: votes, survey answers, event sign-ups and receipts. */
	private static int partCount(Notice n) {
		int signs = 0;
		for (Object[] s : n.signs) {
			signs += (Boolean) s[5] ? 0 : 1;
		}
		return n.votes.size() + n.invests.size() + signs + n.receipts.size();
	}

	/** A MciMediaNoticeAndSpecialRow (or, with the site name, MciMediaNoticeRow) of a notice. */
	private Map<String, Object> row(Notice n) {
		String img = n.images.isEmpty() ? "" : n.images.get(0)[1];
		return Store.obj("FNID", n.id, "FSCID", n.column, "FSCode", n.site, "FSiteName", siteName(n.site),
				"FTitle", n.title, "FTitleImgUrl", img, "FPubTime", n.time, "FLastRemarkTime", n.lastRemarkTime,
				"FSpecialTitle", "", "FBodyType", n.bodyType, "FColType", colType(n), "FNoticeType", 0,
				"FPartCount", partCount(n), "FRemarkCount", n.remarks.size(), "FShowType", img.isEmpty() ? 0 : 1,
				"FContentHasImage", !n.images.isEmpty(), "FContentHasVideo", !jstr(n.body, "FVideoUrl").isEmpty());
	}

	private Map<String, Object> specialRow(Special sp) {
		return Store.obj("FNID", sp.id, "FSCID", sp.column, "FSCode", sp.site, "FTitle", sp.title,
				"FTitleImgUrl", sp.imgUrl, "FPubTime", sp.time, "FLastRemarkTime", sp.time, "FSpecialTitle", sp.title,
				"FBodyType", 0, "FColType", 0, "FNoticeType", 1, "FPartCount", 0, "FRemarkCount", 0, "FShowType", 0,
				"FContentHasImage", false, "FContentHasVideo", false);
	}

	/** Published notices and specials of a site's column (every column when cid is empty or the app's 全部 id "0"), newest first. */
	private List<Map<String, Object>> rows(String site, String cid, int orderType, boolean specials) {
		if ("0".equals(cid)) {
			cid = "";
		}
		final String key = orderType == 1 ? "FPubTime" : "FLastRemarkTime";
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (specials) {
			for (Special sp : store.specials.values()) {
				if (sp.site.equals(site) && (cid.isEmpty() || cid.equals(sp.column))) {
					list.add(specialRow(sp));
				}
			}
		}
		for (Notice n : store.notices.values()) {
			if (n.status == 2 && n.site.equals(site) && (cid.isEmpty() || cid.equals(n.column))) {
				list.add(row(n));
			}
		}
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return ((String) b.get(key)).compareTo((String) a.get(key));
			}
		});
		return list;
	}

	/**
	 * A page of a column's notices with the newest headline, the ads and the newest top line among
	 * its rows; the top line comes only as OTopline, never in a page.
	 */
	private Map<String, Object> heads(List<Map<String, Object>> rows, int orderType, String last, List<String> skip,
			int size) {
		Map<String, Object> headline = null;
		Map<String, Object> topline = null;
		List<Object> ads = new ArrayList<Object>();
		for (Map<String, Object> r : rows) {
			Notice n = store.notices.get(r.get("FNID"));
			String place = n == null ? "" : n.place;
			if (place.equals("headline") && headline == null) {
				headline = r;
			} else if (place.equals("ad")) {
				ads.add(r);
			} else if (place.equals("topline") && topline == null) {
				topline = r;
				skip.add(n.id);
			}
		}
		return Store.obj("LAds", ads, "LNotices", older(rows, orderType, last, skip, size), "OHeadline", headline,
				"OTopline", topline);
	}

	/** Rows older than the given time (all when it is empty), leaving out some ids, at most size. */
	private static List<Map<String, Object>> older(List<Map<String, Object>> rows, int orderType, String last,
			List<String> skip, int size) {
		String key = orderType == 1 ? "FPubTime" : "FLastRemarkTime";
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : rows) {
			if ((last.isEmpty() || ((String) r.get(key)).compareTo(last) < 0) && !skip.contains(r.get("FNID"))
					&& list.size() < (size > 0 ? size : 20)) {
				list.add(r);
			}
		}
		return list;
	}

	/** Whether a user may read a notice: published, or the publisher's or the site creator's own. */
	private boolean readable(Notice n, Store.User u) {
		return n.status == 2 || u != null && (u.id == n.pubUid || u.id == store.sites.get(n.site).creator);
	}

	/** The stock left of an event's item: -1 when untracked, else its stock less the counts of the sign-ups not cancelled. */
	private static int left(Notice n, JsonObject item) {
		boolean tracked = n.body.has("FIsUseStock") && n.body.get("FIsUseStock").getAsBoolean() && item.has("FStockCount");
		int left = tracked ? item.get("FStockCount").getAsInt() : -1;
		for (Object[] s : n.signs) {
			JsonObject counts = (JsonObject) s[6];
			if (left != -1 && !(Boolean) s[5] && counts.has(jstr(item, "FTitle"))) {
				left -= counts.get(jstr(item, "FTitle")).getAsInt();
			}
		}
		return left;
	}

	private Map<String, Object> body(Notice n, Store.User u) {
		List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
		for (String[] img : n.images) {
			images.add(Store.obj("FTagName", img[0], "FUrl", img[1]));
		}
		int up = 0;
		int down = 0;
		for (int d : n.upDown.values()) {
			up += d == 1 ? 1 : 0;
			down += d == 1 ? 0 : 1;
		}
		Map<String, Object> o = Store.obj("FNID", n.id, "FTitle", n.title, "FContent", n.content, "FPubTime", n.time,
				"FSCode", n.site, "FSName", siteName(n.site), "FPubUID", n.pubUid, "FRemarkCount", n.remarks.size(),
				"FPubName", store.displayName(n.pubUid), "LImages", images, "FIsAllowRemark", true, "FIsAllowShare", true,
				"FIsCollect", u != null && n.collects.containsKey(u.id), "FUpCount", up, "FDownCount", down,
				"FPartCount", partCount(n));
		if (n.bodyType == 5 && hasItems(n.body, "LAddItems")) {
			// an event's items with the stock left
			JsonArray items = n.body.getAsJsonArray("LAddItems").deepCopy();
			for (JsonElement e : items) {
				if (left(n, e.getAsJsonObject()) != -1) {
					e.getAsJsonObject().addProperty("FStockCount", left(n, e.getAsJsonObject()));
				}
			}
			o.put("LAddItems", items);
		}
		return with(o, n.body);
	}

	/** An answer with the data that the publisher or the operator added, where it has no such field yet. */
	private static Map<String, Object> with(Map<String, Object> o, JsonObject added) {
		for (Map.Entry<String, JsonElement> e : added.entrySet()) {
			if (!o.containsKey(e.getKey())) {
				o.put(e.getKey(), e.getValue());
			}
		}
		return o;
	}

	/** Tells the site's members (but the publisher) of a newly published notice. */
	private void published(Notice n) {
		Site s = store.sites.get(n.site);
		String text = n.content.replaceAll("<--img\\d+-->", "");
		for (Member m : s.members) {
			if (m.status == 2 && m.uid != n.pubUid) {
				store.addDynamic(m.uid, 2, n.id, s, n.title, text, store.displayName(n.pubUid));
			}
		}
	}

	private Map<String, Object> remarkJson(Notice n, Object[] r) {
		Store.User u = store.users.get(String.valueOf(r[1]));
		return Store.obj("FNRID", r[0], "FNID", n.id, "FUID", r[1], "FUserName", store.displayName((Integer) r[1]),
				"FHeadURL", u == null ? "" : u.headUrl, "FContent", r[2], "FTime", r[3], "FReplyNRID", r[4],
				"FReplyUID", r[5], "FReplyUserName", store.displayName((Integer) r[5]), "FIsOwnerVisible", r[6]);
	}

	void register() {
		server.onAnonymous("GetNoticeSiteList", c -> {
			Store.User u = optUser(c);
			String last = c.str("lastGetTime");
			Set<String> codes = new LinkedHashSet<String>();
			List<String> left = new ArrayList<String>();
			Set<String> books = SiteActions.books(store, u, c);
			for (Site s : store.sites.values()) {
				Member m = u == null ? null : store.member(s, u.id);
				if (m != null && m.status == 2 || books.contains(s.code)) {
					codes.add(s.code);
				} else if (m != null && m.status == -1) {
					left.add(s.code);
				}
			}
			List<Map<String, Object>> sites = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> columns = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> counts = new ArrayList<Map<String, Object>>();
			for (String code : codes) {
				Site s = store.sites.get(code);
				int count = 0;
				for (Notice n : store.notices.values()) {
					count += n.status == 2 && n.site.equals(code) && n.time.compareTo(last) > 0 ? 1 : 0;
				}
				sites.add(Store.obj("MediaHaveUpdateNum", count, "FHeadURL", s.headUrl, "FName", s.name, "FSCode", s.code,
						"FSiteType", 1, "FMemo", s.memo, "FOrderType", 1, "FRegionName", store.regionName(s.rid), "FIsDeleted", false));
				for (Store.Column col : s.columns) {
					columns.add(Store.obj("FIsDeleted", false, "FIsOpenMobi", col.openMobi, "FName", col.name,
							"FOrderNo", col.order, "FSCID", col.id, "FType", col.type, "FSCode", s.code));
				}
				counts.add(Store.obj("FSCode", s.code, "FCount", count));
			}
			for (String code : left) {
				Site s = store.sites.get(code);
				sites.add(Store.obj("MediaHaveUpdateNum", 0, "FHeadURL", s.headUrl, "FName", s.name, "FSCode", s.code,
						"FSiteType", 1, "FMemo", s.memo, "FOrderType", 1, "FRegionName", store.regionName(s.rid), "FIsDeleted", true));
			}
			return Result.ok(Store.obj("LUpdateSites", sites, "LSiteColumns", columns, "LMediaCounts", counts), Store.now());
		});
		server.onAnonymous("GetNoticeLeftSiteList", c -> {
			Store.User u = optUser(c);
			Set<String> books = SiteActions.books(store, u, c);
			String address = c.str("address");
			List<Map<String, Object>> interest = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> recomm = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> region = new ArrayList<Map<String, Object>>();
			for (Site s : store.sites.values()) {
				boolean book = books.contains(s.code);
				Member m = u == null ? null : store.member(s, u.id);
				if (book) {
					interest.add(SiteActions.leftSite(store, s, true));
				} else if (m == null || m.status == -1) {
					recomm.add(SiteActions.leftSite(store, s, false));
				}
				String name = store.regionName(s.rid);
				if (!name.isEmpty() && address.contains(name)) {
					region.add(SiteActions.leftSite(store, s, book));
				}
			}
			return Result.ok(Store.obj("LInterestSites", interest, "LRecommSites", recomm,
					"ORegionSites", Store.obj("OPostSite", null, "LRegionSites", region)));
		});
		server.onAnonymous("GetSpecialAndNoticeList", c -> {
			List<Map<String, Object>> rows = rows(c.str("siteCode"), c.str("cid"), c.num("orderType"), true);
			String msg = Store.now() + "," + c.str("siteCode");
			if (rows.isEmpty()) {
				return Result.ok(null, msg);
			}
			return Result.ok(heads(rows, 1, "", new ArrayList<String>(), c.num("pageSize")), msg);
		});
		server.onAnonymous("GetSpecialAndNoticeListUp", c -> {
			int order = c.num("orderType");
			List<Map<String, Object>> rows = rows(c.str("siteCode"), c.str("cid"), order, true);
			return Result.ok(heads(rows, order, c.str("lastGetTime"), Store.strings(c.param.get("headTopIds")),
					c.num("pageSize")).get("LNotices"));
		});
		server.onAnonymous("GetNoticeList", c -> {
			int order = c.num("orderType");
			List<Map<String, Object>> rows = rows(c.str("siteCode"), c.str("cid"), order, false);
			return Result.ok(heads(rows, order, c.str("lastGetTime"), new ArrayList<String>(), c.num("pageSize")));
		});
		BackendServer.Action body = c -> {
			Store.User u = optUser(c);
			Notice n = notice(c, "snid");
			Site intro = store.sites.get(c.str("snid"));
			if (n == null && intro != null && !intro.memo.isEmpty()) {
				// a site's intro page (FHasIntro) is asked for by the site's code: its description as a text
				return Result.ok(with(Store.obj("FNID", intro.code, "FTitle", intro.name, "FContent", intro.memo,
						"FPubTime", intro.time, "FSCode", intro.code, "FSName", intro.name, "FPubUID", intro.creator,
						"FRemarkCount", 0, "LImages", new ArrayList<Object>(), "FIsAllowRemark", false,
						"FIsAllowShare", false, "FIsCollect", false), intro.introMarks), "1");
			}
			if (n == null || !readable(n, u)) {
				return Result.fail("本篇文章可能已过期或已关闭");
			}
			return Result.ok(body(n, u), String.valueOf(n.bodyType));
		};
		server.onAnonymous("GetNoticeBody", body);
		server.onAnonymous("GetAuditNoticeDetail", body);
		server.onAnonymous("GetSpecialNotices", c -> {
			Special sp = store.specials.get(c.str("ssid"));
			if (sp == null) {
				return Result.fail("专题不存在");
			}
			int order = c.num("orderType");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : rows(sp.site, "", order, false)) {
				if (sp.nids.contains(r.get("FNID"))) {
					rows.add(r);
				}
			}
			int size = c.num("pageSize") > 0 ? c.num("pageSize") : 20;
			int pages = (rows.size() + size - 1) / size;
			return Result.ok(Store.obj("special", Store.obj("FTitle", sp.title, "FMemo", sp.memo, "FTitleImgUrl", sp.imgUrl),
					"LNotices", Store.page(rows, (Math.max(1, c.num("page")) - 1) * size, size)), String.valueOf(pages));
		});
		server.on("PostNoticeBody", c -> {
			Site s = store.sites.get(c.str("siteCode"));
			if (s == null || store.joined(s.code, c.user.id) == null) {
				return Result.fail("您还不是该组织成员，不能投稿");
			}
			Store.Column col = null;
			for (Store.Column x : s.columns) {
				if (x.id.equals(c.str("columnId"))) {
					col = x;
				}
			}
			if (col == null || !col.openMobi) {
				return Result.fail("该栏目未开放手机投稿");
			}
			JsonObject data = c.param.get("data").getAsJsonObject();
			if (jstr(data, "FTitle").trim().isEmpty()) {
				return Result.fail("标题不能为空");
			}
			Notice n = new Notice();
			n.id = store.newId();
			n.site = s.code;
			n.column = col.id;
			n.title = jstr(data, "FTitle");
			n.content = jstr(data, "FContent");
			n.pubUid = c.user.id;
			n.time = Store.now();
			n.lastRemarkTime = n.time;
			if (hasItems(data, "LImageDatas")) {
				for (JsonElement e : data.getAsJsonArray("LImageDatas")) {
					JsonObject img = e.getAsJsonObject();
					n.images.add(new String[] { jstr(img, "FTagName"), store.saveImage(jstr(img, "FUrl")) });
				}
			}
			n.body = data.deepCopy();
			for (String key : new String[] { "LImageDatas", "FTitle", "FContent" }) {
				n.body.remove(key);
			}
			if (hasItems(data, "LItems")) {
				n.bodyType = 3;
				for (JsonElement e : n.body.getAsJsonArray("LItems")) {
					if (jstr(e.getAsJsonObject(), "FItemID").isEmpty()) {
						e.getAsJsonObject().addProperty("FItemID", UUID.randomUUID().toString());
					}
				}
			} else if (hasItems(data, "LAddItems")) {
				n.bodyType = 5;
			} else if (hasItems(data, "LSaleItems")) {
				n.bodyType = 6;
			} else {
				n.bodyType = n.images.isEmpty() ? 1 : 2;
			}
			n.status = s.creator == c.user.id ? 2 : 1;
			store.notices.put(n.id, n);
			if (n.status == 2) {
				published(n);
			}
			return Result.ok(null);
		});
		server.on("PostNoticeRemark", c -> {
			Notice n = notice(c, "nid");
			if (n == null || n.status != 2) {
				return Result.fail("本篇文章可能已过期或已关闭");
			}
			String text = c.str("remark").trim();
			if (text.isEmpty()) {
				return Result.fail("评论内容不能为空");
			}
			String now = Store.now();
			int reply = c.num("replyUid");
			n.remarks.add(new Object[] { store.newId(), c.user.id, text, now, c.str("replyNrid"), reply, c.bool("isOwnerVisible") });
			n.lastRemarkTime = now;
			Site s = store.sites.get(n.site);
			String who = store.displayName(c.user.id);
			if (n.pubUid != c.user.id) {
				store.addDynamic(n.pubUid, 3, n.id, s, who + "评论了《" + n.title + "》", text, who);
			}
			if (reply != 0 && reply != c.user.id && reply != n.pubUid) {
				store.addDynamic(reply, 3, n.id, s, who + "回复了您的评论", text, who);
			}
			return Result.ok(null);
		});
		server.onAnonymous("GetNoticeRemark", c -> {
			Store.User u = optUser(c);
			Notice n = notice(c, "nid");
			if (n == null || !readable(n, u)) {
				return Result.fail("本篇文章可能已过期或已关闭");
			}
			String last = c.str("lastRemarkTime");
			int size = c.num("pageSize") > 0 ? c.num("pageSize") : 20;
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = n.remarks.size() - 1; i >= 0 && list.size() < size; i--) {
				Object[] r = n.remarks.get(i);
				boolean visible = !(Boolean) r[6] || u != null && (u.id == n.pubUid || u.id == (Integer) r[1]);
				if (visible && (last.isEmpty() || ((String) r[3]).compareTo(last) < 0)) {
					list.add(remarkJson(n, r));
				}
			}
			return Result.ok(list);
		});
		server.on("GetNoticeMyRemark", c -> {
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Notice n : store.notices.values()) {
				for (Object[] r : n.remarks) {
					if ((Integer) r[1] == c.user.id) {
						all.add(Store.obj("FNID", n.id, "FTitle", n.title, "FSiteName", siteName(n.site),
								"FRemarkContent", r[2], "FRemarkTime", r[3], "FIsClose", n.status != 2));
					}
				}
			}
			return Result.ok(newest(all, "FRemarkTime", c.str("lastRemarkTime"), c.num("pageSize")));
		});
		server.on("PostNoticeCollect", c -> {
			Notice n = notice(c, "nid");
			if (n == null) {
				return Result.fail("本篇文章可能已过期或已关闭");
			}
			if (c.num("mode") == 1) {
				n.collects.put(c.user.id, Store.now());
			} else {
				n.collects.remove(c.user.id);
			}
			return Result.ok(null);
		});
		server.on("GetNoticeCollectActicle", c -> {
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Notice n : store.notices.values()) {
				if (n.collects.containsKey(c.user.id)) {
					all.add(Store.obj("FNID", n.id, "FTitle", n.title, "FSiteName", siteName(n.site),
							"FStatusCode", n.status, "FCollectTime", n.collects.get(c.user.id)));
				}
			}
			return Result.ok(newest(all, "FCollectTime", c.str("lastRemarkTime"), c.num("pageSize")));
		});
		server.on("GetNoticeMyActicle", c -> {
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Notice n : store.notices.values()) {
				if (n.pubUid == c.user.id) {
					all.add(Store.obj("FNID", n.id, "FTitle", n.title, "FSiteName", siteName(n.site),
							"FStatusCode", n.status, "FCreateTime", n.time));
				}
			}
			return Result.ok(newest(all, "FCreateTime", c.str("lastCreateTime"), c.num("pageSize")));
		});
		server.on("PostNoticeReceipt", c -> {
			Notice n = notice(c, "nid");
			if (n == null || n.status != 2) {
				return Result.fail("本篇文章可能已过期或已关闭");
			}
			if (!n.receipts.containsKey(c.user.id)) {
				n.receipts.put(c.user.id, Store.now());
			}
			return Result.ok(null);
		});
		server.on("GetNoticeReceipt", c -> {
			Notice n = notice(c, "nid");
			if (n == null || !readable(n, c.user)) {
				return Result.fail("本篇文章可能已过期或已关闭");
			}
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Map.Entry<Integer, String> e : n.receipts.entrySet()) {
				all.add(Store.obj("FName", store.displayName(e.getKey()), "FHeadURL", store.headUrl(e.getKey()), "FTime", e.getValue()));
			}
			return Result.ok(newest(all, "FTime", c.str("lastBackTime"), c.num("pageSize")));
		});
		server.on("PostNoticeVote", c -> {
			Notice n = notice(c, "nid");
			if (n == null || n.status != 2 || n.bodyType != 3) {
				return Result.fail("该投票不存在");
			}
			if (n.votes.containsKey(c.user.id)) {
				return Result.fail("您已投过票");
			}
			String now = Store.now();
			String end = jstr(n.body, "FEndTime").replace('T', ' ');
			String start = jstr(n.body, "FStartTime").replace('T', ' ');
			if (!end.isEmpty() && now.compareTo(end) > 0 || !start.isEmpty() && now.compareTo(start) < 0) {
				return Result.fail("不在投票时间内");
			}
			List<String> items = Store.strings(c.param.get("items"));
			List<String> ids = new ArrayList<String>();
			for (JsonElement e : n.body.getAsJsonArray("LItems")) {
				ids.add(jstr(e.getAsJsonObject(), "FItemID"));
			}
			int max = n.body.has("FMaxSelect") ? n.body.get("FMaxSelect").getAsInt() : 0;
			if (items.isEmpty() || !ids.containsAll(items) || max > 0 && items.size() > max) {
				return Result.fail("投票选项无效");
			}
			n.votes.put(c.user.id, items);
			return Result.ok(null);
		});
		server.on("PostNoticeInvest", c -> {
			Notice n = notice(c, "nid");
			if (n == null || n.status != 2 || n.bodyType != 4) {
				return Result.fail("该调查不存在");
			}
			if (n.invests.containsKey(c.user.id)) {
				return Result.fail("您已提交过");
			}
			n.invests.put(c.user.id, c.str("items"));
			return Result.ok(null);
		});
		server.on("PostNoticeActiveSign", c -> {
			Notice n = notice(c, "nid");
			if (n == null || n.status != 2 || n.bodyType != 5) {
				return Result.fail("该活动不存在");
			}
			for (Object[] s : n.signs) {
				if ((Integer) s[0] == c.user.id && !(Boolean) s[5]) {
					return Result.fail("您已报名");
				}
			}
			// each item's count within its stock left, at most FMaxSelect items; kept as the list shows them: 成人票×2，儿童票×3
			JsonElement items = c.param.get("items");
			JsonObject counts = new JsonObject();
			StringBuilder text = new StringBuilder();
			for (JsonElement e : items != null && items.isJsonArray() ? items.getAsJsonArray() : new JsonArray()) {
				String title = jstr(e.getAsJsonObject(), "FTitle");
				int count = e.getAsJsonObject().get("FCount").getAsInt();
				JsonObject item = null;
				for (JsonElement x : n.body.getAsJsonArray("LAddItems")) {
					item = title.equals(jstr(x.getAsJsonObject(), "FTitle")) ? x.getAsJsonObject() : item;
				}
				if (item == null || count <= 0 || left(n, item) != -1 && count > left(n, item)) {
					return Result.fail(title + "库存不足");
				}
				counts.addProperty(title, count);
				text.append(text.length() == 0 ? "" : "，").append(title).append("×").append(count);
			}
			int max = n.body.has("FMaxSelect") ? n.body.get("FMaxSelect").getAsInt() : 0;
			if (max > 0 && counts.size() > max) {
				return Result.fail("最多只能选择" + max + "项");
			}
			n.signs.add(new Object[] { c.user.id, c.str("name"), c.str("mobiCode"), text.toString(), Store.now(), false, counts });
			return Result.ok(null);
		});
		server.on("GetNoticeActiveSignList", c -> {
			Notice n = notice(c, "nid");
			if (n == null) {
				return Result.fail("该活动不存在");
			}
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Object[] s : n.signs) {
				all.add(Store.obj("FName", s[1], "FMobiCode", s[2], "FContent", s[3], "FSignTime", s[4], "FIsCancel", s[5]));
			}
			return Result.ok(newest(all, "FSignTime", c.str("lastSignTime"), c.num("pageSize")));
		});
		server.on("PostNoticeActiveCancel", c -> {
			Notice n = notice(c, "nid");
			if (n != null) {
				for (Object[] s : n.signs) {
					if ((Integer) s[0] == c.user.id && !(Boolean) s[5]) {
						s[5] = true;
						return Result.ok(null);
					}
				}
			}
			return Result.fail("您还没有报名");
		});
		server.on("PostNoticeUpDown", c -> {
			Notice n = notice(c, "nid");
			if (n == null || n.status != 2) {
				return Result.fail("本篇文章可能已过期或已关闭");
			}
			n.upDown.put(c.user.id, c.num("direction"));
			return Result.ok(null);
		});
		server.onAnonymous("GetNoticeAudit", c -> {
			Store.User u = optUser(c);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Site s : store.sites.values()) {
				if (u == null || s.creator != u.id) {
					continue;
				}
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				for (Notice n : store.notices.values()) {
					if (n.site.equals(s.code) && n.status == 1) {
						items.add(Store.obj("FNID", n.id, "FTitle", n.title, "FPubTime", n.time, "FPubName", store.displayName(n.pubUid)));
					}
				}
				if (!items.isEmpty()) {
					list.add(Store.obj("FSCode", s.code, "FName", s.name, "FCount", items.size(), "LNoticeAuditItem", items));
				}
			}
			return Result.ok(list);
		});
		server.on("PostNoticeAudit", c -> {
			Notice n = notice(c, "id");
			if (n == null || store.sites.get(n.site).creator != c.user.id) {
				return Result.fail("您无权审核该文章");
			}
			if (n.status != 1) {
				return Result.fail("该文章已审核");
			}
			Site s = store.sites.get(n.site);
			boolean pass = c.num("op") == 1;
			n.status = pass ? 2 : 6;
			if (pass) {
				n.time = Store.now();
				n.lastRemarkTime = n.time;
				published(n);
			}
			store.addDynamic(n.pubUid, 4, n.id, s, pass ? "文章已通过审核" : "文章未通过审核",
					"《" + n.title + "》" + (pass ? "已发布" : "未通过审核 " + c.str("remark")), store.displayName(c.user.id));
			return Result.ok(null);
		});
		server.onAnonymous("PostNoticeSearch", c -> {
			List<String> codes = Store.strings(c.param.get("scodes"));
			String key = c.str("key").trim();
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Site s : store.sites.values()) {
				if (codes.isEmpty() || codes.contains(s.code)) {
					for (Map<String, Object> r : rows(s.code, "", 1, false)) {
						Notice n = store.notices.get(r.get("FNID"));
						if (n.title.contains(key) || n.content.contains(key)) {
							all.add(r);
						}
					}
				}
			}
			int size = c.num("pageSize") > 0 ? c.num("pageSize") : 20;
			return Result.ok(Store.page(newest(all, "FPubTime", "", Integer.MAX_VALUE), (Math.max(1, c.num("page")) - 1) * size, size));
		});
		server.onAnonymous("PostNoticeSiteBook", c -> {
			if (!store.sites.containsKey(c.str("siteCode"))) {
				return Result.fail("该站点不存在");
			}
			Set<String> books = SiteActions.books(store, optUser(c), c);
			if (c.num("mode") == 1) {
				books.add(c.str("siteCode"));
			} else {
				books.remove(c.str("siteCode"));
			}
			return Result.ok(null);
		});
		server.onAnonymous("GetDynamicList", c -> {
			Store.User u = optUser(c);
			String last = c.str("lastGetTime");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Store.Dynamic d : store.dynamics) {
				if (u != null && d.uid == u.id && d.time.compareTo(last) >= 0) {
					list.add(Store.obj("Id", d.id, "FIID", d.iid, "FType", d.type, "FOrgID", d.orgId, "FOrgName", d.orgName,
							"FTitle", d.title, "FUName", d.uname, "FTime", d.time, "unRead", 0, "FContent", d.content, "FState", 1));
				}
			}
			return Result.ok(list, Store.now());
		});
		server.on("GetHvDynamicDetail", c -> {
			for (Store.Dynamic d : store.dynamics) {
				if (d.id.equals(c.str("Id")) && d.uid == c.user.id) {
					return Result.ok(Store.obj("FTitle", d.title, "FUName", d.uname, "FTime", d.time, "FContent", d.content));
				}
			}
			return Result.fail("该消息不存在");
		});
	}

	/** Items sorted newest first by a time key, older than the given time (all when empty), at most size. */
	private static List<Map<String, Object>> newest(List<Map<String, Object>> all, final String key, String last, int size) {
		Collections.sort(all, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return ((String) b.get(key)).compareTo((String) a.get(key));
			}
		});
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : all) {
			if ((last.isEmpty() || ((String) o.get(key)).compareTo(last) < 0) && list.size() < (size > 0 ? size : 20)) {
				list.add(o);
			}
		}
		return list;
	}
}
