/*
 * Dialer contact list with T9 search. assignment sets the full list and shows all of it. The
 * filter from getFilter scans that full list in the background, and publishResults swaps in the
 * result, which getView reads. A contact matches when the typed input appears in its phone number
 * with spaces and dashes removed. It also matches when the input appears in its sort key converted
 * to keypad digits by toT9.
 */
package com.android.KnowingLife.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.ContactBean;
import com.android.KnowingLife.szt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 拨号盘的联系人列表：按输入的数字过滤，号码包含它或名字拼音按键盘数字包含它的联系人
 */
public class T9Adapter extends BaseAdapter implements Filterable {

	// 字母a-z在拨号键盘上的数字
	private static final String T9_KEYS = "22233344455566677778889999";

	private Context mContext;
	private List<ContactBean> allContactList = new ArrayList<ContactBean>();
	private List<ContactBean> list = new ArrayList<ContactBean>();
	private T9Filter filter;

	public T9Adapter(Context context) {
		mContext = context;
	}

	/**
	 * 设置全部联系人，全部显示
	 */
	public void assignment(List<ContactBean> contacts) {
		allContactList = contacts;
		// Both fields point to the same list until a filter runs; an empty constraint points them
		// back to it.
		list = contacts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.t9_contact_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.t9_contact_item_name);
			holder.number = (TextView) convertView.findViewById(R.id.t9_contact_item_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ContactBean contact = list.get(position);
		holder.name.setText(contact.getDisplayName());
		holder.number.setText(contact.getPhoneNum());
		return convertView;
	}

	@Override
	public Filter getFilter() {
		// One filter is created lazily and reused for every query.
		if (filter == null) {
			filter = new T9Filter();
		}
		return filter;
	}

	/**
	 * 把拼音/字母按拨号键盘换成数字，其他字符去掉
	 */
	private static String toT9(String text) {
		StringBuilder sb = new StringBuilder();
		if (text != null) {
			// Locale.US keeps lower-casing independent of the device language, such as the Turkish
			// dotted and dotless i.
			for (char c : text.toLowerCase(Locale.US).toCharArray()) {
				if (c >= 'a' && c <= 'z') {
					// Uses the offset from 'a' as the index, so 'c' gives '2' and 'z' gives '9'.
					// For example, the sort key "zhang san" becomes "94264726", and the space is
					// dropped.
					sb.append(T9_KEYS.charAt(c - 'a'));
				} else if (c >= '0' && c <= '9') {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	private class T9Filter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			List<ContactBean> matched = new ArrayList<ContactBean>();
			if (constraint == null || constraint.length() == 0) {
				// Empty input shows the full list object itself rather than a copy.
				matched = allContactList;
			} else {
				String input = constraint.toString();
				for (ContactBean contact : allContactList) {
					String number = contact.getPhoneNum() == null ? "" : contact.getPhoneNum();
					// A null number counts as empty. A number such as "138-0013-8000" is compared
					// as "13800138000", so the input "0013" matches.
					if (number.replace(" ", "").replace("-", "").contains(input)
							|| toT9(contact.getSortKey()).contains(input)) {
						matched.add(contact);
					}
				}
			}
			results.values = matched;
			results.count = matched.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the UI thread after filtering; replacing the list reference and notifying
			// redraws the rows from the matches.
			list = (List<ContactBean>) results.values;
			notifyDataSetChanged();
		}
	}

	private static class ViewHolder {
		TextView name;
		TextView number;
	}
}
