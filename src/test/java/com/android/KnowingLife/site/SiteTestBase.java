package com.android.KnowingLife.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.KnowingLife.AppTestBase;
import com.android.KnowingLife.component.ContactGroup.MainFragmentSite;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.android.KnowingLife.util.program.UserUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Users and sites made through the app's own code: registration by the tasks the register screens run, login
 * through LoginActivity, a site by the task CreateSiteActivity runs.
 */
public abstract class SiteTestBase extends AppTestBase {
	/** Beijing, Dongcheng district (from the area asset): a county, as CreateSiteActivity requires. */
	protected static final String RID = "110101";

	/** LoginActivity started as the register screen starts it, with the name and password: it logs in at once. */
	protected void logIn(String mobile, String password) {
		Intent intent = new Intent(app, LoginActivity.class);
		intent.putExtra("logUserName", mobile);
		intent.putExtra("logPassword", password);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		for (int i = 0; i < 5 && shadowOf(login).peekNextStartedActivity() == null; i++) {
			idle();
		}
		assertTrue("logged in as " + mobile, UserUtil.isUserLogin() && mobile.equals(UserUtil.getFMobiPhone()));
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(AppMainActivity.class.getName(), main.getComponent().getClassName());
	}

	/** PostSiteRegTask as CreateSiteActivity sends it (no logo); returns the new site's code. */
	protected String createSite(String name, String bid, String rid, String contact, String mobile) {
		String code = (String) runTask(TASK_ID_LIST.METHOD_POST_SITE_REG_TASK, name, "", bid, rid, contact, mobile, "");
		assertNotNull(code);
		return code;
	}

	/** Registers a user, logs in and creates a site in RID; returns the site's code. */
	protected String registerLogInCreateSite(String mobile, String siteName) {
		registerWithTasks(mobile, "pw" + mobile);
		logIn(mobile, "pw" + mobile);
		return createSite(siteName, "", RID, "", mobile);
	}

	/** Joins a site with the site's own join code, as JoinSiteActivity sends it: joined at once, no audit. */
	protected void joinWithSiteCode(String siteCode, String name, String mobile) {
		runTask(TASK_ID_LIST.METHOD_POST_SITE_JOIN_TASK, siteCode, name, mobile, true, "", server.store().siteJoinCode(siteCode));
	}

	/** The main screen last opened by openSiteTab. */
	protected ActivityController<AppMainActivity> main;

	/** The main screen as LoginActivity opens it, on its site tab. */
	protected MainFragmentSite openSiteTab() {
		main = Robolectric.buildActivity(AppMainActivity.class, new Intent(app, AppMainActivity.class)).setup();
		idle();
		return siteTab();
	}

	/** The site tab of the main screen. */
	protected MainFragmentSite siteTab() {
		AppMainActivity main = this.main.get();
		idle();
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(2);
		idle();
		return (MainFragmentSite) main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
	}

	/** The site list of the site tab. */
	protected static ExpandableListView siteList(MainFragmentSite site) {
		return ((PullToRefreshExpandableListView) site.getView().findViewById(R.id.site_main_list_lv)).getRefreshableView();
	}

	/** The site codes of the rows the site tab shows in a group (0 joined, 1 recommended), placeholders left out. */
	protected static List<String> rows(MainFragmentSite site, int group) {
		ExpandableListView list = siteList(site);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(group); i++) {
			String code = (String) list.getExpandableListAdapter().getChild(group, i);
			if (!"".equals(code)) {
				rows.add(code);
			}
		}
		return rows;
	}

	/** The row view the site tab shows for a site in a group. */
	protected static View rowView(MainFragmentSite site, int group, String code) {
		ExpandableListView list = siteList(site);
		return list.getExpandableListAdapter().getChildView(group, childIndex(site, group, code), false, null, list);
	}

	/** The name a row shows. */
	protected static String rowName(MainFragmentSite site, int group, String code) {
		return ((TextView) rowView(site, group, code).findViewById(R.id.site_main_list_name_tv)).getText().toString();
	}

	/** Taps a row of the site tab's list. */
	protected static void tapRow(MainFragmentSite site, int group, String code) {
		ExpandableListView list = siteList(site);
		int child = childIndex(site, group, code);
		list.performItemClick(rowView(site, group, code), flatPosition(list, group, child),
				list.getExpandableListAdapter().getChildId(group, child));
	}

	/** Presses the positive (or negative) button of the latest NormalTextDialog. */
	protected void answerDialog(boolean ok) {
		for (int i = 0; i < 5 && !(ShadowDialog.getLatestDialog() instanceof NormalTextDialog
				&& ShadowDialog.getLatestDialog().isShowing()); i++) {
			idle();
		}
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue("a question shows", d instanceof NormalTextDialog && d.isShowing());
		d.findViewById(ok ? R.id.btOK : R.id.btCancel).performClick();
	}

	/** Types into the latest EditDialog and confirms it. */
	protected static void editDialog(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_text)).setText(text);
		d.findViewById(R.id.btn_sure).performClick();
	}

	/** The adapter behind a list, without its header wrapper. */
	protected static ListAdapter adapterOf(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The flat list position of a child row, as a tap on it reports. */
	protected static int flatPosition(ExpandableListView list, int group, int child) {
		return list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child))
				+ list.getHeaderViewsCount();
	}

	/** The child index of a site in a group of the tab's list. */
	protected static int childIndex(MainFragmentSite site, int group, String code) {
		ExpandableListView list = siteList(site);
		for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(group); i++) {
			if (code.equals(list.getExpandableListAdapter().getChild(group, i))) {
				return i;
			}
		}
		throw new AssertionError("no row " + code + " in group " + group);
	}
}
