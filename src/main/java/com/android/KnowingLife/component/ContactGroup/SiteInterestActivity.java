/*
 * Shows the sites returned by a web-service task in a pull-to-refresh XListView that pages 20 rows
 * at a time. onStart and onRefresh request page 0 and onLoadMore requests the next page, all
 * through getSiteListLike. The result comes back through the TaskCallBack methods, where onSuccess
 * either replaces or extends mLikeSiteList, the same list the adapter reads. The flags isRefresh,
 * isFirstGet and isHasData are shared between the request and its callback, so isRefresh must be
 * set before getSiteListLike runs.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.webbean.MciMyLikeSiteInfo;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.GetSiteListLikeTask;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.entity.XListView;
import com.android.KnowingLife.util.program.ExitApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SiteInterestActivity extends BaseActivity implements
		TaskCallBack, XListView.IXListViewListener{
	/**
	 * Keeps at most one request in flight, because getSiteListLike cancels an unfinished task
	 * before it starts another.
	 */
	private GetSiteListLikeTask mGetSiteListLikeTask;
	private XListView mSiteInterestListView;
	private ImageButton mBtnBack;
	private Handler mHandler;
	private SiteInterestAdapter siteInterestAdapter;
	private ArrayList<MciMyLikeSiteInfo> mLikeSiteList;
	private LinearLayout mllNoDataLayout;
	/**
	 * Read twice per request: getSiteListLike uses it to choose the page index, and onSuccess uses
	 * it to choose between replacing and appending.
	 */
	private boolean isRefresh = true;;  // 是否正在刷新
	/**
	 * Also the end-of-data test: a full first page of 20 leaves isHasData true, and a shorter page
	 * sets it false.
	 */
	private int pageSize = 20;  // 每页包含多少条数据
	private ProgressDialog progressDialog;
	/**
	 * Cleared only in onSuccess, so after a failed first load the next request shows the progress
	 * dialog again.
	 */
	private boolean isFirstGet = true;
	/**
	 * Passed to every stopLoadMore call, so the list view learns whether more pages may follow.
	 */
	private boolean isHasData = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_interest_layout);
		ExitApplication.getInstance().addOtherActivity(this);
		initView();
		initData();
		
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so returning to this screen reloads the list from the first page.
		isRefresh = true;
		getSiteListLike();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops refresh or load-more runnables still waiting on their delay, so they cannot start
		// a request after the screen is stopped.
		mHandler.removeCallbacksAndMessages(null);
	}

	private void initView(){
		mBtnBack = (ImageButton) findViewById(R.id.site_interest_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mSiteInterestListView = (XListView) findViewById(R.id.site_interest_xListView);
		
		mllNoDataLayout = (LinearLayout) findViewById(R.id.ll_nodata_or_err);
	}
	
	private void initData(){
		mLikeSiteList = new ArrayList<MciMyLikeSiteInfo>();
		mSiteInterestListView.setPullLoadEnable(true);
		siteInterestAdapter = new SiteInterestAdapter(this, mLikeSiteList);
		mSiteInterestListView.setAdapter(siteInterestAdapter);
		mSiteInterestListView.setXListViewListener(this);
		// Created on the UI thread; onRefresh and onLoadMore post to it, and onStop clears it.
		mHandler = new Handler();
	}
	
	/**
	 * Shows a dialog only on the first load, replaces any pending task, then starts an
	 * asynchronous request whose result arrives in onSuccess, onFail or onNoWeb. For example, with
	 * 40 rows loaded, load-more asks for page 40 / 20 = 2.
	 */
	private void getSiteListLike(){
		
		if(isFirstGet){
			progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
		}
		if (mGetSiteListLikeTask != null
				&& mGetSiteListLikeTask.getStatus() != AsyncTask.Status.FINISHED) {
			mGetSiteListLikeTask.cancel(true);
			mGetSiteListLikeTask = null;
		}
		// Pages count from 0; load-more asks for the page after the rows already shown.
		int pageIndex = isRefresh ? 0 : mLikeSiteList.size() / pageSize;
		WebHttpPost.initWebData(this);
		List<Object> objList = new ArrayList<Object>();
		// The arguments are positional: the leading constant, then the page index, then the page
		// size.
		objList.add(1);
		objList.add(pageIndex);
		objList.add(pageSize);
		// The returned task is stored so that a later call can cancel it while it is still
		// running.
		mGetSiteListLikeTask = (GetSiteListLikeTask) GetWebResult
				.getWebResultByCallBack(this,
						GetWebResult.TASK_ID_LIST.METHOD_GET_SITE_LISTLIKE_TASK,
						objList, this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
		switch (task_id) {
		case METHOD_GET_SITE_LISTLIKE_TASK:
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (mGetSiteListLikeTask != null
					&& mGetSiteListLikeTask.getStatus() != AsyncTask.Status.FINISHED) {
				mGetSiteListLikeTask.cancel(true);
				mGetSiteListLikeTask = null;
			}
			List<MciMyLikeSiteInfo> mLikeSiteInfoList = null;
			mLikeSiteInfoList = (List<MciMyLikeSiteInfo>) retObject;
			// A refresh that returns rows clears and refills the list and attaches a fresh adapter
			// over it. An empty refresh shows the no-data layout and hides the list, but keeps the
			// old rows.
			if (isRefresh) {
				if (mLikeSiteInfoList != null && mLikeSiteInfoList.size() > 0) {
					mllNoDataLayout.setVisibility(View.GONE);
					mSiteInterestListView.setVisibility(View.VISIBLE);
					mLikeSiteList.clear();
					mLikeSiteList.addAll(mLikeSiteInfoList);
					siteInterestAdapter = new SiteInterestAdapter(this,
							mLikeSiteList);
					mSiteInterestListView.setAdapter(siteInterestAdapter);
					// For example, 20 returned rows keep load-more available, while 12 rows mark
					// the end.
					isHasData = mLikeSiteInfoList.size() >= pageSize;
				} else {
					mllNoDataLayout.setVisibility(View.VISIBLE);
					mSiteInterestListView.setVisibility(View.GONE);
				}
			} else {
				// Load-more appends to the shared list and notifies the adapter. An empty or null
				// page marks the end and shows a toast.
				if (mLikeSiteInfoList != null && mLikeSiteInfoList.size() > 0) {
					mLikeSiteList.addAll(mLikeSiteInfoList);
					siteInterestAdapter.notifyDataSetChanged();
				} else {
					isHasData = false;
					Toast.makeText(this, "没有更多",
							Toast.LENGTH_LONG).show();
				}
			}
			// Set only after a success, so that no later request shows the progress dialog.
			isFirstGet = false;
			onLoad();
			break;

		default:
			break;
		}
	}

	@Override
	public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		// Leaves the list and all flags unchanged, and only stops the spinners with the current
		// isHasData.
		Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			mSiteInterestListView.stopRefresh();
			mSiteInterestListView.stopLoadMore(isHasData);
	}

	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
	}

	/**
	 * Unlike onFail, this callback also cancels and forgets the current task.
	 */
	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
		Toast.makeText(this, getString(R.string.task_no_web_tip),
				Toast.LENGTH_LONG).show();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		if (mGetSiteListLikeTask != null) {
			mGetSiteListLikeTask.cancel(true);
			mGetSiteListLikeTask = null;
		}
		mSiteInterestListView.stopRefresh();
		mSiteInterestListView.stopLoadMore(isHasData);
	}

	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {
	}

	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {
	}
	
	
	/**
	 * Ends both the pull-to-refresh and the load-more states, then stamps the header with the
	 * current local time.
	 */
	private void onLoad() {
		mSiteInterestListView.stopRefresh();
		mSiteInterestListView.stopLoadMore(isHasData);
		mSiteInterestListView.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void onRefresh() {
		// isRefresh is set inside the runnable, 2 seconds later, right before the request, so that
		// it matches the request that actually runs.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isRefresh = true;
				getSiteListLike();
			}
		}, 2000);
	}
	
	@Override
	public void onLoadMore() {
	
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isRefresh = false;
				getSiteListLike();
			}
		}, 2000);
	}

}
