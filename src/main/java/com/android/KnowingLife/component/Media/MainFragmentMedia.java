/*
 * Shows the news feed for one selected organization site, with a title bar, a row of column tabs
 * and a pager holding one page per column. On creation it asks the server for the user's site
 * list; the TaskCallBack methods save the reply to the local database and then post
 * MEDIA_LOAD_COLUMNS to mHandler. That message runs initSite, which finds the selected site in the
 * database list and builds mediaSiteColumnList with an "all" column first. It then posts
 * MEDIA_LOAD_COLUMNS_CHANGE, which rebuilds the pager adapter from that list. The selected site
 * and column codes are shared with other screens through SharedPreferences.
 */
package com.android.KnowingLife.component.Media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.KnowingLife.component.Media.Widget.viewpagerindicator.TabPageIndicator;
import com.android.KnowingLife.data.bean.webbean.MciMediaSite;
import com.android.KnowingLife.data.bean.webbean.MciMediaSiteData;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.adapter.MenuAdapter;
import com.android.KnowingLife.ui.widget.popupwindow.PopupMenu;
import com.android.KnowingLife.util.entity.LogUtil;
import com.android.KnowingLife.util.entity.MenuUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.MediaConstant;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;

/** 
* @Description: 宣传动态列表
* @File: MainFragmentMedia.java 
*/
public class MainFragmentMedia extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, 
							MediaSiteSelectPopupWindow.RefreshSiteCallBack, TaskCallBack {
	
	/**
	 * Request code used when opening the subscription screen; onActivityResult fetches the site
	 * list again when it comes back.
	 */
	public static final int RESULT_SITE_CHANGE = 0x10;
	
	private Context mContext;
	private MediaNoticeStatePagerAdapter fragmentPagerAdapter;
	private View rootView;
	
	private ViewPager viewPager;
	//标题相关控件
	private ImageView mMainMenu;
	private ImageView mMoreMenu;
	private TextView tvMainTitle;
	private ImageView imgNoData;
	private LinearLayout layoutBody;
	
	private static String TAG = "MainFragmentMedia";
	
	private TabPageIndicator tabPage;
	
	private PopupMenu popupWindowMenuMore;                                                //更多按钮弹出的popupWindow
	private MediaSiteSelectPopupWindow siteSelectedPopupWindow;
	
	private ProgressDialog loadSiteDialog = null;  //获取网站信息后等待对话框
	private boolean isFirstLoad = true;
	
	private FragmentManager mFragmentManager;
	
	/**
	 * Columns of the current site, with the "all" column at index 0. The pager adapter reads from
	 * this list, and onPageSelected indexes it by page position, so both must be built from the
	 * same list.
	 */
	private List<MainMediaSiteColumn> mediaSiteColumnList = new ArrayList<MainMediaSiteColumn>();
	
	private static final int MEDIA_LOAD_COLUMNS = 0x20;                                  	  //组织栏目数据
	private static final int MEDIA_LOAD_COLUMNS_CHANGE = 0x21;                                //组织栏目数据,点击组织改变数据
	private static final int MEDIA_LOAD_SITEDATA = 0x10;                                //获取网站数据
	private static final int MEDIA_POPWIN_PROGRESS_GONE = 0x31;                           //网站列表弹出窗口
	private static final int MEDIA_LOAD_SHOW_DIALOG = 0x11;                             //显示获取网站的等待对话框
	private static final int MEDIA_LOAD_DISMISS_DIALOG = 0x12;                          //关闭获取网站的等待对话框
	
	/**
	 * All UI work requested by the web callbacks goes through this handler, so views and the
	 * dialog are only touched when its messages are handled.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			
			case 1:
				// Switches the pager to the column index carried in arg1; it is skipped if the
				// view has not been built yet.
				if(viewPager != null){
					//切换到该栏目
					viewPager.setCurrentItem(msg.arg1);
				}
				break;
				
			case MEDIA_LOAD_COLUMNS:
				initSite(true);
				break;
				
			case MEDIA_LOAD_COLUMNS_CHANGE:
				// A new adapter is built on the child fragment manager so the pager creates its
				// pages again from the new column list, and the indicator is then told to redraw
				// its tabs.
				fragmentPagerAdapter = new MediaNoticeStatePagerAdapter(mFragmentManager);
				fragmentPagerAdapter.setDataSource(mediaSiteColumnList);
				viewPager.setAdapter(fragmentPagerAdapter);
				tabPage.notifyDataSetChanged();
				break;
				
			case MEDIA_POPWIN_PROGRESS_GONE:
				if(siteSelectedPopupWindow != null){
					siteSelectedPopupWindow.showList();
				}
				break;
				
			case MEDIA_LOAD_DISMISS_DIALOG:
				if(loadSiteDialog != null){
					loadSiteDialog.dismiss();
					loadSiteDialog = null;
				}
				break;
				
			case MEDIA_LOAD_SHOW_DIALOG:
				// The null check keeps a second dialog from opening while one is already showing;
				// the dismiss case sets the field back to null so a later show can open one again.
				if(loadSiteDialog == null){
					loadSiteDialog = ProgressDialog.show(mContext, null, "正在获取数据...", true, true);
				}
				break;
			}
		}
		
	};
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    mContext = activity;
	    // Child fragment manager, so the column pages are owned by this fragment rather than by
	    // the activity.
	    mFragmentManager = getChildFragmentManager();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Unless the user came back from the site detail screen, the selected site is reset to the
		// fixed code on every creation.
		if(!SharedPreferencesUtil.getBooleanValueByKey("fromSiteDetailActivity",false)){
			SharedPreferencesUtil.setStringValueByKey(MediaConstant.selectedMediaSite,"7777");
		}
		
		getMediaSiteListFromServer();												//获取当前用户所处的网站
		
		// currentMediaSite is only set by initSite; if that has not run yet, the popup gets an
		// empty code.
		String code = currentMediaSite == null ? "" : currentMediaSite.getFSCode();
		siteSelectedPopupWindow = MediaSiteSelectPopupWindow.getInstance(mContext, mediaSiteList, code, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept and reused when the view is created again. It is first removed
		// from its old parent, because a view can only have one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.main_fragment_media, container, false);
			initView(rootView);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();  
        if (parent != null) { 
            parent.removeView(rootView);  
        }
		return rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The flag is cleared before reloading, so returning from the site detail screen rebuilds
		// the columns only once.
		if(SharedPreferencesUtil.getBooleanValueByKey("fromSiteDetailActivity",false)){
			SharedPreferencesUtil.setBooleanValueByKey("fromSiteDetailActivity",false);
			mHandler.sendEmptyMessage(MEDIA_LOAD_COLUMNS);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * 初始化View
	 * @param v
	 */
	private void initView(View v){
		imgNoData = (ImageView) v.findViewById(R.id.img_main_fragment_media_no_data);
		layoutBody = (LinearLayout) v.findViewById(R.id.media_layout_body);
		
		mMainMenu = (ImageView) v.findViewById(R.id.media_main_subscribe);
		mMainMenu.setOnClickListener(this);
		mMoreMenu = (ImageView) v.findViewById(R.id.media_main_menu);
		mMoreMenu.setOnClickListener(this);
		tvMainTitle = (TextView) v.findViewById(R.id.media_main_fragment_title_name);
		tvMainTitle.setOnClickListener(this);

		//新adapter
		fragmentPagerAdapter = new MediaNoticeStatePagerAdapter(mFragmentManager);
		viewPager = (ViewPager) v.findViewById(R.id.viewPager);
		// ViewPager raises limits below 1 to its default of 1, so the pages next to the current
		// one are still kept.
		viewPager.setOffscreenPageLimit(0);
		viewPager.setAdapter(fragmentPagerAdapter);
		viewPager.setOnPageChangeListener(new MediaNoticePageChangeListener());
		tabPage = (TabPageIndicator) v.findViewById(R.id.media_tab_indicator);
		tabPage.setViewPager(viewPager);
		
		// Both the body and the no-data image stay hidden until initSite decides which one to
		// show.
		imgNoData.setVisibility(View.GONE);
		layoutBody.setVisibility(View.GONE);
	}
	
	/**
	 * 组织title和栏目列表
	 * @param isChange 是否改变数据 来决定是否更新viewpager
	 */
	public void initSite(boolean isChange){
		//当前组织数据处理
		String selectedMediaCode = SharedPreferencesUtil.getStringValueByKey(MediaConstant.selectedMediaSite,"");
		// If the server list has not filled the list, it falls back to the sites already stored in
		// the database.
		if(this.mediaSiteList == null || this.mediaSiteList.size() == 0){
			//get mediasite
			this.mediaSiteList = new DBService().getMediaSite(null);
		}
		// Each miss sets currentMediaSite to null, so it ends as the matching site, or as null
		// when no code matches. If the list or the selected code is empty, the previous site is
		// kept.
		if(this.mediaSiteList != null && this.mediaSiteList.size() > 0 && !TextUtils.isEmpty(selectedMediaCode)){
			for(int i=0;i<this.mediaSiteList.size();i++){
				if(this.mediaSiteList.get(i).getFSCode().equals(selectedMediaCode)){
					currentMediaSite = this.mediaSiteList.get(i);
					break;
				}
				currentMediaSite = null;
			}
		}
		if(currentMediaSite != null){
			// 绘制当前组织名称  title
			String siteName = currentMediaSite.getFName();
			// Long names are cut by byte length. For example, a name of 9 three-byte characters is
			// 27 bytes, so it is shown as its first 8 characters plus "..."; a 10-letter ASCII
			// name is 10 bytes and is kept whole.
			if(siteName.getBytes().length > 24){
				siteName = siteName.substring(0, 8);
				siteName += "...";
			}
			tvMainTitle.setText(siteName);
			imgNoData.setVisibility(View.GONE);
			layoutBody.setVisibility(View.VISIBLE);
			// 栏目
			mediaSiteColumnList.clear();
			List<MainMediaSiteColumn> list = new DBService().getColumn(currentMediaSite.getFSCode());
			for(MainMediaSiteColumn mmsc : list){
				mmsc.setSiteName(currentMediaSite.getFName());
				mmsc.setFOrderType(currentMediaSite.getFOrderType());
				mediaSiteColumnList.add(mmsc);
			}
			// 全部
			MainMediaSiteColumn mColumn = new MainMediaSiteColumn();
			mColumn.setFName("全部");
			mColumn.setFSCID(MediaConstant.columnIdAll);
			mColumn.setFType(0);
			mColumn.setFSCode(currentMediaSite.getFSCode());
			mColumn.setSiteName(currentMediaSite.getFName());
			mColumn.setFOrderType(currentMediaSite.getFOrderType());
			mediaSiteColumnList.add(0, mColumn);
			
			// Only when isChange is true does the pager get rebuilt; the handler is the only
			// caller in this file, and it passes true.
			if(isChange){
				mHandler.sendEmptyMessage(MEDIA_LOAD_COLUMNS_CHANGE);
			}
		}else{
			if(imgNoData != null && layoutBody != null){
				imgNoData.setVisibility(View.VISIBLE);
				layoutBody.setVisibility(View.GONE);
			}
			ToastUtil.showToast("请选择组织");
		}
	}
	
	/**
	 * 获取集团当前用户所属宣传动态网站列表
	 */
	private void getMediaSiteListFromServer(){
		//宣传动态服务器接口
		String lastGetMediaListTime = SharedPreferencesUtil.getStringValueByKey("mediaInfoLastGetTime", "");
		// Arguments in the order the site-list task reads them: an empty site code list, the fixed
		// site code (the conditional always yields it, since it is not empty), the last fetch time
		// saved by onSuccess, and the device serial number. The reply comes back through this
		// fragment's TaskCallBack methods.
		ArrayList<String> siteCodeList = new ArrayList<String>();
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(siteCodeList);
		list.add("7777".equals("") ? "" : "7777");
		list.add(lastGetMediaListTime);
		list.add(KLApplication.getInstance().getMobileParamInstence().getFSerialNo());
		GetWebResult.getWebResultByCallBack(mContext, GetWebResult.TASK_ID_LIST.METHOD_GET_MEDIA_SITE_LIST_TASK, list, this);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// The site list is fetched again whatever resultCode the subscription screen returned.
			case RESULT_SITE_CHANGE:
				getMediaSiteListFromServer();
				break;
	
			default:
				break;
		}
	}
	
	/**
	 * 打开网站列表的popwindow
	 */
	private void openSiteListPopWindow(){
		// Reloads the sites from the database each time, so the popup reflects what the last
		// server reply saved.
		this.mediaSiteList = new DBService().getMediaSite(null);
		if(this.siteSelectedPopupWindow != null){
			this.siteSelectedPopupWindow.refreshList(this.mediaSiteList);
		}
		int siteCount = this.mediaSiteList.size(); 
		RelativeLayout mainTitleHead = (RelativeLayout)getView().findViewById(R.id.media_main_title);
		
		Rect frame = new Rect(); 
		getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
		
		// The popup's y offset is the status area top plus the title bar height, placing it right
		// under the title. For example, a top of 50 and a title 96 pixels high give y = 146.
		siteSelectedPopupWindow.showAtLocation(mainTitleHead, Gravity.CENTER_HORIZONTAL|Gravity.TOP,0 , mainTitleHead.getMeasuredHeight()+frame.top);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MenuAdapter.MenuItems item = (MenuAdapter.MenuItems) view.getTag();
		// IDs 9, 10 and 37 are the menu items requested in showSettingPopupWindow.
		switch (item.mID) {
		case 9:
			//我发布的  点击事件
			popupWindowMenuMore.dismiss();
			Intent intent = new Intent();
			intent.setClass(mContext, MediaMyNoticeActivity.class);
			startActivity(intent);
			break;
		case 10:
			//我要发布
			if(mediaSiteList == null || mediaSiteList.size() <= 0){
				ToastUtil.showToast("您还未加入任何组织");
				return;
			}
			Intent intent2 = new Intent();
			intent2.putExtra("mediaSiteList", mediaSiteList);
			intent2.setClass(getActivity(), MediaArticlePublicStepOneActivity.class);
			startActivity(intent2);
			popupWindowMenuMore.dismiss();
			break;
		case 37:
			//我审核的
			Intent mIntent = new Intent();
			mIntent.setClass(getActivity(), MediaPendingArticlesActivity.class);
			startActivity(mIntent);
			break;
		
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.media_main_subscribe:
			// Subscribing and the more menu need a logged-in user; tapping the title to choose a
			// site does not.
			if(UserUtil.isUserLogin()){
				startActivityForResult(new Intent(getActivity(), MediaNoticeSubscribeActivity.class),RESULT_SITE_CHANGE);
			}else{
				KLApplication.getInstance().pleaseLogin(mContext);
			}
			break;
			
		case R.id.media_main_fragment_title_name:
			//选择mediasite
			openSiteListPopWindow();
			break;
			
		case R.id.media_main_menu:
			if(UserUtil.isUserLogin()){
				showSettingPopupWindow();
			}else{
				KLApplication.getInstance().pleaseLogin(mContext);
			}
			break;
		
		
		}
	}

	/**
	 * 查看 更多按钮弹出的popupWindow框
	 */
	private void showSettingPopupWindow() {
		// A new menu is built on each tap and dropped 5 pixels below the more button.
		popupWindowMenuMore = new PopupMenu(mContext, R.layout.menu_select, MenuUtil.getPopWindowItems(new int[]{9, 10, 37}), this);
		popupWindowMenuMore.showAsDropDown(mMoreMenu, 0, 5);
	}
	
	public class MediaNoticePageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Stores the selected column's ID so the choice is kept. Position 0 is the "all"
			// column.
			SharedPreferencesUtil.setStringValueByKey(MediaConstant.selectedMediaSiteColumn, mediaSiteColumnList.get(position).getFSCID());
			System.gc();
		}
		
	}

	private ArrayList<MciMediaSite> mediaSiteList = new ArrayList<MciMediaSite>();
    private MciMediaSite currentMediaSite = null;
    private MciMediaSiteData mSiteData;
	/**
	 * 刷新所有的网站信息列表
	 */
	@Override
	public void refreshSiteData() {
		getMediaSiteListFromServer();
	}

	@Override
	public void changeSite(boolean isChange, MciMediaSite mediaSite) {
	}

	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {
		// The wait dialog is shown only for the first request; later refreshes run without it.
		if(isFirstLoad){
			mHandler.sendEmptyMessage(MEDIA_LOAD_SHOW_DIALOG);
			isFirstLoad = false;
		}
	}

	@Override
	public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		LogUtil.d(TAG,task_id+" onFail");
		// On failure, or with no network, the columns are still built from what is already in the
		// local database.
		mHandler.sendEmptyMessage(MEDIA_LOAD_COLUMNS);
	}

	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
		LogUtil.d(TAG,task_id+" onNoWeb");
		mHandler.sendEmptyMessage(MEDIA_LOAD_COLUMNS);
	}

	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		LogUtil.d(TAG,task_id+" onPasswordError");
	}

	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {
		// Ends both the main wait dialog and the popup's own progress state once the site-list
		// task finishes.
		if(task_id == GetWebResult.TASK_ID_LIST.METHOD_GET_MEDIA_SITE_LIST_TASK){
			mHandler.sendEmptyMessage(MEDIA_LOAD_DISMISS_DIALOG);
			mHandler.sendEmptyMessage(MEDIA_POPWIN_PROGRESS_GONE);
		}
	}

	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
		if(task_id == GetWebResult.TASK_ID_LIST.METHOD_GET_MEDIA_SITE_LIST_TASK){
			MciResult mResult = (MciResult) retObject;
			if(mResult != null){
				this.mSiteData = (MciMediaSiteData)mResult.getContent();
				// The message field is saved as the last fetch time and sent with the next
				// request.
				if(mResult.getMsg() != null){
					SharedPreferencesUtil.setStringValueByKey("mediaInfoLastGetTime", mResult.getMsg());
				}
				if(mSiteData != null){
					new DBService().insertOrUpdateMediaSiteData(mSiteData);
				}
				// The list is reloaded here only when the popup exists; otherwise initSite loads
				// it from the database if it is empty.
				if(this.siteSelectedPopupWindow != null){
					this.mediaSiteList = new DBService().getMediaSite(null);
					this.siteSelectedPopupWindow.refreshList(mediaSiteList);
				}
				// Column building is posted 500 ms later rather than run at once.
				mHandler.sendEmptyMessageDelayed(MEDIA_LOAD_COLUMNS, 500);
			}
		}
	}

}
