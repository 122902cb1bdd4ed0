/*
 * Popup window that lists media sites by tab. Four tabs filter one shared site list by site type,
 * and a fifth asks the caller to reload the site data. The caller supplies the list and a
 * RefreshSiteCallBack. After the refresh tab, a progress bar replaces the list until the caller
 * passes new data to refreshList or calls showList. Picking a row whose code differs from the
 * stored site saves that code, clears the selected column and reports the change through the
 * callback; the window is dismissed either way.
 */
package com.android.KnowingLife.component.Media;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciMediaSite;
import com.android.KnowingLife.data.dbservice.DBMediaOperation;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.adapter.MediaSiteListAdapter;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.MediaConstant;

import java.util.ArrayList;

public class MediaSiteSelectPopupWindow extends PopupWindow implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView tvSite, tvLocal, tvInterest, tvRecommendation, tvRefresh;
	private ListView listView;
	/** 地区和站点分组列表 **/
	private ArrayList<MciMediaSite> mediaSiteList = new ArrayList<MciMediaSite>();
	private Context context;
	private MediaSiteListAdapter adapter;
	/**
	 * The tab whose filter is applied to the list. It starts on the local type, matching the local
	 * tab preselected in init.
	 */
	private int currentIndex = MediaConstant.localSiteType;
	private RefreshSiteCallBack refreshSiteCallBack;
	private String FSCode;
	private ProgressBar progressbar;
	/**
	 * The single shared instance handed out by getInstance.
	 */
	private static MediaSiteSelectPopupWindow selectPopupWindow;

	
	/**
	 * Only one instance is kept in a static field. Later calls with the same context ignore their
	 * other arguments and return that window, with its original list and callback.
	 */
	public static MediaSiteSelectPopupWindow getInstance(Context context,
			ArrayList<MciMediaSite> mediaSiteList, String fscode,
			RefreshSiteCallBack refreshSiteCallBack) {
		if (selectPopupWindow == null || selectPopupWindow.context != context) {
			selectPopupWindow = new MediaSiteSelectPopupWindow(context,
					mediaSiteList, fscode, refreshSiteCallBack);
		}
		return selectPopupWindow;
	}
	public MediaSiteSelectPopupWindow(Context context,
			ArrayList<MciMediaSite> mediaSiteList, String fSCode,
			RefreshSiteCallBack refreshSiteCallBack) {
		super(context);

		this.context = context;
		this.mediaSiteList = mediaSiteList;
		this.FSCode = fSCode;
		this.refreshSiteCallBack = refreshSiteCallBack;
		// The context must be an Activity, since it is cast to one to get the inflater.
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.media_site_select_popup_window, null);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		init(view);
	}

	private void init(View view) {
		setContentView(view);// 设置窗体的内容
		tvLocal = (TextView) view.findViewById(R.id.media_notic_popupwindow_local);
		tvLocal.setOnClickListener(this);
		tvSite = (TextView) view.findViewById(R.id.media_notic_popupwindow_site);
		tvSite.setOnClickListener(this);
		tvRecommendation = (TextView) view
				.findViewById(R.id.media_notic_popupwindow_recommendation);
		tvRecommendation.setOnClickListener(this);
		tvInterest = (TextView) view
				.findViewById(R.id.media_notic_popupwindow_interest);
		tvInterest.setOnClickListener(this);
		tvRefresh = (TextView) view
				.findViewById(R.id.media_notic_popupwindow_refresh_site_data);
		tvRefresh.setOnClickListener(this);
		progressbar = (ProgressBar) view
				.findViewById(R.id.media_site_popup_window_site_list_progressbar);
		// Local tab preselected, in line with currentIndex and the filter applied by initListView.
		tvLocal.setSelected(true);
		listView = (ListView) view
				.findViewById(R.id.media_site_popup_window_site_list);
		adapter = new MediaSiteListAdapter(context, mediaSiteList);
		listView.setAdapter(adapter);
		initListView( view);
		listView.setOnItemClickListener(this);

		// Lets the window take focus and receive touches outside its bounds.
		this.setFocusable(true);
		this.setOutsideTouchable(true);

	}

	/**
	 * 设置各站点标签的选中状态 site:已加入站点 local:本地站点 recommendation:推荐站点 interest:兴趣站点
	 * 
	 * @param siteSelected
	 * @param localSelected
	 * @param recommendationSelected
	 * @param intersetSelected
	 */
	private void setSelectedState(boolean siteSelected, boolean localSelected,
			boolean recommendationSelected, boolean intersetSelected) {
		tvSite.setSelected(siteSelected);
		tvLocal.setSelected(localSelected);
		tvRecommendation.setSelected(recommendationSelected);
		tvInterest.setSelected(intersetSelected);
	}

	private void initListView(View view) {
		// A null or empty list hides the list view until refreshList or showList makes it visible
		// again.
		if (mediaSiteList == null || mediaSiteList.size() == 0) {
			listView.setVisibility(View.GONE);
			
		} else {
			setListView(MediaConstant.localSiteType);
		}

	}

	/**
	 * 用新的站点数据刷新列表
	 * 
	 * @param dataList
	 */
	public void refreshList(ArrayList<MciMediaSite> dataList) {
		// Replaces the list and filters it again for the current tab, so the chosen tab survives a
		// data reload.
		this.mediaSiteList = dataList;
		setListView(currentIndex);
		progressbar.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * 提供显示站点列表供外部调用
	 */
	public void showList() {
		progressbar.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Each site tab marks itself selected, records its type and filters the list again. The
		// refresh tab hides the list behind the progress bar.
		switch (v.getId()) {
		case R.id.media_notic_popupwindow_site:

			setSelectedState(true, false, false, false);
			currentIndex = MediaConstant.joinedSiteType;
			setListView(currentIndex);
			break;
		case R.id.media_notic_popupwindow_local:
			setSelectedState(false, true, false, false);
			currentIndex = MediaConstant.localSiteType;
			setListView(currentIndex);
			break;
		case R.id.media_notic_popupwindow_recommendation:
			setSelectedState(false, false, true, false);
			currentIndex = MediaConstant.recommendSiteType;
			setListView(currentIndex);
			break;
		case R.id.media_notic_popupwindow_interest:
			setSelectedState(false, false, false, true);
			currentIndex = MediaConstant.interestSiteType;
			setListView(currentIndex);
			break;
		case R.id.media_notic_popupwindow_refresh_site_data:
			// The progress bar is shown even when no callback is set.
			if (refreshSiteCallBack != null) {
				refreshSiteCallBack.refreshSiteData();
			}
			progressbar.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			break;

		case R.id.media_site_popup_window_site_list_layout_retry:
			progressbar.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 设置列表显示方式
	 * 
	 * @param siteType
	 *            要显示的站点类型
	 */
	private void setListView(int siteType) {
		// Builds a new filtered list on each call and leaves the shared list unchanged.
		currentIndex = siteType;
		ArrayList<MciMediaSite> mList = new ArrayList<MciMediaSite>();
		for (int i = 0; i < mediaSiteList.size(); i++) {
			if (mediaSiteList.get(i).getFSiteType() == siteType) {
				mList.add(mediaSiteList.get(i));
			}
			//已加入站点列表中，微站点排在最前
			if (siteType == MediaConstant.joinedSiteType&&
					mediaSiteList.get(i).getFSiteType() == MediaConstant.microSiteType) {
				// Each micro site is inserted at index 0, so micro sites come before joined sites
				// in reverse source order: micro sites A then B give [B, A, joined sites...].
				if(mediaSiteList.get(i).getFSiteType() == MediaConstant.microSiteType){
					mList.add(0, mediaSiteList.get(i));
					}else{
						mList.add(mediaSiteList.get(i));}
			}
		}
		// Passes the filtered list to the adapter's own notifyDataSetChanged overload.
		adapter.notifyDataSetChanged(mList);
	}

	/**
	 * 回调接口
	 */
	public interface RefreshSiteCallBack {
		/**
		 * 刷新地区数据
		 */
		public void refreshSiteData();

		/**
		 * 改变站点
		 * 
		 * @param isChanged
		 *            站点是否改变了
		 * @param mediaSite
		 *            选中的站点
		 */
		public void changeSite(boolean isChanged, MciMediaSite mediaSite);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// Reads the site from the row's tag, which must be a MediaSiteListAdapter.ViewHolder.
		MediaSiteListAdapter.ViewHolder holder = (MediaSiteListAdapter.ViewHolder) view.getTag();
		MciMediaSite mediaSiteInfo = holder.mediaSiteInfo;
		adapter.setHaveUpdateNum(position);
		new DBMediaOperation().updateMediaNoticeUpdateState(mediaSiteInfo
				.getFSCode());
		// Picking the site that is already stored changes no preference and calls no callback.
		String curMediaSite = SharedPreferencesUtil.getStringValueByKey(
				MediaConstant.selectedMediaSite, "");
		if (!curMediaSite.equals(mediaSiteInfo.getFSCode())) {
			// 保存当前站点编码
			SharedPreferencesUtil.setStringValueByKey(
					MediaConstant.selectedMediaSite,
					mediaSiteInfo.getFSCode());
			// 清空当前栏目
			SharedPreferencesUtil.setStringValueByKey(
					MediaConstant.selectedMediaSiteColumn, "");
			if (refreshSiteCallBack != null) {
				refreshSiteCallBack.changeSite(true, adapter.getItem(position));
			}
		}
		// Closes the window after every row pick, whether the site changed or not.
		dismiss();
	}
}
