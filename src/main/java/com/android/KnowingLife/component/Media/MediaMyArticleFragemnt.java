/*
 * Shows the logged-in user's article list, or a no-data image in its place. Each resume with a
 * logged-in user runs GetNoticeMyActicleThread on the shared pool. A non-null result content is
 * cast to a list and copied into myArticleList in a runnable posted to mHandler, so the list the
 * adapter holds is changed only on the handler's thread. The REFRESH_LISTVIEW branch then redraws
 * the list and shows the scroll view. A null content shows the no-data image instead, and a failed
 * request leaves the view as it was.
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

import com.android.KnowingLife.data.bean.webbean.MciMediaMyArticle;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.threadweb.GetNoticeMyActicleThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.entity.CustomScrollView;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaMyArticleFragemnt extends Fragment {
	/**
	 * The adapter is given this same instance, which is refilled in place and never reassigned, so
	 * the adapter always sees the current contents.
	 */
	private List<MciMediaMyArticle> myArticleList = new ArrayList<MciMediaMyArticle>();
	private MediaNoticeListView listView;
	private MyArticleAdapter adapter;
	private ImageView imgView;
	private CustomScrollView customScrollView;

	private final int REFRESH_LISTVIEW = 0;
	private final int REFRESH_NODATA = 1;

	/**
	 * Created with the fragment, so it runs on the thread that constructed it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_LISTVIEW:
				adapter.notifyDataSetChanged();
				customScrollView.setVisibility(View.VISIBLE);
				imgView.setVisibility(View.GONE);
				break;
			case REFRESH_NODATA:
				customScrollView.setVisibility(View.GONE);
				imgView.setVisibility(View.VISIBLE);
				break;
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
		// The fetch repeats on every resume; with no user logged in, the previous content stays.
		if (UserUtil.isUserLogin()) {
			getData();
		}
	}

	private void initView(View v) {
		listView = (MediaNoticeListView) v.findViewById(R.id.my_notice_article_list);
		adapter = new MyArticleAdapter(getActivity(), myArticleList);
		listView.setAdapter(adapter);
		customScrollView = (CustomScrollView) v.findViewById(R.id.my_notice_scroll_view);
		customScrollView.setShowSearchBtn(false);
		customScrollView.setHaveMore(false);
		customScrollView.setHaveRefresh(false);
		imgView = (ImageView) v.findViewById(R.id.my_notice_no_data);
		
	}

	private void getData() {
		GetNoticeMyActicleThread thread = new GetNoticeMyActicleThread(new WebThreadCallBackInterface() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccecss(MciResult mResult) {
				final List<MciMediaMyArticle> mediaList = (List<MciMediaMyArticle>) mResult.getContent();
				if (mediaList != null) {
					// The copy runs in a posted runnable, so the adapter's list changes only on
					// the handler's thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							myArticleList.clear();
							myArticleList.addAll(mediaList);
							// This already runs on the handler's thread, so calling handleMessage
							// directly redraws at once after the copy.
							mHandler.handleMessage(mHandler.obtainMessage(REFRESH_LISTVIEW));
						}
					});
				}else{
					// Only null content shows the no-data image; an empty list shows an empty,
					// visible scroll view.
					mHandler.sendEmptyMessage(REFRESH_NODATA);
				}
			}

			@Override
			public void onFailed(MciResult mResult) {
				// getActivity() returns null once the fragment is detached, so the check comes
				// before runOnUiThread.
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
