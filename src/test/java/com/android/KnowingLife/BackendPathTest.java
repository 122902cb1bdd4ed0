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
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.util.entity.DeviceUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A path through the app's own web tasks: two users register and log in, A creates a site, B finds it and
 * applies with an SMS code, A audits the application, and B's site list then shows the site as joined.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendPathTest extends AppTestBase {

	private String serialNo() {
		return KLApplication.getInstance().getMobileParamInstence().getFSerialNo();
	}

	/** LoginActivity's LoginThread, then what its onLoginSuccessful stores for the signed requests. */
	private MciUser login(String mobile, String password) {
		Answer got = new Answer();
		ThreadPool.getThreadPoolService().execute(new LoginThread(got, mobile, password));
		MciUser user = (MciUser) ((MciResult) await(got).content).getContent();
		UserUtil.insertOrUpdateUserInfo(user, password);
		assertEquals(user.getFUID(), UserUtil.getFUID());
		return user;
	}

	@Test
	public void userJoinsAnotherUsersSiteAfterAudit() {
		String mobileA = "13800000001";
		String mobileB = "13800000002";
		String siteName = "测试交友圈";

		registerWithTasks(mobileA, "passwordA");
		MciUser a = login(mobileA, "passwordA");

		// CreateSiteActivity: name, memo, business FDDID, area, contact, mobile, logo
		String siteCode = (String) runTask(TASK_ID_LIST.METHOD_POST_SITE_REG_TASK, siteName, "", "",
				UserUtil.getUserInfo().getFRID(), "张三", mobileA, "");
		assertNotNull(siteCode);

		registerWithTasks(mobileB, "passwordB");
		MciUser b = login(mobileB, "passwordB");
		assertTrue(a.getFUID() != b.getFUID());

		// SiteFindingSiteActivity2: device id, bid, rid, address, key, codeFullMatch, pageSize, page
		@SuppressWarnings("unchecked")
		List<MciSiteInfoSearch> found = (List<MciSiteInfoSearch>) runTask(TASK_ID_LIST.METHOD_POST_SITE_SEARCH_TASK,
				new DeviceUtil().getDeviceId(), "", "", "", siteName, false, 20, 1);
		MciSiteInfoSearch site = null;
		for (MciSiteInfoSearch s : found) {
			if (siteCode.equals(s.getFSCode())) {
				site = s;
			}
		}
		assertNotNull("B finds the site", site);
		assertEquals(siteName, site.getFName());

		// JoinSiteActivity: SMS code (type 3, mobile, site code, serial), then the join request
		runTask(TASK_ID_LIST.METHOD_SEND_VERIFY_CODE, 3, mobileB, site.getFSCode(), serialNo());
		String joinCode = server.lastCode(mobileB);
		assertNotNull(joinCode);
		runTask(TASK_ID_LIST.METHOD_POST_SITE_JOIN_TASK, site.getFSCode(), "李四", mobileB, true, "", joinCode);

		login(mobileA, "passwordA");
		// JoinSiteVerifyActivity's list, then JoinSiteVerifyUserInfoActivity's audit
		@SuppressWarnings("unchecked")
		List<MciSiteJoinAudit> audits = (List<MciSiteJoinAudit>) runTask(TASK_ID_LIST.METHOD_GET_SITE_JOIN_AUDIT);
		assertEquals(1, audits.size());
		MciSiteJoinAudit audit = audits.get(0);
		assertEquals(siteCode, audit.getFSCode());
		assertEquals(1, audit.getLJoinUsers().size());
		MciSiteJoinApply apply = audit.getLJoinUsers().get(0);
		assertEquals(b.getFUID(), apply.getFUID());
		runTask(TASK_ID_LIST.METHOD_POST_SITE_JOIN_AUDIT, audit.getFSCode(), apply.getFUID(), apply.getFSerialNo(),
				Integer.valueOf("-1"), 0, "", -1);

		login(mobileB, "passwordB");
		// MainFragmentSite's list request; GetSiteListTask saves the answer to the database (and empties the
		// answer's lists), and the screen then reads the list back from there
		runTask(TASK_ID_LIST.METHOD_GET_SITE_LIST_TASK, new DBService().getJoinedSiteParams(), "7777", "");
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
