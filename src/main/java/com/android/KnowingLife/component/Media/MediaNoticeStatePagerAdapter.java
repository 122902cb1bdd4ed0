/*
 * Serves one MediaNoticeFragment per column and uses the column name as each page title.
 * setDataSource swaps in the caller's list and notifies the pager. getItem then copies seven
 * column fields into a ColumnParcelable, which is handed over as the fragment's "Column" argument.
 */
package com.android.KnowingLife.component.Media;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯栏目页的适配器：每个栏目一页MediaNoticeFragment，标题为栏目名
 */
public class MediaNoticeStatePagerAdapter extends FragmentStatePagerAdapter {

	private List<MainMediaSiteColumn> columnList = new ArrayList<MainMediaSiteColumn>();

	public MediaNoticeStatePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setDataSource(List<MainMediaSiteColumn> list) {
		columnList = list;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		MainMediaSiteColumn column = columnList.get(position);
		ColumnParcelable parcelable = new ColumnParcelable();
		parcelable.setSiteName(column.getSiteName());
		parcelable.setFName(column.getFName());
		parcelable.setFOrderNo(column.getFOrderNo());
		parcelable.setFOrderType(column.getFOrderType());
		parcelable.setFSCID(column.getFSCID());
		parcelable.setFSCode(column.getFSCode());
		parcelable.setFType(column.getFType());
		// Passing the column through arguments lets the state adapter recreate the fragment after
		// it has been destroyed.
		Bundle bundle = new Bundle();
		bundle.putParcelable("Column", parcelable);
		MediaNoticeFragment fragment = new MediaNoticeFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return columnList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return columnList.get(position).getFName();
	}
}
