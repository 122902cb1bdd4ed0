/*
 * Adapter that turns a list of notice items grouped by organization into list rows. Each row shows
 * the organization name, the latest title, a formatted time, an unread badge and a logo picked by
 * notice type. Tapping a row opens DynamicNoticeListActivity for that organization and type. The
 * whole list is swapped through notifyDataSetChanged(list), which also redraws the rows and
 * broadcasts "action_refresh". Rows reuse their inflated views through a ViewHolder stored in the
 * view tag.
 */
package com.android.KnowingLife.component.Status;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.KnowingLife.component.Media.NoticeType;
import com.android.KnowingLife.data.bean.webbean.MciHvDynamicItem;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.entity.CircleImageView;
import com.android.KnowingLife.util.cache.AsyncImageLoader;
import com.android.KnowingLife.util.entity.DateUtil;
import com.android.KnowingLife.util.entity.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.text.ParseException;
import java.util.ArrayList;

public class StatusOrgInfoAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Holds whatever list was last passed to notifyDataSetChanged by reference, without copying
	 * it, so later changes to that list by the caller show up on the next redraw.
	 */
	private ArrayList<MciHvDynamicItem> mList=new ArrayList<MciHvDynamicItem>();//data
	private DisplayImageOptions options;//头像

	public StatusOrgInfoAdapter(Context context) {
		mContext = context;
		// Avatar display settings: memory and disk caching, RGB_565 bitmaps, EXIF orientation
		// honoured, and corners rounded with radius 20.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true)
				.considerExifParams(true)
				/**圆角**/
				.displayer(new RoundedBitmapDisplayer(20))
				.build();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public MciHvDynamicItem getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A null argument empties the current list in place; any other list replaces it. Because the
	 * list is held by reference, clearing also empties the list the caller passed in last time.
	 */
	public void notifyDataSetChanged(ArrayList<MciHvDynamicItem> list) {
		if(list==null){
			mList.clear();
		}else{
			mList = list;
		}
		// The rows are redrawn before the broadcast is sent, so receivers see an adapter that
		// already holds the new data.
		notifyDataSetChanged();
		// One "action_refresh" per data change; isShow tells whether any row has unread items.
		boolean isShow = false;
		for (MciHvDynamicItem item : mList) {
			// Example: unread counts 0 and 3 give true; counts that are all 0, or an empty list,
			// give false.
			isShow |= item.getUnRead() > 0;
		}
		mContext.sendBroadcast(new Intent("action_refresh").putExtra("isShow", isShow));
		
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when there is no view to recycle; the holder caches its child
		// views in the tag so a reused row skips the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_notice_item,null);
			holder.logoImageView = (CircleImageView) convertView.findViewById(R.id.dynamicRecordLogo);
			holder.tipsTextView = (TextView) convertView.findViewById(R.id.dynamictips);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.dynamicRecordTitle);
			holder.contentTextView = (TextView) convertView.findViewById(R.id.dynamicRecordContent);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.dynamicRecordTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MciHvDynamicItem noticeItem = getItem(position);
		// Badge text example: 5 shows "5" and 150 shows "99+". Zero or negative counts hide the
		// badge.
		if(noticeItem.getUnRead()>0) {
			holder.tipsTextView.setVisibility(View.VISIBLE);
			holder.tipsTextView.setText((noticeItem.getUnRead()>99?"99+":""+noticeItem.getUnRead() ));
		}else{
			holder.tipsTextView.setVisibility(View.GONE);
		}
		holder.titleTextView.setText(noticeItem.getFOrgName());
		try {
			// The parsed value goes to DateUtil.getTimeForDate to build the display text; a
			// ParseException drops to the catch below.
			long tempTime = StringUtil.ConverToLong(noticeItem.getFTime());//时间如果解析不了，直接显示原样
			holder.timeTextView.setText(DateUtil.getTimeForDate(tempTime));
		} catch (ParseException e) {
			holder.timeTextView.setText(noticeItem.getFTime());
		}
		holder.contentTextView.setText(noticeItem.getFTitle());
		setLogo(noticeItem.getFType(),holder.logoImageView);
		 
		// The listener is set again on every bind, so a recycled row always opens the item it
		// currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				intent.putExtra("title", noticeItem.getFOrgName());
				intent.putExtra("FOrgId", noticeItem.getFOrgID());
				// FType is sent as a String extra, not an int.
				intent.putExtra("FType", noticeItem.getFType()+"");
				intent.setClass(mContext, DynamicNoticeListActivity.class);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * 设置头像
	 * @param fType
	 * @param logoImageView
	 */
	private void setLogo(int fType, CircleImageView logoImageView) {
		// Only MEDIAMESSAGE and ORGMESSAGE switch to icon_more_list_zmt; every other type,
		// including unknown values, keeps the default message icon.
		int resId=R.drawable.icon_more_list_msg;
		if(fType==NoticeType.SYSTEMMESSAGE.getValue()){
		}else if(fType==NoticeType.MEDIAMESSAGE.getValue()){
			resId=R.drawable.icon_more_list_zmt;
		}else if(fType==NoticeType.PERSONALMESSAGE.getValue()){
		}else if(fType==NoticeType.ORGMESSAGE.getValue()){
			resId=R.drawable.icon_more_list_zmt;
		}else if(fType==NoticeType.LOCALMESSAGE.getValue()){
			
		}else if(fType==NoticeType.ORDERMESSAGE.getValue()){
			
		}
		
		// Wraps the resource id in the image loader's drawable scheme, so a local drawable loads
		// through the same loader as remote images, at 60 by 60.
		String uri = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(resId));
		AsyncImageLoader imageLoader =new AsyncImageLoader(mContext);
		imageLoader.LoadImage(logoImageView, (uri==null?"":uri), R.drawable.icon_group_avatar_defulat, 60, 60, 0f);
	}

	/**
	 * Caches the five child views of one inflated row.
	 */
	static class ViewHolder {
		public CircleImageView logoImageView;
		public TextView titleTextView, contentTextView, timeTextView,tipsTextView;
	}
}
