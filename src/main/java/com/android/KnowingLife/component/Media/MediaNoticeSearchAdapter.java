/*
 * Binds search-result notice rows into list items. Each item gets an asynchronously loaded title
 * image, a title with every keyword occurrence in red, the site name with a short publish time, a
 * comment count and a video marker. The row list and keyword live in fields that setmNoticeRowList
 * replaces and addList extends. Each of those calls notifyDataSetChanged so getView rebinds from
 * the current data, and a tap opens MediaNoticeDetailActivity for that notice.
 */
package com.android.KnowingLife.component.Media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeRow;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.DateUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class MediaNoticeSearchAdapter extends BaseAdapter {

	private List<MciMediaNoticeRow> mediaNoticeRow;
	private Bitmap bitmap;
	private String keyWord;
	private Context mContext;
	private DisplayImageOptions options;

	public MediaNoticeSearchAdapter(Context mContext, List<MciMediaNoticeRow> mediaNoticeRow, String keyWord) {
		this.mContext = mContext;
		this.mediaNoticeRow = mediaNoticeRow;
		this.keyWord = keyWord;
		// Every image load shares these options: one placeholder for loading, an empty URI and
		// failure, memory and disk caching, RGB_565 decoding and a 1-pixel rounded corner.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.detailpic_no)
				.showImageForEmptyUri(R.drawable.detailpic_no)
				.showImageOnFail(R.drawable.detailpic_no).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(1)).build();
	}

	/**
	 * 设置数据资源
	 */
	public void setmNoticeRowList(List<MciMediaNoticeRow> mediaNoticeRow,
								  String keyWord) {
		// Keeps the caller's list object itself, so a later addList appends into that same list.
		this.mediaNoticeRow = mediaNoticeRow;
		this.keyWord = keyWord;
		this.notifyDataSetChanged();
	}

	public void addList(List<MciMediaNoticeRow> mediaNoticeRowList,
						String keyWords) {

		// The new keyword applies to highlighting of every row, earlier rows included.
		mediaNoticeRow.addAll(mediaNoticeRowList);
		this.keyWord = keyWords;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mediaNoticeRow.size();
	}

	@Override
	public Object getItem(int postion) {
		return mediaNoticeRow.get(postion);
	}

	@Override
	public long getItemId(int positiom) {
		return positiom;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row is inflated and its views are looked up once; a recycled row gets the cached
		// holder back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.media_notice_search_list_item, null);
			loadView(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A null or empty URL hides the image. Otherwise the image is shown again, which matters
		// because a recycled row may have hidden it.
		if(mediaNoticeRow.get(position).getFTitleImgUrl() != null) {
			//如果返回为空，则不显示图片
			if (mediaNoticeRow.get(position).getFTitleImgUrl().isEmpty()) {
				holder.mTiltePhoto.setVisibility(View.GONE);
			} else {
				holder.mTiltePhoto.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						mediaNoticeRow.get(position).getFTitleImgUrl() == null ?
								"" :
								mediaNoticeRow.get(position).getFTitleImgUrl(),
						holder.mTiltePhoto, options, null);
			}
		}else{
			holder.mTiltePhoto.setVisibility(View.GONE);
		}

		
		
		// 关键字高亮
		if (keyWord != null && !keyWord.isEmpty()) {
			// Pattern.quote makes regex characters in the keyword literal, and matching is
			// case-sensitive. Limit -1 keeps trailing empty pieces, so a title ending with the
			// keyword still gets its last highlight. For example, "abcab" with keyword "ab" splits
			// into "", "c", "" and rejoins as red "ab", "c", red "ab".
			String[] parts = mediaNoticeRow.get(position).getFTitle().split(Pattern.quote(keyWord), -1);
			for (int i = 0; i < parts.length; i++) {
				// The pieces and the keyword are HTML-escaped so that "<" or "&" in a title shows
				// as text rather than being parsed by Html.fromHtml.
				parts[i] = TextUtils.htmlEncode(parts[i]);
			}
			String sr = TextUtils.join("<font color='#FF0000'>" + TextUtils.htmlEncode(keyWord)
					+ "</font>", parts);
			holder.mTitle.setText(Html.fromHtml(sr));
		} else {
			holder.mTitle.setText(mediaNoticeRow.get(position).getFTitle());
		}

		
		holder.mCount.setText( String.valueOf(mediaNoticeRow.get(position)
				.getFRemarkCount()));
		
		
		holder.mSpecial.setText(mediaNoticeRow.get(position)
				.getFSiteName());

		// 添加时间（跟在媒体名称后，评论数不被覆盖）
		String time = DateUtil.getShortTimeForDate(mediaNoticeRow.get(
				position).getFPubTime());
			// The setText just above resets the text, so this append never piles up on recycled
			// rows.
			holder.mSpecial.append("  " + time);

		
		if(mediaNoticeRow.get(position)
				.getFContentHasVideo()){
			holder.mVideo.setVisibility(View.VISIBLE);
		}else{
			holder.mVideo.setVisibility(View.GONE);
		}

		// Replaces any listener on a recycled view. It reads the list at tap time, so the notice
		// opened is whichever row is at this position then.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent  = new Intent();
				intent.putExtra("noticeID", mediaNoticeRow.get(position)
						.getFNID());
				intent.setClass(mContext, MediaNoticeDetailActivity.class);
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}

	private void loadView(ViewHolder holder, View view) {
		holder.mTiltePhoto = (ImageView) view
				.findViewById(R.id.media_list_notice_item_img);
		holder.mTitle = (TextView) view
				.findViewById(R.id.media_list_item_new_title);
		holder.mSpecial = (TextView) view.findViewById(R.id.special);
		holder.mVideo = (ImageView) view
				.findViewById(R.id.media_list_item_video);
		holder.mPic = (ImageView) view.findViewById(R.id.media_list_item_pic);
		holder.mRemarkImg = (ImageView) view
				.findViewById(R.id.media_list_item_comment);
		holder.mCount = (TextView) view
				.findViewById(R.id.media_list_item_remark_count);
	}


	private class ViewHolder {
		/*
		 * 列表图标
		 */
		ImageView mTiltePhoto;
		/*
		 * 新闻标题
		 */
		TextView mTitle;
		/*
		 * 媒体名称
		 */
		TextView mSpecial;

		ImageView mVideo;
		ImageView mPic;
		ImageView mRemarkImg;
		TextView mCount;
	}


	/**
	 * Reads a stored flag keyed by the notice id followed by the user id; for example, FNID "123"
	 * and user 45 give key "12345". A missing key reads as false.
	 */
	private boolean getReadStauts(String FNID) {

		boolean isRead = SharedPreferencesUtil.getBooleanValueByKey(
				new StringBuilder(String.valueOf(FNID)).append(
						UserUtil.getFUID() == 0 ? 0
								: UserUtil.getFUID()).toString(),
				false);
		return isRead;
	}
	
	
	/**
	 * Recycles only a bitmap that exists and is not yet recycled, so repeated calls do nothing
	 * more.
	 */
	public void resycle(){
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
		}	
	}
	
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so all listener instances and loader threads share one record
		 * of shown URIs.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first completed load of a URI fades in over 500 ms; later loads of that
				// URI appear at once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
