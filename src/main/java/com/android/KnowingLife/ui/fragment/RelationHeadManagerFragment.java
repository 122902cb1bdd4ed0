/*
 * Shows the head images of the relations of the member currently open in
 * SiteMemberDetailInfoActivity, and lets the user delete a relation. onCreateView builds the grid,
 * its adapter and three listeners. onResume, and each successful delete, reload the relations from
 * the local database and resize the grid to a single row with one column per item. A long press on
 * an item turns on remove mode. In remove mode, tapping an item posts a delete request, while
 * tapping a later cell or an empty spot turns the mode back off. When the server confirms a
 * delete, onSuccess removes the local record, shows a toast and reloads the grid.
 */
package com.android.KnowingLife.ui.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.KnowingLife.component.ContactGroup.SiteMemberDetailInfoActivity;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.localbean.SiteMemberRelItem;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.PostSiteMemberRelTask;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.adapter.HeadImageGridViewAdapter;
import com.android.KnowingLife.ui.widget.entity.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class RelationHeadManagerFragment extends Fragment implements TaskCallBack
{
	private com.android.KnowingLife.ui.widget.entity.MyGridView gridView;
	private LinearLayout ll_gridtableLayout;
	/**
	 * Shared by the three listeners; every change is pushed to the adapter with setRemoveState
	 * followed by notifyDataSetChanged, so the cells redraw in the new mode.
	 */
	private boolean removeState = false;
	/**
	 * Set in onCreateView and onResume. getInstance() returns null until a view has been created,
	 * then holds the most recently shown instance until that instance is destroyed.
	 */
	private static RelationHeadManagerFragment relationHeadManagerFragment;
	/**
	 * Reused for each delete request; it is cleared first, so it always holds exactly one slave
	 * SMID.
	 */
	private List<String> delSlaveSMID;
	private PostSiteMemberRelTask mPostSiteMemberRelTask;

	private ProgressDialog progressDialog;
	/**
	 * Remembers which relation is being deleted, so onSuccess can remove the same item from the
	 * local database once the server confirms.
	 */
	private SiteMemberRelItem delSiteMemberRelItem;

	public List<SiteMemberRelItem> getSiteMemberRelList()
	{
		return siteMemberRelList;
	}

	public void setSiteMemberRelList(List<SiteMemberRelItem> siteMemberRelList)
	{
		this.siteMemberRelList = siteMemberRelList;
	}

	public static RelationHeadManagerFragment getInstance()
	{
		return relationHeadManagerFragment;
	}

	private HeadImageGridViewAdapter adapter;
	private SiteMemberDetail mbDetailItem;
	private List<SiteMemberRelItem> siteMemberRelList;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Registering again here keeps the static reference on the instance that is currently
		// showing.
		relationHeadManagerFragment = this;

		// mbDetailItem is set in onCreateView, which runs before onResume.
		getSiteMemberRelFromDB(mbDetailItem.getFSMID(), mbDetailItem.getFSCode());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		relationHeadManagerFragment = this;
		View view = inflater.inflate(R.layout.site_member_detail_item_relation_gridview, null);
		gridView = (com.android.KnowingLife.ui.widget.entity.MyGridView) view.findViewById(R.id.myGrid);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// Reads the member from SiteMemberDetailInfoActivity's static instance, so this fragment
		// works only while that activity's instance is set.
		mbDetailItem = SiteMemberDetailInfoActivity.getInstance().getMbDetailItem();

		siteMemberRelList = new ArrayList<SiteMemberRelItem>();
		delSlaveSMID = new ArrayList<String>();
		delSiteMemberRelItem = new SiteMemberRelItem();

		// Each reload in getSiteMemberRelFromDB replaces the list field and hands the new list to
		// the adapter, so the fragment and the adapter always share one list.
		adapter = new HeadImageGridViewAdapter(getActivity(), siteMemberRelList, mbDetailItem,
				removeState);

		gridView.setAdapter(adapter);

		gridView.setOnItemLongClickListener(new OnItemLongClickListener()
			{

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
				{
					HeadImageGridViewAdapter adapter = (HeadImageGridViewAdapter) gridView.getAdapter();
					// Only positions below adapter.getSize() turn on remove mode; a long press on
					// a later position changes nothing.
					if (arg2 < adapter.getSize())
					{
						removeState = true;
						adapter.setRemoveState(removeState);
						adapter.notifyDataSetChanged();
					}
					// Returning true consumes the long press, so no item click fires for the same
					// gesture.
					return true;
				}
			});

		gridView.setOnItemClickListener(new OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
				{
					HeadImageGridViewAdapter adapter = (HeadImageGridViewAdapter) gridView.getAdapter();
					// Taps do nothing until a long press has turned remove mode on.
					if (removeState)
					{
						// A tap on a position at or beyond getSize() turns remove mode off again
						// without deleting anything.
						if (arg2 >= adapter.getSize())
						{
							removeState = !removeState;
							adapter.setRemoveState(removeState);
							adapter.notifyDataSetChanged();
						} else
						{
							// This assumes that grid positions below getSize() line up with
							// indexes in siteMemberRelList.
							SiteMemberRelItem siteMemberRelItem = siteMemberRelList.get(arg2);
							delSiteMemberRelItem = siteMemberRelItem;
							delSlaveSMID.clear();
							delSlaveSMID.add(siteMemberRelItem.getFSlaveSMID());

							// slaveSMID is passed as null and only the delete list is filled, so
							// the request carries only the removal.
							postSiteMemberRel(siteMemberRelItem.getFSCode(),
									siteMemberRelItem.getFMainSMID(), null, delSlaveSMID);
						}
					}
				}
			});

		// MyGridView calls this for touches that hit no item; each such touch flips remove mode.
		gridView.setOnTouchInvalidPositionListener(new com.android.KnowingLife.ui.widget.entity.MyGridView.OnTouchInvalidPositionListener()
			{

				@Override
				public boolean onTouchInvalidPosition(int position)
				{
					removeState = !removeState;
					adapter.setRemoveState(removeState);
					adapter.notifyDataSetChanged();
					return false;
				}
			});

		return view;
	}

	private void postSiteMemberRel(String siteCode, String mainSMID, List<String> slaveSMID,
			List<String> delSlaveSMID)
	{
		// No request is posted while mPostSiteMemberRelTask is non-null.
		if (mPostSiteMemberRelTask == null)
		{
			// The dialog is dismissed in onSuccess, onFail, onNoWeb and onPasswordError.
			progressDialog = ProgressDialog.show(getActivity(), null, "正在删除关系数据，请稍候...");

			WebHttpPost.initWebData(getActivity());

			// Arguments are passed by position: site code, main SMID, slaves to add, slaves to
			// delete.
			List<Object> objList = new ArrayList<Object>();
			objList.add(siteCode);
			objList.add(mainSMID);
			objList.add(slaveSMID);
			objList.add(delSlaveSMID);

			GetWebResult.getWebResultByCallBack(getActivity(),
					TASK_ID_LIST.METHOD_POST_SITE_MEMBERREL_TASK, objList, this);
		}
	}

	private void getSiteMemberRelFromDB(String FMainSMID, String FSCode)
	{
		// Empties the old list object before the field is pointed at the list returned by the
		// database.
		siteMemberRelList.clear();
		DBService dbService = new DBService();
		siteMemberRelList = dbService.getSiteMemberRelListItem(FMainSMID, FSCode);
		adapter.setSiteMemberRelList(siteMemberRelList);
		adapter.notifyDataSetChanged();
		// Uses the adapter's count, not the list size, to decide both the column count and the
		// grid width.
		int count = adapter.getCount();

		DisplayMetrics outMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		float density = outMetrics.density;

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// Worked example: at density 2.0 each item is 136 px wide; with 3 items the width is (136
		// + 5) * 3 + 5 = 428 px. With no items the width is 5 px.
		int imageViewWidth = (int) (68 * density);
		int GridViewItemHorizontalSpacing = 5;
		params.width = (imageViewWidth + GridViewItemHorizontalSpacing) * count
				+ GridViewItemHorizontalSpacing;
		// NO_STRETCH keeps every column at exactly imageViewWidth, so all items fit in the single
		// computed row.
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(count);
		gridView.setHorizontalSpacing(GridViewItemHorizontalSpacing);// 设置GrdiView间距
		gridView.setColumnWidth(imageViewWidth);
		gridView.setLayoutParams(params);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id)
	{
	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg)
	{
		// Dismissing the dialog first means the screen is no longer blocked, whichever failure
		// occurs.
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}

		Toast.makeText(getActivity(), errMsg, Toast.LENGTH_LONG).show();

		// The task is cancelled and cleared only if it is still running; clearing it lets
		// postSiteMemberRel send again.
		if (mPostSiteMemberRelTask != null
				&& mPostSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED)
		{
			mPostSiteMemberRelTask.cancel(true);
			mPostSiteMemberRelTask = null;
		}
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id)
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}

		Toast.makeText(getActivity(), getActivity().getString(R.string.task_no_web_tip),
				Toast.LENGTH_LONG).show();

		if (mPostSiteMemberRelTask != null
				&& mPostSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED)
		{
			mPostSiteMemberRelTask.cancel(true);
			mPostSiteMemberRelTask = null;
		}
	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg)
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}

		// Unlike onFail and onNoWeb, this path leaves mPostSiteMemberRelTask as it is.
		Toast.makeText(getActivity(), errMsg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id)
	{
	}

	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject)
	{
		// The only task this fragment posts, so any other task id is ignored.
		if (task_id == TASK_ID_LIST.METHOD_POST_SITE_MEMBERREL_TASK)
		{
			if (mPostSiteMemberRelTask != null
					&& mPostSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED)
			{
				mPostSiteMemberRelTask.cancel(true);
				mPostSiteMemberRelTask = null;
			}

			// The local row is removed only after the server confirms the delete; the reload below
			// then drops it from the grid.
			if (delSiteMemberRelItem != null)
			{
				DBService dbService = new DBService();

				dbService.deleteSiteMemberRel(delSiteMemberRelItem);
			}

			Toast.makeText(getActivity(),
					getActivity().getString(R.string.string_del_relationship_suc), Toast.LENGTH_LONG)
					.show();
			getSiteMemberRelFromDB(mbDetailItem.getFSMID(), mbDetailItem.getFSCode());
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Clears the static reference only if it still points here, so a newer instance that
		// registered later keeps its reference.
		if (relationHeadManagerFragment == this)
		{
			relationHeadManagerFragment = null;
		}

		if (mPostSiteMemberRelTask != null
				&& mPostSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED)
		{
			mPostSiteMemberRelTask.cancel(true);
			mPostSiteMemberRelTask = null;
		}
	}
}
