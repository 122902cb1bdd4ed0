/*
 * Shows one site's member directory as an expandable list of members, sub-directories and child
 * sites read from the local database, with a row of breadcrumb buttons that records how the user
 * moved down through directories and child sites. Navigation first changes the shared fields
 * siteCode, typeID, groupSite, groupUser, fDataRight and fIsOpenRemark, and then
 * getSiteDirDataFromDB rebuilds the list from them. A pull refresh or a changed child site runs a
 * chain of web tasks whose callbacks arrive in onSuccess: directory pages, then member pages, then
 * member-relation pages when a user is logged in. Each stage asks for the next page while a full
 * page comes back, and adds about a third to the progress bar when it ends. A first download runs
 * ContactDownLoadHelper on its own thread, which reports through mHandler. A menu switches to a
 * second view that lists members sorted by pinyin, with a letter index.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.Basic.Helper.Share.SharedHelper;
import com.android.KnowingLife.component.ContactGroup.SiteDirExpandableAdapter.OnWidgetClickListener;
import com.android.KnowingLife.data.bean.localbean.ContentIcon;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.localbean.SiteDirListItem;
import com.android.KnowingLife.data.bean.localbean.SiteGroup;
import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.webbean.MciSiteDirData;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberData;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberRel;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.threadweb.AddSiteMemberDetailInfoThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.GetSiteDataTask;
import com.android.KnowingLife.data.webservice.webtask.GetSiteDirTask;
import com.android.KnowingLife.data.webservice.webtask.GetSiteMemberRelTask;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.adapter.MenuAdapter;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.dialog.PersonalInformationDialog;
import com.android.KnowingLife.ui.widget.entity.MyLetterView;
import com.android.KnowingLife.ui.widget.popupwindow.PopupMenu;
import com.android.KnowingLife.ui.widget.pulltorefresh.PinnedHeaderExpandableListView;
import com.android.KnowingLife.ui.widget.pulltorefresh.PinnedHeaderExpandableListView.OnHeaderUpdateListener;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshBase;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshBase.OnPullEventListener;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshBase.State;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.android.KnowingLife.util.cache.AsyncImageLoader;
import com.android.KnowingLife.util.entity.CallUtil;
import com.android.KnowingLife.util.entity.DateUtil;
import com.android.KnowingLife.util.entity.PinyinComparator;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.UserUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.Cursor;

@SuppressLint("SimpleDateFormat")
public class SiteMemberDirActivity extends BaseActivity implements TaskCallBack,
		OnChildClickListener, OnGroupClickListener, OnHeaderUpdateListener {

	/**
	 * Intent extra key under which the caller passes the SiteListItem that initData reads as the
	 * root site.
	 */
	public final static String SHOW_MEMBER_DIR = "show_member_dir";
	/**
	 * Static, so its value is shared by every instance of this activity. It is set when stored
	 * data must be fetched again, checked by initListData so that it does not start a second
	 * refresh, and cleared when the download chain ends or fails.
	 */
	public static boolean isSiteDirChanged = false;
	public static final int RESULT_DOWNLOAD = 0x0300;
	
	/**
	 * The member-detail thread started on DISMISS_PROGRESSBAR runs only while the database holds
	 * fewer members than this.
	 */
	private static int MAX_SITEMEMBERCOUNT = 10000;
	/**
	 * Page size sent with every directory, member and relation request. A reply with exactly this
	 * many items counts as a full page, and the next page is then requested.
	 */
	private static int DEFAULT_PAGESIZE = 1500;

	/**
	 * Message codes handled by mHandler. The helpers publishProgress, setProgressMessage and
	 * dismissProgress post the first three.
	 */
	private final static int REFRESH_PROGRESSBAR = 0x11;

	private final static int DISMISS_PROGRESSBAR = 0x12;

	private final static int REFRESH_PROGRESSBAR_MESSAGE = 0x13;

	/**
	 * Public, unlike the three codes above, so that code holding mHandler can also post this one.
	 */
	public static final int SHOW_DIALOG = 0x14;

	public static final int NET_WORK_ERROR = 0x15;

	/**
	 * Network-error dialog. It is non-null only while shown, so a repeated NET_WORK_ERROR message
	 * does not open a second copy.
	 */
	private NormalTextDialog alertDialog;

	/**
	 * Holds the last confirmation dialog built (the non-WiFi warning or the audit prompt) so that
	 * its negative button can dismiss it.
	 */
	private NormalTextDialog dialog;

	private TextView mDirTitle;

	private ImageButton mBtnBack, mBtnSearch, mBtnHome;

	/**
	 * Container that showButtonList empties and refills with one overlapping RadioButton per
	 * breadcrumb entry.
	 */
	private RelativeLayout mBtnLL;

	private ImageButton mBtnTypeMenu;

	private PullToRefreshExpandableListView mLvSite;
	
	/**
	 * Adapter for the grouped list. It reads lGroup and lChild directly, so changes show only
	 * after notifyDataSetChanged.
	 */
	private SiteDirExpandableAdapter adapter;
	
	/**
	 * Created on first use by initListMemberSortData, when the name-sort view is first opened.
	 */
	private SiteMemberSortAdapter siteMemberSortAdapter;
	
	/**
	 * Hidden in name-sort mode and shown again in type-sort mode, together with mLvSite.
	 */
	private RelativeLayout mRLMenu;
	
	private RelativeLayout rl_site_member_sort;

	/**
	 * Parallel to lChild: the children of group i are lChild.get(i). A group's flag (0 members, 1
	 * directories, 2 child sites) tells the child-click handler how to cast each child.
	 */
	private List<SiteGroup> lGroup;

	private List<List<?>> lChild;

	/**
	 * Inflated and attached once, on the first empty result. Later empty results reuse it.
	 */
	private View emptyView;

	/**
	 * Breadcrumb stack, with the top entry last. Each map holds FSCode, typeId, FName, groupSite
	 * and groupUser. Site entries carry a code and an empty typeId, and directory entries carry an
	 * empty code and a typeId.
	 */
	private List<HashMap<String, Object>> listBtn;

	/**
	 * A non-null task field means a request of that kind is in flight, and its get* method then
	 * sends nothing. For this reason each completion and failure path cancels and clears the field
	 * before it asks for the next page.
	 */
	private GetSiteDataTask mGetSiteDataTask;

	private GetSiteDirTask mGetSiteDirTask;
	
	private GetSiteMemberRelTask mGetSiteMemberRelTask;

	/**
	 * Horizontal progress dialog. It is nulled or left unshown after a dismiss or cancel, and the
	 * handler cases check that it is non-null and showing before they touch it.
	 */
	private ProgressDialog mypDialog;
	
	/**
	 * Root site from the intent. Home, back-to-root and the relation request all read their values
	 * from it.
	 */
	private SiteListItem mParentItem;

	/**
	 * Only when both groupSite and groupUser are true, and the directory id is empty, does
	 * getSiteDirDataFromDB add the child-site group.
	 */
	private boolean groupSite;

	private boolean groupUser;

	/**
	 * Site whose stored members, directories and child sites are shown. Navigation to a child site
	 * and the breadcrumb buttons change it.
	 */
	private String siteCode;

	private String firstSiteCode;

	/**
	 * Directory id of the level being viewed, "" at a site's root. Download callbacks reload the
	 * list with it.
	 */
	private String typeID;

	/**
	 * Right code passed to every database query that lists members or directories.
	 */
	private int fDataRight;

	/**
	 * Sent as the second list of each relation request, in the state initData created it.
	 */
	private List<String> firstCodesForMemberRel;

	/**
	 * Cleared and refilled with the root site's code alone before every relation request.
	 */
	private List<String> siteCodesForMemberRel;

	/** True for the later requests of a full-page relation download, which go on from the stored time. */
	private boolean isMemberRelNextPage = false;

	/**
	 * Progress percentage built up across the download stages. Each stage adds about 33.33 and
	 * rounds up with ceil, giving 34, 68 and then 102. The dismiss and cancel paths set it back to
	 * 0.
	 */
	private int progress_value = 0;

	/**
	 * Remark flag of the root site, used to restore fIsOpenRemark when navigation returns to the
	 * root.
	 */
	private boolean firstIsOpenRemark = true;

	/**
	 * Once a click finds a false remark flag in the database, this stays false, and later clicks
	 * skip the query until navigation resets it.
	 */
	private boolean fIsOpenRemark = true;

	private ContactDownLoadHelper downLoadHelper;

	/**
	 * Site whose data the download chain fetches. Every request parameter is derived from it, and
	 * DownChildSiteDir points it at a child site.
	 */
	private SiteListItem currentSiteListItem;
	
	private ListView list_sitemembers;

	private PinyinComparator pinyinComparator;

	/**
	 * The query method replaces this list with the database result, so the adapter receives the
	 * filtered copy through updateListView.
	 */
	private List<SiteMemberDetail> siteMemberSortList;
	
	private MyLetterView right_letter;
	
	private TextView tvLetterDialog;

	PopupWindow largepop;
	
	private PopupMenu popupWindow;
	
	PersonalInformationDialog mPersonalDialog;

	/**
	 * Phone numbers of the last clicked member. A non-empty list selects the short personal dialog
	 * over the detail screen.
	 */
	List<String> arrPhoneNumVlistList = new ArrayList<String>();

	/**
	 * Zero-based page counters of the directory and member stages. They rise by one for each full
	 * page and go back to 0 when a stage ends, fails or is cancelled.
	 */
	private int SiteDirpageIndex = 0;

	private int SiteDatapageIndex = 0;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A non-zero arg1 is taken as the percentage. Otherwise obj holds a numeric string
			// that is rounded up, so "33.4" gives 34.
			case REFRESH_PROGRESSBAR:
				if (mypDialog != null && mypDialog.isShowing()) {
					if (msg.arg1 != 0)
						mypDialog.setProgress(msg.arg1);
					else if (!msg.obj.equals("")) {
						int nProgressValue = (int) Math.ceil(Double.valueOf((String) msg.obj));
						mypDialog.setProgress(nProgressValue);
					}
				}
				// Drops any progress updates still queued, so a burst of them ends at the value
				// just applied.
				mHandler.removeMessages(REFRESH_PROGRESSBAR);
				break;
			case DISMISS_PROGRESSBAR:
				// Acts only while the dialog is shown. During a pull refresh started without a
				// visible dialog, this case does nothing but reset progress_value.
				if (mypDialog != null && mypDialog.isShowing()) {
					mypDialog.dismiss();
					mypDialog = null;
					progress_value = 0;
					// arg1 of 1 marks a finished update and shows the completion toast.
					// dismissProgress in this class sets neither arg1 nor obj, so it gives no
					// toast and a count of 0.
					if (msg.arg1 == 1){
						ToastUtil.showToast("更新完成");
					}

					int count = 0;
					if(msg.obj!=null){
						count = Integer.valueOf((String) msg.obj);
					}
					int allCount = new DBService().getAllSiteMemberDetailsCount();
					// The member-detail thread starts only when the message reports new members (a
					// count above 0) and the stored total is still below MAX_SITEMEMBERCOUNT. It
					// uses the code of currentSiteListItem.
					if(count>0 && allCount<MAX_SITEMEMBERCOUNT){
						ThreadPool.getThreadPoolService().execute(
								new AddSiteMemberDetailInfoThread(currentSiteListItem.getFSCode()));
					}
					getSiteDirDataFromDB("");
				}
				progress_value = 0;
				mHandler.removeMessages(DISMISS_PROGRESSBAR);
				break;
			case REFRESH_PROGRESSBAR_MESSAGE:
				if (mypDialog != null && mypDialog.isShowing()) {
					String txt = (String) msg.obj;
						mypDialog.setMessage(txt);
				}
				mHandler.removeMessages(REFRESH_PROGRESSBAR_MESSAGE);
				break;
			// Reuses the existing progress dialog or makes one. Its cancel button stops the helper
			// thread's loop through setDownLoading(false) and shows stored data again.
			case SHOW_DIALOG:
				if (mypDialog == null)
					mypDialog = new ProgressDialog(SiteMemberDirActivity.this);
				mypDialog.setTitle("提示");
				mypDialog.setMessage("开始准备下载数据");
				mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mypDialog.setButton("取消下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if (mypDialog != null) {
							mypDialog.dismiss();
							mypDialog = null;
						}
						if (downLoadHelper != null) {
							downLoadHelper.setDownLoading(false);
							downLoadHelper = null;
						}
						
						getSiteDirDataFromDB("");
					}
				});
				mypDialog.setCancelable(false);
				mypDialog.show();

				mHandler.removeMessages(SHOW_DIALOG);
				break;
			// The alertDialog null check keeps one dialog at a time. Continue resumes the helper,
			// and cancel stops it and shows stored data.
			case NET_WORK_ERROR:
				if (alertDialog == null) {
					Activity activity = SiteMemberDirActivity.this;
					// Walks up to the outermost parent activity so that the dialog is built on it
					// when this activity is embedded in another.
					while (activity.getParent() != null) {
						activity = activity.getParent();
					}
					alertDialog = new NormalTextDialog(activity, "提示", R.style.MyDialog,
							"当前网络出现异常，是否继续下载？", "继续下载", "取消", new DialogListener() {
								@Override
								public void onPositive() {
									if (downLoadHelper != null)
										downLoadHelper.continueDownLoad();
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
										getSiteDirDataFromDB("");
									}
								}
							});
					alertDialog.show();
				}
				mHandler.removeMessages(NET_WORK_ERROR);
				break;

			default:
				break;
			}
		}

	};
	/**
	 * Posts the value instead of setting it, so that callers on any thread update the dialog on
	 * the handler's thread.
	 */
	private void publishProgress(int i) {
		Message msg = mHandler.obtainMessage();
		msg.what = REFRESH_PROGRESSBAR;
		msg.arg1 = i;
		mHandler.sendMessage(msg);
	}

	private void setProgressMessage(String message) {
		Message msg = mHandler.obtainMessage();
		msg.what = REFRESH_PROGRESSBAR_MESSAGE;
		msg.obj = message;
		mHandler.sendMessage(msg);
	}
	
	private void dismissProgress() {
		Message msg = mHandler.obtainMessage();
		msg.what = DISMISS_PROGRESSBAR;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * initView must run before initData, because initData attaches listeners and adapters to the
	 * views found there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_member_dir_layout);

		initView();

		initData();
	}

	/**
	 * The child-click listener set here is replaced by the anonymous one in initData. The header
	 * and group listeners stay as set.
	 */
	private void initView() {
		mDirTitle = (TextView) findViewById(R.id.site_member_dir_title);
		mBtnBack = (ImageButton) findViewById(R.id.site_member_dir_back);
		mBtnTypeMenu = (ImageButton) findViewById(R.id.site_member_dir_menu);
		mBtnSearch = (ImageButton) findViewById(R.id.site_member_dir_search);
		mBtnLL = (RelativeLayout) findViewById(R.id.site_member_dir_buttons_ll);
		mLvSite = (PullToRefreshExpandableListView) findViewById(R.id.site_member_dir_lv);
		
		mLvSite.getRefreshableView().setOnHeaderUpdateListener(this);
		mLvSite.getRefreshableView().setOnChildClickListener(this);
		mLvSite.getRefreshableView().setOnGroupClickListener(this);
		
		mBtnHome = (ImageButton) findViewById(R.id.btn_home);
		mRLMenu = (RelativeLayout) findViewById(R.id.site_member_dir_menu_rl);
		
		
		rl_site_member_sort = (RelativeLayout) findViewById(R.id.site_member_dir_sort_layout_list);
		list_sitemembers = (ListView) findViewById(R.id.site_member_dir_list_member);
		right_letter = (MyLetterView) findViewById(R.id.site_member_dir_right_letter);
		tvLetterDialog = (TextView) findViewById(R.id.site_member_dir_dialog);
	}

	/**
	 * Requires the SHOW_MEMBER_DIR extra, because every root value is copied from it into the
	 * working navigation fields. Listeners and the adapter are set up before initListData loads
	 * and possibly refreshes.
	 */
	private void initData() {
		SharedHelper.getInstance().configPlatforms(this);
		mParentItem = (SiteListItem) getIntent().getSerializableExtra(SHOW_MEMBER_DIR);
		currentSiteListItem = mParentItem;
		mDirTitle.setText(mParentItem.getFName());
		siteCode = mParentItem.getFSCode();
		firstSiteCode = mParentItem.getFSCode();
		firstIsOpenRemark = mParentItem.getFIsOpenRemark();
		fIsOpenRemark = firstIsOpenRemark;
		groupSite = mParentItem.getFIsGroupSite();
		fDataRight = mParentItem.getFDataRightCode();
		groupUser = mParentItem.isFIsGroupUser();
		mypDialog = new ProgressDialog(this);
		siteCodesForMemberRel = new ArrayList<String>();
		firstCodesForMemberRel = new ArrayList<String>();
		
		pinyinComparator = new PinyinComparator();
		siteMemberSortList = new ArrayList<SiteMemberDetail>();

		mBtnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mBtnSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent toSiteSearch = new Intent(SiteMemberDirActivity.this,
						SiteSearchActivity.class);
				startActivity(toSiteSearch);
			}
		});
		
		mBtnTypeMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showPopup();
			}
		});


		// Returns to the root: it empties the breadcrumb and restores every navigation field from
		// mParentItem before reloading.
		mBtnHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listBtn.clear();
				showButtonList();
				siteCode = firstSiteCode;
				groupSite = mParentItem.getFIsGroupSite();
				groupUser = mParentItem.isFIsGroupUser();
				fDataRight = mParentItem.getFDataRightCode();
				fIsOpenRemark = firstIsOpenRemark;
				getSiteDirDataFromDB("");
			}
		});

		listBtn = new ArrayList<HashMap<String, Object>>();

		lGroup = new ArrayList<SiteGroup>();
		lChild = new ArrayList<List<?>>();

		adapter = new SiteDirExpandableAdapter(this, lGroup, lChild,mLvSite);
		adapter.setOnWidgetClickListener(new OnWidgetClickListener() {
            @Override
            public void onImageHeadClick(String FHeadBigURL) {
				showLargeIMG(FHeadBigURL);
            }
		});

		mLvSite.setScrollingWhileRefreshingEnabled(true);
		mLvSite.setMode(Mode.PULL_FROM_START);

		mLvSite.getRefreshableView().setAdapter(adapter);

		// While the user pulls, the header label shows the current time in the format from the
		// string resource.
		mLvSite.setOnPullEventListener(new OnPullEventListener<PinnedHeaderExpandableListView>() {
			@Override
			public void onPullEvent(
					PullToRefreshBase<PinnedHeaderExpandableListView> refreshView,
					State state, Mode direction) {
				if (state.equals(State.PULL_TO_REFRESH)) {
					SimpleDateFormat format = new SimpleDateFormat(
							getString(R.string.site_main_list_month_day_hour_mm));
					String date = format.format(new Date());
					String last_update_time = getString(R.string.site_main_list_pull_last_update_time_label);
					String label = last_update_time + date;
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				}
			}
		});

		// Every branch refetches currentSiteListItem with the same arguments. They differ only in
		// how typeID, siteCode and the remark flag are set. The downType argument is 1 for IType 0
		// or 5 and 2 otherwise (IType 3 gives 2), and isMicroSite is true only for site type 2.
		mLvSite.setOnRefreshListener(new OnRefreshListener<PinnedHeaderExpandableListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<PinnedHeaderExpandableListView> refreshView) {
				// Inside a directory, the directory id of the top breadcrumb entry becomes typeID
				// so the callbacks reload that level.
				if (listBtn.size() >= 1 && !isMemberList) {
					typeID = listBtn.get(listBtn.size()-1).get("typeId").toString();
					getSiteDirListData(currentSiteListItem.getFSCode(),
							currentSiteListItem.getIType(), 
							(currentSiteListItem.getIType()==0||currentSiteListItem.getIType()==5) ? 1 : 2,
							currentSiteListItem.getFOldRightCode(), 
							currentSiteListItem.getFNewRightCode(), 
							currentSiteListItem.getFSiteType() == 2 ? true : false,
							SiteDirpageIndex, DEFAULT_PAGESIZE,currentSiteListItem.isFIsNeedRedown());
				}else if(isMemberList && listBtn.size() == 0){
					// With no breadcrumb, the refresh goes back to the root site's code and remark
					// flag.
					typeID = "";
					siteCode = firstSiteCode;
					fIsOpenRemark = firstIsOpenRemark;
					getSiteDirListData(currentSiteListItem.getFSCode(),
							currentSiteListItem.getIType(), 
							(currentSiteListItem.getIType()==0||currentSiteListItem.getIType()==5) ? 1 : 2,
							currentSiteListItem.getFOldRightCode(), 
							currentSiteListItem.getFNewRightCode(), 
							currentSiteListItem.getFSiteType() == 2 ? true : false,
							SiteDirpageIndex, DEFAULT_PAGESIZE,currentSiteListItem.isFIsNeedRedown());
					
				}else if(isMemberList && listBtn.size() >= 1){
					typeID = listBtn.get(listBtn.size()-1).get("typeId").toString();
					getSiteDirListData(currentSiteListItem.getFSCode(),
							currentSiteListItem.getIType(), 
							(currentSiteListItem.getIType()==0||currentSiteListItem.getIType()==5) ? 1 : 2,
							currentSiteListItem.getFOldRightCode(), 
							currentSiteListItem.getFNewRightCode(), 
							currentSiteListItem.getFSiteType() == 2 ? true : false,
							SiteDirpageIndex, DEFAULT_PAGESIZE,currentSiteListItem.isFIsNeedRedown());
					
				}
				else if(listBtn.size() == 0){
					typeID = "";
					siteCode = firstSiteCode;
					fIsOpenRemark = firstIsOpenRemark;
					getSiteDirListData(currentSiteListItem.getFSCode(),
							currentSiteListItem.getIType(), 
							(currentSiteListItem.getIType()==0||currentSiteListItem.getIType()==5) ? 1 : 2,
							currentSiteListItem.getFOldRightCode(), 
							currentSiteListItem.getFNewRightCode(), 
							currentSiteListItem.getFSiteType() == 2 ? true : false,
							SiteDirpageIndex, DEFAULT_PAGESIZE,currentSiteListItem.isFIsNeedRedown());
				}
			}
		});
		
		// Picks the screen for a sorted-list member. A notice with intro shown opens the memo
		// detail, and a member with a non-empty micro URL shown opens the web view. Otherwise a
		// member with stored phones and neither flag gets the personal dialog, and all others get
		// the detail screen.
		list_sitemembers.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				SiteMemberDetail siteMemberDetail = (SiteMemberDetail) siteMemberSortAdapter.getItem(position);
				if (siteMemberDetail.isFNID() && siteMemberDetail.isFIsShowIntro()) {
            		Intent toMediaNoticeDetail = new Intent(SiteMemberDirActivity.this,
							SiteMemoDetailActivity.class);
					toMediaNoticeDetail.putExtra("noticeID", siteMemberDetail.getFSMID());
					startActivity(toMediaNoticeDetail);
            	} else if (siteMemberDetail.isFIsShowUrl() && siteMemberDetail.getFMicroUrl()!=null && !siteMemberDetail.getFMicroUrl().equals("")) {
					Intent intent = new Intent(SiteMemberDirActivity.this, MicroUrlWebViewActivity.class);
					intent.putExtra("url", siteMemberDetail.getFMicroUrl());
					startActivity(intent);
            	}else{
        			arrPhoneNumVlistList = new DBService().getSiteMemberPhoneByFSMID(siteMemberDetail.getFSMID());
        			if (arrPhoneNumVlistList != null && !arrPhoneNumVlistList.isEmpty()
        					&& !siteMemberDetail.isFIsShowIntro() && !siteMemberDetail.isFIsShowUrl()){
        				showPersonalDialog(siteMemberDetail);
        			}else {
        				Intent toDetail = new Intent(SiteMemberDirActivity.this,
        						SiteMemberDetailInfoActivity.class);
        				Bundle bdl = new Bundle();
						// The database is asked only while the flag is still true. The result is
						// stored on the member so the detail screen receives it.
						if(fIsOpenRemark){
							fIsOpenRemark = new DBService().getFIsOpenRemarkBySCodeAndFSDID(siteMemberDetail.getFSCode(), siteMemberDetail.getFSDID());
						}
						siteMemberDetail.setFIsOpenRemark(fIsOpenRemark);
        				bdl.putSerializable("site_member_detailinfo_activity_show", siteMemberDetail);
        				toDetail.putExtras(bdl);
        				startActivity(toDetail);
        			}
            	}
			}
		});
		
		// The group's flag selects how the child is cast and what happens: 0 opens a member, 1
		// opens a directory, 2 enters a child site.
		mLvSite.getRefreshableView().setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, final int childPosition, long id) {
				switch (lGroup.get(groupPosition).getFlag()) {
				case 0:{
					SiteMemberDetail siteMemberDetail = (SiteMemberDetail) ((List) lChild
							.get(groupPosition)).get(childPosition);
					if (siteMemberDetail.isFNID() && siteMemberDetail.isFIsShowIntro()) {
	            		Intent toMediaNoticeDetail = new Intent(SiteMemberDirActivity.this,
								SiteMemoDetailActivity.class);
						toMediaNoticeDetail.putExtra("noticeID", siteMemberDetail.getFSMID());
						startActivity(toMediaNoticeDetail);
	            	} else if (siteMemberDetail.isFIsShowUrl() && siteMemberDetail.getFMicroUrl()!=null && !siteMemberDetail.getFMicroUrl().equals("")) {
						Intent intent = new Intent(SiteMemberDirActivity.this, MicroUrlWebViewActivity.class);
						intent.putExtra("url", siteMemberDetail.getFMicroUrl());
						startActivity(intent);
	            	}else{
	            		arrPhoneNumVlistList = new DBService().getSiteMemberPhoneByFSMID(siteMemberDetail.getFSMID());
	        			if (arrPhoneNumVlistList != null && !arrPhoneNumVlistList.isEmpty()
	        					&& !siteMemberDetail.isFIsShowIntro() && !siteMemberDetail.isFIsShowUrl()){
	        				showPersonalDialog(siteMemberDetail);
	        			}else {
	        				Intent toDetail = new Intent(SiteMemberDirActivity.this,
	        						SiteMemberDetailInfoActivity.class);
	        				Bundle bdl = new Bundle();
							if(fIsOpenRemark){
								fIsOpenRemark = new DBService().getFIsOpenRemarkBySCodeAndFSDID(siteMemberDetail.getFSCode(), siteMemberDetail.getFSDID());
							}
							siteMemberDetail.setFIsOpenRemark(fIsOpenRemark);
	        				bdl.putSerializable("site_member_detailinfo_activity_show", siteMemberDetail);
	        				toDetail.putExtras(bdl);
	        				startActivity(toDetail);
	        			}
	            	}
				}
					break;
					
				case 1: {
					SiteDirListItem siteDirListItem = (SiteDirListItem) ((List) lChild.get(groupPosition)).get(childPosition);
					// Both paths push the directory onto the breadcrumb under its FSDID and show
					// that directory's contents.
					if (siteDirListItem.isFIsLeaf()) {
						addSwitchButton("", siteDirListItem.getFName(), siteDirListItem.getFSDID(),groupSite,groupUser);
						getSiteDirDataFromDB(siteDirListItem.getFSDID());
					} else {
						addSwitchButton("", siteDirListItem.getFName(), siteDirListItem.getFSDID(),groupSite,groupUser);
						getSiteDirDataFromDB(siteDirListItem.getFSDID());
					}
				}
					break;
				case 2: {
					final SiteListItem siteListItem = (SiteListItem) ((List) lChild
							.get(groupPosition)).get(childPosition);
					// A child site whose status code is not 2 and whose IType is not 2 is not
					// entered. The user is shown its link phone, and can call it or, when it is
					// null, call the digits taken from the site memo.
					if (siteListItem.getFStatusCode() != 2 && siteListItem.getIType() != 2) {
						dialog = new NormalTextDialog(SiteMemberDirActivity.this, "提示",
								R.style.MyDialog,
								getString(R.string.site_member_dir_audit)
										+ siteListItem.getFLinkPhone(), "立即联系",
								"以后再说", new DialogListener() {

									@Override
									public void onPositive() {
										if (siteListItem.getFLinkPhone() == null) {
											String num = StringUtil.getNumbers(siteListItem
													.getFMemo());
											CallUtil.DialPhone(SiteMemberDirActivity.this, num);
										} else {
											CallUtil.DialPhone(SiteMemberDirActivity.this,
													siteListItem.getFLinkPhone());
										}
									}

									@Override
									public void onNegative() {
										dialog.dismiss();
									}
								});
						dialog.show();

					} else {
						// Entering a child site switches the shared navigation fields to it before
						// the breadcrumb push, so the button records its groupSite value.
						groupSite = siteListItem.getFIsGroupSite();
						siteCode = siteListItem.getFSCode();
						fDataRight = siteListItem.getFDataRightCode();
						fIsOpenRemark = siteListItem.getFIsOpenRemark();
						addSwitchButton(siteListItem.getFSCode(), siteListItem.getFName(), "",groupSite,groupUser);
						
						// The && binds tighter than the ||. A download is flagged when the site
						// has neither a directory nor a member last-get time, or when its old and
						// new right codes differ. For example, with both times empty, a download
						// is flagged even if the codes match.
						if ((siteListItem.getFDirLastGetTime() == null || siteListItem
								.getFDirLastGetTime().equals(""))
								&& (siteListItem.getFMemberLastGetTime() == null || siteListItem
										.getFMemberLastGetTime().equals(""))
								|| siteListItem.getFOldRightCode() != siteListItem
										.getFNewRightCode()) 
							isSiteDirChanged = true;
						
						
						// The flag may also still be true from an earlier path. In that case the
						// child site is downloaded even when the check above did not set it.
						if (isSiteDirChanged) {
							DownChildSiteDir(siteListItem);
							typeID = "";
						} else {
							getSiteDirDataFromDB("");
						}
					}

				}
					break;

				default:
					break;
				}
				// Returns false, which tells the list the click was not consumed.
				return false;
			}
		});
		
		initListData();
	}
	
	/**
	 * The frame is 4/5 of the screen width on both sides, and the image width is the screen width
	 * minus 50. On a 1080-pixel screen that gives an 864 by 864 frame and a 1030-wide image.
	 * Tapping the image closes the popup.
	 */
	private void showLargeIMG(String FHeadBigUrl){
		DisplayMetrics dm = new DisplayMetrics();
    	this.getWindowManager().getDefaultDisplay().getMetrics(dm);
    	int screenWidth = dm.widthPixels;
    	
		LinearLayout layout = new LinearLayout(this);   
    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
    			screenWidth * 4 / 5, screenWidth * 4 / 5);
		layoutParams.setMargins(10, 10, 10, 10);
	
		layout.setBackgroundResource(R.color.transparent_gray);
		
		ImageView iv = new ImageView(this);   
		LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(
				screenWidth - 50, LinearLayout.LayoutParams.WRAP_CONTENT);
		iv.setLayoutParams(iv_params);
		AsyncImageLoader imageloader = new AsyncImageLoader(getApplicationContext());
		imageloader.LoadImage(iv, FHeadBigUrl,
				R.drawable.icon_more_account_head, 180, 180, 6.0f);
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				largepop.dismiss();
			}
		});
		
		layout.addView(iv,layoutParams); 
		
		largepop = new PopupWindow(layout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		//设置背景
		largepop.setBackgroundDrawable(new BitmapDrawable());
		//设置点击窗口外边窗口消失  
		largepop.setOutsideTouchable(true);  
		//设置窗口显示的位置
		largepop.showAtLocation(layout,  Gravity.CENTER, 0, 0);
	}

	/**
	 * Points currentSiteListItem at the child site first, because every later stage of the chain
	 * reads its values. The cancel button stops all three task kinds, resets both page counters
	 * and the progress, and shows stored data.
	 */
	private void DownChildSiteDir(SiteListItem siteListItem) {
		currentSiteListItem = siteListItem;
		if (mypDialog == null)
			mypDialog = new ProgressDialog(SiteMemberDirActivity.this);
		mypDialog.setTitle("提示");
		mypDialog.setMessage("开始准备下载数据");
		mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mypDialog.setButton("取消下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				mypDialog.dismiss();
				mypDialog = null;
				
				if (mGetSiteDirTask != null
						&& mGetSiteDirTask.getStatus() != AsyncTask.Status.FINISHED) {
					mGetSiteDirTask.cancel(true);
					mGetSiteDirTask = null;
				}
				if (mGetSiteDataTask != null
						&& mGetSiteDataTask.getStatus() != AsyncTask.Status.FINISHED) {
					mGetSiteDataTask.cancel(true);
					mGetSiteDataTask = null;
				}
				if (mGetSiteMemberRelTask != null
						&& mGetSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
					mGetSiteMemberRelTask.cancel(true);
					mGetSiteMemberRelTask = null;
				}
				SiteDirpageIndex = 0;
				SiteDatapageIndex = 0;
				progress_value = 0;
				getSiteDirDataFromDB(typeID);
				System.gc();
			}
		});
		mypDialog.setCancelable(false);
		mypDialog.show();
		
		if (mypDialog != null && mypDialog.isShowing()) {
			String txt = "当前" + currentSiteListItem.getFName() + ",正在下载";
			mypDialog.setMessage(txt);
		}
		
		// Starts the chain with the directory stage. onSuccess then moves on to members and
		// relations.
		getSiteDirListData(currentSiteListItem.getFSCode(),
				currentSiteListItem.getIType(), 
				(currentSiteListItem.getIType()==0||currentSiteListItem.getIType()==5) ? 1 : 2,
				currentSiteListItem.getFOldRightCode(), 
				currentSiteListItem.getFNewRightCode(), 
				currentSiteListItem.getFSiteType() == 2 ? true : false,
				SiteDirpageIndex, DEFAULT_PAGESIZE,currentSiteListItem.isFIsNeedRedown());
		
	}
	
	/**
	 * The adapter and its head-image click are set up once. The data is requested again on each
	 * entry into name-sort mode.
	 */
	private void initListMemberSortData(){
		if (siteMemberSortAdapter == null) {
			siteMemberSortAdapter = new SiteMemberSortAdapter(this, siteMemberSortList);

			siteMemberSortAdapter.setOnImageHeadClickListener(new SiteMemberSortAdapter.OnImageHeadClickListener() {
				@Override
				public void onImageHeadClick(String FHeadBigURL) {
					showLargeIMG(FHeadBigURL);
				}
			});

			list_sitemembers.setAdapter(siteMemberSortAdapter);
		}
		queryMemberListSortData();
		right_letter.setTextView(tvLetterDialog);
		right_letter.setOnTouchingLetterChangedListener(new LetterListViewListener());		
	}
	
	/**点击顶部功能右边的菜单键事件
	 */
	private void showPopup(){
		// The menu is held in a field and rebuilt after closedpopupWindow or a touch clears
		// it.
		if (popupWindow == null) {
			popupWindow = initPopupMenu(popupWindow);
			popupWindow.showAsDropDown(mBtnTypeMenu,0, 15);
		}else{
			popupWindow.showAsDropDown(mBtnTypeMenu,0, 15);
		}
	}
	
	/**
	 * 初始化顶部功能右方弹出菜单
	 */
	private PopupMenu initPopupMenu(PopupMenu popupWindow){
		List<ContentIcon> list = new ArrayList<ContentIcon>();
		list.add(new ContentIcon(R.string.site_member_dir_type_sort, R.drawable.icon_moremenu_category, 0));
		list.add(new ContentIcon(R.string.site_member_dir_name_sort, R.drawable.icon_moremenu_name, 1));

		popupWindow = new PopupMenu(this, R.layout.menu_select, list, new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
				MenuAdapter.MenuItems item = (MenuAdapter.MenuItems)view.getTag();
				String itemName = item.mName.getText().toString();
				
				// Type-sort mode shows the grouped list again and puts back the root site's title,
				// which name-sort mode replaces.
				if (itemName.equals(getString(R.string.site_member_dir_type_sort))){
					mRLMenu.setVisibility(View.VISIBLE);
					mLvSite.setVisibility(View.VISIBLE);
					rl_site_member_sort.setVisibility(View.GONE);
					mDirTitle.setText(mParentItem.getFName());
				}
				if (itemName.equals(getString(R.string.site_member_dir_name_sort))){
					mRLMenu.setVisibility(View.GONE);
					mLvSite.setVisibility(View.GONE);
					rl_site_member_sort.setVisibility(View.VISIBLE);
					initListMemberSortData();
				}
  				closedpopupWindow();	
			}
		});
		return popupWindow;
	}

	/**
	 * Nulling the field makes the next showPopup build a fresh menu.
	 */
	private void closedpopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * The detail button takes its member from the clicked view's tag rather than from the
	 * parameter, and applies the same remark-flag rule as the list clicks.
	 */
	private void showPersonalDialog(SiteMemberDetail siteMemberDetail){
		mPersonalDialog = new PersonalInformationDialog(this,siteMemberDetail, new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent toDetail = new Intent(SiteMemberDirActivity.this,SiteMemberDetailInfoActivity.class);
						Bundle bdl = new Bundle();
						SiteMemberDetail siteMemberItem = (SiteMemberDetail) v.getTag();
						if(fIsOpenRemark){
							fIsOpenRemark = new DBService().getFIsOpenRemarkBySCodeAndFSDID(siteMemberItem.getFSCode(), siteMemberItem.getFSDID());
						}
						siteMemberItem.setFIsOpenRemark(fIsOpenRemark);
						bdl.putSerializable("site_member_detailinfo_activity_show", siteMemberItem);
						toDetail.putExtras(bdl);
						startActivity(toDetail);
						mPersonalDialog.dismiss();
					}
				});
		mPersonalDialog.show();
	}
	
	/**
	 * A new entry is skipped only when code, typeId and name all match the top entry, so tapping
	 * the same directory twice does not push it twice. The buttons are rebuilt in either case.
	 */
	private synchronized void addSwitchButton(String code, String name,String typeId,boolean isgroupSite,boolean isgroupUser) {

		boolean canAdd = true;
		if(listBtn.size()>0){
			int pre = listBtn.size()-1;
			if(listBtn.get(pre).get("FSCode").equals(code) 
					&& listBtn.get(pre).get("typeId").equals(typeId) 
					&& listBtn.get(pre).get("FName").equals(name)){
				canAdd = false;
			}else{
				canAdd = true;
			}
		}
		if(canAdd){
			HashMap<String, Object> current = new HashMap<String, Object>();
			current.put("FSCode", code);
			current.put("typeId", typeId);
			current.put("FName", name);
			current.put("groupSite", isgroupSite);
			current.put("groupUser", isgroupUser);
			listBtn.add(current);
		}
		showButtonList();
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	private void showButtonList() {

		if (listBtn != null) {
			mBtnLL.removeAllViews();
			for (int i = 0; i < listBtn.size(); i++) {
				RadioButton mItem = new RadioButton(this);
				mItem.setId(i + 1);
				mItem.setBackgroundResource(R.drawable.btn_menu_title);
				mItem.setSingleLine(true);
				mItem.setMaxEms(8);
				mItem.setMinEms(4);
				mItem.setTextColor(getResources().getColorStateList(
						R.color.btn_menu_title_textcolor));
				mItem.setTextSize(18);
				mItem.setButtonDrawable(android.R.color.transparent);
				mItem.setEllipsize(TextUtils.TruncateAt.END);
				mItem.setGravity(17);
				mItem.setText(listBtn.get(i).get("FName").toString());
				
				// The first button's left padding depends on screen density: 58 at 1.5, 65 at 2.0
				// and 85 at any other density.
				if (i == 0){
					DisplayMetrics outMetrics = new DisplayMetrics();   
					getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
					float density = outMetrics.density;
					if(density==1.5){
						mItem.setPadding(58, 0, 15, 0);
					}else if(density==2.0){
						mItem.setPadding(65, 0, 15, 0);
					}else{
						mItem.setPadding(85, 0, 15, 0);
					}
				}
				else
					mItem.setPadding(30, 0, 15, 0);
				
				// The tag ends up as the typeId when that is non-empty and otherwise as the site
				// code. The click listener tells them apart by length.
				if (listBtn.get(i).get("FSCode") != null
						&& !listBtn.get(i).get("FSCode").toString().equals(""))
					mItem.setTag(listBtn.get(i).get("FSCode").toString());
				
				if (listBtn.get(i).get("typeId") != null
						&& !listBtn.get(i).get("typeId").toString().equals(""))
					mItem.setTag(listBtn.get(i).get("typeId").toString());
				
				// The hint stores the entry's groupSite as "true" or "false" text, for the click
				// listener to read back.
				if(listBtn.get(i).get("groupSite") != null
						&& !listBtn.get(i).get("groupSite").toString().equals(""))
					mItem.setHint(listBtn.get(i).get("groupSite").toString());
				

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				if (i == 0)
					lp.leftMargin = -28;
				else
					lp.leftMargin = -30;
				lp.addRule(RelativeLayout.RIGHT_OF, i);
				lp.addRule(RelativeLayout.ALIGN_TOP, i);

				// Only the last, current entry is checked. This happens before the listener is
				// attached, so building the buttons does not trigger navigation.
				if (i == listBtn.size() - 1) {
					mItem.setChecked(true);
				}
				// Each button is inserted at index 0, so earlier buttons come later in child order
				// and are drawn over the ones after them.
				mBtnLL.addView(mItem, 0, lp);

				mItem.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						String typeId = buttonView.getTag().toString();
						String isgroupSite = buttonView.getHint().toString();
						// short tags are site codes, longer ones are directory ids
						if(typeId.length()<=6){
							siteCode = typeId;
							typeId = "";
							if(isgroupSite.equals("true"))
								groupSite = true;
							else 
								groupSite = false;
									
						}
						
						buttonView.setChecked(true);
						// Removes every entry above the clicked one. With four entries and a click
						// on the second button (id 2), indices 3 and 2 go and two entries remain.
						for (int i = listBtn.size(); i > buttonView.getId(); i--) {
							listBtn.remove(i - 1);
							showButtonList();
						}
						getSiteDirDataFromDB(typeId);
					}
				});
			}
		}
	}
	
	
	/**
	 * Stored data is shown first. A site with no directory last-get time gets a full helper
	 * download. A changed right code, or a stored refresh stamp that DateUtil.isNeedRefresh with
	 * 60 reports as due, starts a pull refresh unless one is already flagged.
	 */
	private void initListData() {
		getSiteDirDataFromDB("");
		String fDirLastGetTime = new DBService().getFSiteDirLastGetTime(
				mParentItem.getFSCode(), mParentItem.getIType());
		
        Calendar lastTimeRefresh = Calendar.getInstance();
		String strData = SharedPreferencesUtil.getStringValueByKey("SiteDirDateFormat", "");			
		// An empty or unparseable stamp leaves the calendar at the current time.
		try {
			if(!TextUtils.isEmpty(strData))
				lastTimeRefresh.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(strData));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (fDirLastGetTime == null || fDirLastGetTime.equals("")) {
			ArrayList<SiteListItem> mJoinList = new ArrayList<SiteListItem>();
			mJoinList.add(mParentItem);
			DownLoadHelperThread(mJoinList);
		}else if (mParentItem.getFOldRightCode() != mParentItem.getFNewRightCode() && !isSiteDirChanged) {
			isSiteDirChanged = true;
			mLvSite.getRefreshableView().setSelection(0);
			// Shows the refresh header, which runs the onRefresh listener and so the download
			// chain.
			mLvSite.setRefreshing();
		} else if (DateUtil.isNeedRefresh(lastTimeRefresh, 60) && !isSiteDirChanged) {
			isSiteDirChanged = true;
			mLvSite.getRefreshableView().setSelection(0);
			mLvSite.setRefreshing();
		}
	}
	
	/**
	 * On a non-WiFi connection the user must confirm first. The helper runs on its own thread and
	 * reports progress and errors through mHandler.
	 */
	private void DownLoadHelperThread(final ArrayList<SiteListItem> mJoinList) {
		if (!UserUtil.isWIFIConnection(SiteMemberDirActivity.this)) {
			dialog = new NormalTextDialog(SiteMemberDirActivity.this, "提示",
					R.style.MyDialog,
					"您正在使用非WiFi网络，下载数据将产生流量费用。是否继续下载？", "确定", "取消",
					new DialogListener() {

						@Override
						public void onPositive() {
							downLoadHelper = new ContactDownLoadHelper(
                                    SiteMemberDirActivity.this, mHandler,
									mJoinList, true);
							new Thread(downLoadHelper).start();
						}

						@Override
						public void onNegative() {
							dialog.dismiss();
						}
					});
			dialog.show();
		} else {
			downLoadHelper = new ContactDownLoadHelper(SiteMemberDirActivity.this,
					mHandler, mJoinList, true);
			new Thread(downLoadHelper).start();
		}
	}
	
	
	/** 获取成员列表的数据(分组排序) */
	private void queryMemberListSortData() {
		runOnUiThread(new Runnable() {
			@SuppressLint("DefaultLocale")
			@Override
			public void run() {
				Cursor siteCursor = new DBService().getSiteInfoListByScode(siteCode);
				// Every row of the site query sets the title, so the last row's name is the one
				// that remains.
				while(siteCursor.moveToNext()){
					String siteName = siteCursor.getString(siteCursor.getColumnIndex("FName"));
					mDirTitle.setText(siteName);
				}
				siteCursor.close();
				
				siteMemberSortList.clear();
				siteMemberSortList = new DBService().getSiteMemberDataInfoBySiteCode(siteCode,fDataRight);
					
				List<SiteMemberDetail> filledSiteMemberDetails = new ArrayList<SiteMemberDetail>();
				
				if (siteMemberSortList != null && siteMemberSortList.size() > 0) {
					// fRightCode stays 0, so the check below keeps every member when fDataRight is
					// 0 or more and none when it is negative.
					int fRightCode = 0;
					
					for (SiteMemberDetail siteMemberDetail : siteMemberSortList) {
						if( fRightCode <= fDataRight){
							String pinyin  = siteMemberDetail.getFPinYin();
							if (pinyin != null && pinyin.length() > 0) {
								// The section letter is the upper-cased first pinyin letter.
								// Anything outside A–Z, or a null or empty pinyin, is filed under "#".
								String sortString = pinyin.substring(0, 1).toUpperCase();
								if (sortString.matches("[A-Z]")) {
									siteMemberDetail.setSortLetters(sortString.toUpperCase());
								} else {
									siteMemberDetail.setSortLetters("#");
								}
							}else {
								siteMemberDetail.setSortLetters("#");
							}
							
							filledSiteMemberDetails.add(siteMemberDetail);
						}
					}
				}

				// Sorting happens after the section letters are set, since the comparator works on
				// those letters.
				Collections.sort(filledSiteMemberDetails, pinyinComparator);
				siteMemberSortAdapter.updateListView(filledSiteMemberDetails);
			}
		});
	}
	
	/**
	 * True when the current level has a member group. onRefresh uses it to choose its branch.
	 */
	private boolean isMemberList = false;
	/** 获取机构的数据 */
	private void getSiteDirDataFromDB(final String typeID) {
		runOnUiThread(new Runnable() {
			@SuppressLint("InflateParams")
			@Override
			public void run() {
				isMemberList = false;
				lGroup.clear();
				lChild.clear();

				String TypeID;
				// An empty or null id is replaced by a fixed placeholder id for the member query
				// only. The directory query receives typeID as given.
				if (typeID != null && !typeID.equals(""))
					TypeID = typeID;
				else
					TypeID = "00000000-0000-0000-0000-000000000000";
				
				List<SiteMemberDetail> siteMemChildList = new DBService()
						.getSiteMemberDataInfoBysiteCodeAndTypeID(TypeID,
								siteCode,fDataRight);
				
				if (siteMemChildList != null && siteMemChildList.size() > 0) {
					isMemberList = true;
					lChild.add(siteMemChildList);
					lGroup.add(new SiteGroup(
							getString(R.string.site_member_list) + "("
									+ siteMemChildList.size() + ")",
							0, false));
				}

				List<SiteDirListItem> siteDirChildList = new DBService()
						.getSiteDirInfoBysiteCodeAndTypeID(typeID,
								siteCode, fDataRight);
				if (siteDirChildList != null && siteDirChildList.size() > 0) {
					lChild.add(siteDirChildList);
					lGroup.add(new SiteGroup(
							getString(R.string.site_classify_list) + "("
									+ siteDirChildList.size() + ")",
							1, false));
				}
				// Child sites appear only at a site's root (empty id), and only when both
				// groupSite and groupUser are true.
				if ((typeID.equals("") || typeID.isEmpty()) && groupSite && groupUser) {
					List<SiteListItem> siteChildList = new DBService().getChildSiteInfoBysiteCode(siteCode);
						if (siteChildList != null && siteChildList.size() > 0) {
							lChild.add(siteChildList);
							lGroup.add(new SiteGroup(getString(R.string.site_organization_list) + "(" + siteChildList.size() + ")",2, false));
						}
					}
				if (lGroup.size() == 0) {
					if (emptyView == null) {
						emptyView = LayoutInflater.from(SiteMemberDirActivity.this).inflate(
								R.layout.site_expandable_empty, null);
						mLvSite.setEmptyView(emptyView);
					}
				} else {
					// Every group is expanded, so all rows show without a tap.
					for (int i = 0; i < lGroup.size(); i++) {
						mLvSite.getRefreshableView().expandGroup(i);
					}
				}
				adapter.notifyDataSetChanged();
				
			}
		});
	}
	

	/** 获取机构的结构信息 */
	private void getSiteDirListData(String siteCode, int type, int downType,
			int oldRightCode, int newRightCode, boolean isMicroSite,
			int pageIndex, int pageSize,boolean fIsNeedRedown) {
		if (mGetSiteDirTask == null) {
			String FSiteDirLastGetTime ;
			if(fIsNeedRedown){
				FSiteDirLastGetTime = "";
				if (pageIndex == 0)
					new DBService().deleteSiteDir(siteCode);
			}else{
				FSiteDirLastGetTime = new DBService().getFSiteDirLastGetTime(siteCode, type);
			}
			WebHttpPost.initWebData(SiteMemberDirActivity.this);
			List<Object> objList = new ArrayList<Object>();
			// The order of these eight values is the request's parameter order. The right codes
			// and page size go as strings, and the page index as an int.
			objList.add(siteCode);
			objList.add(downType);
			objList.add(oldRightCode+"");
			objList.add(newRightCode+"");
			objList.add(isMicroSite);
			objList.add(FSiteDirLastGetTime);
			objList.add(pageIndex);
			objList.add(pageSize + "");

			mGetSiteDirTask = (GetSiteDirTask) GetWebResult
			.getWebResultByCallBack(SiteMemberDirActivity.this,
					TASK_ID_LIST.METHOD_GET_SITE_DIR_TASK,
					objList,
					SiteMemberDirActivity.this);
		}
	}
	

	/** 获取成员的数据 */
	private void getSiteMemberListData(String siteCode, int type, int downType,
			int oldRightCode, int newRightCode, boolean isMicroSite,
			int pageIndex, int pageSize, boolean fIsNeedRedown) {
		if (mGetSiteDataTask == null) {
			String FSiteMemberLastGetTime ;
			if(fIsNeedRedown){
				FSiteMemberLastGetTime = "";
				if (pageIndex == 0)
					new DBService().deleteSiteMember(siteCode);
			}else{
				FSiteMemberLastGetTime = new DBService().getFSiteMemberLastGetTime(siteCode, type);
			}
			List<String> dirs = new ArrayList<String>();
			dirs = new DBService().getSiteDirList(siteCode);
			
			WebHttpPost.initWebData(SiteMemberDirActivity.this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(siteCode);
			objList.add(downType);
			objList.add(oldRightCode+"");
			objList.add(newRightCode+"");
			objList.add(isMicroSite);
			objList.add(dirs);
			objList.add(FSiteMemberLastGetTime);
			
			objList.add(pageIndex);
			objList.add(pageSize + "");

			mGetSiteDataTask = (GetSiteDataTask) GetWebResult
			.getWebResultByCallBack(SiteMemberDirActivity.this,
					TASK_ID_LIST.METHOD_GET_SITE_DATA_TASK,
					objList,
					SiteMemberDirActivity.this);
		}
	}
	
	/** 获取成员与机构、授权机构关系的数据 */
	private void getSiteMemberRelData(int pageSize) {
		if (mGetSiteMemberRelTask == null) {
			String FSiteMemberRelLastGetTime ;
			if(mParentItem.isFIsNeedRedown() && !isMemberRelNextPage){
				FSiteMemberRelLastGetTime = "";
			}else{
				FSiteMemberRelLastGetTime = new DBService().getFSiteMemberRelLastGetTime(
						mParentItem.getFSCode());
			}
			isMemberRelNextPage = false;
			
			siteCodesForMemberRel.clear();
			siteCodesForMemberRel.add(mParentItem.getFSCode());
			
			WebHttpPost.initWebData(SiteMemberDirActivity.this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(siteCodesForMemberRel);
			objList.add(firstCodesForMemberRel);
			objList.add(FSiteMemberRelLastGetTime);
			objList.add(pageSize + "");

			mGetSiteMemberRelTask = (GetSiteMemberRelTask) GetWebResult.getWebResultByCallBack(
					SiteMemberDirActivity.this,
					TASK_ID_LIST.METHOD_GET_SITE_MEMBERREL_TASK,
					objList,
					SiteMemberDirActivity.this);
		}
	}
	
	/**
	 * Jumps the sorted list to the first member of the touched letter. A result of -1 means there
	 * is no such section, and the list stays where it is.
	 */
	private class LetterListViewListener implements MyLetterView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(String s) {
			int position = siteMemberSortAdapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				list_sitemembers.setSelection(position);
			}
		}
	}

	/**
	 * The back key walks the breadcrumb and is not passed to super. When entries are left it pops
	 * one and shows the new top, when one is left it returns to the root, and when none are left
	 * it closes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if (listBtn.size() > 1) {
				listBtn.remove(listBtn.size() - 1);
				showButtonList();
				// A directory entry keeps the current siteCode, while a site entry restores its
				// own code. For example, popping [siteA, dirX, dirY] shows dirX inside siteA.
				String typeId = listBtn.get(listBtn.size() - 1).get("typeId")
						.toString();
				if (typeId.equals(""))
					siteCode = listBtn.get(listBtn.size() - 1).get("FSCode")
							.toString();
				
				if(listBtn.get(listBtn.size() - 1).get("groupSite").toString().equals("true")){
					groupSite = true;
				}else{
						groupSite = false;
					}
				getSiteDirDataFromDB(typeId);
			} else if (listBtn.size() == 1) {
				listBtn.clear();
				showButtonList();
				siteCode = firstSiteCode;
				groupSite = mParentItem.getFIsGroupSite();
				fDataRight = mParentItem.getFDataRightCode();
				fIsOpenRemark = firstIsOpenRemark;
				getSiteDirDataFromDB("");
			} else if (listBtn.size() == 0) {
				finish();
			}
			ret = false;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
	}

	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		if (task_id == TASK_ID_LIST.METHOD_GET_SITE_DIR_TASK) {
			
			MciSiteDirData mciSiteDirData = (MciSiteDirData) retObject;
			if(mciSiteDirData  != null ){
				// Exactly DEFAULT_PAGESIZE directories means more may follow. The in-flight field
				// is cleared first so that the next page's request is not skipped.
				if(mciSiteDirData.getLDirs() != null && mciSiteDirData.getLDirs().size() == DEFAULT_PAGESIZE){
		    		if (mGetSiteDirTask != null
							&& mGetSiteDirTask.getStatus() != AsyncTask.Status.FINISHED) {
						mGetSiteDirTask.cancel(true);
						mGetSiteDirTask = null;
					}
		    		
					SiteDirpageIndex ++;
		    		getSiteDirListData(currentSiteListItem.getFSCode(),
							currentSiteListItem.getIType(), 
							(currentSiteListItem.getIType()==0||currentSiteListItem.getIType()==5) ? 1 : 2,
							currentSiteListItem.getFOldRightCode(),
							currentSiteListItem.getFNewRightCode(), 
							currentSiteListItem.getFSiteType() == 2 ? true : false,
							SiteDirpageIndex, 
							DEFAULT_PAGESIZE,currentSiteListItem.isFIsNeedRedown());
		    	}else{
		    		if (mGetSiteDirTask != null
							&& mGetSiteDirTask.getStatus() != AsyncTask.Status.FINISHED) {
						mGetSiteDirTask.cancel(true);
						mGetSiteDirTask = null;
					}	
		    		// The directory stage ends here: its counter resets, the list reloads,
		    		// progress gains a third, and the member stage starts from SiteDatapageIndex.
		    		SiteDirpageIndex = 0;
		    		getSiteDirDataFromDB(typeID);
		    		progress_value = (int) Math.ceil(progress_value + 33.33333333333333f);
					publishProgress(progress_value);
					System.gc();	
					getSiteMemberListData(currentSiteListItem.getFSCode(),
							currentSiteListItem.getIType(), 
							(currentSiteListItem.getIType()==0||currentSiteListItem.getIType()==5) ? 1 : 2,
							currentSiteListItem.getFOldRightCode(), 
							currentSiteListItem.getFNewRightCode(), 
							currentSiteListItem.getFSiteType() == 2 ? true : false,
							SiteDatapageIndex, DEFAULT_PAGESIZE,currentSiteListItem.isFIsNeedRedown());
		    	}
			}else{
				if (mGetSiteDirTask != null
						&& mGetSiteDirTask.getStatus() != AsyncTask.Status.FINISHED) {
					mGetSiteDirTask.cancel(true);
					mGetSiteDirTask = null;
				}
				SiteDirpageIndex = 0;
				progress_value = (int) Math.ceil(progress_value + 33.33333333333333f);
				publishProgress(progress_value);
				
				getSiteDirDataFromDB(typeID);
				System.gc();	
				getSiteMemberListData(currentSiteListItem.getFSCode(),
						currentSiteListItem.getIType(), 
						(currentSiteListItem.getIType()==0||currentSiteListItem.getIType()==5) ? 1 : 2,
						currentSiteListItem.getFOldRightCode(), 
						currentSiteListItem.getFNewRightCode(), 
						currentSiteListItem.getFSiteType() == 2 ? true : false,
						SiteDatapageIndex, DEFAULT_PAGESIZE,currentSiteListItem.isFIsNeedRedown());
			}

		}else if (task_id == TASK_ID_LIST.METHOD_GET_SITE_DATA_TASK) {
			
			MciSiteMemberData mciSiteMemberData = (MciSiteMemberData) retObject;
			if(mciSiteMemberData  != null){
				if(mciSiteMemberData.getLMembers() != null && mciSiteMemberData.getLMembers().size() == DEFAULT_PAGESIZE){
		    		if (mGetSiteDataTask != null
							&& mGetSiteDataTask.getStatus() != AsyncTask.Status.FINISHED) {
						mGetSiteDataTask.cancel(true);
						mGetSiteDataTask = null;
					}
		    		
					SiteDatapageIndex ++;
					getSiteMemberListData(currentSiteListItem.getFSCode(),
							currentSiteListItem.getIType(), 
							(currentSiteListItem.getIType()==0||currentSiteListItem.getIType()==5) ? 1 : 2,
							currentSiteListItem.getFOldRightCode(), 
							currentSiteListItem.getFNewRightCode(), 
							currentSiteListItem.getFSiteType() == 2 ? true : false,
							SiteDatapageIndex, DEFAULT_PAGESIZE,currentSiteListItem.isFIsNeedRedown());   	
		    	}else{
					if (mGetSiteDataTask != null
							&& mGetSiteDataTask.getStatus() != AsyncTask.Status.FINISHED) {
						mGetSiteDataTask.cancel(true);
						mGetSiteDataTask = null;
					}
					// The member stage ends here. Only a logged-in user goes on to relations.
					// Otherwise the chain stops at about two thirds of the progress and the
					// refresh header closes.
					SiteDatapageIndex = 0;
					progress_value = (int) Math.ceil(progress_value + 33.33333333333333f);
					publishProgress(progress_value);
					
					getSiteDirDataFromDB(typeID);
					System.gc();
					
					//个人登录才去请求
					if (UserUtil.isUserLogin()) {
						getSiteMemberRelData(DEFAULT_PAGESIZE);
					} else {
						dismissProgress();
						isSiteDirChanged = false;
						mLvSite.onRefreshComplete();
					}
		    	}
			}else{
				if (mGetSiteDataTask != null
						&& mGetSiteDataTask.getStatus() != AsyncTask.Status.FINISHED) {
					mGetSiteDataTask.cancel(true);
					mGetSiteDataTask = null;
				}
				SiteDatapageIndex = 0;
				progress_value = (int) Math.ceil(progress_value + 33.33333333333333f);
				publishProgress(progress_value);
				
				getSiteDirDataFromDB(typeID);
				System.gc();
				
				//个人登录才去请求
				if (UserUtil.isUserLogin()) {
					getSiteMemberRelData(DEFAULT_PAGESIZE);
				} else {
					dismissProgress();
					isSiteDirChanged = false;
					mLvSite.onRefreshComplete();
				}
			}
		}else if (task_id == TASK_ID_LIST.METHOD_GET_SITE_MEMBERREL_TASK) {
			@SuppressWarnings("unchecked")
			List<MciSiteMemberRel> mciSiteMemberRels = (List<MciSiteMemberRel>) retObject;
			if(mciSiteMemberRels  != null){
				// A full page of relations triggers another request with no page index. The
				// request relies on the last-get time stored locally, even in a forced redownload.
				if(mciSiteMemberRels.size() == DEFAULT_PAGESIZE){
		    		if (mGetSiteMemberRelTask != null
							&& mGetSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
						mGetSiteMemberRelTask.cancel(true);
						mGetSiteMemberRelTask = null;
					}
		    		isMemberRelNextPage = true;
		    		getSiteMemberRelData(DEFAULT_PAGESIZE);
		    	}else{
					if (mGetSiteMemberRelTask != null
							&& mGetSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
						mGetSiteMemberRelTask.cancel(true);
						mGetSiteMemberRelTask = null;
					}
					
					// The relation stage ends the chain. Only this path stores the refresh stamp
					// that initListData reads, in the same date format it parses.
					progress_value = (int) Math.ceil(progress_value + 33.3333333333333333f);
					publishProgress(progress_value);
			
		    		setProgressMessage(currentSiteListItem.getFName() + "已下载完成");	
				    dismissProgress();
				    
					isSiteDirChanged = false;
					mLvSite.onRefreshComplete();
					
					SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
					Date curDate= new   Date(System.currentTimeMillis());  
					String str = formatter.format(curDate);
					SharedPreferencesUtil.setStringValueByKey("SiteDirDateFormat", str);
					
					System.gc();
		    	}
			}else{
				// A null relation result also ends the chain, but without storing a new refresh
				// stamp.
				if (mGetSiteMemberRelTask != null
						&& mGetSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
					mGetSiteMemberRelTask.cancel(true);
					mGetSiteMemberRelTask = null;
				}
				
				progress_value = (int) Math.ceil(progress_value + 33.33333333333333f);
				publishProgress(progress_value);

				setProgressMessage(currentSiteListItem.getFName() + "已下载完成");
				dismissProgress();
				
				isSiteDirChanged = false;
				mLvSite.onRefreshComplete();
				System.gc();
			}	
		}
	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// Any failure shows stored data, closes refresh and progress, and clears every task field
		// and page counter so later requests are not blocked and start from the first page.
		Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		isSiteDirChanged = false;
		// 显示缓存数据
		getSiteDirDataFromDB(typeID);
		mLvSite.onRefreshComplete();
		dismissProgress();
		SiteDirpageIndex = 0;
		SiteDatapageIndex = 0;
		if (mGetSiteDirTask != null
				&& mGetSiteDirTask.getStatus() != AsyncTask.Status.FINISHED) {
			mGetSiteDirTask.cancel(true);
			mGetSiteDirTask = null;
		}
		if (mGetSiteDataTask != null
				&& mGetSiteDataTask.getStatus() != AsyncTask.Status.FINISHED) {
			mGetSiteDataTask.cancel(true);
			mGetSiteDataTask = null;
		}
		if (mGetSiteMemberRelTask != null
				&& mGetSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
			mGetSiteMemberRelTask.cancel(true);
			mGetSiteMemberRelTask = null;
		}
		
		System.gc();
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		Toast.makeText(this, getString(R.string.task_no_web_tip),
				Toast.LENGTH_LONG).show();
		isSiteDirChanged = false;
		// 显示缓存数据
		getSiteDirDataFromDB(typeID);
		mLvSite.onRefreshComplete();
		dismissProgress();
		SiteDirpageIndex = 0;
		SiteDatapageIndex = 0;
		if (mGetSiteDirTask != null
				&& mGetSiteDirTask.getStatus() != AsyncTask.Status.FINISHED) {
			mGetSiteDirTask.cancel(true);
			mGetSiteDirTask = null;
		}
		if (mGetSiteDataTask != null
				&& mGetSiteDataTask.getStatus() != AsyncTask.Status.FINISHED) {
			mGetSiteDataTask.cancel(true);
			mGetSiteDataTask = null;
		}
		if (mGetSiteMemberRelTask != null
				&& mGetSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
			mGetSiteMemberRelTask.cancel(true);
			mGetSiteMemberRelTask = null;
		}
		
		System.gc();
	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {

	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消所有的任务
			if (mGetSiteDirTask != null
					&& mGetSiteDirTask.getStatus() != AsyncTask.Status.FINISHED) {
				mGetSiteDirTask.cancel(true);
				mGetSiteDirTask = null;
			}
			if (mGetSiteDataTask != null
					&& mGetSiteDataTask.getStatus() != AsyncTask.Status.FINISHED) {
				mGetSiteDataTask.cancel(true);
				mGetSiteDataTask = null;
			}
			if (mGetSiteMemberRelTask != null
					&& mGetSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
				mGetSiteMemberRelTask.cancel(true);
				mGetSiteMemberRelTask = null;
			}

		if (downLoadHelper != null) {
			downLoadHelper.setDownLoading(false);
			downLoadHelper = null;
		}
		if (mHandler != null) {
			mHandler.removeMessages(NET_WORK_ERROR);
		}
	}

	@Override
	public View getPinnedHeader() {
		View headerView = (ViewGroup) getLayoutInflater().inflate(
				R.layout.site_group_layout,
				mLvSite.getRefreshableView(), false);
		headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		return headerView;
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		if (firstVisibleGroupPos != -1) {
			SiteGroup firstVisibleGroup = (SiteGroup) adapter
					.getGroup(firstVisibleGroupPos);
			TextView tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
			tvTitle.setText(firstVisibleGroup.getName());
		}
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		
		return false;
	}
}
