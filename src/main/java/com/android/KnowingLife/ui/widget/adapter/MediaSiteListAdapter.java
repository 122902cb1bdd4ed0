/*
 * Feeds the site drop-down list on the media page, where each row shows a site title, an optional
 * address line and an update dot. Local sites use the region name as the title and put the site
 * name in the second line, while other sites show only their name. The list can be swapped through
 * notifyDataSetChanged(list), and setHaveUpdateNum clears one site's update count so its dot
 * disappears on the next redraw.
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
import com.android.KnowingLife.util.program.MediaConstant;

import java.util.ArrayList;

/**
 * @描述: 媒体页面，站群下拉列表对应的适配器
 */
public class MediaSiteListAdapter extends BaseAdapter
{

	private ArrayList<MciMediaSite>	mediaSiteList;
	private Context					context;

	public MediaSiteListAdapter(Context context, ArrayList<MciMediaSite> mediaSiteList)
	{
		this.context = context;
		this.mediaSiteList = mediaSiteList;
	}

	/**
	 * Replaces the list reference before notifying, so the views are rebuilt against the new data
	 * rather than the old list.
	 */
	public void notifyDataSetChanged(ArrayList<MciMediaSite> mediaSiteList)
	{
		this.mediaSiteList = mediaSiteList;
		super.notifyDataSetChanged();
	}

	public int getCount()
	{
		return mediaSiteList.size();
	}

	public MciMediaSite getItem(int position)
	{
		return mediaSiteList.get(position);
	}

	/**
	 * The id is the site code parsed as a long, so every code must be a plain decimal number or
	 * Long.parseLong throws NumberFormatException.
	 */
	public long getItemId(int position)
	{
		return Long.parseLong(mediaSiteList.get(position).getFSCode());
	}

	/**
	 * Sets the site's update count to zero and redraws, which hides its dot because getView shows
	 * the dot only for counts above 0.
	 */
	public void setHaveUpdateNum(int position)
	{
		getItem(position).setMediaHaveUpdateNum(0);
		super.notifyDataSetChanged();
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)	
		{
			convertView = LayoutInflater.from(context).inflate(
					R.layout.media_site_popupwindow_item, null);

			holder = new ViewHolder();
			holder.siteName = (TextView) convertView
					.findViewById(R.id.media_site_popupwindow_item_site_name);
			holder.addressName = (TextView) convertView
					.findViewById(R.id.media_site_popupwindow_item_site_address);
			holder.isHaveUpdate = (ImageView) convertView
					.findViewById(R.id.media_site_popupwindow_item_is_site_have_update);
			convertView.setTag(holder);
		}
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Keeps the bound site on the row's tag holder, so it can be read back from the view
		// itself.
		holder.mediaSiteInfo = getItem(position);
		if (mediaSiteList.get(position).getFSiteType() == MediaConstant.localSiteType)
		{
			// A null region name becomes an empty title instead of being passed to setText.
			holder.siteName.setText(mediaSiteList.get(position).getFRegionName() == null?"":mediaSiteList.get(position).getFRegionName());
			holder.addressName.setText(mediaSiteList.get(position).getFName());
			holder.addressName.setVisibility(View.VISIBLE);
		}
		else 
		{
			holder.siteName.setText(mediaSiteList.get(position).getFName());
			holder.addressName.setVisibility(View.GONE);
		}

		// The dot shows for any positive count, e.g. 3, and hides for 0 or below.
		if (mediaSiteList.get(position).getMediaHaveUpdateNum() > 0)
		{
			holder.isHaveUpdate.setVisibility(View.VISIBLE);
		}
		else 
		{
			holder.isHaveUpdate.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Public so that code reading the row tag can reach the views and the bound site.
	 */
	public class ViewHolder
	{
		public TextView siteName;
		public TextView addressName;
		public ImageView isHaveUpdate;
		public MciMediaSite mediaSiteInfo;
	}
}
