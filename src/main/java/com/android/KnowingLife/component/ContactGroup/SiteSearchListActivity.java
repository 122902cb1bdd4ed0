/*
 * Searches sites by area codes, address and keyword from the intent and lists the results, each
 * with a join action. onCreate builds the views; initData then reads the extras, wires the adapter
 * and starts one search request. The reply comes back through the TaskCallBack methods, which
 * dismiss the progress dialog and either fill the list or show the empty prompt. Joining opens
 * JoinSiteActivity for a result, and a successful return marks that row as joined and sets
 * MainFragmentSite.isSiteChanged.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.webbean.MciSiteInfoSearch;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.PostSiteSearch2Task;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.DeviceUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;

/***
 *  站点地址搜索列表
 */
public class SiteSearchListActivity extends BaseActivity implements TaskCallBack {

	private ArrayList<MciSiteInfoSearch> mciSiteInfoSearchList;
	
	private ListView lvSearchList;
	private SearchSiteListAdapter mSearchSiteListAdapter;
	
	private ImageButton mBtnBack;
	/**空数据或者服务器错误提示*/
	private TextView tvPrompt;
	
	private ProgressDialog		progressDialog;
	private PostSiteSearch2Task mPostSiteSearchTask;
	
	/**
	 * Always false here; sent after the keyword.
	 */
	private boolean	codeFullMatch=false;//站点号是否精确匹配
	private String bid;// 行政编码-省-市-区
	private String rid;// 行政编码-县-乡镇-村
	private String address;// 地址
	private String key;// 关键字
	
	private int currentPosition=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_search_list_layout);
		
		ExitApplication.getInstance().addOtherActivity(this);
		initView();
		initData();
	}
	
	private void initData() {
		// A missing extra becomes an empty string; if the intent has no extras at all, the four
		// fields stay null and are sent as null.
		if (getIntent().getExtras()!=null) {
			Bundle bundle = getIntent().getExtras();
			bid=bundle.getString("bid") == null ? "" : bundle.getString("bid");
			rid=bundle.getString("rid") == null ? "" : bundle.getString("rid");;
			address=bundle.getString("address") == null ? "" : bundle.getString("address");;
			key=bundle.getString("key") == null ? "" : bundle.getString("key");;
		}
		mciSiteInfoSearchList=new ArrayList<>();
		mSearchSiteListAdapter=new SearchSiteListAdapter(this, mciSiteInfoSearchList);
		mSearchSiteListAdapter.setJoinSiteClick(new SearchSiteListAdapter.JoinSiteClick() {
			
			@Override
			public void onJoinSite(int position) {
				// Joining needs a logged-in user; otherwise pleaseLogin is called.
				if(UserUtil.isUserLogin()){
					MciSiteInfoSearch info=mciSiteInfoSearchList.get(position);
					// A verify code of 4 blocks joining and shows a toast; any other value opens
					// JoinSiteActivity.
					if(info.getFVerifyCode()==4){
						Toast.makeText(SiteSearchListActivity.this, getString(R.string.string_cant_add_site), Toast.LENGTH_LONG).show();
					}else{
						// Stored so onActivityResult knows which row to mark as joined.
						currentPosition=position;
						Intent toJoin = new Intent(SiteSearchListActivity.this,
								JoinSiteActivity.class);
						Bundle bdl = new Bundle();
						bdl.putSerializable("site_join_activity_show", info);
						toJoin.putExtras(bdl);
						toJoin.putExtra("from", "1");
						// The request code is the one onActivityResult checks before it marks the
						// row.
						startActivityForResult(toJoin, I_JOIN_SITE_REQUEST_CODE);
					}
					
				}else{
					KLApplication.getInstance().pleaseLogin(SiteSearchListActivity.this);
				}
			}
		});
		lvSearchList.setAdapter(mSearchSiteListAdapter);
		getSiteSearchList();
	}
	/**获取搜索结果*/
	private void getSiteSearchList(){
		// The dialog is closed by onFail, onNoWeb or onSuccess for the search task.
		progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
		// Only one search task runs at a time; the reference is cleared on every reply
		// so a new search can start. The dialog is shown either way.
		if(mPostSiteSearchTask==null){
			WebHttpPost.initWebData(this);
			// Parameters are positional: device ID, bid, rid, address, key, exact-match flag, page
			// size, page (the first 20 results). Keep this order.
			List<Object> objList = new ArrayList<Object>();
			
			DeviceUtil device = new DeviceUtil();
			objList.add(device.getDeviceId());// 0
			objList.add(bid);//行政编码
			objList.add(rid);//行政编码
			objList.add(address);//地址
			objList.add(key);//关键字
			objList.add(codeFullMatch);
			objList.add(20);
			objList.add(1);
			mPostSiteSearchTask=(PostSiteSearch2Task) GetWebResult.getWebResultByCallBack(this, TASK_ID_LIST.METHOD_POST_SITE_SEARCH_TASK, objList, this);
		}
	}

	private void initView() {
		mBtnBack=(ImageButton) findViewById(R.id.site_search_sitelist_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvPrompt=(TextView) findViewById(R.id.tv_nodata_or_err);
		lvSearchList=(ListView) findViewById(R.id.site_search_sitelist_listview);
	}

	/**
	 * The start, end and password-error callbacks need no action here.
	 */
	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
		
	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// The error text from the task is shown as is.
		Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		/*进度条消失*/
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		} 
		mPostSiteSearchTask=null;
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		//:进度条消失
		if(progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
		// With no network, the task is also cancelled before its reference is dropped.
		if (mPostSiteSearchTask!=null) {
			mPostSiteSearchTask.cancel(true);
			mPostSiteSearchTask=null;
		}
	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
		
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {
		
	}
	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		// Replies for any other task ID are ignored.
		if(task_id==TASK_ID_LIST.METHOD_POST_SITE_SEARCH_TASK){
			//:进度条消失
			if(progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
			if (mPostSiteSearchTask!=null) {
				mPostSiteSearchTask.cancel(true);
				mPostSiteSearchTask=null;
			}
			// A null or empty result shows tvPrompt and hides the list, and leaves any earlier
			// rows in the adapter's list untouched.
			List<MciSiteInfoSearch> mciSiteInfoSearchs=(List<MciSiteInfoSearch>) retObject;
			if (mciSiteInfoSearchs!=null&&mciSiteInfoSearchs.size()>0) {
				tvPrompt.setVisibility(View.GONE);
				lvSearchList.setVisibility(View.VISIBLE);
				// Rows from an earlier reply are replaced, not added to.
				mciSiteInfoSearchList.clear();
				mciSiteInfoSearchList.addAll(mciSiteInfoSearchs);
				mSearchSiteListAdapter.notifyDataSetChanged();
			}else {
				tvPrompt.setVisibility(View.VISIBLE);
				lvSearchList.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Request code used when opening JoinSiteActivity; onActivityResult compares against it.
	 */
	private int I_JOIN_SITE_REQUEST_CODE = 0;
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK counts, so a cancelled join leaves the row unchanged.
		if (resultCode == RESULT_OK) {
			/* 加入站点Activity返回结果 */
			if (requestCode == I_JOIN_SITE_REQUEST_CODE) {
				// currentPosition is the row whose join action opened JoinSiteActivity.
				mciSiteInfoSearchList.get(currentPosition).setFIsJoined(true);
				mSearchSiteListAdapter.notifyDataSetChanged();
				MainFragmentSite.isSiteChanged=true;
			}
		}
	}
}
