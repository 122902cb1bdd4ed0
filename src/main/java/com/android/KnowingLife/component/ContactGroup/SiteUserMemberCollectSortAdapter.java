/*
 * Feeds a ListView with site member records and groups the rows by the upper-cased first character
 * of each record's sort letters, showing the letter header only on the first row of each group.
 * Each row shows a name and a job, plus either a letter tile or a picture loaded from the record's
 * head URL; a click on that picture passes the large image URL to the registered
 * OnWidgetClickListener. The "more" icon marks the record as collected and reads the local
 * database to decide whether remarks are shown. It then opens SiteMemberDetailInfoActivity with
 * the record. The list is shared with the caller: updateListView swaps it, remove changes it in
 * place, and both trigger a redraw.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.entity.CircleImageView;
import com.android.KnowingLife.ui.widget.imageview.TextDrawable;
import com.android.KnowingLife.util.cache.AsyncImageLoader;
import com.android.KnowingLife.util.entity.ImageLoaderUtil;
import com.android.KnowingLife.util.entity.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

import net.sqlcipher.Cursor;

public class SiteUserMemberCollectSortAdapter extends BaseAdapter implements
        SectionIndexer {
    /**
     * Assigned directly from the caller, not copied, so remove() also changes the caller's list
     * and edits made to a record in a click handler stay in it.
     */
    private List<SiteMemberDetail> siteMemberDetailData = null;//站点成员
    private Activity mContext;

    //文字头像构建
    private TextDrawable.IBuilder mDrawableBuilder;
    //图片显示选项
    private DisplayImageOptions options;
    private String errorUrl;

    /**
     * Must be set before a row with a head URL is clicked, because the picture's click handler
     * calls it without a null check.
     */
    private OnWidgetClickListener onWidgetClickListener;//控件内id点击接口事件

    /**
     * @return the onWidgetClickListener
     */
    public OnWidgetClickListener getOnWidgetClickListener() {
        return onWidgetClickListener;
    }

    /**
     * @param onWidgetClickListener the onWidgetClickListener to set
     */
    public void setOnWidgetClickListener(OnWidgetClickListener onWidgetClickListener) {
        this.onWidgetClickListener = onWidgetClickListener;
    }

    public SiteUserMemberCollectSortAdapter(Activity context, List<SiteMemberDetail> siteMemberDetails) {
        this.mContext = context;
        this.siteMemberDetailData = siteMemberDetails;
        //图片显示
        this.options = ImageLoaderUtil.getInstance().getDisplayOptions(12, R.drawable.bg_group_member_avatar_defult);
        // Builds a Universal Image Loader drawable-scheme URI from the default avatar resource id.
        this.errorUrl = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.bg_group_member_avatar_defult));
        // One builder is shared by every row, so all letter tiles have the same shape.
        this.mDrawableBuilder = TextDrawable.builder().roundRect(180);
    }

    //成员列表数据刷新
    public void updateListView(List<SiteMemberDetail> siteMemberDetailList) {
        this.siteMemberDetailData = siteMemberDetailList;
        // Makes the ListView call getView again for the new list; the header letters are
        // recomputed from it.
        notifyDataSetChanged();
    }

    //移除成员
    public void remove(SiteMemberDetail siteMemberDetail) {
        // List.remove(Object) matches by equals and removes only the first matching entry.
        siteMemberDetailData.remove(siteMemberDetail);
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.siteMemberDetailData.size();
    }

    public Object getItem(int position) {
        return siteMemberDetailData.get(position);
    }

    public long getItemId(int position) {
        // Every row reports the same id, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(int position, View view, ViewGroup arg2) {

        MemberItemViewHolder memberItemViewHolder = null;
        MemberItemViewHolder holder;
        if (view != null && view.getTag() == memberItemViewHolder
                && view.getTag() != null) {
            holder = (MemberItemViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.site_usermember_collect_sort_list_item_layout, null);
            holder = new MemberItemViewHolder();
            holder.alpha = (TextView) view.findViewById(R.id.alpha);
            holder.tvName = (TextView) view.findViewById(R.id.site_usermember_collect_sort_list_item_name_tv);
            holder.tvJob = (TextView) view.findViewById(R.id.site_usermember_collect_sort_list_item_fjob_tv);
            holder.ivIcon = (CircleImageView) view.findViewById(R.id.site_usermember_collect_sort_list_item_image_iv);
            holder.ivHeadIcon = (ImageView) view.findViewById(R.id.site_usermember_collect_sort_list_item_image_iv_tv);
            holder.ivMoreIcon = (ImageView) view.findViewById(R.id.site_usermember_collect_sort_list_item_more_iv);
            holder.flImageHead = (FrameLayout) view.findViewById(R.id.site_usermember_collect_sort_list_item_head_fl);
            view.setTag(holder);
        }
        // The record's name and head URL must be non-null, since both are compared with equals
        // below.
        final SiteMemberDetail siteMemberDetail = this.siteMemberDetailData.get(position);
        holder.tvName.setText(siteMemberDetail.getFName());
        holder.tvJob.setText(siteMemberDetail.getFJob());
        // The record is stored as the tag on these views so that click handlers can read it back
        // from the clicked view.
        holder.ivIcon.setTag(siteMemberDetail);
        holder.flImageHead.setTag(siteMemberDetail);
        holder.ivMoreIcon.setTag(siteMemberDetail);
        // Non-empty name with empty URL gives a letter tile, and any non-empty URL gives the
        // loaded picture. When both name and URL are empty, neither branch runs and the avatar
        // views keep their inflated state.
        if (!siteMemberDetail.getFName().equals("") && siteMemberDetail.getFHeadURL().equals("")) {
            //无头像时用姓名最后一个字作文字头像
            String fname = StringUtil.StringFilterAll(siteMemberDetail.getFName());
            if (fname.length() == 0) {
                fname = siteMemberDetail.getFName();
            }
            // Uses the last character of the filtered name, or of the raw name when filtering
            // leaves nothing. For example, a filtered name of "ABC"
            // gives a tile showing "C".
            TextDrawable drawable = mDrawableBuilder.build(fname.substring(fname.length() - 1, fname.length()), mContext.getResources().getColor(R.color.site_member_blue));
            holder.ivIcon.setVisibility(View.GONE);
            holder.ivHeadIcon.setVisibility(View.VISIBLE);
            holder.ivHeadIcon.setImageDrawable(drawable);
            holder.flImageHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (!siteMemberDetail.getFHeadURL().equals("")) {
            holder.ivIcon.setVisibility(View.VISIBLE);
            holder.ivHeadIcon.setVisibility(View.GONE);
            // A new loader is made on every bind; it gets the target view, the URL, the default
            // avatar resource and a 60 by 60 size.
            AsyncImageLoader asyncImageLoader = new AsyncImageLoader(mContext);
            asyncImageLoader.LoadImage(holder.ivIcon, siteMemberDetail.getFHeadURL(), R.drawable.bg_group_member_avatar_defult, 60, 60, 0.0f);

            //点击头像查看信息
            holder.ivIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the large image URL, not the URL of the thumbnail shown in the row.
                    onWidgetClickListener.onImageHeadClick(siteMemberDetail.getFHeadBigURL());
                }
            });

        }
        //更多跳转到个人联系人详细页
        holder.ivMoreIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent toDetail = new Intent(mContext, SiteMemberDetailInfoActivity.class);
                Bundle bdl = new Bundle();
                // Reads the record back from the tag set during binding, not from the position
                // captured when the row was bound.
                SiteMemberDetail siteMemberItem = (SiteMemberDetail) v.getTag();
                //标记为收藏
                siteMemberItem.setFIsCollect(true);
                //判断是否开启备注
                boolean bOpenRemark = true;
                // Each cursor row overwrites the flag, so the last row decides and an empty cursor
                // leaves it true. For example, a site row whose FIsOpenRemark is 0 gives false,
                // and the per-member query below is then skipped.
                Cursor cs = new DBService().getSiteInfoBySCode(siteMemberItem.getFSCode());
                while (cs.moveToNext()) {
                    if (cs.getInt(cs.getColumnIndex("FIsOpenRemark")) == 1)
                        bOpenRemark = true;
                    else
                        bOpenRemark = false;
                }
                cs.close();
                if(bOpenRemark){
                    //当前用户是否有备注信息
                    bOpenRemark = new DBService().getFIsOpenRemarkBySCodeAndFSDID(siteMemberItem.getFSCode(),siteMemberItem.getFSDID());
                }
                //是否屏蔽备注
                siteMemberItem.setFIsOpenRemark(bOpenRemark);
                // putSerializable only accepts Serializable values, so the record can travel as an
                // extra; the detail screen gets a serialized copy of it.
                bdl.putSerializable("site_member_detailinfo_activity_show", siteMemberItem);
                toDetail.putExtras(bdl);
                mContext.startActivity(toDetail);
            }
        });

        // Example: for sort letters "A", "A", "B", position 2 gives section 66;
        // getPositionForSection(66) returns 2, so the "B" header shows there. The list must be
        // sorted so that equal letters are adjacent; otherwise only the first occurrence of a
        // letter gets a header.
        int section = getSectionForPosition(position);

        // getPositionForSection() and getSectionForPosition() both upper-case the letter, so a
        // sort letter starting with a lower-case letter still matches its group.
        if (position == getPositionForSection(section)) {
            holder.alpha.setVisibility(View.VISIBLE);
            holder.alpha.setText(siteMemberDetail.getSortLetters());
        } else {
            holder.alpha.setVisibility(View.GONE);
        }

        return view;

    }

    private class MemberItemViewHolder {
        /*
         * 字母按照标题显示
         */
        TextView alpha;
        //姓名，职务
        TextView tvName, tvJob;
        //头像框
        FrameLayout flImageHead;
        //头像
        CircleImageView ivIcon = null;//头像
        ImageView ivHeadIcon = null;//没有照片只有文字显示时候的要替换的View
        ImageView ivMoreIcon = null;//更多
    }

    /**
     * Scans linearly from the top and is called once per getView, so binding n rows costs on the
     * order of n squared comparisons. It returns -1 when no record's sort letters start with that
     * character code. Every record's sort letters must be non-empty, or charAt(0) throws.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = siteMemberDetailData.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的char ascii值
     */
    public int getSectionForPosition(int position) {
        // Example: sort letters "b" upper-case to "B", which returns 66.
        return siteMemberDetailData.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // Provides no section objects; the section numbers used above are only character codes.
        return null;
    }

    /**
     * Implemented by the host screen; it receives the large head image URL of the member whose
     * picture was clicked.
     */
    public interface OnWidgetClickListener {

        /**************
         * 图片头像查看
         **************************************/
        //头像点击
        public void onImageHeadClick(String wImageUrl);

    }
}
