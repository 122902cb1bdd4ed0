/*
 * Shows the receipts for one notice, whose id comes from the "nid" intent extra, in a grid,
 * fetching them page by page. The first request is sent on creation with an empty time. Each later
 * request is sent when the user lifts a finger with the scroll view at its exact bottom, and
 * carries the FTime of the last receipt held. Both callbacks clear the loadingMore flag.
 * onSuccecss appends each page to one shared list and posts a message to mHandler, which creates
 * or refreshes the grid adapter.
 */
package com.android.KnowingLife.component.Media;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.KnowingLife.data.bean.webbean.MciMediaReceipt;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.threadweb.GetNoticeReceiptThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看黑板报具体回执页面
 */
public class MediaNoticeFeedBackListActivity extends BaseActivity implements
		WebThreadCallBackInterface, View.OnClickListener {

	private LinearLayout ll;
	private ImageView imgBack;
	private ScrollView scrollView;
	/**
	 * Number of receipts asked for in every request, for the first page and for each later page
	 * alike.
	 */
	private int pageSize = 60;// 每页显示条数
	private List<MciMediaReceipt> receiptList = new ArrayList<MciMediaReceipt>();
	private GridView gridView;
	private MediaReceiptListAdapter adapter;
	private String nid;
	private final int REFRESH_GRIDVIEW = 0;
	private final int INIT_GRIDVIEW = 1;
	/**
	 * Set just before a page request and cleared by either callback, so only one request is in
	 * flight at a time; volatile so the touch listener sees a write made by a callback on any
	 * thread.
	 */
	private volatile boolean loadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_notice_feedback_list_layout);
		nid = getIntent().getStringExtra("nid");
		// Views and the first page are loaded once, on creation.
		intiView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void intiView() {
		ll = (LinearLayout) findViewById(R.id.media_notice_feedback_scrolllinear);
		imgBack = (ImageView) findViewById(R.id.media_notice_feedback_back);
		imgBack.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.media_notice_feedback_scrollview);
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			private int lastY = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// 判断是否为抬起事件
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// 得到最后的Y坐标
					lastY = scrollView.getScrollY();
					// The bottom is reached only when the scroll offset equals content height
					// minus viewport height. For example, a 2000 px list in an 800 px scroll view
					// loads more only on release at exactly 1200.
					if (lastY == ll.getHeight() - scrollView.getHeight()) {
						// 判断是否有数据
						if (receiptList.size() > 0 && !loadingMore) {
							loadingMore = true;
							// 获得最后一条回执的时间
							int lastIndex = receiptList.size();
							MciMediaReceipt lastMciMediaReceipt = receiptList
									.get(lastIndex - 1);

							// The next page is keyed by the FTime of the last receipt held, so
							// each response is expected to continue after that receipt.
							ThreadPool.getThreadPoolService().execute(
									new GetNoticeReceiptThread(
											MediaNoticeFeedBackListActivity.this,
											nid, pageSize, lastMciMediaReceipt
													.getFTime()));
						}
					}
				}
				return false;
			}
		});
		gridView = (GridView) findViewById(R.id.media_notice_feedback_gridview);
	}

	private void initData() {
		// The first request passes an empty time where later requests pass the last receipt's
		// FTime.
		ThreadPool.getThreadPoolService().execute(
				new GetNoticeReceiptThread(this, nid, pageSize, ""));
	}

	@Override
	public void onFailed(MciResult mResult) {
		// Clearing the flag lets the next release at the bottom retry the same page.
		loadingMore = false;
	}

	@Override
	public void onSuccecss(MciResult mResult) {

		List<MciMediaReceipt> list = (List<MciMediaReceipt>) mResult
				.getContent();
		if (list != null) {
			// The first page and each older page are appended; null content leaves the list and
			// the grid as they are.
			this.receiptList.addAll(list);

			// The size can be 0 here only when both the held list and the new page are empty; the
			// grid then gets a fresh adapter over the empty list.
			if (receiptList.size() == 0) {
				mHandler.sendEmptyMessage(INIT_GRIDVIEW);
			} else {
				mHandler.sendEmptyMessage(REFRESH_GRIDVIEW);
			}
		}
		loadingMore = false;
	}

	/**
	 * The handler is created along with the activity, so grid changes run on the main thread's
	 * looper whatever thread the callbacks use.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESH_GRIDVIEW:
				// The adapter is created on the first non-empty page; later pages reuse it.
				if (adapter == null) {
					adapter = new MediaReceiptListAdapter(receiptList,
							MediaNoticeFeedBackListActivity.this);
					gridView.setAdapter(adapter);
				}

				if (receiptList != null && receiptList.size() > 0) {
					// The adapter already holds this same list object, so this call serves to make
					// it refresh.
					adapter.setReceiptList(receiptList);
				}
				break;
			case INIT_GRIDVIEW:
				adapter = new MediaReceiptListAdapter(receiptList,
						MediaNoticeFeedBackListActivity.this);
				gridView.setAdapter(adapter);
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.media_notice_feedback_back:
			finish();
			break;

		default:
			break;
		}
	}
}
