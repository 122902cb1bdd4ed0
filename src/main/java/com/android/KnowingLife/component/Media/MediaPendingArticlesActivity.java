/*
 * Shows articles awaiting review in a pull-to-refresh expandable list. getNoticeAudit shows a wait
 * dialog and runs GetNoticeAuditThread on the shared pool. Its callbacks report through mHandler
 * with code 0 for a non-empty result, 1 for an empty one and 2 for a failure, and each of these
 * ends the refresh and closes the wait dialog. mList is shared with the adapter and is changed
 * only on the main thread, just before the adapter is notified. A reload also runs on a pull
 * gesture and on each "PendingArticles" broadcast.
 */
package com.android.KnowingLife.component.Media;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciNoticeAudit;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.threadweb.GetNoticeAuditThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.pulltorefresh.PinnedHeaderExpandableListView;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshBase;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.android.KnowingLife.util.entity.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MediaPendingArticlesActivity extends BaseActivity implements View.OnClickListener{
	private PullToRefreshExpandableListView mListView;
	private PendingArticlesAdapter mAdapter;
	private FrameLayout mFrameLayout;
	private ImageView mBack;
	private List<MciNoticeAudit> mList = new ArrayList<MciNoticeAudit>();
	private NormalTextDialog sdialog;

	/**
	 * Sending this code makes the handler start a new load instead of updating the view.
	 */
	public final int LOAD = 11;
	
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {// 加载成功
				mFrameLayout.setVisibility(View.VISIBLE);
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				dimissDialog();
			}
				break;
			case 1: {
				// Codes 1 and 2 both hide the list and show the same notice dialog, and its button
				// closes this screen.
				showDialogByStrPoinit("当前没有待审文章");
				mFrameLayout.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				dimissDialog();
			}
				break;
			case 2: {
				showDialogByStrPoinit("当前没有待审文章");
				mFrameLayout.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				dimissDialog();
			}
				break;
			case LOAD:{
				getNoticeAudit();
			}
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_pending_articles_layout);
		initView();
		getNoticeAudit();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("PendingArticles");
		// A receiver registered this way gets onReceive on the main thread, so it can call
		// getNoticeAudit directly.
		registerReceiver(new MyBroadcastReciver(), intentFilter);
	}
	//初始化布局
	private void initView() {
		mAdapter = new PendingArticlesAdapter(this, mList);
		mBack = (ImageView) findViewById(R.id.pending_back);
		mBack.setOnClickListener(this);
		mFrameLayout =(FrameLayout) findViewById(R.id.pending_list);
		mListView = (PullToRefreshExpandableListView) findViewById(R.id.pending_list_view);
		mListView.getRefreshableView().setAdapter(mAdapter);
		// 设置下拉刷新模式
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<PinnedHeaderExpandableListView>() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onPullEvent(
					PullToRefreshBase<PinnedHeaderExpandableListView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				// The header label is rewritten only in the pull-to-refresh state: the last-update
				// label, then the current time in the format taken from resources.
				if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
					SimpleDateFormat format = new SimpleDateFormat(
							getString(R.string.site_main_list_month_day_hour_mm));
					String date = format.format(new Date());
					String last_update_time = getString(R.string.site_main_list_pull_last_update_time_label);
					String label = new StringBuilder(last_update_time
							).append(date).toString();
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							label);
				}
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderExpandableListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<PinnedHeaderExpandableListView> refreshView) {
				getNoticeAudit();	
			}
		});
	}
	private void getNoticeAudit() {
		showDialogByStr("请稍后...");
		ThreadPool.getThreadPoolService().execute(new GetNoticeAuditThread(new WebThreadCallBackInterface() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccecss(final MciResult mResult) {
				// Runs on a pool thread, and the cast expects the content to be a list of audit
				// rows.
				final List<MciNoticeAudit> resultList = (List<MciNoticeAudit>) mResult.getContent();
					if (resultList != null && resultList.size() > 0) {
						// The list is cleared and refilled inside this posted Runnable on the main
						// thread. handleMessage is then called directly, so the success branch
						// runs right after the update.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mList.clear();
								mList.addAll(resultList);
								mHandler.handleMessage(mHandler.obtainMessage(0));
							}
						});
					} else {
						// A null or empty list sends code 1 and leaves mList unchanged.
						mHandler.sendEmptyMessage(1);
					}
			}
			@Override
			public void onFailed(final MciResult mResult) {
				// The toast has to run on the main thread, and code 2 is then queued rather than
				// handled at once.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showToast(mResult.getMsg());
						mHandler.sendEmptyMessage(2);
					}
				});
			}
		}));
	}
	//显示提示框
	private void showDialogByStrPoinit(String str) {
		sdialog = new NormalTextDialog(this, getResources().getString(
				R.string.string_prompt), R.style.MyDialog, str,
				getResources().getString(R.string.dialog_btn),
				new DialogListener() {
					@Override
					public void onPositive() {
						// The positive button closes the activity as well as the dialog, while the
						// negative one only dismisses the dialog.
						finish();
						sdialog.dismiss();	
					}

					@Override
					public void onNegative() {
						sdialog.dismiss();
					}
				});
		sdialog.show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pending_back:
			finish();
			break;
		}
	}
	private class  MyBroadcastReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("PendingArticles")){
				getNoticeAudit();
			}
		}
	}
}
