/*
 * Feeds a list view with the user's own remarks on media articles. Each row shows the article
 * title, site name, trimmed remark time and remark text, and a tap opens the article unless it is
 * closed. getView reuses rows through a ViewHolder stored in the row's tag. It passes the remark
 * through replaceFormat, which turns emoji codes into bracketed text using two parallel resource
 * arrays held in static fields.
 */
package com.android.KnowingLife.component.Media;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeMyRemark;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.GifTextView;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.KLApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The list passed in is kept by reference, so the count and the rows follow whatever that list
 * holds at each call.
 */
public class MyCommentAdapter extends BaseAdapter {
	public MyCommentAdapter(Context context,List<MciMediaNoticeMyRemark> myRemarkList) {
		super();
		this.myRemarkList = myRemarkList;
		this.context = context;
	}
	private List<MciMediaNoticeMyRemark> myRemarkList;
	private Context context;
	private class ViewHolder{
		TextView title;
		TextView publisher;
		GifTextView myComment;
		TextView remarkTime;
	}
	
	@Override
	public int getCount() {
        return myRemarkList.size();
    }
	
	@Override
	public MciMediaNoticeMyRemark getItem(int position) {
		return myRemarkList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell items apart.
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MciMediaNoticeMyRemark dataBean = myRemarkList.get(position);
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle: inflate one, look up its four views
        // once and keep them in the holder tag. Recycled rows read the holder back instead.
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(R.layout.my_comment_adapter,null);
        	viewHolder = new ViewHolder();
        	viewHolder.title = (TextView) convertView.findViewById(R.id.media_my_comment_article_title);
        	viewHolder.publisher = (TextView) convertView.findViewById(R.id.media_my_comment_article_publisher);
        	viewHolder.myComment = (GifTextView) convertView.findViewById(R.id.media_my_comment_article_remark_content);
        	viewHolder.remarkTime = (TextView) convertView.findViewById(R.id.media_my_comment_article_remark_time);

        	convertView.setTag(viewHolder);
        } else {
        	viewHolder = (ViewHolder) convertView.getTag();
        }
        
        viewHolder.title.setText("[原文]"+dataBean.getFTitle());
        viewHolder.publisher.setText(dataBean.getFSiteName());
        // The time view is looked up by id and may be absent from the layout, hence the null
        // check.
        if(viewHolder.remarkTime!=null){
        	// Drops the last three characters of the remark time; a time string shorter than three
        	// characters would make substring throw.
        	String timeStr = dataBean.getFRemarkTime().substring(0, dataBean.getFRemarkTime().length()-3);
			viewHolder.remarkTime.setText(timeStr);
		}
        viewHolder.myComment.setEmojiText(new Handler(), replaceFormat(dataBean.getFRemarkContent()));
        
        // A new listener is attached on every call, so a recycled row opens the item now at this
        // position, not the one it showed before.
        convertView.setOnClickListener(new onItemClickListener(position));
		return convertView;
	}
	
	/**
	 * Loaded once when the class initializes, which needs the application instance to exist
	 * already.
	 */
	static String[] arrEmoji = KLApplication.getInstance().getResources().getStringArray(R.array.arr_emoji);
	static String[] arrEmojiText = KLApplication.getInstance().getResources().getStringArray(R.array.arr_emoji_text);
	
	private static List<String> arrayList = new ArrayList<String>();
	private static List<String> emojiList = new ArrayList<String>();
	private static String result;
	// Replaces "{:name:}" emoji codes with "[text]"; the recursion stores its outcome in result
	private static String replaceFormat(String msg){
		 // Example: for "ok {:smile:}" the name "emoji_smile" is looked up, and if it sits at
		 // index i, every copy of "{:smile:}" becomes "[" plus text i plus "]"; the call then
		 // recurses on the new string. Processing ends when no "{:" … ":}" pair remains, or at the
		 // first name not listed, leaving that code and any later ones untouched.
		 int pStart = msg.indexOf("{:");
		 int pEnd = msg.indexOf(":}",pStart);
		 if(pStart>=0&&pEnd>=0){
			 String target = msg.substring(pStart,pEnd+2);
			 String emojiName = msg.substring(pStart+2,pEnd);
			 int in = isContain("emoji_"+emojiName);
			 if(in>-1){
				 result = msg.replace(target, "["+emojiList.get(in)+"]");
				 replaceFormat(result);
			 }else{
				 result = msg;
			 }
		 }else{
			 result = msg;
		 }
		 return result;
	}
	/**
	 * Fills arrayList and emojiList from arrEmoji and arrEmojiText in the same order, then returns
	 * the first index whose name equals the argument, or -1. The caller reads that index from
	 * emojiList, so the two resource arrays must line up entry by entry.
	 */
	private static int isContain(String name){
		for(int i=0;i<arrEmoji.length;i++){
			arrayList.add(arrEmoji[i]);
		}
		for(int i=0;i<arrEmojiText.length;i++){
			emojiList.add(arrEmojiText[i]);
		}
		       for(int i=0;i<arrayList.size();i++){
		           String temp = arrayList.get(i).toString();
		           if(temp.equals(name)){
		               return i;
		           }
		       }
		       return -1;
	}
	
	private class onItemClickListener implements View.OnClickListener{
		private int position;
		public onItemClickListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			MciMediaNoticeMyRemark item = getItem(position);
			// A closed article only shows a toast; otherwise the detail screen opens with this
			// remark's notice id under "noticeID".
			if(item.isFIsClose()){
				ToastUtil.showToast("文章已关闭，不能查看");
			}else{
				Intent intent = new Intent();
				intent.setClass(context, MediaNoticeDetailActivity.class);
				intent.putExtra("noticeID", item.getFNID());
				context.startActivity(intent);
			}
		}
	}

}
