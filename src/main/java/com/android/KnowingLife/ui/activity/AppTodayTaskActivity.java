/*
 * Loads the day's task list over the network and shows it in a list once the request succeeds.
 * initView wires the back button, then starts the request with this activity as its callback. A
 * successful result is passed to setAdapter and the list container is revealed. Failures of any
 * kind are reported with a short toast and leave the list untouched.
 */
package com.android.KnowingLife.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.webbean.MciUserTaskInfo;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.adapter.TodayTaskAdapter;

import java.util.List;

public class AppTodayTaskActivity extends BaseActivity implements TaskCallBack{

	private ListView lvTodayTask;

	private ImageView ivBack;

	private LinearLayout llList;

	private TodayTaskAdapter mAdapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_today_task_activity);
		initView();
	}

	private void initView() {
		llList = (LinearLayout)findViewById(R.id.ll_app_today_task);
		ivBack = (ImageView)findViewById(R.id.main_fragment_app_center_today_task_back);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppTodayTaskActivity.this.finish();
			}
		});
		lvTodayTask = (ListView)findViewById(R.id.lv_app_today_task);
		// The request takes no parameters (null), and its outcome arrives through the TaskCallBack
		// methods below rather than as a return value.
		GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_TODAY_TASK, null, this);
	}

	/**
	 * Builds a new adapter on each call, so a repeated success replaces the whole list rather than
	 * appending to it.
	 */
	private void setAdapter(List<MciUserTaskInfo> userTaskInfo) {
		mAdapter = new TodayTaskAdapter(this, userTaskInfo);
		lvTodayTask.setAdapter(mAdapter);
	}

	/**
	 * The unchecked cast matches the result type of the today-task request.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(TASK_ID_LIST taskCode, Object retObj) {
		// Other task codes are ignored, so results from other requests cannot reach the adapter.
		if (taskCode == TASK_ID_LIST.METHOD_GET_SYS_TODAY_TASK) {
			List<MciUserTaskInfo> userinfo = (List<MciUserTaskInfo>)retObj;
			setAdapter(userinfo);
			// The container is only made visible here, after the adapter holds data.
			llList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * No loading state is shown while the request runs.
	 */
	@Override
	public void onTaskStart(TASK_ID_LIST taskCode) {
	}

	@Override
	public void onFail(TASK_ID_LIST taskCode, String retObj) {
		// The failure text from the callback is shown as is.
		Toast.makeText(this, retObj, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNoWeb(TASK_ID_LIST taskCode) {
		// No result was received, so a fixed network-error message is shown instead of server
		// text.
		Toast.makeText(this, "网络错误，请检查", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPasswordError(TASK_ID_LIST taskCode, String retObj) {
		Toast.makeText(this, retObj, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST taskCode) {
	}

}
