/*
 * Single choice dialog for group permission during join review; its rows are the caller's strings,
 * and the first row starts selected. Row taps go to UserGroupSingleChoicAdapter, and getSelectItem
 * returns its remembered position for the OK listener to read.
 */
package com.android.KnowingLife.component.UserCenter;

import android.content.Context;

import com.android.KnowingLife.szt.R;

import java.util.List;

/**
 * 加入审核：群集权限，默认无群集权限
 */
public class JoinIsGroupSiteSingleChoiceDialog extends AbstractChoickDialogUserGroup<String> {

	private UserGroupSingleChoicAdapter<String> mSingleChoicAdapter;

	public JoinIsGroupSiteSingleChoiceDialog(Context context, List<String> list) {
		super(context, list);
		mSingleChoicAdapter = new UserGroupSingleChoicAdapter<String>(mContext, mList, R.drawable.selector_checkbox2);
		mListView.setAdapter(mSingleChoicAdapter);
		mListView.setOnItemClickListener(mSingleChoicAdapter);
		mSingleChoicAdapter.setSelectItem(0);
	}

	/**
	 * 获取选中项
	 * @return 选中项的位置
	 */
	public int getSelectItem() {
		return mSingleChoicAdapter.getSelectItem();
	}
}
