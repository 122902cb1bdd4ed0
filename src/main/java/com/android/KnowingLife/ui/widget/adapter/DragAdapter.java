/*
 * Grid adapter over a list that the caller owns and that this class edits in place.
 * remove_position holds at most one marked item between setRemove and remove. addItem fills the
 * first entry with an empty name before it appends. Each change calls notifyDataSetChanged.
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

/**
 * “我的标签”网格的适配器。删除分两步：setRemove先把该项文字隐去（移动动画期间），remove再真正删掉。
 */
public class DragAdapter extends BaseAdapter {

	private Context context;
	private List<MciDataDict> channelList;
	/** 要删除的position */
	private int remove_position = -1;

	public DragAdapter(Context context, List<MciDataDict> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero items.
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public MciDataDict getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.app_my_interest_item_activity, null);
		TextView item_text = (TextView) view.findViewById(R.id.text_item);
		item_text.setText(getItem(position).getFName());
		// The marked item keeps its cell but shows no text, so the grid does not shift until
		// remove.
		if (position == remove_position) {
			item_text.setText("");
		}
		return view;
	}

	/** 新标签占第一个空位（空位排在标签之后），没有空位时加在最后 */
	public void addItem(MciDataDict channel) {
		// For names [A, B, "", ""] the new tag replaces index 2; for [A, B] it is appended as
		// index 2.
		for (int i = 0; i < channelList.size(); i++) {
			if ("".equals(channelList.get(i).getFName())) {
				channelList.set(i, channel);
				notifyDataSetChanged();
				return;
			}
		}
		channelList.add(channel);
		notifyDataSetChanged();
	}

	public void setRemove(int position) {
		// No bounds check here; a position outside the list simply matches no cell in getView.
		remove_position = position;
		notifyDataSetChanged();
	}

	public void remove() {
		// An unset (-1) or out-of-range mark deletes nothing, but the mark is still reset and the
		// grid refreshed.
		if (remove_position >= 0 && remove_position < channelList.size()) {
			channelList.remove(remove_position);
		}
		remove_position = -1;
		notifyDataSetChanged();
	}
}
