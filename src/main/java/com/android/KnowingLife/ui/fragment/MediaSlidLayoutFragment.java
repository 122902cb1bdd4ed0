/*
 * Side panel listing media sites. onCreateView inflates the layout, and initView requests the site
 * list at once through GetWebResult, passing this fragment as the TaskCallBack. On success the
 * callback replaces leftSite with the returned sites, shows their count in the header and binds a
 * new adapter. On failure it shows a toast; the other callbacks do nothing.
 */
package com.android.KnowingLife.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.webbean.MciMediaSite;
import com.android.KnowingLife.data.bean.webbean.MciMediaSiteData;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.adapter.MediaLeftSiteAdapter;

import java.util.ArrayList;
import java.util.List;

public class MediaSlidLayoutFragment extends Fragment implements TaskCallBack {
	private View view;
	private ListView lvList;
	private TextView tv;
	private MediaLeftSiteAdapter leftSiteAdapter;
	/**
	 * Set in onCreate, which always runs before onCreateView, so the request and the toasts both
	 * have a context.
	 */
	private Context mContext;
	/**
	 * Starts empty so the field is never null before a response arrives; onSuccess replaces the
	 * list instead of adding to it.
	 */
	private List<MciMediaSite> leftSite = new ArrayList<MciMediaSite>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.media_slidlayout_site, null);
		initView();
		return view;
	}

	private void initView() {
		lvList = (ListView) view.findViewById(R.id.media_slid_site_mysite1);
		tv = (TextView) view.findViewById(R.id.media_slid_site_mysite);
		getMediaSiteColumn();
	}

	/**
	 * A new adapter is built for each response over whatever list leftSite points to at that
	 * moment.
	 */
	private void setAdapter() {
		leftSiteAdapter = new MediaLeftSiteAdapter(mContext, leftSite);
		lvList.setAdapter(leftSiteAdapter);
	}

	// 获取媒体站点列表
	private void getMediaSiteColumn() {
		// Arguments are passed by position: a list of strings followed by two strings, in the
		// order this task reads them.
		List<String> strList = new ArrayList<String>();
		List<Object> list = new ArrayList<Object>();
		list.add(strList);
		list.add("");
		list.add("");
		GetWebResult.getWebResultByCallBack(mContext,
				TASK_ID_LIST.METHOD_GET_MEDIA_SITE_LIST_TASK, list, this);
	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {

	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// 失败
		Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {

	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {

	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {

	}

	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		Toast.makeText(mContext, "成功", Toast.LENGTH_SHORT).show();
		if (task_id == TASK_ID_LIST.METHOD_GET_MEDIA_SITE_LIST_TASK) {
			// 左侧栏
			MciMediaSiteData mSiteList = (MciMediaSiteData) retObject;
			leftSite = mSiteList.getLUpdateSites();
			// The header shows the number of returned sites; for example three sites give 我的组织(3).
			int count = leftSite.size();
			tv.setText("我的组织(" + count + ")");
			setAdapter();
		}
	}

}
