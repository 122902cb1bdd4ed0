/*
 * Adapter for single choice lists that also acts as the list's item click listener, so one object
 * both draws the rows and records the chosen position. A tap stores the position in mSelectItem
 * and redraws the list. Each row's checkbox is checked only when its position equals that value.
 * Items that are MciSiteUserGroup show their name; any other item shows its string form.
 */
package com.android.KnowingLife.component.UserCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciSiteUserGroup;
import com.android.KnowingLife.szt.R;

import java.util.List;

/**
 * 单选列表适配器，自己处理条目点击并记住选中项。
 * 用户组显示组名，其余条目显示文字本身。
 */
public class UserGroupSingleChoicAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener {

	private Context mContext;
	private List<T> mList;
	private int mCheckDrawableId;
	/**
	 * Starts at row 0; setSelectItem does not check the range, and a position with no row leaves
	 * every box unchecked.
	 */
	private int mSelectItem = 0;

	public UserGroupSingleChoicAdapter(Context context, List<T> list, int checkDrawableId) {
		mContext = context;
		mList = list;
		mCheckDrawableId = checkDrawableId;
	}

	@Override
	public int getCount() {
		// 站群下没有用户分组时列表为null
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getSelectItem() {
		return mSelectItem;
	}

	public void setSelectItem(int selectItem) {
		mSelectItem = selectItem;
		// Redraws so the previous row's checkbox clears and the new one is checked.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_first_page_choice_list_item_layout, null);
			holder = new ViewHolder();
			holder.tvText = (TextView) convertView.findViewById(R.id.setting_first_page_choice_list_item_text);
			holder.cbCheck = (CheckBox) convertView.findViewById(R.id.setting_first_page_choice_list_item_check);
			// Set once at inflate; recycled rows keep the drawable, so only the checked state
			// changes per bind.
			holder.cbCheck.setButtonDrawable(mCheckDrawableId);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		T item = getItem(position);
		if (item instanceof MciSiteUserGroup) {
			holder.tvText.setText(((MciSiteUserGroup) item).getFName());
		} else {
			// String.valueOf turns a null item into the text "null" rather than throwing.
			holder.tvText.setText(String.valueOf(item));
		}
		holder.cbCheck.setChecked(position == mSelectItem);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setSelectItem(position);
	}

	private static class ViewHolder {
		TextView tvText;
		CheckBox cbCheck;
	}
}
