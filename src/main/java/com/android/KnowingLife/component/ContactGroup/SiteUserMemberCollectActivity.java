/*
 * Shows the logged-in user's collected site members as a pinyin-sorted list with a side letter
 * index. onCreate sets a shared-preferences flag, and onResume checks and clears it, then builds
 * the adapter and, when a user is logged in, starts a web task with site codes read from the local
 * database. On success the members are reloaded from the local database, given sort letters,
 * sorted and handed to the adapter. Failure and no-network callbacks show a toast, close the
 * progress dialog and drop the task reference. Tapping a row opens a memo detail, a web page, a
 * detail screen or a personal info dialog, depending on the member's flags and stored phone
 * numbers.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.GetSiteUserMemberCollectTask;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.PersonalInformationDialog;
import com.android.KnowingLife.ui.widget.entity.MyLetterView;
import com.android.KnowingLife.util.cache.AsyncImageLoader;
import com.android.KnowingLife.util.entity.PinyinComparator;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sqlcipher.Cursor;

/**
 * Passes itself to GetWebResult as the TaskCallBack, so the collect task's results arrive in the
 * callback methods below.
 */
public class SiteUserMemberCollectActivity extends BaseActivity implements
		TaskCallBack, View.OnClickListener {
	private ImageButton mBtnBack;
	private ListView list_siteMemberCollect;
	/**
	 * Non-null while a request is outstanding, which stops getSiteUserMemberCollect from starting
	 * a second one.
	 */
	private GetSiteUserMemberCollectTask mGetSiteUserMemberCollectTask;
	private ProgressDialog progressDialog;
	private SiteUserMemberCollectSortAdapter siteUserMemberCollectSortAdapter;
	private TextView mTvError;
	private TextView tvSiteUserMemberCollectTitle;
	private MyLetterView right_letter;
	private TextView tvLetterDialog;

	/**
	 * Replaced by a fresh list on each init and each database load, so it is not kept as the
	 * adapter's backing list.
	 */
	private List<SiteMemberDetail> siteMemberCollectSortList;
	private PinyinComparator pinyinComparator;
	private List<String> siteCodes;

	/**
	 * The image's click listener dismisses whatever popup this field holds when it is tapped,
	 * which is the most recently shown one.
	 */
	PopupWindow largepop;
	PersonalInformationDialog mPersonalDialog;

	/**
	 * Overwritten on every row tap that reaches the phone lookup.
	 */
	List<String> arrPhoneNumVlistList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_usermember_collect_layout);
		// 标记需要在onResume中加载收藏列表
		SharedPreferencesUtil.setBooleanValueByKey("siteMemberCollect", true);
		// Views must be looked up before initData attaches listeners to them.
		initView();
		initData();
	}

	private void initView() {
		mBtnBack = (ImageButton) findViewById(R.id.site_usermember_collect_back);

		tvSiteUserMemberCollectTitle = (TextView) findViewById(R.id.site_usermember_collect_tv);
		list_siteMemberCollect = (ListView) findViewById(R.id.site_usermember_collect_list_member);
		mTvError = (TextView) findViewById(R.id.tv_nodata_or_err);
		right_letter = (MyLetterView) findViewById(R.id.site_usermember_collect_right_letter);
		tvLetterDialog = (TextView) findViewById(R.id.site_usermember_collect_dialog);

	}

	private void initData() {
		// 设置点击事件
		mBtnBack.setOnClickListener(this);
		list_siteMemberCollect
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Branches are checked in order, so a member with both an intro and a URL
						// opens the memo detail and never the web page.
						SiteMemberDetail siteMemberDetail = (SiteMemberDetail) siteUserMemberCollectSortAdapter
								.getItem(position);
						// Opens the memo detail only when both FNID and FIsShowIntro are true,
						// passing FSMID as the notice ID.
						if (siteMemberDetail.isFNID()
								&& siteMemberDetail.isFIsShowIntro()) {
							Intent toMediaNoticeDetail = new Intent(
									SiteUserMemberCollectActivity.this,
									SiteMemoDetailActivity.class);
							toMediaNoticeDetail.putExtra("noticeID",
									siteMemberDetail.getFSMID());
							startActivity(toMediaNoticeDetail);
						} else if (siteMemberDetail.isFIsShowUrl()
								&& siteMemberDetail.getFMicroUrl() != null
								&& !siteMemberDetail.getFMicroUrl().equals("")) {
							// Reached only when the URL flag is set and the URL is non-null and
							// non-empty.
							Intent intent = new Intent(
									SiteUserMemberCollectActivity.this,
									MicroUrlWebViewActivity.class);
							intent.putExtra("url",
									siteMemberDetail.getFMicroUrl());
							startActivity(intent);
						} else {

							// Otherwise the choice depends on whether the local database stores
							// phone numbers for this FSMID.
							DBService memberDBService = new DBService();
							arrPhoneNumVlistList = memberDBService
									.getSiteMemberPhoneByFSMID(siteMemberDetail
											.getFSMID());

							// A null or empty phone list opens the detail screen directly,
							// skipping the dialog.
							if (arrPhoneNumVlistList == null
									|| arrPhoneNumVlistList.isEmpty()) {
								Intent toDetail = new Intent(
										SiteUserMemberCollectActivity.this,
										SiteMemberDetailInfoActivity.class);
								Bundle bdl = new Bundle();

								DBService dbService = new DBService();
								boolean fIsOpenRemark = true;
								Cursor siteCursor = dbService
										.getSiteInfoBySCode(siteMemberDetail
												.getFSCode());
								// If several rows match the site code, the last row's
								// FIsOpenRemark decides; with no rows the value stays true.
								while (siteCursor.moveToNext()) {
									if (siteCursor
											.getInt(siteCursor
													.getColumnIndex("FIsOpenRemark")) == 1) {
										fIsOpenRemark = true;
									} else {
										fIsOpenRemark = false;
									}
								}
								siteCursor.close();
								// Remarks stay open only if both the site-level flag and the
								// per-FSDID flag allow them. For example, a site value of 0 gives
								// false without the second query.
								if (fIsOpenRemark) {
									fIsOpenRemark = new DBService()
											.getFIsOpenRemarkBySCodeAndFSDID(
													siteMemberDetail.getFSCode(),
													siteMemberDetail.getFSDID());
								}
								siteMemberDetail
										.setFIsOpenRemark(fIsOpenRemark);
								// The detail screen reads the member under this key, with the
								// remark flag already set on it.
								bdl.putSerializable(
										"site_member_detailinfo_activity_show",
										siteMemberDetail);
								toDetail.putExtras(bdl);
								startActivity(toDetail);
							} else {
								// 显示简介或主页时不弹出个人信息对话框
								if (siteMemberDetail.isFIsShowIntro()
										|| siteMemberDetail.isFIsShowUrl()) {

								} else {
									// Reached when phone numbers exist and neither the intro nor
									// the URL flag is set.
									showPersonalDialog(siteMemberDetail);
								}
							}
						}

					}
				});

	}

	/**
	 * Called from onResume whenever the reload flag is set. Each call resets the list and
	 * comparator and, when logged in, requests fresh data.
	 */
	private void initSiteMemberCollectSortData() {
		// 左侧集合排序
		siteMemberCollectSortList = new ArrayList<SiteMemberDetail>();
		pinyinComparator = new PinyinComparator();
		// The adapter is created and attached only once, so later calls keep it and refresh it
		// through updateListView.
		if (siteUserMemberCollectSortAdapter == null) {
			siteUserMemberCollectSortAdapter = new SiteUserMemberCollectSortAdapter(
					this, siteMemberCollectSortList);
			siteUserMemberCollectSortAdapter
					.setOnWidgetClickListener(new SiteUserMemberCollectSortAdapter.OnWidgetClickListener() {
						@Override
						public void onImageHeadClick(String FHeadBigURL) {
							showLargeIMG(FHeadBigURL);
						}
					});
			list_siteMemberCollect.setAdapter(siteUserMemberCollectSortAdapter);
		}

		// 更新左侧相关通讯录名单集合
		if (UserUtil.isUserLogin()) {
			// When no user is logged in, no request is made and the list stays as it was.
			getSiteUserMemberCollect();
		}

		// 右边字母栏
		right_letter.setTextView(tvLetterDialog);
		// Touching a letter in the side bar scrolls the list to that letter's section.
		right_letter
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
	}

	/**
	 * 显示大图
	 * 
	 * @param FHeadBigUrl
	 */
	private void showLargeIMG(final String FHeadBigUrl) {
		// 获取屏幕的宽度
		DisplayMetrics dm = new DisplayMetrics();
		// The screen width sizes the popup relative to the device.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		LinearLayout layout = new LinearLayout(SiteUserMemberCollectActivity.this);
		// A square of four fifths of the screen width. For example, a 1080-pixel-wide screen gives
		// 864 by 864.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				screenWidth * 4 / 5, screenWidth * 4 / 5);
		layoutParams.setMargins(10, 10, 10, 10);
		layout.setBackgroundResource(R.color.transparent_gray);

		ImageView iv = new ImageView(SiteUserMemberCollectActivity.this);
		LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(
				screenWidth - 50, LinearLayout.LayoutParams.WRAP_CONTENT);
		iv.setLayoutParams(iv_params);

		new AsyncImageLoader(getApplicationContext()).LoadImage(iv,
				FHeadBigUrl, R.drawable.icon_more_account_head, 180, 180, 6.0f);
		// Tapping the enlarged image closes the popup.
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				largepop.dismiss();
			}
		});
		// Adding with layoutParams gives the image the square size and the 10-pixel margins.
		layout.addView(iv, layoutParams);
		// The last argument makes the popup focusable, so it takes touches and the back key while
		// shown.
		largepop = new PopupWindow(layout,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that outside touches can dismiss the popup together with
		// setOutsideTouchable.
		largepop.setBackgroundDrawable(new BitmapDrawable());
		largepop.setOutsideTouchable(true);
		largepop.showAtLocation(layout, Gravity.CENTER, 0, 0);

	}

	/**
	 * 右侧字母栏触摸监听，定位到对应字母的位置
	 */
	private class LetterListViewListener implements
			MyLetterView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			// Only the first character of the touched letter is used to look up its section.
			int position = siteUserMemberCollectSortAdapter
					.getPositionForSection(s.charAt(0));
			// A position of -1 leaves the list where it is.
			if (position != -1) {
				list_siteMemberCollect.setSelection(position);
			}
		}

	}

	/**
	 * The dialog's click handler reads the member from the clicked view's tag, not from the
	 * parameter. It applies the same two-step remark check as a row tap, starts the detail screen
	 * and then dismisses the dialog.
	 */
	private void showPersonalDialog(SiteMemberDetail siteMemberDetail) {
		mPersonalDialog = new PersonalInformationDialog(
				SiteUserMemberCollectActivity.this, siteMemberDetail,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent toDetail = new Intent(
								SiteUserMemberCollectActivity.this,
								SiteMemberDetailInfoActivity.class);
						Bundle bdl = new Bundle();

						SiteMemberDetail siteMemberItem = (SiteMemberDetail) v
								.getTag();// 获取选中项SiteUserMember中的相关信息

						DBService dbService = new DBService();
						boolean fIsOpenRemark = true;
						Cursor siteCursor = dbService
								.getSiteInfoBySCode(siteMemberItem.getFSCode());
						while (siteCursor.moveToNext()) {
							if (siteCursor.getInt(siteCursor
									.getColumnIndex("FIsOpenRemark")) == 1) {
								fIsOpenRemark = true;
							} else {
								fIsOpenRemark = false;
							}
						}
						siteCursor.close();
						if (fIsOpenRemark) {
							fIsOpenRemark = new DBService()
									.getFIsOpenRemarkBySCodeAndFSDID(
											siteMemberItem.getFSCode(),
											siteMemberItem.getFSDID());
						}
						siteMemberItem.setFIsOpenRemark(fIsOpenRemark);
						bdl.putSerializable(
								"site_member_detailinfo_activity_show",
								siteMemberItem);

						toDetail.putExtras(bdl);
						startActivity(toDetail);

						mPersonalDialog.dismiss();
					}
				});
		mPersonalDialog.show();

	}

	/**
	 * 获取通讯录收藏Web数据
	 */
	public void getSiteUserMemberCollect() {
		// Shown on every call, even when a request is already in flight.
		progressDialog = ProgressDialog.show(SiteUserMemberCollectActivity.this, null,
				"正在获取数据...");

		// While a task reference is held, no new request starts, but the progress dialog above is
		// still shown. onSuccess, onFail and onNoWeb clear the reference.
		if (mGetSiteUserMemberCollectTask == null) {
			// An empty last-get time is always sent.
			String FSiteMemberCollectLastGetTime = "";
			// Site codes come from the local database and are stored in a field before the request
			// is built.
			siteCodes = new DBService().getSiteCodesForUserMemberCollect();// 获取网络请求中的SiteCode
			WebHttpPost.initWebData(SiteUserMemberCollectActivity.this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(siteCodes);
			objList.add(FSiteMemberCollectLastGetTime);
			// Keeping the returned task marks a request as outstanding until a callback clears it.
			mGetSiteUserMemberCollectTask = (GetSiteUserMemberCollectTask) GetWebResult
					.getWebResultByCallBack(
							SiteUserMemberCollectActivity.this,
							GetWebResult.TASK_ID_LIST.METHOD_GET_SITEUSER_MEMBERCOLLECT_TASK,
							objList, SiteUserMemberCollectActivity.this);
		}
	}

	@Override
	protected void onResume() {
		// The flag defaults to true when missing. It is cleared before reloading, so later resumes
		// skip the reload until something sets it again.
		super.onResume();

		// 判断是否需要加载收藏列表
		boolean flag = SharedPreferencesUtil
				.getBooleanValueByKey("siteMemberCollect", true);
		if (flag) {
			SharedPreferencesUtil.setBooleanValueByKey("siteMemberCollect",
					false);
			// 初始化滑动索引列表
			initSiteMemberCollectSortData();
		}
	}

	/**
	 * Start, password-error and end notifications need no handling here.
	 */
	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {

	}

	@Override
	public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		// Shows the error text from the task, then allows a new request by clearing the task
		// reference.
		Toast.makeText(SiteUserMemberCollectActivity.this, errMsg,
				Toast.LENGTH_LONG).show();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		mGetSiteUserMemberCollectTask = null;
	}

	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
		Toast.makeText(SiteUserMemberCollectActivity.this,
				getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cancels the task before dropping the reference so it is not left running.
		if (mGetSiteUserMemberCollectTask != null) {
			mGetSiteUserMemberCollectTask.cancel(true);
			mGetSiteUserMemberCollectTask = null;
		}
	}

	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {

	}

	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {

	}

	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {

		// Only the collect task's result is handled. Other task ids leave the dialog and task
		// reference untouched.
		if (task_id == GetWebResult.TASK_ID_LIST.METHOD_GET_SITEUSER_MEMBERCOLLECT_TASK) {
			// 移除进度等待条
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// 从数据库获取已收藏的通讯录名单集合
			getSiteUserMemberCollectListFromDB();
			if (mGetSiteUserMemberCollectTask != null) {
				mGetSiteUserMemberCollectTask.cancel(true);
				mGetSiteUserMemberCollectTask = null;
			}
		}
	}

	/**
	 * Wraps the database read and list update in runOnUiThread, because they change views and the
	 * adapter.
	 */
	private void getSiteUserMemberCollectListFromDB() {

		SiteUserMemberCollectActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				siteMemberCollectSortList.clear();
				// May return null, which the check below treats as empty.
				siteMemberCollectSortList = new DBService()
						.getSiteUserMemberCollectList();

				// Only members that have been given a sort letter are passed to the adapter.
				List<SiteMemberDetail> filledSiteMemberDetails = new ArrayList<SiteMemberDetail>();
				if (siteMemberCollectSortList != null
						&& siteMemberCollectSortList.size() > 0) {
					for (SiteMemberDetail siteMemberDetail : siteMemberCollectSortList) {
						// 取拼音首字母作为排序字母
						String pinyin = siteMemberDetail.getFPinYin();
						if (pinyin != null && pinyin.length() > 0) {
							// The sort letter is the first pinyin character in upper case. For
							// example, "zhang" gives "Z", and "1abc" gives "#". A null or empty
							// pinyin also gives "#".
							String sortString = pinyin.substring(0, 1)
									.toUpperCase();
							// 正则表达式，判断首字母是否是英文字母
							if (sortString.matches("[A-Z]")) {
								siteMemberDetail.setSortLetters(sortString
										.toUpperCase());
							} else {
								siteMemberDetail.setSortLetters("#");
							}
						} else {
							siteMemberDetail.setSortLetters("#");
						}
						filledSiteMemberDetails.add(siteMemberDetail);
					}
					// The title shows the count in brackets. For example, three members give
					// "(3)".
					tvSiteUserMemberCollectTitle
							.setText(getString(R.string.site_usermember_collect)
									+ "(" + siteMemberCollectSortList.size()
									+ ")");
					list_siteMemberCollect.setVisibility(View.VISIBLE);
					mTvError.setVisibility(View.GONE);
				} else {
					tvSiteUserMemberCollectTitle
							.setText(getString(R.string.site_usermember_collect)
									+ "(" + 0 + ")");
					list_siteMemberCollect.setVisibility(View.GONE);
					mTvError.setVisibility(View.VISIBLE);
				}

				// Sorting happens after the letters are set, because the comparator orders by
				// pinyin. An empty list just clears the adapter.
				Collections.sort(filledSiteMemberDetails, pinyinComparator);
				siteUserMemberCollectSortAdapter
						.updateListView(filledSiteMemberDetails);

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener. It closes the screen.
		switch (v.getId()) {
		case R.id.site_usermember_collect_back:
			finish();
			break;

		default:
			break;
		}
	}
}
