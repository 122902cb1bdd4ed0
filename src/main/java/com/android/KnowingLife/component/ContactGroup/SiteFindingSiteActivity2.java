/*
 * Runs a site search screen: the user filters by region and business type in an expandable tab
 * bar, types a keyword, or pulls the list to reload or page, and each path resets paging state and
 * calls getSiteSearchList. That method posts a search task whose callbacks dismiss the progress
 * dialog, clear the task field and either replace or append results depending on isLoading. A
 * main-thread Handler turns a short page into a "no more data" state that disables pull-up loading
 * until the next full reload. Joining a site opens JoinSiteActivity and marks the row joined when
 * it returns OK.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.webbean.MciDataDict;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoSearch;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.PostSiteSearch2Task;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.entity.ExpandTabView;
import com.android.KnowingLife.ui.widget.entity.ViewLeft;
import com.android.KnowingLife.ui.widget.entity.ViewMiddle;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshBase;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshListView;
import com.android.KnowingLife.util.entity.DeviceUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;

/** 
 * 找圈
 */
public class SiteFindingSiteActivity2 extends BaseActivity implements TaskCallBack, 
		View.OnClickListener, SearchSiteListAdapter.JoinSiteClick,PullToRefreshBase.OnRefreshListener2<ListView>
{
	
	private ViewLeft viewLeft1;

	private ViewMiddle viewMiddle;
	
	private ArrayList<View> mViewArray = new ArrayList<View>();
	
	private PullToRefreshListView mRefreshListView;
	
	/**
	 * Rows shown so far, indexed the same as the adapter rows, so a click position or
	 * currentPosition can be looked up here directly.
	 */
	private ArrayList<MciSiteInfoSearch> siteList = new ArrayList<MciSiteInfoSearch>();
	
	private List<MciDataDict> listAllBusinessData = new ArrayList<MciDataDict>();
	
	/**
	 * Business type names collected in initData alongside listAllBusinessData, in the same order.
	 */
	private List<String> listBussinessName = new ArrayList<String>();
	
	private ImageView mBtnBack;
	
	private EditText mEditText;
	private ExpandTabView expandTabView;
	
	private TextView tvCreateSite;
	private ImageView mNoDataImage;
	
	private SearchSiteListAdapter mAdapter;
	
	private ProgressDialog progressDialog;
	
	private PostSiteSearch2Task mPostSiteSearchTask;
	
	/**
	 * Region ID, business ID, address text and keyword are the filters sent with each search; the
	 * selection listeners and the search box overwrite them before a new first-page request.
	 */
	private String rid = ""; //区域ID
	private String bid = ""; //业务类别ID
	private String address = ""; //位置
	private String key = ""; //关键字
	private int type = 0;
	/**
	 * Page size and 1-based page number are sent with each request; pull-up increments page, and
	 * every other search path resets it to 1 and the size to 20.
	 */
	private int pageSize = 20;
	private int page = 1;
	/**
	 * Threshold for detecting the last page: a returned page with fewer rows than this, for
	 * example 12 of 20, triggers LOAD_MORE_DATA_NOMORE.
	 */
	private int pageAddSize = 20;
	private boolean codeFullMatch = false;
	private String city;
	private String district;
	/**
	 * True means the next successful result replaces siteList instead of appending, and an empty
	 * result shows the no-data image rather than a "no more" toast.
	 */
	private boolean isLoading = false;
	/**
	 * Row index of the last join request, read back in onActivityResult to mark that row joined.
	 */
	private int currentPosition = 0;
	private boolean isFirst = true;
	
	private int I_JOIN_SITE_REQUEST_CODE = 0;
	private static final int LOAD_MORE_DATA_NOMORE = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_finding_site2_layout);
		
		// Order matters: initView creates expandTabView, getLocation fills address and district
		// used for the first tab title, initVaule creates the tab views that initListener and
		// initData use, and only then is the first search sent.
		initView();
		if(address.equals("")) {
			address = getLocation();
		}
		initVaule();
		
		initListener();
		initData();
		getSiteSearchList();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
			}
		});

		ExitApplication.getInstance().addOtherActivity(this);	
	}

	
	private void initData() {
		// Runs only when no business types are loaded yet; each row from the database is copied
		// into a new MciDataDict holding just its ID and name, then the list is handed to the
		// middle tab view.
		if((listAllBusinessData == null || listAllBusinessData.isEmpty())) {
			
			List<MciDataDict> bsDataDicts = new DBService().getBusinessType();
			for(MciDataDict bsDataDict : bsDataDicts) {
				MciDataDict businessData = new MciDataDict();
				businessData.setFDDID(bsDataDict.getFDDID());
				businessData.setFName(bsDataDict.getFName());
				listBussinessName.add(businessData.getFName());
				listAllBusinessData.add(businessData);
			}
			
			viewMiddle.getData(SiteFindingSiteActivity2.this, listAllBusinessData);
		}
		
	}
	
	/**
	 * Reads the stored city and district; returns "city,district" only when both are non-empty,
	 * otherwise an empty string, so an address is never half filled.
	 */
	private String getLocation() {
		city = SharedPreferencesUtil.getStringValueByKey("current_city","");
		district = SharedPreferencesUtil.getStringValueByKey("current_district","");
		if(!TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
			return city + "," + district;
		} else {
			return "";
		}
	}

	private void initVaule() {
		viewLeft1 = new ViewLeft(this);

		viewMiddle = new ViewMiddle(this, listAllBusinessData);

		mViewArray.add(viewLeft1);
		mViewArray.add(viewMiddle);

		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("区域选择    ");
		mTextArray.add("行业选择");

		expandTabView.setValue(mTextArray, mViewArray);
		// With a known location the region tab shows the stored district; otherwise it falls back
		// to the left view's own text.
		if(address != null && !address.equals("")) {
			expandTabView.setTitle(district, 0);
		} else {
			expandTabView.setTitle(viewLeft1.getShowText(), 0);
		}
		expandTabView.setTitle(viewMiddle.getShowText(), 1);
	}
	
	private void initView() {
		mBtnBack = (ImageView) findViewById(R.id.site_finding_two_back);
		mBtnBack.setOnClickListener(this);
		
		tvCreateSite = (TextView) findViewById(R.id.site_finding_two_site_create_tv);
		tvCreateSite.setOnClickListener(this);
		
		expandTabView = (ExpandTabView) findViewById(R.id.categories_find_two_etv);
		
		// Weight 1 lets the tab bar share the row with other views instead of taking a fixed
		// width.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);	
		expandTabView.setLayoutParams(param);
		mNoDataImage = (ImageView)findViewById(R.id.no_data);
		mNoDataImage.setVisibility(View.GONE);
		
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.app_base_layout_listview);
		mAdapter = new SearchSiteListAdapter(this, new ArrayList<MciSiteInfoSearch>());
		mAdapter.setJoinSiteClick(this);
		mRefreshListView.setAdapter(mAdapter);
		mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mRefreshListView.setOnRefreshListener(this);
		
		// The pull-down header shows the time saved by getTimeText on the last pull-down refresh,
		// if any; the pull-up footer always gets plain load-more labels.
		String updateTime = SharedPreferencesUtil.getStringValueByKey("SiteSearch_updateTime", "");
		if(!TextUtils.isEmpty(updateTime)) {
			mRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次刷新时间:"+updateTime);
		} else {
			setTextLabel(mRefreshListView, true, false, "");
		}
		setTextLabel(mRefreshListView, false, true, "");
		
		mEditText = (EditText) findViewById(R.id.categories_find_two_et);
		
		mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);  
		mEditText.setSingleLine(true);   
		  
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()  
		{  
		    @Override  
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)  
		    {  
		    	boolean flag = false;
		        // Fires for the keyboard's search action or an Enter key event; the keyword starts
		        // a fresh first-page search with isLoading set so the result replaces the list,
		        // and the keyboard is hidden afterwards.
		        if (actionId == EditorInfo.IME_ACTION_SEARCH   
		                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))  
		        {  
		        	key = mEditText.getText().toString();
		        	page = 1;
		        	pageSize = 20;
		        	isLoading = true;
		        	getSiteSearchList();
		        	hideIMM();
		        	flag = true;
		        } 
		        return flag;
		    }  
		});

		mAdapter.setJoinSiteClick(new SearchSiteListAdapter.JoinSiteClick()
		{
			@Override
			public void onJoinSite(int position)
			{
				// Logged-out users are sent to the login prompt; rows whose verify code is 4 get a
				// toast instead of the join screen.
				if(UserUtil.isUserLogin()) {
					if(siteList != null && siteList.size() > 0) {
						
						MciSiteInfoSearch siteInfoSearch = siteList.get(position);
						if(siteInfoSearch.getFVerifyCode() == 4) {
							Toast.makeText(SiteFindingSiteActivity2.this, getString(R.string.string_cant_add_site), Toast.LENGTH_LONG).show();
						} else {
							currentPosition = position;
							// 进入加入圈子页面
							Intent toJoin = new Intent(SiteFindingSiteActivity2.this, JoinSiteActivity.class);
							Bundle bdl = new Bundle();
							bdl.putSerializable("site_join_activity_show", siteInfoSearch);
							toJoin.putExtras(bdl);
							toJoin.putExtra("from", "1");
							startActivityForResult(toJoin, I_JOIN_SITE_REQUEST_CODE);
						}
					}
				} else {
					KLApplication.getInstance().pleaseLogin(SiteFindingSiteActivity2.this);
				}
				
			}
		});
	}
	
	private void initListener()
	{
		viewLeft1.setOnSelectListener(new ViewLeft.OnSelectListener()
		{

			@Override
			public void getValue(String showText, String rID)
			{
				onRefresh(viewLeft1, showText, rID, bid);
			}
		});

		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener()
		{

			@Override
			public void getValue(String showText, String bID)
			{
				onRefresh(viewMiddle, showText, rid, bID);
			}
		});

	}
	
	/**
	 * Finds a tab view's index by reference, not equals; returns -1 for a view not in mViewArray,
	 * in which case onRefresh does nothing.
	 */
	private int getPositon(View tView)
	{
		for (int i = 0; i < mViewArray.size(); i++)
		{
			if (mViewArray.get(i) == tView)
			{
				return i;
			}
		}
		return -1;
	}
	
	private void onRefresh(View view, String showText, String rID, String bID)
	{
		// Closes the open dropdown, retitles the tab, stores the new filters and starts a fresh
		// first-page search.
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0)
		{
			// Titles longer than 4 characters once spaces are removed are cut to 4 plus "..." on
			// the region tab but kept whole on the business tab; shorter ones are padded, e.g. a
			// 3-character name becomes two spaces, the name, then four spaces.
			if (showText.replace(" ", "").length() > 4) {
				if(position != 1) {
					expandTabView.setTitle(showText.substring(0, 4) + "..." + "  ", position);
				} else {
					expandTabView.setTitle(showText + "  ", position);
				}
				
			} else {
				if (showText.length() <= 3)
					expandTabView.setTitle("  " + showText + "    ", position);
				else
					expandTabView.setTitle(showText + "  ", position);
			}
			rid = rID;
			bid = bID;
			// Only the region tab updates address, so a region choice replaces the location-based
			// address with its display text.
			if (view == viewLeft1) {
				address = showText;
			}
			page = 1;
			pageSize = 20;
			isLoading = true;
			getSiteSearchList();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.site_finding_two_back:
				finish();
				break;
			case R.id.site_finding_two_site_create_tv:
				// 进入到创建圈子页面
				Intent intentCreateSite = new Intent(this, CreateSiteActivity.class);
				startActivity(intentCreateSite);
				break;
		}
	}
	
	@Override
	public void onJoinSite(int position)
	{
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// A pull-down while a replacing search is pending just shows the spinner; otherwise it
		// stores the refresh time for the next header label and requests page 1 again.
		if (!isLoading) {
			getTimeText("SiteSearch_updateTime");
			isLoading = true;
			page = 1;
			pageSize = 20;
			getSiteSearchList();
			mRefreshListView.setRefreshing();
		}else {
			mRefreshListView.setRefreshing();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		setTextLabel(mRefreshListView, false, true, "");
		// Advances to the next page and clears isLoading so onSuccess appends the rows instead of
		// replacing the list.
		page += 1;
		getSiteSearchList();
		isLoading = false;
		mRefreshListView.setRefreshing();
	}
	
	/**
	 * Shows the dialog first, then builds a request only while no task is held; every callback
	 * that ends a request nulls mPostSiteSearchTask so the next call can start one.
	 */
	private void getSiteSearchList() {
		progressDialog = ProgressDialog.show(SiteFindingSiteActivity2.this, null, "正在获取数据...");
		if (mPostSiteSearchTask == null)
		{
			WebHttpPost.initWebData(this);

			// 按顺序放入请求参数
			List<Object> objList = new ArrayList<Object>();
			DeviceUtil device = new DeviceUtil();
			objList.add(device.getDeviceId());
			objList.add(bid);
			objList.add(rid);
			objList.add(address);
			objList.add(key);
			objList.add(codeFullMatch);
			objList.add(pageSize);
			objList.add(page);
			mPostSiteSearchTask = (PostSiteSearch2Task) GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_SEARCH_TASK, objList, this);
		}
	}

	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST task_id)
	{
	}

	@Override
	public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg)
	{
		// Stops the spinner, shows the server message, closes the dialog and drops the task so a
		// retry can send a new request.
		mRefreshListView.onRefreshComplete();

		Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (mPostSiteSearchTask != null) {
			mPostSiteSearchTask.cancel(true);
			mPostSiteSearchTask = null;
		}
	}

	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST task_id)
	{
		mRefreshListView.onRefreshComplete();

		// Same cleanup as onFail, but with the fixed no-network message.
		Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (mPostSiteSearchTask != null) {
			mPostSiteSearchTask.cancel(true);
			mPostSiteSearchTask = null;
		}
	}

	/**
	 * Stops the refresh spinner, closes the progress dialog and clears the task field.
	 */
	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg)
	{
		mRefreshListView.onRefreshComplete();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (mPostSiteSearchTask != null) {
			mPostSiteSearchTask.cancel(true);
			mPostSiteSearchTask = null;
		}
	}

	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id)
	{
		// Only stops the spinner; the dialog and task field are handled by the outcome callbacks.
		mRefreshListView.onRefreshComplete();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject)
	{
		if (task_id == GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_SEARCH_TASK)
		{
			// Closes the dialog and drops the task before handling rows, so a new search can start
			// even if the result is empty.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (mPostSiteSearchTask != null) {
				mPostSiteSearchTask.cancel(true);
				mPostSiteSearchTask = null;
			}
			List<MciSiteInfoSearch> mciSiteInfoSearchs = (List<MciSiteInfoSearch>) retObject;
			if (mciSiteInfoSearchs != null && mciSiteInfoSearchs.size() > 0) {
				mNoDataImage.setVisibility(View.GONE);
				mRefreshListView.setVisibility(View.VISIBLE);
				// A replacing load swaps the whole list and restores pull-up loading, which an
				// earlier "no more" message may have turned off.
				if (isLoading) {
					isLoading = false;
					siteList.clear();
					siteList.addAll(mciSiteInfoSearchs);
					mAdapter.notifyDataSetChanged(siteList, key);
					mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}else {
					// Appended rows go to both the adapter and siteList so click positions keep
					// pointing at the same rows.
					mAdapter.addList(mciSiteInfoSearchs, key);
					// 将返回的数据添加到siteList之后
					siteList.addAll(mciSiteInfoSearchs);
					if (pageAddSize > mciSiteInfoSearchs.size()) {
						sendEmptyMessage(mHandler, LOAD_MORE_DATA_NOMORE);
					}
				}
			}else {
				// An empty result on a replacing load hides the list behind the no-data image; an
				// empty extra page keeps the list and sends "no more".
				if (isLoading) {
					isLoading = false;
					mNoDataImage.setVisibility(View.VISIBLE);
					mRefreshListView.setVisibility(View.GONE);
				} else {
					mNoDataImage.setVisibility(View.GONE);
					mRefreshListView.setVisibility(View.VISIBLE);
					sendEmptyMessage(mHandler, LOAD_MORE_DATA_NOMORE);
				}
			}
			mRefreshListView.onRefreshComplete();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// On a successful join the remembered row is marked joined, the list redrawn, and
		// MainFragmentSite.isSiteChanged set.
		if(resultCode == RESULT_OK && requestCode == I_JOIN_SITE_REQUEST_CODE) {
			siteList.get(currentPosition).setFIsJoined(true);
			mAdapter.notifyDataSetChanged(siteList, key);
			MainFragmentSite.isSiteChanged = true;
		}
	}
	
	/**
	 * isDown selects the pull-down header labels, otherwise the pull-up footer; a non-empty time
	 * gets the last-refresh prefix, and only the header shows it.
	 */
	public static void setTextLabel(PullToRefreshListView listView, boolean isDown, boolean isUp, String updateTime) {
		
		if(!TextUtils.isEmpty(updateTime)) {
			updateTime = "上次刷新时间" + updateTime;
		}else {
			updateTime = "";
		}

		listView.getLoadingLayoutProxy(isDown, isUp).setLastUpdatedLabel(isDown ? updateTime : "");
		listView.getLoadingLayoutProxy(isDown, isUp).setPullLabel(isDown ? "放开即可刷新" : "放开即可加载");
	    listView.getLoadingLayoutProxy(isDown, isUp).setRefreshingLabel(isDown ? "正在刷新..." : "正在加载");
	    listView.getLoadingLayoutProxy(isDown, isUp).setReleaseLabel(isDown ? "放开即可刷新" : "放开即可加载");
	}
	
	public String getTimeText(String updateTime) {
		// Formats the current time with date and time shown in abbreviated form, saves it under
		// the given preference key and returns it.
		String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
		SharedPreferencesUtil.setStringValueByKey(updateTime, label);
		return label;
	}
	
	/**
	 * Bound to the main looper, so "no more data" handling runs on the UI thread: toast,
	 * pull-down-only mode, and spinner stopped.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case LOAD_MORE_DATA_NOMORE:
					ToastUtil.showToast("没有更多数据了");
					mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
					mRefreshListView.onRefreshComplete();
					break;
				default:
					break;
			}
		}
	};
	protected void sendEmptyMessage(Handler mHandler, int what) {
		mHandler.sendEmptyMessage(what);
	}
	
	private void hideIMM() {
		// Hides the soft keyboard using the search box's window token.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0); 
	}
}
