/*
 * Binds MciHvDynamicItem notices to list rows showing FTitle, FUName and FTime, drawing read
 * notices (unRead equal to 1) in the pressed colour and all others in the default colour. The
 * owning screen replaces the whole list through notifyDataSetChanged(list), and each row view
 * keeps its looked-up text views in a ViewHolder stored as its tag for reuse.
 */
package com.android.KnowingLife.component.Status;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciHvDynamicItem;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.StringUtil;

import java.util.ArrayList;

public class DynamicNoticeListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so getCount returns 0 before the first load arrives.
     */
    private ArrayList<MciHvDynamicItem> mList = new ArrayList<MciHvDynamicItem>();

    public DynamicNoticeListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list by reference without copying, so later edits to its items, such as
     * setUnRead, show on the next bind; the list must not be null because getCount calls size on
     * it.
     */
    public void notifyDataSetChanged(ArrayList<MciHvDynamicItem> list) {
        mList = list;
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public MciHvDynamicItem getItem(int position) {
        return this.mList.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so the id cannot tell rows apart; callers go by position
        // instead.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout once and caches its four text views in a ViewHolder tag; a
        // recycled row reads them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_notice_list_item,
                    null, false);
            holder.titleTextView = (TextView) convertView
                    .findViewById(R.id.titleTv);
            holder.anthorTextView = (TextView) convertView
                    .findViewById(R.id.anthorTv);
            holder.timeTextView = (TextView) convertView
                    .findViewById(R.id.timeTv);
            holder.justSeeTextView = (TextView) convertView
                    .findViewById(R.id.just_see);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MciHvDynamicItem noticeItem = getItem(position);
        // justSeeTextView only changes colour here; its text is not set by this adapter.
        if (noticeItem.getUnRead() == 1) {
            holder.titleTextView.setTextColor(mContext.getResources()
                    .getColor(R.color.text_color_pressed));
            holder.anthorTextView.setTextColor(mContext.getResources()
                    .getColor(R.color.text_color_pressed));
            holder.timeTextView.setTextColor(mContext.getResources()
                    .getColor(R.color.text_color_pressed));
            holder.justSeeTextView.setTextColor(mContext.getResources()
                    .getColor(R.color.text_color_pressed));
        } else {
            holder.titleTextView.setTextColor(mContext.getResources()
                    .getColor(R.color.text_color_default));
            holder.anthorTextView.setTextColor(mContext.getResources()
                    .getColor(R.color.text_color_default));
            holder.timeTextView.setTextColor(mContext.getResources()
                    .getColor(R.color.text_color_default));
            holder.justSeeTextView.setTextColor(mContext.getResources()
                    .getColor(R.color.text_color_default));
        }
        holder.titleTextView.setText(noticeItem.getFTitle());
        holder.anthorTextView.setText(noticeItem.getFUName());
        // If formatDateString throws, the raw FTime string is shown unchanged.
        try {
            holder.timeTextView.setText(StringUtil.formatDateString(noticeItem.getFTime(),"yyyy-MM-dd HH:mm"));
        } catch (Exception e) {
            holder.timeTextView.setText(noticeItem.getFTime());
        }
        // The white background is set on every bind, so a recycled row never keeps a different
        // background.
        convertView.setBackgroundColor(mContext.getResources().getColor(R.color.activity_bg_white));

        return convertView;
    }

    /**
     * Holds one row's text views so findViewById runs only when that row is first inflated.
     */
    private static class ViewHolder {
        public TextView titleTextView;
        public TextView anthorTextView;
        public TextView timeTextView;
        public TextView justSeeTextView;
    }
}
