/*
 * Walks a first start of the app, building each activity from the intent the one before it
 * started. The launcher leads to the guide pager, the guide's start button on its last page leads
 * to the login screen, and the browse link there leads to the main screen. On the main screen the
 * FragmentTabHost is switched to each of its four tabs. For each tab, the fragment found under the
 * current tab tag is checked for its class and for a created view.
 */
package com.android.KnowingLife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;

import com.android.KnowingLife.component.ContactGroup.MainFragmentSite;
import com.android.KnowingLife.component.Media.MainFragmentMedia2;
import com.android.KnowingLife.component.Status.MainFragmentStatus;
import com.android.KnowingLife.component.UserCenter.MainFragmentAppCenter;
import com.android.KnowingLife.component.UserCenter.ShowFunctionViewFlipperActivity;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start, as Android runs it: launcher, guide, login screen, main screen's four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

	@Test
	public void firstRunGoesFromGuideToLoginAndBrowsesTheFourTabs() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The started intent is read after idle(), so any work queued during setup has run first.
		idle();
		Intent guideIntent = shadowOf(welcome).getNextStartedActivity();
		assertEquals(ShowFunctionViewFlipperActivity.class.getName(), guideIntent.getComponent().getClassName());

		Activity guide = Robolectric.buildActivity(ShowFunctionViewFlipperActivity.class, guideIntent).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		// Jumps to the last page with no animation, for example index 2 when the adapter has three
		// pages. The start button is clicked only once that page is current.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		idle();
		guide.findViewById(R.id.btn_start_use).performClick();
		Intent loginIntent = shadowOf(guide).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());

		Activity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
		login.findViewById(R.id.main_fragment_app_center_login_tv_have_a_look).performClick();
		Intent mainIntent = shadowOf(login).getNextStartedActivity();
		assertEquals(AppMainActivity.class.getName(), mainIntent.getComponent().getClassName());

		AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class, mainIntent).setup().get();
		idle();
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		// Index 2 is the third entry of the pages array below, the site fragment.
		assertEquals("the site tab opens first", 2, tabs.getCurrentTab());
		Class<?>[] pages = { MainFragmentStatus.class, MainFragmentMedia2.class, MainFragmentSite.class,
				MainFragmentAppCenter.class };
		// The array order has to match the tab order, because index i serves both setCurrentTab
		// and pages[i].
		for (int i = 0; i < pages.length; i++) {
			tabs.setCurrentTab(i);
			// idle() lets the tab's fragment transaction run. Without it, findFragmentByTag could
			// return null or a fragment whose view is not yet created.
			idle();
			Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
			assertEquals(pages[i], shown.getClass());
			assertNotNull(shown.getView());
		}
	}
}
