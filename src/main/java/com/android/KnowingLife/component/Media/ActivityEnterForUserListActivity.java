/*
 * Shows the sign-ups for one activity article, fetched page by page on a thread pool. loadData
 * starts a request keyed by the last loaded sign time, and the isLoading flag drops further
 * requests until the handler has finished the current one. Worker-thread callbacks post messages
 * to mHandler, which appends each page on the main thread, refreshes the list and uses the page
 * size to decide whether more pages exist. Scrolling to the end of the list asks for the next
 * page.
 */
package com.android.KnowingLife.component.Media;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeActiveSign;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.threadweb.GetNoticeActiveSignListThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动报名用户列表，参数 "nid" 为活动文章id，滑到底部加载下一页
 */
public class ActivityEnterForUserListActivity extends BaseActivity implements View.OnClickListener,
		WebThreadCallBackInterface {

	/**
	 * Read once from the intent in onCreate and sent with every page request.
	 */
	private String nid;
	/**
	 * Also serves as the full-page test: a shorter page is treated as the last one.
	 */
	private int pageSize = 20;// 每页条数
	/**
	 * Only grows by appending, and the adapter reads this list directly.
	 */
	private List<MciMediaNoticeActiveSign> signList = new ArrayList<MciMediaNoticeActiveSign>();
	private EnterForUserListAdapter adapter;
	/**
	 * Set before a request starts and cleared only by the handler, so only one request runs at a
	 * time.
	 */
	private boolean isLoading = false;
	/**
	 * Turns false after a null or short page, which ends further paging.
	 */
	private boolean hasMore = true;

	private final int LOAD_SUCCESS = 0;
	private final int LOAD_FAIL = 1;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_SUCCESS:
				List<MciMediaNoticeActiveSign> list = (List<MciMediaNoticeActiveSign>) msg.obj;
				// 下一页接在已有列表后面
				if (list != null) {
					signList.addAll(list);
				}
				// E.g. with 20 per page, a page of 20 rows keeps paging on and a page of 13 rows
				// ends it.
				hasMore = list != null && list.size() >= pageSize;
				adapter.notifyDataSetChanged();
				// Checked after appending, so the toast appears only when nothing at all has
				// loaded, not when a later page is empty.
				if (signList.size() == 0) {
					ToastUtil.showToast("暂无报名用户");
				}
				isLoading = false;
				break;
			case LOAD_FAIL:
				MciResult mResult = (MciResult) msg.obj;
				if (mResult == null) {
					// A failure without a result object is shown as a network error.
					ToastUtil.showToast(getString(R.string.string_net_err));
				} else {
					ToastUtil.showToast(mResult.getMsg());
				}
				isLoading = false;
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_for_user_list_layout);
		nid = getIntent().getStringExtra("nid");
		findViewById(R.id.activity_enter_for_user_list_layout_back).setOnClickListener(this);
		ListView lvUser = (ListView) findViewById(R.id.activity_enter_for_user_list_layout_list);
		adapter = new EnterForUserListAdapter();
		lvUser.setAdapter(adapter);
		lvUser.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 滑到最后一条时加载下一页
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMore) {
					// The last row's sign time is passed as the paging cursor for the next
					// request.
					loadData(signList.get(signList.size() - 1).getFSignTime());
				}
			}
		});
		// An empty string requests the first page.
		loadData("");
	}

	/**
	 * @param lastSignTime 已加载的最后一条的报名时间，第一页为空
	 */
	private void loadData(String lastSignTime) {
		// Drops the call while a request is still running.
		if (isLoading) {
			return;
		}
		isLoading = true;
		ThreadPool.getThreadPoolService().execute(
				new GetNoticeActiveSignListThread(this, nid, pageSize, lastSignTime));
	}

	@Override
	public void onSuccecss(MciResult mResult) {
		Message msg = mHandler.obtainMessage(LOAD_SUCCESS);
		// Runs on the worker thread; the content goes to the main thread, where the handler casts
		// it to a list of sign-ups.
		msg.obj = mResult.getContent();
		mHandler.sendMessage(msg);
	}

	@Override
	public void onFailed(MciResult mResult) {
		Message msg = mHandler.obtainMessage(LOAD_FAIL);
		msg.obj = mResult;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_enter_for_user_list_layout_back:
			finish();
			break;
		}
	}

	/**
	 * 报名用户列表：姓名、手机号、报名项、状态
	 */
	private class EnterForUserListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the live signList, so notifyDataSetChanged after appending is enough to show
			// new rows.
			return signList.size();
		}

		@Override
		public MciMediaNoticeActiveSign getItem(int position) {
			return signList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the holder stored in the tag instead of looking up the views
			// again.
			if (convertView == null) {
				convertView = LayoutInflater.from(ActivityEnterForUserListActivity.this).inflate(
						R.layout.activity_enter_for_user_list_adapter, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) convertView.findViewById(R.id.activity_enter_for_user_list_adapter_user_name);
				holder.tvPhone = (TextView) convertView.findViewById(R.id.activity_enter_for_user_list_adapter_phone_number);
				holder.tvContent = (TextView) convertView.findViewById(R.id.activity_enter_for_user_list_adapter_content);
				holder.tvStatus = (TextView) convertView.findViewById(R.id.activity_enter_for_user_list_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MciMediaNoticeActiveSign sign = getItem(position);
			holder.tvName.setText(sign.getFName());
			holder.tvPhone.setText(sign.getFMobiCode());
			holder.tvContent.setText(sign.getFContent());
			// Cancelled sign-ups stay in the list and are told apart only by this status text.
			holder.tvStatus.setText(sign.isFIsCancel() ? "已取消" : "已报名");
			return convertView;
		}
	}

	private static class ViewHolder {
		TextView tvName;
		TextView tvPhone;
		TextView tvContent;
		TextView tvStatus;
	}
}
