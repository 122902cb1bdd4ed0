package com.android.KnowingLife.site2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.KnowingLife.AppTestBase;
import com.android.KnowingLife.component.ContactGroup.SiteMemberDetailInfoActivity;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.localbean.AllSiteMemberDetail;
import com.android.KnowingLife.data.bean.localbean.AllSiteMemberDetailForMember;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;

import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Builds a site with members the way users do: each user registers and logs in through the
 * screens, the creator's site is made by the task CreateSiteActivity runs, the others join it
 * with its join code by the task JoinSiteActivity runs, and the creator's site tab downloads
 * the directory.
 */
public abstract class SiteMemberTestBase extends AppTestBase {
	protected static final String CREATOR_MOBILE = "13800000001";
	protected static final String CREATOR_NAME = "张明";
	/** The site's contact phone, which the creator's entry shows; nobody has registered it. */
	protected static final String SITE_PHONE = "13700000009";

	/** The site members the app caches in memory, as a new process has them: none. */
	@Before
	public void noCachedMembers() {
		AllSiteMemberDetail.getInstance().setListSiteMemberDetails(null);
		AllSiteMemberDetailForMember.getInstance().setListSiteMemberDetails(null);
	}

	/** Mobile of the n-th member added by {@link #createSiteWithMembers} (0-based). */
	protected static String memberMobile(int n) {
		return "1390000000" + n;
	}

	/** Registers on the register screens; the register screen hands name and password to the login screen. */
	protected void register(String mobile) {
		Intent login = registerOnScreens(mobile, PASSWORD);
		assertEquals("registered with the SMS code", LoginActivity.class.getName(), login.getComponent().getClassName());
	}

	protected void login(String mobile) {
		loginOnScreen(mobile, PASSWORD);
	}

	/** Makes the emulated network WiFi, so downloads start without the data-charge question. */
	protected void useWifi() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Registers the creator and one user per member name, logs the creator in, creates the site,
	 * lets each member log in and join it with the site's join code, then logs the creator in
	 * again and opens the main screen, whose site tab downloads the site's directory and members.
	 * Returns the site code; the creator is logged in afterwards.
	 */
	protected String createSiteWithMembers(String siteName, String... memberNames) {
		register(CREATOR_MOBILE);
		login(CREATOR_MOBILE);
		// 组织名称, 说明, 业务类型, 区域, 联系人, 手机号, Logo: the order CreateSiteActivity sends
		String siteCode = (String) runTask(TASK_ID_LIST.METHOD_POST_SITE_REG_TASK, siteName, siteName + "简介", "", "",
				CREATOR_NAME, SITE_PHONE, "");
		assertNotNull(siteCode);
		for (int i = 0; i < memberNames.length; i++) {
			register(memberMobile(i));
			login(memberMobile(i));
			// siteCode, name, mobile, mobile is the bound phone, company, verify code: JoinSiteActivity's order
			runTask(TASK_ID_LIST.METHOD_POST_SITE_JOIN_TASK, siteCode, memberNames[i], memberMobile(i), true,
					siteName + "单位", server.store().siteJoinCode(siteCode));
		}
		login(CREATOR_MOBILE);
		useWifi();
		Robolectric.buildActivity(AppMainActivity.class).setup();
		idle();
		assertEquals("the site tab downloaded every member", memberNames.length + 1,
				new DBService().getAllSiteMemberDetailsBySiteCode(siteCode, false).size());
		return siteCode;
	}

	/** Clicks the n-th row of the drop-down menu (PopupMenu) the screen opened last. */
	protected void clickMenuRow(int n) {
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertNotNull("a menu is shown", popup);
		ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_menu);
		View row = list.getAdapter().getView(n, null, list);
		list.performItemClick(row, n, list.getAdapter().getItemId(n));
		idle();
	}

	/** The downloaded member of the given name, as the directory lists it. */
	protected SiteMemberDetail member(String siteCode, String name) {
		List<SiteMemberDetail> all = new DBService().getAllSiteMemberDetailsBySiteCode(siteCode, false);
		for (SiteMemberDetail m : all) {
			if (name.equals(m.getFName())) {
				return m;
			}
		}
		throw new AssertionError("no member " + name);
	}

	/** The member card as the directory opens it (SiteDirExpandableAdapter's extra). */
	protected Intent detailIntent(SiteMemberDetail m) {
		Intent intent = new Intent(app, SiteMemberDetailInfoActivity.class);
		intent.putExtra(SiteMemberDetailInfoActivity.SHOW_MEMBER_DETAIL_INFORMATION, m);
		return intent;
	}
}
