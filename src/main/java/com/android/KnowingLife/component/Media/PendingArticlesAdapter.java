/*
 * Feeds an expandable list in which each group is a site from the audit list, showing its name and
 * count. Each child is one pending article of that site. Child clicks open the notice detail
 * screen with the article id, the group's site name and fromWelCome set to 2. Groups whose item
 * list is null show no children.
 */
package com.android.KnowingLife.component.Media;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciNoticeAudit;
import com.android.KnowingLife.data.bean.webbean.MciNoticeAuditItem;
import com.android.KnowingLife.szt.R;

import java.util.List;

/**
 * 待审文章：每组是一个站点（名称和篇数），子项是该站点待审的文章；
 * 点文章以审核方式（fromWelCome=2）打开详情
 */
public class PendingArticlesAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<MciNoticeAudit> mList;

	public PendingArticlesAdapter(Context context, List<MciNoticeAudit> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null item list counts as zero children, so the list asks for no children of that
		// group.
		List<MciNoticeAuditItem> items = mList.get(groupPosition).getLNoticeAuditItem();
		return items == null ? 0 : items.size();
	}

	@Override
	public MciNoticeAudit getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public MciNoticeAuditItem getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getLNoticeAuditItem().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions; child ids repeat across groups, and hasStableIds returning
		// false tells the list not to rely on them.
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.media_pending_articles_group_item, parent, false);
		}
		MciNoticeAudit audit = getGroup(groupPosition);
		((TextView) convertView.findViewById(R.id.media_pending_articles_group_item_name)).setText(audit.getFName());
		((TextView) convertView.findViewById(R.id.media_pending_articles_group_item_count)).setText(String.valueOf(audit.getFCount()));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.media_peding_articles_child_item, parent, false);
		}
		final MciNoticeAuditItem item = getChild(groupPosition, childPosition);
		// Read here and captured as final so the click handler opens the article bound in this
		// call.
		final String siteName = getGroup(groupPosition).getFName();
		((TextView) convertView.findViewById(R.id.media_peding_articles_child_item_title)).setText(item.getFTitle());
		((TextView) convertView.findViewById(R.id.media_peding_articles_child_item_pub_name)).setText(item.getFPubName());
		((TextView) convertView.findViewById(R.id.media_peding_articles_child_item_pub_time)).setText(item.getFPubTime());
		// A new listener is set on every bind, replacing the one a recycled view carried from
		// another article.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 以审核方式打开，详情页据此显示通过/拒绝
				Intent intent = new Intent(mContext, MediaNoticeDetailActivity.class);
				intent.putExtra("noticeID", item.getFNID());
				intent.putExtra("fromWelCome", 2);
				intent.putExtra("siteName", siteName);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
