/*
 * Shows a list of site members as rows with name, job, a selection checkbox and an avatar. Each
 * row's checkbox state comes from whether the member's FSMID is in the ID list passed to the
 * constructor. The adapter keeps a reference to that list, so changes the caller makes show on the
 * next bind. The avatar is either a rounded text drawable built from the last character of the
 * member's name, or a network image loaded asynchronously. Both the avatar view and the checkbox
 * carry the member object as their tag, so click handlers elsewhere can recover the bound member.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.entity.CircleImageView;
import com.android.KnowingLife.ui.widget.imageview.TextDrawable;
import com.android.KnowingLife.util.cache.AsyncImageLoader;
import com.android.KnowingLife.util.entity.ImageLoaderUtil;
import com.android.KnowingLife.util.entity.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class SiteMemberRelListAdapter extends BaseAdapter{

	private Activity mContext;
	/**
	 * The displayed members; getCount, getItem and getView index straight into it, so it must not
	 * be null.
	 */
	private List<SiteMemberDetail> siteMemberNoRelList;

	private ArrayList<String> mSelectedFSMID;
	private ArrayList<SiteMemberDetail> mSelectedSiteMemberList;

	private DisplayImageOptions options;
	private TextDrawable.IBuilder mDrawableBuilder;

	public SiteMemberRelListAdapter(	Activity context,
																	List<SiteMemberDetail> siteMemberNoRelList,
																	ArrayList<String> mSelectedFSMID) {
		this.mContext = context;
		this.siteMemberNoRelList = siteMemberNoRelList;
		this.mSelectedFSMID = mSelectedFSMID;

		options = ImageLoaderUtil.getInstance().getDisplayOptions(12, R.drawable.bg_group_member_avatar_defult);
		// Built once and reused for every text avatar bound in getView.
		mDrawableBuilder = TextDrawable.builder().roundRect(180);
	}

	@Override
	public int getCount() {
		return siteMemberNoRelList.size();
	}

	@Override
	public Object getItem(int position) {
		return siteMemberNoRelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// A view is reused only if it carries a ViewHolder tag; a recycled view without one is
		// inflated afresh.
		if((convertView != null) && (convertView.getTag() != null)){
			holder = (ViewHolder) convertView.getTag();
		}else{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.site_member_rel_item,null);
			holder.ivIcon = (CircleImageView) convertView.findViewById(R.id.site_member_rel_list_item_image_iv);
			holder.ivHeadIcon = (ImageView) convertView.findViewById(R.id.site_member_rel_list_item_image_iv_tv);
			holder.tvName      = (TextView) convertView.findViewById(R.id.site_member_rel_list_name_tv);
			holder.tvJob       = (TextView) convertView.findViewById(R.id.site_member_rel_list_fjob_tv);
			holder.cbCheckBox  = (CheckBox) convertView.findViewById(R.id.site_member_rel_list_item_cb);
			holder.flImageHead = (FrameLayout) convertView.findViewById(R.id.site_member_rel_list_item_head_fl);
			convertView.setTag(holder);
		}

		// Every field below is rebound on each call because a recycled row still shows the
		// previous member's values.
		SiteMemberDetail siteMemberDetailItem = siteMemberNoRelList.get(position);
		holder.tvName.setText(siteMemberDetailItem.getFName());
		holder.tvJob.setText(siteMemberDetailItem.getFJob());
		// Tagging the views lets a listener on the avatar or checkbox read the member back from
		// the clicked view.
		holder.ivIcon.setTag(siteMemberDetailItem);
		holder.cbCheckBox.setTag(siteMemberDetailItem);
		// Checked state is recomputed from the shared ID list, so a recycled row never keeps a
		// stale check mark.
		holder.cbCheckBox.setChecked(mSelectedFSMID.contains(siteMemberDetailItem.getFSMID()));
		
		// Both getters must return non-null here, or equals throws. When the name is non-empty and
		// the URL is empty, a text avatar is shown. When the URL is non-empty, the image is
		// loaded. When both are empty, neither branch runs and the row keeps the avatar views and
		// visibility of its previous use.
		if (!siteMemberDetailItem.getFName().equals("")
				&& siteMemberDetailItem.getFHeadURL().equals("")) {
			// No avatar URL: show the last character of the name as a text avatar
			String name = StringUtil.StringFilterAll(siteMemberDetailItem.getFName());
			// If filtering strips every character, the raw name is used; the branch condition
			// makes it non-empty, so length minus one is at least zero.
			if (name.length() == 0) {
				name = siteMemberDetailItem.getFName();
			}
			// substring(length-1, length) takes the last character; for a filtered name "Alice"
			// the avatar shows "e" on the site_member_blue colour.
			TextDrawable drawable = mDrawableBuilder.build(name.substring(name.length()-1, name.length()), mContext.getResources().getColor(R.color.site_member_blue));
			holder.ivIcon.setVisibility(View.GONE);
			holder.ivHeadIcon.setVisibility(View.VISIBLE);
			holder.ivHeadIcon.setImageDrawable(drawable);
		}else if (!siteMemberDetailItem.getFHeadURL().equals("")) {
			holder.ivIcon.setVisibility(View.VISIBLE);
			holder.ivHeadIcon.setVisibility(View.GONE);
			// The head URL is non-empty here, and the default avatar drawable is passed as the
			// image to use until or unless the load succeeds.
			new AsyncImageLoader(mContext).LoadImage(holder.ivIcon,siteMemberDetailItem.getFHeadURL(), R.drawable.bg_group_member_avatar_defult,60,60,0);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder {
		CircleImageView ivIcon;

		TextView tvName;

		TextView tvJob;

		CheckBox cbCheckBox;

		FrameLayout flImageHead;
		ImageView ivHeadIcon;

	}
}
