/*
 * Hosts three of the user's own media pages, collected, articles and comments, in a ViewPager,
 * plus a back button and a publish button. onCreate sets the layout, loads the media sites from
 * DBService if none are held, and builds the pager. Tab clicks move the pager with setCurrentItem,
 * and the page-change listener then calls setColumnSelected, so the highlight follows both taps
 * and swipes. The publish button passes the site list to MediaArticlePublicStepOneActivity, or
 * shows a toast when the list is null or empty.
 */
package com.android.KnowingLife.component.Media;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciMediaSite;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.thirdpart.ccp.EmoticonUtil;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.adapter.MyMediaFragmentPagerAdapter;
import com.android.KnowingLife.util.entity.ToastUtil;

import java.util.ArrayList;

/**
 * 我的通知
 * @ClassName MediaMyNoticeActivity 
 */
public class MediaMyNoticeActivity extends BaseActivity implements View.OnClickListener{

	private TextView noticePublic;
	private LinearLayout myMark;
	private LinearLayout myArticle;
	private LinearLayout myComment;
	private ViewPager viewPager;
	private MyMediaFragmentPagerAdapter pageAdapter;
	
	/**
	 * These are created with the activity; the pager adapter is given these same instances, and
	 * their order in initFragments sets the page indices.
	 */
	private MediaMyArticleFragemnt myArticleFragemnt = new MediaMyArticleFragemnt();
	private MediaMyCollectFragment myCollectFragment = new MediaMyCollectFragment();
	private MediaMyCommentFragment myCommentFragment = new MediaMyCommentFragment();
	private ArrayList<MciMediaSite> mediaSiteList = new ArrayList<MciMediaSite>();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_notice_activity_layout);
        
        intiView();
    }
	
	/**
	 * 初始化界面
	 */
	private void intiView(){
		
		//初始化emoji表情
				EmoticonUtil.initEmoji();
		ImageView imgback = (ImageView)findViewById(R.id.media_notice_my_notice_back);
		noticePublic = (TextView)findViewById(R.id.media_notice_my_notice_public);
		imgback.setOnClickListener(this);
		
		myMark = (LinearLayout)findViewById(R.id.media_notice_my_notice_mark);
		// The pager opens on item 0 without a page-selected callback, so the first tab is
		// highlighted here by hand.
		myMark.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);
		myMark.setOnClickListener(this);
		
		myComment = (LinearLayout)findViewById(R.id.media_notice_my_notice_comment);
		myComment.setOnClickListener(this);
		
		myArticle = (LinearLayout)findViewById(R.id.media_notice_my_notice_article);
		myArticle.setOnClickListener(this);
		
		noticePublic.setOnClickListener(this);
		
		// The field starts as an empty list, so a fresh activity always queries the database here;
		// onClick guards against a null or empty result.
		if(mediaSiteList==null || mediaSiteList.size()==0){
			mediaSiteList = new DBService().getMediaSite(null);
		}
		
		initFragments();
	}
	
	/**
	 * 初始化viewPage
	 */
	private void initFragments(){
		viewPager = (ViewPager)findViewById(R.id.media_notice_my_notice_viewPager);
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		// This order fixes the indices: 0 is collected (the myMark tab), 1 is articles and 2 is
		// comments; onClick and setColumnSelected both assume it.
		fragments.add(myCollectFragment);
		fragments.add(myArticleFragemnt);
		fragments.add(myCommentFragment);
		
		pageAdapter = new MyMediaFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				setColumnSelected(position);
			}
			
			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
			
		});
	}
	
	/**
	 * 设置栏目选择状态
	 * @param position ：位置
	 */
	private void setColumnSelected(int position){
		// Exactly one tab gets the indicator; any position other than 0 to 2 leaves all
		// backgrounds as they were.
		if(position ==0){
			myMark.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);
			myComment.setBackgroundDrawable(null);
			myArticle.setBackgroundDrawable(null);
		}else if(position ==1){
			myMark.setBackgroundDrawable(null);
			myComment.setBackgroundDrawable(null);
			myArticle.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);
		}else if(position ==2){
			myMark.setBackgroundDrawable(null);
			myComment.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);;
			myArticle.setBackgroundDrawable(null);
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.media_notice_my_notice_back:
			this.finish();
			break;
		case R.id.media_notice_my_notice_public:
			if(mediaSiteList==null || mediaSiteList.size()<=0){
				ToastUtil.showToast("您还未加入任何组织");
			}else{
				Intent intent = new Intent();
				// The next screen reads the sites under the key "mediaSiteList".
				intent.putExtra("mediaSiteList", mediaSiteList);
				intent.setClass(this, MediaArticlePublicStepOneActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.media_notice_my_notice_mark:
			// If the page actually changes, onPageSelected fires and updates the highlight;
			// tapping the tab that is already current changes nothing.
			viewPager.setCurrentItem(0);
			break;
		case R.id.media_notice_my_notice_article:
			viewPager.setCurrentItem(1);
			break;
		case R.id.media_notice_my_notice_comment:
			viewPager.setCurrentItem(2);
			break;
		}
	}
	
}
