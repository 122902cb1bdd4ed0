/*
 * Shows the user's sites in a two-group pull-to-refresh list, rebuilt from the local database:
 * group 0 holds joined sites and group 1 holds recommended sites. It also drives the web requests
 * that refresh this list. Each request is held in a field that also works as a one-at-a-time
 * guard, and every result returns through the TaskCallBack methods. There onSuccess chains the
 * next step: region data, then system data, then the site list, then paged member relations. After
 * a first site-list load, the directory and member pages of each fully joined site can be fetched
 * in turn or handed to a ContactDownLoadHelper thread. Progress and download dialogs are driven by
 * messages to mHandler.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.component.ContactGroup.SiteDownloadChooseActivity.ListItemParcelable;
import com.android.KnowingLife.component.ContactGroup.SiteExpandableAdapter.SiteWidgetClick;
import com.android.KnowingLife.component.Status.ContactCallFragmentActivity;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.localbean.SiteGroup;
import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.bean.webbean.MciJoinedSiteParam;
import com.android.KnowingLife.data.bean.webbean.MciSiteDirData;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoJoin;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoSearch;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberData;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberRel;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.threadweb.GetAllSiteMemberDetailInfoThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.GetSiteDataTask;
import com.android.KnowingLife.data.webservice.webtask.GetSiteDirTask;
import com.android.KnowingLife.data.webservice.webtask.GetSiteListTask;
import com.android.KnowingLife.data.webservice.webtask.GetSiteMemberRelTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysDataTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysRegionTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteIgnoreRecomTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteOutTask;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.adapter.MenuAdapter.MenuItems;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.entity.BottomMenuView;
import com.android.KnowingLife.ui.widget.entity.SlideView.OnSlideListener;
import com.android.KnowingLife.ui.widget.popupwindow.PopupMenu;
import com.android.KnowingLife.ui.widget.pulltorefresh.PinnedHeaderExpandableListView;
import com.android.KnowingLife.ui.widget.pulltorefresh.PinnedHeaderExpandableListView.OnHeaderUpdateListener;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshBase;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshBase.OnPullEventListener;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshBase.State;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.android.KnowingLife.util.entity.CallUtil;
import com.android.KnowingLife.util.entity.DeviceUtil;
import com.android.KnowingLife.util.entity.MenuUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Every web task started here passes this fragment as its callback, so all results arrive in
 * onSuccess, onFail or onNoWeb and are told apart only by TASK_ID_LIST. The listener interfaces
 * are implemented on the class, but initMainList later registers anonymous listeners for child
 * clicks and long clicks on the inner list.
 */
@SuppressLint("SimpleDateFormat")
public class MainFragmentSite extends Fragment implements TaskCallBack,
		OnClickListener, OnSlideListener, OnChildClickListener,
		OnGroupClickListener, OnHeaderUpdateListener {
	/**
	 * Static, so its value outlives this fragment instance. When true, onStart scrolls to the top
	 * and starts a refresh, and the refresh listener then goes straight to the site-list request.
	 * It is cleared after a site-list success only when neither the first-download branch nor the
	 * pull-refresh branch is taken.
	 */
	public static boolean isSiteChanged = false;
	/**
	 * When true, a refresh shows a blocking "refreshing" dialog. After the next site-list success
	 * it is cleared, isHasProgress is set, and the download of the joined sites' data starts or
	 * the chooser opens.
	 */
	public static boolean isFirstDownSite = false;
	/**
	 * Set only on the path where a pull goes through region data, then system data, then the site
	 * list. It is cleared when that site-list result arrives.
	 */
	public static boolean isPullDownRefresh = false; // 成员是否在下拉刷新状态中
	/**
	 * Page size sent with directory, member and member-relation requests. A directory or member
	 * page shorter than this ends that site's paging. Member relations are fetched again only when
	 * a page holds exactly this many rows.
	 */
	private static int DEFAULT_PAGESIZE = 1500;// 默认分页条数
	/**
	 * Upper bound, exclusive, on the updated-member count that lets DISMISS_PROGRESSBAR start the
	 * detail-info thread. For example, a count of 9999 starts it and a count of 10000 does not.
	 */
	private static int MAX_SITEMEMBERCOUNT = 10000;// 组织成员数量查询成员最大限制
	/**
	 * onActivityResult shows the scanned text only for this request code together with RESULT_OK.
	 * RESULT_DOWNLOAD and JOINSITE_DOWNLOAD are matched against the result code instead.
	 */
	private static final int QRCODE_REQUEST_ID = 0;
	/**
	 * Each task field is non-null while its request is out. The request methods do nothing while
	 * their field is set, so a second call is dropped until a callback nulls the field. Callbacks
	 * null a field only where its status is not FINISHED.
	 */
	private GetSysRegionTask mGetSysRegionTask;
	private GetSysDataTask mGetSysDataTask;
	private GetSiteListTask mGetSiteListTask;
	private GetSiteDirTask mGetSiteDirTask;
	private GetSiteDataTask mGetSiteDataTask;
	private PostSiteIgnoreRecomTask mPostSiteIgnoreRecomTask;
	private PostSiteOutTask mPostSiteOutTask;
	private GetSiteMemberRelTask mGetSiteMemberRelTask;
	/**
	 * Last-fetch times read from preferences just before the region and system-data requests, then
	 * sent with them.
	 */
	private String getRegionlastTime;
	private String getTradelastTime;
	/**
	 * Captured in onCreate and used as the Context for intents, dialogs, toasts and every web
	 * request.
	 */
	private Activity mainActivity;
	private PopupMenu popupWindow;
	private NormalTextDialog dialog;
	private LinearLayout mLLMainSearch;
	private ImageButton mMainMenu;
	private Button btnAddSite;
	private Button btnCollection;
	private Button btnSort;
	private Button btnDial;
	private PullToRefreshExpandableListView lvSite;
	/**
	 * lGroup and lChild are parallel lists that the adapter shares by reference: lChild.get(g)
	 * holds the rows of group g. getSiteInfoFromDatabase clears and refills these same objects
	 * rather than replacing them, so the adapter sees the new rows after notifyDataSetChanged.
	 */
	private List<SiteGroup> lGroup;
	private List<List<SiteListItem>> lChild;
	private SiteExpandableAdapter adapter;
	private siteMainListener mSiteMainListener = new siteMainListener();
	private siteMenuOnItemClickListener mSiteMenuOnItemClickListener = new siteMenuOnItemClickListener();
	/**
	 * Site codes for the member-relation request, reloaded from DBService every time that request
	 * is built.
	 */
	private List<String> siteCodesForMemberRel;
	private List<String> firstCodesForMemberRel;
	/**
	 * Joined-site parameters loaded from DBService and sent as the first element of the site-list
	 * request.
	 */
	private List<MciJoinedSiteParam> allSites;
	/**
	 * Horizontal progress dialog for site downloads. initView creates it, DISMISS_PROGRESSBAR and
	 * the "取消下载" button set it to null, and SHOW_DIALOG creates a new one when it is null.
	 */
	private ProgressDialog mypDialog;// 进度条对话框
	/**
	 * Chooses which queue a finished member download advances: mSiteHasJoinList with progress
	 * updates when true, mHasJoinSiteList without them when false. It also makes DownSiteDir show
	 * mypDialog.
	 */
	private boolean isHasProgress = false;
	/**
	 * Last-fetch times sent with the current site's directory and member requests. Each is an
	 * empty string when that site is flagged for a full re-download, otherwise read from DBService
	 * by site code and IType.
	 */
	private String fSiteDirLastGetTime;
	private String fSiteMemberLastGetTime;
	/**
	 * Page indices of the current site's directory and member requests. A full page increments the
	 * index, and moving on to the next site resets both to 0. For example, 3200 directory rows
	 * come back as pages 0, 1 and 2 of 1500, 1500 and 200 rows.
	 */
	private int SiteDirpageIndex = 0;// 组织目录分包获取组织目录时的索引值
	private int SiteDatapageIndex = 0;// 组织目录分包获取组织成员时的索引值
	/**
	 * Cumulative progress. Each site adds ceil(100 / JoinSiteCount / 2) once after its directory
	 * and once after its members. With JoinSiteCount 3 the step is ceil(16.67) = 17, so each site
	 * adds 34.
	 */
	private int progress_value = 0;
	/**
	 * Site whose directory or member pages are in flight. DownSiteDir sets it, and the
	 * TASK_ID_LIST result branches read its code, rights and redownload flag to build the next
	 * page request.
	 */
	private SiteListItem currentSiteListItem;// 当前下载数据的组织对象
	/**
	 * Message codes handled by mHandler; the three progress codes are posted by publishProgress,
	 * setProgressMessage and dismissProgress.
	 */
	public static final int REFRESH_PROGRESSBAR = 0x11;
	public static final int DISMISS_PROGRESSBAR = 0x12;
	public static final int REFRESH_PROGRESSBAR_MESSAGE = 0x13;
	/**
	 * Set only in onActivityResult. The "取消下载" button, the network-error dialog and onDestroy stop
	 * or resume the helper held here and then drop it.
	 */
	private ContactDownLoadHelper downLoadHelper;// 下载管理对象
	public static final int SHOW_DIALOG = 0x14;
	public static final int NET_WORK_ERROR = 0x15;
	/**
	 * Network-error dialog. A non-null value means one is already showing, so further
	 * NET_WORK_ERROR messages are ignored until a button clears it.
	 */
	private NormalTextDialog alertDialog;
	/**
	 * Group 0 rows from the last database rebuild, including the empty-code placeholder row; the
	 * sort buttons filter that row out.
	 */
	private List<SiteListItem> mSiteJoinList = new ArrayList<SiteListItem>();// 我加入的组织对象
	/**
	 * Rows of group 0 with FStatusCode 2, refilled in place on every rebuild. It also serves as
	 * the download queue: a finished site is removed from index 0 and the new head is downloaded
	 * next.
	 */
	private List<SiteListItem> mSiteHasJoinList = new ArrayList<SiteListItem>();// 用来下载数据的对象
	/**
	 * Queue advanced after a member download finishes while isHasProgress is false.
	 */
	private List<SiteListItem> mHasJoinSiteList = new ArrayList<SiteListItem>();
	/**
	 * Size of mSiteHasJoinList at the last rebuild, used as the divisor for each progress step.
	 */
	private int JoinSiteCount = 0;// 下载的组织个数
	/**
	 * Result codes read in onActivityResult: RESULT_DOWNLOAD carries the chooser's selected codes,
	 * and JOINSITE_DOWNLOAD carries one joined site code.
	 */
	public static final int RESULT_DOWNLOAD = 0x300;
	public static final int JOINSITE_DOWNLOAD = 0x400;
	/**
	 * Spinner dialog for a first-download refresh and for leaving a site. The site-list and
	 * site-out results dismiss it, and so do onFail and onNoWeb.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Stores the host activity before any view is built and registers it with ExitApplication.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = getActivity();
		ExitApplication.getInstance().addActivity(mainActivity);
	}

	/**
	 * initView must run first because it finds the views and creates mypDialog. initData then
	 * attaches listeners to those views, and initMainList builds the adapter.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View curView = inflater.inflate(R.layout.main_fragment_site, null);
		initView(curView);
		initData();
		initMainList(curView);
		return curView;
	}

	/**
	 * Rebuilds the list from the database each time the fragment starts, so changes made on other
	 * screens show up. If a static flag is set, a refresh starts as well.
	 */
	@Override
	public void onStart() {
		super.onStart();
		initListView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Finds the header search bar, the menu button and the four action buttons. The action buttons
	 * route to the fragment's own onClick.
	 */
	private void initView(View mainView) {
		mLLMainSearch = (LinearLayout) mainView
				.findViewById(R.id.site_main_search);
		mMainMenu = (ImageButton) mainView.findViewById(R.id.site_main_menu);
		btnAddSite = (Button) mainView.findViewById(R.id.site_main_add_site);
		btnCollection = (Button) mainView
				.findViewById(R.id.site_main_collect_contact);
		btnSort = (Button) mainView.findViewById(R.id.site_main_sort);
		btnDial = (Button) mainView.findViewById(R.id.site_main_dial);
		btnAddSite.setOnClickListener(this);
		btnCollection.setOnClickListener(this);
		btnSort.setOnClickListener(this);
		btnDial.setOnClickListener(this);

		// Created up front because DownSiteDir configures and shows mypDialog directly, without a
		// null check.
		mypDialog = new ProgressDialog(mainActivity);
	}

	/**
	 * Wires the pull-to-refresh expandable list: pinned headers, the adapter over lGroup and
	 * lChild, row callbacks, the pull label, the refresh routing and long-press exit.
	 */
	private void initMainList(View mainView) {
		lvSite = (PullToRefreshExpandableListView) mainView
				.findViewById(R.id.site_main_list_lv);
		// The inner PinnedHeaderExpandableListView asks this fragment for its pinned header view
		// and updates it.
		lvSite.getRefreshableView().setCenterView(lvSite);
		lvSite.getRefreshableView().setOnHeaderUpdateListener(this);
		lvSite.getRefreshableView().setOnChildClickListener(this);
		lvSite.getRefreshableView().setOnGroupClickListener(this);
		lvSite.setLongClickable(true);

		// Both lists start empty and are handed to the adapter, which keeps using these same
		// instances.
		lGroup = new ArrayList<SiteGroup>();
		lChild = new ArrayList<List<SiteListItem>>();
		adapter = new SiteExpandableAdapter(mainActivity, lGroup, lChild,
				lvSite);
		// Callbacks for widgets inside adapter rows. Only join and ignore do anything here.
		adapter.setClick(new SiteWidgetClick() {

			@Override
			public void onShowDetail(int groupPosition, int childPosition) {
			}

			@Override
			public void onSearchMember(int groupPosition) {
			}

			// Copies the row's fields into an MciSiteInfoSearch and opens JoinSiteActivity with it
			// under "site_join_activity_show" and with "from" set to "1". FIsAllowVerifyJoin is
			// true only when FRecommCode is 2.
			@Override
			public void onJoinSite(int groupPosition, int childPosition) {
				if (UserUtil.isUserLogin()) {
					SiteListItem item = lChild.get(groupPosition).get(
							childPosition);
					MciSiteInfoSearch siteInfoSearch = new MciSiteInfoSearch();
					siteInfoSearch.setFName(item.getFName());
					siteInfoSearch.setFSCode(item.getFSCode());
					siteInfoSearch.setFVerifyCode(item.getFVerifyCode());
					siteInfoSearch.setFIsAllowVerifyJoin(item.getFRecommCode() == 2);
					siteInfoSearch.setFJoinNeedField(item.getFJoinNeedField());
					siteInfoSearch.setFRecommCode(item.getFRecommCode());
					siteInfoSearch.setFHeadBigURL(item.getFHeadBigURL());
					siteInfoSearch.setFHeadURL(item.getFHeadURL());
					siteInfoSearch.setFIsGroupSite(item.getFIsGroupSite());
					siteInfoSearch.setFRecType(item.getFRecType());
					Intent toJoin = new Intent(mainActivity,
							JoinSiteActivity.class);
		            Bundle bdl = new Bundle();
					bdl.putSerializable("site_join_activity_show", siteInfoSearch);
					toJoin.putExtras(bdl);
					toJoin.putExtra("from", "1");
					mainActivity.startActivity(toJoin);
				} else {
					// Not logged in: the positive button opens LoginActivity, and only the
					// negative button dismisses the dialog here.
					dialog = new NormalTextDialog(getActivity(),
							"提示", R.style.MyDialog,
							getString(R.string.unlogin_toast), "登录",
							"取消", new DialogListener() {

								@Override
								public void onPositive() {
									Intent i = new Intent(mainActivity,
											LoginActivity.class);
									startActivity(i);
								}

								@Override
								public void onNegative() {
									dialog.dismiss();
								}
							});
					dialog.show();
				}

			}

			// Asks for confirmation, then sends the ignore request. Its success result sets
			// isSiteChanged and refreshes the list.
			@Override
			public void onIgnore(final String siteCode) {
				if (UserUtil.isUserLogin()) {
					dialog = new NormalTextDialog(getActivity(),
							"提示", R.style.MyDialog,
							getString(R.string.site_ignore_toast), "确认",
							"取消", new DialogListener() {

								@Override
								public void onPositive() {
									PostSiteIgnoreRecom(siteCode);
									dialog.dismiss();
								}

								@Override
								public void onNegative() {
									dialog.dismiss();
								}
							});
					dialog.show();
				} else {
					dialog = new NormalTextDialog(getActivity(),
							"提示", R.style.MyDialog,
							getString(R.string.unlogin_toast), "登录",
							"取消", new DialogListener() {

								@Override
								public void onPositive() {
									Intent i = new Intent(mainActivity,
											LoginActivity.class);
									startActivity(i);
								}

								@Override
								public void onNegative() {
									dialog.dismiss();
								}
							});
					dialog.show();
				}

			}

		});
		// Only a pull from the top refreshes, and the list may still scroll while a refresh runs.
		lvSite.setScrollingWhileRefreshingEnabled(true);
		lvSite.setMode(Mode.PULL_FROM_START);
		lvSite.getRefreshableView().setAdapter(adapter);
		// As soon as a pull reaches PULL_TO_REFRESH, the header label becomes the resource label
		// followed by the current time, formatted with the resource pattern.
		lvSite.setOnPullEventListener(new OnPullEventListener<PinnedHeaderExpandableListView>() {
					@Override
					public void onPullEvent(
							PullToRefreshBase<PinnedHeaderExpandableListView> refreshView,
							State state, Mode direction) {
						if (state.equals(State.PULL_TO_REFRESH)) {
							SimpleDateFormat format = new SimpleDateFormat(
									mainActivity
											.getString(R.string.site_main_list_month_day_hour_mm));
							String date = format.format(new Date());
							String last_update_time = mainActivity
									.getString(R.string.site_main_list_pull_last_update_time_label);
							String label = last_update_time + date;
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
						}
					}
				});
		// Two routes. A first download or a changed site list goes straight to the site-list
		// request, and a first download also shows a blocking dialog. Any other pull sets
		// isPullDownRefresh and starts the region, system-data, site-list chain that onSuccess
		// continues.
		lvSite.setOnRefreshListener(new OnRefreshListener<PinnedHeaderExpandableListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<PinnedHeaderExpandableListView> refreshView) {
						if (isFirstDownSite || isSiteChanged) {
							if (isFirstDownSite) {
								progressDialog = ProgressDialog.show(
										mainActivity, null, "正在刷新组织数据，请稍候...");
							}
							// Same code that initListView stores as the built-in site, and it is
							// passed as the site-list request's site code.
							getSiteData("7777");
						} else {
							isPullDownRefresh = true;
							getSysRegionData();
						}
					}
				});
		// Long press on a child row of group 0 offers "退出组织" for sites with status 0 or 2, unless
		// IType is 5, which only shows a toast. The menu is offered only when mSiteHasJoinList is
		// non-empty, so a user with only pending sites gets nothing.
		lvSite.getRefreshableView().setOnItemLongClickListener(
				new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						boolean returnValue = true;
						final int itemType = ExpandableListView
								.getPackedPositionType(id);
						// Returning true consumes long presses on child rows. Group rows return
						// false, so the list handles them as usual.
						if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
							long packedPos = ((ExpandableListView) parent)
									.getExpandableListPosition(position);
							final int groupPosition = ExpandableListView
									.getPackedPositionGroup(packedPos);
							final int childPosition = ExpandableListView
									.getPackedPositionChild(packedPos);
							if (groupPosition == 0
									&& mSiteHasJoinList != null
									&& mSiteHasJoinList.size() > 0) {
								final SiteListItem selectItem = lChild.get(
										groupPosition).get(childPosition);
								if ((selectItem.getFStatusCode() == 2 || selectItem
										.getFStatusCode() == 0)
										&& selectItem.getIType() != 5) {// 选择退出组织
									showChoiceWin(selectItem);
								} else if (selectItem.getIType() == 5) {
									ToastUtil.showToast("该组织为内置组织，不允许退出该组织！");
								}
							}
							returnValue = true;
						} else {
							returnValue = false;
						}
						return returnValue;
					}
				});
		// ExpandableListView keeps one child-click listener, so this one replaces the fragment set
		// earlier in this method and handles every child tap.
		lvSite.getRefreshableView().setOnChildClickListener(
				new OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// Group 0 items with status 0 await approval and offer to call the
						// contact. Status 2 items open the member directory. Group 1 items only
						// show a hint, but the row "我感兴趣的组织" opens the sites the user may like.
						if (groupPosition == 0) {
							final SiteListItem selectItem = lChild.get(
									groupPosition).get(childPosition);
							// Placeholder rows carry an empty site code and are skipped. A pending
							// row shows the audit message together with its contact phone.
							if (!selectItem.getFSCode().equals("")
									&& selectItem.getFStatusCode() == 0) { // 待审核
								selectItem.getFMemo();
								dialog = new NormalTextDialog(getActivity(),
										"提示", R.style.MyDialog,
										getString(R.string.site_member_dir_audit)
												+ selectItem.getFLinkPhone(),
										"立即联系", "以后再说", new DialogListener() {

											@Override
											public void onPositive() {
												// With no link phone, the digits that
												// StringUtil.getNumbers pulls from FMemo are dialed
												// instead.
												if (selectItem.getFLinkPhone() == null) {
													String num = StringUtil
															.getNumbers(selectItem
																	.getFMemo());
													CallUtil.DialPhone(
															mainActivity, num);
												} else {
													CallUtil.DialPhone(
															mainActivity,
															selectItem
																	.getFLinkPhone());
												}
											}

											@Override
											public void onNegative() {
												dialog.dismiss();
											}
										});
								dialog.show();
							} else if (selectItem.getFStatusCode() == 2) {
								if (UserUtil.isUserLogin()) {
									Intent toDir = new Intent(mainActivity,
											SiteMemberDirActivity.class);
									Bundle bdl = new Bundle();
									bdl.putSerializable("show_member_dir",
											selectItem);
									toDir.putExtras(bdl);
									mainActivity.startActivity(toDir);
								} else {
									dialog = new NormalTextDialog(
											getActivity(), "提示",
											R.style.MyDialog,
											getString(R.string.unlogin_toast),
											"登录", "取消", new DialogListener() {

												@Override
												public void onPositive() {
													Intent i = new Intent(
															mainActivity,
															LoginActivity.class);
													startActivity(i);
												}

												@Override
												public void onNegative() {
													dialog.dismiss();
												}
											});
									dialog.show();
								}

							}
						} else if (groupPosition == 1) {
							// Real recommended rows only show a toast. The "我感兴趣的组织" row has an
							// empty code and is matched by name to open SiteInterestActivity.
							SiteListItem selectItem = lChild.get(groupPosition)
									.get(childPosition);
							if (!selectItem.getFSCode().equals("")) {
								Toast.makeText(mainActivity,
										R.string.recommend_site_toast,
										Toast.LENGTH_LONG).show();
							} else if ("我感兴趣的组织".equals(selectItem.getFName())) {
								mainActivity.startActivity(new Intent(mainActivity,
										SiteInterestActivity.class));
							}
						}
						// Returning false reports the click as not consumed.
						return false;
					}
				});
	}

	// 单个选择退出组织
	private void showChoiceWin(final SiteListItem siteListItem) {
		// Bottom sheet titled "name(code)" with a single exit button.
		final BottomMenuView bottomMenuView = new BottomMenuView(mainActivity,
				siteListItem.getFName() + "(" + siteListItem.getFSCode() + ")",
				"退出组织");
		bottomMenuView.show();
		bottomMenuView.btnMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the exit request and closes the sheet. The result callback then refreshes
				// the list.
				PostSiteOut(siteListItem.getFSCode());
				bottomMenuView.dismiss();
			}
		});

	}

	/**
	 * Shows the spinner and sends the device ID and site code, in that order. The success branch
	 * dismisses the spinner, shows a toast, sets isSiteChanged and starts a refresh.
	 */
	private void PostSiteOut(String siteCode) {
		progressDialog = ProgressDialog.show(mainActivity, null,
				"正在退出该组织，请稍候...");
		if (mPostSiteOutTask == null) {
			WebHttpPost.initWebData(mainActivity);
			List<Object> objList = new ArrayList<Object>();
			DeviceUtil device = new DeviceUtil();
			objList.add(device.getDeviceId());
			objList.add(siteCode);
			mPostSiteOutTask = (PostSiteOutTask) GetWebResult
					.getWebResultByCallBack(mainActivity,
							TASK_ID_LIST.METHOD_POST_SITE_OUT_TASK, objList,
							this);
		}
	}

	/**
	 * Sends only the site code. The success branch shows a toast, sets isSiteChanged and starts a
	 * refresh.
	 */
	private void PostSiteIgnoreRecom(String siteCode) {
		if (mPostSiteIgnoreRecomTask == null) {
			WebHttpPost.initWebData(mainActivity);
			List<Object> objList = new ArrayList<Object>();
			objList.add(siteCode);
			mPostSiteIgnoreRecomTask = (PostSiteIgnoreRecomTask) GetWebResult
					.getWebResultByCallBack(mainActivity,
							TASK_ID_LIST.METHOD_POST_SITE_IGNORE_RECOM_TASK,
							objList, this);
		}

	}

	/**
	 * Runs after initView, which found the views these listeners are attached to. The lists start
	 * empty so later code can read them before any request has run.
	 */
	private void initData() {
		mLLMainSearch.setOnClickListener(mSiteMainListener);
		mMainMenu.setOnClickListener(mSiteMainListener);
		allSites = new ArrayList<MciJoinedSiteParam>();
		siteCodesForMemberRel = new ArrayList<String>();
		firstCodesForMemberRel = new ArrayList<String>();
	}

	/**
	 * Loads the joined-site parameters from the database, then sends them with the site code and
	 * the stored last fetch time from "FSiteListLastGetTime". Nothing is sent while
	 * mGetSiteListTask is set.
	 */
	private void getSiteData(String inSiteCode) {
		if (mGetSiteListTask == null) {
			String FSiteListLastGetTime = SharedPreferencesUtil
					.getStringValueByKey("FSiteListLastGetTime", "");
			allSites = new DBService().getJoinedSiteParams();
			WebHttpPost.initWebData(mainActivity);
			List<Object> objList = new ArrayList<Object>();
			objList.add(allSites);
			objList.add(inSiteCode);
			objList.add(FSiteListLastGetTime);
			mGetSiteListTask = (GetSiteListTask) GetWebResult
					.getWebResultByCallBack(mainActivity,
							TASK_ID_LIST.METHOD_GET_SITE_LIST_TASK, objList,
							this);
		}

	}

	/**
	 * The menu lists item IDs 0 and 1, plus ID 3, which opens local contacts, when
	 * "isShowLocalContact" is true. The popup is shown below the menu button, raised by 10 pixels.
	 */
	private void showPopup() {
		/* 增加本地通讯录入口 */
		boolean isShowLocalContact = SharedPreferencesUtil
				.getBooleanValueByKey("isShowLocalContact", false);
		if (isShowLocalContact) {
			popupWindow = new PopupMenu(mainActivity, R.layout.menu_select,
					MenuUtil.getPopWindowItems(new int[] { 0, 1, 3 }),
					mSiteMenuOnItemClickListener);
			popupWindow.showAsDropDown(mMainMenu, 0, -10);
		} else {
			popupWindow = new PopupMenu(mainActivity, R.layout.menu_select,
					MenuUtil.getPopWindowItems(new int[] { 0, 1 }),
					mSiteMenuOnItemClickListener);
			popupWindow.showAsDropDown(mMainMenu, 0, -10);
		}
	}

	/**
	 * Seeds the built-in site into the database once, using the "inlaySiteCode" preference as the
	 * marker. It then rebuilds the list and starts a refresh if either static flag asks for one.
	 */
	private void initListView() {
		// 初始化内置组织
		if (!SharedPreferencesUtil.getStringValueByKey("inlaySiteCode", "")
				.equals("7777")) {
			MciSiteInfoJoin siteInfoJoin = new MciSiteInfoJoin();
			siteInfoJoin.setFName("神州通");
			siteInfoJoin.setFSCode("7777");
			siteInfoJoin.setFStatusCode(2);
			siteInfoJoin.setFUpSCode(null);
			new DBService().insertorUpdateSiteInfoJoin(siteInfoJoin);
			SharedPreferencesUtil.setStringValueByKey("inlaySiteCode", "7777");
		}
		// Runs before the flag checks so the refresh starts from the current database rows.
		getSiteInfoFromDatabase();
		if (isFirstDownSite) {
			lvSite.getRefreshableView().setSelection(0);
			lvSite.setRefreshing();
		}
		if (isSiteChanged) {
			lvSite.getRefreshableView().setSelection(0);
			lvSite.setRefreshing();
		}
	}

	/**
	 * Second step of the pull chain. It sends a leading 2 and the stored trade time, and its
	 * success starts the site-list request.
	 */
	private void getSysData() {
		if (mGetSysDataTask == null) {
			WebHttpPost.initWebData(mainActivity);
			getTradelastTime = SharedPreferencesUtil.getStringValueByKey(
					"getTradelastTime", "");
			List<Object> list = new ArrayList<Object>();
			list.add(2);
			list.add(getTradelastTime);
			mGetSysDataTask = (GetSysDataTask) GetWebResult
					.getWebResultByCallBack(mainActivity,
							TASK_ID_LIST.METHOD_GET_SYS_DATA, list, this);
		}
	}

	/**
	 * First step of the pull chain. It sends a leading 1 and the stored region time, and its
	 * success starts getSysData.
	 */
	private void getSysRegionData() {
		if (mGetSysRegionTask == null) {
			WebHttpPost.initWebData(mainActivity);
			getRegionlastTime = SharedPreferencesUtil.getStringValueByKey(
					"getRegionlastTime", "");
			List<Object> list = new ArrayList<Object>();
			list.add(1);
			list.add(getRegionlastTime);
			mGetSysRegionTask = (GetSysRegionTask) GetWebResult
					.getWebResultByCallBack(mainActivity,
							TASK_ID_LIST.METHOD_GET_SYS_REGION, list, this);
		}
	}

	/**
	 * Rebuilds both groups from DBService rows on the UI thread, because it changes the adapter's
	 * lists, expands groups and notifies the adapter. runOnUiThread runs the block at once when
	 * already on the UI thread.
	 */
	private void getSiteInfoFromDatabase() {
		mainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				lGroup.clear();
				lChild.clear();
				List<SiteListItem> mChildListJoin = new ArrayList<SiteListItem>();
				List<SiteListItem> mChildListRec = new ArrayList<SiteListItem>();
				List<SiteListItem> mChildList = new ArrayList<SiteListItem>();
				mChildList.clear();
				mChildList = new DBService().getSiteListItem();
				if (UserUtil.isUserLogin()) {
					// Logged in, rows with a null site code are dropped. IType 0, 5, or 2 with
					// status 0 go to group 0. Any other IType 2 row goes to group 1, and every
					// other row is left out. For example, IType 2 with status 2 is recommended,
					// while IType 1 appears nowhere.
					for (SiteListItem mChild : mChildList) {
						if (mChild.getFSCode() != null) {
							if (!(mChild.getIType() == 0
									|| (mChild.getIType() == 2 && mChild
											.getFStatusCode() == 0) || mChild
									.getIType() == 5)) {
								if (mChild.getIType() == 2
										&& mChild.getIType() != 3) {
									mChildListRec.add(mChild);
								}
							} else {
								mChildListJoin.add(mChild);
							}
						}
					}

					/**
					 * 当我加入组织数目为0，我加入的组织Tab显示空
					 */
					if (mChildListJoin.size() == 0) {
						SiteListItem mChild = new SiteListItem();
						mChild.setFSCode("");
						mChildListJoin.add(mChild);
					}
					/**
					 * 当我推荐的组织数目为0，我推荐的组织Tab显示空
					 */
					if (mChildListRec.size() == 0) {
						SiteListItem mChild = new SiteListItem();
						mChild.setFSCode("");
						mChildListRec.add(mChild);
					}
					/**
					 * 我加入的组织Tab
					 */
					lChild.add(mChildListJoin);
					// The header reads "(0)" when the only row is the placeholder. Otherwise it
					// shows the row count and the group is expanded; for example, three joined
					// sites give "(3)".
					if (mChildListJoin.size() == 1
							&& mChildListJoin.get(0).getFSCode() == "") {
						lGroup.add(new SiteGroup(mainActivity
								.getString(R.string.site_my_site)
								+ "(0)", 1, false));
					} else {
						lGroup.add(new SiteGroup(mainActivity
								.getString(R.string.site_my_site)
								+ "("
								+ mChildListJoin.size() + ")", 1, false));
						lvSite.getRefreshableView().expandGroup(0);
					}

					/**
					 * 推荐的组织Tab
					 */
					lChild.add(mChildListRec);
					if (mChildListRec.size() == 1
							&& mChildListRec.get(0).getFSCode() == "") {
						lGroup.add(new SiteGroup(mainActivity
								.getString(R.string.site_recommend_site)
								+ "(0)", 1, false));
					} else {
						lGroup.add(new SiteGroup(mainActivity
								.getString(R.string.site_recommend_site)
								+ "("
								+ mChildListRec.size() + ")", 1, false));
						lvSite.getRefreshableView().expandGroup(1);
					}

				} else {
					// Logged out, only IType 5 rows join group 0. Because && binds tighter than
					// ||, a row is recommended when IType is 2 with FRecType 2, or when FRecType
					// is 3 with any IType.
					for (SiteListItem mChild : mChildList) {
						if (mChild.getIType() == 5) {
							mChildListJoin.add(mChild); // 内置组织
						} else if (mChild.getIType() == 2
								&& mChild.getFRecType() == 2
								|| mChild.getFRecType() == 3) {
							mChildListRec.add(mChild);
						}
					}
					/** 添加"我感兴趣的组织"组织 */
					SiteListItem siteInterest = new SiteListItem();
					siteInterest.setFName("我感兴趣的组织");
					siteInterest.setFMemo("您感兴趣的组织就在您身边，一键轻松找，快来看看吧");
					siteInterest.setFSCode("");
					siteInterest.setFIsGroupSite(false);
					siteInterest.setFIsRealAudit(false);
					mChildListRec.add(siteInterest);

					/**
					 * 当我加入组织数目为0，我加入的组织Tab显示空
					 */
					if (mChildListJoin.size() == 0) {
						SiteListItem mChild = new SiteListItem();
						mChild.setFSCode("");
						mChildListJoin.add(mChild);
					}
					/**
					 * 当我推荐的组织数目为0，我推荐的组织Tab显示空
					 */
					if (mChildListRec.size() == 0) {
						SiteListItem mChild = new SiteListItem();
						mChild.setFSCode("");
						mChildListRec.add(mChild);
					}

					/**
					 * 我加入的组织Tab
					 */
					lChild.add(mChildListJoin);
					if (mChildListJoin.size() == 1
							&& mChildListJoin.get(0).getFSCode() == "") {
						lGroup.add(new SiteGroup(mainActivity
								.getString(R.string.site_my_site)
								+ "(0)", 1, false));
					} else {
						lGroup.add(new SiteGroup(mainActivity
								.getString(R.string.site_my_site)
								+ "("
								+ mChildListJoin.size() + ")", 1, false));
						lvSite.getRefreshableView().expandGroup(0);
					}

					/**
					 * 推荐的组织Tab（"我感兴趣的组织"一行也算，只有无名称的占位行显示空）
					 */
					lChild.add(mChildListRec);
					if (mChildListRec.size() == 1
							&& mChildListRec.get(0).getFName() == null) {
						lGroup.add(new SiteGroup(mainActivity
								.getString(R.string.site_recommend_site)
								+ "(0)", 1, false));
					} else {
						lGroup.add(new SiteGroup(mainActivity
								.getString(R.string.site_recommend_site)
								+ "("
								+ mChildListRec.size() + ")", 1, false));
						lvSite.getRefreshableView().expandGroup(1);
					}
				}
				// After either branch, mSiteHasJoinList is refilled in place with the group 0 rows
				// whose status is 2. Any code holding that list object sees the new contents, and
				// JoinSiteCount tracks its size.
				mSiteJoinList = mChildListJoin;
				mSiteHasJoinList.clear();
				for (SiteListItem siteListItem : mSiteJoinList) {
					if (siteListItem.getFStatusCode() == 2) {
						mSiteHasJoinList.add(siteListItem);
					}
				}
				JoinSiteCount = mSiteHasJoinList.size();
				// Must follow the list changes so the adapter redraws from the refilled lists.
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Handles the QR scan result, the chooser's RESULT_DOWNLOAD, and JOINSITE_DOWNLOAD. Both
	 * download results start a ContactDownLoadHelper thread over the matching fully joined sites.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理二维码扫描结果
		if (resultCode == Activity.RESULT_OK && requestCode == QRCODE_REQUEST_ID) {
			String scanResult = data.getExtras().getString("result");
			new AlertDialog.Builder(mainActivity).setTitle("扫描结果")
					.setMessage(scanResult).setNegativeButton("关闭", null)
					.show();
		} else if (resultCode == RESULT_DOWNLOAD) { // 下载选中的组织
			if (data != null) {
				// Keeps the rows of mSiteHasJoinList whose code appears among the chooser's
				// selections, in mSiteHasJoinList order. If a code is selected twice, its row is
				// added twice.
				ArrayList<ListItemParcelable> liplList = data
						.getParcelableArrayListExtra("joinSiteList");
				ArrayList<SiteListItem> mJoinList = new ArrayList<SiteListItem>();
				for (SiteListItem sli : mSiteHasJoinList) {
					for (ListItemParcelable lipl : liplList) {
						if (lipl.getSiteCode().equals(sli.getFSCode())) {
							mJoinList.add(sli);
						}
					}
				}
				if (mJoinList.size() > 0) {
					// Stored in downLoadHelper so the dialog buttons and onDestroy can reach it,
					// and given mHandler for its messages.
					downLoadHelper = new ContactDownLoadHelper(mainActivity,
							mHandler, mJoinList, true);
					Thread thread = new Thread(downLoadHelper);
					thread.start();
				}
			}
		} else if (resultCode == JOINSITE_DOWNLOAD) { // 加入组织下载
			if (data != null) {
				// Picks the one joined site with the returned code. If that site is not yet in
				// mSiteHasJoinList, nothing is downloaded.
				String siteCode = data.getStringExtra("joinSiteCode");
				ArrayList<SiteListItem> mJoinList = new ArrayList<SiteListItem>();
				for (SiteListItem sli : mSiteHasJoinList) {
					if (siteCode.equals(sli.getFSCode())) {
						mJoinList.add(sli);
					}
				}
				if (mJoinList.size() > 0) {
					downLoadHelper = new ContactDownLoadHelper(mainActivity,
							mHandler, mJoinList, true);
					Thread thread = new Thread(downLoadHelper);
					thread.start();
				}
			}
		}
	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
	}

	/**
	 * Any failure shows the server message, closes both dialogs, ends the pull animation and
	 * cancels every unfinished task. A failure in one step therefore also stops unrelated requests
	 * in flight.
	 */
	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		Toast.makeText(mainActivity, errMsg, Toast.LENGTH_LONG).show();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		lvSite.onRefreshComplete();
		// Posts DISMISS_PROGRESSBAR with arg1 0 and no obj, so neither the "更新完成" toast nor the
		// detail thread follows.
		dismissProgress();
		if (mGetSysRegionTask != null
				&& mGetSysRegionTask.getStatus() != Status.FINISHED) {
			mGetSysRegionTask.cancel(true);
			mGetSysRegionTask = null;
		}
		if (mGetSysDataTask != null
				&& mGetSysDataTask.getStatus() != Status.FINISHED) {
			mGetSysDataTask.cancel(true);
			mGetSysDataTask = null;
		}
		if (mGetSiteListTask != null
				&& mGetSiteListTask.getStatus() != Status.FINISHED) {
			mGetSiteListTask.cancel(true);
			mGetSiteListTask = null;
		}
		if (mGetSiteDirTask != null
				&& mGetSiteDirTask.getStatus() != Status.FINISHED) {
			mGetSiteDirTask.cancel(true);
			mGetSiteDirTask = null;
		}
		if (mGetSiteDataTask != null
				&& mGetSiteDataTask.getStatus() != Status.FINISHED) {
			mGetSiteDataTask.cancel(true);
			mGetSiteDataTask = null;
		}
		if (mGetSiteMemberRelTask != null
				&& mGetSiteMemberRelTask.getStatus() != Status.FINISHED) {
			mGetSiteMemberRelTask.cancel(true);
			mGetSiteMemberRelTask = null;
		}
		if (mPostSiteIgnoreRecomTask != null
				&& mPostSiteIgnoreRecomTask.getStatus() != Status.FINISHED) {
			mPostSiteIgnoreRecomTask.cancel(true);
			mPostSiteIgnoreRecomTask = null;
		}
		if (mPostSiteOutTask != null
				&& mPostSiteOutTask.getStatus() != Status.FINISHED) {
			mPostSiteOutTask.cancel(true);
			mPostSiteOutTask = null;
		}
	}

	/**
	 * Same cleanup as onFail, but with the fixed no-network tip; the refresh animation ends after
	 * the tasks are cancelled.
	 */
	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		Toast.makeText(mainActivity,
				mainActivity.getString(R.string.task_no_web_tip),
				Toast.LENGTH_LONG).show();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		dismissProgress();
		if (mGetSysRegionTask != null
				&& mGetSysRegionTask.getStatus() != Status.FINISHED) {
			mGetSysRegionTask.cancel(true);
			mGetSysRegionTask = null;
		}
		if (mGetSysDataTask != null
				&& mGetSysDataTask.getStatus() != Status.FINISHED) {
			mGetSysDataTask.cancel(true);
			mGetSysDataTask = null;
		}
		if (mGetSiteListTask != null
				&& mGetSiteListTask.getStatus() != Status.FINISHED) {
			mGetSiteListTask.cancel(true);
			mGetSiteListTask = null;
		}
		if (mGetSiteDirTask != null
				&& mGetSiteDirTask.getStatus() != Status.FINISHED) {
			mGetSiteDirTask.cancel(true);
			mGetSiteDirTask = null;
		}
		if (mGetSiteDataTask != null
				&& mGetSiteDataTask.getStatus() != Status.FINISHED) {
			mGetSiteDataTask.cancel(true);
			mGetSiteDataTask = null;
		}
		if (mGetSiteMemberRelTask != null
				&& mGetSiteMemberRelTask.getStatus() != Status.FINISHED) {
			mGetSiteMemberRelTask.cancel(true);
			mGetSiteMemberRelTask = null;
		}
		if (mPostSiteIgnoreRecomTask != null
				&& mPostSiteIgnoreRecomTask.getStatus() != Status.FINISHED) {
			mPostSiteIgnoreRecomTask.cancel(true);
			mPostSiteIgnoreRecomTask = null;
		}
		if (mPostSiteOutTask != null
				&& mPostSiteOutTask.getStatus() != Status.FINISHED) {
			mPostSiteOutTask.cancel(true);
			mPostSiteOutTask = null;
		}
		lvSite.onRefreshComplete();
	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {
	}

	/**
	 * Dispatches on task_id. Region success starts system data, system-data success starts the
	 * site list, and site-list success rebuilds the list and may start the relation fetch and the
	 * first download. Directory and member results page through currentSiteListItem, and the exit
	 * and ignore results trigger a refresh.
	 */
	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		if (task_id == TASK_ID_LIST.METHOD_GET_SYS_REGION) {
			// 如果已经完成，则释放线程资源
			if (mGetSysRegionTask != null
					&& mGetSysRegionTask.getStatus() != Status.FINISHED) {
				mGetSysRegionTask.cancel(true);
				mGetSysRegionTask = null;
			}
			// The region guard is cleared first so the chain's next request can start.
			getSysData();

		}
		if (task_id == TASK_ID_LIST.METHOD_GET_SYS_DATA) {
			// 如果已经完成，则释放线程资源
			if (mGetSysDataTask != null
					&& mGetSysDataTask.getStatus() != Status.FINISHED) {
				mGetSysDataTask.cancel(true);
				mGetSysDataTask = null;
			}
			// Ends the pull chain with the site list for the built-in site code.
			getSiteData("7777");
		}
		if (task_id == TASK_ID_LIST.METHOD_GET_SITE_LIST_TASK) {
			// Rebuilds from the database that the site-list task has updated. The checks below
			// read mSiteHasJoinList as this call leaves it.
			getSiteInfoFromDatabase();
			lvSite.onRefreshComplete();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// 如果已经完成，则释放线程资源
			if (mGetSiteListTask != null
					&& mGetSiteListTask.getStatus() != Status.FINISHED) {
				mGetSiteListTask.cancel(true);
				mGetSiteListTask = null;
			}
			// Member relations are fetched only for a logged-in user with at least one fully
			// joined site.
			if (UserUtil.isUserLogin() && mSiteHasJoinList != null && mSiteHasJoinList.size() > 0) {
				getSiteMemberRelData(DEFAULT_PAGESIZE);
			}
			// isHasProgress is set and isFirstDownSite cleared before the network question, so
			// both stay that way even if the user declines.
			if (isFirstDownSite) {
				isHasProgress = true;
				isFirstDownSite = false;
				if (!UserUtil.isWIFIConnection(mainActivity)) {
					dialog = new NormalTextDialog(
							getActivity(),
							"提示",
							R.style.MyDialog,
							"您正在使用非WiFi网络，下载数据将产生流量费用。是否继续下载？",
							"确定", "取消", new DialogListener() {

								@Override
								public void onPositive() {
									// Builds the chooser entries, all unselected, and sums the
									// member counts. At most 10 sites and at most 20000 members
									// are downloaded at once; anything larger opens the chooser.
									// For example, 5 sites of 4000 members each, 20000 in total,
									// download directly, while 5 sites of 4001, 20005 in total,
									// open the chooser.
									if (mSiteHasJoinList != null
											&& mSiteHasJoinList.size() > 0) {
										int totalCount = 0;
										ArrayList<ListItemParcelable> listItems = new ArrayList<ListItemParcelable>();
										ListItemParcelable lipl;
										for (SiteListItem sli : mSiteHasJoinList) {
											totalCount += sli.getFMembCount();
											lipl = new ListItemParcelable();
											lipl.setSiteCode(sli.getFSCode());
											lipl.setSiteName(sli.getFName());
											lipl.setFMembCount(sli
													.getFMembCount());
											lipl.setIsSelected(0);
											listItems.add(lipl);
										}
										if (mSiteHasJoinList.size() <= 10
												&& totalCount <= 20000) {
											// This helper is not stored in downLoadHelper. It
											// receives the live mSiteHasJoinList object.
											Thread thread = new Thread(
													new ContactDownLoadHelper(
															mainActivity,
															mHandler,
															mSiteHasJoinList,
															true));
											thread.start();
										} else {
											Intent intent = new Intent();
											Bundle bundle = new Bundle();
											bundle.putParcelableArrayList(
													"joinSiteList", listItems);
											intent.setClass(
													mainActivity,
													SiteDownloadChooseActivity.class);
											intent.putExtras(bundle);
											// The chooser's result code, not this request code,
											// selects the onActivityResult branch.
											startActivityForResult(intent,
													RESULT_DOWNLOAD);
										}
									}
								}

								@Override
								public void onNegative() {
									dialog.dismiss();
								}
							});
					dialog.show();
				} else { // 使用Wifi下载
					// On WiFi the same rule runs without asking: at most 10 sites and at most
					// 20000 members download directly, otherwise the chooser opens.
					if (mSiteHasJoinList != null && mSiteHasJoinList.size() > 0) {
						int totalCount = 0;
						ArrayList<ListItemParcelable> listItems = new ArrayList<ListItemParcelable>();
						ListItemParcelable lipl;
						for (SiteListItem sli : mSiteHasJoinList) {
							totalCount += sli.getFMembCount();
							lipl = new ListItemParcelable();
							lipl.setSiteCode(sli.getFSCode());
							lipl.setSiteName(sli.getFName());
							lipl.setFMembCount(sli.getFMembCount());
							lipl.setIsSelected(0);
							listItems.add(lipl);
						}
						if (mSiteHasJoinList.size() <= 10
								&& totalCount <= 20000) {
							Thread thread = new Thread(
									new ContactDownLoadHelper(mainActivity,
											mHandler, mSiteHasJoinList, true));
							thread.start();
						} else {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putParcelableArrayList("joinSiteList",
									listItems);
							intent.setClass(mainActivity,
									SiteDownloadChooseActivity.class);
							intent.putExtras(bundle);
							startActivityForResult(intent, RESULT_DOWNLOAD);
						}
					}
				}
			} else if (isPullDownRefresh) {
				isPullDownRefresh = false;
			} else if (isSiteChanged) {
				isHasProgress = false;
				isSiteChanged = false;
			}
		}
		// A page shorter than DEFAULT_PAGESIZE, a null directory list or a null result all mean
		// the directories are done. Each of them adds half a site step to the progress and starts
		// the member pages at SiteDatapageIndex.
		if (task_id == TASK_ID_LIST.METHOD_GET_SITE_DIR_TASK) {
			MciSiteDirData mciSiteDirData = (MciSiteDirData) retObject;
			if (mciSiteDirData != null) {
				if (mciSiteDirData.getLDirs() != null) { // 存在组织目录
					// A final page of exactly 1500 rows is treated as full, so one more directory
					// page is requested.
					if (mciSiteDirData.getLDirs().size() < DEFAULT_PAGESIZE) { // 获取组织目录完成
						progress_value += (int) Math
								.ceil(100.0F
										/ JoinSiteCount / 2.0F);
						publishProgress(progress_value);
						// 如果已经完成，则释放线程资源
						if (mGetSiteDirTask != null
								&& mGetSiteDirTask.getStatus() != Status.FINISHED) {
							mGetSiteDirTask.cancel(true);
							mGetSiteDirTask = null;
						}
						// An empty last time asks for all members again; otherwise only changes
						// since the stored time are requested.
						if (currentSiteListItem.isFIsNeedRedown()) {
							fSiteMemberLastGetTime = "";
						} else {
							fSiteMemberLastGetTime = new DBService()
									.getFSiteMemberLastGetTime(currentSiteListItem.getFSCode(),
											currentSiteListItem.getIType());
						}
						// A site type of 2 is sent as the isMicroSite flag, and the page index
						// continues from SiteDatapageIndex.
						getSiteMemberListData(currentSiteListItem.getFSCode(),
								currentSiteListItem.getIType() == 0 ? 1 : 2,
								currentSiteListItem.getFOldRightCode(),
								currentSiteListItem.getFNewRightCode(),
								currentSiteListItem.getFSiteType() == 2,
								SiteDatapageIndex, DEFAULT_PAGESIZE,
								fSiteMemberLastGetTime);
					} else {
						// Full page: the guard is cleared before the next index is requested,
						// keeping the same directory last time.
						SiteDirpageIndex++;
						// 如果已经完成，则释放线程资源
						if (mGetSiteDirTask != null
								&& mGetSiteDirTask.getStatus() != Status.FINISHED) {
							mGetSiteDirTask.cancel(true);
							mGetSiteDirTask = null;
						}
						getSiteDirListData(currentSiteListItem.getFSCode(),
								currentSiteListItem.getIType() == 0 ? 1 : 2,
								currentSiteListItem.getFOldRightCode(),
								currentSiteListItem.getFNewRightCode(),
								currentSiteListItem.getFSiteType() == 2,
								SiteDirpageIndex, DEFAULT_PAGESIZE,
								fSiteDirLastGetTime);
					}
				} else {
					// 如果已经完成，则释放线程资源
					if (mGetSiteDirTask != null
							&& mGetSiteDirTask.getStatus() != Status.FINISHED) {
						mGetSiteDirTask.cancel(true);
						mGetSiteDirTask = null;
					}
					progress_value += (int) Math.ceil(100.0F
							/ JoinSiteCount / 2.0F);
					publishProgress(progress_value);
					if (currentSiteListItem.isFIsNeedRedown()) {
						fSiteMemberLastGetTime = "";
					} else {
						fSiteMemberLastGetTime = new DBService()
								.getFSiteMemberLastGetTime(currentSiteListItem.getFSCode(),
										currentSiteListItem.getIType());
					}
					getSiteMemberListData(currentSiteListItem.getFSCode(),
							currentSiteListItem.getIType() == 0 ? 1 : 2,
							currentSiteListItem.getFOldRightCode(),
							currentSiteListItem.getFNewRightCode(),
							currentSiteListItem.getFSiteType() == 2,
							SiteDatapageIndex, DEFAULT_PAGESIZE,
							fSiteMemberLastGetTime);
				}
			} else {
				progress_value += (int) Math.ceil(100.0F
						/ JoinSiteCount / 2.0F);
				publishProgress(progress_value);
				// 如果已经完成，则释放线程资源
				if (mGetSiteDirTask != null
						&& mGetSiteDirTask.getStatus() != Status.FINISHED) {
					mGetSiteDirTask.cancel(true);
					mGetSiteDirTask = null;
				}
				if (currentSiteListItem.isFIsNeedRedown()) {
					fSiteMemberLastGetTime = "";
				} else {
					fSiteMemberLastGetTime = new DBService()
							.getFSiteMemberLastGetTime(currentSiteListItem.getFSCode(),
									currentSiteListItem.getIType());
				}
				getSiteMemberListData(currentSiteListItem.getFSCode(),
						currentSiteListItem.getIType() == 0 ? 1 : 2,
						currentSiteListItem.getFOldRightCode(),
						currentSiteListItem.getFNewRightCode(),
						currentSiteListItem.getFSiteType() == 2,
						SiteDatapageIndex, DEFAULT_PAGESIZE,
						fSiteMemberLastGetTime);
			}
		}
		// Member pages end on a short page, a null member list or a null result. With
		// isHasProgress the finished site is removed from the head of mSiteHasJoinList and the
		// next head starts with both indices at 0. When the queue is empty the progress dialog is
		// dismissed.
		if (task_id == TASK_ID_LIST.METHOD_GET_SITE_DATA_TASK) {
			MciSiteMemberData mciSiteMemberData = (MciSiteMemberData) retObject;
			if (mciSiteMemberData != null) {
				if (mciSiteMemberData.getLMembers() != null) { // 存在组织成员
					if (mciSiteMemberData.getLMembers().size() < DEFAULT_PAGESIZE) { // 获取组织成员完成
						// 如果已经完成，则释放线程资源
						if (mGetSiteDataTask != null
								&& mGetSiteDataTask.getStatus() != Status.FINISHED) {
							mGetSiteDataTask.cancel(true);
							mGetSiteDataTask = null;
						}
						if (isHasProgress) {
							progress_value += (int) Math
									.ceil(100.0F
											/ JoinSiteCount / 2.0F);
							publishProgress(progress_value);
							// Tells the dialog which site finished, using the name of
							// currentSiteListItem before the queue moves on.
							setProgressMessage(currentSiteListItem.getFName()
									+ "已下载完成");
							if (mSiteHasJoinList.size() > 0) {
								mSiteHasJoinList.remove(0);
							}
							if (mSiteHasJoinList != null
									&& mSiteHasJoinList.size() > 0) {
								SiteDirpageIndex = 0;
								SiteDatapageIndex = 0;
								DownSiteDir(mSiteHasJoinList.get(0),
										SiteDirpageIndex);
							} else {
								dismissProgress();
							}
						} else {
							// Without isHasProgress the other queue is advanced in the same way,
							// but no progress is shown and nothing is dismissed.
							if (mHasJoinSiteList.size() > 0) {
								mHasJoinSiteList.remove(0);
							}
							if (mHasJoinSiteList != null
									&& mHasJoinSiteList.size() > 0) {
								SiteDirpageIndex = 0;
								SiteDatapageIndex = 0;
								DownSiteDir(mHasJoinSiteList.get(0),
										SiteDirpageIndex);
							}
						}
					} else {
						// 如果已经完成，则释放线程资源
						if (mGetSiteDataTask != null
								&& mGetSiteDataTask.getStatus() != Status.FINISHED) {
							mGetSiteDataTask.cancel(true);
							mGetSiteDataTask = null;
						}
						// Full page: the next member page uses the same last time so the pages
						// belong to one query.
						SiteDatapageIndex++;
						getSiteMemberListData(currentSiteListItem.getFSCode(),
								currentSiteListItem.getIType() == 0 ? 1 : 2,
								currentSiteListItem.getFOldRightCode(),
								currentSiteListItem.getFNewRightCode(),
								currentSiteListItem.getFSiteType() == 2,
								SiteDatapageIndex, DEFAULT_PAGESIZE,
								fSiteMemberLastGetTime);
					}
				} else {
					// 如果已经完成，则释放线程资源
					if (mGetSiteDataTask != null
							&& mGetSiteDataTask.getStatus() != Status.FINISHED) {
						mGetSiteDataTask.cancel(true);
						mGetSiteDataTask = null;
					}
					if (isHasProgress) {
						progress_value += (int) Math
								.ceil(100.0F / JoinSiteCount / 2.0F);
						publishProgress(progress_value);
						setProgressMessage(currentSiteListItem.getFName()
								+ "已下载完成");
						if (mSiteHasJoinList.size() > 0) {
							mSiteHasJoinList.remove(0);
						}
						if (mSiteHasJoinList != null
								&& mSiteHasJoinList.size() > 0) {
							SiteDirpageIndex = 0;
							SiteDatapageIndex = 0;
							DownSiteDir(mSiteHasJoinList.get(0), SiteDirpageIndex);
						} else {
							dismissProgress();
						}
					} else {
						if (mHasJoinSiteList.size() > 0) {
							mHasJoinSiteList.remove(0);
						}
						if (mHasJoinSiteList != null
								&& mHasJoinSiteList.size() > 0) {
							SiteDirpageIndex = 0;
							SiteDatapageIndex = 0;
							DownSiteDir(mHasJoinSiteList.get(0), SiteDirpageIndex);
						}
					}
				}
			} else {
				// 如果已经完成，则释放线程资源
				if (mGetSiteDataTask != null
						&& mGetSiteDataTask.getStatus() != Status.FINISHED) {
					mGetSiteDataTask.cancel(true);
					mGetSiteDataTask = null;
				}
				if (isHasProgress) {
					progress_value += (int) Math.ceil(100.0F
							/ JoinSiteCount / 2.0F);
					publishProgress(progress_value);
					setProgressMessage(currentSiteListItem.getFName() + "已下载完成");
					if (mSiteHasJoinList.size() > 0) {
						mSiteHasJoinList.remove(0);
					}
					if (mSiteHasJoinList != null && mSiteHasJoinList.size() > 0) {
						SiteDirpageIndex = 0;
						SiteDatapageIndex = 0;
						DownSiteDir(mSiteHasJoinList.get(0), SiteDirpageIndex);
					} else {
						dismissProgress();
					}
				} else {
					if (mHasJoinSiteList.size() > 0) {
						mHasJoinSiteList.remove(0);
					}
					if (mHasJoinSiteList != null && mHasJoinSiteList.size() > 0) {
						SiteDirpageIndex = 0;
						SiteDatapageIndex = 0;
						DownSiteDir(mHasJoinSiteList.get(0), SiteDirpageIndex);
					}
				}
			}
		}
		// A page of exactly DEFAULT_PAGESIZE rows requests again after the guard is cleared. Each
		// new request reloads the codes and the preference time, and sends no page index. A
		// shorter page or a null result stops the paging.
		if (task_id == TASK_ID_LIST.METHOD_GET_SITE_MEMBERREL_TASK) {
			@SuppressWarnings("unchecked")
			List<MciSiteMemberRel> mciSiteMemberRels = (List<MciSiteMemberRel>) retObject;
			if (mciSiteMemberRels != null) {
				if (mciSiteMemberRels.size() == DEFAULT_PAGESIZE) {
					if (mGetSiteMemberRelTask != null
							&& mGetSiteMemberRelTask.getStatus() != Status.FINISHED) {
						mGetSiteMemberRelTask.cancel(true);
						mGetSiteMemberRelTask = null;
					}
					getSiteMemberRelData(DEFAULT_PAGESIZE);
				} else {
					// 如果已经完成，则释放线程资源
					if (mGetSiteMemberRelTask != null
							&& mGetSiteMemberRelTask.getStatus() != Status.FINISHED) {
						mGetSiteMemberRelTask.cancel(true);
						mGetSiteMemberRelTask = null;
					}
				}
			} else {
				// 如果已经完成，则释放线程资源
				if (mGetSiteMemberRelTask != null
						&& mGetSiteMemberRelTask.getStatus() != Status.FINISHED) {
					mGetSiteMemberRelTask.cancel(true);
					mGetSiteMemberRelTask = null;
				}
			}
		}
		/**
		 * 忽略组织成功
		 */
		if (task_id == TASK_ID_LIST.METHOD_POST_SITE_IGNORE_RECOM_TASK) {
			Toast.makeText(mainActivity,
					mainActivity.getString(R.string.site_ignore_suc),
					Toast.LENGTH_LONG).show();
			isSiteChanged = true;
			lvSite.getRefreshableView().setSelection(0);
			lvSite.setRefreshing();
			// 如果已经完成，则释放线程资源
			if (mPostSiteIgnoreRecomTask != null
					&& mPostSiteIgnoreRecomTask.getStatus() != Status.FINISHED) {
				mPostSiteIgnoreRecomTask.cancel(true);
				mPostSiteIgnoreRecomTask = null;
			}
		}
		/**
		 * 退出组织成功
		 */
		if (task_id == TASK_ID_LIST.METHOD_POST_SITE_OUT_TASK) {
			// The spinner that PostSiteOut showed is closed before the toast and the refresh.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Toast.makeText(mainActivity, getString(R.string.string_exited),
					Toast.LENGTH_LONG).show();
			isSiteChanged = true;
			lvSite.getRefreshableView().setSelection(0);
			lvSite.setRefreshing();
			// 如果已经完成，则释放线程资源
			if (mPostSiteOutTask != null
					&& mPostSiteOutTask.getStatus() != Status.FINISHED) {
				mPostSiteOutTask.cancel(true);
				mPostSiteOutTask = null;
			}
		}
	}

	/**
	 * Puts the value in arg1 and also as a string in obj. The handler reads only obj, parsing it
	 * with Double.valueOf and ceil, so 34 becomes "34", then 34.0, then 34.
	 */
	private void publishProgress(int value) {
		Message msg = mHandler.obtainMessage();
		msg.what = REFRESH_PROGRESSBAR;
		msg.arg1 = value;
		msg.obj = String.valueOf(value);
		mHandler.sendMessage(msg);
	}

	/**
	 * Sets the dialog message when the handler runs, and only if the dialog is showing.
	 */
	private void setProgressMessage(String content) {
		Message msg = mHandler.obtainMessage();
		msg.what = REFRESH_PROGRESSBAR_MESSAGE;
		msg.obj = content;
		mHandler.sendMessage(msg);
	}

	/**
	 * Sends no arg1 or obj, so the handler reads arg1 0 and a count of 0.
	 */
	private void dismissProgress() {
		Message msg = mHandler.obtainMessage();
		msg.what = DISMISS_PROGRESSBAR;
		mHandler.sendMessage(msg);
	}

	/**
	 * Created with no Looper argument, so it runs on the thread that built the fragment. The
	 * ContactDownLoadHelper threads and GetAllSiteMemberDetailInfoThread also receive it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_PROGRESSBAR:
				// Updates are dropped while the dialog is hidden, for example after "在后台下载", even
				// though downloading continues.
				if (mypDialog != null && mypDialog.isShowing()) {
					int progress = (int) Math.ceil(Double
							.valueOf((String) msg.obj));
					mypDialog.setProgress(progress);
				}
				break;
			case REFRESH_PROGRESSBAR_MESSAGE:
				if (mypDialog != null && mypDialog.isShowing()) {
					String txt = (String) msg.obj;
					mypDialog.setMessage(txt);
				}
				break;
			// Dismisses and drops the dialog. An arg1 of 1 adds the "更新完成" toast, and an obj count
			// from 1 to 9999 runs GetAllSiteMemberDetailInfoThread on the shared pool; for
			// example, "250" starts it.
			case DISMISS_PROGRESSBAR:
				if (mypDialog != null && mypDialog.isShowing()) {
					mypDialog.dismiss();
					mypDialog = null;
					if (msg.arg1 == 1) {
						ToastUtil.showToast("更新完成");
					}
					int updateSiteMemberCount = 0;
					if (msg.obj != null) {
						updateSiteMemberCount = Integer
								.valueOf((String) msg.obj);
					}
					if (updateSiteMemberCount > 0
							&& updateSiteMemberCount < MAX_SITEMEMBERCOUNT) {
						ExecutorService threadPool = ThreadPool
								.getThreadPoolService();
						threadPool.execute(new GetAllSiteMemberDetailInfoThread(
								mHandler));
					}
				}
				break;
			case SHOW_DIALOG:
				// DISMISS_PROGRESSBAR and "取消下载" drop the dialog, so each download makes a new one.
				if (mypDialog == null) {
					mypDialog = new ProgressDialog(mainActivity);
				}
				if (mypDialog != null) {
					mypDialog.setTitle("提示");
					mypDialog.setMessage("开始准备下载数据");
					mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					// Cancelling hides the dialog and tells the helper in downLoadHelper to stop,
					// then forgets both.
					mypDialog.setButton("取消下载",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									if (mypDialog != null) {
										mypDialog.dismiss();
										mypDialog = null;
									}
									if (downLoadHelper != null) {
										downLoadHelper.setDownLoading(false);
										downLoadHelper = null;
									}
								}
							});
					mypDialog.setCancelable(false);
					mypDialog.show();
				}
				break;
			// One dialog at a time. "继续下载" asks the helper to continue, and "取消" stops it and
			// drops the reference.
			case NET_WORK_ERROR:
				if (alertDialog == null) {
					alertDialog = new NormalTextDialog(getActivity(),
							"提示", R.style.MyDialog, "当前网络出现异常，是否继续下载？", "继续下载", "取消", new DialogListener() {
						
						@Override
						public void onPositive() {
							if (downLoadHelper != null) {
								downLoadHelper.continueDownLoad();
							}
							if (alertDialog != null) {
								alertDialog.dismiss();
								alertDialog = null;
							}
						}
						
						@Override
						public void onNegative() {
							if (alertDialog != null) {
								alertDialog.dismiss();
								alertDialog = null;
								if (downLoadHelper != null) {
									downLoadHelper.setDownLoading(false);
									downLoadHelper = null;
								}
							}
						}
					});
					alertDialog.show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Starts one site's download: it records the site, shows mypDialog when isHasProgress is set,
	 * and requests the first directory page. The parameter shadows the field of the same name;
	 * callers pass the field after resetting it to 0.
	 */
	private void DownSiteDir(SiteListItem siteListItem, int SiteDirpageIndex) {
		currentSiteListItem = siteListItem;
		if (isHasProgress) {
			isHasProgress = true;
			mypDialog.setTitle("提示");
			mypDialog.setMessage("开始准备下载数据");
			mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mypDialog.setButton("在后台下载",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// This only hides the dialog. mypDialog stays non-null but is not
							// showing, so later progress messages are skipped while the page
							// requests keep chaining.
							mypDialog.dismiss();
						}
					});
			mypDialog.setCancelable(false);
			mypDialog.show();
		}
		if (mypDialog != null && mypDialog.isShowing()) {
			setProgressMessage(currentSiteListItem.getFName() + "正在下载");
		}
		// An empty time asks for the whole directory; otherwise only changes since the stored time
		// are requested.
		if (currentSiteListItem.isFIsNeedRedown()) {
			fSiteDirLastGetTime = "";
		} else {
			fSiteDirLastGetTime = new DBService().getFSiteDirLastGetTime(
					currentSiteListItem.getFSCode(),
					currentSiteListItem.getIType());
		}
		getSiteDirListData(currentSiteListItem.getFSCode(), currentSiteListItem
				.getIType() == 0 ? 1 : 2, currentSiteListItem
				.getFOldRightCode(), currentSiteListItem.getFNewRightCode(),
				currentSiteListItem.getFSiteType() == 2, SiteDirpageIndex,
				DEFAULT_PAGESIZE, fSiteDirLastGetTime);
	}

	
	/**
	 * Request list order: code, old rights as a string, new rights as a string, micro-site flag,
	 * last time, page index as an int, page size as a string. Nothing is sent while
	 * mGetSiteDirTask is set.
	 */
	private void getSiteDirListData(final String siteCode, final int downType,
			final int oldRightCode, final int newRightCode,
			final boolean isMicroSite, final int pageIndex,
			final int pageSize, final String fSiteDirLastGetTime) {
		if (mGetSiteDirTask == null) {
			WebHttpPost.initWebData(mainActivity);
			List<Object> objList = new ArrayList<Object>();
			objList.add(siteCode);
			objList.add(oldRightCode + "");
			objList.add(newRightCode + "");
			objList.add(isMicroSite);
			objList.add(fSiteDirLastGetTime);
			objList.add(pageIndex);
			objList.add(pageSize + "");
			mGetSiteDirTask = (GetSiteDirTask) GetWebResult
					.getWebResultByCallBack(mainActivity,
							TASK_ID_LIST.METHOD_GET_SITE_DIR_TASK, objList,
							this);
		}
	}

	/**
	 * Like the directory request, but the site's local directory codes from DBService go in after
	 * the micro-site flag. Directories are fetched first so this list reflects them.
	 */
	private void getSiteMemberListData(final String siteCode,
			final int downType, final int oldRightCode,
			final int newRightCode, final boolean isMicroSite,
			final int pageIndex, final int pageSize,
			final String fSiteMemberLastGetTime) {
		if (mGetSiteDataTask == null) {
			List<String> dirs = new ArrayList<String>();
			DBService dbService = new DBService();
			dirs = dbService.getSiteDirList(siteCode);
			WebHttpPost.initWebData(mainActivity);
			List<Object> objList = new ArrayList<Object>();
			objList.add(siteCode);
			objList.add(oldRightCode + "");
			objList.add(newRightCode + "");
			objList.add(isMicroSite);
			objList.add(dirs);
			objList.add(fSiteMemberLastGetTime);
			objList.add(pageIndex);
			objList.add(pageSize + "");
			mGetSiteDataTask = (GetSiteDataTask) GetWebResult
					.getWebResultByCallBack(mainActivity,
							TASK_ID_LIST.METHOD_GET_SITE_DATA_TASK, objList,
							this);
		}
	}

	/**
	 * Sends the member-relation site codes, the first-site codes, the stored
	 * "FSiteMemberRelLastGetTime" and the page size. Nothing is sent while a relation task is
	 * still set.
	 */
	private void getSiteMemberRelData(int pageSize) {
		if (mGetSiteMemberRelTask == null) {
			String FSiteMemberRelLastGetTime = SharedPreferencesUtil
					.getStringValueByKey("FSiteMemberRelLastGetTime", "");
			siteCodesForMemberRel = new DBService().getSiteCodesForMemberRel();
			firstCodesForMemberRel = new DBService()
					.getFirstSiteCodesForMemberRel();
			WebHttpPost.initWebData(mainActivity);
			List<Object> objList = new ArrayList<Object>();
			objList.add(siteCodesForMemberRel);
			objList.add(firstCodesForMemberRel);
			objList.add(FSiteMemberRelLastGetTime);
			objList.add(pageSize + "");
			mGetSiteMemberRelTask = (GetSiteMemberRelTask) GetWebResult
					.getWebResultByCallBack(mainActivity,
							TASK_ID_LIST.METHOD_GET_SITE_MEMBERREL_TASK,
							objList, this);
		}
	}

	/**
	 * Cancels every unfinished task and stops the helper held in downLoadHelper, so no callback
	 * reaches a destroyed fragment through these fields.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mGetSysRegionTask != null
				&& mGetSysRegionTask.getStatus() != Status.FINISHED) {
			mGetSysRegionTask.cancel(true);
			mGetSysRegionTask = null;
		}
		if (mGetSysDataTask != null
				&& mGetSysDataTask.getStatus() != Status.FINISHED) {
			mGetSysDataTask.cancel(true);
			mGetSysDataTask = null;
		}
		if (mGetSiteListTask != null
				&& mGetSiteListTask.getStatus() != Status.FINISHED) {
			mGetSiteListTask.cancel(true);
			mGetSiteListTask = null;
		}
		if (mGetSiteDirTask != null
				&& mGetSiteDirTask.getStatus() != Status.FINISHED) {
			mGetSiteDirTask.cancel(true);
			mGetSiteDirTask = null;
		}
		if (mGetSiteDataTask != null
				&& mGetSiteDataTask.getStatus() != Status.FINISHED) {
			mGetSiteDataTask.cancel(true);
			mGetSiteDataTask = null;
		}
		if (mGetSiteMemberRelTask != null
				&& mGetSiteMemberRelTask.getStatus() != Status.FINISHED) {
			mGetSiteMemberRelTask.cancel(true);
			mGetSiteMemberRelTask = null;
		}
		if (mPostSiteIgnoreRecomTask != null
				&& mPostSiteIgnoreRecomTask.getStatus() != Status.FINISHED) {
			mPostSiteIgnoreRecomTask.cancel(true);
			mPostSiteIgnoreRecomTask = null;
		}
		if (mPostSiteOutTask != null
				&& mPostSiteOutTask.getStatus() != Status.FINISHED) {
			mPostSiteOutTask.cancel(true);
			mPostSiteOutTask = null;
		}
		if (downLoadHelper != null) {
			downLoadHelper.setDownLoading(false);
			downLoadHelper = null;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}

	/**
	 * Returning false lets ExpandableListView expand or collapse the tapped group.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return false;
	}

	@Override
	public void onSlide(View view, int status) {
	}

	/**
	 * Adding a site, collecting contacts and sorting require a login; otherwise KLApplication asks
	 * the user to log in. The dial button has no login check.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.site_main_add_site:
			if (UserUtil.isUserLogin()) {
				Intent iSiteFinding = new Intent(mainActivity,
						SiteFindingSiteActivity2.class);
				startActivity(iSiteFinding);
			} else {
				KLApplication.getInstance().pleaseLogin(mainActivity);
			}
			break;
		case R.id.site_main_collect_contact:
			if (UserUtil.isUserLogin()) {
				Intent iCollect = new Intent(mainActivity,
						SiteUserMemberCollectActivity.class);
				startActivity(iCollect);
			} else {
				KLApplication.getInstance().pleaseLogin(mainActivity);
			}
			break;
		case R.id.site_main_sort:
			if (UserUtil.isUserLogin()) {
				Intent iSiteSort = new Intent(mainActivity,
						SiteOrderActivity.class);
				// Placeholder rows have an empty code and are left out. The Serializable cast
				// holds because the list is an ArrayList.
				List<SiteListItem> mSiteOrderList = new ArrayList<SiteListItem>();
				for (SiteListItem siteListItem : mSiteJoinList) {
					if (!siteListItem.getFSCode().equals("")) {
						mSiteOrderList.add(siteListItem);
					}
				}
				iSiteSort.putExtra("listSiteJoin", (Serializable) mSiteOrderList);
				startActivity(iSiteSort);
			} else {
				KLApplication.getInstance().pleaseLogin(mainActivity);
			}
			break;
		case R.id.site_main_dial:
			Intent contactIntent = new Intent();
			contactIntent.setClass(mainActivity,
					ContactCallFragmentActivity.class);
			startActivity(contactIntent);
			break;
		}
	}

	/**
	 * Attached to the search bar and the menu button in initData. The menu button opens the
	 * site-finding screen directly instead of the popup.
	 */
	private class siteMainListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.site_main_menu:
				if (UserUtil.isUserLogin()) {
					Intent iSiteFinding = new Intent(mainActivity,
							SiteFindingSiteActivity2.class);
					startActivity(iSiteFinding);
				} else {
					dialog = new NormalTextDialog(getActivity(), "提示",
							R.style.MyDialog, getString(R.string.unlogin_toast),
							"登录", "取消", new DialogListener() {

								@Override
								public void onPositive() {
									Intent i = new Intent(mainActivity,
											LoginActivity.class);
									startActivity(i);
								}

								@Override
								public void onNegative() {
									dialog.dismiss();
								}
							});
					dialog.show();
				}
				break;
			case R.id.site_main_add_more:
				if (UserUtil.isUserLogin()) {
					Intent iSiteFinding = new Intent(mainActivity,
							SiteFindingSiteActivity2.class);
					startActivity(iSiteFinding);
				} else {
					dialog = new NormalTextDialog(getActivity(), "提示",
							R.style.MyDialog, getString(R.string.unlogin_toast),
							"登录", "取消", new DialogListener() {

								@Override
								public void onPositive() {
									Intent i = new Intent(mainActivity,
											LoginActivity.class);
									startActivity(i);
								}

								@Override
								public void onNegative() {
									dialog.dismiss();
								}
							});
					dialog.show();
				}
				break;
			case R.id.site_main_search:
				Intent i = new Intent(mainActivity, SiteSearchActivity.class);
				startActivity(i);
				break;
			}
		}
	}

	/**
	 * Switches on the MenuItems tag's mID rather than the row position, so the local-contact item
	 * keeps ID 3 even when the popup shows only three rows.
	 */
	private class siteMenuOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MenuItems item = (MenuItems) view.getTag();
			switch (item.mID) {
			case 0:
				if (UserUtil.isUserLogin()) {
					Intent iSiteFinding = new Intent(mainActivity,
							SiteFindingSiteActivity2.class);
					startActivity(iSiteFinding);
				} else {
					dialog = new NormalTextDialog(getActivity(), "提示",
							R.style.MyDialog, getString(R.string.unlogin_toast),
							"登录", "取消", new DialogListener() {

								@Override
								public void onPositive() {
									Intent i = new Intent(mainActivity,
											LoginActivity.class);
									startActivity(i);
								}

								@Override
								public void onNegative() {
									dialog.dismiss();
								}
							});
					dialog.show();
				}
				popupWindow.dismiss();
				break;
			case 1:
				if (UserUtil.isUserLogin()) {
					Intent iSiteSort = new Intent(mainActivity,
							SiteOrderActivity.class);
					List<SiteListItem> mSiteOrderList = new ArrayList<SiteListItem>();
					for (SiteListItem siteListItem : mSiteJoinList) {
						if (!siteListItem.getFSCode().equals("")) {
							mSiteOrderList.add(siteListItem);
						}
					}
					iSiteSort.putExtra("listSiteJoin",
							(Serializable) mSiteOrderList);
					startActivity(iSiteSort);
				} else {
					dialog = new NormalTextDialog(getActivity(), "提示",
							R.style.MyDialog, getString(R.string.unlogin_toast),
							"登录", "取消", new DialogListener() {

								@Override
								public void onPositive() {
									Intent i = new Intent(mainActivity,
											LoginActivity.class);
									startActivity(i);
								}

								@Override
								public void onNegative() {
									dialog.dismiss();
								}
							});
					dialog.show();
				}
				popupWindow.dismiss();
				break;
			case 2:
				popupWindow.dismiss();
				break;
			case 3:
				Intent iSiteMember = new Intent(mainActivity,
						SiteLocalContactActivity.class);
				startActivity(iSiteMember);
				popupWindow.dismiss();
				break;
			}
		}
	}

	/**
	 * Inflated against the inner list without attaching, then given MATCH_PARENT width and
	 * WRAP_CONTENT height so it spans the list.
	 */
	@Override
	public View getPinnedHeader() {
		ViewGroup headerView = (ViewGroup) mainActivity.getLayoutInflater()
				.inflate(R.layout.site_group_layout,
						lvSite.getRefreshableView(), false);
		headerView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return headerView;
	}

	/**
	 * -1 means no group is visible. Otherwise the header shows that group's title, which includes
	 * its count, such as "(3)".
	 */
	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		if (firstVisibleGroupPos != -1) {
			SiteGroup firstVisibleGroup = (SiteGroup) adapter
					.getGroup(firstVisibleGroupPos);
			TextView tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
			tvTitle.setText(firstVisibleGroup.getName());
		}
	}
}
