/*
 * Lists the device's phone contacts. A background task reads every phone row, sorted by the
 * localized sort key, and merges rows with the same contact id into one entry. When loading
 * finishes, the page shows either an empty-state message or the list. The list path also wires the
 * letter bar to jump to the first contact under a letter and applies the current search text.
 * Typing in the search box or tapping the search icon filters through the adapter's filter; until
 * the adapter exists, search does nothing.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.ContactBean;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.adapter.ContactHomeAdapter;
import com.android.KnowingLife.ui.widget.entity.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 本地通讯录：列出手机自带通讯录的联系人，可按姓名或号码搜索，右侧字母条快速定位
 */
public class SiteLocalContactActivity extends BaseActivity implements View.OnClickListener {

	private ListView lvContact;
	private QuickAlphabeticBar alphabeticBar;
	private EditText etSearch;
	private TextView tvNoData;
	/**
	 * Null until the load task delivers results, and it stays null when there are no contacts.
	 */
	private ContactHomeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_local_contact_layout);
		initView();
		// Started after initView so the views that onPostExecute touches already exist.
		new LoadContactTask().execute();
	}

	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.site_local_contact_title);
		tvTitle.setText(R.string.site_local_contact_title);
		findViewById(R.id.site_local_contact_back).setOnClickListener(this);
		findViewById(R.id.site_local_contact_iv_search).setOnClickListener(this);
		lvContact = (ListView) findViewById(R.id.site_local_contact_acbuwa_list);
		alphabeticBar = (QuickAlphabeticBar) findViewById(R.id.site_local_contact_fast_scroller);
		alphabeticBar.setTextView((TextView) findViewById(R.id.site_local_contact_fast_position));
		tvNoData = (TextView) findViewById(R.id.tv_site_local_contact_no_data);
		etSearch = (EditText) findViewById(R.id.site_local_contact_et_search);
		etSearch.setHint(R.string.site_local_contact_search);
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, deletions included, so clearing the box re-filters with an
				// empty string.
				search();
			}
		});
	}

	/**
	 * 按输入的姓名或号码过滤联系人
	 */
	private void search() {
		if (adapter != null) {
			// Trimmed, so leading or trailing spaces do not change the result.
			adapter.getFilter().filter(etSearch.getText().toString().trim());
		}
	}

	/**
	 * 排序键的首字母（大写），不是英文字母时为"#"
	 */
	private String getAlpha(String sortKey) {
		// E.g. "zhang san" gives "Z", while "3abc", an empty key or a null key give "#".
		if (sortKey == null || sortKey.trim().length() == 0) {
			return "#";
		}
		char c = sortKey.trim().charAt(0);
		// Only ASCII letters count; a key starting with any other character maps to "#".
		// Upper-casing uses the US locale so the result does not depend on the device language.
		if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
			return String.valueOf(c).toUpperCase(Locale.US);
		}
		return "#";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.site_local_contact_back:
			finish();
			break;
		case R.id.site_local_contact_iv_search:
			search();
			break;
		}
	}

	/**
	 * 后台读取手机通讯录，每个联系人一条，按排序键排列
	 */
	private class LoadContactTask extends AsyncTask<Void, Void, List<ContactBean>> {

		@Override
		protected List<ContactBean> doInBackground(Void... params) {
			List<ContactBean> contactList = new ArrayList<ContactBean>();
			HashMap<Long, ContactBean> contactMap = new HashMap<Long, ContactBean>();
			// This column order fixes the indexes 0 to 5 read in the loop below.
			String[] projection = { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER,
					ContactsContract.CommonDataKinds.Phone.TYPE,
					ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
					ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY };
			Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					projection, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
			// A null cursor yields an empty list, which leads to the no-data message.
			if (cursor == null) {
				return contactList;
			}
			while (cursor.moveToNext()) {
				long contactId = cursor.getLong(0);
				String name = cursor.getString(1);
				String number = cursor.getString(2);
				int type = cursor.getInt(3);
				// The data has one row per number, so a contact with several numbers arrives as
				// several rows, and the map merges them. E.g. rows (7, mobile A) and (7, home B)
				// give one entry with cell list [A], ordinary list [B] and count 2.
				ContactBean contact = contactMap.get(contactId);
				if (contact == null) {
					contact = new ContactBean();
					contact.setContactId(contactId);
					contact.setDisplayName(name == null ? "" : name);
					// The first row's number stays the main number; later rows only add to the two
					// lists.
					contact.setPhoneNum(number);
					contact.setPhotoId(cursor.getLong(4));
					contact.setSortKey(cursor.getString(5));
					contact.setCellPhoneNumberList(new ArrayList<String>());
					contact.setOrdinaryPhoneNumberList(new ArrayList<String>());
					contactMap.put(contactId, contact);
					contactList.add(contact);
				}
				// 手机号和其它号码分开保存
				if (type == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
					contact.getCellPhoneNumberList().add(number);
				} else {
					contact.getOrdinaryPhoneNumberList().add(number);
				}
				// Recomputed on every row so the count always equals the size of both lists
				// together.
				contact.setPhoneCount(contact.getCellPhoneNumberList().size()
						+ contact.getOrdinaryPhoneNumberList().size());
			}
			cursor.close();
			return contactList;
		}

		@Override
		protected void onPostExecute(List<ContactBean> result) {
			// doInBackground returns a list on both of its return paths, so result is not null
			// here.
			if (result.size() == 0) {
				tvNoData.setText(R.string.site_local_contact_nodata_ts);
				tvNoData.setVisibility(View.VISIBLE);
				lvContact.setVisibility(View.GONE);
				return;
			}
			tvNoData.setVisibility(View.GONE);
			lvContact.setVisibility(View.VISIBLE);
			adapter = new ContactHomeAdapter(SiteLocalContactActivity.this, result, alphabeticBar);
			lvContact.setAdapter(adapter);
			// Captured for the letter-bar listener, which scans from the start and stops at the
			// first contact whose letter matches; e.g. touching "M" selects the first index whose
			// sort key begins with m or M.
			final List<ContactBean> contactList = result;
			alphabeticBar.setOnTouchingLetterChangedListener(new QuickAlphabeticBar.OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetterChanged(String s) {
					// 定位到该字母的第一个联系人
					for (int i = 0; i < contactList.size(); i++) {
						if (getAlpha(contactList.get(i).getSortKey()).equals(s)) {
							lvContact.setSelection(i);
							break;
						}
					}
				}
			});
			// Applies any text that was typed while the contacts were still loading.
			search();
		}
	}
}
