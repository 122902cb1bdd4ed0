/*
 * Binds media notice rows to list-item views, reusing recycled views through a ViewHolder kept in
 * each view's tag. getView fills in the title, short publish time, remark count and optional title
 * image, and picks text colours from a per-user read flag stored in SharedPreferences. A tap opens
 * MediaNoticeDetailActivity with the row's FNID, stores the read flag and recolours the row at
 * once, so getReadStauts and setReadStauts must build the same key. Callers replace the data with
 * notifyDataSetChanged(List) or append with addList.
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

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeRow;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.DateUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 报刊推荐列表Adapter
 */
public class MediaSpecialAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference, not copied, so addList appends into the caller's own list object and
	 * getView sees whatever the caller later changes in it.
	 */
	private List<MciMediaNoticeRow> list;
	
	//用于显示图片的options
	private DisplayImageOptions displayImageOptions;
	
	public MediaSpecialAdapter(Context mContext,List<MciMediaNoticeRow> list) {
		
		this.mContext = mContext;
		this.list = list;
		// Built once and shared by every row: the detailpic_no drawable shows while loading, for
		// an empty URI and on failure; RGB_565 uses two bytes per pixel instead of four; the
		// displayer rounds corners with a 1-pixel radius.
		displayImageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.detailpic_no)				//设置图片在加载时显示
		.showImageForEmptyUri(R.drawable.detailpic_no)				//如果加载时图片为空显示的图片
		.showImageOnFail(R.drawable.detailpic_no)					//图片加载、解码过程中产生错误时显示图片
		.cacheInMemory(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheOnDisk(true)	
		.considerExifParams(true)									//启用EXIF和JPEG图像格式，添加此选项后可根据图片拍摄的方向旋转到合适的视图
		.displayer(new RoundedBitmapDisplayer(1))					//设置图片圆角的弧度
		.build();
	}
	
	/**
	 * Swaps in a new list object rather than merging; later addList calls append to that new list.
	 */
	public void notifyDataSetChanged(List<MciMediaNoticeRow> list){
		
		this.list = list;
		notifyDataSetChanged();
	}
	
	public void addList(List<MciMediaNoticeRow> list){
		
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Row ids are positions, so they do not follow an item when the list is replaced.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView == null){
			
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.media_special_list_item, null);
			loadView(holder,convertView);
			
			convertView.setTag(holder);
		}else{
			
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Both branches set all three colours because a recycled view still carries the previous
		// row's colours; a read row's pressed colours would otherwise stay on an unread row
		// scrolled into the same view.
		if(getReadStauts(list.get(position).getFNID())){
			
			holder.title.setTextColor(mContext.getResources().getColor(R.color.media_special_title_color_pressed));
			holder.mTime.setTextColor(mContext.getResources().getColor(R.color.text_color_pressed));
			holder.mCount.setTextColor(mContext.getResources().getColor(R.color.text_color_pressed));
			
		}else {
			
			holder.title.setTextColor(mContext.getResources().getColor(R.color.media_special_title_color_default));
			holder.mTime.setTextColor(mContext.getResources().getColor(R.color.text_color_default));
			holder.mCount.setTextColor(mContext.getResources().getColor(R.color.text_color_default));
		}
		
		//视频标识始终隐藏
		if(list.get(position).getFContentHasVideo()){
			
			holder.mVideo.setVisibility(View.GONE);
		}else {
			
			holder.mVideo.setVisibility(View.GONE);
		}
		
		//设置发布时间
		String time = DateUtil.getShortTimeForDate(list.get(position).getFPubTime());
		holder.mTime.setText(time);
		
		// Icon and count are shown only for a positive remark count and hidden otherwise, with
		// visibility set in both branches so a recycled view does not keep another row's count.
		if(list.get(position).getFRemarkCount() > 0){
			
			holder.mRemarkImg.setVisibility(View.VISIBLE);
			holder.mCount.setVisibility(View.VISIBLE);
			holder.mCount.setText(String.valueOf(list.get(position).getFRemarkCount()));
			
		}else {
			
			holder.mRemarkImg.setVisibility(View.GONE);
			holder.mCount.setVisibility(View.GONE);
		}
		
		//设置标题
		holder.title.setText(list.get(position).getFTitle());
		
		//显示图片
		if(list.get(position).getFTitleImgUrl() != null){
			
			if(list.get(position).getFTitleImgUrl().isEmpty()){//表示没有图片隐藏该ImageView
				
				holder.img.setVisibility(View.GONE);
				
			}else {//表示有图片,显示出来
				
				holder.img.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(list.get(position).getFTitleImgUrl() == null ?"":list.get(position).getFTitleImgUrl(), holder.img, displayImageOptions,null);
			}
			
		}else{
			
			holder.img.setVisibility(View.GONE);
		}
		
		// A new listener is set on every bind so the captured position always matches the row this
		// view currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//跳转到详情页
				Intent intent = new Intent();
				intent.putExtra("noticeID", list.get(position).getFNID());
				intent.setClass(mContext, MediaNoticeDetailActivity.class);
				mContext.startActivity(intent);
				
				//将已经阅读过的新闻的标记存储起来
				setReadStauts(list.get(position).getFNID());
				
				//改变所点击的Item的样式
				ViewHolder holder = (ViewHolder)v.getTag();
				// v is the convertView, whose tag holds this row's ViewHolder, so the row turns to
				// the read colours without waiting for a rebind.
				holder.title.setTextColor(mContext.getResources().getColor(R.color.media_special_title_color_pressed));
				holder.mTime.setTextColor(mContext.getResources().getColor(R.color.text_color_pressed));
				holder.mCount.setTextColor(mContext.getResources().getColor(R.color.text_color_pressed));
			}
		});
		
		return convertView;
	}

	//加载控件
	private void loadView(ViewHolder holder,View convertView){
		
		holder.img = (ImageView)convertView.findViewById(R.id.media_special_img);//图片
		holder.title = (TextView)convertView.findViewById(R.id.media_special_title);//标题
		holder.mVideo = (ImageView)convertView.findViewById(R.id.media_list_item_video);//视频图标
		holder.mPic = (ImageView)convertView.findViewById(R.id.media_list_item_pic);//图片图标
		holder.mRemarkImg = (ImageView)convertView.findViewById(R.id.media_list_item_comment);
		holder.mTime = (TextView)convertView.findViewById(R.id.time);//发布时间
		holder.mCount = (TextView)convertView.findViewById(R.id.media_list_item_remark_count);//评论数量
	}
	
	//设置当前的文章已经阅读过了
	private void setReadStauts(String FNID){
		
		// The key is the notice id with the current user id appended as text, e.g. FNID "N12" and
		// user 7 give "N127", so read marks are kept per user.
		SharedPreferencesUtil.setBooleanValueByKey(FNID + (UserUtil.getFUID() == 0 ? 0:UserUtil.getFUID()), true);
	}
	
	//获取是否已经阅读过
	private boolean getReadStauts(String FNID){
		
		// Must build the same key as setReadStauts; a notice never marked reads as false, i.e.
		// unread.
		return SharedPreferencesUtil.getBooleanValueByKey(FNID + (UserUtil.getFUID() == 0 ? 0:UserUtil.getFUID()), false);
	}
	
	//ViewHolder
	class ViewHolder{
		
		ImageView img;
		ImageView mVideo,mPic,mRemarkImg;
		TextView title;//标题
		TextView mTime;//发布时间
		TextView mCount;//评论数量
	}
}
