package com.android.KnowingLife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoSearch;
import com.android.KnowingLife.data.bean.webbean.MciSiteJoinApply;
import com.android.KnowingLife.data.bean.webbean.MciSiteJoinAudit;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.threadweb.LoginThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.util.entity.DeviceUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Issue 10's path through the app's own web tasks: two users register and log in, A creates a site, B finds it and
 * applies with an SMS code, A audits the application, and B's site list then shows the site as joined.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendPathTest extends AppTestBase {

	/** Collects one task's answer, as the screens' TaskCallBack implementations receive it. */
	private static class Answer implements TaskCallBack {
		boolean done;
		boolean ok;
		Object content;
		String msg;

		public void onTaskStart(TASK_ID_LIST task_id) {
		}

		public void onTaskEnd(TASK_ID_LIST task_id) {
		}

		public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
			done = true;
			ok = true;
			content = retObject;
		}

		public void onFail(TASK_ID_LIST task_id, String errMsg) {
			done = true;
			msg = errMsg;
		}

		public void onNoWeb(TASK_ID_LIST task_id) {
			done = true;
			msg = "no web";
		}

		public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
			done = true;
			msg = "password error: " + errMsg;
		}
	}

	/** Runs one web task with the given slots and returns its content, failing on anything but success. */
	private Object call(TASK_ID_LIST id, List<Object> slots) {
		Answer a = new Answer();
		GetWebResult.getWebResultByCallBack(app, id, slots, a);
		for (int i = 0; i < 4 && !a.done; i++) {
			idle();
		}
		assertTrue(id + " answered", a.done);
		assertTrue(id + " failed: " + a.msg, a.ok);
		return a.content;
	}

	private static List<Object> slots(Object... values) {
		List<Object> list = new ArrayList<Object>();
		for (Object v : values) {
			list.add(v);
		}
		return list;
	}

	private String serialNo() {
		return KLApplication.getInstance().getMobileParamInstence().getFSerialNo();
	}

	/** LoginRegisterActivity's code request (type 1), then LoginSetPasswordActivity's registration. */
	private void register(String mobile, String password) {
		call(TASK_ID_LIST.METHOD_SEND_VERIFY_CODE, slots(1, mobile, "", serialNo()));
		String code = server.lastCode(mobile);
		assertNotNull("code sent to " + mobile, code);
		call(TASK_ID_LIST.METHOD_POST_SYS_USER_REG, slots(mobile, password, code));
	}

	/** LoginActivity's LoginThread, then what its onLoginSuccessful stores for the signed requests. */
	private MciUser login(String mobile, String password) throws InterruptedException {
		final MciResult[] got = new MciResult[1];
		final boolean[] done = new boolean[1];
		ThreadPool.getThreadPoolService().execute(new LoginThread(new WebThreadCallBackInterface() {
			public void onSuccecss(MciResult mResult) {
				got[0] = mResult;
				done[0] = true;
			}

			public void onFailed(MciResult mResult) {
				got[0] = mResult;
				done[0] = true;
			}
		}, mobile, password));
		for (int i = 0; i < 250 && !done[0]; i++) {
			Thread.sleep(20);
		}
		assertNotNull("login answered", got[0]);
		assertTrue("login failed: " + got[0].getMsg(), got[0].getSuccess());
		MciUser user = (MciUser) got[0].getContent();
		UserUtil.insertOrUpdateUserInfo(user, password);
		assertEquals(user.getFUID(), UserUtil.getFUID());
		return user;
	}

	@Test
	public void userJoinsAnotherUsersSiteAfterAudit() throws Exception {
		String mobileA = "13800000001";
		String mobileB = "13800000002";
		String siteName = "测试交友圈";

		register(mobileA, "passwordA");
		MciUser a = login(mobileA, "passwordA");

		// CreateSiteActivity: name, memo, business FDDID, area, contact, mobile, logo
		String siteCode = (String) call(TASK_ID_LIST.METHOD_POST_SITE_REG_TASK,
				slots(siteName, "", "", UserUtil.getUserInfo().getFRID(), "张三", mobileA, ""));
		assertNotNull(siteCode);

		register(mobileB, "passwordB");
		MciUser b = login(mobileB, "passwordB");
		assertTrue(a.getFUID() != b.getFUID());

		// SiteFindingSiteActivity2: device id, bid, rid, address, key, codeFullMatch, pageSize, page
		@SuppressWarnings("unchecked")
		List<MciSiteInfoSearch> found = (List<MciSiteInfoSearch>) call(TASK_ID_LIST.METHOD_POST_SITE_SEARCH_TASK,
				slots(new DeviceUtil().getDeviceId(), "", "", "", siteName, false, 20, 1));
		MciSiteInfoSearch site = null;
		for (MciSiteInfoSearch s : found) {
			if (siteCode.equals(s.getFSCode())) {
				site = s;
			}
		}
		assertNotNull("B finds the site", site);
		assertEquals(siteName, site.getFName());

		// JoinSiteActivity: SMS code (type 3, mobile, site code, serial), then the join request
		call(TASK_ID_LIST.METHOD_SEND_VERIFY_CODE, slots(3, mobileB, site.getFSCode(), serialNo()));
		String joinCode = server.lastCode(mobileB);
		assertNotNull(joinCode);
		call(TASK_ID_LIST.METHOD_POST_SITE_JOIN_TASK, slots(site.getFSCode(), "李四", mobileB, true, "", joinCode));

		login(mobileA, "passwordA");
		// JoinSiteVerifyActivity's list, then JoinSiteVerifyUserInfoActivity's audit
		@SuppressWarnings("unchecked")
		List<MciSiteJoinAudit> audits = (List<MciSiteJoinAudit>) call(TASK_ID_LIST.METHOD_GET_SITE_JOIN_AUDIT, null);
		assertEquals(1, audits.size());
		MciSiteJoinAudit audit = audits.get(0);
		assertEquals(siteCode, audit.getFSCode());
		assertEquals(1, audit.getLJoinUsers().size());
		MciSiteJoinApply apply = audit.getLJoinUsers().get(0);
		assertEquals(b.getFUID(), apply.getFUID());
		call(TASK_ID_LIST.METHOD_POST_SITE_JOIN_AUDIT, slots(audit.getFSCode(), apply.getFUID(), apply.getFSerialNo(),
				Integer.valueOf("-1"), 0, "", -1));

		login(mobileB, "passwordB");
		// MainFragmentSite's list request; GetSiteListTask saves the answer to the database (and empties the
		// answer's lists), and the screen then reads the list back from there
		call(TASK_ID_LIST.METHOD_GET_SITE_LIST_TASK, slots(new DBService().getJoinedSiteParams(), "7777", ""));
		SiteListItem joined = null;
		for (SiteListItem item : new DBService().getSiteListItem()) {
			if (siteCode.equals(item.getFSCode())) {
				joined = item;
			}
		}
		assertNotNull("B's list has the site", joined);
		// MainFragmentSite's rule for the "joined" tab
		assertTrue("joined, not recommended: IType " + joined.getIType() + " status " + joined.getFStatusCode(),
				joined.getIType() == 0 || joined.getIType() == 2 && joined.getFStatusCode() == 0
						|| joined.getIType() == 5);
		assertEquals(siteName, joined.getFName());
	}
}
