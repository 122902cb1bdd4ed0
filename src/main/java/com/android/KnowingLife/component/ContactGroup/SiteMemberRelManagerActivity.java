/*
 * Lists the relations of one site member and lets the user delete a relation after confirming, or
 * edit its memo. The relations arrive as a serialized intent extra and are shown through
 * SiteMemberRelManagerAdapter, whose row taps come back here by position. Each action posts a web
 * task with this activity as the callback. onSuccess then updates the local database and reloads
 * the list from it for the member held by SiteMemberDetailInfoActivity. The two task fields act as
 * in-flight guards: while one is non-null, a new post of that kind does nothing. onSuccess,
 * onFail, onNoWeb and onDestroy cancel a task still running and clear its field.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.localbean.EditDialogListener;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.localbean.SiteMemberRelItem;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.PostSiteMemberRelMemoTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteMemberRelTask;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.EditDialog;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;

import java.util.ArrayList;
import java.util.List;

public class SiteMemberRelManagerActivity extends BaseActivity implements TaskCallBack {

	/**
	 * Intent extra key; its value must be an ArrayList of SiteMemberRelItem, since initData casts
	 * it to that type.
	 */
	public static final String SHOW_MEMBER_RELMANAGER_INFORMATION = "site_member_relmanager_activity_show";

	private ListView				   siteMemberRelListView;

	private ImageButton				   mBtnBack;

	private List<SiteMemberRelItem>	 siteMemberRelList;

	private SiteMemberRelManagerAdapter siteMemberRelManagerAdapter;

	private PostSiteMemberRelTask	   mPostSiteMemberRelTask;

	private PostSiteMemberRelMemoTask   mPostSiteMemberRelMemoTask;

	private EditDialog				   mDialog;

	/**
	 * The relation last confirmed for deletion; onSuccess removes this item from the database.
	 */
	private SiteMemberRelItem		   delSiteMemberRelItem;

	private SiteMemberRelItem		   updateSiteMemberRelItem;

	/**
	 * Item and memo captured when the memo post starts, so onSuccess applies the result to the
	 * item that was posted even if another row is chosen meanwhile.
	 */
	private SiteMemberRelItem		   pendingMemoItem;

	private String					  pendingMemo;

	/**
	 * Reused one-element list holding the slave ID to delete; it is cleared before each delete.
	 */
	private List<String>				delSlaveSMID;

	/**
	 * The member whose relations are shown; every successful post reloads the list from the
	 * database with its FSMID and FSCode.
	 */
	private SiteMemberDetail			mbDetailItem;

	private NormalTextDialog			mNormalDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_member_relative_manage_layout);
		// initView must run first: initData sets an adapter on the list view that initView looks
		// up.
		initView();
		initData();
	}

	private void initView() {
		siteMemberRelList = new ArrayList<SiteMemberRelItem>();
		delSlaveSMID = new ArrayList<String>();
		// Placeholders so these fields are non-null before any row is tapped.
		delSiteMemberRelItem = new SiteMemberRelItem();
		updateSiteMemberRelItem = new SiteMemberRelItem();

		// Requires SiteMemberDetailInfoActivity's instance to exist when this screen opens.
		mbDetailItem = SiteMemberDetailInfoActivity.getInstance().getMbDetailItem();

		mBtnBack = (ImageButton) findViewById(R.id.site_member_relative_manager_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		siteMemberRelListView = (ListView) findViewById(R.id.site_member_relative_manager_listview);
	}

	private void initData() {
		// Replaces the empty list from initView. If the extra is missing or empty, no adapter is
		// set and no row callbacks are wired.
		siteMemberRelList = (ArrayList<SiteMemberRelItem>) getIntent()
				.getSerializableExtra(SHOW_MEMBER_RELMANAGER_INFORMATION);
		if (siteMemberRelList != null && siteMemberRelList.size() > 0) {
			siteMemberRelManagerAdapter = new SiteMemberRelManagerAdapter(this,
					siteMemberRelList);
			siteMemberRelListView.setAdapter(siteMemberRelManagerAdapter);
			siteMemberRelManagerAdapter.setClick(new SiteMemberRelManagerAdapter.SiteMemberRelWidgetClick() {
				@Override
				public void onDeleteSiteMemberRel(final int position) {
					
					mNormalDialog  = new NormalTextDialog(SiteMemberRelManagerActivity.this, "提示", R.style.MyDialog,
							"确定要删除吗？", "确定", "取消", new DialogListener() {

								@Override
								public void onPositive() {
									// Reads the item at confirm time from the activity's list,
									// which after a reload is the same list the adapter shows.
									SiteMemberRelItem siteMemberRelItem = siteMemberRelList.get(position);
									delSiteMemberRelItem = siteMemberRelItem;
									delSlaveSMID.clear();
									delSlaveSMID.add(siteMemberRelItem.getFSlaveSMID());
									// slaveSMID is null, so the request carries only the relation
									// to delete.
									postSiteMemberRel(siteMemberRelItem.getFSCode(),siteMemberRelItem.getFMainSMID(),null,delSlaveSMID);
								}
								
								@Override
								public void onNegative() {
									mNormalDialog.dismiss();
								}
							});
					mNormalDialog.show();
				}

				@Override
				public void onChangeMemo(int position) {
					SiteMemberRelItem siteMemberRelItem = siteMemberRelList.get(position);
					updateSiteMemberRelItem = siteMemberRelItem;
					updateSiteMemberRelMemo();
				}
			});

			siteMemberRelManagerAdapter.notifyDataSetChanged();
		}
	}

	private void updateSiteMemberRelMemo() {
		// A stored memo of "无" is the placeholder the adapter shows for no memo, so the edit field
		// starts empty instead.
		mDialog = new EditDialog(this, R.style.MyDialog,
				getString(R.string.site_member_rel_memo_change), "请输入关系备注:",
				updateSiteMemberRelItem.getFMemo().equals("无") ? "" : updateSiteMemberRelItem.getFMemo(),
				new EditDialogListener() {
					@Override
					public void onEditSure(String content) {
						postSiteMemberRelMemo(updateSiteMemberRelItem.getFMainSMID(), updateSiteMemberRelItem.getFSlaveSMID(), content);
						// The item gets the new memo only in onSuccess, which then writes it to
						// the DB.
						mDialog.dismiss();
					}

					@Override
					public void onEditCancel() {
						mDialog.dismiss();
					}
				});

		mDialog.show();
	}

	/**
	 * Sends a relation change for one main member: slaveSMID adds relations, delSlaveSMID removes
	 * them.
	 */
	private void postSiteMemberRel( 	String siteCode,
																	String mainSMID,
																	List<String> slaveSMID,
																	List<String> delSlaveSMID) {
		// While a previous post is pending, the call is ignored entirely, with no progress dialog
		// and no request.
		if (mPostSiteMemberRelTask == null) {
			showDialogByStr(getString(R.string.string_deleting));

			WebHttpPost.initWebData(this);

			// The positional order of this list is the argument order passed to the task for
			// METHOD_POST_SITE_MEMBERREL_TASK.
			List<Object> objList = new ArrayList<Object>();
			objList.add(siteCode);
			objList.add(mainSMID);
			objList.add(slaveSMID);
			objList.add(delSlaveSMID);

			mPostSiteMemberRelTask = (PostSiteMemberRelTask) GetWebResult.getWebResultByCallBack(	this,
					GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_MEMBERREL_TASK, objList,this);
		}
	}

	private void postSiteMemberRelMemo(String mainSMID, String slaveSMID, String memo) {
		// Same guard as postSiteMemberRel, but it uses the memo task's own field, so a delete and
		// a memo update can be in flight together.
		if (mPostSiteMemberRelMemoTask == null) {
			showDialogByStr(getString(R.string.string_updatmemoing));
			pendingMemoItem = updateSiteMemberRelItem;
			pendingMemo = memo;

			WebHttpPost.initWebData(this);

			List<Object> objList = new ArrayList<Object>();
			objList.add(mainSMID);
			objList.add(slaveSMID);
			objList.add(memo);

			mPostSiteMemberRelMemoTask = (PostSiteMemberRelMemoTask) GetWebResult.getWebResultByCallBack(	this,
					GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_MEMBERRELMEMO_TASK, objList,this);
		}
	}

	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {

	}

	@Override
	public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		// Failure and no-network handling: hide the progress dialog and cancel any unfinished
		// task. Clearing its field lets the user post again.
		Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();

		dimissDialog();
		if (mPostSiteMemberRelTask != null
				&& mPostSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
			mPostSiteMemberRelTask.cancel(true);
			mPostSiteMemberRelTask = null;
		}
		if (mPostSiteMemberRelMemoTask != null
				&& mPostSiteMemberRelMemoTask.getStatus() != AsyncTask.Status.FINISHED) {
			mPostSiteMemberRelMemoTask.cancel(true);
			mPostSiteMemberRelMemoTask = null;
		}
	}

	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
		dimissDialog();
		Toast.makeText(this, getString(R.string.task_no_web_tip),
				Toast.LENGTH_LONG).show();
		if (mPostSiteMemberRelTask != null
				&& mPostSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
			mPostSiteMemberRelTask.cancel(true);
			mPostSiteMemberRelTask = null;
		}
		if (mPostSiteMemberRelMemoTask != null
				&& mPostSiteMemberRelMemoTask.getStatus() != AsyncTask.Status.FINISHED) {
			mPostSiteMemberRelMemoTask.cancel(true);
			mPostSiteMemberRelMemoTask = null;
		}
	}

	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {

	}

	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {

	}

	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
		// Handled by two independent checks on task_id, one per task type, each ending with a
		// database reload and dismissing the progress dialog.
		if (task_id == GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_MEMBERREL_TASK) {
			if (mPostSiteMemberRelTask != null
					&& mPostSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
				mPostSiteMemberRelTask.cancel(true);
				mPostSiteMemberRelTask = null;
			}
			// The database is changed only after the server accepts the delete, then the list is
			// reloaded from the database rather than edited in memory.
			if (delSiteMemberRelItem != null) {
				new DBService().deleteSiteMemberRel(delSiteMemberRelItem);
			}
			Toast.makeText(this, getString(R.string.string_del_relationship_suc),
					Toast.LENGTH_LONG).show();
			getSiteMemberRelFromDB(mbDetailItem.getFSMID(),mbDetailItem.getFSCode());
			dimissDialog();
		}

		if (task_id == GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_MEMBERRELMEMO_TASK) {
			if (mPostSiteMemberRelMemoTask != null
					&& mPostSiteMemberRelMemoTask.getStatus() != AsyncTask.Status.FINISHED) {
				mPostSiteMemberRelMemoTask.cancel(true);
				mPostSiteMemberRelMemoTask = null;
			}
			if (pendingMemoItem != null) {
				// The item's memo and its database row are updated only after the server accepts
				// the new memo.
				pendingMemoItem.setFMemo(pendingMemo);
				new DBService().updateSiteMemberRel(pendingMemoItem);
			}
			Toast.makeText(this, getString(R.string.string_change_memo_suc),
					Toast.LENGTH_LONG).show();
			getSiteMemberRelFromDB(mbDetailItem.getFSMID(),mbDetailItem.getFSCode());
			dimissDialog();
		}

	}

	private void getSiteMemberRelFromDB(String FMainSMID, String FSCode){
		// clear empties the list object the adapter still points to, then the fresh database list
		// replaces it in both the activity and the adapter. Row callbacks index this field, so
		// they stay aligned with what is shown.
		siteMemberRelList.clear();
		siteMemberRelList = new DBService().getSiteMemberRelListItem(FMainSMID, FSCode);
		siteMemberRelManagerAdapter.setSiteMemberRelList(siteMemberRelList);
		siteMemberRelManagerAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPostSiteMemberRelTask != null
				&& mPostSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
			mPostSiteMemberRelTask.cancel(true);
			mPostSiteMemberRelTask = null;
		}
		if (mPostSiteMemberRelMemoTask != null
				&& mPostSiteMemberRelMemoTask.getStatus() != AsyncTask.Status.FINISHED) {
			mPostSiteMemberRelMemoTask.cancel(true);
			mPostSiteMemberRelMemoTask = null;
		}
	}
}
