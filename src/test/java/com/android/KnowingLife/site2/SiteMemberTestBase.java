package com.android.KnowingLife.site2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.EditText;

import com.android.KnowingLife.AppTestBase;
import com.android.KnowingLife.component.ContactGroup.SiteMemberDetailInfoActivity;
import com.android.KnowingLife.component.UserCenter.LoginRegisterActivity;
import com.android.KnowingLife.component.UserCenter.LoginSetPasswordActivity;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.component.ContactGroup.MainFragmentSite;
import com.android.KnowingLife.data.bean.localbean.AllSiteMemberDetail;
import com.android.KnowingLife.data.bean.localbean.AllSiteMemberDetailForMember;
import com.android.KnowingLife.data.dbservice.DBConnection;
import com.android.KnowingLife.data.dbservice.DBCreateHelper;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.Constant;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Builds a site with members the way users do: each user registers and logs in through the
 * screens, the creator's site is made by the task CreateSiteActivity runs, the others join it
 * with its join code by the task JoinSiteActivity runs, and the creator's site tab downloads
 * the directory.
 */
public abstract class SiteMemberTestBase extends AppTestBase {
	protected static final String PASSWORD = "secret123";
	protected static final String CREATOR_MOBILE = "13800000001";
	protected static final String CREATOR_NAME = "张明";
	/** The site's contact phone, which the creator's entry shows; nobody has registered it. */
	protected static final String SITE_PHONE = "13700000009";

	/**
	 * A fresh start of the app process: tests share one class loader, so the Application, the
	 * database handle the app keeps in static fields (both on an earlier test's files), the
	 * site tab's flags and the member caches are reset as a new process would have them.
	 */
	@Before
	public void freshProcess() throws Exception {
		// KLApplication keeps the first Application it sees; a new process has only this one
		Field instance = KLApplication.class.getDeclaredField("_Instance");
		instance.setAccessible(true);
		instance.set(null, app);
		SharedPreferencesUtil.setStringValueByKey(Constant.S_WEBSERVICE_ADDRESS, server.root());
		for (Class<?> c : new Class<?>[] { DBConnection.class, DBCreateHelper.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive() && !Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		MainFragmentSite.isFirstDownSite = false;
		MainFragmentSite.isSiteChanged = false;
		AllSiteMemberDetail.getInstance().setListSiteMemberDetails(null);
		AllSiteMemberDetailForMember.getInstance().setListSiteMemberDetails(null);
	}

	/** Mobile of the n-th member added by {@link #createSiteWithMembers} (0-based). */
	protected static String memberMobile(int n) {
		return "1390000000" + n;
	}

	protected void register(String mobile) {
		Activity register = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.login_register_edt_user_phone)).setText(mobile);
		register.findViewById(R.id.login_register_i_do).performClick();
		register.findViewById(R.id.login_register_btn_getCode).performClick();
		idle();
		String code = server.lastCode(mobile);
		assertNotNull("the server sent an SMS code", code);
		((EditText) register.findViewById(R.id.login_register_edt_edt_six_ver)).setText(code);
		register.findViewById(R.id.login_register_btn_next).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(register).getNextStartedActivityForResult();
		Activity setPassword = Robolectric
				.buildActivity(LoginSetPasswordActivity.class, forResult.intent).setup().get();
		((EditText) setPassword.findViewById(R.id.login_register_edt_set_password)).setText(PASSWORD);
		((EditText) setPassword.findViewById(R.id.login_register_edt_set_password_again)).setText(PASSWORD);
		setPassword.findViewById(R.id.login_register_set_password_finish).performClick();
		idle();
		assertEquals(Activity.RESULT_OK, shadowOf(setPassword).getResultCode());
	}

	protected void login(String mobile) {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.main_fragment_app_center_edt_login_username)).setText(mobile);
		((EditText) login.findViewById(R.id.main_fragment_app_center_edt_login_password)).setText(PASSWORD);
		login.findViewById(R.id.main_fragment_app_center_login_btn_submit).performClick();
		idle();
		assertTrue(UserUtil.isUserLogin());
		assertEquals(mobile, UserUtil.getUserInfo().getFMobiPhone());
	}

	/** Runs one web task as a screen does and returns what it handed to onSuccess. */
	protected Object runTask(TASK_ID_LIST id, Object... params) {
		final Object[] result = new Object[3];
		WebHttpPost.initWebData(app);
		GetWebResult.getWebResultByCallBack(app, id, new ArrayList<Object>(Arrays.asList(params)), new TaskCallBack() {
			public void onTaskStart(TASK_ID_LIST task_id) {
			}

			public void onTaskEnd(TASK_ID_LIST task_id) {
			}

			public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
				result[0] = retObject;
				result[2] = "done";
			}

			public void onFail(TASK_ID_LIST task_id, String errMsg) {
				result[1] = errMsg;
				result[2] = "done";
			}

			public void onNoWeb(TASK_ID_LIST task_id) {
				result[1] = "no web";
				result[2] = "done";
			}

			public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
				result[1] = errMsg;
				result[2] = "done";
			}
		});
		for (int i = 0; i < 250 && result[2] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		assertNotNull(id + " answered", result[2]);
		assertEquals("task " + id + " failed", null, result[1]);
		return result[0];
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

	/** Presses OK on the dialog (NormalTextDialog) the screen showed last. */
	protected void confirmDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("a dialog is shown", dialog);
		dialog.findViewById(R.id.btOK).performClick();
		idle();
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

	/** The next screen the activity started, checked to be of the given class. */
	protected Intent next(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("a screen was started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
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
