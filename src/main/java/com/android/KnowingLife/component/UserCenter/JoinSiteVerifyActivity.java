/*
 * Loads the pending site-join audit records from the web service for a logged-in user and shows
 * them in a BillListView through JoinSiteVerifyAdapter, or shows a no-data panel when the result
 * is null. The request runs asynchronously, and onSuccess stores the returned list in the list
 * field and builds a new adapter for it, while the refresh button repeats the same request. When a
 * started screen returns result code 1, as JoinSiteVerifyUserInfoActivity does after a successful
 * post, the reviewed applicant is removed from its record, any record left without applicants is
 * dropped, and the adapter is told to redraw.
 */
package com.android.KnowingLife.component.UserCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.webbean.MciSiteJoinAudit;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.adapter.JoinSiteVerifyAdapter;
import com.android.KnowingLife.ui.widget.listview.BillListView;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心-加入站群审核类
 *
 */
public class JoinSiteVerifyActivity extends BaseActivity implements
		TaskCallBack, View.OnClickListener {

	private JoinSiteVerifyAdapter mAdapter;
	private BillListView mBillListView;
	private ImageView ivRefresh;
	/**
	 * Set only in onSuccess; dealWithData and onActivityResult change its contents in place rather
	 * than assigning a new list.
	 */
	private List<MciSiteJoinAudit> list;
	private FrameLayout mFragmentList;
	private LinearLayout llNoDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fragment_app_center_join_site_verify);
		initView();
		// Without a login no request is made, so both panels keep the visibility given by the
		// layout.
		if(UserUtil.isUserLogin()){  //登陆了
     		getData();
		}
	}
	
	private void initView(){
		
     	ImageView btnBack = (ImageView) findViewById(R.id.main_fragment_app_center_join_site_verify_btn_back);
     	mBillListView = (BillListView) findViewById(R.id.main_fragment_app_center_join_site_verify_bill_list_view);
     	ivRefresh = (ImageView)findViewById(R.id.main_fragment_app_center_join_site_verify_btn_refresh);
     		     	
        mFragmentList = (FrameLayout) findViewById(R.id.main_fragment_app_center_join_site_verify_list);
        llNoDate = (LinearLayout) findViewById(R.id.main_fragment_app_center_join_site_verify_no_data);
     	
     	btnBack.setOnClickListener(this);
     	ivRefresh.setOnClickListener(this);
	}
	
	private void setAdapter(){
		
		// Only null shows the no-data panel; an empty non-null list still shows the list frame,
		// just with no rows.
		if(list == null){
			llNoDate.setVisibility(View.VISIBLE);
			mFragmentList.setVisibility(View.GONE);
		}else{
			llNoDate.setVisibility(View.GONE);
			mFragmentList.setVisibility(View.VISIBLE);
			mAdapter = new JoinSiteVerifyAdapter(this,list);
			mBillListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();			
		}
	}

	private void getData() {
		// No parameters are sent; the reply comes back through this activity's TaskCallBack
		// methods, tagged with the task id.
		GetWebResult.getWebResultByCallBack(this,
				GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_JOIN_AUDIT, null,
				this);
	}


	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {

	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		Toast.makeText(this, "无网络", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {

	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {

	}

	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		// Only the audit query's id is handled, so other task ids leave the list untouched.
		if(task_id == GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_JOIN_AUDIT){
			list = (List<MciSiteJoinAudit>)retObject;
			setAdapter();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_fragment_app_center_join_site_verify_btn_back:
			finish();
			break;
		case R.id.main_fragment_app_center_join_site_verify_btn_refresh:
			if(UserUtil.isUserLogin()){
				getData();
			}
			break;
		}
	}
	
	/**
	 * 处理查询到的待审核加入站群信息数据
	 * @param count
	 */
	private void dealWithData(int count){
		// Keeps the first count records that still have at least one join user, then refills list
		// in place; for records holding 2, 0 and 1 users, the second is dropped and the other two
		// keep their order.
		List<MciSiteJoinAudit> mylist = new ArrayList<MciSiteJoinAudit>();
		for(int i = 0;i<count;i++){
			if(list.get(i).getLJoinUsers().size() != 0){
				mylist.add(list.get(i));
			}
		}
		list.clear();
		list.addAll(mylist);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 is the value the user-info screen sets after a successful audit post.
		if ( resultCode == 1) {
			Bundle b = data.getExtras(); // data为B中回传的Intent
			int position = b.getInt("position");
			int upposition = b.getInt("upposition");
			// upposition picks the audit record and position picks the applicant inside its
			// LJoinUsers.
			list.get(upposition).getLJoinUsers().remove(position);

			// The full size is passed so every record is checked, and a record emptied by the
			// removal above disappears from the list.
			dealWithData(list.size());
			
			mAdapter.notifyDataSetChanged();
		}
	}

}
