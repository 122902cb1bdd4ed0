/*
 * Turns a list of icon entries into menu rows, each with an image and a label that are looked up
 * from the resource ids the entry carries. Views are recycled through a holder kept in the row
 * tag.
 */
package com.android.KnowingLife.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.ContentIcon;
import com.android.KnowingLife.szt.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter
{

	/**
	 * Row holder that also records the item id of the entry it is currently showing.
	 */
	public class MenuItems
	{
		public int		mID;
		public ImageView	mIcon;
		public TextView		mName;
	}

	private List<ContentIcon>	iconList;
	private Context				mContext;

	public MenuAdapter(Context context, List<ContentIcon> icon)
	{
		this.mContext = context;
		this.iconList = icon;
	}

	@Override
	public int getCount()
	{
		return iconList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return iconList.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ContentIcon contentIcon = iconList.get(position);
		MenuItems items = null;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.menu_item, null);
			items = new MenuItems();
			items.mID = contentIcon.getItemID();
			items.mIcon = (ImageView) convertView.findViewById(R.id.menu_item_image);
			items.mName = (TextView) convertView.findViewById(R.id.menu_item_textview);
			convertView.setTag(items);
		}
		else
		{
			items = (MenuItems) convertView.getTag();
		}
		// Set again on every bind because a recycled holder still holds the previous entry's id.
		items.mID = contentIcon.getItemID();
		// The drawable and the text are read from resources on each bind, using the ids stored in
		// the entry.
		items.mIcon.setImageDrawable(mContext.getResources().getDrawable(contentIcon.getSourceID()));
		items.mName.setText(mContext.getString(contentIcon.getStringID()));
		return convertView;
	}

}
