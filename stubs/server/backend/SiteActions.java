/*
 * Part of the backend stand-in (see BackendServer): sites, directories, members, joining and
 * auditing, relations, remarks and collections.
 */
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackendServer.Call;
import backend.BackendServer.Result;
import backend.Store.Dir;
import backend.Store.Member;
import backend.Store.Rel;
import backend.Store.Site;

class SiteActions {
	/** The built-in site every app lists for everyone (GetSiteList's inSiteCode); no directory is kept for it here. */
	private static final String BUILT_IN = "7777";
	private final BackendServer server;
	private final Store store;
	private final SecureRandom random = new SecureRandom();

	SiteActions(BackendServer server) {
		this.server = server;
		this.store = server.store;
	}

	/** The user the signature names, when its password matches; null for anyone else. */
	static Store.User optUser(Store store, Call c) {
		Store.User u = store.users.get(c.signStr("FUID"));
		return u != null && u.password.equals(c.signStr("FPassword")) ? u : null;
	}

	/** The media sites a user (or an anonymous device, by serial number) booked. */
	static Set<String> books(Store store, Store.User u, Call c) {
		String key = u != null ? "u" + u.id : "s" + c.serialNo();
		Set<String> set = store.books.get(key);
		if (set == null) {
			set = new LinkedHashSet<String>();
			store.books.put(key, set);
		}
		return set;
	}

	/** The MciMediaLeftSite shape of a site. */
	static Map<String, Object> leftSite(Store store, Site s, boolean booked) {
		return Store.obj("FSCode", s.code, "FName", s.name, "FMemo", s.memo, "FHeadURL", s.headUrl,
				"FRegionName", store.regionName(s.rid), "FFirstChar", "", "FSiteType", 1, "FIsBook", booked);
	}

	/** Fields MciSiteInfoSearch, MciSiteInfoRec and MciMyLikeSiteInfo share. */
	private Map<String, Object> siteInfo(Site s) {
		return Store.obj("FSCode", s.code, "FName", s.name, "FMemo", s.memo, "FJoinNeedField", s.joinNeedField,
				"FCreator", store.displayName(s.creator), "FHeadURL", s.headUrl, "FHeadBigURL", s.headUrl,
				"FRegionName", store.regionName(s.rid), "FRecType", 0, "FRecommCode", 2, "FVerifyCode", 1,
				"FSiteType", 1, "FHasIntro", !s.memo.isEmpty(), "FIsGroupSite", false, "FIsRealAudit", false);
	}

	private Map<String, Object> dirJson(Dir d, Site s) {
		return Store.obj("FSDID", d.id, "FUpSDID", "", "FSCode", s.code, "FName", d.name, "FOrderNo", d.order,
				"FRightCode", 0, "FIsDeleted", false, "FIsLeaf", true, "FIsOpenRemark", true);
	}

	/** The MciSiteMember shape of a membership, as the given user sees it. */
	private Map<String, Object> memberJson(Member m, int viewer) {
		Store.User u = store.users.get(String.valueOf(m.uid));
		float score = 0;
		int cons = 0;
		boolean remarked = false;
		for (Object[] r : m.remarks) {
			score += (Float) r[2];
			cons += (Integer) r[3];
			remarked |= (Integer) r[0] == viewer;
		}
		int n = Math.max(1, m.remarks.size());
		List<Map<String, Object>> phones = new ArrayList<Map<String, Object>>();
		for (Map.Entry<Integer, String> p : m.phones.entrySet()) {
			phones.add(Store.obj("FFieldCode", p.getKey(), "FPhoneCode", p.getValue(), "FRegionName", ""));
		}
		Map<String, String> mine = store.collects.get(viewer);
		Site s = store.sites.get(m.site);
		return Store.obj("FSMID", m.id, "FSCode", m.site, "FSDID", m.dir, "FName", m.name, "FJob", m.job,
				"FRightCode", 0, "FAddress", m.address, "FCName", m.company, "FCarNumber", "", "FEmail", "",
				"FFavorite", "", "FHeadURL", u == null ? "" : u.headUrl, "FHeadBigURL", u == null ? "" : u.headUrl,
				"FHeadBackURL", "", "FMSN", "", "FMemo", m.memo, "FMicroUrl", m.microUrl, "FPosXY", m.posXY, "FQQ", "",
				"FSex", !m.sex.isEmpty() || u == null ? m.sex : u.sex, "FBlookType", "", "FAverCons", cons / n,
				"FAverScore", Math.round(score / n), "FOrderNo", s.members.indexOf(m) + 1, "FPhoneRightCode", 0,
				"LSiteMemberPhones", phones, "FIsCollect", mine != null && mine.containsKey(m.id),
				"FIsDeleted", m.status != 2, "FIsOpenRemark", true, "FIsRemark", remarked, "FIsShowIntro", false,
				"FIsShowUrl", !m.microUrl.isEmpty(), "FNID", false);
	}

	private List<Map<String, Object>> props(Site s) {
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < Site.MEMBER_PROPS.length; i++) {
			l.add(Store.obj("FSCode", s.code, "FByName", Site.MEMBER_PROPS[i][1], "FByIndex", i + 1,
					"FFieldCode", Site.MEMBER_PROPS[i][0], "FIsSearch", true, "FIsShowList", Site.MEMBER_PROPS[i][2], "FIsShowWin", true));
		}
		return l;
	}

	private Map<String, Object> relJson(Rel r) {
		Member slave = store.memberById(r.slave);
		return Store.obj("FMainSMID", r.main, "FSlaveSMID", r.slave, "FSCode", r.site,
				"FName", slave == null ? "" : slave.name, "FMemo", r.memo,
				"FSlaveHeadURL", slave == null ? "" : store.headUrl(slave.uid), "FOrderNo", r.order,
				"FIsDeleted", r.deleted || slave == null || slave.status != 2);
	}

	private boolean near(Store.User u, Site s) {
		return !u.rid.isEmpty() && !s.rid.isEmpty() && (store.regionWithin(u.rid, s.rid) || store.regionWithin(s.rid, u.rid));
	}

	private static boolean all(String filter) {
		return filter.isEmpty() || "0".equals(filter);
	}

	/** Sets one field of a member by its field code (3 单位, 4 职务, 5 性别, 7 地址, 8-16 电话). */
	private static void setField(Member m, int field, String value) {
		switch (field) {
		case 1:
			m.name = value;
			break;
		case 3:
			m.company = value;
			break;
		case 4:
			m.job = value;
			break;
		case 5:
			m.sex = value;
			break;
		case 7:
			m.address = value;
			break;
		default:
			m.phones.put(field, value);
			if (field == 9) {
				m.mobile = value;
			}
		}
		m.time = Store.now();
	}

	/** The membership of the caller in the site named by siteCode, or null if not joined. */
	private Member mine(Call c, String siteCode) {
		return store.joined(siteCode, c.user.id);
	}

	void register() {
		server.on("PostSiteReg", c -> {
			String name = c.str("siteName").trim();
			if (name.isEmpty()) {
				return Result.fail("组织名称不能为空");
			}
			for (Site x : store.sites.values()) {
				if (x.name.equals(name)) {
					return Result.fail("该组织名称已存在");
				}
			}
			String now = Store.now();
			Site s = new Site();
			s.code = store.newId();
			s.name = name;
			s.memo = c.str("siteMemo");
			s.bid = c.str("bid");
			s.rid = c.str("rid");
			s.contact = c.str("contact");
			s.mobile = c.str("mobiCode");
			s.creator = c.user.id;
			s.time = now;
			s.joinCode = String.valueOf(100000 + random.nextInt(900000));
			if (!c.str("headData").isEmpty()) {
				s.headUrl = store.saveImage(c.str("headData"));
			}
			for (int i = 0; i < Site.DEFAULT_DIRS.length; i++) {
				Dir d = new Dir();
				d.id = store.newId();
				d.name = Site.DEFAULT_DIRS[i];
				d.order = i + 1;
				d.time = now;
				s.dirs.add(d);
			}
			for (int i = 0; i < Site.DEFAULT_COLUMNS.length; i++) {
				Store.Column col = new Store.Column();
				col.id = store.newId();
				col.site = s.code;
				col.name = Site.DEFAULT_COLUMNS[i][0];
				col.type = Integer.parseInt(Site.DEFAULT_COLUMNS[i][1]);
				col.openMobi = "1".equals(Site.DEFAULT_COLUMNS[i][2]);
				col.order = i + 1;
				s.columns.add(col);
			}
			Member m = new Member();
			m.id = store.newId();
			m.site = s.code;
			m.dir = s.dirs.get(0).id;
			m.uid = c.user.id;
			m.status = 2;
			m.right = 3;
			m.name = s.contact.isEmpty() ? store.displayName(c.user.id) : s.contact;
			m.mobile = s.mobile.isEmpty() ? c.user.mobile : s.mobile;
			m.phones.put(9, m.mobile);
			m.serialNo = c.serialNo();
			m.applyTime = now;
			m.auditTime = now;
			m.time = now;
			s.members.add(m);
			store.sites.put(s.code, s);
			return Result.ok(s.code);
		});
		server.onAnonymous("PostSiteSearch", c -> {
			Store.User u = optUser(store, c);
			String bid = c.str("bid");
			String rid = c.str("rid");
			String key = c.str("key").trim();
			String address = c.str("address");
			List<Map<String, Object>> near = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> far = new ArrayList<Map<String, Object>>();
			for (Site s : store.sites.values()) {
				if (!all(bid) && !bid.equals(s.bid) || !all(rid) && !store.regionWithin(s.rid, rid)) {
					continue;
				}
				if (!key.isEmpty() && !(c.bool("codeFullMatch") ? s.code.equals(key)
						: s.code.equals(key) || s.name.contains(key) || s.memo.contains(key))) {
					continue;
				}
				Member m = u == null ? null : store.member(s, u.id);
				Map<String, Object> o = siteInfo(s);
				o.put("FDirLastGetTime", "");
				o.put("FIsJoined", m != null && m.status != -1);
				o.put("FIsAllowVerifyJoin", true);
				String region = store.regionName(s.rid);
				(!region.isEmpty() && address.contains(region) ? near : far).add(o);
			}
			near.addAll(far);
			int size = c.num("pageSize");
			return Result.ok(Store.page(near, (Math.max(1, c.num("page")) - 1) * size, size));
		});
		server.on("PostSiteJoin", c -> {
			Site s = store.sites.get(c.str("siteCode"));
			if (s == null) {
				return Result.fail("该组织不存在");
			}
			Member m = store.member(s, c.user.id);
			if (m != null && m.status == 2) {
				return Result.fail("您已加入该组织");
			}
			if (m != null && m.status == 0) {
				return Result.fail("您已提交申请，请等待审核");
			}
			String mobile = c.str("mobiCode");
			String code = c.str("verifyCode");
			boolean direct = false;
			if (!code.isEmpty()) {
				direct = code.equals(s.joinCode);
				if (!direct && !code.equals(store.outbox.get(mobile))) {
					return Result.fail("验证码错误");
				}
				if (!direct) {
					store.outbox.remove(mobile);
				}
			} else if (!mobile.isEmpty() && !(c.bool("mobiCodeIsTest") && mobile.equals(c.user.mobile))) {
				return Result.fail("请输入验证码");
			}
			String now = Store.now();
			if (m == null) {
				m = new Member();
				m.id = store.newId();
				m.site = s.code;
				m.uid = c.user.id;
				s.members.add(m);
			}
			m.dir = s.dirs.get(0).id;
			m.name = c.str("name").isEmpty() ? store.displayName(c.user.id) : c.str("name");
			m.mobile = mobile.isEmpty() ? c.user.mobile : mobile;
			m.phones.put(9, m.mobile);
			m.company = c.str("company");
			m.serialNo = c.serialNo();
			m.applyTime = now;
			m.time = now;
			m.right = 0;
			m.status = direct ? 2 : 0;
			m.auditTime = direct ? now : "";
			store.addDynamic(s.creator, 4, "", s, direct ? "新成员加入" : "加入申请",
					m.name + (direct ? "凭组织验证码加入了" : "申请加入") + s.name, m.name);
			return Result.ok(null);
		});
		server.on("GetSiteJoinAudit", c -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Site s : store.sites.values()) {
				if (s.creator != c.user.id) {
					continue;
				}
				List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
				for (Member m : s.members) {
					if (m.status == 0) {
						users.add(Store.obj("FUID", m.uid, "FSerialNo", m.serialNo, "FJoinTime", m.applyTime,
								"FName", m.name, "FMobiCode", m.mobile, "FCompany", m.company, "FHeadURL", store.headUrl(m.uid)));
					}
				}
				if (!users.isEmpty()) {
					list.add(Store.obj("FSCode", s.code, "FSiteName", s.name, "FIsGroupSite", false,
							"LJoinUsers", users, "LUserGroups", new ArrayList<Object>()));
				}
			}
			return Result.ok(list);
		});
		server.on("PostSiteAudit", c -> {
			Site s = store.sites.get(c.str("siteCode"));
			if (s == null || s.creator != c.user.id) {
				return Result.fail("您无权审核该组织的申请");
			}
			Member m = store.member(s, c.num("uid"));
			if (m == null || m.status != 0) {
				return Result.fail("该申请不存在");
			}
			String now = Store.now();
			m.status = 2;
			m.right = c.num("rightCode");
			m.tryMonths = c.num("tryMonths");
			m.groupRight = c.num("groupRightCode");
			m.auditTime = now;
			m.time = now;
			store.addDynamic(m.uid, 4, "", s, "加入申请已通过", "您加入" + s.name + "的申请已通过审核", store.displayName(s.creator));
			return Result.ok(null);
		});
		server.on("PostSiteOut", c -> {
			Site s = store.sites.get(c.str("siteCode"));
			Member m = s == null ? null : store.member(s, c.user.id);
			if (m == null || m.status == -1) {
				return Result.fail("您未加入该组织");
			}
			if (s.creator == c.user.id) {
				return Result.fail("创建者不能退出组织");
			}
			String now = Store.now();
			m.status = -1;
			m.time = now;
			for (Rel r : s.rels) {
				if (!r.deleted && (r.main.equals(m.id) || r.slave.equals(m.id))) {
					r.deleted = true;
					r.time = now;
				}
			}
			return Result.ok(null);
		});
		server.on("PostSiteIgnoreRecom", c -> {
			store.ignored.add(c.user.id + ":" + c.str("siteCode"));
			return Result.ok(null);
		});
		server.on("GetSiteList", c -> {
			Set<String> local = new LinkedHashSet<String>();
			JsonElement all = c.param.get("allSites");
			if (all != null && all.isJsonArray()) {
				for (JsonElement e : all.getAsJsonArray()) {
					JsonObject o = e.getAsJsonObject();
					if (o.has("FSCode") && !o.get("FSCode").isJsonNull()) {
						local.add(o.get("FSCode").getAsString());
					}
				}
			}
			List<Map<String, Object>> joins = new ArrayList<Map<String, Object>>();
			if (BUILT_IN.equals(c.str("inSiteCode"))) {
				// every user has the built-in site, named after the channel the app signs with
				joins.add(Store.obj("FSCode", BUILT_IN, "FName", c.signStr("FChanName"), "FStatusCode", 2));
			}
			List<Map<String, Object>> recs = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> props = new ArrayList<Map<String, Object>>();
			for (Site s : store.sites.values()) {
				Member m = store.member(s, c.user.id);
				if (m == null) {
					if (!store.ignored.contains(c.user.id + ":" + s.code) && near(c.user, s)) {
						Map<String, Object> o = siteInfo(s);
						o.put("FRecType", 2);
						o.put("FLinkEmail", "");
						o.put("FLinkPerson", s.contact);
						o.put("FLinkPhone", s.mobile);
						recs.add(o);
					}
					continue;
				}
				// a left site goes to the device that sent it; a withdrawn application (never audited) to any,
				// since the device lists applications but sends only the sites it joined
				if (m.status == -1 && !local.contains(s.code) && !m.auditTime.isEmpty()) {
					continue;
				}
				int count = 0;
				for (Member x : s.members) {
					count += x.status == 2 ? 1 : 0;
				}
				joins.add(Store.obj("FSCode", s.code, "FUpSCode", null, "FName", s.name, "FMemo", s.memo,
						"FCreator", store.displayName(s.creator), "FHeadURL", s.headUrl, "FHeadBigURL", s.headUrl,
						"FLinkEmail", "", "FLinkPerson", s.contact, "FLinkPhone", s.mobile,
						"FRegionName", store.regionName(s.rid), "FDataRightCode", m.right, "FGroupRightCode", m.groupRight,
						"FMembCount", count, "FSiteType", 1, "FStatusCode", m.status == 2 && Store.expired(m) ? 1 : m.status,
						"FHasIntro", !s.memo.isEmpty(), "FIsGroupSite", false, "FIsGroupUser", false,
						"FIsOpenRemark", true, "FIsRealAudit", false, "FIsVoiceUse", false, "FIsNeedRedown", false));
				if (m.status == 2) {
					props.addAll(props(s));
				}
			}
			return Result.ok(Store.obj("FLastGetTime", Store.now(), "LJoinSites", joins, "LRecSites", recs, "LMembProps", props));
		});
		server.on("GetSiteDir", c -> {
			if (BUILT_IN.equals(c.str("siteCode"))) {
				return Result.ok(Store.obj("LDirs", new ArrayList<Object>(), "LChanges", new ArrayList<Object>()), Store.now());
			}
			Member me = mine(c, c.str("siteCode"));
			if (me == null) {
				return Result.fail("您还不是该组织成员");
			}
			if (Store.expired(me)) {
				return Result.fail("当前使用权限已过期");
			}
			Site s = store.sites.get(me.site);
			String last = c.str("lastGetTime");
			List<Map<String, Object>> dirs = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> changes = new ArrayList<Map<String, Object>>();
			// every directory has right code 0: seen by rights >= 0, newly visible when rights rose from below 0
			boolean rightsGained = c.num("oldRightCode") < 0 && c.num("newRightCode") >= 0;
			for (Dir d : s.dirs) {
				if (me.right < 0) {
					continue;
				}
				if (last.isEmpty()) {
					dirs.add(dirJson(d, s));
				} else if (d.time.compareTo(last) >= 0 || rightsGained) {
					changes.add(dirJson(d, s));
				}
			}
			int size = c.num("pageSize");
			return Result.ok(Store.obj("LDirs", Store.page(dirs, c.num("pageIndex") * size, size), "LChanges", changes), Store.now());
		});
		server.on("GetSiteData", c -> {
			if (BUILT_IN.equals(c.str("siteCode"))) {
				return Result.ok(Store.obj("LMembers", new ArrayList<Object>(), "LChanges", new ArrayList<Object>()), Store.now());
			}
			Member me = mine(c, c.str("siteCode"));
			if (me == null) {
				return Result.fail("您还不是该组织成员");
			}
			if (Store.expired(me)) {
				return Result.fail("当前使用权限已过期");
			}
			Site s = store.sites.get(me.site);
			String last = c.str("lastGetTime");
			List<String> dirs = Store.strings(c.param.get("dirs"));
			List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> changes = new ArrayList<Map<String, Object>>();
			for (Member m : s.members) {
				if (m.auditTime.isEmpty() || !dirs.isEmpty() && !dirs.contains(m.dir)) {
					continue;
				}
				if (last.isEmpty()) {
					if (m.status == 2) {
						members.add(memberJson(m, c.user.id));
					}
				} else if (m.time.compareTo(last) >= 0) {
					changes.add(memberJson(m, c.user.id));
				}
			}
			int size = c.num("pageSize");
			return Result.ok(Store.obj("LMembers", Store.page(members, c.num("pageIndex") * size, size), "LChanges", changes), Store.now());
		});
		server.on("GetSiteMemberRel", c -> {
			String last = c.str("lastGetTime");
			List<String> firsts = Store.strings(c.param.get("firstCodes"));
			Set<String> codes = new LinkedHashSet<String>(Store.strings(c.param.get("siteCodes")));
			codes.addAll(firsts);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (String code : codes) {
				if (mine(c, code) == null) {
					continue;
				}
				boolean first = last.isEmpty() || firsts.contains(code);
				for (Rel r : store.sites.get(code).rels) {
					if (first ? !r.deleted : r.time.compareTo(last) >= 0) {
						list.add(relJson(r));
					}
				}
			}
			return Result.ok(list, Store.now());
		});
		server.on("PostSiteMemberRel", c -> {
			Member me = mine(c, c.str("siteCode"));
			Member main = store.memberById(c.str("mainSMID"));
			if (me == null || main == null || !main.site.equals(me.site)) {
				return Result.fail("您还不是该组织成员");
			}
			Site s = store.sites.get(me.site);
			String now = Store.now();
			for (String slave : Store.strings(c.param.get("slaveSMID"))) {
				Rel r = null;
				for (Rel x : s.rels) {
					if (x.main.equals(main.id) && x.slave.equals(slave)) {
						r = x;
					}
				}
				if (r == null) {
					r = new Rel();
					r.site = s.code;
					r.main = main.id;
					r.slave = slave;
					r.order = s.rels.size() + 1;
					s.rels.add(r);
				}
				r.deleted = false;
				r.time = now;
			}
			List<String> del = Store.strings(c.param.get("delSlaveSMID"));
			for (Rel r : s.rels) {
				if (r.main.equals(main.id) && del.contains(r.slave)) {
					r.deleted = true;
					r.time = now;
				}
			}
			return Result.ok(null);
		});
		server.on("PostSiteMemberRelMemo", c -> {
			for (Site s : store.sites.values()) {
				for (Rel r : s.rels) {
					if (r.main.equals(c.str("mainSMID")) && r.slave.equals(c.str("slaveSMID")) && !r.deleted
							&& mine(c, s.code) != null) {
						r.memo = c.str("memo");
						r.time = Store.now();
						return Result.ok(null);
					}
				}
			}
			return Result.fail("联络关系不存在");
		});
		server.on("PostSiteMemberRemark", c -> {
			Member m = store.memberById(c.str("mid"));
			if (m == null || mine(c, m.site) == null) {
				return Result.fail("您还不是该组织成员");
			}
			String content = c.str("content").trim();
			if (content.isEmpty()) {
				return Result.fail("评论内容不能为空");
			}
			m.remarks.add(new Object[] { c.user.id, content, (float) c.num("score"), c.num("average"), Store.now() });
			m.time = Store.now();
			return Result.ok(null);
		});
		server.on("GetSiteMemberRemark", c -> {
			Member m = store.memberById(c.str("mid"));
			if (m == null) {
				return Result.fail("该成员不存在");
			}
			String last = c.str("lastRemarkTime");
			int size = c.num("pageSize") > 0 ? c.num("pageSize") : 20;
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = m.remarks.size() - 1; i >= 0 && list.size() < size; i--) {
				Object[] r = m.remarks.get(i);
				if (last.isEmpty() || ((String) r[4]).compareTo(last) < 0) {
					list.add(Store.obj("FUserName", store.displayName((Integer) r[0]), "FHeadURL", store.headUrl((Integer) r[0]),
							"FContent", r[1], "FTime", r[4], "FScore", r[2], "FAverage", r[3]));
				}
			}
			return Result.ok(list);
		});
		server.on("PostSiteMemberCorrect", c -> {
			Site s = store.sites.get(c.str("siteCode"));
			Member m = store.memberById(c.str("mid"));
			if (s == null || m == null || !m.site.equals(s.code) || mine(c, s.code) == null) {
				return Result.fail("您还不是该组织成员");
			}
			int field = c.num("fieldCode");
			if (s.creator == c.user.id || m.uid == c.user.id) {
				setField(m, field, c.str("newValue"));
			} else {
				store.addDynamic(s.creator, 4, "", s, "成员信息纠错",
						m.name + "的信息“" + c.str("oldValue") + "”应为“" + c.str("newValue") + "”", store.displayName(c.user.id));
			}
			return Result.ok(null);
		});
		server.on("PostSiteMemberCollect", c -> {
			Member m = store.memberById(c.str("mid"));
			if (m == null) {
				return Result.fail("该成员不存在");
			}
			Map<String, String> mine = store.collects.get(c.user.id);
			if (mine == null) {
				mine = new java.util.LinkedHashMap<String, String>();
				store.collects.put(c.user.id, mine);
			}
			if (c.num("mode") == 1) {
				mine.put(m.id, Store.now());
			} else {
				mine.remove(m.id);
			}
			return Result.ok(null);
		});
		server.on("GetSiteUserMemberCollect", c -> {
			List<String> codes = Store.strings(c.param.get("siteCodes"));
			List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
			Set<String> sites = new LinkedHashSet<String>();
			Map<String, String> mine = store.collects.get(c.user.id);
			if (mine != null) {
				for (String mid : mine.keySet()) {
					Member m = store.memberById(mid);
					if (m != null && (codes.isEmpty() || codes.contains(m.site))) {
						members.add(memberJson(m, c.user.id));
						sites.add(m.site);
					}
				}
			}
			List<Map<String, Object>> props = new ArrayList<Map<String, Object>>();
			for (String code : sites) {
				props.addAll(props(store.sites.get(code)));
			}
			return Result.ok(Store.obj("LCollectMember", members, "LSiteMemberProp", props), Store.now());
		});
		server.onAnonymous("GetSiteListLike", c -> {
			Store.User u = optUser(store, c);
			Set<String> booked = books(store, u, c);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Site s : store.sites.values()) {
				boolean book = booked.contains(s.code);
				if (c.num("type") == 2) {
					if (book) {
						list.add(leftSite(store, s, true));
					}
					continue;
				}
				Member m = u == null ? null : store.member(s, u.id);
				if (m != null && m.status != -1) {
					continue;
				}
				boolean tagged = false;
				for (String tag : u == null ? new ArrayList<String>() : u.tags) {
					tagged |= s.name.contains(tag) || s.memo.contains(tag);
				}
				if (book || tagged || u != null && near(u, s)) {
					Map<String, Object> o = siteInfo(s);
					o.put("FDirLastGetTime", "");
					o.put("FIsBook", book);
					list.add(o);
				}
			}
			int size = c.num("pageSize");
			return Result.ok(Store.page(list, c.num("pageIndex") * size, size));
		});
		server.onAnonymous("GetSysLocalPhoneBelong", c -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (String phone : Store.strings(c.param.get("phones"))) {
				Store.User u = store.userByMobile(phone);
				if (u != null) {
					list.add(Store.obj("FPhone", phone, "FRegionName", store.regionName(u.rid)));
				}
			}
			return Result.ok(list);
		});
	}
}
