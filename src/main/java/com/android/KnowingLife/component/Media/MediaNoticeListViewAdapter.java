/*
 * Binds a list of notice rows to list items and opens the matching screen when an item is tapped.
 * For each position, getView casts the item to MciMediaNoticeAndSpecialRow and copies its fields
 * into instance fields shared by all calls. It then fills a ViewHolder cached on the recycled
 * view, choosing between a topic row (notice type 1) and a plain notice row. Read state is a
 * boolean in SharedPreferences under a key built from the notice id and the user id. It sets the
 * title colour (and the time colour on notice rows) when binding, and is written on tap. Title
 * images are loaded through Universal Image Loader and fade in the first time each URL finishes
 * loading.
 */
package com.android.KnowingLife.component.Media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeAndSpecialRow;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeRow;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.DateUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 简介 显示 重要公告
 */
@SuppressLint("InflateParams")
public class MediaNoticeListViewAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Raw list; every element must be a MciMediaNoticeAndSpecialRow, because getView and the click
	 * handlers cast to it.
	 */
	private List mList;
	private DisplayImageOptions displayImageOptions;
	private List<MainMediaSiteColumn> listData;
	private Bitmap bitmap;
	private MciMediaNoticeRow mediaNotice;
	private MciMediaNoticeAndSpecialRow special;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private int orderType;

	public MediaNoticeListViewAdapter(Context context, List list,
			boolean isShowType, DisplayImageOptions d, int orderType,
			List<MainMediaSiteColumn> listData) {
		this.listData = new ArrayList<MainMediaSiteColumn>();
		mContext = context;
		mList = list;
		// The list passed in replaces the empty list created two lines above, so listData is
		// whatever the caller gave, null included.
		this.listData = listData;
		inflater = LayoutInflater.from(context);
		this.displayImageOptions = d;
		this.orderType = orderType;
	}

	/**
	 * 通过创建一个槽中的所有变量的类方法，将每个变量与一个View联系起来
	 * 
	 */
	private class ViewHolder {
		ImageView mTiltePhoto;
		TextView mTitle;
		TextView mTime;
		TextView mSpecial;
		ImageView mVideo;
		ImageView mPic;
		ImageView mRemarkImg;
		TextView mCount;

	}

	// 设置数据
	public void setmNoticeRowList(List list) {
		// Replaces the data and redraws every item; click handlers already set read their row by
		// position from this new list.
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int postion) {
		return mList.get(postion);
	}

	@Override
	public long getItemId(int positiom) {
		return positiom;
	}

	/**
	 * Scratch fields overwritten on each getView call; they hold only the row currently being
	 * bound.
	 */
	private String titleImgUrl = "";
	private String title = "";
	private int remarkCount = 0;
	private String fnid = "";
	private boolean contentHasVideo = false;
	private boolean contentHasImg = false;
	private int noticType = 0;
	private String pushTime = "";

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A new view gets its holder through loadView and stores it as the tag; a recycled view
		// reuses that tag. Every visibility and colour is therefore set again below, so a recycled
		// view never keeps another row's state.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.media_notice_list_item, null);
			loadView(holder, view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		special = (MciMediaNoticeAndSpecialRow) mList.get(position);
		titleImgUrl = special.getFTitleImgUrl();
		remarkCount = special.getFRemarkCount();
		fnid = special.getFNID();
		contentHasVideo = special.isFContentHasVideo();
		contentHasImg = special.isFContentHasImage();
		noticType = special.getFNoticeType();
		pushTime = special.getFPubTime();
		title = special.getFTitle();
		// Null and empty image URLs both hide the image; only a non-empty URL is loaded.
		if (titleImgUrl != null) {
			if (titleImgUrl.isEmpty()) {
				holder.mTiltePhoto.setVisibility(View.GONE);
			} else {
				holder.mTiltePhoto.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						titleImgUrl == null ? "" : titleImgUrl,
						holder.mTiltePhoto, displayImageOptions,
						animateFirstListener);
			}
		} else {
			holder.mTiltePhoto.setVisibility(View.GONE);
		}

		// Type 1 rows show only the title and the topic label; remark count, video and picture
		// icons and the time are hidden.
		if (noticType == 1) {// 专题
			holder.mTitle.setText(title);
			holder.mRemarkImg.setVisibility(View.GONE);
			holder.mCount.setVisibility(View.GONE);
			holder.mSpecial.setVisibility(View.VISIBLE);// 显示专题
			holder.mVideo.setVisibility(View.GONE);
			holder.mPic.setVisibility(View.GONE);
			holder.mTime.setVisibility(View.GONE);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The row is read again by position at tap time, so the tap acts on whatever
					// the list holds at that index then.
					special = (MciMediaNoticeAndSpecialRow) mList.get(position);
					Intent intent = new Intent();
					// The topic screen gets the order type given to the adapter's constructor and
					// the row's FNID as "ssid".
					intent.putExtra("FOrderType", orderType);
					intent.putExtra("ssid", special.getFNID());
					intent.setClass(mContext, MediaSpecialActivity.class);
					mContext.startActivity(intent);
					// The row is marked read before the title is recoloured, so it keeps the
					// pressed colour when it is bound again.
					setReadStauts(special.getFNID());
					ViewHolder holder = (ViewHolder) view.getTag();
					holder.mTitle
							.setTextColor(mContext
									.getResources()
									.getColor(
											R.color.media_special_title_color_pressed));
				}
			});
			if (getReadStauts(fnid)) {
				holder.mTitle
						.setTextColor(mContext
								.getResources()
								.getColor(R.color.media_special_title_color_pressed));
			} else {
				holder.mTitle
						.setTextColor(mContext
								.getResources()
								.getColor(R.color.media_special_title_color_default));
			}
		} else {
			holder.mTitle.setText(title);

			holder.mSpecial.setVisibility(View.GONE);
			// Remark icon and count appear only for a positive count; a count of 0 hides both.
			if (remarkCount > 0) {
				holder.mRemarkImg.setVisibility(View.VISIBLE);
				holder.mCount.setVisibility(View.VISIBLE);
			} else {
				holder.mRemarkImg.setVisibility(View.GONE);
				holder.mCount.setVisibility(View.GONE);
			}
			holder.mTime.setVisibility(View.VISIBLE);
			holder.mCount.setText(String.valueOf(remarkCount));
			// 处理时间类型
			String time = DateUtil.getShortTimeForDate(pushTime);
			holder.mTime.setText(time);
			if (contentHasVideo) {
				holder.mVideo.setVisibility(View.VISIBLE);
			} else {
				holder.mVideo.setVisibility(View.GONE);
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					special = (MciMediaNoticeAndSpecialRow) mList.get(position);
					Intent intent = new Intent();
					// Plain notices open the detail screen with the row's FNID as "noticeID".
					intent.putExtra("noticeID", special.getFNID());
					intent.setClass(mContext, MediaNoticeDetailActivity.class);
					mContext.startActivity(intent);
					setReadStauts(special.getFNID());
					ViewHolder holder = (ViewHolder) view.getTag();
					holder.mTitle
							.setTextColor(mContext
									.getResources()
									.getColor(
											R.color.media_special_title_color_pressed));
					holder.mTime
							.setTextColor(mContext
									.getResources()
									.getColor(
											R.color.media_special_title_color_pressed));
				}
			});
			// Read rows show both title and time in the pressed colour, unread rows in the default
			// colour.
			if (getReadStauts(fnid)) {
				holder.mTitle
						.setTextColor(mContext
								.getResources()
								.getColor(R.color.media_special_title_color_pressed));
				holder.mTime
						.setTextColor(mContext
								.getResources()
								.getColor(R.color.media_special_title_color_pressed));
			} else {
				holder.mTitle
						.setTextColor(mContext
								.getResources()
								.getColor(R.color.media_special_title_color_default));
				holder.mTime
						.setTextColor(mContext
								.getResources()
								.getColor(R.color.media_special_title_color_default));
			}
		}

		return view;
	}

	/**
	 * 引入布局
	 * 
	 * @param holder
	 * @param view
	 */
	private void loadView(ViewHolder holder, View view) {
		holder.mTiltePhoto = (ImageView) view
				.findViewById(R.id.media_list_notice_item_img);// 图片
		holder.mTitle = (TextView) view.findViewById(R.id.media_list_item_new_title);// 标题id
		holder.mTime = (TextView) view.findViewById(R.id.time);// 时间
		holder.mSpecial = (TextView) view.findViewById(R.id.special);// 专题
		holder.mVideo = (ImageView) view.findViewById(R.id.media_list_item_video);// 视频
		holder.mPic = (ImageView) view.findViewById(R.id.media_list_item_pic);// 图片
		holder.mRemarkImg = (ImageView) view
				.findViewById(R.id.media_list_item_comment);
		holder.mCount = (TextView) view
				.findViewById(R.id.media_list_item_remark_count);// 回执数量
	}

	// 设置已读未读状态
	private void setReadStauts(String FNID) {
		// The key is the FNID text followed by the user id, so read state is kept per user. For
		// example, FNID "n5" and user id 7 give "n57"; the 0 branch yields the same digit a 0 id
		// would.
		SharedPreferencesUtil.setBooleanValueByKey(
				String.valueOf(FNID)
						+ (UserUtil.getFUID() == 0 ? 0 : UserUtil.getFUID()),
				true);

	}

	// 获取已读未读状态
	private boolean getReadStauts(String FNID) {
		// Uses the same key as setReadStauts; a notice never marked reads as unread (false).
		return SharedPreferencesUtil.getBooleanValueByKey(String.valueOf(FNID)
				+ (UserUtil.getFUID() == 0 ? 0 : UserUtil.getFUID()), false);
	}

	// 回收
	public void resycle() {
		// Recycles the bitmap only when one is held and it has not been recycled yet.
		if (bitmap != null && bitmap.isRecycled() == false) {
			bitmap.recycle();
		}
	}

	public static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so all listeners share one record of URLs already shown, for as
		 * long as the process lives.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first completed load of a URL fades in over 500 ms; later loads of the
				// same URL appear without animation. A failed load (null bitmap) is not recorded.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
