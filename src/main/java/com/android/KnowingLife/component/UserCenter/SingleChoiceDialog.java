/*
 * Single choice dialog for the default home page. It starts with the row whose index is saved
 * under first_page, or row 2 when nothing is saved. The adapter tracks taps, and getSelectItem
 * hands the chosen position to the OK listener.
 */
package com.android.KnowingLife.component.UserCenter;

import android.content.Context;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;

import java.util.List;

/**
 * 选择默认首页，默认选中已保存的首页（first_page，默认2：人脉）
 */
public class SingleChoiceDialog extends AbstractChoickDialogUserGroup<String> {

	private UserGroupSingleChoicAdapter<String> mSingleChoicAdapter;

	public SingleChoiceDialog(Context context, List<String> list) {
		super(context, list);
		mSingleChoicAdapter = new UserGroupSingleChoicAdapter<String>(mContext, mList, R.drawable.selector_checkbox2);
		mListView.setAdapter(mSingleChoicAdapter);
		mListView.setOnItemClickListener(mSingleChoicAdapter);
		// The saved value is used as a row index, e.g. 2 selects the third string.
		mSingleChoicAdapter.setSelectItem(SharedPreferencesUtil.getIntValueByKey("first_page", 2));
	}

	/**
	 * 获取选中项
	 * @return 选中项的位置
	 */
	public int getSelectItem() {
		return mSingleChoicAdapter.getSelectItem();
	}
}
