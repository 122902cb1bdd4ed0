/*
 * Lets the user browse media sites under three tabs: local, recommended and interest. Each tab is
 * a fragment swapped into one container. Startup adds the local fragment, creates the other two
 * unattached, and requests the site lists with a location string taken from the local fragment.
 * onSuccess then hands each list to its fragment, so a tab already has data the first time it is
 * shown. The local fragment can ask for a new location through requestLocation, and a successful
 * fix reruns the same request.
 */
package com.android.KnowingLife.component.Media;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.android.KnowingLife.data.bean.webbean.MciMediaLeftRgnSite;
import com.android.KnowingLife.data.bean.webbean.MciMediaLeftSite;
import com.android.KnowingLife.data.bean.webbean.MciMediaLeftSiteList;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.LocationUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaNoticeSubscribeActivity extends BaseActivity implements
		View.OnClickListener, TaskCallBack, LocationUtil.LocationListener,
		MediaSlidLocalSiteFragment.RequestLocationLisenter {
	private Context mContext;
	private FragmentManager mFragmentManager;
	private FragmentTransaction mTransaction;
	private Button btnLocal, btnRecommendation, btnInterest;

	private MediaSlidLocalSiteFragment localSiteFragment;
	private MediaSlidRecomFragment recomFragment;
	private MediaSlidInterestFragment interestFragment;

	private ArrayList<MciMediaLeftSite> mMediaLeftSiteList;
	private List<MciMediaLeftSite> mRecommSiteList;
	private List<MciMediaLeftSite> mInterestSiteList;
	private MciMediaLeftRgnSite mLocalSite;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.media_subscribe_layout);
		mContext = this;
		this.setResult(16);
		initView();
	}

	/**
	 * 初始化控件视图
	 */
	private void initView() {
		Button btnBack = (Button) findViewById(R.id.media_subscribe_back);
		btnBack.setOnClickListener(this);

		btnLocal = (Button) findViewById(R.id.media_subscribe_local);
		btnLocal.setOnClickListener(this);
		btnLocal.setSelected(true);

		btnRecommendation = (Button) findViewById(R.id.media_subscribe_recommendation);
		btnRecommendation.setOnClickListener(this);

		btnInterest = (Button) findViewById(R.id.media_subscribe_search_interest);
		btnInterest.setOnClickListener(this);

		this.progressBar = (ProgressBar) findViewById(R.id.loadProgressBar);

		// addFragment has to run first, because getMediaSiteData reads the location from
		// localSiteFragment.
		btnLocal.setSelected(true);
		addFragment();
		getMediaSiteData();
	}

	/**
	 * 默认显示本地媒体，创建一个frgment
	 */
	private void addFragment() {
		mFragmentManager = getSupportFragmentManager();
		mTransaction = mFragmentManager.beginTransaction();

		// Only the local fragment is added now. The other two are kept in fields so onSuccess can
		// fill them before they are ever displayed.
		localSiteFragment = new MediaSlidLocalSiteFragment(this);
		recomFragment = new MediaSlidRecomFragment(this);
		interestFragment = new MediaSlidInterestFragment();

		mTransaction.add(R.id.media_subscribe_main_fragment, localSiteFragment);
		mTransaction.commit();
	}

	@Override
	public void onClick(View v) {
		// A committed transaction cannot be reused, so every click begins a new one.
		mFragmentManager = getSupportFragmentManager();
		mTransaction = mFragmentManager.beginTransaction();
		switch (v.getId()) {
		case R.id.media_subscribe_back:
			finish();
			break;
		case R.id.media_subscribe_local: {
			// Exactly one of the three tab flags is true per click, so only the active tab's
			// button appears selected.
			setButtonSelectState(true, false, false, false, false);
			if (localSiteFragment == null) {
				localSiteFragment = new MediaSlidLocalSiteFragment(this);
			}
			// The same fragment instances are reused across switches, so lists set on them earlier
			// by onSuccess are not requested again.
			mTransaction
					.replace(R.id.media_subscribe_main_fragment, localSiteFragment);
			mTransaction.commit();
			break;
		}
		case R.id.media_subscribe_recommendation: {
			setButtonSelectState(false, false, true, false, false);
			if (recomFragment == null) {
				recomFragment = new MediaSlidRecomFragment(this);
			}
			mTransaction.replace(R.id.media_subscribe_main_fragment,
					recomFragment);
			mTransaction.commit();
			break;
		}
		case R.id.media_subscribe_search_interest: {
			setButtonSelectState(false, false, false, true, false);
			if (interestFragment == null) {
				interestFragment = new MediaSlidInterestFragment();
			}
			mTransaction.replace(R.id.media_subscribe_main_fragment,
					interestFragment);
			mTransaction.commit();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 设置当前按钮的状态
	 */
	private void setButtonSelectState(boolean isBtnLocalSelected,
			boolean isBtnOrganizationSelected,
			boolean isBtnRecommendationSelected,
			boolean isBtnInterestSelected, boolean isBtnSearchSiteSelected) {
		btnLocal.setSelected(isBtnLocalSelected);
		btnRecommendation.setSelected(isBtnRecommendationSelected);
		btnInterest.setSelected(isBtnInterestSelected);
	}

	@Override
	protected void onDestroy() {
		// The result code is set again here as well as in onCreate, before the fragment fields are
		// cleared.
		this.setResult(16);
		super.onDestroy();
		localSiteFragment = null;
		recomFragment = null;
		interestFragment = null;
	}

	/**
	 * 请求数据
	 */
	private void getMediaSiteData() {
		List<Object> list = new ArrayList<Object>();
		// The request's only argument is this location string.
		String location = localSiteFragment.getLocation();
		list.add(location);
		GetWebResult
				.getWebResultByCallBack(
						mContext,
						GetWebResult.TASK_ID_LIST.METHOD_GET_MEDIA_LEFT_SITE_LIST_TASK,
						list, this);

	}

	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {
	}

	@Override
	public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		ToastUtil.showToast(errMsg);
	}

	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
		ToastUtil.showToast("当前网络不可用，请检查网络设置。");
	}


	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {

	}

	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {
		// The progress bar is hidden here when the task ends, as well as at the end of onSuccess.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {

		if (task_id == GetWebResult.TASK_ID_LIST.METHOD_GET_MEDIA_LEFT_SITE_LIST_TASK) {
			// A null result leaves every tab with its previous data and returns before the
			// progress-bar line below.
			if (retObject == null) {
				return;
			}
			
			MciMediaLeftSiteList siteList= (MciMediaLeftSiteList)retObject;
			mInterestSiteList = siteList.getLInterestSites();
			mRecommSiteList = siteList.getLRecommSites();
			mLocalSite = siteList.getORegionSites();
			
			// 更新关注、推荐、本地媒体数据
			if(localSiteFragment != null&&mLocalSite !=null){
				localSiteFragment.setLocalSite(mLocalSite.getOPostSite());
				localSiteFragment
						.setMediaLeftSiteList((ArrayList<MciMediaLeftSite>)mLocalSite.getLRegionSites());
			}
			
			if(recomFragment != null&&mRecommSiteList !=null){
				recomFragment.setRecomList(mRecommSiteList);
			}
			if(interestFragment != null&&mInterestSiteList !=null){
				interestFragment.setInterestData(mInterestSiteList);	
			}
		}
		progressBar.setVisibility(View.GONE);
	}
	
	
	@Override
	public void requestLocation() {
		// A new LocationUtil is made per request with this activity as its listener, so a fix
		// arrives in onLocationSuccess.
		LocationUtil lu = new LocationUtil(mContext, this);
		lu.initLoaction();
	}

	@Override
	public void onLocationSuccess() {
		// Once onDestroy has cleared the fragments, no refresh is started, since getMediaSiteData
		// needs localSiteFragment.
		if (localSiteFragment == null) {
			return;
		}
		getMediaSiteData();
	}

}
