/*
 * Binds a list of media sites to rows that show an avatar, a name, a description and a subscribe
 * toggle, and sends a subscribe or unsubscribe request when the toggle is tapped. getView fills
 * each row from the site at that position and stores the site object itself as the toggle's tag.
 * onClick reads that site back, picks an operation code from its current state and runs a
 * PostNoticeSiteBookThread on the shared thread pool. On success the callback flips the site's
 * flag, reports it to the fragment and posts a toast message to mHandler; on failure it posts the
 * server's message or a default text.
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
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

@SuppressLint("HandlerLeak")
public class MediaLeftInterestAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater inflater;
	private ArrayList<MciMediaLeftSite> items;

	/**
	 * Static, so it is created once with the application context by the first constructor call and
	 * reused by every later instance of this class.
	 */
	private static RequestQueue sQueue;
	private RequestQueue mQueue;// 请求队列
	private ImageLoader imageLoader;// 图片加载
	/**
	 * Message codes handled by mHandler.
	 */
	private final int BOOK_REQUEST_SUEECSS = 0;
	private final int UNBOOK_REQUEST_SUEECSS = 1;
	private final int REQUEST_FAILED = 2;
	private MediaSlidInterestFragment fragment;
	/**
	 * Bound to the looper of the thread that constructs the adapter, so the request callbacks show
	 * their toasts on that thread through messages.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case BOOK_REQUEST_SUEECSS:ToastUtil.showToast("订阅成功");break;
			case UNBOOK_REQUEST_SUEECSS:ToastUtil.showToast("取消订阅成功");break;
			case REQUEST_FAILED:
				String str = "操作失败";
				// A failure with no server text keeps the default message.
				if(null != msg.obj){
					str = (String) msg.obj;
				}
				ToastUtil.showToast(str);break;
			default:break;
			}
		}
	};
	/**
	 * Stores the caller's list reference as is and redraws, so later changes the caller makes to
	 * that list show on the next redraw.
	 */
	public void setItems(ArrayList<MciMediaLeftSite> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	/**
	 * items must not be null, because getCount calls size() on it directly; the fragment receives
	 * changeBookState after each successful toggle.
	 */
	public MediaLeftInterestAdapter(MediaSlidInterestFragment fragment,Context context,
			ArrayList<MciMediaLeftSite> items) {
		super();
		inflater = LayoutInflater.from(context);
		this.items = items;
		for (int i = 0; i < items.size(); i++) {
		}
		this.fragment = fragment;
		// All adapters share one Volley queue. Decoded images go to the shared LRU memory
		// cache.
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		mQueue = sQueue;
		imageLoader = new ImageLoader(mQueue, LruImageCache.instance());// 内存缓存
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row keeps its ViewHolder in its tag, so the view lookups run only once per
		// inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.media_slid_recom_fragment_list_item, null);

			holder.imageUser = (NetworkImageView) convertView.findViewById(R.id.media_slid_site_list_item_site_pic);
			holder.ivIsBooked = (ImageView) convertView.findViewById(R.id.media_slid_site_is_booked);
			holder.tvName = (TextView) convertView.findViewById(R.id.media_slid_site_list_item_site_name);
			holder.tvMemo = (TextView) convertView.findViewById(R.id.media_slid_site_list_item_site_describe);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MciMediaLeftSite site = items.get(position);

		// The default avatar shows while a picture loads. Passing a null URL clears the image
		// request left over from a recycled row, so that row falls back to the default avatar.
		holder.imageUser.setDefaultImageResId(R.drawable.icon_group_avatar_defulat);
		if (site.getFHeadURL() != null) {
			holder.imageUser.setImageUrl(site.getFHeadURL(), imageLoader);
		} else {
			holder.imageUser.setImageUrl(null, imageLoader);
		}
		holder.tvName.setText(site.getFName());
		holder.tvMemo.setText(site.getFMemo());
		// The icon is set on every bind because a recycled row may still carry the other state.
		if(site.isFIsBook()){
			holder.ivIsBooked.setBackgroundResource(R.drawable.icon_smartinfo_checked);
		}else{
			holder.ivIsBooked.setBackgroundResource(R.drawable.icon_smartinfo_add);
		}

		// The site object itself is stored as the tag, so onClick acts on that object without
		// needing the row position.
		holder.ivIsBooked.setTag(items.get(position));
		holder.ivIsBooked.setOnClickListener(this);
		return convertView;
	}

	private class ViewHolder {
		NetworkImageView imageUser;
		ImageView ivIsBooked;
		TextView tvName;
		TextView tvMemo;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.media_slid_site_is_booked:
			final MciMediaLeftSite site = (MciMediaLeftSite)v.getTag();
			ExecutorService es = ThreadPool.getThreadPoolService();
			// 2 cancels the subscription, 1 subscribes
			int onOff = site.isFIsBook()?2:1;
			es.execute(new PostNoticeSiteBookThread(new WebThreadCallBackInterface() {
				@Override
				public void onSuccecss(MciResult mResult) {
					// The local flag is flipped only after the server confirms the change. For
					// example, a site that was not booked becomes booked, and the subscribed toast
					// is chosen.
					boolean isBook = site.isFIsBook();
					site.setFIsBook(!isBook);
					fragment.changeBookState(site);
					if(site.isFIsBook()){
						mHandler.sendEmptyMessage(BOOK_REQUEST_SUEECSS);
					}else{
						mHandler.sendEmptyMessage(UNBOOK_REQUEST_SUEECSS);
					}

				}

				@Override
				public void onFailed(MciResult mResult) {
					// msg.obj carries the server's text only when the result and its message are
					// both non-null.
					Message msg = new Message();
					msg.what = REQUEST_FAILED;
					if(mResult!=null){
						if(mResult.getMsg()!=null){
							msg.obj = mResult.getMsg();
						}
					}
					mHandler.sendMessage(msg);
				}
			}, site.getFSCode(), site.getFSiteType(), onOff));
			break;
		default:
			break;
		}
	}

}
