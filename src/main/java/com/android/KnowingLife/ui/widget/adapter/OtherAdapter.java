/*
 * Shows at most twelve data-dictionary entries as labels, each drawn with the add-label
 * background. Entries can be inserted through addItem. setRemove records a position and redraws,
 * and the visibility flag is stored and read back by its getter and setter.
 */
package com.android.KnowingLife.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciDataDict;
import com.android.KnowingLife.szt.R;

import java.util.List;

public class OtherAdapter extends BaseAdapter
{
	/** 是否可见 */
	boolean							isVisible	= true;
	/** 要删除的position */
	public int						remove_position	= -1;
	public List<MciDataDict>	channelList;
	private TextView				item_text;
	private Context					context;
	
	public OtherAdapter(Context context, List<MciDataDict> channelList)
	{
		this.context = context;
		this.channelList = channelList;
	}
	
	/**
	 * The count is capped at twelve, so 0 stays 0, 5 stays 5 and 20 becomes 12. Entries past the
	 * twelfth are never shown.
	 */
	@Override
	public int getCount()
	{
		int cnt = channelList.size();
		cnt = (cnt > 0 && cnt < 12) ? cnt : (cnt == 0?0:12);
		return cnt;
	}

	@Override
	public MciDataDict getItem(int position)
	{
		// Returns null for an empty list; getCount is 0 in that case, so getView is not asked for
		// a row.
		return (channelList != null && channelList.size() > 0) ? channelList.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A fresh row is inflated on every call and convertView is ignored, so no holder is
		// needed. The shared item_text field points at whichever row was built last.
		convertView = LayoutInflater.from(context).inflate(R.layout.app_my_interest_item_activity, null);
		item_text = (TextView) convertView.findViewById(R.id.text_item);
		MciDataDict channel = getItem(position);
		item_text.setText(channel.getFName());
		item_text.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_label_add));
		return convertView;
	}

	
	/**
	 * Inserts into the caller's list itself at index, so the caller sees the change, and redraws.
	 */
	public void addItem(int index, MciDataDict channel)
	{
		channelList.add(index, channel);
		notifyDataSetChanged();
	}

	public void setRemove(int position)
	{
		remove_position = position;
		notifyDataSetChanged();
	}

	public boolean isVisible()
	{
		return isVisible;
	}

	public void setVisible(boolean visible)
	{
		isVisible = visible;
	}
}
