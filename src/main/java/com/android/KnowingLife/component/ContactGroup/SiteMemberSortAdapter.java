/*
 * Shows the members of a contact site as a list grouped by letter, with a letter header on the
 * first row of each group. The SectionIndexer methods work on each item's sort letters. A row's
 * section is the upper-case first character as an int, and a row shows its header when it is the
 * first row in that section. Each row shows the name, job and a letter or remote avatar. Its more
 * icon opens SiteMemberDetailInfoActivity after two database checks decide whether remarks are
 * enabled for that member. updateListView and remove change the data and ask the list to redraw.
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

import java.util.List;

import net.sqlcipher.Cursor;

/**
 * 通讯录成员列表的ListView适配器类
 * 
 * 
 */
public class SiteMemberSortAdapter extends BaseAdapter implements SectionIndexer {
    private Activity mContext;// 上下文对象
    private List<SiteMemberDetail> siteMemberDetailData;// 数据源集合
    /**
     * The remote-avatar click handler calls this with no null check, so it must be set before such
     * an avatar can be tapped.
     */
    private OnImageHeadClickListener onImageHeadClickListener;
    private DisplayImageOptions options;// 加载网络图片的配置对象
    private TextDrawable.IBuilder mDrawableBuilder;// 头像的文本生成器

    public OnImageHeadClickListener getOnImageHeadClickListener() {
	return onImageHeadClickListener;
    }

    public void setOnImageHeadClickListener(OnImageHeadClickListener onImageHeadClickListener) {
	this.onImageHeadClickListener = onImageHeadClickListener;
    }

    public SiteMemberSortAdapter(Activity context, List<SiteMemberDetail> sortModelList) {
	this.mContext = context;
	// The list is used by reference, and remove() edits it in place, so the caller's list must
	// support removal.
	this.siteMemberDetailData = sortModelList;
	this.options = ImageLoaderUtil.getInstance().getDisplayOptions(
		6, R.drawable.bg_group_member_avatar_defult);
	// Letter avatars are drawn as rounded rectangles with a corner radius of 180.
	this.mDrawableBuilder = TextDrawable.builder().roundRect(
		180);
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     * 
     * @param list
     */
    public void updateListView(List<SiteMemberDetail> list) {
	// Only the reference is swapped, and the old list is left as it was.
	this.siteMemberDetailData = list;
	notifyDataSetChanged();
    }

    public void remove(SiteMemberDetail p) {
	// List.remove(Object) drops the first element equal to p, if there is one, and
	// notifyDataSetChanged then rebinds the visible rows.
	siteMemberDetailData.remove(p);
	notifyDataSetChanged();
    }

    public int getCount() {
	return this.siteMemberDetailData.size();
    }

    public Object getItem(int position) {
	return siteMemberDetailData.get(position);
    }

    public long getItemId(int position) {
	// Every row reports id 0.
	return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
	final MemberItemViewHolder holder;
	if (convertView == null || convertView.getTag() != null || convertView.getTag() == null) {
	    convertView = LayoutInflater.from(mContext).inflate(
		    R.layout.site_member_sort_list_item_layout, null);
	    holder = new MemberItemViewHolder();
	    holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
	    holder.tvName = (TextView) convertView.findViewById(R.id.site_member_sort_list_item_name_tv);
	    holder.tvJob = (TextView) convertView.findViewById(R.id.site_member_sort_list_item_fjob_tv);
	    holder.ivIcon = (CircleImageView) convertView
		    .findViewById(R.id.site_member_sort_list_item_image_iv);
	    holder.ivHeadIcon = (ImageView) convertView
		    .findViewById(R.id.site_member_sort_list_item_image_iv_tv);
	    holder.ivMoreIcon = (ImageView) convertView
		    .findViewById(R.id.site_member_sort_list_item_more_iv);
	    holder.flImageHead = (FrameLayout) convertView
		    .findViewById(R.id.site_member_sort_list_item_head_fl);
	    convertView.setTag(holder);
	} else {
	    holder = (MemberItemViewHolder) convertView.getTag();
	}

	// 获得siteMemberDetailData中的数据
	final SiteMemberDetail siteMemberDetail = siteMemberDetailData.get(position);
	holder.tvName.setText(siteMemberDetail.getFName());
	holder.tvJob.setText(siteMemberDetail.getFJob());
	holder.ivIcon.setTag(siteMemberDetail);
	holder.flImageHead.setTag(siteMemberDetail);
	// The more icon's click handler reads its item back from this tag, so the tag must be set here
	// for the row's current item.
	holder.ivMoreIcon.setTag(siteMemberDetail);
	// 设置默认头像
	if (!siteMemberDetail.getFName().equals("") && siteMemberDetail.getFHeadURL().equals("")) {
	    // The avatar letter is the last character of the filtered name, or of the raw name when
	    // filtering leaves nothing; the name and head URL must be non-null.
	    String masterName = StringUtil.StringFilterAll(siteMemberDetail.getFName());
	    if (masterName.length() == 0) {
		masterName = siteMemberDetail.getFName();
	    }
	    TextDrawable drawable = mDrawableBuilder.build(
		    masterName.substring(masterName.length() - 1, masterName.length()), mContext
			    .getResources().getColor(R.color.site_member_blue));
	    holder.ivHeadIcon.setVisibility(View.VISIBLE);
	    holder.ivIcon.setVisibility(View.GONE);
	    holder.ivHeadIcon.setImageDrawable(drawable);
	    // Replaces any earlier click handler on the head frame with one that does nothing.
	    holder.flImageHead.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	    });

	} else if (!siteMemberDetail.getFHeadURL().equals("")) {
	    // For a remote avatar, the letter view is hidden and the head URL is loaded into the
	    // circular view at 60 by 60, with the default avatar resource passed to the loader.
	    holder.ivHeadIcon.setVisibility(View.GONE);
	    holder.ivIcon.setVisibility(View.VISIBLE);
	    new AsyncImageLoader(mContext).LoadImage(holder.ivIcon,
		    siteMemberDetail.getFHeadURL(), R.drawable.bg_group_member_avatar_defult, 60, 60, 0);
	    holder.ivIcon.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    // 传头像的大图片给侧滑框里的imageView
		    onImageHeadClickListener.onImageHeadClick(siteMemberDetail.getFHeadBigURL());
		}
	    });

	}
	holder.ivMoreIcon.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {

		Intent intent = new Intent(mContext, SiteMemberDetailInfoActivity.class);
		Bundle bundle = new Bundle();

		SiteMemberDetail siteMemberItem = (SiteMemberDetail) v.getTag();
		// Remarks default to on. Each cursor row overwrites the flag, so the last row decides, and
		// a site with no rows leaves the flag true.
		boolean fIsOpenRemark = true;

		/*
		 * 判断当前站点是否支持备注功能
		 */
		DBService dbservice = new DBService();
		Cursor cursorSite = dbservice.getSiteInfoBySCode(siteMemberItem.getFSCode());
		while (cursorSite.moveToNext()) {
		    if (cursorSite.getInt(cursorSite.getColumnIndex("FIsOpenRemark")) == 1) {
			fIsOpenRemark = true;
		    } else {
			fIsOpenRemark = false;
		    }
		}
		cursorSite.close();

		// The member-level setting is asked only when the site allows remarks, and its answer then
		// decides alone.
		if (fIsOpenRemark) {
		    DBService dbService = new DBService();
		    fIsOpenRemark = dbService.getFIsOpenRemarkBySCodeAndFSDID(
			    siteMemberItem.getFSCode(), siteMemberItem.getFSDID());
		}
		// The flag is written onto the shared list element itself before that element is
		// serialized into the intent.
		siteMemberItem.setFIsOpenRemark(fIsOpenRemark);

		bundle.putSerializable("site_member_detailinfo_activity_show", siteMemberItem);
		intent.putExtras(bundle);
		mContext.startActivity(intent);

	    }
	});
	// 根据position获取分类的首字母的Char ASCII值
	int section = getSectionForPosition(position);

	// 如果当前位置等于该分类首字母的Char的位置,则认为是第一次出现
	if (position == getPositionForSection(section)) {
	    // Example: sort letters A, A, B give sections 65, 65, 66, so rows 0 and 2 show the headers
	    // A and B and row 1 hides its header. The header shows the sort letters as stored, not
	    // upper-cased.
	    holder.alpha.setVisibility(View.VISIBLE);
	    holder.alpha.setText(siteMemberDetail.getSortLetters());
	} else {
	    holder.alpha.setVisibility(View.GONE);
	}
	return convertView;

    }

    @Override
    public int getPositionForSection(int section) {
	// Scans from the top on every call, so the cost grows with getCount. It returns the first
	// match, or -1 when no row has that letter.
	for (int i = 0; i < getCount(); i++) {
	    String sortStr = siteMemberDetailData.get(i).getSortLetters();
	    char firstChar = sortStr.toUpperCase().charAt(0);
	    if (firstChar == section) {
		return i;
	    }
	}
	return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
	// The sort letters must be non-null and non-empty, or charAt(0) fails. The char widens to its
	// int code, so 'b' becomes 'B', which is 66.
	return siteMemberDetailData.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
	// No section labels are supplied; only the two position mappings above are provided.
	return null;
    }

    /* xml值 */
    private class MemberItemViewHolder {
	/**
	 * Holds the header, name and job texts, both avatar views, the head frame and the more icon of
	 * one row.
	 */
	TextView alpha;
	TextView tvName;
	TextView tvJob;
	CircleImageView ivIcon;
	ImageView ivHeadIcon;
	FrameLayout flImageHead;
	ImageView ivMoreIcon;
    }

    /**
     * 对厂商头像点击的接口
     * 
     */
    public interface OnImageHeadClickListener {
	public void onImageHeadClick(String strImageURL);
    }

}
