/*
 * Tests the App centre tab of the main screen and the profile screens that hang off it, each time
 * through the real widgets: grid items, dialogs opened from profile rows, the region wheels,
 * image-pick results, the company list and the interest grids. Helpers find a grid item or cell by
 * its visible text, so the tests do not depend on item order. Server data is seeded through
 * server.store() or by registering first, and idle() lets the server's answers reach the screens
 * before text, visibility and stored user fields are compared. One test points the app at a second
 * BackendServer and then puts the original address back.
 */
package com.android.KnowingLife.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.component.ContactGroup.SiteUserMemberCollectActivity;
import com.android.KnowingLife.component.Media.MediaMyNoticeActivity;
import com.android.KnowingLife.component.UserCenter.AppCenterThankActivity;
import com.android.KnowingLife.component.UserCenter.AppMyCompanyActivity;
import com.android.KnowingLife.component.UserCenter.AppMyInterestActivity;
import com.android.KnowingLife.component.UserCenter.AppUserRankActivity;
import com.android.KnowingLife.component.UserCenter.JoinSiteVerifyActivity;
import com.android.KnowingLife.component.UserCenter.SocializeShareActivity;
import com.android.KnowingLife.component.UserCenter.UserCenterActivity;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.dbservice.DBSiteAndMemberOperation;
import com.android.KnowingLife.service.GetSysDataService;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.activity.AppTodayTaskActivity;
import com.android.KnowingLife.ui.widget.adapter.AppCenterFunctionAdapter;
import com.android.KnowingLife.ui.widget.entity.GetPhotoView;
import com.android.KnowingLife.ui.widget.entity.WheelView;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.Constant;
import com.android.KnowingLife.util.program.UserUtil;
import com.umeng.fb.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Jobs on the App centre tab and the profile: display, grid, edits, companies, tags, tasks. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileJobsTest extends UserJobsBase {

	/** Opens the main screen on the App centre tab and returns it. */
	private AppMainActivity openAppCentre() {
		// The main screen loads its data on setup; idle() lets that finish before the tab switch.
		AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class).setup().get();
		idle();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		// Index 3 is the tab the tests treat as the App centre; the second idle() lets that tab's
		// fragment load its data.
		idle();
		return main;
	}

	/** Taps the grid item with the given label; returns the screen it started, or null. */
	private static Intent tapGridItem(Activity main, int label) {
		// The function area's first child is taken as the grid page whose adapter holds the items.
		GridView page = (GridView) ((ViewGroup) main.findViewById(R.id.main_fragement_app_center_function)).getChildAt(0);
		drainStarted();
		for (int i = 0; i < page.getAdapter().getCount(); i++) {
			View item = page.getAdapter().getView(i, null, page);
			// Items are matched by the text of the AppItem held in each view's tag against the
			// label string, so a renamed label makes the loop miss the item.
			if (((AppCenterFunctionAdapter.AppItem) item.getTag()).mAppName.getText().toString().equals(main.getString(label))) {
				// The click uses position i as both position and id, and drainStarted() before the
				// loop means the intent read next is the one this click opened.
				page.performItemClick(item, i, i);
				return shadowOf(main).getNextStartedActivity();
			}
		}
		// Reached only when no item on that page carries the label.
		throw new AssertionError("no grid item " + main.getString(label));
	}

	/** The tab shows the server's name, grade, coins, unread count and open tasks; the grid opens each screen. */
	@Test
	public void appCentreShowsTheUserAndItsGridOpensEachScreen() {
		registerAndLogin();
		setUserNameThroughProfile("tester01");
		// Two messages stored for the user should give an unread count of 2 and put the later
		// one's title, "通知", in the last-message line.
		server.store().sendMessage(MOBILE, "欢迎", "欢迎使用");
		server.store().sendMessage(MOBILE, "通知", "系统通知");
		AppMainActivity main = openAppCentre();

		assertEquals("tester01", text(main, R.id.main_fragement_app_center_tv_user_name));
		assertEquals("新手", text(main, R.id.main_fragment_app_center_user_grades_name));
		// The expected coin text starts with a space, and the open-task text with "3个", matching
		// the three tasks listed in todaysTasksListsTheServersTasks.
		assertEquals(" 0", text(main, R.id.main_fragment_app_center_grades_count));
		assertEquals("2", text(main, R.id.main_fragment_app_center_tv_my_message_count));
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_fragment_app_center_tv_my_message_count).getVisibility());
		assertEquals("the newest unread message's title", "通知  ", text(main, R.id.main_fragement_app_centert_tv_my_message_last));
		assertTrue(text(main, R.id.main_fragment_app_center_no_finish_task_count).startsWith("3个"));
		assertEquals(View.GONE, main.findViewById(R.id.main_fragement_app_center_login_alert).getVisibility());

		int[] labels = { R.string.main_fragment_app_center_market, R.string.main_fragment_app_center_my_media,
				R.string.main_fragment_app_center_chart_topping, R.string.main_fragment_app_center_mark_contact,
				R.string.main_fragment_app_center_join_site_verify, R.string.main_fragment_app_center_site_helper,
				R.string.setting_feedback, R.string.main_fragment_app_center_share };
		Class<?>[] screens = { AppMyInterestActivity.class, MediaMyNoticeActivity.class, AppUserRankActivity.class,
				SiteUserMemberCollectActivity.class, JoinSiteVerifyActivity.class, AppCenterThankActivity.class,
				FeedbackActivity.class, SocializeShareActivity.class };
		for (int i = 0; i < labels.length; i++) {
			// labels and screens are parallel arrays: tapping labels[i] must start screens[i].
			assertEquals(screens[i].getName(), tapGridItem(main, labels[i]).getComponent().getClassName());
		}
		drainStarted();
		main.findViewById(R.id.main_fragement_app_center_roundimage_user_image).performClick();
		assertEquals(UserCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Login prompts: without login the items that need a user ask for login, the others
	 * open; after such a prompt the "logged in elsewhere" dialog still shows.
	 */
	@Test
	public void appCentreAsksForLoginWhereNeededAndKickedOffDialogStillShows() {
		AppMainActivity main = openAppCentre();
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_fragement_app_center_login_alert).getVisibility());

		// Without a login the market item starts nothing, so tapGridItem returns null and a login
		// prompt shows instead.
		assertNull(tapGridItem(main, R.string.main_fragment_app_center_market));
		assertEquals("登录后才能使用该功能，请登陆", dialogText());
		Dialog prompt = ShadowDialog.getLatestDialog();
		confirmDialog();
		assertFalse(prompt.isShowing());
		// Confirming the prompt closes it and opens the login screen, named here by its full class
		// name.
		assertEquals("com.android.KnowingLife.ui.activity.LoginActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The ranking item needs no login and opens directly.
		assertEquals(AppUserRankActivity.class.getName(),
				tapGridItem(main, R.string.main_fragment_app_center_chart_topping).getComponent().getClassName());
		main.findViewById(R.id.main_fragement_app_center_btn_title_bar_setting).performClick();
		assertEquals("登录后才能使用该功能，请登陆", dialogText());

		// The kicked-off broadcast must still bring up its own dialog even though login prompts
		// were shown earlier.
		main.sendBroadcast(new Intent("com.android.KnowingLife.INTENT_KICKEDOFF"));
		idle();
		Dialog kicked = ShadowDialog.getLatestDialog();
		assertTrue(kicked.isShowing());
		assertEquals(main.getString(R.string.your_account_has_been_registered_in_other_places), dialogText());
	}

	/** User name (with its length rules), true name and sex are saved and stay on screen. */
	@Test
	public void profileNameTrueNameAndSexEditsShowAndStay() {
		registerAndLogin();
		Activity profile = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// Each row is a name and the toast expected when it is refused: three Latin letters
		// against a minimum of 4, one Chinese character against a minimum of 2.
		String[][] names = { { "abc", "最少输入4个字符" }, { "张", "最少输入2个字符" } };
		for (String[] n : names) {
			profile.findViewById(R.id.user_center_ll_user_name).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.app_user_et_text)).setText(n[0]);
			dialog.findViewById(R.id.app_user_btn_sure).performClick();
			assertEquals(n[1], toast());
			// A refused name leaves the dialog open, so it is closed with cancel before the next
			// row opens a new one.
			assertTrue("a refused name keeps the dialog open", dialog.isShowing());
			dialog.findViewById(R.id.app_user_btn_cancel).performClick();
		}
		profile.findViewById(R.id.user_center_ll_user_name).performClick();
		Dialog nameDialog = ShadowDialog.getLatestDialog();
		((EditText) nameDialog.findViewById(R.id.app_user_et_text)).setText("张三丰");
		nameDialog.findViewById(R.id.app_user_btn_sure).performClick();
		idle();
		profile.findViewById(R.id.user_center_ll_true_name).performClick();
		Dialog trueNameDialog = ShadowDialog.getLatestDialog();
		((EditText) trueNameDialog.findViewById(R.id.et_text)).setText("张小三");
		trueNameDialog.findViewById(R.id.btn_sure).performClick();
		idle();
		profile.findViewById(R.id.user_center_ll_gender).performClick();
		Dialog sexDialog = ShadowDialog.getLatestDialog();
		ListView sexes = (ListView) sexDialog.findViewById(R.id.setting_first_page_popwindow_listview);
		// Position 1 in the sex list is expected to show as "女" and to be saved under
		// "SelectSexIndex".
		sexes.performItemClick(sexes.getAdapter().getView(1, null, sexes), 1, 1);
		sexDialog.findViewById(R.id.btnOK).performClick();
		idle();

		assertEquals("张三丰", text(profile, R.id.user_center_tv_user_name));
		assertEquals("张小三", text(profile, R.id.user_center_tv_true_name));
		assertEquals("女", text(profile, R.id.user_center_tv_gender));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.main_fragment_app_center_sex).getVisibility());
		// A freshly built profile must show the same values, so they come from stored data and not
		// only from the first screen's views.
		Activity reopened = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals("张三丰", text(reopened, R.id.user_center_tv_user_name));
		assertEquals("张小三", text(reopened, R.id.user_center_tv_true_name));
		assertEquals("女", text(reopened, R.id.user_center_tv_gender));
		// The default 2 differs from the expected 1, so the assertion fails if the key was never
		// written.
		assertEquals(1, SharedPreferencesUtil.getIntValueByKey("SelectSexIndex", 2));
	}

	/**
	 * Linear search of the wheel adapter's items by exact text; returns -1 when absent.
	 */
	private static int indexOf(WheelView wheel, String name) {
		for (int i = 0; i < wheel.getAdapter().getItemsCount(); i++) {
			if (name.equals(wheel.getAdapter().getItem(i))) {
				return i;
			}
		}
		return -1;
	}

	/** Area: the region wheel fetches the regions, a county must be picked, and the area is saved. */
	@Test
	public void profileAreaPickedOnTheRegionWheel() {
		registerAndLogin();
		Activity profile = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		profile.findViewById(R.id.user_center_ll_area).performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		// Refresh is pressed twice, and the second import must not duplicate the regions already
		// fetched by the first.
		wheel.findViewById(R.id.area_wheel_refresh).performClick();
		idle();
		wheel.findViewById(R.id.area_wheel_refresh).performClick();
		idle();
		assertEquals("刷新成功", toast());
		wheel.findViewById(R.id.btCancel).performClick();

		profile.findViewById(R.id.user_center_ll_area).performClick();
		wheel = ShadowDialog.getLatestDialog();
		WheelView province = (WheelView) wheel.findViewById(R.id.province);
		// Counts "北京市" among the province items; 1 proves the two imports were merged.
		int beijing = 0;
		for (int i = 0; i < province.getAdapter().getItemsCount(); i++) {
			beijing += "北京市".equals(province.getAdapter().getItem(i)) ? 1 : 0;
		}
		assertEquals("a second import adds no duplicate regions", 1, beijing);
		province.setCurrentItem(indexOf(province, "北京市"));
		// R.id.month is the city wheel and R.id.month2 the county wheel.
		WheelView city = (WheelView) wheel.findViewById(R.id.month);
		city.setCurrentItem(indexOf(city, "北京市"));
		wheel.findViewById(R.id.btOK).performClick();
		// Stopping at province and city is refused; a county must be chosen.
		assertEquals("请至少输入区、县级的区域", toast());

		profile.findViewById(R.id.user_center_ll_area).performClick();
		wheel = ShadowDialog.getLatestDialog();
		WheelView county = (WheelView) wheel.findViewById(R.id.month2);
		county.setCurrentItem(indexOf(county, "海淀区"));
		wheel.findViewById(R.id.btOK).performClick();
		idle();
		// The saved FRID must be "110104", and the area line must show the name DBService gives
		// that id, which contains "海淀区".
		assertEquals("110104", UserUtil.getUserInfo().getFRID());
		assertEquals(new DBService().getAreaInfoName("110104"), text(profile, R.id.user_center_tv_area));
		assertTrue(text(profile, R.id.user_center_tv_area).contains("海淀区"));
	}

	/** Avatar: gallery pick, crop, upload; the server's image address is stored. */
	@Test
	public void profileAvatarUploadedFromGalleryAndCrop() {
		registerAndLogin();
		Activity profile = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		profile.findViewById(R.id.user_center_photo).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		drainStarted();
		((GetPhotoView) choose).getPhotoByStorage.performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// Returns a content Uri as the gallery result, which must make the screen start a crop.
		shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// A 110 by 110 bitmap filled with one colour stands as the cropped image, returned in the
		// "data" extra.
		Bitmap cropped = Bitmap.createBitmap(110, 110, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xff3366cc);
		shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		idle();
		assertEquals("上传成功", toast());
		String url = UserUtil.getUserInfo().getFHeadURL();
		// The stored head URL must point under the server root's "/Images/" path.
		assertTrue(url, url.startsWith(server.root() + "/Images/"));
	}

	/** Add two companies, make the second the default, delete the first. */
	@Test
	public void myCompaniesAddSetDefaultAndDelete() {
		registerAndLogin();
		Activity companies = Robolectric.buildActivity(AppMyCompanyActivity.class).setup().get();
		for (String name : new String[] { "甲公司", "乙公司" }) {
			companies.findViewById(R.id.main_fragment_app_center_my_company_add_new_company).performClick();
			Dialog add = ShadowDialog.getLatestDialog();
			((EditText) add.findViewById(R.id.et_text)).setText(name);
			add.findViewById(R.id.btn_sure).performClick();
			idle();
		}
		// The first company added becomes the default.
		assertEquals("甲公司", new DBService().getDefaultCompanyName());
		ListView list = (ListView) companies.findViewById(R.id.main_fragment_app_center_my_company_list_address);
		assertEquals(2, list.getAdapter().getCount());

		// Tapping the second row opens the item dialog, whose default button moves the default to
		// "乙公司".
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.my_company_default).performClick();
		idle();
		assertEquals("乙公司", new DBService().getDefaultCompanyName());

		// Deleting the first row leaves only "乙公司", in the database and in the list, and its row
		// shows the default marker.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.my_company_delete).performClick();
		idle();
		List<String> left = new DBService().getCompany();
		assertEquals(1, left.size());
		assertEquals("乙公司", left.get(0));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list)
				.findViewById(R.id.app_my_company_list_item_default).getVisibility());
	}

	/** The user's grid from its first cell to its last tag (its blank slots come after the tags). */
	private static List<String> tagNames(AppMyInterestActivity interests) {
		// Reads every adapter cell's text in order, including empty cells.
		GridView grid = (GridView) interests.findViewById(R.id.userGridView);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			names.add(((TextView) cell.findViewById(R.id.text_item)).getText().toString());
		}
		// Drops trailing empty cells; e.g. [读书, 旅游, "", ""] becomes [读书, 旅游], while an empty cell
		// before a tag is kept.
		while (!names.isEmpty() && names.get(names.size() - 1).isEmpty()) {
			names.remove(names.size() - 1);
		}
		return names;
	}

	/**
	 * Searches only the grid's laid-out children, so the index is also valid for getChildAt;
	 * throws when no cell shows the name.
	 */
	private static int indexOfCell(GridView grid, String name) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (name.equals(((TextView) grid.getChildAt(i).findViewById(R.id.text_item)).getText().toString())) {
				return i;
			}
		}
		throw new AssertionError("no cell " + name);
	}

	/**
	 * Opens the add dialog, types the tag, confirms and idles so a server-backed add completes.
	 */
	private void typeTag(AppMyInterestActivity interests, String tag) {
		interests.findViewById(R.id.main_fragement_app_center_add).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_text)).setText(tag);
		dialog.findViewById(R.id.btn_sure).performClick();
		idle();
	}

	/** Add a typed tag and a picked one (from the operator's interest list), then remove one by tapping it. */
	@Test
	public void interestTagsAddTypedAndPickedThenRemove() {
		// The interests exist on the server before the service fetches system data, so "旅游" can
		// appear in the pick grid.
		server.store().addInterest("旅游");
		server.store().addInterest("摄影");
		registerAndLogin();
		Robolectric.buildService(GetSysDataService.class).create().startCommand(0, 1);
		idle();
		AppMyInterestActivity interests = Robolectric.buildActivity(AppMyInterestActivity.class).setup().get();
		idle();
		// "ab" is refused for being under four characters; "读书" is accepted.
		typeTag(interests, "ab");
		assertEquals("最少输入4个字符", toast());
		typeTag(interests, "读书");
		GridView picks = (GridView) interests.findViewById(R.id.otherGridView);
		int pick = indexOfCell(picks, "旅游");
		picks.performItemClick(picks.getChildAt(pick), pick, pick);
		idle();
		assertEquals("[读书, 旅游]", tagNames(interests).toString());
		// The tip shows the tag count out of 9.
		assertEquals("(2/9)", text(interests, R.id.my_category_tip_text));

		GridView mine = (GridView) interests.findViewById(R.id.userGridView);
		int read = indexOfCell(mine, "读书");
		// Tapping a tag in the user's own grid removes it; both idle() and idleFor(100) run before
		// the grid is read again.
		mine.performItemClick(mine.getChildAt(read), read, read);
		idle();
		idleFor(100);
		assertEquals("[旅游]", tagNames(interests).toString());
		assertEquals("(1/9)", text(interests, R.id.my_category_tip_text));
		// Only one interest is still marked selected in the local database.
		assertEquals(1, new DBSiteAndMemberOperation().getInterestTypeIsSelect().size());
		AppMyInterestActivity reopened = Robolectric.buildActivity(AppMyInterestActivity.class).setup().get();
		idle();
		// A freshly built screen lists the same single tag, loaded again on setup.
		assertEquals("the server keeps the tags", "[旅游]", tagNames(reopened).toString());
	}

	/** After the tag list fails on the server the screen still has its grid, and a later add works. */
	@Test
	public void interestScreenStillWorksAfterServerFailure() throws Exception {
		registerAndLogin();
		// A second server that knows no user answers the tag list with a failure.
		BackendServer other = new BackendServer();
		// The current address is saved first so it can be put back once the screen has loaded.
		String address = SharedPreferencesUtil.getStringValueByKey(Constant.S_WEBSERVICE_ADDRESS, "");
		SharedPreferencesUtil.setStringValueByKey(Constant.S_WEBSERVICE_ADDRESS, other.start());
		AppMyInterestActivity interests = Robolectric.buildActivity(AppMyInterestActivity.class).setup().get();
		idle();
		// The other server is stopped and the address restored before the later add, so that add
		// reaches the original server.
		other.stop();
		SharedPreferencesUtil.setStringValueByKey(Constant.S_WEBSERVICE_ADDRESS, address);
		// The failed tag list surfaces as this toast and a count of zero.
		assertEquals("请先登录", toast());
		assertEquals("(0/9)", text(interests, R.id.my_category_tip_text));

		// The add after the failure must still show its tag in the grid.
		typeTag(interests, "读书");
		assertEquals("[读书]", tagNames(interests).toString());
	}

	/** Today's tasks from the profile row, with their coins and state. */
	@Test
	public void todaysTasksListsTheServersTasks() {
		registerAndLogin();
		Activity profile = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		drainStarted();
		// The task row starts the today-task screen, built here from that intent.
		profile.findViewById(R.id.user_center_ll_task).performClick();
		Intent intent = shadowOf(profile).getNextStartedActivity();
		Activity tasks = Robolectric.buildActivity(AppTodayTaskActivity.class, intent).setup().get();
		idle();
		ListView list = (ListView) tasks.findViewById(R.id.lv_app_today_task);
		// Three tasks, the first an SMS invite worth 2 coins and still pending, and the list
		// container is visible.
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("短信邀请", ((TextView) first.findViewById(R.id.today_task_list_item_name)).getText().toString());
		assertEquals("金币/积分 + 2", ((TextView) first.findViewById(R.id.today_task_list_item_add_coins_count)).getText().toString());
		assertEquals("待完成", ((TextView) first.findViewById(R.id.app_today_task_finsh_or_no)).getText().toString());
		assertEquals(View.VISIBLE, tasks.findViewById(R.id.ll_app_today_task).getVisibility());
	}
}
