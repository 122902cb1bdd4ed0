/*
 * Shows the logged-in user's collected articles, or a no-data image when the server returns no
 * content. Each resume with a logged-in user runs GetNoticeMyCollectThread on the shared pool.
 * When the result content is non-null, a runnable posted to mHandler copies it into
 * myCollectArticleList, the list the adapter was built with, and then runs the REFRESH branch to
 * redraw the list and show the scroll view. Null content sends REFRESH_NODATA, which hides the
 * scroll view and shows the image. A failed request changes nothing on screen.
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

import com.android.KnowingLife.data.bean.webbean.MciMediaCollectArticle;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.threadweb.GetNoticeMyCollectThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.entity.CustomScrollView;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体-我的-收藏
 */
public class MediaMyCollectFragment extends Fragment{
	/**
	 * Given to the adapter in initView and only cleared and refilled afterwards, so the adapter
	 * and this fragment share one list.
	 */
	private List<MciMediaCollectArticle> myCollectArticleList = new ArrayList<MciMediaCollectArticle>();
	private MediaNoticeListView listView;
	private MyCollectAdapter adapter;
	private CustomScrollView customScrollView;
	@SuppressLint("HandlerLeak") private ImageView imgView;
	private final int REFRESH = 0;
	private final int REFRESH_NODATA = 1;
	/**
	 * Built together with the fragment, so messages and posted runnables run on the thread that
	 * created it.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// REFRESH shows the list; REFRESH_NODATA swaps in the empty-state image.
			if(msg.what == REFRESH){
				adapter.notifyDataSetChanged();
				customScrollView.setVisibility(View.VISIBLE);
				imgView.setVisibility(View.GONE);
			}else if(msg.what == REFRESH_NODATA){
				customScrollView.setVisibility(View.GONE);
				imgView.setVisibility(View.VISIBLE);
			}
		}
	};

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.my_notice, null);
		initView(v);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs again on every resume, so the list reloads each time the fragment returns; with no
		// user logged in, the previous content stays.
		if(UserUtil.isUserLogin()){
			getData();
		}
	}

	private void initView(View v) {
		listView = (MediaNoticeListView) v.findViewById(R.id.my_notice_article_list);
		adapter = new MyCollectAdapter(getActivity(), myCollectArticleList);
		listView.setAdapter(adapter);
		customScrollView = (CustomScrollView) v.findViewById(R.id.my_notice_scroll_view);
		customScrollView.setShowSearchBtn(false);
		imgView = (ImageView) v.findViewById(R.id.my_notice_no_data);
		customScrollView.setHaveMore(false);
		customScrollView.setHaveRefresh(false);
	}
	
	private void getData() {
		GetNoticeMyCollectThread thread = new GetNoticeMyCollectThread(new WebThreadCallBackInterface() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccecss(MciResult mResult) {
				final List<MciMediaCollectArticle> mList = (List<MciMediaCollectArticle>) mResult.getContent();
				if(mList != null) {
					// Posting moves the list update onto the handler's thread, so the shared list
					// is never changed from the worker.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							myCollectArticleList.clear();
							myCollectArticleList.addAll(mList);
							// The runnable is already on the handler's thread, so handleMessage is
							// called directly and the redraw follows the copy at once.
							mHandler.handleMessage(mHandler.obtainMessage(REFRESH));
						}
					});
				}else{
					// Only null content reaches here; an empty list takes the REFRESH path and
					// shows an empty scroll view.
					mHandler.sendEmptyMessage(REFRESH_NODATA);
				}
			}
			@Override
			public void onFailed(MciResult mResult) {
				// A detached fragment has no activity, so the null check guards runOnUiThread.
				if(getActivity()!=null){
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
						}
					});
				}
			}
		}, "");
		ThreadPool.getThreadPoolService().execute(thread);
	}
}
