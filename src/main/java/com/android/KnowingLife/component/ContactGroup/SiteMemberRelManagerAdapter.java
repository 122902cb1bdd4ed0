/*
 * Shows a member's relations as rows with the related member's name, a memo and an avatar, plus
 * delete and change-memo buttons. Button taps are passed, as the row position, to a
 * SiteMemberRelWidgetClick that the host sets through setClick. The host can swap in a new list
 * with setSiteMemberRelList and must then call notifyDataSetChanged. Avatars are loaded through
 * Universal Image Loader, with the default avatar drawable standing in when a row has no head URL.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.SiteMemberRelItem;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.CustomImageLoadingListener;
import com.android.KnowingLife.util.entity.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

public class SiteMemberRelManagerAdapter extends BaseAdapter {

	private Activity						  mContext;
	private List<SiteMemberRelItem>		   siteMemberRelList;
	/**
	 * Must be set before any row button is tapped; the row listeners call it without a null check.
	 */
	private SiteMemberRelWidgetClick		  click;
	
	private DisplayImageOptions options;
	/**
	 * The default avatar resource id wrapped as a drawable-scheme URI, so the image loader can
	 * show it like any other image URL.
	 */
	private String errorUrl;

	public List<SiteMemberRelItem> getSiteMemberRelList() {
		return siteMemberRelList;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the change to show.
	 */
	public void setSiteMemberRelList(List<SiteMemberRelItem> siteMemberRelList) {
		this.siteMemberRelList = siteMemberRelList;
	}

	public SiteMemberRelWidgetClick getClick() {
		return click;
	}

	public void setClick(SiteMemberRelWidgetClick click) {
		this.click = click;
	}

	public SiteMemberRelManagerAdapter(Activity context,
			List<SiteMemberRelItem> siteMemberRelList) {
		mContext = context;
		this.siteMemberRelList = siteMemberRelList;
		
		options = ImageLoaderUtil.getInstance().getDisplayOptions(12, R.drawable.bg_group_member_avatar_defult);
		errorUrl = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.bg_group_member_avatar_defult));
	}

	@Override
	public int getCount() {
		return siteMemberRelList.size();
	}

	@Override
	public Object getItem(int position) {
		return siteMemberRelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Any non-null convertView is assumed to carry the ViewHolder tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.site_member_rel_manager_item, null);
			holder.ivIcon = (ImageView) convertView
					.findViewById(R.id.site_member_rel_manager_list_image_iv);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.site_member_rel_manager_list_name_tv);
			holder.tvMemo = (TextView) convertView
					.findViewById(R.id.site_member_rel_manager_list_memo_tv);
			holder.tvDelete = (TextView) convertView
					.findViewById(R.id.site_member_rel_manager_del_tv);
			holder.tvChangeMemo = (TextView) convertView
					.findViewById(R.id.site_member_rel_manager_changememo_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SiteMemberRelItem siteMemberRelItem = siteMemberRelList.get(position);
		holder.tvName.setText(siteMemberRelItem.getFName());
		// The memo must be non-null. An empty memo shows "无"; a memo such as "friend" is shown as
		// is.
		if (siteMemberRelItem.getFMemo().isEmpty() && siteMemberRelItem.getFMemo().equals("")) {
			holder.tvMemo.setText("无");
		}else{
			holder.tvMemo.setText(siteMemberRelItem.getFMemo());
		}
		
		// Fall back to the default avatar drawable when no head URL is set
		String url = siteMemberRelItem.getFSlaveHeadURL();
		// A null or empty head URL falls back to errorUrl, so every row gets an image request and
		// never keeps a recycled avatar.
		if(url==null||url.equals("")){
			url = errorUrl;
		}
		ImageLoader.getInstance().displayImage(url, holder.ivIcon, options,
				new CustomImageLoadingListener(holder.ivIcon,url,options));

		// Listeners are reassigned on every bind, so a recycled row reports its current position
		// rather than the one it was created for.
		holder.tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click.onDeleteSiteMemberRel(position);
			}
		});

		holder.tvChangeMemo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				click.onChangeMemo(position);
			}
		});
		return convertView;
	}

	/**
	 * Caches each row's child views so findViewById runs only when the row is inflated.
	 */
	private class ViewHolder {
		ImageView ivIcon;

		TextView  tvName;

		TextView  tvMemo;

		TextView  tvDelete;

		TextView  tvChangeMemo;
	}

	/**
	 * Implemented by the host activity; both methods receive the adapter position of the tapped
	 * row.
	 */
	public interface SiteMemberRelWidgetClick {
		public void onDeleteSiteMemberRel(int position);

		public void onChangeMemo(int position);
	}
}
