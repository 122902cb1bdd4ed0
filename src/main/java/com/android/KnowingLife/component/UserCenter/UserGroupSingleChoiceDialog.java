/*
 * Shows a single-choice list of site user groups. The parent constructor provides the context, the
 * group list and the list view. initData then installs one adapter as both the list's adapter and
 * its click listener, so each tap changes the selection that getSelectItem reports.
 */
package com.android.KnowingLife.component.UserCenter;

import android.content.Context;

import com.android.KnowingLife.data.bean.webbean.MciSiteUserGroup;
import com.android.KnowingLife.szt.R;

import java.util.List;

/**
 * 用户组
 */
public class UserGroupSingleChoiceDialog extends AbstractChoickDialogUserGroup {

	private UserGroupSingleChoicAdapter<MciSiteUserGroup> mSingleChoicAdapter;

	public UserGroupSingleChoiceDialog(Context context, List<MciSiteUserGroup> list) {
		super(context, list);
		initData();
	}

	protected void initData() {
		mSingleChoicAdapter = new UserGroupSingleChoicAdapter<MciSiteUserGroup>(mContext, mList, R.drawable.selector_checkbox2);
		mListView.setAdapter(mSingleChoicAdapter);
		mListView.setOnItemClickListener(mSingleChoicAdapter);
	}

	/**
	 * 获取选中的用户组
	 * @return 选中项
	 */
	public int getSelectItem() {
		// Returns whatever index the adapter currently holds as selected.
		return mSingleChoicAdapter.getSelectItem();
	}

}
