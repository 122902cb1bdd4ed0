/*
 * Shows sites awaiting join review as an expandable list: each group row is a site with its code
 * and applicant count, and each child row is one applicant with photo, name, phone and company.
 * Group and child ids are plain positions and hasStableIds is false, so ids shift when the data
 * changes. Each child bind sorts that site's applicant list in place by join time. The check
 * button then passes the whole site and the child and group positions to
 * JoinSiteVerifyUserInfoActivity for a result.
 */
package com.android.KnowingLife.ui.widget.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.component.UserCenter.JoinSiteVerifyUserInfoActivity;
import com.android.KnowingLife.data.bean.webbean.MciSiteJoinApply;
import com.android.KnowingLife.data.bean.webbean.MciSiteJoinAudit;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.cache.AsyncImageLoader;
import com.android.KnowingLife.util.entity.DateUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class JoinSiteVerifyAdapter extends BaseExpandableListAdapter {
	/**
	 * Loads applicant photos asynchronously; created once with the activity.
	 */
	private AsyncImageLoader ImageLoader;
	
	private List<MciSiteJoinAudit> list;
	private Activity context;

	public JoinSiteVerifyAdapter(Activity context, List<MciSiteJoinAudit> list) {
		super();
		this.context = context;
		this.list = list;
		ImageLoader = new AsyncImageLoader(context);
	}
    /**
     * Swaps in the new list reference before refreshing, so the next layout pass reads the new
     * sites.
     */
    public void notifyDataSetChanged(List<MciSiteJoinAudit> list){
		
		this.list = list;
		notifyDataSetChanged();
	}
	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Equals the size of the site's applicant list, the same number shown in brackets on the
		// group row.
		return list.get(groupPosition).getLJoinUsers().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getLJoinUsers().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// Reuses the recycled row when given; no holder is kept, so views are looked up on every
		// bind.
		if (convertView == null)
			convertView = context.getLayoutInflater().inflate(
					R.layout.join_site_verify_list_item, null);

		TextView tvSiteName = (TextView) convertView
				.findViewById(R.id.groupName_review);
		// Name followed by code in parentheses, e.g. a site "A" with code 12 reads A(12).
		tvSiteName.setText(list.get(groupPosition).getFSiteName()
				+ "(" + list.get(groupPosition).getFSCode()
				+ ")");

		TextView tvNumberCount = (TextView) convertView
				.findViewById(R.id.groupCount_review);
		tvNumberCount.setText("["
				+ list.get(groupPosition).getLJoinUsers().size()
				+ "]");

		return convertView;
	}
	class ViewHolder {
	}
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		if (view == null) {
			view = context.getLayoutInflater().inflate(
					R.layout.join_site_verify_childe_list_item, null);
		}

		//排序 根据时间排序
		Comparator comp=new SortComparator();
		// Reorders the shared list in place before childPosition is read, so the position sent to
		// the detail screen indexes the sorted order.
		Collections.sort(list.get(groupPosition).getLJoinUsers(),comp);

		//组员
		String name = list.get(groupPosition).getLJoinUsers()
				.get(childPosition).getFName();
		String number = list.get(groupPosition).getLJoinUsers()
				.get(childPosition).getFMobiCode();
		String company = list.get(groupPosition).getLJoinUsers()
				.get(childPosition).getFCompany();

		//头像
        ImageView userPhoto=(ImageView) view.findViewById(R.id.join_site_verfity_user_photo);
        // Uses bg_group_member_avatar_defult as the default image and passes 100, 100 and 10f to
        // the loader.
        ImageLoader.LoadImage(userPhoto, list.get(groupPosition).getLJoinUsers().get(childPosition).getFHeadURL(),
                R.drawable.bg_group_member_avatar_defult,100,100,10f);

        //姓名 手机号码 公司
		TextView userName = (TextView) view.findViewById(R.id.join_site_verfity_user_name);
		userName.setText(name);

		TextView userPhoneNumber = (TextView) view.findViewById(R.id.join_site_verfity_user_phone);
		userPhoneNumber.setText(number);

		TextView txt_ChildCompany = (TextView) view.findViewById(R.id.join_site_verfity_user_company);
		txt_ChildCompany.setText(company);

		//审核按钮
		Button btCheck = (Button) view.findViewById(R.id.join_site_verfity_ok);
		btCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(context,
						JoinSiteVerifyUserInfoActivity.class);
				Bundle b = new Bundle();
				// The site object is cast to Serializable to travel in the Bundle; request code 1
				// identifies this launch when the activity receives the result.
				b.putSerializable("item", (Serializable) list.get(groupPosition));
				b.putInt("position", childPosition);
				b.putInt("upposition", groupPosition);
				it.putExtras(b);
				context.startActivityForResult(it, 1);
			}
		});

		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; review starts only from the check button.
		return false;
	}
	/**
	 * Orders applicants by newest join time first: when a's time is later than b's, minDate <
	 * maxDate and -1 puts a first. Example: a at 10:05 and b at 09:00 return -1; equal times
	 * return 0.
	 */
	public class SortComparator implements Comparator{
		@Override
		public int compare(Object lhs, Object rhs) {
			MciSiteJoinApply a = (MciSiteJoinApply) lhs;
			MciSiteJoinApply b = (MciSiteJoinApply) rhs;
			String oldTime = b.getFJoinTime();
			String newTime = a.getFJoinTime();
			long minDate = 0;
			long maxDate = 0;
			try {
				//先转成Date型数据
			    Date dataTIME = DateUtil.stringToDate(oldTime);
				//再转成长整型数据
				minDate = DateUtil.dateToLong(dataTIME);
				Date dataTime = DateUtil.stringToDate(newTime);
				maxDate = DateUtil.dateToLong(dataTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			int nowDate = minDate < maxDate ? -1 : (minDate == maxDate ? 0 : 1);
			//按时间倒序排列，最新的在前
			return nowDate;
		}
	}

}
