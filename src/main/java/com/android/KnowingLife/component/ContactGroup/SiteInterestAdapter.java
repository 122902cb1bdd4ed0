/*
 * Binds each MciMyLikeSiteInfo in a list shared with the activity to a recycled row that shows the
 * site's name, optional memo, code, avatar, group mark and status label. Tapping the avatar opens
 * SiteDetailActivity with a SiteListItem built from the row's site. Tapping the join text opens
 * JoinSiteActivity with a MciSiteInfoSearch, but only when a user is logged in. The list is held
 * by reference, so the rows change when the activity edits the list and then notifies this adapter
 * or attaches a new one.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.bean.webbean.MciMyLikeSiteInfo;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoSearch;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.cache.AsyncImageLoader;
import com.android.KnowingLife.util.entity.ImageLoaderUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

public class SiteInterestAdapter extends BaseAdapter {
	private Activity mContext;
	/**
	 * The same list instance the activity clears and adds to; the constructor stores the reference
	 * without copying it.
	 */
	private ArrayList<MciMyLikeSiteInfo> mLikeSiteList;
	private DisplayImageOptions options;// 下载引擎配置
	/**
	 * A drawable-scheme URI that wraps the default avatar resource id, used in place of a missing
	 * head URL.
	 */
	private String errorUrl;

	
	public SiteInterestAdapter(Activity context, ArrayList<MciMyLikeSiteInfo> mLikeSiteList){
		this.mContext = context;
		this.mLikeSiteList = mLikeSiteList;
		options = ImageLoaderUtil.getInstance().getDisplayOptions(12,
				R.drawable.icon_group_avatar_defulat);
		errorUrl = ImageDownloader.Scheme.DRAWABLE
				.wrap(String.valueOf(R.drawable.icon_group_avatar_defulat));
	}
	
	@Override
	public int getCount() {
	
		return mLikeSiteList.size();
	}

	@Override
	public Object getItem(int position) {
	
		return mLikeSiteList.get(position);
	}

	@Override
	public long getItemId(int position) {
	
		// The row position serves as the id, so ids are not stable once a refresh reorders the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A recycled row keeps its old holder and the state of its views, so every visibility,
		// text and listener below is set again on each call.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.site_expandable_child, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.site_main_list_name_tv);
			holder.tvDes = (TextView) convertView.findViewById(R.id.site_main_list_memo_tv);
			holder.tvCode = (TextView) convertView.findViewById(R.id.site_main_list_item_fscode_tv);
			holder.tvIgnore = (TextView) convertView.findViewById(R.id.site_main_list_item_ignore_tv);
			holder.tvJion = (TextView) convertView.findViewById(R.id.site_main_list_item_join_tv);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.site_main_list_item_image_iv);
			holder.ivGroupSite = (ImageView) convertView.findViewById(R.id.site_main_list_item_group_site_iv);
			holder.ivSiteStatus = (ImageView) convertView.findViewById(R.id.site_main_list_item_status_iv);
			holder.ivVLine = (ImageView) convertView.findViewById(R.id.site_main_list_item_vertical_line_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final MciMyLikeSiteInfo mciMyLikeSiteInfo = mLikeSiteList.get(position);
		holder.tvName.setText(mciMyLikeSiteInfo.getFName());
		
		// Both a null memo and an empty memo hide the description line, which keeps the row layout
		// compact.
		if (mciMyLikeSiteInfo.getFMemo() == null) {
			holder.tvDes.setVisibility(View.GONE);
		} else if (mciMyLikeSiteInfo.getFMemo().equals("")) {
			holder.tvDes.setVisibility(View.GONE);
		} else {
			holder.tvDes.setVisibility(View.VISIBLE);
			holder.tvDes.setText(mciMyLikeSiteInfo.getFMemo());
		}
		
		holder.tvCode.setText(mciMyLikeSiteInfo.getFSCode());
		
		String url = mciMyLikeSiteInfo.getFHeadURL();
		// A null or empty head URL falls back to errorUrl, so the loader always gets a URL.
		if (url == null || url.equals("")) {
			url = errorUrl;
		}
		new AsyncImageLoader(mContext).LoadImage(holder.ivIcon, url,
                R.drawable.icon_group_avatar_defulat,60,60,0);
		
		// 点击跳转至圈详情
		SiteListItem siteListItem = new SiteListItem();
		// Copies the site's fields into a SiteListItem and stores it as the icon's tag, so the
		// click listener reads the item bound most recently rather than one captured earlier.
		siteListItem.setFCreator(mciMyLikeSiteInfo.getFCreator());
		siteListItem.setFDirLastGetTime(mciMyLikeSiteInfo.getFDirLastGetTime());
		siteListItem.setFHasIntro(mciMyLikeSiteInfo.getFHasIntro());
		siteListItem.setFHeadBigURL(mciMyLikeSiteInfo.getFHeadBigURL());
		siteListItem.setFHeadURL(mciMyLikeSiteInfo.getFHeadURL());
		siteListItem.setFIsGroupSite(mciMyLikeSiteInfo.getFIsGroupSite());
		siteListItem.setFIsRealAudit(mciMyLikeSiteInfo.getFIsRealAudit());
		siteListItem.setFJoinNeedField(mciMyLikeSiteInfo.getFJoinNeedField());
		siteListItem.setFMemo(mciMyLikeSiteInfo.getFMemo());
		siteListItem.setFName(mciMyLikeSiteInfo.getFName());
		siteListItem.setFRecommCode(mciMyLikeSiteInfo.getFRecommCode());
		siteListItem.setFRecType(mciMyLikeSiteInfo.getFRecType());
		siteListItem.setFVerifyCode(mciMyLikeSiteInfo.getFVerifyCode());
		siteListItem.setFRegionName(mciMyLikeSiteInfo.getFRegionName());
		siteListItem.setFSCode(mciMyLikeSiteInfo.getFSCode());
		siteListItem.setFSiteType(mciMyLikeSiteInfo.getFSiteType());
		siteListItem.setIType(4);
		holder.ivIcon.setTag(siteListItem);
		
		holder.ivIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent toDetail = new Intent(mContext, SiteDetailActivity.class);
				Bundle bdl = new Bundle();
				SiteListItem item = (SiteListItem) arg0.getTag();
				// Changes the tagged object before it is serialized into the extras, so the detail
				// screen always receives FIsJoined set to false.
				item.setFIsJoined(false);
				bdl.putSerializable("site_detail_activity_show", (SiteListItem) arg0.getTag());
				toDetail.putExtras(bdl);
				mContext.startActivity(toDetail);
			}
		});
		
		
		// Set both ways because a recycled row may still show the previous site's group mark.
		if (mciMyLikeSiteInfo.getFIsGroupSite()) {
			holder.ivGroupSite.setVisibility(View.VISIBLE);
		} else {
			holder.ivGroupSite.setVisibility(View.GONE);
		}
		
		// recycled rows must not keep a previous item's status label
		holder.ivSiteStatus.setVisibility(View.GONE);
		if (mciMyLikeSiteInfo.isFIsBook()) {
			holder.ivSiteStatus.setImageResource(R.drawable.lable_group_daishen);
			holder.ivSiteStatus.setVisibility(View.VISIBLE);
		}

		// A site that is both booked and real-audited shows the audit label, because that image is
		// set last.
		if (mciMyLikeSiteInfo.getFIsRealAudit()) {
			holder.ivSiteStatus.setImageResource(R.drawable.lable_group_renzheng);
			holder.ivSiteStatus.setVisibility(View.VISIBLE);
		}
		
		// This screen always shows the join action, and keeps the ignore action and its divider
		// hidden.
		holder.tvIgnore.setVisibility(View.GONE);
		holder.tvJion.setVisibility(View.VISIBLE);
		holder.ivVLine.setVisibility(View.GONE);
		// 点击加入
		holder.tvJion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When no user is logged in, a tap on join does nothing.
				if (UserUtil.isUserLogin()) {
					MciSiteInfoSearch siteInfoSearch = new MciSiteInfoSearch();
					siteInfoSearch.setFName(mciMyLikeSiteInfo.getFName());
					siteInfoSearch.setFSCode(mciMyLikeSiteInfo.getFSCode());
					siteInfoSearch.setFVerifyCode(mciMyLikeSiteInfo.getFVerifyCode());
					siteInfoSearch.setFIsAllowVerifyJoin(mciMyLikeSiteInfo.getFRecommCode() == 2);
					siteInfoSearch.setFJoinNeedField(mciMyLikeSiteInfo.getFJoinNeedField());
					siteInfoSearch.setFRecommCode(mciMyLikeSiteInfo.getFRecommCode());
					siteInfoSearch.setFHeadBigURL(mciMyLikeSiteInfo.getFHeadBigURL());
					siteInfoSearch.setFHeadURL(mciMyLikeSiteInfo.getFHeadURL());
					siteInfoSearch.setFIsGroupSite(mciMyLikeSiteInfo.getFIsGroupSite());
					siteInfoSearch.setFRecType(mciMyLikeSiteInfo.getFRecType());
					Intent toJoin = new Intent(mContext, JoinSiteActivity.class);
					Bundle bdl = new Bundle();
					bdl.putSerializable("site_join_activity_show", siteInfoSearch);
					toJoin.putExtras(bdl);
					toJoin.putExtra("from", "2");
					mContext.startActivity(toJoin);
				}
			}
		});
		
		
		return convertView;
	}
	
	/**
	 * Caches the child views of one inflated row, so a recycled row skips findViewById.
	 */
	private class ViewHolder{
		ImageView ivIcon;
		ImageView ivRightMore;
		ImageView ivGroupSite;
		ImageView ivSiteStatus;
		ImageView ivVLine;  
		TextView tvName;
		TextView tvJion;
		TextView tvCode;
		TextView tvIgnore;
		TextView tvDes;  //描述
	}

}
