/*
 * Binds a list of media sites to rows showing a loaded avatar image, the site name, a memo line
 * and a badge for sites whose type is not 1. The list is kept by reference, so callers who change
 * it must tell the adapter themselves, and rows are recycled through a tag-held holder.
 */
package com.android.KnowingLife.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciMediaSite;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.cache.AsyncImageLoader;

import java.util.List;

public class MediaLeftSiteAdapter extends BaseAdapter
{
	private List<MciMediaSite>		items;
	private Context					mContext;
	private LayoutInflater			inflater;
	private AsyncImageLoader	ImageLoader;

	/**
	 * The image loader is made once here and shared by every row this adapter binds.
	 */
	public MediaLeftSiteAdapter(Context context, List<MciMediaSite> items)
	{
		inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.items = items;
		ImageLoader = new AsyncImageLoader(mContext);
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Every field is set on each call, including the badge, so a recycled row never keeps the
	 * previous site's content.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.media_slidlayout_site_list_item, null);
			holder.imageUser = (ImageView) convertView.findViewById(R.id.media_slid_site_list_item_site_pic);
			holder.tvName = (TextView) convertView.findViewById(R.id.media_slid_site_list_item_site_name);
			holder.tvMemo = (TextView) convertView.findViewById(R.id.media_slid_site_list_item_site_describe);
			holder.ivIsMicro = (ImageView) convertView.findViewById(R.id.media_slid_site_list_item_site_micro);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// The default drawable is passed for use while the head image loads or when it cannot be
		// had.
		ImageLoader.LoadImage(holder.imageUser, items.get(position).getFHeadURL(),
				R.drawable.icon_group_avatar_defulat, -2, -2, 0.0F);
		holder.tvName.setText(items.get(position).getFName());
		holder.tvMemo.setText(items.get(position).getFMemo());
		// Type 1 gets no badge and every other type gets the micro badge; resource 0 clears a
		// badge left on a recycled row.
		if (items.get(position).getFSiteType() != 1)
		{
			holder.ivIsMicro.setBackgroundResource(R.drawable.lable_group_weimh);
		}
		else
		{
			holder.ivIsMicro.setBackgroundResource(0);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder
	{
		TextView	tvName;
		TextView	tvMemo;
		ImageView	imageUser;
		ImageView	ivIsMicro;
	}
}
