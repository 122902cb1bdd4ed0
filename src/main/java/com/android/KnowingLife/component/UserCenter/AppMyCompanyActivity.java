/*
 * Manages the signed-in user's list of companies: it shows the names stored in the local database,
 * and it adds, deletes or marks a default company through a single web task. Tapping a row opens a
 * choice dialog, and the add button opens a text-entry dialog. Each action records its kind in
 * flag and its target name in strName1 or addValue before sending the request. onSuccess reads
 * those fields back to update the database, then calls setAdapter to reload the list and resize
 * it.
 */
package com.android.KnowingLife.component.UserCenter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.CompanyDialogListener;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.localbean.EditDialogListener;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.adapter.AppMyCompanyAdapter;
import com.android.KnowingLife.ui.widget.dialog.CompanyNormalTextDialog;
import com.android.KnowingLife.ui.widget.dialog.EditDialog;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class AppMyCompanyActivity extends BaseActivity implements
		TaskCallBack, View.OnClickListener {

	private ImageView ivBack;
	private ListView mListView;
	private LinearLayout llAddCompany;
	private LinearLayout llCompanyList;// 列表父类LinearLayiout
	private List<String> listStr = new ArrayList<String>();
	private AppMyCompanyAdapter companyAdapter;
	private String updateValue;
	/**
	 * Holds which action (add, delete or defaultValue) onSuccess should apply once the shared
	 * organ task succeeds, since every action uses the same task id.
	 */
	int flag;
	final int add=0;
	final int delete=1;
	final int defaultValue=2;

	final int MENU_NAME = 3;
	final int MENU_ADD = 4;
	int delPosition;
	int modifyPosition;
	boolean delDefault = false;
	String modifyName = "";
	List<String> listStrName;
	/**
	 * Name of the company targeted by the last delete or set-default request, kept here so
	 * onSuccess can update that same row in the database.
	 */
	String strName1="";
	private String addValue="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_my_company_activity);
		initView();
		setAdapter();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.main_fragment_app_center_my_company_back);
		mListView = (ListView) findViewById(R.id.main_fragment_app_center_my_company_list_address);
		llAddCompany = (LinearLayout) findViewById(R.id.main_fragment_app_center_my_company_add_new_company);
		llCompanyList = (LinearLayout) findViewById(R.id.main_fragment_app_center_my_company_list_address_ll);
		llAddCompany.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long id) {
				
				// The position captured by the listener picks the row in listStrName that the
				// dialog's delete or default choice acts on.
				companyDialogShow = new CompanyNormalTextDialog(AppMyCompanyActivity.this, "选择单位",R.style.MyDialog,
						new CompanyDialogListener() {

							@Override
							public void onDelete() {
								deleteCompany(position);
								flag = delete;
								companyDialogShow.dismiss();
							}

							@Override
							public void onDafult() {
								flag = defaultValue;
								updateDefault(position);
								companyDialogShow.dismiss();
							}
						});
				companyDialogShow.show();
			}
		});
	}

	/* List列表弹出框 */
	private NormalTextDialog dialogShow;
	private CompanyNormalTextDialog companyDialogShow;
	private EditDialog mDialog;

	/* List 列表弹出框 end */

	// 显示弹出框
	private void showDialog(String strText) {
		dialogShow = new NormalTextDialog(this, "提示", R.style.MyDialog,
				strText, "确认", new DialogListener() {

					@Override
					public void onPositive() {
						dialogShow.dismiss();
					}

					@Override
					public void onNegative() {

					}
				});
		dialogShow.show();
	}
	
	/**
	 * Sends the same organ task as the add path, but with 2 as the first parameter where the add
	 * path sends 1. When pos is not below the list size, strName1 keeps whatever name it held
	 * before.
	 */
	public void deleteCompany(int pos) {
		if (pos < listStrName.size()) {
			 strName1 = listStrName.get(pos);
		}
		List<Object> pars = new ArrayList<Object>();
		pars.add(Integer.valueOf(2));
		pars.add(strName1);
		GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_ORGAN, pars, this);
	}
	/**
	 * Same request shape as deleteCompany, but with 3 as the first parameter. The chosen name
	 * stays in strName1 for the database update in onSuccess.
	 */
	public void updateDefault(int pos) {
		if (pos < listStrName.size()) {
			strName1 = listStrName.get(pos);
		}
		List<Object> pars = new ArrayList<Object>();
		pars.add(Integer.valueOf(3));
		pars.add(strName1);
		GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_ORGAN, pars, this);
	}

	/*
	 * 从数据库取ui有单位名字显示/没有则不显示
	 */
	private void setAdapter() {
		// Reloads the names from the database on every call, so each action's result is shown once
		// onSuccess has written it locally.
		listStrName = (new DBService()).getCompany();
		if (listStrName != null && listStrName.size() > 0) {
			updateValue = (new DBService()).getDefaultCompanyName();
			llCompanyList.setVisibility(View.VISIBLE);
			// The adapter is built or replaced only when a default name exists. Without one, the
			// section is made visible but the list keeps its old adapter.
			if (updateValue != null) {
				companyAdapter = new AppMyCompanyAdapter(
						AppMyCompanyActivity.this, listStrName, updateValue);
				mListView.setAdapter(companyAdapter);
				AppMyCompanyActivity.Utility
						.setListViewHeightBasedOnChildren(mListView);

			}
		} else {
			llCompanyList.setVisibility(View.GONE);
		}
	}

	/**
	 * Gives a ListView the full height of all its rows, so every row is shown at once and the list
	 * does not scroll by itself.
	 */
	public static class Utility {
		public static void setListViewHeightBasedOnChildren(ListView listView) {
			// 获取listview的adapter
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter == null) {
				// pre-condition
				return;
			}
			// 固定列表高度
			int totalHeight = 0;
			// Each row is inflated and measured with unspecified size (0, 0), so its height is its
			// natural wrapped height.
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
				// listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				// 计算子项View 的宽高
				listItem.measure(0, 0);
				// 统计所有子项的总高度
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Dividers sit only between rows. For example, 3 rows of 50px with a 2px divider give
			// 150 + 2 × 2 = 154.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// 返回
		case R.id.main_fragment_app_center_my_company_back:
			finish();
			break;
		// 添加单位
		case R.id.main_fragment_app_center_my_company_add_new_company:
			addCompanyName();
			// The request is sent only when the user confirms the dialog, so flag is already add
			// by the time the response arrives.
			flag=add;
			break;

		default:
			break;
		}
	}

	private void addCompanyName() {
		mDialog = new EditDialog(this, R.style.MyDialog,
				getString(R.string.main_fragment_user_add_company),
				"请输入单位名称", "", new EditDialogListener() {
					@Override
					public void onEditSure(String sbreturn) {
						// An empty entry sends nothing and only closes the dialog.
						if (!sbreturn.equals("")) {
							addValue = sbreturn;
							List<Object> pars = new ArrayList<Object>();
							pars.add(Integer.valueOf(1));
							pars.add(sbreturn);
							GetWebResult.getWebResultByCallBack(AppMyCompanyActivity.this, GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_ORGAN, pars, AppMyCompanyActivity.this );
						}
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
	public void onTaskStart(GetWebResult.TASK_ID_LIST taskType) {
	}

	@Override
	public void onFail(GetWebResult.TASK_ID_LIST taskType, String errMsg) {
		showDialog(errMsg);
	}

	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST taskType) {
	}


	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST taskType, String errMsg) {}

	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST taskType) {
	}

	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST taskType, Object retObject) {
		if (taskType == GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_ORGAN) {
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(this, "成功", 0).show();
			switch (flag) {
			case add:
				listStr.clear();
				listStr.add(addValue);
				// The "insertCompany" preference starts at 0. The first successful add goes
				// through insertOrUpdateCompanyInfo, which the code's own comment says also sets
				// the default company, and then sets the preference to 1. Later adds use
				// insertOrUpdateCompany.
				if (SharedPreferencesUtil
						.getIntValueByKey("insertCompany", 0) == 1) {
					(new DBService()).insertOrUpdateCompany(
							String.valueOf(UserUtil.getFUID()), listStr);
				} else {
					/* 首次添加单位设置默认单位 */
					(new DBService()).insertOrUpdateCompanyInfo(
							String.valueOf(UserUtil.getFUID()), listStr);
					SharedPreferencesUtil.setIntValueByKey(
							"insertCompany", 1);
				}
				setAdapter();
				mDialog.dismiss();
				break;
			case delete:
				new DBService().deleteCompany(strName1);
				setAdapter();
				break;
			case defaultValue:
				new DBService().updateDefaultValue( strName1, 1);
				setAdapter();

				break;
			default:
				break;
			}

		}
	}
}
