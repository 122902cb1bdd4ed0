/*
 * List adapter for company names. Each row inflates its layout once and keeps its views in a
 * ViewHolder tag. On every bind it shows the name and shows the "default" marker when the name
 * equals the default name given at construction.
 */
package com.android.KnowingLife.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.KnowingLife.szt.R;

import java.util.List;

/**
 * 我的单位列表：显示单位名，默认单位标出“默认”
 */
public class AppMyCompanyAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;
	private String mDefaultName;

	public AppMyCompanyAdapter(Context context, List<String> list, String defaultName) {
		mContext = context;
		// The list is kept by reference, not copied, so later changes by the caller need
		// notifyDataSetChanged to appear.
		mList = list;
		mDefaultName = defaultName;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.app_my_company_list_item_activity, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.app_my_company_list_item_name);
			holder.vDefault = convertView.findViewById(R.id.app_my_company_list_item_default);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String name = mList.get(position);
		holder.tvName.setText(name);
		// Set both ways on every bind because a recycled row may still show a previous row's
		// marker. The match is exact and case-sensitive, and a null default name matches no row.
		holder.vDefault.setVisibility(name.equals(mDefaultName) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private static class ViewHolder {
		TextView tvName;
		View vDefault;
	}
}
