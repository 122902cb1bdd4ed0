/*
 * Feeds an expandable list of site groups, where group i's rows are the SiteListItem entries in
 * child.get(i), so the two lists must be index-aligned. Group rows are recycled and show a title
 * plus an open or folded indicator. Child rows are inflated anew on each call and styled from the
 * item's status code, type, group-site flag and audit flag. Tapping an avatar opens
 * SiteDetailActivity with the item serialized into the extras. For type 2 items, the ignore and
 * join actions go to the SiteWidgetClick callback set with setClick.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.SiteGroup;
import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.entity.CircleImageView;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.android.KnowingLife.util.cache.AsyncImageLoader;
import com.android.KnowingLife.util.entity.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

public class SiteExpandableAdapter extends BaseExpandableListAdapter {

	private Activity context;
	private List<SiteGroup> group;
	/**
	 * Inner list i holds the rows of group i. A child list shorter than the group list makes
	 * getChildrenCount throw for the missing indexes.
	 */
	private List<List<SiteListItem>> child;
	private PullToRefreshExpandableListView listView;
	/**
	 * This must be set with setClick before an ignore or join button is tapped, because the button
	 * listeners call it without a null check.
	 */
	private SiteWidgetClick click;
	private DisplayImageOptions options;
	private String errorUrl;

	public SiteExpandableAdapter(Activity context, List<SiteGroup> group,
                                 List<List<SiteListItem>> child,
                                 PullToRefreshExpandableListView listView) {
		super();
		this.context = context;
		this.group = group;
		this.child = child;
		this.listView = listView;
		options = ImageLoaderUtil.getInstance().getDisplayOptions(180, R.drawable.icon_group_avatar_defulat);
		errorUrl = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.icon_group_avatar_defulat));
	}

	public SiteWidgetClick getClick() {
		return click;
	}

	/**
	 * Stores the handler that the ignore and join buttons call.
	 */
	public void setClick(SiteWidgetClick click) {
		this.click = click;
	}

	/*
	 * 组、子列表个数
	 * (non-Javadoc)
	 * @see
	 * android.widget.ExpandableListAdapter#getGroupCount()
	 */
	@Override
	public int getGroupCount() {
		return group.size();
	}

	/*
	 * 组当中的元素个数
	 * (non-Javadoc)
	 * @see
	 * android.widget.ExpandableListAdapter#getChildrenCount(int)
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return child.get(groupPosition).size();
	}

	/*
	 * 组
	 * (non-Javadoc)
	 * @see
	 * android.widget.ExpandableListAdapter#getGroup(int)
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	/*
	 * 组当中元素
	 * (non-Javadoc)
	 * @see
	 * android.widget.ExpandableListAdapter#getChild(int, int)
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns only the child's FSCode string, not the SiteListItem, so callers needing the
		// whole item must index the child list themselves.
		return child.get(groupPosition).get(childPosition).getFSCode();
	}

	/*
	 * 组Id 
	 * (non-Javadoc)
	 * @see
	 * android.widget.ExpandableListAdapter#getGroupId(int)
	 */
	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are positions, which is consistent with hasStableIds returning false below.
		return groupPosition;
	}

	/*
	 * 
	 * (non-Javadoc)组元素Id 
	 * @see
	 * android.widget.ExpandableListAdapter#getChildId(int, int)
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/*
	 * 
	 * (non-Javadoc)保存Id 
	 * @see
	 * android.widget.ExpandableListAdapter#hasStableIds()
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/*
	 * 为组创建视图
	 * (non-Javadoc)
	 * @see
	 * android.widget.ExpandableListAdapter#getGroupView(int, boolean,
	 * android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Group views are reused, so the indicator and the title are set on every call to
		// overwrite a previous group's values.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.site_expandable_group, null);
		}
		
		ImageView iv = (ImageView) convertView.findViewById(R.id.group_indicator);
		if(isExpanded){
			iv.setImageResource(R.drawable.icon_list_open);
		}
		else{
			iv.setImageResource(R.drawable.icon_list_fold);
		}
		
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		tvTitle.setText(group.get(groupPosition).getName());
		return convertView;
	}

	/*
	 * 为组元素创建视图 （non-Javadoc）
	 * @see
	 * android.widget.ExpandableListAdapter#getChildView(int, int, boolean,
	 * android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The holder stays null on the placeholder branch, which binds nothing.
		Hold hold = null;
		// 每次都新建视图，不复用 convertView；组里只有一行无站点号、无名称的占位行时显示空（"我感兴趣的组织"有名称）
		if (child.get(groupPosition).size() == 1  && "".equals(child.get(groupPosition).get(childPosition).getFSCode())
				&& child.get(groupPosition).get(childPosition).getFName() == null){
			// The placeholder layout gets no listeners and no data.
			convertView = LayoutInflater.from(context).inflate(R.layout.site_expandable_child_empty, null);	
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.site_expandable_child, null);
			hold = new Hold();
			hold.tvName = (TextView) convertView.findViewById(R.id.site_main_list_name_tv);
			hold.tvDes = (TextView) convertView.findViewById(R.id.site_main_list_memo_tv);
			hold.tvCode = (TextView) convertView.findViewById(R.id.site_main_list_item_fscode_tv);
			hold.tvIgnore = (TextView) convertView.findViewById(R.id.site_main_list_item_ignore_tv);
			hold.tvJion = (TextView) convertView.findViewById(R.id.site_main_list_item_join_tv);
			hold.ivIcon = (CircleImageView) convertView.findViewById(R.id.site_main_list_item_image_iv);
			hold.ivGroupSite = (ImageView) convertView.findViewById(R.id.site_main_list_item_group_site_iv);
			hold.ivRenZhen = (ImageView) convertView.findViewById(R.id.site_main_list_item_renzhen_site_iv);
			hold.ivVLine = (ImageView) convertView.findViewById(R.id.site_main_list_item_vertical_line_tv);
			hold.tvFsCodeName = (TextView) convertView.findViewById(R.id.site_main_list_item_fscodename_tv);
			// The tag is never read back here, because child rows are always freshly inflated.
			convertView.setTag(hold);
			
			final SiteListItem item = this.child.get(groupPosition).get(childPosition);
			
			hold.tvName.setText(item.getFName());
			
			// The memo is hidden only when it is non-null and blank after trimming, such as "  ".
			// Otherwise it is shown with the memo text.
			if (item != null && item.getFMemo()!=null && item.getFMemo().trim().isEmpty()) {
				hold.tvDes.setVisibility(View.GONE);
			}else{
				hold.tvDes.setVisibility(View.VISIBLE);
				hold.tvDes.setText(item.getFMemo());
			}
			
			// Items with a null or empty FSCode skip the avatar, badges, colour rules and action
			// buttons, so the layout's defaults remain.
			if (item != null && item.getFSCode() !=null && !item.getFSCode().equals("")){
				hold.tvCode.setVisibility(View.VISIBLE);
				hold.tvFsCodeName.setVisibility(View.VISIBLE);
				hold.tvCode.setText(item.getFSCode());
				
				new AsyncImageLoader(context).LoadImage(hold.ivIcon,
						item.getFHeadURL(), R.drawable.icon_group_avatar_defulat,60, 60, 0);
				// The listener reads the item back from the view's tag rather than from the
				// enclosing loop state.
				hold.ivIcon.setTag(item);
				hold.ivIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent toDetail = new Intent(context, SiteDetailActivity.class);
						Bundle bdl = new Bundle();
						SiteListItem item = (SiteListItem) v.getTag();
						// FIsJoined is set true only when the status is 0, 1 or 2 and the type is
						// not 2. For example, status 1 with type 1 gives true, status 2 with type
						// 2 gives false, and status -1 gives false. This mutates the shared list
						// item before it is serialized.
						if((item.getFStatusCode()==2 || item.getFStatusCode()==0 || item.getFStatusCode()==1) && item.getIType()!=2){
							item.setFIsJoined(true);
						}else{
							item.setFIsJoined(false);
						}
						bdl.putSerializable("site_detail_activity_show", item);
						toDetail.putExtras(bdl);								
						context.startActivity(toDetail);
					}
				});

				if(item.getFIsGroupSite()){					
					hold.ivGroupSite.setVisibility(View.VISIBLE);
				}else{
					hold.ivGroupSite.setVisibility(View.GONE);
				}
				
				// The audit badge is reset to hidden for every row and shown again only in the
				// status 2 branch below.
				hold.ivRenZhen.setVisibility(View.GONE);
				
				// The branches are tried in order. Status 0 turns the memo red. Status 2 with real
				// audit shows the badge and greys the secondary text. Status 1 with type not 2
				// replaces the memo with an expiry notice that includes FLinkPhone. Status -1 with
				// type not 2 only greys the text. Any other case, such as status 2 without audit,
				// keeps the layout colours.
				if(item.getFStatusCode()==0){
					hold.tvDes.setTextColor(context.getResources().getColor(R.color.activity_font_color_red));
				}else if (item.getFStatusCode()==2 && item.getFIsRealAudit()){
					hold.ivRenZhen.setVisibility(View.VISIBLE);
					hold.tvName.setTextColor(context.getResources().getColor(R.color.activity_font_color_black));
					hold.tvDes.setTextColor(context.getResources().getColor(R.color.activity_font_color_gray_white));
					hold.tvFsCodeName.setTextColor(context.getResources().getColor(R.color.activity_font_color_gray_white));
					hold.tvCode.setTextColor(context.getResources().getColor(R.color.activity_font_color_gray_white));
				}else if(item.getIType() !=2 && item.getFStatusCode() ==1){
					hold.tvName.setTextColor(context.getResources().getColor(R.color.activity_font_color_black));
					hold.tvDes.setTextColor(context.getResources().getColor(R.color.activity_font_color_gray_white));
					hold.tvDes.setText("当前使用权限已过期，请联系"+item.getFLinkPhone());
					hold.tvFsCodeName.setTextColor(context.getResources().getColor(R.color.activity_font_color_gray_white));
					hold.tvCode.setTextColor(context.getResources().getColor(R.color.activity_font_color_gray_white));
				}else if(item.getIType() !=2 && item.getFStatusCode() ==-1){
					hold.tvName.setTextColor(context.getResources().getColor(R.color.activity_font_color_black));
					hold.tvDes.setTextColor(context.getResources().getColor(R.color.activity_font_color_gray_white));
					hold.tvFsCodeName.setTextColor(context.getResources().getColor(R.color.activity_font_color_gray_white));
					hold.tvCode.setTextColor(context.getResources().getColor(R.color.activity_font_color_gray_white));
				}
				
				// Ignore, join and their divider appear only for type 2 items whose status is not
				// 0. Every other row hides all three.
				if(item.getIType()==2 && item.getFStatusCode() !=0){
					hold.tvIgnore.setVisibility(View.VISIBLE);
					hold.tvJion.setVisibility(View.VISIBLE);	
					hold.ivVLine.setVisibility(View.VISIBLE);
					hold.tvIgnore.setOnClickListener(new View.OnClickListener() {							
						@Override
						public void onClick(View v) {
							// Passes the site code, while join below passes positions, so the host
							// must resolve positions against its own lists.
							click.onIgnore(item.getFSCode());						
						}
					});
					hold.tvJion.setOnClickListener(new View.OnClickListener() {							
						@Override
						public void onClick(View v) {
							click.onJoinSite(groupPosition, childPosition);
						}
					});
				}else{
					hold.tvIgnore.setVisibility(View.GONE);
					hold.tvJion.setVisibility(View.GONE);
					hold.ivVLine.setVisibility(View.GONE);
				}
			}			
		}		
		return convertView;
	}
	/*
	 * 组元素是否可选
	 * (non-Javadoc)
	 * @see
	 * android.widget.ExpandableListAdapter#isChildSelectable(int, int)
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child reports selectable, including the placeholder rows.
		return true;
	}
	
	public class Hold {
		TextView tvName;
		TextView tvDes;
		//站点状态
		ImageView ivSiteStatus;
		TextView tvCode;
		CircleImageView ivIcon;
		ImageView ivGroupSite;
		ImageView ivRenZhen;
		ImageView ivRightMore;
		TextView tvIgnore;
		TextView tvJion;
		ImageView ivVLine;
		TextView tvFsCodeName;
	}
	
	/**
	 * Only onIgnore and onJoinSite are called from this adapter.
	 */
	public interface SiteWidgetClick {
		public void onIgnore(String fsCode);
		public void onJoinSite(int groupId, int childId);
		public void onSearchMember(int childId);
		public void onShowDetail(int groupPosition, int childPosition);
	}
	
}
