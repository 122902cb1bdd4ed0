/*
 * Lists local media sites for subscribing, with subscribed sites first and unsubscribed sites
 * grouped under letter headers. setLeftSiteList rebuilds the ordered leftSiteList and the parallel
 * lieftListStatus, which decides where a header is drawn, and getView renders both. Tapping a
 * row's add icon sends a subscribe or unsubscribe request on a pool thread. On success the
 * callback flips the site's flag under the adapter's lock, then the handler shows a toast,
 * re-sorts and refreshes on the main thread.
 */
package com.android.KnowingLife.component.Media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciMediaLeftSite;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.threadweb.PostNoticeSiteBookThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

public class LocalMediaSiteAdapter extends BaseAdapter implements View.OnClickListener {
	private ArrayList<MciMediaLeftSite> leftSiteList = new ArrayList<MciMediaLeftSite>();
	/**
	 * Parallel to leftSiteList: 1 means the row shows its first-letter header, 0 means it does
	 * not.
	 */
	private ArrayList<Integer> lieftListStatus = new ArrayList<Integer>();

	private Context context;

	private final int	BOOK_REQUEST_SUEECSS	= 0;
	private final int	UNBOOK_REQUEST_SUEECSS	= 1;
	private final int	REQUEST_FAILED			= 2;

	/**
	 * Runs on the thread that created the adapter. After every result message, success or failure,
	 * it re-sorts the list with the current booking flags and refreshes the view.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case BOOK_REQUEST_SUEECSS:
				ToastUtil.showToast("订阅成功");
				break;
			case UNBOOK_REQUEST_SUEECSS:
				ToastUtil.showToast("取消订阅成功");
				break;
			case REQUEST_FAILED:
				String str = "操作失败";
				if (msg.obj != null) {
					str = (String) msg.obj;
				}
				ToastUtil.showToast(str);
				break;
			default:
				break;
			}
			// The new list is discarded; list ends up referring to leftSiteList itself, which
			// setLeftSiteList can take because it copies entries out before clearing.
			ArrayList<MciMediaLeftSite> list = new ArrayList<MciMediaLeftSite>();
			list = leftSiteList;
			setLeftSiteList(list);
			notifyDataSetChanged();
		}
	};

	public LocalMediaSiteAdapter(Context context, ArrayList<MciMediaLeftSite> leftSiteList) {
		this.context = context;
		setLeftSiteList(leftSiteList);
	}

	/**
	 * Synchronized with the success callback, which changes booking flags on a pool thread.
	 */
	synchronized public void setLeftSiteList(ArrayList<MciMediaLeftSite> list) {
		ArrayList<MciMediaLeftSite> isBookList = new ArrayList<MciMediaLeftSite>();
		ArrayList<MciMediaLeftSite> NotBookList = new ArrayList<MciMediaLeftSite>();

		for (int i = 0; i < list.size(); i++) {
			// Sites whose code is "7777" are dropped from the list entirely. Each kept site's
			// first char is normalized through getAlpha. Running it again on an already normalized
			// "A" or "#" returns the same value.
			if (!list.get(i).getFSCode().equals("7777")) {
				list.get(i).setFFirstChar(getAlpha(list.get(i).getFFirstChar()));
				// 已订阅
				if (list.get(i).isFIsBook()) {
					isBookList.add(0, list.get(i));
				} else {
					NotBookList.add(0, list.get(i));
				}
			}
		}

		// Each group is sorted by first char with a stable sort. '#' comes before 'A'-'Z' because
		// of its lower char code.
		Collections.sort(isBookList, new FFcharComparator());
		Collections.sort(NotBookList, new FFcharComparator());

		leftSiteList.clear();
		lieftListStatus.clear();
		leftSiteList.addAll(isBookList);
		leftSiteList.addAll(NotBookList);
		// Subscribed rows never get a header. An unsubscribed row gets one when it is first, when
		// it follows a subscribed row, or when its letter differs from the previous row's. For
		// example, [subscribed X, A, A, B] gives 0, 1, 0, 1.
		for (int i = 0; i < leftSiteList.size(); i++) {
			if (leftSiteList.get(i).isFIsBook()) {
				lieftListStatus.add(0);
				continue;
			}
			// 第一个字母需要显示
			if (i == 0) {
				lieftListStatus.add(1);
				continue;
			}
			MciMediaLeftSite curItem = leftSiteList.get(i);
			MciMediaLeftSite preItem = leftSiteList.get(i - 1);
			boolean isSame = curItem.getFFirstChar().equals(preItem.getFFirstChar());
			if (isSame && !preItem.isFIsBook()) {
				lieftListStatus.add(0);
				continue;
			}
			lieftListStatus.add(1);
		}
	}

	@Override
	public int getCount() {
		return leftSiteList.size();
	}

	@Override
	public Object getItem(int position) {
		return leftSiteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Unlike getItem, the id is just the position, so it changes whenever the list is
		// re-sorted.
		return position;
	}

	/**
	 * Re-runs setLeftSiteList so that lieftListStatus stays the same length as the list after the
	 * removal.
	 */
	public void remove(int position) {
		leftSiteList.remove(position);
		setLeftSiteList(leftSiteList);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Row views are reused, so every field, including the header visibility, is set again for
		// each position below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.media_left_local, null);
			holder.alpha = (TextView) convertView.findViewById(R.id.media_left_local_alpha);
			holder.siteName = (TextView) convertView.findViewById(R.id.tv_son_region);
			holder.areaName = (TextView) convertView.findViewById(R.id.tv_area_region);
			holder.imgAdd = (ImageView) convertView.findViewById(R.id.media_left_local_add_to_subscribe);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MciMediaLeftSite siteInfo = leftSiteList.get(position);
		holder.siteName.setText(siteInfo.getFName());
		holder.areaName.setText(siteInfo.getFRegionName());
		// The icon carries the site object itself, which onClick reads back to build the request.
		holder.imgAdd.setTag(siteInfo);
		// 已订阅
		if (siteInfo.isFIsBook()) {
			holder.imgAdd.setImageResource(R.drawable.icon_smartinfo_checked);
			holder.imgAdd.setOnClickListener(this);
			holder.alpha.setVisibility(View.GONE);
		} else {
			holder.imgAdd.setImageResource(R.drawable.icon_chat_more_p);
			holder.imgAdd.setOnClickListener(this);
		}

		if (this.lieftListStatus.get(position) == 0) {
			holder.alpha.setVisibility(View.GONE);
		} else {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(siteInfo.getFFirstChar());
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView	alpha;
		TextView	siteName;
		TextView	areaName;
		ImageView	imgAdd;
	}

	/**
	 * Returns the char code of the row's normalized first letter, such as 65 for "A".
	 */
	public int getSectionForPosition(int position) {
		return leftSiteList.get(position).getFFirstChar().charAt(0);
	}

	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = leftSiteList.get(i).getFFirstChar();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 返回str的首字母，如果首字母不在A-Z中间，则返回#
	 */
	@SuppressLint("DefaultLocale")
	private String getAlpha(String str) {
		// Only the first character after trimming is checked. Null or blank input gives "#", and a
		// letter is returned upper-cased.
		String tempStr;
		if (str == null) {
			tempStr = "#";
		} else if (str.trim().length() == 0) {
			tempStr = "#";
		} else {
			char c = str.trim().substring(0, 1).charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(c + "").matches()) {
				tempStr = (c + "").toUpperCase();
			} else {
				tempStr = "#";
			}
		}
		return tempStr;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.media_left_local_add_to_subscribe:
			final MciMediaLeftSite site = (MciMediaLeftSite) v.getTag();
			ExecutorService threadPool = ThreadPool.getThreadPoolService();
			// 2 is sent for a site that is already subscribed (unsubscribe) and 1 for one that is
			// not (subscribe).
			int requestType = site.isFIsBook() ? 2 : 1;
			threadPool.execute(new PostNoticeSiteBookThread(new WebThreadCallBackInterface() {

				@Override
				public void onSuccecss(MciResult mResult) {
					synchronized (LocalMediaSiteAdapter.this) {
						for (int i = 0; i < leftSiteList.size(); i++) {
							// Matches by site code and flips only the first match. The tag holds
							// the list entry itself, so after the flip site.isFIsBook() below
							// reads the new state: true means a subscribe just succeeded.
							if (leftSiteList.get(i).getFSCode().equals(site.getFSCode())) {
								leftSiteList.get(i).setFIsBook(!site.isFIsBook());
								break;
							}
						}
					}
					if (site.isFIsBook()) {
						handler.sendEmptyMessage(BOOK_REQUEST_SUEECSS);
					} else {
						handler.sendEmptyMessage(UNBOOK_REQUEST_SUEECSS);
					}
				}

				@Override
				public void onFailed(MciResult mResult) {
					Message message = new Message();
					message.what = REQUEST_FAILED;
					// Passes the server's message when there is one; otherwise the handler shows
					// its default failure text.
					if (mResult != null && mResult.getMsg() != null) {
						message.obj = mResult.getMsg();
					}
					handler.sendMessage(message);
				}
				
			}, site.getFSCode(), 2, requestType));
			break;
		default:
			break;
		}
	}

	/**
	 * 对listView进行按字母升序排列的算法
	 */
	private static class FFcharComparator implements Comparator<MciMediaLeftSite> {
		@Override
		public int compare(MciMediaLeftSite lhs, MciMediaLeftSite rhs) {
			// Compares normalized first chars only, so sites with the same letter keep their
			// relative order from the grouping step.
			return lhs.getFFirstChar().compareTo(rhs.getFFirstChar());
		}
	}
}
