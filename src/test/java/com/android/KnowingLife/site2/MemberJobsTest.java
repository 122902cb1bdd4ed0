/*
 * Drives the member screens of a site through Robolectric, on a base class that builds a site with
 * named members and a fake server. Each test starts an activity from an intent, clicks its views,
 * runs queued work with idle(), and then checks lists, toasts, started intents and the local
 * database. A screen reached from another is built from the intent the earlier screen started,
 * fetched with nextStarted, so the click must come before the build. The helpers at the end open a
 * member's card and go from it to the relation or correction screen, or find rows by the text they
 * show. textOf is also used by SiteExtraJobsTest.
 */
package com.android.KnowingLife.site2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.KnowingLife.component.ContactGroup.SiteMemberAddRelationActivity;
import com.android.KnowingLife.component.ContactGroup.SiteMemberCommentActivity;
import com.android.KnowingLife.component.ContactGroup.SiteMemberCorrectActivity;
import com.android.KnowingLife.component.ContactGroup.SiteMemberDetailInfoActivity;
import com.android.KnowingLife.component.ContactGroup.SiteMemberPostCommentActivity;
import com.android.KnowingLife.component.ContactGroup.SiteMemberRelManagerActivity;
import com.android.KnowingLife.component.ContactGroup.SiteSearchActivity;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.localbean.SiteMemberRelItem;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.entity.GetPhotoView;
import com.android.KnowingLife.util.entity.DeviceUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs on the members of a site: search, the member card, relations, corrections, comments. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest extends SiteMemberTestBase {

	/** Advanced search by name, then quick search by pinyin initials over the cached members. */
	@Test
	public void searchMembersAdvancedAndQuick() {
		// Two members are cached. The name key matches only 李明, so the advanced list must hold
		// exactly one entry.
		createSiteWithMembers("登山社", "李明", "王芳");
		Activity search = Robolectric.buildActivity(SiteSearchActivity.class).setup().get();
		EditText key = (EditText) search.findViewById(R.id.site_search_content_et);
		key.setText("李明");
		search.findViewById(R.id.site_search_btn).performClick();
		// The adapter is read only after idle(), so the work queued by the search click has run
		// first.
		idle();
		ListView advance = (ListView) search.findViewById(R.id.site_search_advance_lv);
		assertEquals(1, advance.getAdapter().getCount());
		assertEquals("李明", ((SiteMemberDetail) advance.getAdapter().getItem(0)).getFName());
		((Filterable) advance.getAdapter()).getFilter().filter("李"); // the list's text filter keeps the found member
		idle();
		// After the text filter "李" is applied and idle() has run, the first entry must still be
		// 李明.
		assertEquals("李明", ((SiteMemberDetail) advance.getAdapter().getItem(0)).getFName());

		search.findViewById(R.id.site_search_mode_item_quick_search_rb).performClick();
		// Switching to quick search must not stop for a download prompt, because the base class's
		// site setup already cached the members.
		idle(); // the site tab's download already filled the quick-search cache: no prompt
		// "wf" holds the pinyin initials of 王芳 and not those of 李明, so the quick list should show
		// one entry.
		key.setText("wf");
		idle();
		ListView quick = (ListView) search.findViewById(R.id.site_search_qkzd_lv);
		assertEquals(View.VISIBLE, quick.getVisibility());
		assertEquals(1, quick.getAdapter().getCount());
		assertEquals("王芳", ((SiteMemberDetail) quick.getAdapter().getItem(0)).getFName());
	}

	/** The card dials and texts a member's mobile, collects the member, and invites a non-user by WeChat. */
	@Test
	public void memberCardCallsTextsCollectsAndInvites() {
		String site = createSiteWithMembers("登山社", "李明");
		Activity card = Robolectric.buildActivity(SiteMemberDetailInfoActivity.class, detailIntent(member(site, "李明")))
				.setup().get();
		idle();
		assertEquals("李明", ((TextView) card.findViewById(R.id.site_member_detail_info_member_name)).getText().toString());
		// phoneRow returns the row whose number text equals the member's mobile. Clicking the row
		// itself dials, and the message view inside the row sends a text.
		View row = phoneRow(card, memberMobile(0));
		row.performClick();
		// getNextStartedActivity removes the intent it returns, so the next call yields the SMS
		// intent and not the dial intent again.
		Intent dial = shadowOf(card).getNextStartedActivity();
		assertEquals("tel:" + memberMobile(0), dial.getDataString());
		row.findViewById(R.id.site_member_detail_info_msg).performClick();
		Intent sms = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:" + memberMobile(0), sms.getDataString());

		// Collecting shows a success toast. A second card built from the same member then reads
		// the checked state back, which shows the mark is stored and is not just view state.
		card.findViewById(R.id.site_member_detail_info_collect_cb).performClick();
		idle();
		assertEquals(card.getString(R.string.site_member_detail_info_collect_suc), ShadowToast.getTextOfLatestToast());
		Activity reopened = Robolectric.buildActivity(SiteMemberDetailInfoActivity.class,
				detailIntent(member(site, "李明"))).setup().get();
		assertTrue("the collect mark is stored",
				((CheckBox) reopened.findViewById(R.id.site_member_detail_info_collect_cb)).isChecked());

		// the creator's entry shows the site phone, which no user has: the card offers an invitation
		ActivityController<SiteMemberDetailInfoActivity> ownCard = Robolectric.buildActivity(
				SiteMemberDetailInfoActivity.class, detailIntent(member(site, CREATOR_NAME))).setup();
		// The controller is kept, not only the activity, so that destroy() can run this card's
		// teardown at the end of the test.
		Activity own = ownCard.get();
		idle();
		// The creator's entry lists the site phone. Its row shows the invite view, which the phone
		// rows of members do not need.
		View invite = phoneRow(own, SITE_PHONE).findViewById(R.id.site_member_detail_info_invite);
		assertEquals(View.VISIBLE, invite.getVisibility());
		invite.performClick();
		((GetPhotoView) ShadowDialog.getLatestDialog()).getPhotoByStorage.performClick(); // 微信邀请
		idle();
		// The toast text is passed as the failure message, so a failing run shows what was
		// actually displayed.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("积分+"));

		// two invitations by SMS: the card waits for one send report at a time, and for none once closed
		for (int i = 0; i < 2; i++) {
			// Each pass opens the invite dialog again, picks the SMS choice and confirms the
			// prompt that follows.
			invite.performClick();
			((GetPhotoView) ShadowDialog.getLatestDialog()).getPhotoByCamera.performClick(); // 短信邀请
			confirmDialog();
		}
		// This is the action of the send-report broadcast. The count of receivers registered for
		// it shows that two sends leave one receiver and not two.
		Intent sent = new Intent("SENT_SMS_ACTION");
		assertEquals("one receiver for the send report", 1, shadowOf(app).getReceiversForIntent(sent).size());
		ownCard.destroy();
		// After destroy() no receiver is left for the action, so the card unregisters on teardown.
		assertEquals("none after the card is closed", 0, shadowOf(app).getReceiversForIntent(sent).size());
	}


	/** From the card's "+", a searched member is related; the relation is kept both ways. */
	@Test
	public void addRelationFromTheCard() {
		String site = createSiteWithMembers("登山社", "李明", "王芳");
		// The relation is made through the screens, by addRelation, and not written to the
		// database directly.
		addRelation(site, "李明", "王芳");
		SiteMemberDetail li = member(site, "李明");
		SiteMemberDetail wang = member(site, "王芳");
		// Both directions are read back from the database. 李明's list names 王芳 as the slave member,
		// and 王芳's list names 李明.
		List<SiteMemberRelItem> mine = new DBService().getSiteMemberRelListItem(li.getFSMID(), site);
		assertEquals(1, mine.size());
		assertEquals(wang.getFSMID(), mine.get(0).getFSlaveSMID());
		List<SiteMemberRelItem> theirs = new DBService().getSiteMemberRelListItem(wang.getFSMID(), site);
		assertEquals(1, theirs.size());
		assertEquals(li.getFSMID(), theirs.get(0).getFSlaveSMID());
	}

	/** The card's relation list changes a relation's memo, then deletes the relation. */
	@Test
	public void manageRelations() {
		String site = createSiteWithMembers("登山社", "李明", "王芳");
		addRelation(site, "李明", "王芳");
		SiteMemberDetail li = member(site, "李明");
		Activity card = Robolectric.buildActivity(SiteMemberDetailInfoActivity.class, detailIntent(li)).setup().get();
		idle();
		// The relation view on the card starts the manager screen. nextStarted asserts the started
		// intent targets that class and returns it.
		card.findViewById(R.id.site_member_detail_info_item_relation_check).performClick();
		Activity manager = Robolectric.buildActivity(SiteMemberRelManagerActivity.class,
				nextStarted(card, SiteMemberRelManagerActivity.class)).setup().get();
		ListView list = (ListView) manager.findViewById(R.id.site_member_relative_manager_listview);
		assertEquals(1, list.getAdapter().getCount());

		// The row is built by the adapter with getView and not taken from the list's children. Its
		// memo view opens an edit dialog, which is the latest dialog shown.
		list.getAdapter().getView(0, null, list).findViewById(R.id.site_member_rel_manager_changememo_tv).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.et_text)).setText("大学同学");
		edit.findViewById(R.id.btn_sure).performClick();
		idle();
		// The new memo is read from the database for 李明's single relation, not from the row's
		// view.
		assertEquals("大学同学", new DBService().getSiteMemberRelListItem(li.getFSMID(), site).get(0).getFMemo());

		// A fresh row is built again for the delete view, and the confirm dialog must be accepted
		// before the success toast appears.
		list.getAdapter().getView(0, null, list).findViewById(R.id.site_member_rel_manager_del_tv).performClick();
		confirmDialog(); // 确定要删除吗？
		assertEquals(card.getString(R.string.string_del_relationship_suc), ShadowToast.getTextOfLatestToast());
		// Deleting leaves 李明 with no relations in the database.
		assertTrue(new DBService().getSiteMemberRelListItem(li.getFSMID(), site).isEmpty());
	}

	/** From the card's menu a field is corrected; an unchanged value is refused without a request. */
	@Test
	public void reportWrongMemberData() {
		String site = createSiteWithMembers("登山社", "王芳");
		Activity correct = openCorrection(member(site, "王芳"));
		LinearLayout rows = (LinearLayout) correct.findViewById(R.id.site_member_correct_info_content_ll);
		// rowWithText returns the first row whose text contains the given value, which here is the
		// company row the correction screen shows.
		View company = rowWithText(rows, "登山社单位");
		company.performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		edit.findViewById(R.id.btn_sure).performClick(); // unchanged
		// Submitting the same value shows a hint toast and leaves the dialog showing, so the user
		// can edit and submit again.
		assertEquals(correct.getString(R.string.string_correct_memberinfo_ts), ShadowToast.getTextOfLatestToast());
		assertTrue("the dialog stays open", edit.isShowing());
		((EditText) edit.findViewById(R.id.et_text)).setText("户外俱乐部");
		edit.findViewById(R.id.btn_sure).performClick();
		// The changed value goes to the server, and the success toast is checked after idle() lets
		// the request finish.
		idle();
		assertEquals(correct.getString(R.string.string_correct_memberinfo_suc), ShadowToast.getTextOfLatestToast());
	}

	/** After the server refuses a correction, pressing again sends it again. */
	@Test
	public void refusedCorrectionCanBeRetried() {
		String site = createSiteWithMembers("登山社", "李明", "王芳");
		SiteMemberDetail wang = member(site, "王芳");
		login(memberMobile(0));
		// 李明 leaves the site (SiteDetailActivity's task), then reports 王芳's data from the card
		runTask(TASK_ID_LIST.METHOD_POST_SITE_OUT_TASK, new DeviceUtil().getDeviceId(), site);
		Activity correct = openCorrection(wang);
		View company = rowWithText((LinearLayout) correct.findViewById(R.id.site_member_correct_info_content_ll), "登山社单位");
		// This is the baseline toast count. Each attempt must add exactly one toast: after attempt
		// 1 the count is toasts+1, after attempt 2 it is toasts+2.
		int toasts = ShadowToast.shownToastCount();
		for (int attempt = 1; attempt <= 2; attempt++) {
			company.performClick();
			Dialog edit = ShadowDialog.getLatestDialog();
			((EditText) edit.findViewById(R.id.et_text)).setText("户外俱乐部");
			edit.findViewById(R.id.btn_sure).performClick();
			idle();
			assertEquals("attempt " + attempt + " reached the server", toasts + attempt, ShadowToast.shownToastCount());
			// Both attempts show the server's refusal. The second toast proves that a refusal does
			// not block a later press.
			assertEquals("您还不是该组织成员", ShadowToast.getTextOfLatestToast());
		}
	}

	/** A comment with a rating is posted from the card, saved as posted, and listed. */
	@Test
	public void commentOnAMemberThenReadComments() {
		String site = createSiteWithMembers("登山社", "王芳");
		Activity card = Robolectric.buildActivity(SiteMemberDetailInfoActivity.class, detailIntent(member(site, "王芳")))
				.setup().get();
		idle();
		card.findViewById(R.id.site_member_detail_info_menu).performClick();
		clickMenuRow(2); // 评论
		Activity post = Robolectric.buildActivity(SiteMemberPostCommentActivity.class,
				nextStarted(card, SiteMemberPostCommentActivity.class)).setup().get();
		EditText text = (EditText) post.findViewById(R.id.site_member_postcomment_et_comment_msg);
		// A two-character comment is under the ten-character minimum, so the field gets an error
		// and nothing is sent.
		text.setText("太短");
		post.findViewById(R.id.site_member_postcomment_btn).performClick();
		assertNotNull("fewer than 10 characters are refused", text.getError());
		text.setText("热心肠，组织活动非常用心，值得信赖");
		((RatingBar) post.findViewById(R.id.site_member_postcomment_rb_rating)).setRating(4);
		((EditText) post.findViewById(R.id.site_member_postcomment_et_average)).setText("12345678901");
		// 12345678901 has 11 digits and exceeds the int maximum 2147483647, so the spend is
		// refused with a toast and the screen stays open.
		post.findViewById(R.id.site_member_postcomment_btn).performClick();
		assertEquals("a spend beyond an int is refused", post.getString(R.string.string_err_input_var_average),
				ShadowToast.getTextOfLatestToast());
		assertFalse(post.isFinishing());
		((EditText) post.findViewById(R.id.site_member_postcomment_et_average)).setText("50");
		// With a valid comment, a rating of 4 and a spend of 50, the post goes through and the
		// screen finishes.
		post.findViewById(R.id.site_member_postcomment_btn).performClick();
		idle();
		assertTrue(post.isFinishing());
		// The member is read again from the database, so the posted flag must have been stored.
		assertTrue("the comment is remembered as posted", member(site, "王芳").isFIsRemark());

		// a card opened again refuses a second comment, and its comment list shows the posted one
		Activity again = Robolectric.buildActivity(SiteMemberDetailInfoActivity.class, detailIntent(member(site, "王芳")))
				.setup().get();
		idle();
		drainStarted(); // screens started before this card
		again.findViewById(R.id.site_member_detail_info_menu).performClick();
		clickMenuRow(2);
		// The second card starts no post screen for menu row 2. It shows the already-commented
		// toast instead.
		assertNull(shadowOf(again).getNextStartedActivity());
		assertEquals(again.getString(R.string.site_member_detail_info_commented), ShadowToast.getTextOfLatestToast());
		again.findViewById(R.id.site_member_detail_info_menu).performClick();
		clickMenuRow(3); // 查看评论
		Activity comments = Robolectric.buildActivity(SiteMemberCommentActivity.class,
				nextStarted(again, SiteMemberCommentActivity.class)).setup().get();
		idle();
		ListView list = (ListView) comments.findViewById(R.id.site_member_comment_xListView);
		assertEquals(View.VISIBLE, list.getVisibility());
		// list.getAdapter() includes the list's header views, so the first comment sits at the
		// position equal to the header count.
		assertTrue(textOf(list.getAdapter().getView(list.getHeaderViewsCount(), null, list))
				.contains("热心肠，组织活动非常用心，值得信赖"));
	}

	/**
	 * Opens the card of the from member and presses its add image, then builds the add-relation
	 * screen from the intent it started. Typing the to member's name must leave one result, which
	 * is selected and submitted. The screen must then finish.
	 */
	private void addRelation(String site, String from, String to) {
		Activity card = Robolectric.buildActivity(SiteMemberDetailInfoActivity.class, detailIntent(member(site, from)))
				.setup().get();
		idle();
		card.findViewById(R.id.add_rel_item_image).performClick();
		Activity add = Robolectric.buildActivity(SiteMemberAddRelationActivity.class,
				nextStarted(card, SiteMemberAddRelationActivity.class)).setup().get();
		((EditText) add.findViewById(R.id.et_msg_search)).setText(to);
		idle();
		ListView list = (ListView) add.findViewById(R.id.site_member_add_relation_listview);
		assertEquals(1, list.getAdapter().getCount());
		// A list that has not laid out its rows has no child at 0. In that case a row built by the
		// adapter is passed to the click instead.
		list.performItemClick(list.getChildAt(0) != null ? list.getChildAt(0) : list.getAdapter().getView(0, null, list), 0, 0);
		add.findViewById(R.id.site_member_add_relation_butReAdd).performClick();
		idle();
		assertTrue(add.isFinishing());
	}

	/**
	 * Opens the member's card and picks menu row 1. Returns the correction screen built from the
	 * intent the card started.
	 */
	private Activity openCorrection(SiteMemberDetail m) {
		Activity card = Robolectric.buildActivity(SiteMemberDetailInfoActivity.class, detailIntent(m)).setup().get();
		idle();
		card.findViewById(R.id.site_member_detail_info_menu).performClick();
		clickMenuRow(1); // 纠错
		return Robolectric.buildActivity(SiteMemberCorrectActivity.class, nextStarted(card, SiteMemberCorrectActivity.class))
				.setup().get();
	}

	/**
	 * Rows without a mobile-number view return null from findViewById and are skipped. The number
	 * must match exactly, and if no row matches, an AssertionError names the number.
	 */
	private static View phoneRow(Activity card, String number) {
		LinearLayout rows = (LinearLayout) card.findViewById(R.id.site_member_detail_info_content_ll);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView num = (TextView) rows.getChildAt(i).findViewById(R.id.site_member_detail_item_mobile_tel_num);
			if (num != null && number.equals(num.getText().toString())) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no row for " + number);
	}

	/**
	 * Matches by contains on textOf, so the first row whose text includes the value wins. If none
	 * does, an AssertionError names the text.
	 */
	private static View rowWithText(LinearLayout rows, String text) {
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (textOf(rows.getChildAt(i)).contains(text)) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no row showing " + text);
	}

	/** All text a view tree shows. */
	static String textOf(View v) {
		// Works depth-first: a TextView's text is appended with a '|' after it, then the text of
		// any children. For example, a layout holding 王芳 and 138 gives "王芳|138|". The separator
		// keeps a contains check from matching across two views.
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				sb.append(textOf(g.getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
