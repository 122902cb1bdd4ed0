/*
 * Grid adapter for one page of app-center icons. The constructor copies that page's slice out of
 * the full icon list. getView builds an icon-over-label cell in code once and reuses it through
 * its AppItem tag.
 */
package com.android.KnowingLife.ui.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.ContentIcon;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用中心功能图标，每页8个；每项的tag是AppItem
 */
public class AppCenterFunctionAdapter extends BaseAdapter {

	// 每页的图标数
	public static final int APP_PAGE_SIZE = 8;

	private Context mContext;
	private List<ContentIcon> mList = new ArrayList<ContentIcon>();

	/**
	 * @param page 第几页(从0开始)
	 * @param list 全部图标，取出本页的部分
	 */
	public AppCenterFunctionAdapter(Context context, int page, List<ContentIcon> list) {
		mContext = context;
		// Worked slice with 20 icons: page 0 takes 0–7, page 1 takes 8–15, and page 2 takes 16–19,
		// because end is clipped to the list size. A page past the end gets no items, since start
		// is then at least end.
		int start = page * APP_PAGE_SIZE;
		int end = Math.min(start + APP_PAGE_SIZE, list.size());
		for (int i = start; i < end; i++) {
			mList.add(list.get(i));
		}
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
		AppItem appItem;
		if (convertView == null) {
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);
			// 10 dp of top and bottom padding, for example 20 px at density 2.0.
			int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
			layout.setPadding(0, padding, 0, padding);
			appItem = new AppItem();
			appItem.mAppIcon = new ImageView(mContext);
			appItem.mAppName = new TextView(mContext);
			appItem.mAppName.setGravity(Gravity.CENTER);
			layout.addView(appItem.mAppIcon);
			layout.addView(appItem.mAppName);
			convertView = layout;
			convertView.setTag(appItem);
		} else {
			// A recycled cell already has its views in the tag, so only the icon and the name are
			// rebound below.
			appItem = (AppItem) convertView.getTag();
		}
		ContentIcon icon = mList.get(position);
		// getSourceID is used as a drawable resource and getStringID as a string resource.
		appItem.mAppIcon.setImageResource(icon.getSourceID());
		appItem.mAppName.setText(icon.getStringID());
		return convertView;
	}

	/**
	 * 一个功能项：图标和名称
	 */
	public class AppItem {
		public ImageView mAppIcon;
		public TextView mAppName;
	}
}
