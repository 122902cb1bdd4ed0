/*
 * Fragment that shows the organization-grouped notice list and refreshes it on pull-down. A pull
 * calls initData, which sends the user's last refresh time to METHOD_GET_SYS_USER_MESSAGE. A
 * non-empty reply is written through NoticeSQLManager, whose callback (onComplete) rereads the
 * grouped rows on the UI thread and hands them to setAllListData and the adapter. Every web-task
 * callback posts a message to mHandler, which closes the refresh header and the load-more footer.
 * Data may arrive before the view exists: isInitView holds back redraws until initView runs, and
 * initView ends by showing whatever was stored.
 */
package com.android.KnowingLife.component.Status;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.KnowingLife.component.Media.MediaNoticeListView;
import com.android.KnowingLife.data.bean.webbean.MciHvDynamicItem;
import com.android.KnowingLife.data.dbservice.NoticeSQLManager;
import com.android.KnowingLife.data.dbservice.SQLCallBackType;
import com.android.KnowingLife.data.dbservice.SQLiteCallBack;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.entity.CustomScrollView;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class StatusOrgInfoFragment extends Fragment implements AppMainFragmentListener, TaskCallBack,SQLiteCallBack {

	/**
	 * Set in onCreateView before initView runs. Until then setAllListData only stores data,
	 * because the views it would touch do not exist yet.
	 */
	private boolean isInitView = false;
	private ArrayList<MciHvDynamicItem> messageList=new ArrayList<MciHvDynamicItem>();
	protected Activity ctxActivity;

	public  MediaNoticeListView lvCall;
	/**
	 * Static, so every instance of this fragment shares it. After a refresh the adapter holds this
	 * same list object.
	 */
	private static ArrayList<MciHvDynamicItem> callList = new ArrayList<MciHvDynamicItem>();
	private StatusOrgInfoAdapter allCallAdapter;
	private CustomScrollView contentScrollView; // 滚动控件
	private TextView tvNoData;// 无数据
	private TextView loadMore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.status_fragment_list, container,false);
		isInitView = true;
		initView(view);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured in onCreate, which runs before onCreateView, so initView can hand it to the
		// adapter.
		ctxActivity = getActivity();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onNewMsg() {
	}

	/**
	 * Copies the entries into callList after clearing it; the argument must not be null, since
	 * addAll would throw.
	 */
	public void setAllListData(ArrayList<MciHvDynamicItem> list) {
		callList.clear();
		callList.addAll(list);
		if (isInitView) {
            refreshApdapter();
		}
	}

	private void refreshApdapter() {
		// An empty list shows the no-data text and hides the list; otherwise the reverse.
		if (callList.size() == 0) {
			tvNoData.setVisibility(View.VISIBLE);
			lvCall.setVisibility(View.GONE);
		} else {
			tvNoData.setVisibility(View.GONE);
			lvCall.setVisibility(View.VISIBLE);
		}
		if (allCallAdapter != null) {
			allCallAdapter.notifyDataSetChanged(callList);
		}
	}

	public void initView(View v) {
		tvNoData = (TextView) v.findViewById(R.id.status_fragment_list_no_data);
		lvCall = (MediaNoticeListView) v.findViewById(R.id.status_fragment_list);
		contentScrollView = (CustomScrollView) v.findViewById(R.id.status_fragment_custom_scroll_view);
		contentScrollView.setShowSearchBtn(false);
		
		allCallAdapter = new StatusOrgInfoAdapter(ctxActivity);
		lvCall.setAdapter(allCallAdapter);
		
		loadMore=contentScrollView.getLoadMoreView();
		loadMore.setVisibility(View.GONE);
		
		
		
		
		// The last refresh time is read from SharedPreferences under "user_message" plus the user
		// id. When nothing is stored, "刚刚" is shown instead.
		if (!TextUtils.isEmpty(getLastRefreshTime())) {
			contentScrollView.setLastUpdateTimeText(getLastRefreshTime());
		} else {
			contentScrollView.setLastUpdateTimeText("刚刚");
		}

		contentScrollView.setOnRefreshListener(new CustomScrollView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initData(); // 初始化数据
			}
		});
		// Shows data that setAllListData stored before the view was created.
		refreshApdapter();
	}

	private String getLastRefreshTime() {
		return SharedPreferencesUtil.getStringValueByKey("user_message"+ UserUtil.getFUID(), "");
	}

	@SuppressLint("SimpleDateFormat")
	private void initData() {
		//请求最新消息组
		String time = SharedPreferencesUtil.getStringValueByKey("user_message"+ UserUtil.getFUID(), "");
		// The stored time string is the only request parameter; it is empty when nothing has been
		// saved for this user.
		List<Object> params = new ArrayList<Object>();
		params.add(time);
		GetWebResult.getWebResultByCallBack(getActivity(), GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_MESSAGE, params, this);
	}
	
	/**
	 * Message codes for mHandler. NO_DATA has no case in handleMessage, so posting it does
	 * nothing.
	 */
	public final int FAILED=0;
	public final int SUCCESS=1;
	public final int NO_DATA=4;
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// FAILED and SUCCESS do the same work: close the refresh header with the stored time
			// and end the load-more state.
			switch(msg.what){
				case FAILED:
					contentScrollView
							.onRefreshComplete(getLastRefreshTime());
					contentScrollView.onLoadComplete();
					break;
				case SUCCESS:
					contentScrollView
							.onRefreshComplete(getLastRefreshTime());
					contentScrollView.onLoadComplete();
					break;
			}
		}
	};
	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
		
	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		 // onFail, onNoWeb, onPasswordError and onTaskEnd all post FAILED.
		 mHandler.sendEmptyMessage(FAILED);
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		 mHandler.sendEmptyMessage(FAILED);
	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
		 mHandler.sendEmptyMessage(FAILED);
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {
		 mHandler.sendEmptyMessage(FAILED);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		// A non-empty reply is saved to the database, which later calls onComplete with this
		// fragment. A null or empty reply calls onComplete directly, so the list is still reloaded
		// from the database. SUCCESS is posted at once, without waiting for the save.
		ArrayList<MciHvDynamicItem> list = (ArrayList<MciHvDynamicItem>) retObject;
		if (list != null && list.size() > 0) {
			NoticeSQLManager.getInstance().insertOrUpdateNotice(list, this);
		}else{
			onComplete(SQLCallBackType.defaultType);
		}
		 mHandler.sendEmptyMessage(SUCCESS);
	}

	@Override
	public void onComplete(SQLCallBackType type) {
		// 直接刷新界面
		Activity activity = getActivity();
		// There is no activity once the fragment is detached, so the reload is skipped.
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The grouped query runs on the UI thread. messageList serves only as a buffer
				// that setAllListData copies into callList.
				ArrayList<MciHvDynamicItem> retList = NoticeSQLManager.getInstance().queryListByGroup();
				messageList.clear();
				messageList.addAll(retList);
				setAllListData(messageList);
			}
		});
	}

}
