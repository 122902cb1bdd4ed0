/*
 * Manages a stored list of number prefixes shown in a ListView. Tapping the add row opens an edit
 * dialog that accepts digits with an optional leading '+', and tapping a row asks for confirmation
 * before deleting it. Default prefixes are written through DBUserOperation once, guarded by the
 * "setting_is_first" preference. After each add or delete, initView rereads numberListFromDB from
 * the database and attaches a fresh adapter that reads that shared field.
 */
package com.android.KnowingLife.component.UserCenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.localbean.EditDialogListener;
import com.android.KnowingLife.data.dbservice.DBUserOperation;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.EditDialog;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingPrefixNumberFilterActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private EditDialog mDialog;
	private ListView lvNumberList;
	private RelativeLayout rlNumberAdd;
	/**
	 * Shared by MyAdapter and onItemClick, so row positions and deletions always refer to the same
	 * list. It is replaced, not modified, on each initView call.
	 */
	private List<String> numberListFromDB;
	private MyAdapter myNumberAdapter;
	private NormalTextDialog dialogShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_prefix_number_filter);
		// The flag defaults to true, so the defaults are seeded on the first launch only. Clearing
		// it afterwards stops them being written again.
		if (SharedPreferencesUtil.getBooleanValueByKey(
				"setting_is_first", true)) {
			/**
			 * 在程序第一次初始化的时候将那些前缀添加到数据库
			 */
			initData();
			SharedPreferencesUtil.setBooleanValueByKey(
					"setting_is_first", false);
		}
		initView();
	}

	private void initData() {
		List<String> phoneList = new ArrayList<String>();
		phoneList.add("+86");
		phoneList.add("0086");
		phoneList.add("600");
		phoneList.add("17951");
		phoneList.add("17911");
		phoneList.add("12593");
		phoneList.add("12520");
		phoneList.add("12583");
		new DBUserOperation().insertOrUpdateNumber(phoneList);
	}

	private void initView() {
		myNumberAdapter = new MyAdapter();
		DBUserOperation settingDB = new DBUserOperation();
		 // Reloaded on every initView call, which is how additions and deletions become visible.
		 numberListFromDB = settingDB.getNumberList();
		lvNumberList = (ListView) this
				.findViewById(R.id.lv_number_filter);
		rlNumberAdd = (RelativeLayout) this
				.findViewById(R.id.main_fragement_app_center_number_filter_add);
		//进入到添加号码字符的界面
		rlNumberAdd.setOnClickListener(this);
		// Each refresh creates a new MyAdapter and sets it here, replacing the one before.
		lvNumberList.setAdapter(myNumberAdapter);
		lvNumberList.setOnItemClickListener(this);

	}

	private void addNumber() {
		mDialog = new EditDialog(this, R.style.MyDialog,
				getString(R.string.user_center_string_edit_user_name), "",
				new EditDialogListener() {

					@Override
					public void onEditSure(String content) {
						// Empty input is rejected with a toast, and the dialog still closes at the
						// end.
						if (content.length() == 0) {
							ToastUtil.showToast("请输入有效的数组");
						} else if (content.charAt(0) == '+') {
							StringBuffer stb = new StringBuffer(content);
							stb.delete(0, 1);
							if (StringUtil.isNumeric(stb.toString())) {
								DBUserOperation settingDB = new DBUserOperation();
								settingDB.addNumberFilter(content);
								initView();
								myNumberAdapter.notifyDataSetChanged();
							} else {
								ToastUtil.showToast("请输入有效的数组");
							}
						} else {
							// Input without '+' is checked and stored as typed, e.g. "0086".
							if (StringUtil.isNumeric(content)) {
								DBUserOperation settingDB = new DBUserOperation();
								settingDB.addNumberFilter(content);
								initView();
								myNumberAdapter.notifyDataSetChanged();
							} else {
								ToastUtil.showToast("请输入有效的数组");
							}
						}
						// The dialog closes whether the input was accepted or rejected.
						mDialog.dismiss();

					}

					@Override
					public void onEditCancel() {
						mDialog.dismiss();
					}
				});
		mDialog.show();
	}

	@Override
	public void onItemClick(final AdapterView<?> adapter, View view, int position,
			long id) {
		// The position indexes numberListFromDB, the same list the adapter draws, so the tapped
		// row's text is what gets offered for deletion.
		deleteNumber(numberListFromDB.get(position));

	}

	private void deleteNumber(final String number) {
		dialogShow = new NormalTextDialog(this, "提示", R.style.MyDialog, "是否删除"
				+ number, "确认", "取消", new DialogListener() {
			@Override
			public void onPositive() {
				DBUserOperation dBUserOperation = new DBUserOperation();
				dBUserOperation.deleteNumber(number);
				// The list is refreshed before the dialog closes, so the deleted entry disappears
				// at once.
				initView();
				myNumberAdapter.notifyDataSetChanged();
				dialogShow.dismiss();
			}

			@Override
			public void onNegative() {

			}
		});
		dialogShow.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_fragement_app_center_number_filter_add:
			addNumber();
			break;
		default:
			break;
		}
	}

	/**
	 * Row count and text come from numberListFromDB. getItem and getItemId both return the
	 * position itself.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return numberListFromDB.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused, and a new row is inflated only when none is supplied.
			if (convertView == null) {
				convertView = LayoutInflater.from(SettingPrefixNumberFilterActivity.this).inflate(
						R.layout.phonelist, null);
			}
			TextView phoneView = (TextView) convertView
					.findViewById(R.id.phonenum);
			phoneView.setText(numberListFromDB.get(position));
			return convertView;
		}
	}
}
