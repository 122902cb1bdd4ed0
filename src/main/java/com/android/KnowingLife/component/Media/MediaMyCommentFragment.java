/*
 * Shows the signed-in user's own comments as a list, with an image placeholder when there are
 * none. onCreateView inflates the layout and wires MyCommentAdapter to a list field that always
 * stays the same object. Each onResume for a logged-in user submits a GetNoticeMyRemarkThread task
 * to the shared pool. Its callback refills that list and signals mHandler, which refreshes the
 * adapter and toggles between the list and the placeholder, or shows a failure toast.
 */
package com.android.KnowingLife.component.Media;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeMyRemark;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.threadweb.GetNoticeMyRemarkThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.entity.CustomScrollView;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论列表
 * @ClassName MediaMyCommentFragment 
 */
public class MediaMyCommentFragment extends Fragment{

	private MediaNoticeListView listView;
	private MyCommentAdapter adapter;
	private CustomScrollView customScrollView;
	/**
	 * This field is never reassigned; getData clears and refills this object, so it stays the one
	 * handed to the adapter in initView.
	 */
	private List<MciMediaNoticeMyRemark> myRemarkList = new ArrayList<MciMediaNoticeMyRemark>();
	
	private ImageView imgView;
	/**
	 * Message codes for mHandler; the three values only need to differ from each other.
	 */
	private final int REFRESH = 0;
	private final int REFRESH_NODATA = 2;
	private final int FAILD = 1;
	
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_comment, null);
		
		initView(view);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// This runs on every resume, so returning to the page reloads it; without a login nothing
		// is fetched and the views keep their layout state.
		if(UserUtil.isUserLogin()){
			getData();
		}
	}
	
	/**
	 * 初始化界面
	 * @param view ：父视图
	 */
	private void initView(View view){
		
		listView = (MediaNoticeListView)view.findViewById(R.id.my_notice_article_list);
		adapter = new MyCommentAdapter(getActivity(), myRemarkList);
		listView.setAdapter(adapter);
		
		customScrollView = (CustomScrollView)view.findViewById(R.id.my_notice_scroll_view);
		customScrollView.setShowSearchBtn(false);
		// Paging and pull-to-refresh are turned off, so the whole list comes from the single
		// request in getData.
		customScrollView.setHaveMore(false);
		customScrollView.setHaveRefresh(false);
		imgView = (ImageView)view.findViewById(R.id.my_notice_no_data);
	}
	
	/**
	 * 获取数据
	 */
	private void getData(){
		ThreadPool.getThreadPoolService().execute(new GetNoticeMyRemarkThread(new WebThreadCallBackInterface() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccecss(MciResult mResult) {
				final List<MciMediaNoticeMyRemark> myRemark = (List<MciMediaNoticeMyRemark>)mResult.getContent();
				// An empty or null result keeps the previous entries. The list then still shows
				// them instead of the empty placeholder.
				// Views are only changed inside mHandler, never in this callback.
				if(myRemark!=null && myRemark.size()>0){
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							myRemarkList.clear();
							myRemarkList.addAll(myRemark);
							// handleMessage is called directly rather than sent, so the adapter is
							// notified in the same handler run that changed its data, before any
							// other queued message.
							mHandler.handleMessage(mHandler.obtainMessage(REFRESH));
						}
					});
				}else if(myRemarkList!=null && myRemarkList.size()>0){
					mHandler.sendEmptyMessage(REFRESH);
				}else{
					mHandler.sendEmptyMessage(REFRESH_NODATA);
				}
			}
			
			@Override
			public void onFailed(MciResult mResult) {
				mHandler.sendEmptyMessage(FAILD);
			}
		}, ""));
	}
	
	/**
	 * The handler is built when the fragment is constructed, so it binds to that thread's looper;
	 * the worker-thread callbacks reach the views only through it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case REFRESH:
				adapter.notifyDataSetChanged();
				customScrollView.setVisibility(View.VISIBLE);
				imgView.setVisibility(View.GONE);
				break;
			case REFRESH_NODATA:
				customScrollView.setVisibility(View.GONE);
				imgView.setVisibility(View.VISIBLE);
				break;
			case FAILD:
				// A failure only toasts; the list and the placeholder keep whatever state they
				// already had.
				ToastUtil.showToast("获取内容失败");
				break;
			}
		}
	};
	
}
