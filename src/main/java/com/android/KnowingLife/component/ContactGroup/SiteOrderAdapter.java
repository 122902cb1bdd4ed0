/*
 * Binds each joined site to a row that shows its name and site code, plus a move-to-top control.
 * The adapter keeps the list it was given rather than a copy, so the owning activity reorders that
 * list and then calls notifyDataSetChanged. A tap on the control is passed to the SiteWidgetClick
 * listener with the row's position.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.szt.R;

import java.util.ArrayList;

public class SiteOrderAdapter extends BaseAdapter {

	private SiteWidgetClick click;

	public SiteWidgetClick getClick() {
		return click;
	}

	public void setClick(SiteWidgetClick click) {
		this.click = click;
	}

	/**
	 * position is the row's index in the list at the time the row was last bound.
	 */
	public interface SiteWidgetClick {
		void onMoveTop(int position);
	}

	private Activity mContext;
	private ArrayList<SiteListItem> mSiteJoinList;

	public SiteOrderAdapter(Activity context,
			ArrayList<SiteListItem> mSiteJoinList) {
		this.mContext = context;
		this.mSiteJoinList = mSiteJoinList;
	}

	@Override
	public int getCount() {
		return mSiteJoinList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSiteJoinList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the ID, so IDs change when items move.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Rows are recycled through the ViewHolder stored in the view's tag; only new views are
		// inflated and searched for their children.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.site_order_list_item, null);

			holder.tvName = (TextView) convertView
					.findViewById(R.id.site_order_list_name_tv);
			holder.tvCode = (TextView) convertView
					.findViewById(R.id.site_order_list_item_fscode_tv);
			holder.tvMoveTop = (TextView) convertView
					.findViewById(R.id.site_order_list_item_top_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SiteListItem siteListItem = mSiteJoinList.get(position);
		
		holder.tvName.setText(siteListItem.getFName());
		holder.tvCode.setText(siteListItem.getFSCode());
		// A new listener is set on every bind, so a recycled row reports its current position.
		// setClick must be called before any tap, since click is used without a null check.
		holder.tvMoveTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				click.onMoveTop(position);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tvName;
		TextView tvCode;
		TextView tvMoveTop;
	}

}
