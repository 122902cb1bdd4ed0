/*
 * Searches business-group members in two modes, chosen with two radio buttons and driven by one
 * text field plus a search button. Advanced search, and quick search over more than 10000 members,
 * run only on a button press; each hands a query to a pooled task that reports back through
 * handlerSearch. With 10000 or fewer members, quick search filters two in-memory lists on a
 * HandlerThread after every edit, once the user has agreed to load those lists into singletons.
 * Every result list opens the same dispatch on click: a notice screen, a web page, a member detail
 * screen or a personal information dialog. The isQucikSearch flag and the member count decide
 * which lists, buttons and hints are visible.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.AllSiteMemberDetail;
import com.android.KnowingLife.data.bean.localbean.AllSiteMemberDetailForMember;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.threadweb.SearchSiteMemberForADThread;
import com.android.KnowingLife.data.threadweb.SearchSiteMemberForQKThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.dialog.PersonalInformationDialog;
import com.android.KnowingLife.ui.widget.entity.ClearEditText;
import com.android.KnowingLife.util.cache.AsyncImageLoader;
import com.android.KnowingLife.util.entity.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import net.sqlcipher.Cursor;

/**
 * 业务群搜索Activity
 */
public class SiteSearchActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton btnBack;

	private Button btnSearchMember;

	private TextView tvQuickSearchTS;
	private TextView tvAdvanceSearchTS;

	private RadioButton rbQuickSearch;
	private RadioButton rbAdvanceSearch;

	/**
	 * Current mode, read by the text watcher and by the search button. It is false until the quick
	 * radio button is pressed, so the first layout and hint are the advanced ones.
	 */
	private boolean isQucikSearch = false;

	/**
	 * siteQuickSearchlv shows quick results for more than 10000 members, siteQkSearchlv shows
	 * cached quick results, and siteAdvanceSearchlv shows advanced results; at most one of them is
	 * made visible by each mode switch.
	 */
	private ListView siteQuickSearchlv;
	private ListView siteQkSearchlv;
	private ListView siteAdvanceSearchlv;

	private ClearEditText mClearEditText;

	private SiteMemberSearchAdapter siteSearchAdapter;
	private SiteMemberAdvanceSearchAdapter siteMemberAdvanceSearchAdapter;
	private SiteMemberQuickSearchAdapter siteMemberQuickSearchAdapter;

	// PopupWindow的定义
	PopupWindow largepop;
	
	/**
	 * References to the two singleton member lists: the first is used for phone-number matching
	 * and the second for name and initials matching. Until the load finishes, the first is only
	 * the empty list set in initView and the second is null.
	 */
	private List<SiteMemberDetail> allSiteMemberDetailList;
	private List<SiteMemberDetail> allSiteMemberDetailForMemebrList;

	/**
	 * displaySiteMemberDetailListForQK is the list that siteSearchAdapter stays bound to, so it is
	 * refilled in place. The other two display lists are replaced by each pooled search result,
	 * and their adapters are rebuilt to match.
	 */
	private List<SiteMemberDetail> displaySiteMemberDetailListForQK;
	private List<SiteMemberDetail> displaySiteMemberDetailList;
	private List<SiteMemberDetail> displaySiteMemberDetailForQKList;
	
	/**
	 * Member count from the database, refreshed by initData each time quick mode is chosen; the
	 * 10000 threshold tests against it choose between cached and full quick search.
	 */
	private int allSiteMemberDetailListCount;

	private static final String THREAD_NAME = "searchSiteMemberForQK";

	/**
	 * Background search thread, which exists only while cached quick search (10000 members or
	 * fewer) is active; it is quit when the mode switches to full quick search and when the
	 * activity is destroyed.
	 */
	private QKSearchThread mQKSearchThread;

	/**
	 * Phone numbers of the last clicked member, reloaded on every click that reaches the phone
	 * check.
	 */
	List<String> arrPhoneNumVlistList = new ArrayList<String>();

	private ProgressDialog progressDialog;
	/**
	 * Confirmation dialog for loading the quick-search cache; kept in a field so its negative
	 * button can dismiss it.
	 */
	private NormalTextDialog dialog;

	/**
	 * Sent only to handlerInsertOrder, a separate handler from handlerSearch, so the value cannot
	 * be confused with the search result codes.
	 */
	public static final int DOWNLOAD_END_MESSAGE = 17;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView and initEditText, because both look up views by
		// id; initView also runs first because it installs the click listeners that initEditText's
		// watcher relies on.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_search_layout);
		initView();
		initEditText();
	}

	/**
	 * Shows advanced results. On the first call, or after handlerSearch has cleared the adapter,
	 * it binds a new adapter to the current displaySiteMemberDetailList. Otherwise it only
	 * notifies the adapter, which keeps showing the list it was built with.
	 */
	protected void refreshADUI() {
		tvAdvanceSearchTS.setVisibility(View.GONE);
		siteAdvanceSearchlv.setVisibility(View.VISIBLE);
		// A null adapter means the display list object has changed, so a new adapter is needed;
		// notifying an old adapter would still show the old list.
		if (siteMemberAdvanceSearchAdapter == null) {
			siteMemberAdvanceSearchAdapter = new SiteMemberAdvanceSearchAdapter(
					SiteSearchActivity.this, displaySiteMemberDetailList);
			siteMemberAdvanceSearchAdapter
					.setOnWidgetImageHeadClickListener(new SiteMemberAdvanceSearchAdapter.OnWidgetImageHeadClickListener() {
						@Override
						public void onImageHeadClick(String FHeadBigURL) {
							showLargeIMG(FHeadBigURL);
						}
					});
			siteAdvanceSearchlv.setAdapter(siteMemberAdvanceSearchAdapter);
			siteAdvanceSearchlv.setTextFilterEnabled(true);
		} else {
			siteMemberAdvanceSearchAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Same as refreshADUI, for full quick search results in siteQuickSearchlv; it also hides the
	 * cached-result list so only one quick list is visible.
	 */
	protected void refreshQKUI() {
		tvQuickSearchTS.setVisibility(View.GONE);
		siteQkSearchlv.setVisibility(View.GONE);
		siteQuickSearchlv.setVisibility(View.VISIBLE);
		if (siteMemberQuickSearchAdapter == null) {
			siteMemberQuickSearchAdapter = new SiteMemberQuickSearchAdapter(
					SiteSearchActivity.this, displaySiteMemberDetailForQKList);
			siteMemberQuickSearchAdapter
					.setOnQKWidgetImageHeadClickListener(new SiteMemberQuickSearchAdapter.OnQKWidgetImageHeadClickListener() {
						@Override
						public void onImageHeadClick(String FHeadBigURL) {
							showLargeIMG(FHeadBigURL);
						}
					});
			siteQuickSearchlv.setAdapter(siteMemberQuickSearchAdapter);
			siteQuickSearchlv.setTextFilterEnabled(true);
		} else {
			siteMemberQuickSearchAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Quitting the looper drops any queued search request, and clearing the field lets a later
		// mode switch start a fresh thread.
		if (mQKSearchThread != null) {
			mQKSearchThread.quit();
			mQKSearchThread = null;
		}
		super.onDestroy();
	}

	/**
	 * Asks whether to load both member lists for cached quick search. Confirming shows a progress
	 * dialog and loads them on a new thread; declining switches the screen back to advanced mode.
	 */
	public void noticeInitData(Context context) {
		
		Context mcontext = context;
		// With no context given, the parent activity is used, which is non-null only when this
		// activity is embedded in another.
		if (mcontext == null) {
			mcontext = this.getParent();
		}
		dialog = new NormalTextDialog(mcontext,
				"提示",
				R.style.MyDialog,
				"快速搜索需要点时间初始化数据，并保持本应用在后台不被清理。确认开启快速搜索吗？", "确认", "取消",
				new DialogListener() {

					@Override
					public void onPositive() {
						// The progress dialog is dismissed when handlerInsertOrder receives
						// DOWNLOAD_END_MESSAGE, or when the user leaves with the back key or back
						// button.
						progressDialog = ProgressDialog.show(
								SiteSearchActivity.this,
								null,
								"正在初始化数据...");
						// Both member lists are read on a worker thread and stored in the
						// singletons. The activity's own fields are assigned later, on the main
						// thread, by handlerInsertOrder. If loading throws, the exception is
						// printed and the end message is still sent.
						new Thread() {
							@Override
							public void run() {
								try {
									List<SiteMemberDetail> listSiteMemberDetails=new DBService()
											.getAllSiteMemberDetails(true);
									List<SiteMemberDetail> listSiteMemberDetailsForMember=new DBService()
											.getAllSiteMemberDetails(false);
									AllSiteMemberDetail.getInstance()
											.setListSiteMemberDetails(listSiteMemberDetails);
									AllSiteMemberDetailForMember.getInstance()
									.setListSiteMemberDetails(listSiteMemberDetailsForMember);
									sendEndMessage(DOWNLOAD_END_MESSAGE);
								} catch (Exception e) {
									e.printStackTrace();
									sendEndMessage(DOWNLOAD_END_MESSAGE);
								}
							}
						}.start();
					}

					@Override
					public void onNegative() {
						// Declining leaves the cache empty, so quick mode is turned off instead of
						// searching lists that hold nothing.
						resetAdvaceSeacher();
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Posts a bare message to the main-thread handler; it is called from the loader thread, and
	 * this hop is what lets the UI and fields be updated on the main thread.
	 */
	private void sendEndMessage(int messageWhat) {
		Message message = new Message();
		message.what = messageWhat;
		if (handlerInsertOrder != null) {
			handlerInsertOrder.sendMessage(message);
		}
	}

	/**
	 * Receives the end-of-load signal on the main thread, closes the progress dialog and copies
	 * the singleton lists into the activity's fields. QKSearchThread reads those fields, so a
	 * cached search typed before this point finds no matches.
	 */
	Handler handlerInsertOrder = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_END_MESSAGE:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// The fields are re-read even when loading failed; the singletons then return
				// whatever they held before, which may be null, and the search code turns null
				// into an empty list.
				allSiteMemberDetailList=AllSiteMemberDetail.getInstance().getListSiteMemberDetails();
				allSiteMemberDetailForMemebrList=AllSiteMemberDetailForMember.getInstance().getListSiteMemberDetails();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Restores the advanced layout and radio selection, used when the user declines the cache
	 * load.
	 */
	private void resetAdvaceSeacher() {
		rbAdvanceSearch.setChecked(true);
		rbQuickSearch.setChecked(false);
		tvQuickSearchTS.setVisibility(View.GONE);
		tvAdvanceSearchTS.setVisibility(View.VISIBLE);
		siteQkSearchlv.setVisibility(View.GONE);
		siteQuickSearchlv.setVisibility(View.GONE);
		btnSearchMember.setVisibility(View.VISIBLE);
		siteAdvanceSearchlv.setVisibility(View.VISIBLE);
		// The flag is cleared before the text is cleared, because setText runs afterTextChanged,
		// which must take the advanced branch.
		isQucikSearch = false;
		if (mClearEditText.getText() != null) {
			mClearEditText.setText(null);
		}
	}

	/**
	 * Refreshes the member count and, for 10000 members or fewer, picks up the cached lists,
	 * prompting to load them when either is missing or empty. Above 10000 nothing is loaded,
	 * because quick search then queries per button press.
	 */
	private void initData() {
		allSiteMemberDetailListCount = new DBService()
				.getAllSiteMemberDetailsCount();

		// The cached lists are used only up to 10000 members. If either singleton list is null or
		// empty, the user is asked whether to load them; if both are already filled, no prompt
		// appears.
		if (allSiteMemberDetailListCount <= 10000) {
			allSiteMemberDetailList = AllSiteMemberDetail.getInstance()
					.getListSiteMemberDetails();
			allSiteMemberDetailForMemebrList = AllSiteMemberDetailForMember
					.getInstance()
					.getListSiteMemberDetails();
			if ((allSiteMemberDetailList == null || allSiteMemberDetailList
					.size() == 0) ||
					(allSiteMemberDetailForMemebrList == null || allSiteMemberDetailForMemebrList
							.size() == 0)
					) {
				noticeInitData(context);
			}
		}
	}

	/**
	 * 初始化布局
	 */
	private void initView() {

		// Empty lists are created up front so adapters and the search thread never start from null
		// display lists.
		allSiteMemberDetailList = new ArrayList<SiteMemberDetail>();
		displaySiteMemberDetailList = new ArrayList<SiteMemberDetail>();
		displaySiteMemberDetailForQKList = new ArrayList<SiteMemberDetail>();

		displaySiteMemberDetailListForQK = new ArrayList<SiteMemberDetail>();

		btnBack = (ImageButton) findViewById(R.id.site_search_back_btn);
		rbQuickSearch = (RadioButton) findViewById(R.id.site_search_mode_item_quick_search_rb);
		rbAdvanceSearch = (RadioButton) findViewById(R.id.site_search_mode_item_advance_search_rb);
		tvQuickSearchTS = (TextView) findViewById(R.id.tv_site_search_quick_info);
		tvAdvanceSearchTS = (TextView) findViewById(R.id.tv_site_search_advance_info);
		btnSearchMember = (Button) findViewById(R.id.site_search_btn);

		siteQuickSearchlv = (ListView) findViewById(R.id.site_search_quick_lv);
		siteQkSearchlv = (ListView) findViewById(R.id.site_search_qkzd_lv);
		siteAdvanceSearchlv = (ListView) findViewById(R.id.site_search_advance_lv);

		btnBack.setOnClickListener(this);

		btnSearchMember.setOnClickListener(this);
		rbQuickSearch.setOnClickListener(this);
		rbAdvanceSearch.setOnClickListener(this);

		// isQucikSearch is still false here on creation, so the advanced branch runs; the quick
		// branch repeats the layout that the quick radio button sets.
		if (isQucikSearch) {// 快速查询为选中状态
			tvQuickSearchTS.setVisibility(View.VISIBLE);
			tvAdvanceSearchTS.setVisibility(View.GONE);
			siteAdvanceSearchlv.setVisibility(View.GONE);
			if(allSiteMemberDetailListCount > 10000){// 10000以外快速查询（全部内容）
				siteQkSearchlv.setVisibility(View.GONE);
				siteQuickSearchlv.setVisibility(View.VISIBLE);
				btnSearchMember.setVisibility(View.VISIBLE);
				if (mQKSearchThread != null) {
					mQKSearchThread.quit();
					mQKSearchThread = null;
				}
			}else {// 10000以内快速查询（缓存）
				siteQkSearchlv.setVisibility(View.VISIBLE);
				siteQuickSearchlv.setVisibility(View.GONE);
				btnSearchMember.setVisibility(View.GONE);
				// The thread is started only once; requestMemberSearch relies on it running,
				// because it asks the thread for its looper.
				if (mQKSearchThread == null) {
					mQKSearchThread = new QKSearchThread(THREAD_NAME);
					mQKSearchThread.start();
				}
			}
		} else {// 高级查询状态选中
			tvQuickSearchTS.setVisibility(View.GONE);
			tvAdvanceSearchTS.setVisibility(View.VISIBLE);
			siteQkSearchlv.setVisibility(View.GONE);
			siteQuickSearchlv.setVisibility(View.GONE);
			btnSearchMember.setVisibility(View.VISIBLE);
			siteAdvanceSearchlv.setVisibility(View.VISIBLE);
		}

		/** 缓存快速查询结果的点击处理 */
		siteQkSearchlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The keyboard is hidden first so the next screen or dialog is not covered by it.
				hideIMM();

				// Item clicks follow one fixed order: a notice with an intro opens the notice
				// detail, keyed by FSMID. A member whose web page is enabled and has a non-empty
				// URL opens the web view. Otherwise the member's stored phone numbers decide
				// between the detail screen and the personal dialog.
				SiteMemberDetail siteMemberDetailItem = (SiteMemberDetail) siteQkSearchlv
						.getItemAtPosition(position);

				if (siteMemberDetailItem.isFNID()
						&& siteMemberDetailItem.isFIsShowIntro()) {
					// 是动态并且支持图文简介直接打开界面
					Intent toMediaNoticeDetail = new Intent(
							SiteSearchActivity.this, SiteMemoDetailActivity.class);
					toMediaNoticeDetail.putExtra("noticeID",
							siteMemberDetailItem.getFSMID());
					startActivity(toMediaNoticeDetail);
				} else if (siteMemberDetailItem.isFIsShowUrl()
						&& siteMemberDetailItem.getFMicroUrl() != null
						&& !siteMemberDetailItem.getFMicroUrl().equals("")) {

					// 支持访问网页直接打开界面
					Intent intent = new Intent(SiteSearchActivity.this,
							MicroUrlWebViewActivity.class);

					intent.putExtra("url", siteMemberDetailItem.getFMicroUrl());
					startActivity(intent);
				} else {
					// 获取手机号码集合
					arrPhoneNumVlistList = new DBService()
							.getSiteMemberPhoneByFSMID(siteMemberDetailItem
									.getFSMID());

					// With no stored phone numbers the detail screen opens directly, with the
					// remark flag computed first.
					if (arrPhoneNumVlistList.isEmpty()
							|| arrPhoneNumVlistList == null) {

						Intent toDetail = new Intent(SiteSearchActivity.this,
								com.android.KnowingLife.component.ContactGroup.SiteMemberDetailInfoActivity.class);
						Bundle bdl = new Bundle();
						// The remark flag starts true and the site query overrides it with the
						// last row's FIsOpenRemark. For example, rows with 1 and then 0 give false
						// and skip the second query. No rows keep true, and then the per-site,
						// per-FSDID query has the final say.
						boolean fIsOpenRemark = true;
						Cursor siteCursor = new DBService()
								.getSiteInfoBySCode(siteMemberDetailItem
										.getFSCode());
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
											siteMemberDetailItem.getFSCode(),
											siteMemberDetailItem.getFSDID());
						}
						siteMemberDetailItem.setFIsOpenRemark(fIsOpenRemark);
						bdl.putSerializable(
								"site_member_detailinfo_activity_show",
								siteMemberDetailItem);
						toDetail.putExtras(bdl);
						startActivity(toDetail);
					} else {
						// When phone numbers exist but the intro or URL flag is set without its
						// first branch matching, for example a URL flag with an empty URL, the
						// click does nothing.
						if (siteMemberDetailItem.isFIsShowIntro()
								|| siteMemberDetailItem.isFIsShowUrl()) {
							return;
						} else {
							showPersonalDialog(siteMemberDetailItem);
						}
					}
				}
			}
		});

		/** 全量快速查询结果的点击处理 */
		siteQuickSearchlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				hideIMM();

				// Same dispatch as the cached list, applied to full quick search results.
				SiteMemberDetail siteMemberDetailItem = (SiteMemberDetail) siteQuickSearchlv
						.getItemAtPosition(position);

				if (siteMemberDetailItem.isFNID()
						&& siteMemberDetailItem.isFIsShowIntro()) {
					// 是动态并且支持图文简介直接打开界面
					Intent toMediaNoticeDetail = new Intent(
							SiteSearchActivity.this, SiteMemoDetailActivity.class);
					toMediaNoticeDetail.putExtra("noticeID",
							siteMemberDetailItem.getFSMID());
					startActivity(toMediaNoticeDetail);
				} else if (siteMemberDetailItem.isFIsShowUrl()
						&& siteMemberDetailItem.getFMicroUrl() != null
						&& !siteMemberDetailItem.getFMicroUrl().equals("")) {

					// 支持访问网页直接打开界面
					Intent intent = new Intent(SiteSearchActivity.this,
							MicroUrlWebViewActivity.class);

					intent.putExtra("url", siteMemberDetailItem.getFMicroUrl());
					startActivity(intent);
				} else {
					// 获取手机号码集合
					arrPhoneNumVlistList = new DBService()
							.getSiteMemberPhoneByFSMID(siteMemberDetailItem
									.getFSMID());

					if (arrPhoneNumVlistList.isEmpty()
							|| arrPhoneNumVlistList == null) {

						Intent toDetail = new Intent(SiteSearchActivity.this,
								com.android.KnowingLife.component.ContactGroup.SiteMemberDetailInfoActivity.class);
						Bundle bdl = new Bundle();
						boolean fIsOpenRemark = true;
						Cursor siteCursor = new DBService()
								.getSiteInfoBySCode(siteMemberDetailItem
										.getFSCode());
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
											siteMemberDetailItem.getFSCode(),
											siteMemberDetailItem.getFSDID());
						}
						siteMemberDetailItem.setFIsOpenRemark(fIsOpenRemark);
						bdl.putSerializable(
								"site_member_detailinfo_activity_show",
								siteMemberDetailItem);
						toDetail.putExtras(bdl);
						startActivity(toDetail);
					} else {
						if (siteMemberDetailItem.isFIsShowIntro()
								|| siteMemberDetailItem.isFIsShowUrl()) {
							return;
						} else {
							showPersonalDialog(siteMemberDetailItem);
						}
					}
				}
			}
		});

		/** 高级查询结果的点击处理 */
		siteAdvanceSearchlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				hideIMM();

				// Same dispatch again, for advanced results; it also uses showPersonalDialog, so
				// the detail screen it opens is marked as coming from this activity.
				SiteMemberDetail siteMemberDetailItem = (SiteMemberDetail) siteAdvanceSearchlv
						.getItemAtPosition(position);

				if (siteMemberDetailItem.isFNID()
						&& siteMemberDetailItem.isFIsShowIntro()) {
					// 是动态并且支持图文简介直接打开界面
					Intent toMediaNoticeDetail = new Intent(
							SiteSearchActivity.this, SiteMemoDetailActivity.class);
					toMediaNoticeDetail.putExtra("noticeID",
							siteMemberDetailItem.getFSMID());
					startActivity(toMediaNoticeDetail);
				} else if (siteMemberDetailItem.isFIsShowUrl()
						&& siteMemberDetailItem.getFMicroUrl() != null
						&& !siteMemberDetailItem.getFMicroUrl().equals("")) {

					// 支持访问网页直接打开界面
					Intent intent = new Intent(SiteSearchActivity.this,
							MicroUrlWebViewActivity.class);

					intent.putExtra("url", siteMemberDetailItem.getFMicroUrl());
					startActivity(intent);
				} else {
					// 获取手机号码集合
					arrPhoneNumVlistList = new DBService()
							.getSiteMemberPhoneByFSMID(siteMemberDetailItem
									.getFSMID());

					if (arrPhoneNumVlistList.isEmpty()
							|| arrPhoneNumVlistList == null) {

						Intent toDetail = new Intent(SiteSearchActivity.this,
								com.android.KnowingLife.component.ContactGroup.SiteMemberDetailInfoActivity.class);
						Bundle bdl = new Bundle();
						boolean fIsOpenRemark = true;
						Cursor siteCursor = new DBService()
								.getSiteInfoBySCode(siteMemberDetailItem
										.getFSCode());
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
											siteMemberDetailItem.getFSCode(),
											siteMemberDetailItem.getFSDID());
						}
						siteMemberDetailItem.setFIsOpenRemark(fIsOpenRemark);
						bdl.putSerializable(
								"site_member_detailinfo_activity_show",
								siteMemberDetailItem);
						toDetail.putExtras(bdl);
						startActivity(toDetail);
					} else {
						if (siteMemberDetailItem.isFIsShowIntro()
								|| siteMemberDetailItem.isFIsShowUrl()) {
							return;
						} else {
							showPersonalDialog(siteMemberDetailItem);
						}
					}
				}

			}
		});
	}

	/**
	 * Shows the large head image in a focusable popup centred on screen; tapping the image
	 * dismisses it, and touches outside dismiss it too.
	 */
	private void showLargeIMG(String FHeadBigUrl) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		LinearLayout layout = new LinearLayout(SiteSearchActivity.this);
		// The image slot is square at four fifths of the screen width, for example 1080 pixels
		// wide giving an 864 by 864 slot.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth * 4 / 5,
				screenWidth * 4 / 5);
		layoutParams.setMargins(10, 10, 10, 10);
		layout.setBackgroundResource(R.color.transparent_gray);
		ImageView iv = new ImageView(SiteSearchActivity.this);
		LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(
				screenWidth - 50, LinearLayout.LayoutParams.WRAP_CONTENT);
		iv.setLayoutParams(iv_params);
		// The image loads asynchronously into the view, showing the default head drawable until it
		// arrives; the numeric arguments go unchanged to AsyncImageLoader.
		AsyncImageLoader aiFace = new AsyncImageLoader(
				getApplicationContext());
		aiFace.LoadImage(iv, FHeadBigUrl, R.drawable.icon_more_account_head,
				180, 180, 6.0F);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				largepop.dismiss();
			}
		});
		// Passing layoutParams to addView replaces the iv_params set on the image view, so the
		// square slot is what sizes the image.
		layout.addView(iv, layoutParams);
		largepop = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// necessary for popup to dismiss
		largepop.setBackgroundDrawable(new BitmapDrawable());
		largepop.setOutsideTouchable(true);
		largepop.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}

	/**
	 * Runs cached quick searches off the main thread. The main thread posts the query text, and
	 * this thread filters the member lists and posts a copy of the matches to handlerSearch with
	 * what 0. It reads the activity's list fields directly and writes keyword and match data into
	 * the shared member objects it returns.
	 */
	class QKSearchThread extends HandlerThread implements Handler.Callback {

		public static final int QK_SEARCH_MEMBER = 0;

		/**
		 * Reused result buffer, owned by this thread; it is cleared at the start of each non-empty
		 * search, which is why handleMessage sends a copy.
		 */
		private List<SiteMemberDetail> filterSiteMemberlList;

		/**
		 * Removes duplicates that share FSMID, FSCode and FSDID, keeping the first of each, in
		 * input order. For example, A(1,s,d), B(1,s,d), C(2,s,d) gives [A, C]. Each item is
		 * compared with every kept item, so the cost grows with the square of the size, and a null
		 * id or code in an input item throws.
		 */
		private List<SiteMemberDetail> removeRepeatSiteMemberDetail(
				List<SiteMemberDetail> siteMemberDetails) {
			List<SiteMemberDetail> selectSiteMemberDetailList = new ArrayList<SiteMemberDetail>();
			boolean isRepeat = false;
			for (int i = 0; i < siteMemberDetails.size(); i++) {
				for (int j = 0; j < selectSiteMemberDetailList.size(); j++) {
					if (siteMemberDetails.get(i).getFSMID()
							.equals(selectSiteMemberDetailList.get(j)
									.getFSMID())
							&& siteMemberDetails
									.get(i)
									.getFSCode()
									.equals(selectSiteMemberDetailList.get(j)
											.getFSCode())
							&& siteMemberDetails
									.get(i)
									.getFSDID()
									.equals(selectSiteMemberDetailList.get(j)
											.getFSDID())) {
						isRepeat = true;
						break;
					}
				}
				if (!isRepeat) {
					selectSiteMemberDetailList.add(siteMemberDetails.get(i));
				}
				// The flag must be reset for every input item, or one duplicate would mark all
				// later items as duplicates too.
				isRepeat = false;
			}
			return selectSiteMemberDetailList;
		}

		/**
		 * Created lazily on the first request and bound to this thread's looper, so handleMessage
		 * runs on this thread.
		 */
		private Handler mSearchThreadHandler;

		public QKSearchThread(String name) {
			super(name);
		}

		/**
		 * 快速查询
		 * @param conditions
		 */
		public void requestMemberSearch(String conditions) {

			// The thread must already be started, or getLooper returns null and the handler cannot
			// be built.
			if (mSearchThreadHandler == null) {
				mSearchThreadHandler = new Handler(getLooper(), this);
			}

			// 移除上次等待的任务
			mSearchThreadHandler.removeMessages(QK_SEARCH_MEMBER);
			// Removing pending messages first means fast typing queues at most one search; a
			// search that is already running still finishes and posts its result.
			Message message = mSearchThreadHandler.obtainMessage();
			message.obj = conditions;
			message.what = QK_SEARCH_MEMBER;
			mSearchThreadHandler.sendMessage(message);
		}

		@Override
		public boolean handleMessage(Message msg) {

			// Only QK_SEARCH_MEMBER is acted on; other codes are still reported as handled.
			switch (msg.what) {
			case QK_SEARCH_MEMBER:
				String str = (String) msg.obj;
				Message message = new Message();
				// The reply keeps the default what of 0, which is the code handlerSearch treats as
				// a finished cached quick search. A copy of this thread's reusable buffer is sent,
				// so the next query cannot change the list the receiver reads.
				message.obj = new ArrayList<SiteMemberDetail>(getSiteMemberDetailList(str));
				handlerSearch.sendMessage(message);
				break;
			}
			return true;
		}

		/**
		 * Lets the search run before the cache has loaded, giving no matches instead of failing.
		 */
		private List<SiteMemberDetail> nonNullList(List<SiteMemberDetail> list) {
			return list != null ? list : new ArrayList<SiteMemberDetail>();
		}

		/**
		 * Fills the buffer by key kind. Two or more digits match FShowPhoneNumber in the first
		 * list, for example "13" matches any number containing 13. A key starting with a Chinese
		 * character matches FName in the second list. Any other non-numeric key matches FFirstPY
		 * ignoring case. A single digit fits neither and returns an empty list.
		 */
		private List<SiteMemberDetail> getSiteMemberDetailList(String skey) {

			if(!TextUtils.isEmpty(skey)){
				// An existing non-empty buffer is cleared and reused; an empty or missing one is
				// replaced with a new list.
				if (filterSiteMemberlList!=null&&filterSiteMemberlList.size()>0) {
					filterSiteMemberlList.clear();
				}else {
					filterSiteMemberlList=new ArrayList<SiteMemberDetail>();
				}
				if (StringUtil.isNumeric(skey) && skey.length() >= 2) {
					// 输入2位及以上数字时匹配电话号码
					for (SiteMemberDetail siteMemberDetailItem : nonNullList(allSiteMemberDetailList)) {
						if (siteMemberDetailItem.getFShowPhoneNumber() != null) {
							if (siteMemberDetailItem.getFShowPhoneNumber()
									.indexOf(skey) > -1) {
								siteMemberDetailItem.setKeyWord(skey);
								filterSiteMemberlList.add(siteMemberDetailItem);
							}
						}
					}

				} else {
					// 如果是普通关键字搜索
					for (SiteMemberDetail siteMemberDetailItem : nonNullList(allSiteMemberDetailForMemebrList)) {
						// Only the first character decides between name search and initials
						// search, so a mixed key such as "李m" is matched against names as written.
						if (StringUtil.isChinese(skey.charAt(0))) {
							// 汉字搜索
							if (siteMemberDetailItem.getFName().contains(skey)) {
								siteMemberDetailItem
										.setKeyWord(skey);
								siteMemberDetailItem.setFSearchPYType(1);
								filterSiteMemberlList.add(siteMemberDetailItem);
							}
						}else if (!StringUtil.isNumeric(skey) && !StringUtil.isChinese(skey.charAt(0))) {
							// 非数字且非汉字时匹配拼音首字母
							String ffirstpy = siteMemberDetailItem
									.getFFirstPY().toLowerCase();
							if (ffirstpy.indexOf(skey.toLowerCase()) > -1) {
								// The match position and length are stored for highlighting, for
								// example key "lm" against initials "LMING" gives index 0 and
								// length 2.
								siteMemberDetailItem
										.setMatchIndex(ffirstpy
												.indexOf(skey
														.toLowerCase()));
								siteMemberDetailItem.setMatchLength(skey
										.length());
								siteMemberDetailItem.setFSearchPYType(1);
								siteMemberDetailItem
										.setKeyWord(skey);
								filterSiteMemberlList.add(siteMemberDetailItem);
							}
						}
					}
				}
			}else {
				// An empty key is never posted by the watcher, which hides the lists instead, so
				// this branch runs only when a caller passes an empty string directly.
				filterSiteMemberlList.clear();
			}
			return filterSiteMemberlList;
		}
	}

	PersonalInformationDialog mPersonalDialog;
	PersonalInformationDialog mPersonalDialogForAdvance;

	/**
	 * Shows the member's information dialog. Its button opens the detail screen for the member
	 * taken from the clicked view's tag, which must hold a SiteMemberDetail, with the remark flag
	 * computed as in the item clicks.
	 */
	private void showPersonalDialog(SiteMemberDetail siteMemberDetail) {
		mPersonalDialog = new PersonalInformationDialog(
				SiteSearchActivity.this, siteMemberDetail,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent toDetail = new Intent(SiteSearchActivity.this,
								com.android.KnowingLife.component.ContactGroup.SiteMemberDetailInfoActivity.class);
						Bundle bdl = new Bundle();
						SiteMemberDetail siteMemberItem = (SiteMemberDetail) v
								.getTag();
						boolean fIsOpenRemark = true;
						Cursor siteCursor = new DBService()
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
						// This extra marks the detail screen as opened from this search, which
						// only this dialog variant sets.
						toDetail.putExtra("fromSiteSearchActivity", true);
						startActivity(toDetail);
						mPersonalDialog.dismiss();
					}
				});
		mPersonalDialog.show();
	}

	/**
	 * Same as showPersonalDialog, except the detail screen is not marked as coming from this
	 * activity and its own dialog field is used.
	 */
	private void showPersonalDialogForAdvanceSearch(
			SiteMemberDetail siteMemberDetail) {
		mPersonalDialogForAdvance = new PersonalInformationDialog(
				SiteSearchActivity.this, siteMemberDetail,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent toDetail = new Intent(SiteSearchActivity.this,
								com.android.KnowingLife.component.ContactGroup.SiteMemberDetailInfoActivity.class);
						Bundle bdl = new Bundle();
						SiteMemberDetail siteMemberItem = (SiteMemberDetail) v
								.getTag();
						boolean fIsOpenRemark = true;
						Cursor siteCursor = new DBService()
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
						mPersonalDialogForAdvance.dismiss();
					}
				});
		mPersonalDialogForAdvance.show();
	}

	/**
	 * Needs mClearEditText, so it can be used only after initEditText has run.
	 */
	private void hideIMM() {
		// 隐藏输入法软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mClearEditText.getWindowToken(), 0);
	}

	/**
	 * The pattern may use only {0} and {1}, and args must hold at least two entries or an index
	 * exception is thrown.
	 */
	private String getHtmlText(String msg, String[] args) {
		return MessageFormat.format(msg, args[0], args[1]);
	}

	/**
	 * 初始化编辑模块
	 */
	private void initEditText() {

		// Finds the search field and installs the watcher that drives cached quick search and the
		// empty-text layouts.
		mClearEditText = (ClearEditText) findViewById(R.id.site_search_content_et);
		mClearEditText.setFocusable(true);
		// The quick hint fills the pattern's two placeholders with a coloured example name and its
		// initials, rendered as HTML.
		if (isQucikSearch) { // 初始化快速查询内容
			String[] where = {
					("<font color=\"#0C80E8\">"
							+ "李明"
							+ "</font>"),
					("<font color=\"#0C80E8\">"
							+ "LM"
							+ "</font>") };
			String sitesearchText = getResources().getString(
					R.string.site_search_quick_ts);
			mClearEditText.setHint(Html.fromHtml(getHtmlText(sitesearchText,
					where)));
		} else {
			mClearEditText.setHint(getString(R.string.site_search_advance_ts));// 初始化高级查询内容
		}

		/**
		 * 编辑框变动监听
		 */
		mClearEditText.addTextChangedListener(new TextWatcher() {
			/**
			 * 文本变化时执行
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			/**
			 * 文本变化之前执行
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			/**
			 * 文本变化之后执行
			 */
			@Override
			public void afterTextChanged(Editable editable) {
				// The watcher re-applies the whole mode layout on every edit, including the
				// programmatic clears made by the radio buttons, so mode switches get their final
				// layout here.
				String s = mClearEditText.getText().toString();
				// 如果是快速查询状态
				if (isQucikSearch) {
					tvAdvanceSearchTS.setVisibility(View.GONE);
					siteAdvanceSearchlv.setVisibility(View.GONE);
					String[] where = {("<font color=\"#0C80E8\">" + "李明" + "</font>"),("<font color=\"#0C80E8\">" + "LM" + "</font>") };
					String quickSearchText=getResources().getString(R.string.site_search_quick_ts);
					mClearEditText.setHint(Html.fromHtml(getHtmlText(quickSearchText,where)));
					// Above 10000 members, typing only prepares the full quick search; the pooled
					// search starts from the button.
					if(allSiteMemberDetailListCount > 10000){// 10000以外快速查询（全部内容）
						if (mQKSearchThread!=null) {
							mQKSearchThread.quit();
							mQKSearchThread=null;
						}
						// 10000以外搜索需要按钮触发
						btnSearchMember.setVisibility(View.VISIBLE);
					}else {// 10000以内快速查询（缓存）
						if (mQKSearchThread == null) {
							mQKSearchThread = new QKSearchThread(THREAD_NAME);
							mQKSearchThread.start();
						}
						btnSearchMember.setVisibility(View.GONE);
					}
					// Clearing the adapters makes the next result build a fresh adapter, while the
					// display lists themselves are left as they are.
					if (TextUtils.isEmpty(s)) {
						// 搜索关键字为空的时候清空列表
						tvQuickSearchTS.setVisibility(View.VISIBLE);
						siteQuickSearchlv.setVisibility(View.GONE);
						siteQkSearchlv.setVisibility(View.GONE);
						siteSearchAdapter=null;
						siteMemberQuickSearchAdapter=null;
					}else if (allSiteMemberDetailListCount <= 10000) {// 10000以内使用线程搜索
						// Up to 10000 members every edit queues a search. Because
						// requestMemberSearch removes any pending request, only the newest text
						// waiting in the queue is searched.
						mQKSearchThread.requestMemberSearch(s);
					}
				} else {// 如果是高级查询状态
					tvQuickSearchTS.setVisibility(View.GONE);
					siteQuickSearchlv.setVisibility(View.GONE);
					siteQkSearchlv.setVisibility(View.GONE);
					mClearEditText.setHint(getString(R.string.site_search_advance_ts));
					// 高级查询搜索需要按钮触发
					btnSearchMember.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(s)) {
						// 搜索关键字为空的时候展示默认文字
						tvAdvanceSearchTS.setVisibility(View.VISIBLE);
						siteAdvanceSearchlv.setVisibility(View.GONE);
						siteMemberAdvanceSearchAdapter=null;
					}
				}
			}
		});
	}

	/**
	 * The back key closes the keyboard and any progress dialog before finishing, so a dialog bound
	 * to this activity does not outlive it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			hideIMM();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles the back button, the search button and the two mode radio buttons.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.site_search_back_btn:
			hideIMM();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			finish();
			break;
		case R.id.site_search_btn:
			hideIMM();
			// A blank or all-space key does nothing; the trimmed key is what is searched.
			if (!mClearEditText.getText().toString().trim().equals("")) {
				String key = mClearEditText.getText().toString().trim();
				if (isQucikSearch) {
					// A single digit is rejected with a toast, matching the rule that phone
					// matching needs at least two digits; the same rule applies in both modes.
					if (StringUtil.isNumeric(key) && key.length() < 2) {
						Toast.makeText(SiteSearchActivity.this, "至少输入2位数字", Toast.LENGTH_LONG).show();
					} else {
						searchSiteMemberForQuick(key);
					}
				} else {
					if (StringUtil.isNumeric(key) && key.length() < 2) {
						Toast.makeText(SiteSearchActivity.this, "至少输入2位数字", Toast.LENGTH_LONG).show();
					} else {
						searchSiteMemberForAdvance(key);
					}
				}
			}
			break;
		case R.id.site_search_mode_item_quick_search_rb:
			// initData runs first so the count is fresh before the threshold test below, and so
			// the cache prompt can appear.
			initData();
			tvQuickSearchTS.setVisibility(View.VISIBLE);
			tvAdvanceSearchTS.setVisibility(View.GONE);
			siteAdvanceSearchlv.setVisibility(View.GONE);
			if (allSiteMemberDetailListCount > 10000) {// 10000以外快速查询（全部内容）
				siteQkSearchlv.setVisibility(View.GONE);
				siteQuickSearchlv.setVisibility(View.VISIBLE);
				btnSearchMember.setVisibility(View.VISIBLE);
				if (mQKSearchThread != null) {
					mQKSearchThread.quit();
					mQKSearchThread = null;
				}
			} else {// 10000以内快速查询（缓存）
				siteQkSearchlv.setVisibility(View.VISIBLE);
				siteQuickSearchlv.setVisibility(View.GONE);
				btnSearchMember.setVisibility(View.GONE);
				if (mQKSearchThread == null) {
					mQKSearchThread = new QKSearchThread(THREAD_NAME);
					mQKSearchThread.start();
				}
			}

			// The flag is set before clearing the text, so the watcher triggered by setText takes
			// the quick branch and sets the quick hint.
			isQucikSearch = true;
			if (mClearEditText.getText() != null) {
				mClearEditText.setText("");
			}
			break;
		case R.id.site_search_mode_item_advance_search_rb:
			// Clearing the flag first makes the text change below restore the advanced layout and
			// hint through the watcher.
			isQucikSearch = false;
			if (mClearEditText.getText() != null) {
				mClearEditText.setText(null);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Main-thread receiver for all searches. Code 0 carries cached quick results in msg.obj. Codes
	 * 18 and 19 carry full quick and advanced results as an ArrayList under the bundle key
	 * "finish". Codes 8 and 9 open the searching progress dialog that 18 and 19 later close.
	 */
	private Handler handlerSearch = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:// 增量快速查询结束
				// The results are copied into the activity's own list rather than assigned,
				// because the adapter stays bound to this list object.
				displaySiteMemberDetailListForQK.clear();
				displaySiteMemberDetailListForQK.addAll((List<SiteMemberDetail>) msg.obj);
				if (siteSearchAdapter == null) {
					siteSearchAdapter = new SiteMemberSearchAdapter(
							SiteSearchActivity.this, displaySiteMemberDetailListForQK);
					siteSearchAdapter
							.setOnASWidgetImageHeadClickListener(new SiteMemberSearchAdapter.OnASWidgetImageHeadClickListener() {
								@Override
								public void onImageHeadClick(String FHeadBigURL) {
									showLargeIMG(FHeadBigURL);
								}
							});
					siteQkSearchlv.setAdapter(siteSearchAdapter);
					siteSearchAdapter.notifyDataSetChanged();
				} else {
					siteSearchAdapter.notifyDataSetChanged();
				}
				tvQuickSearchTS.setVisibility(View.GONE);
				siteQuickSearchlv.setVisibility(View.GONE);
				siteQkSearchlv.setVisibility(View.VISIBLE);
				break;
			case 18:// 全量快速查询结束
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// The old list is emptied before its reference is replaced, so an adapter still
				// bound to it shows nothing.
				displaySiteMemberDetailForQKList.clear();
				Bundle bundle = msg.getData();
				ArrayList<SiteMemberDetail> siteMemberDetaillist = (ArrayList<SiteMemberDetail>) bundle
						.get("finish");
				// The display field now points to the received list, so the adapter is dropped and
				// refreshQKUI builds one bound to the new list.
				displaySiteMemberDetailForQKList = siteMemberDetaillist;
				
				siteMemberQuickSearchAdapter = null;
				refreshQKUI();
				break;
			case 19:// 高级查询结束
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				displaySiteMemberDetailList.clear();
				Bundle bundleadvance = msg.getData();
				ArrayList<SiteMemberDetail> siteMemberDetaillistForAd = (ArrayList<SiteMemberDetail>) bundleadvance
						.get("finish");
				displaySiteMemberDetailList = siteMemberDetaillistForAd;
				
				siteMemberAdvanceSearchAdapter = null;
				refreshADUI();
				break;
			// Opening a new progress dialog replaces the field, so only the most recent dialog can
			// be dismissed by later results.
			case 8:// 正在搜索快速查询中
				progressDialog = ProgressDialog.show(SiteSearchActivity.this,
						null, "正在搜索数据...");
				break;
			case 9:// 正在搜索高级查询中
				progressDialog = ProgressDialog.show(SiteSearchActivity.this,
						null, "正在搜索数据...");
				break;
			}
			super.handleMessage(msg);
		};
	};

	/** 在线程池中执行快速查询 */
	private void searchSiteMemberForQuick(String key) {
		// Runs one full quick search on the shared pool; the task receives handlerSearch to send
		// its messages back to the main thread.
		SearchSiteMemberForQKThread asMemberThread = new SearchSiteMemberForQKThread(
				handlerSearch, key);

		ExecutorService threadPool = ThreadPool.getThreadPoolService();
		threadPool.execute(asMemberThread);
	}

	/** 在线程池中执行高级查询 */
	private void searchSiteMemberForAdvance(String key) {
		// Runs one advanced search on the shared pool, reporting through handlerSearch in the same
		// way.
		SearchSiteMemberForADThread asMemberThread = new SearchSiteMemberForADThread(
				handlerSearch, key);

		ExecutorService threadPool = ThreadPool.getThreadPoolService();
		threadPool.execute(asMemberThread);
	}
}
