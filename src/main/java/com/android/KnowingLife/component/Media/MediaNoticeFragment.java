/*
 * Shows one column of a media site: an image carousel of ad notices on top and a list of notice
 * and special rows below, inside a pull-to-refresh scroll view. onCreateView inflates the view
 * once and loads the site's columns from the database. initData then reads the cached ads and the
 * first page from the database on the UI thread and posts REFRESH_NOTICE_LOAD_LOCAL to mHandler.
 * onResume calls refreshData, which fetches from the network when forced or when the stored
 * refresh time is more than ten minutes old; onSuccecss hands the result to updateRunnable, which
 * writes it to the database and posts REFRESH_NOTICE_SUCCESS, and that handler case reloads from
 * the database through initData. onLoad fetches older rows after the last shown one and appends
 * them, and mHandler applies every outcome to the views.
 */
package com.android.KnowingLife.component.Media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeAd;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeAndSpecialList;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeAndSpecialRow;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeRow;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.threadweb.GetMediaNoticeListThread;
import com.android.KnowingLife.data.threadweb.GetNoticeListUpThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.adapter.MediaViewPagerAdapter;
import com.android.KnowingLife.ui.widget.entity.ChildViewPager;
import com.android.KnowingLife.ui.widget.entity.CustomScrollView;
import com.android.KnowingLife.util.cache.AsyncImageLoader;
import com.android.KnowingLife.util.entity.DeviceUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.MediaConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fragment is the callback for the first-page fetch in refreshData, the load-more listener of
 * the scroll view and the single-tap listener of the ad pager.
 */
public class MediaNoticeFragment extends Fragment implements
	WebThreadCallBackInterface, CustomScrollView.OnLoadListener, ChildViewPager.OnSingleTouchListener,Serializable {
	private Activity mContext;

	// 新闻列表适配器
	private MediaNoticeListViewAdapter noticeListAdapter;
	private MediaNoticeListView mediaNoticeListView;

	private WindowManager wm;
	private ProgressDialog loadSiteDialog = null;
	
	private CustomScrollView contentScrollView;
	private ColumnParcelable parcelable;
	private ArrayList<MciMediaNoticeRow> mediaNoticeList = new ArrayList<MciMediaNoticeRow>();
	private ArrayList<MciMediaNoticeAd> mediaNoticeAdList = new ArrayList<MciMediaNoticeAd>();
	/**
	 * Rows shown by the list adapter: cleared and refilled from the database by the local load,
	 * grown in place by onLoad, and handed to the adapter again after each change.
	 */
	private ArrayList<MciMediaNoticeAndSpecialRow> mediaNoticeAndSpecialRowList = new ArrayList<MciMediaNoticeAndSpecialRow>();
	private ChildViewPager childViewPager;
	private ArrayList<View> childViewPagerList;
	/**
	 * One dot per ad, indexed like mediaNoticeAdList and childViewPagerList; all three are rebuilt
	 * together in initImageViews.
	 */
	private ImageView[] circleCount;
	
	private RelativeLayout relativeViewPagerAd;
	private DisplayImageOptions options;

    /**
     * Site codes of every column of the selected site, rebuilt in onCreateView and passed to the
     * search screen.
     */
    private List<String> scodes = new ArrayList<String>();
	private ViewGroup viewGroup;
	private TextView noticeAdTitle;
	private int pageSize = 20;
	/**
	 * Stays 1 here: the REFRESH_NOTICE_SUCCESS case resets it, and the local load asks the
	 * database for pageSize + 1 rows of this page.
	 */
	private int pageNum = 1;
	private ImageView ivNoData;
	private TextView loadMore;
	private View rootView;
	
	/**
	 * Adds one to the remark count of every row whose FNID equals nid, so a duplicated id is
	 * counted on each copy; nid must not be null, and initView must have created the adapter
	 * before this is called.
	 */
	public void setCommentCountAdd(String nid){
		for(int i=0; i<mediaNoticeAndSpecialRowList.size(); i++){
			if(nid.equals(mediaNoticeAndSpecialRowList.get(i).getFNID())){
				int count = mediaNoticeAndSpecialRowList.get(i).getFRemarkCount() + 1;
				mediaNoticeAndSpecialRowList.get(i).setFRemarkCount(count);;
				
			}
		}
		noticeListAdapter.setmNoticeRowList(mediaNoticeAndSpecialRowList);
	}


	/**
	 * Message codes for mHandler: the refresh codes come from onFailed, onSuccecss, updateRunnable
	 * and the local load, and the ONLOAD codes come from onLoad and its callback.
	 */
	public final int REFRESH_NOTICE_FAILED = 0;
	public final int REFRESH_NOTICE_SUCCESS = 1;
	public final int REFRESH_NOTICE_NO_UPDATE = 2;
	public final int ONLOAD_MORE_DATA = 3;
	public final int ONLOAD_NO_DATA = 4;
	public final int ONLOAD_NO_DATA1 = 8;
	public final int ONLOAD_NO_ERROR = 5;
	public final int ONLOAD_GONE = 6;

	public final int REFRESH_NOTICE_LOAD_LOCAL = 16;
	public final int REFRESH_NOTICE_LOAD_NET = 33;
	public final int REFRESH_NOTICE_LOAD_NET_ERROR = 34;
	public final int REFRESH_NOTICE_LOAD_NET_FAIL = 35;

	private final int EARLY_LOAD = 7;

	public static MediaNoticeFragment newInstance() {
		MediaNoticeFragment fragment = new MediaNoticeFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext serves runOnUiThread in refreshList, the inflaters in initImageViews and the
		// activity starts.
		if (mContext == null) {
			mContext = getActivity();
		}
		// Each create starts with new, empty lists.
		mediaNoticeList = new ArrayList<MciMediaNoticeRow>();
		mediaNoticeAdList = new ArrayList<MciMediaNoticeAd>();
		wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// The same placeholder covers loading, empty URI and failure; RGB_565 keeps 2 bytes per
		// pixel instead of 4, and these options go to the list adapter in setAdapters.
		options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.detailpic_no).showImageForEmptyUri(R.drawable.detailpic_no).showImageOnFail(R.drawable.detailpic_no)
        .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(1)).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The view is inflated and initView runs only once per instance; later calls reuse
		// rootView with its listeners and adapter.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.media_view_pager_item,
					null);
			initView(rootView);
		}
		
		// A view that still has a parent cannot be added to a new container (addView throws
		// IllegalStateException), so the cached root is detached first.
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if(parent !=null){
			parent.removeView(rootView);
		}
		String selectedMediaCode = SharedPreferencesUtil.getStringValueByKey(
				MediaConstant.selectedMediaSite, "");
		DBService dbService = new DBService();
		List<MainMediaSiteColumn> columns = dbService.getColumn(selectedMediaCode);
		// listData is cleared and refilled in place rather than replaced; this same list object
		// was passed to the adapter in setAdapters.
		listData.clear();
		if(columns != null){
			listData.addAll(columns);
		}
		scodes.clear();
		if(listData != null && listData.size() >0){
			for (int i=0; i< listData.size(); i++) {
			  scodes.add(listData.get(i).getFSCode());
			}
		}
		
        // Shows the database copy at once; the network check happens later in onResume.
        initData();
		if(loadSiteDialog == null){
			// Indeterminate and cancelable; each mHandler case dismisses it and sets it to null,
			// so it shows only until the first message.
			loadSiteDialog = ProgressDialog.show(getActivity(), null, "请稍候...",
					true, true);
		}
		return rootView;
	}
	   
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		applyScrollListener();
		// Passing false refreshes only when the last refresh is more than ten minutes old.
		refreshData(false);
	}

	public void onDestroy() {
		super.onDestroy();
		// Clears the static set shared by all adapters of this type, not just this fragment's
		// images.
		MediaNoticeListViewAdapter.AnimateFirstDisplayListener.displayedImages.clear();
		if(rootView !=null){
			unbindDrawables(rootView.findViewById(R.id.media_notice_container)); 
		}
	}
	
	   /**
	    * Walks the tree depth first, releasing each background's callback; AdapterView is skipped
	    * because its removeAllViews throws UnsupportedOperationException.
	    */
	   private void unbindDrawables(View view) {   
		   if (view.getBackground() != null) {  
		       view.getBackground().setCallback(null);  
		   } if (view instanceof ViewGroup && !(view instanceof AdapterView)) {  
		     for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) { 
		       unbindDrawables(((ViewGroup) view).getChildAt(i));  
		       }
		     ((ViewGroup) view).removeAllViews();  
		     }
   }

	/**
	 * Each call starts a new thread, so the local reload runs again after every successful network
	 * refresh.
	 */
	public void initData() {
		Thread t = new Thread(new initRunnable());
		t.start();
	}

	/**
	 * Set by updateRunnable from whether a refresh time was stored before, and read by the
	 * REFRESH_NOTICE_LOAD_LOCAL case to choose the flag for onRefreshComplete.
	 */
	private boolean isFirstRefresh;
	private class updateRunnable implements Runnable {
		private MciResult mResult;
		public updateRunnable(MciResult mResult) {
			this.mResult = mResult;
		}

		@Override
		public void run() {
			// The message must hold at least two comma-separated parts: part 0 becomes the stored
			// refresh time and part 1 is passed to each database call below.
			String[] dateAndtime = mResult.getMsg().split(",");
			
			// Checked before the new time is written on the next line, so it sees whether any
			// refresh was stored before.
			if(getLastRefreshTime().equals("2000-01-01 00:00:00")){
				  isFirstRefresh = true;
			}else{
				isFirstRefresh = false;
			}
			// The key joins the column's FSCID and FSCode, the same key getLastRefreshTime reads,
			// so each column keeps its own time.
			SharedPreferencesUtil.setStringValueByKey(MediaConstant.LAST_REFRESH_TIME+parcelable.getFSCID()+parcelable.getFSCode(), dateAndtime[0]);
			Message message = mHandler.obtainMessage();
			// Content means new rows, which are saved and then reloaded via
			// REFRESH_NOTICE_SUCCESS; no content deletes this column's notices and headlines and
			// reports REFRESH_NOTICE_NO_UPDATE.
			if(mResult.getContent() != null){
				MciMediaNoticeAndSpecialList specialAndNotice = (MciMediaNoticeAndSpecialList)mResult.getContent();
				DBService dbs = new DBService();
				dbs.insertOrUpdateMediaNoticeAndSpecialHeadLine(dateAndtime[1], parcelable.getFSCID(),specialAndNotice);
				message.what = REFRESH_NOTICE_SUCCESS;
				message.obj = mResult;
				Looper.prepare();
				mHandler.sendMessage(message);
				Looper.myLooper().quit();
				Looper.loop();
			}else{
				DBService dbs = new DBService();
				dbs.deleteMediaNotice(dateAndtime[1], parcelable.getFSCID());
				dbs.deleteMediaNoticeHeadLine(dateAndtime[1], parcelable.getFSCID(), true);
				Looper.prepare();
				mHandler.sendEmptyMessage(REFRESH_NOTICE_NO_UPDATE);
				Looper.myLooper().quit();
				Looper.loop();
			}
		}
	}

	/**
	 * Waits 100 ms, then reloads only while the fragment is attached; the database work itself is
	 * posted to the UI thread.
	 */
	private class initRunnable implements Runnable {
		public void run() {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			Looper.prepare();
			if (getActivity() != null) {
				refreshList();
			}
			Looper.myLooper().quit();
			Looper.loop();
		}

		private void refreshList() {
		       mContext.runOnUiThread(new Runnable() {  
		            public void run() {  
		           	// With no FSCID nothing is read and no message is sent, so the progress dialog
		           	// stays up.
		           	if (parcelable.getFSCID() != null) {
		    			String FSCode = SharedPreferencesUtil
		    					.getStringValueByKey(MediaConstant.selectedMediaSite, "");
		    		 	mediaNoticeAdList.clear();
		    		 	mediaNoticeAdList.addAll(new DBService().getMediaNoticeAd(
		    		 			FSCode, parcelable.getFSCID()));
		    			// Asks for pageSize + 1 rows, that is 21, of page pageNum from the cached
		    			// data.
		    			ArrayList<MciMediaNoticeAndSpecialRow> mediaNoticeAndSpecialRow = new DBService().getMediaNoticeRowAndSpecial(
		    					FSCode, parcelable.getFSCID(),parcelable.getFOrderType(), pageNum, pageSize + 1);
		    			mediaNoticeAndSpecialRowList.clear();
		    			mediaNoticeAndSpecialRowList.addAll(mediaNoticeAndSpecialRow);
		    			mHandler.sendEmptyMessage(REFRESH_NOTICE_LOAD_LOCAL);
		    		}
		            }  
		        });  

		}
	}

	/**
	 * Columns of the selected site, filled in onCreateView and shared with the list adapter.
	 */
	private List<MainMediaSiteColumn> listData = new ArrayList<MainMediaSiteColumn>();
	@SuppressLint("InflateParams")
	private void initImageViews(View view) {
		// With no ads the carousel is hidden and the pager keeps its old adapter.
		if(mediaNoticeAdList.size()>0){
			relativeViewPagerAd.setVisibility(ViewPager.VISIBLE);
			double width = wm.getDefaultDisplay().getWidth();
			// The pager is sized to the screen width at a 2:1 ratio, for example 1080 wide gives
			// 540 high.
			double height = width / 2;

			RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) childViewPager.getLayoutParams();
			relativeLayoutParams.height = (int) height;
			relativeLayoutParams.width = (int) width;
			childViewPager.setLayoutParams(relativeLayoutParams);
			// Old dots are removed first, so repeated local loads do not stack them.
			viewGroup.removeAllViews();
			
			childViewPagerList = new ArrayList<View>();
			circleCount = new ImageView[mediaNoticeAdList.size()];
			noticeAdTitle.setText(mediaNoticeAdList.get(0).getFTitle());

			for (int i = 0; i < mediaNoticeAdList.size(); i++) {
				View pagerViewItemLayout = LayoutInflater.from(mContext)
						.inflate(R.layout.media_notice_ad_viewpager, null);
				ImageView mediaNoticeImageView = (ImageView) pagerViewItemLayout
						.findViewById(R.id.media_notice_ad_viewpager_image);
				AsyncImageLoader imageLoader = new AsyncImageLoader(mContext);
				String url = mediaNoticeAdList.get(i).getFTitleImgUrl();
				imageLoader.LoadImage(mediaNoticeImageView, url,
						R.drawable.smartinfo_top_photo_loading, (int) width, (int) height, 0.0F);
				// The tag holds the ad's notice id.
				pagerViewItemLayout.setTag(mediaNoticeAdList.get(i).getFNID());
				childViewPagerList.add(pagerViewItemLayout);

				ImageView point = new ImageView(mContext);
				// Each dot is 20 by 20 pixels with 15 pixels of horizontal padding.
				point.setLayoutParams(new LinearLayout.LayoutParams(20, 20));
				point.setPadding(15, 0, 15, 0);
				circleCount[i] = point;

				// Only the first dot is white, matching setCurrentItem(0) below.
				if (i == 0) {
					circleCount[i]
							.setBackgroundResource(R.drawable.guide_dot_white);
				} else {
					circleCount[i]
							.setBackgroundResource(R.drawable.guide_dot_black);
				}
				viewGroup.addView(point);
			}
			
			MediaViewPagerAdapter myAdapter = new MediaViewPagerAdapter(mContext,
					childViewPagerList);
			childViewPager.setAdapter(myAdapter);
			childViewPager.setOnPageChangeListener(new PagerListener());
			childViewPager.setOffscreenPageLimit(3);
			childViewPager.setCurrentItem(0);
			childViewPager.setOnSingleTouchListener(this);
			return;
		}else{
			relativeViewPagerAd.setVisibility(ViewPager.GONE);
		}
	}

	/**
	 * Requires arguments holding a ColumnParcelable under "Column"; parcelable is read first
	 * because setAdapters uses its order type.
	 */
	private void initView(View view) {
		parcelable = (ColumnParcelable) this.getArguments().getParcelable(
				"Column");
		mediaNoticeListView = (MediaNoticeListView) view.findViewById(R.id.notice_list_item);
		// The adapter is bound to the shared row list while that list is still empty.
		setAdapters(mediaNoticeListView, mediaNoticeAndSpecialRowList);
		ivNoData = (ImageView) view.findViewById(R.id.img_main_fragment_media_no_data);
		ivNoData.setVisibility(View.GONE);
		contentScrollView = (CustomScrollView) view
				.findViewById(R.id.custom_scroll_view);

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentScrollView.setLastUpdateTimeText(getLastRefreshTime());
		contentScrollView.setShowSearchBtn(true);

		loadMore = contentScrollView.getLoadMoreView();
		loadMore.setVisibility(View.VISIBLE);
		// The load-more view is shown only when mediaNoticeList holds at least 20 rows.
		if(mediaNoticeList == null){
			loadMore.setVisibility(View.GONE);
		}else if(mediaNoticeList.size() < 20){
			loadMore.setVisibility(View.GONE);
		}
		contentScrollView.setOnLoadListener(this);
		contentScrollView.setOnRefreshListener(new CustomScrollView.OnRefreshListener() {
			public void onRefresh() {
				// isLoading allows one pull-to-refresh request at a time. It is cleared in
				// onSuccecss, in onFailed, or when the network is unavailable or no site is selected.
				if(!isLoading){
					isLoading = true;
				refreshData(true);
				}
			}
		});
		
		contentScrollView.setSearchNoticListener(new CustomScrollView.OnSearchNoticListener() {
			
			@Override
			public void onSearchNoticListener() {
				Intent intent = new Intent();
				// The cast holds because scodes is created as an ArrayList.
				intent.putStringArrayListExtra("scodes", (ArrayList<String>) scodes);
				intent.setClass(mContext, MediaSearchActivity.class);
				mContext.startActivity(intent);
			}
		});
		
		contentScrollView.addHeadAndFooter();
		relativeViewPagerAd = (RelativeLayout) view.findViewById(R.id.rl_view_pager_ad);
		childViewPager = (ChildViewPager) view.findViewById(R.id.viewPager_ad_notice);
		viewGroup = (ViewGroup) view.findViewById(R.id.circle_viewGroup);
		noticeAdTitle = (TextView) view.findViewById(R.id.tv_top_title);
		// On first inflation the ad list is still empty, so the carousel starts hidden;
		// REFRESH_NOTICE_LOAD_LOCAL builds it later.
		initImageViews(view);
	}

	private void refreshData(boolean isRefresh) {
		// Runs when forced or when more than 600000 ms (ten minutes) have passed; for example a
		// refresh at 12:00:00 checked at 12:11:00 gives 660000 and fetches.
		if(getDiffTime() > 600000 || isRefresh){
		contentScrollView.onRefreshFirst();
		DeviceUtil deviceUtil = new DeviceUtil();
		// Without a network, isLoading is cleared and the pull state ends here, since no callback
		// will arrive.
		if (!deviceUtil.isNetworkAvailable()) {
			ToastUtil.showToast(getResources().getString(R.string.string_net_err));// 提示
			isLoading = false;
			contentScrollView.onRefreshComplete();
		} else {
			String selectedMediaCode = SharedPreferencesUtil
					.getStringValueByKey(MediaConstant.selectedMediaSite,
							"");
			if (!selectedMediaCode.isEmpty()) {
				// The result comes back through onSuccecss or onFailed of this fragment.
				ThreadPool.getThreadPoolService().execute(
						new GetMediaNoticeListThread(this, selectedMediaCode, parcelable.getFSCID(),
								parcelable.getFOrderType(),
								MediaConstant.mediaNoticePagesize));
			} else {
				isLoading = false;
				contentScrollView.onRefreshComplete();
			}
		}
		}
	}

	/**
	 * Guards pull-to-refresh only; refreshData from onResume ignores it.
	 */
	private boolean isLoading = false;
	private void applyScrollListener() {
		// Arguments false and true: image loading keeps going during a slow scroll and pauses only
		// during a fling.
		mediaNoticeListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
				false,true));
	}

	private Date convertString2Date(String dateString) throws ParseException {
		// Throws ParseException for any text not in the yyyy-MM-dd HH:mm:ss form.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.parse(dateString);
	}

	private void setAdapters(ListView listView, List list) {
		Log.e(MediaNoticeFragment.class.getSimpleName(), "parcelable:" + parcelable.getFOrderType() + "listData:" + listData);
		noticeListAdapter = new MediaNoticeListViewAdapter(mContext,
				list, true, options,parcelable.getFOrderType(),listData);
		listView.setAdapter(noticeListAdapter);
	}

	/**
	 * Every branch dismisses the progress dialog and sets it to null, so it is shown once, until
	 * the first outcome of any kind.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			
			case REFRESH_NOTICE_SUCCESS:
				contentScrollView.onLoadComplete();
				contentScrollView.onRefreshComplete(getLastRefreshTime());
				// pageNum goes back to 1 and initData reloads from the database the rows
				// updateRunnable just saved.
				pageNum = 1;
				initData();
				if(loadSiteDialog!=null){
					loadSiteDialog.dismiss();
					loadSiteDialog = null;
				}

				break;
				
			case REFRESH_NOTICE_NO_UPDATE:
				contentScrollView.onRefreshComplete(getLastRefreshTime());
				if(mediaNoticeAndSpecialRowList.size() == 0 && mediaNoticeAndSpecialRowList.size() == 0){
					ivNoData.setVisibility(View.VISIBLE);
				}else{
					ivNoData.setVisibility(View.GONE);
				}
				if(loadSiteDialog!=null){
					loadSiteDialog.dismiss();
					loadSiteDialog = null;
				}
				break;
				
			case REFRESH_NOTICE_FAILED:
				contentScrollView.onRefreshComplete(getLastRefreshTime(),false);
				if(loadSiteDialog!=null){
					loadSiteDialog.dismiss();
					loadSiteDialog = null;
				}
				break;
				
			// Rebuilds the carousel and the list from the lists refreshList just filled, and shows
			// the no-data image when no rows came back.
			case REFRESH_NOTICE_LOAD_LOCAL:
				initImageViews(getView());
				noticeListAdapter.setmNoticeRowList(mediaNoticeAndSpecialRowList);
				if (mediaNoticeAndSpecialRowList.size() == 0 && mediaNoticeAndSpecialRowList.size() == 0) {
					ivNoData.setVisibility(View.VISIBLE);
				} else {
					ivNoData.setVisibility(View.GONE);
				}
				
				if(isFirstRefresh){
					contentScrollView.onRefreshComplete(getLastRefreshTime(),true);
				}else{
					contentScrollView.onRefreshComplete(getLastRefreshTime(),false);
				}
				if(loadSiteDialog!=null){
					loadSiteDialog.dismiss();
					loadSiteDialog = null;
				}
				break;

			// Sent by the load-more callback when the page had fewer than 20 rows; it is followed
			// by ONLOAD_MORE_DATA or ONLOAD_NO_DATA.
			case ONLOAD_GONE:
				contentScrollView.setHaveMore(false);
				loadMore.setVisibility(View.GONE);
				if(loadSiteDialog!=null){
					loadSiteDialog.dismiss();
					loadSiteDialog = null;
				}
				break;
				
			// Sent by onLoad without any request when fewer than 20 rows are shown.
			case ONLOAD_NO_DATA1:
				contentScrollView.setHaveMore(false);
				contentScrollView.onLoadComplete();
				loadMore.setVisibility(View.GONE);
				if(loadSiteDialog!=null){
					loadSiteDialog.dismiss();
					loadSiteDialog = null;
				}
				break;
				
			case ONLOAD_MORE_DATA:
				contentScrollView.onLoadComplete();
				noticeListAdapter.setmNoticeRowList(mediaNoticeAndSpecialRowList);
				if (mediaNoticeAndSpecialRowList == null) {
					loadMore.setVisibility(View.GONE);
				}else if(mediaNoticeAndSpecialRowList.size() < 20){
					contentScrollView.setHaveMore(false);
					loadMore.setVisibility(View.GONE);
				}
				if(loadSiteDialog!=null){
					loadSiteDialog.dismiss();
					loadSiteDialog = null;
				}
				break;

			case ONLOAD_NO_DATA:
				contentScrollView.onLoadComplete();
				contentScrollView.setHaveMore(false);
				loadMore.setVisibility(View.GONE);
				if(loadSiteDialog!=null){
					loadSiteDialog.dismiss();
					loadSiteDialog = null;
				}
				break;
				
			// haveMore is left unchanged here.
			case ONLOAD_NO_ERROR:
				contentScrollView.onLoadComplete();
				ToastUtil.showToast("加载错误");
				if(loadSiteDialog!=null){
					loadSiteDialog.dismiss();
					loadSiteDialog = null;
				}
				break;

			default:
				break;
			}
		}
	};
    

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (noticeListAdapter != null) {
			// Lets the adapter release what it holds when the system is low on memory.
			noticeListAdapter.resycle();
		}
	} 

	@Override
	public void onDetach() {
		super.onDetach();
		try {
		// Sets the support Fragment's private mChildFragmentManager field to null by reflection;
		// if the field is absent or cannot be set, the checked exception is rethrown as a
		// RuntimeException.
		Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
				childFragmentManager.setAccessible(true);
		childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
		throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
		throw new RuntimeException(e);
		}
	}
	
	/**
	 * Writes nothing into the bundle.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
	

	@Override
	public void onFailed(MciResult mResult) {
		// Clears the pull-to-refresh guard before reporting, so a new pull can start.
		isLoading = false;
		mHandler.sendEmptyMessage(REFRESH_NOTICE_FAILED);
	}

	@Override
	public void onSuccecss(MciResult mResult) {
		isLoading = false;
		// A null result is reported as a failure; otherwise the database work runs on a new
		// thread, not the pool thread that called back.
		if (mResult == null) {
			mHandler.sendEmptyMessage(REFRESH_NOTICE_FAILED);

		} else {
			Thread t = new Thread(new updateRunnable(mResult));
			t.start();
		}

	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoad() {

		String FSCode = SharedPreferencesUtil.getStringValueByKey(
				MediaConstant.selectedMediaSite, "");
		List<String> headTopIds = new ArrayList<String>();
		// Fewer than 20 rows means the first page was short, so no request is made; for example 12
		// rows send ONLOAD_NO_DATA1 at once.
		if(mediaNoticeAndSpecialRowList.size() < 20){
			mHandler.sendEmptyMessage(ONLOAD_NO_DATA1);
		}else{
		// The last row marks where the next page starts.
		MciMediaNoticeAndSpecialRow specialLast = mediaNoticeAndSpecialRowList
				.get(mediaNoticeAndSpecialRowList.size() - 1);
		String lastTime;
		// Order type 1 pages by publish time; any other type pages by the last remark time.
		if(parcelable.getFOrderType() == 1){
		lastTime = specialLast.getFPubTime();	
		}else{
			lastTime = specialLast.getFLastRemarkTime();
		}
		MciMediaNoticeAndSpecialRow specialTop = mediaNoticeAndSpecialRowList.get(0);
		// The first row's id is passed to the request only when that row's notice type is 1.
		if(specialTop.getFNoticeType() == 1){
			headTopIds.add(specialTop.getFNID());
		}

		ThreadPool.getThreadPoolService().execute(
				new GetNoticeListUpThread(
						new WebThreadCallBackInterface() {
							@Override
							public void onSuccecss(MciResult mResult) {
								List<MciMediaNoticeAndSpecialRow> rows_result = (ArrayList<MciMediaNoticeAndSpecialRow>) mResult.getContent();
								// A null or short page sends ONLOAD_GONE first; rows are then
								// appended before ONLOAD_MORE_DATA, or ONLOAD_NO_DATA is sent when
								// nothing came back.
								if(rows_result == null){
									mHandler.sendEmptyMessage(ONLOAD_GONE);
								}else if(rows_result.size() < 20){
									mHandler.sendEmptyMessage(ONLOAD_GONE);
								}
								if (rows_result != null && rows_result.size() > 0) {
									mediaNoticeAndSpecialRowList
											.addAll(rows_result);
									mHandler.sendEmptyMessage(ONLOAD_MORE_DATA);

								} else {
									mHandler.sendEmptyMessage(ONLOAD_NO_DATA);
								}
							}

							@Override
							public void onFailed(MciResult mResult) {
								mHandler.sendEmptyMessage(ONLOAD_NO_ERROR);
							}
						}, FSCode, parcelable.getFSCID(), parcelable.getFOrderType(), headTopIds,
						lastTime));
		}
	}

	@Override
	public void onSingleTouch(int num) {
		Intent intent = new Intent();
		intent.setClass(mContext, MediaNoticeDetailActivity.class);
		intent.putExtra("noticeID",mediaNoticeAdList.get(num).getFNID());
		intent.putExtra("siteName", parcelable.getSiteName());
		mContext.startActivity(intent);
	}

	private class PagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Positions above 2 are reduced modulo the page count, for example position 5 with 4
			// ads becomes 1; positions 0 to 2 are used as they are.
			if (position > 2) {
				position = position % childViewPagerList.size();
			}

			// The selected dot turns white and every other dot black, and the title follows the
			// selected ad.
			for (int i = 0; i < circleCount.length; i++) {
				circleCount[position]
						.setBackgroundResource(R.drawable.guide_dot_white);
				if (position != i) {
					circleCount[i]
							.setBackgroundResource(R.drawable.guide_dot_black);
				}
			}
			noticeAdTitle.setText(mediaNoticeAdList.get(position).getFTitle());

		}

	}
	
	/**
	 * If the stored time cannot be parsed, savedTime stays 0, so the result is the current epoch
	 * time in milliseconds and always passes the ten-minute check.
	 */
	private long getDiffTime() {
		long curTime = System.currentTimeMillis();
		long savedTime = 0;
		try {
			savedTime = convertString2Date(getLastRefreshTime()).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return curTime - savedTime;
	}
	
	/**
	 * Falls back to 2000-01-01 00:00:00 when nothing is stored, which makes the first refreshData
	 * fetch and marks the first network refresh in updateRunnable.
	 */
	private String getLastRefreshTime(){
		return SharedPreferencesUtil.getStringValueByKey(MediaConstant.LAST_REFRESH_TIME+parcelable.getFSCID()+parcelable.getFSCode(), "2000-01-01 00:00:00");
	}
}
