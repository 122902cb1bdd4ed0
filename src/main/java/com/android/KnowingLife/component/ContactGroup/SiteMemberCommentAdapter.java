/*
 * Binds MciSiteMemberRemark entries to list rows that show the writer's name, a formatted time,
 * the content, a rating, an avatar and an optional per-person average. The adapter reads the list
 * it was given directly, so changes made by its owner show after notifyDataSetChanged. Rows are
 * reused, and a ViewHolder kept in each view's tag holds that row's child views.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciSiteMemberRemark;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.CustomImageLoadingListener;
import com.android.KnowingLife.util.entity.DateUtil;
import com.android.KnowingLife.util.entity.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;

public class SiteMemberCommentAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<MciSiteMemberRemark> commentList;
    private DisplayImageOptions options;
    private String errorUrl;
    
    public SiteMemberCommentAdapter(Activity context, ArrayList<MciSiteMemberRemark> commentList) {
        super();
        this.mContext = context;
        this.commentList = commentList;
        // Display options from ImageLoaderUtil that use the default avatar drawable.
        this.options = ImageLoaderUtil.getInstance().getDisplayOptions(
                12, R.drawable.bg_group_member_avatar_defult);
        // Drawable-scheme URI for the default avatar, used as the image source when a remark has
        // no head URL.
        this.errorUrl = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.bg_group_member_avatar_defult));
    }

    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is inflated only when no recycled one is given; a recycled view brings back its
        // holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.site_member_comment_item,
                    null);
            holder.ivIcon = (ImageView) convertView
                    .findViewById(R.id.site_member_comment_list_image_iv);
            holder.txtName = (TextView) convertView.findViewById(R.id.site_member_comment_tv_name);
            holder.txtTime = (TextView) convertView.findViewById(R.id.site_member_comment_tv_time);
            holder.txtComment = (TextView) convertView
                    .findViewById(R.id.site_member_comment_tv_comment);
            holder.rbFSCore = (RatingBar) convertView
                    .findViewById(R.id.site_member_comment_rb_rating);
            holder.txtAverage = (TextView) convertView
                    .findViewById(R.id.site_member_comment_tv_average);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MciSiteMemberRemark mciSiteMemberRemark = commentList.get(position);
        holder.txtName.setText(mciSiteMemberRemark.getFUserName());
        holder.txtComment.setText(mciSiteMemberRemark.getFContent());
        holder.txtTime.setText(DateUtil.getFormatTimeForDate(mciSiteMemberRemark.getFTime()));
        holder.rbFSCore.setRating(mciSiteMemberRemark.getFScore());
        String url = mciSiteMemberRemark.getFHeadURL();
        // A null or empty head URL falls back to the default avatar URI, so the loader always gets
        // a source.
        if (url == null || url.equals("")) {
            url = errorUrl;
        }
        // The listener gets the same view, URL and options as the display call.
        ImageLoader.getInstance().displayImage(
                url, holder.ivIcon, options, new CustomImageLoadingListener(holder.ivIcon, url, options));
      
        // Visibility is set in both branches because a recycled row may still carry the state of
        // an earlier item; e.g. an average of 35 shows "￥35/人", and 0 hides the text.
        if(mciSiteMemberRemark.getFAverage()==0){
            holder.txtAverage.setVisibility(View.GONE);
        }else{
            holder.txtAverage.setVisibility(View.VISIBLE);
            holder.txtAverage.setText("￥"+String.valueOf(mciSiteMemberRemark.getFAverage())+"/人");
        }

        return convertView;
    }

    /**
     * Caches one row's child views so getView avoids repeated findViewById lookups.
     */
    private class ViewHolder {
        TextView txtName;
        TextView txtTime;
        TextView txtComment;
        TextView txtAverage;
        ImageView ivIcon;
        RatingBar rbFSCore;
    }

}
