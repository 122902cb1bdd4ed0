/*
 * Robolectric tests of a site's member directory, reached from the site tab. One test builds a
 * three-member site, goes from the category root into the member group and back, then switches to
 * the name-sorted list and jumps with the letter bar. The other refreshes the directory of the
 * built-in site 7777 and checks that its directory and member fetch times are stored under type 5.
 * openDirectory is the shared way in: it taps the site's row, builds the directory activity that
 * was started, and answers the first download dialog.
 */
package com.android.KnowingLife.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.component.ContactGroup.MainFragmentSite;
import com.android.KnowingLife.component.ContactGroup.SiteMemberDirActivity;
import com.android.KnowingLife.data.bean.localbean.SiteDirListItem;
import com.android.KnowingLife.data.bean.localbean.SiteGroup;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.adapter.MenuAdapter;
import com.android.KnowingLife.ui.widget.entity.MyLetterView;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A site's member directory, opened from the site tab. */
@RunWith(RobolectricTestRunner.class)
public class SiteDirectoryJobsTest extends SiteTestBase {

	/** Opens the directory of a site from the site tab, answering the first-open download question. */
	private SiteMemberDirActivity openDirectory(MainFragmentSite site, String code, boolean download) {
		// Taps row 0 for the given code, which starts the directory activity read on the next
		// line.
		tapRow(site, 0, code);
		Intent toDir = shadowOf(main.get()).getNextStartedActivity();
		SiteMemberDirActivity dir = Robolectric.buildActivity(SiteMemberDirActivity.class, toDir).setup().get();
		// The toast count before answering is used to notice when the download reports back.
		int toasts = ShadowToast.shownToastCount();
		answerDialog(download); // never downloaded: the WiFi question of the download helper
		// Idles at most five times and stops at the first new toast. When download is false it
		// does not idle at all.
		for (int i = 0; download && i < 5 && ShadowToast.shownToastCount() == toasts; i++) {
			idle();
		}
		return dir;
	}

	private static ExpandableListView tree(SiteMemberDirActivity dir) {
		// The pull-to-refresh widget wraps the ExpandableListView that holds the groups.
		return ((PullToRefreshExpandableListView) dir.findViewById(R.id.site_member_dir_lv)).getRefreshableView();
	}

	private static String groupName(SiteMemberDirActivity dir, int group) {
		// The group name carries its count in brackets, for example (3).
		return ((SiteGroup) tree(dir).getExpandableListAdapter().getGroup(group)).getName();
	}

	@Test
	public void browseTheDirectory_byCategoryAndByNameWithTheLetterBar() {
		// Three users register. The first creates the site as 张三, and the other two join as 王五 and
		// 李四.
		registerWithTasks("13900000021", "pw21");
		logIn("13900000021", "pw21");
		String code = createSite("书法协会", "", RID, "张三", "13900000021");
		registerWithTasks("13900000022", "pw22");
		logIn("13900000022", "pw22");
		joinWithSiteCode(code, "王五", "13900000022");
		registerWithTasks("13900000023", "pw23");
		logIn("13900000023", "pw23");
		joinWithSiteCode(code, "李四", "13900000023");
		// Logs back in as the creator before opening the site tab.
		logIn("13900000021", "pw21");
		MainFragmentSite site = openSiteTab();
		// The tab's own download question comes before the directory's, and is answered with no.
		answerDialog(false); // the tab's own download: not now
		SiteMemberDirActivity dir = openDirectory(site, code, true);

		assertEquals("书法协会", ((TextView) dir.findViewById(R.id.site_member_dir_title)).getText().toString());
		// The root holds one category, shown as (1).
		assertEquals(app.getString(R.string.site_classify_list) + "(1)", groupName(dir, 0));
		ExpandableListView tree = tree(dir);
		SiteDirListItem members = (SiteDirListItem) tree.getExpandableListAdapter().getChild(0, 0);
		assertEquals("成员", members.getFName());
		// performItemClick needs the flat position of group 0 child 0, which flatPosition
		// computes. A null view is passed.
		tree.performItemClick(null, flatPosition(tree, 0, 0), tree.getExpandableListAdapter().getChildId(0, 0));
		// Entering the category lists all three members.
		assertEquals(app.getString(R.string.site_member_list) + "(3)", groupName(dir, 0));
		ViewGroup crumbs = (ViewGroup) dir.findViewById(R.id.site_member_dir_buttons_ll);
		assertEquals("成员", ((TextView) crumbs.getChildAt(0)).getText().toString());

		// Back goes up one level, so the root's single category shows again and the crumb bar
		// empties.
		dir.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("back walks up to the site's root", app.getString(R.string.site_classify_list) + "(1)", groupName(dir, 0));
		assertEquals(0, crumbs.getChildCount());

		// menu: by name, A-Z
		dir.findViewById(R.id.site_member_dir_menu).performClick();
		// The menu list is searched for inside the latest popup's content.
		ListView menu = findList(shadowOf(app).getLatestPopupWindow().getContentView());
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			View item = menu.getAdapter().getView(i, null, menu);
			// Picks the entry by its shown text rather than by index.
			if (app.getString(R.string.site_member_dir_name_sort)
					.equals(((MenuAdapter.MenuItems) item.getTag()).mName.getText().toString())) {
				menu.performItemClick(item, i, i);
			}
		}
		idle();
		ListView byName = (ListView) dir.findViewById(R.id.site_member_dir_list_member);
		// Sorted by name, the three members come in the order of their letters: 李四 L, 王五 W, 张三 Z.
		assertEquals(3, byName.getAdapter().getCount());
		String[] names = { "李四", "王五", "张三" };
		String[] letters = { "L", "W", "Z" };
		for (int i = 0; i < 3; i++) {
			SiteMemberDetail m = (SiteMemberDetail) byName.getAdapter().getItem(i);
			assertEquals(names[i], m.getFName());
			assertEquals(letters[i], m.getSortLetters());
		}
		MyLetterView bar = (MyLetterView) dir.findViewById(R.id.site_member_dir_right_letter);
		touchLetter(bar, "Z");
		// Touching Z selects row 2, the first member under Z.
		assertEquals(2, byName.getSelectedItemPosition());
		touchLetter(bar, "W");
		assertEquals(1, byName.getSelectedItemPosition());
	}

	/** Touches the letter bar on a letter. */
	private static void touchLetter(MyLetterView bar, String letter) {
		// If the letter is not in the array, indexOf gives -1 and y falls above the bar.
		int index = java.util.Arrays.asList(MyLetterView.letters).indexOf(letter);
		// Aims at the middle of the letter's slot. For index 2 of n letters on a bar h pixels
		// tall, y = 2.5h/n.
		float y = (index + 0.5f) * bar.getHeight() / MyLetterView.letters.length;
		long now = SystemClock.uptimeMillis();
		// The down and up events share one time and an x of 5, so they act as a tap at that
		// height.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
	}

	private static ListView findList(View v) {
		// Searches depth first and returns the first ListView found, or null when there is none.
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	@Test
	public void builtInSiteRefreshKeepsItsLastGetTime() {
		// The built-in site 7777 (IType 5) refreshed from its directory stores its times where they are read
		registerWithTasks("13900000024", "pw24");
		logIn("13900000024", "pw24");
		MainFragmentSite site = openSiteTab();
		answerDialog(false);
		SiteMemberDirActivity dir = openDirectory(site, "7777", false);
		// Before any refresh, no directory fetch time is stored for 7777 under type 5.
		assertTrue(blank(new DBService().getFSiteDirLastGetTime("7777", 5)));

		((PullToRefreshExpandableListView) dir.findViewById(R.id.site_member_dir_lv)).setRefreshing();
		idle();
		idle();
		assertFalse(blank(new DBService().getFSiteDirLastGetTime("7777", 5)));
		assertFalse(blank(new DBService().getFSiteMemberLastGetTime("7777", 5)));
	}

	private static boolean blank(String s) {
		// Null and empty both count as no stored time.
		return s == null || s.isEmpty();
	}
}
