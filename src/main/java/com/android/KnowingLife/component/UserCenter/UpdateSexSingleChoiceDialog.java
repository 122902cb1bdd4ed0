/*
 * Single choice dialog for changing sex, opening with the row saved under SelectSexIndex, or index
 * 2 when nothing is saved. Rows are matched to the saved value by position alone, so the caller's
 * list order must follow the saved index scheme. getSelectItem reports the tapped position.
 */
package com.android.KnowingLife.component.UserCenter;

import android.content.Context;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;

import java.util.List;

/**
 * 修改性别，默认选中已保存的性别（SelectSexIndex：0男 1女 2保密）
 */
public class UpdateSexSingleChoiceDialog extends AbstractChoickDialogUserGroup<String> {

	private UserGroupSingleChoicAdapter<String> mSingleChoicAdapter;

	public UpdateSexSingleChoiceDialog(Context context, List<String> list) {
		super(context, list);
		mSingleChoicAdapter = new UserGroupSingleChoicAdapter<String>(mContext, mList, R.drawable.selector_checkbox2);
		mListView.setAdapter(mSingleChoicAdapter);
		mListView.setOnItemClickListener(mSingleChoicAdapter);
		mSingleChoicAdapter.setSelectItem(SharedPreferencesUtil.getIntValueByKey("SelectSexIndex", 2));
	}

	/**
	 * 获取选中项
	 * @return 选中项的位置
	 */
	public int getSelectItem() {
		return mSingleChoicAdapter.getSelectItem();
	}
}
