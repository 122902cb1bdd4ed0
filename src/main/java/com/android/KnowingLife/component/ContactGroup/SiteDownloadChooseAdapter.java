/*
 * Binds the selection screen's shared list of site items to rows that each show a name, a site
 * code, a member count and a checkbox. The adapter keeps a reference to the caller's list rather
 * than a copy, so flags changed on items from getItem show on the next bind. Row views are
 * recycled through a ViewHolder stored as the row's tag, and the activity reads that tag in its
 * click handler.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.KnowingLife.szt.R;

import java.util.ArrayList;

public class SiteDownloadChooseAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<SiteDownloadChooseActivity.ListItemParcelable> dataSource;

    public SiteDownloadChooseAdapter(Context context, ArrayList<SiteDownloadChooseActivity.ListItemParcelable> list) {
        this.mContext = context;
        this.dataSource = list;
    }


    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public SiteDownloadChooseActivity.ListItemParcelable getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0. The activity's item click handler ignores the id and works by
        // position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_groupsite_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.siteNameTv = (TextView) convertView.findViewById(R.id.select_groupsite_list_name_tv);
            viewHolder.fmemberTv = (TextView) convertView.findViewById(R.id.select_groupsite_list_item_membercount_tv);
            viewHolder.siteCodeTv = (TextView) convertView.findViewById(R.id.select_groupsite_list_item_sitecode_tv);
            viewHolder.selectedCb = (CheckBox) convertView.findViewById(R.id.select_groupsite_list_item_cb);
            convertView.setTag(viewHolder);
        }
    else {
            //此处没有下面的每个空间重新set值的话，初始值会一直存在~
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.siteNameTv.setText(getItem(position).getSiteName());
        viewHolder.siteCodeTv.setText("站点代码："+getItem(position).getSiteCode());
        viewHolder.fmemberTv.setText("成员数量："+getItem(position).getFMembCount());
        // The checkbox is driven only by the item flag, with 1 checked and anything else
        // unchecked. This is why the activity writes the flag and then calls notifyDataSetChanged.
        viewHolder.selectedCb.setChecked((getItem(position).getIsSelected()==1?true:false));
        return convertView;

    }


    /**
     * The activity casts a row's tag to this type, so the tag set in getView must stay a
     * ViewHolder.
     */
    public final class ViewHolder {
        public TextView siteNameTv;
        /**
         * 站点代码
         */
        public TextView siteCodeTv;
        /**
         * 站点其人成员数量
         */
        public TextView fmemberTv;
        /**
         * 是否被选中
         */
        public CheckBox selectedCb;
    }
}
