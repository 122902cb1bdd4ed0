/*
 * Hosts the call-log list: it keeps callListData, hands it to a StatusCallAdapter, and switches
 * between the list and a no-data message. Data can arrive through the constructor or through
 * setCallListData, before or after the views exist, and refreshApdapter runs in both cases, coping
 * with views or adapter not yet created.
 */
package com.android.KnowingLife.component.Status;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.CallEntry;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class StatusCallFragment extends Fragment {

	private StatusCallAdapter callAdapter;// 通话记录适配类
	private ArrayList<CallEntry> callListData = new ArrayList<CallEntry>();// 通话记录集合
	private ListView lvCall;// 通话记录列表
	private TextView tvNoData;// 无记录提示
	protected Activity ctxActivity;

	public StatusCallFragment() {
		// Only the no-argument constructor retains the instance across configuration changes.
		setRetainInstance(true);
	}

	public StatusCallFragment(ArrayList<CallEntry> list) {
		super();
		// The given list is kept by reference, not copied.
		this.callListData = list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ctxActivity = this.getActivity();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View contentView = inflater.inflate(R.layout.status_fragment_call_list, container, false);
		// Records call_type 1 in shared preferences each time the view is created.
		SharedPreferencesUtil.setIntValueByKey("call_type", 1);
		initView(contentView);
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 初始化页面
	 * 
	 * @param view
	 */
	private void initView(View view) {
		tvNoData = (TextView) view.findViewById(R.id.status_fragment_list_call_no_data);
		lvCall = (ListView) view.findViewById(R.id.status_fragment_call_list_item);
		ctxActivity = this.getActivity();
		callAdapter = new StatusCallAdapter(ctxActivity);
		lvCall.setAdapter(callAdapter);
		refreshApdapter();
	}

	/**
	 * 设置通话记录列表数据
	 * 
	 * @param list
	 */
	public void setCallListData(ArrayList<CallEntry> list) {
		callListData.clear();
		// Contents are copied in; the list object held here stays the same.
		callListData.addAll(list);
		refreshApdapter();
	}

	/**
	 * 刷新列表
	 */
	private void refreshApdapter() {
		// tvNoData and lvCall are null before onCreateView; initView applies the state once they
		// exist.
		if (callListData.size() == 0) {
			if (tvNoData != null) {
				tvNoData.setText("暂无通话记录");
				tvNoData.setVisibility(View.VISIBLE);
			}
			if (lvCall != null) {
				lvCall.setVisibility(View.GONE);
			}
		} else {
			if (tvNoData != null) {
				tvNoData.setVisibility(View.GONE);
			}
			if (lvCall != null) {
				lvCall.setVisibility(View.VISIBLE);
			}
		}
		// Before initView runs there is no adapter, so only the visibility logic applies; initView
		// calls this again once the adapter exists.
		if (callAdapter != null) {
			callAdapter.refreshApdapter(callListData);
		}
	}

}
