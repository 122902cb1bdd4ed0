/*
 * Backs an expandable list whose group headers each hold one of three kinds of child rows, chosen
 * by the group's flag: site members (0), directory entries (1) or sites (2). Group i in group
 * pairs with list i in child, and that list's elements are cast to SiteMemberDetail,
 * SiteDirListItem or SiteListItem to match the flag. Each time a member row is bound, it reads
 * phone numbers and its site's property order from DBService, then picks its subtitle text and
 * avatar. Its buttons either report the large avatar URL through OnWidgetClickListener or start
 * SiteMemberDetailInfoActivity. Site rows load an icon, open SiteDetailActivity when the icon is
 * tapped, and colour their text by status code and audit state.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.SiteDirListItem;
import com.android.KnowingLife.data.bean.localbean.SiteGroup;
import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.webbean.MciSiteMembProp;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberPhone;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.entity.CircleImageView;
import com.android.KnowingLife.ui.widget.imageview.TextDrawable;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.android.KnowingLife.util.cache.AsyncImageLoader;
import com.android.KnowingLife.util.entity.ImageLoaderUtil;
import com.android.KnowingLife.util.entity.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import net.sqlcipher.Cursor;

public class SiteDirExpandableAdapter extends BaseExpandableListAdapter {

	private Activity context;// 活动
	private List<SiteGroup> group;// 组名
	/**
	 * Holds one list per group, at the same index as the group in group; the element type of each
	 * list is fixed by that group's getFlag value.
	 */
	private List<List<?>> child;// 子类
	private DisplayImageOptions optionsMember;
	private DisplayImageOptions optionsSite;
	private OnWidgetClickListener onWidgetClickListener;// 注册点击事件
	/**
	 * A single builder is shared by every member row, so all letter avatars come from the same
	 * round-rect settings set in the constructor.
	 */
	private TextDrawable.IBuilder mDrawableBuilder;// 绘制默认头像
	
	public List<List<?>> getChild() {
		return child;
	}

	/**
	 * Replaces every child list at once; the new outer list must stay index-aligned with group,
	 * and this setter does not call notifyDataSetChanged, so the view refreshes only when the
	 * caller does that.
	 */
	public void setChild(List<List<?>> child) {
		this.child = child;
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            活动
	 * @param group
	 *            组名
	 * @param child
	 *            子项
	 */
	public SiteDirExpandableAdapter(Activity context, List<SiteGroup> group, List<List<?>> child,
			PullToRefreshExpandableListView listView) {
		super();
		this.context = context;
		this.group = group;
		this.child = child;
		this.listView = listView;

		// Display options are built once here, one with the member default avatar drawable and one
		// with the site default avatar drawable, rather than on every row bind.
		optionsMember = ImageLoaderUtil.getInstance().getDisplayOptions(12, R.drawable.bg_group_member_avatar_defult);
		optionsSite = ImageLoaderUtil.getInstance().getDisplayOptions(12, R.drawable.icon_group_avatar_defulat);

		// The builder is configured once, and getChildView only calls build with a letter and a
		// colour.
		mDrawableBuilder = TextDrawable.builder().roundRect(180);

	}

	public void setOnWidgetClickListener(OnWidgetClickListener onWidgetClickListener) {
		this.onWidgetClickListener = onWidgetClickListener;
	}

	public OnWidgetClickListener getOnWidgetClickListener() {
		return onWidgetClickListener;
	}

	/**
	 * 得到组
	 */
	public int getGroupCount() {
		return group.size();
	}

	/**
	 * 子项数目
	 */
	public int getChildrenCount(int groupPosition) {
		// Throws if groupPosition has no matching entry in child, so child must have at least as
		// many lists as group has entries.
		return child.get(groupPosition).size();
	}

	/**
	 * 得到Gourp对象
	 */
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	/**
	 * 得到Child对象
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which matches hasStableIds returning false: an id names a slot,
		// not a particular record.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only the child's position within its group is returned, so children at the same index in
		// different groups share an id.
		return childPosition;
	}

	/**
	 * 定义按钮的监听器
	 */
	public interface OnWidgetClickListener {
		/**
		 * Called with the member's large avatar URL when the loaded avatar image in a member row
		 * is tapped.
		 */
		void onImageHeadClick(String url);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * 加载组布局文件
	 */
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflate = LayoutInflater.from(context);
			convertView = inflate.inflate(R.layout.site_expandable_group, null);
		}

		ImageView iv = (ImageView) convertView.findViewById(R.id.group_indicator);
		// The indicator icon is reset on every bind, because a recycled header view may still show
		// the other state.
		if (isExpanded) {
			iv.setImageResource(R.drawable.icon_list_open);
		} else {
			iv.setImageResource(R.drawable.icon_list_fold);
		}

		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		tvTitle.setText(group.get(groupPosition).getName());

		return convertView;
	}

	/**
	 * 加载子项布局
	 */
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// A group whose child list is empty gets the placeholder layout instead of a typed row,
		// and none of the flag branches below run.
		if (child.get(groupPosition).size() == 0) {
			if (convertView == null) {
				LayoutInflater _inflater = LayoutInflater.from(context);
				convertView = _inflater.inflate(R.layout.site_expandable_empty, null);
			}
		} else {
			// Flag 0 marks member rows; a group whose flag is not 0, 1 or 2 binds nothing and
			// returns convertView as it was passed in.
			if (group.get(groupPosition).getFlag() == 0) {
				memberItemHolder meberhold = null;
				if (convertView != null && convertView.getTag() == meberhold && convertView.getTag() != null) {
					meberhold = (memberItemHolder) convertView.getTag();
				} else {
					LayoutInflater _inflater = LayoutInflater.from(context);
					convertView = _inflater.inflate(R.layout.site_member_list_layout, null);
					meberhold = new memberItemHolder();

					meberhold.tvName = ((TextView) convertView.findViewById(R.id.site_member_list_name_tv));
					meberhold.tvJob = ((TextView) convertView.findViewById(R.id.site_member_list_fjob_tv));
					meberhold.ivIcon = ((CircleImageView) convertView.findViewById(R.id.site_member_list_item_image_iv));
					meberhold.ivHeadIcon = ((ImageView) convertView
							.findViewById(R.id.site_member_list_item_image_iv_tv));

					meberhold.ivMoreIcon = ((ImageView) convertView.findViewById(R.id.site_member_list_item_more_iv));
					meberhold.flImageHead = ((FrameLayout) convertView.findViewById(R.id.site_member_list_item_head_fl));

					convertView.setTag(meberhold);
				}
				// Declared final because the click listeners below capture it.
				final SiteMemberDetail siteMeber = (SiteMemberDetail) child.get(groupPosition).get(childPosition);

				// 设置电话
				meberhold.tvName.setText(siteMeber.getFName());
				// The phone query runs every time the row is bound. Each phone whose field code is
				// between 8 and 16 is written into the matching phone field of this same
				// SiteMemberDetail object, which mutates the item held in child. Codes outside
				// that range are ignored, and a later phone with the same code overwrites an
				// earlier one.
				List<MciSiteMemberPhone> siteMemberPhones = new DBService()
						.getSiteMemberPhoneListByFSMID(siteMeber.getFSMID());
				if (siteMemberPhones != null && !siteMemberPhones.isEmpty()) {
					for (MciSiteMemberPhone siteMemberPhone : siteMemberPhones) {

						if (siteMemberPhone.getFFieldCode() == 8) {
							siteMeber.setFPhone(siteMemberPhone.getFPhoneCode());
						} else if (siteMemberPhone.getFFieldCode() == 9) {
							siteMeber.setFMPhone(siteMemberPhone.getFPhoneCode());
						} else if (siteMemberPhone.getFFieldCode() == 10) {
							siteMeber.setFUPhone(siteMemberPhone.getFPhoneCode());
						} else if (siteMemberPhone.getFFieldCode() == 11) {
							siteMeber.setFTPhone(siteMemberPhone.getFPhoneCode());
						} else if (siteMemberPhone.getFFieldCode() == 12) {
							siteMeber.setFOPhone(siteMemberPhone.getFPhoneCode());
						} else if (siteMemberPhone.getFFieldCode() == 13) {
							siteMeber.setFHPhone(siteMemberPhone.getFPhoneCode());
						} else if (siteMemberPhone.getFFieldCode() == 14) {
							siteMeber.setFXPhone(siteMemberPhone.getFPhoneCode());
						} else if (siteMemberPhone.getFFieldCode() == 15) {
							siteMeber.setFXUPhone(siteMemberPhone.getFPhoneCode());
						} else if (siteMemberPhone.getFFieldCode() == 16) {
							siteMeber.setFXTPhone(siteMemberPhone.getFPhoneCode());
						}
					}
				}
				// 根据属性顺序去赋值属性值
				List<MciSiteMembProp> mciSiteMembProps = new DBService().getSiteMembNameOrderForSCode(siteMeber
						.getFSCode());
				// Each pass with a value overwrites tvJob, so the last property in the order that
				// has a value decides the text. A property whose value is missing leaves it as it
				// is. For example, with order [4, 7], a set job and a null address, the row shows
				// the job. A code of 2 with an average of 50 shows "￥50/人".
				meberhold.tvJob.setText("");
				for (MciSiteMembProp mciSiteMembProp : mciSiteMembProps) {
					if ((mciSiteMembProp.getFFieldCode() == 2) && (siteMeber.getFAverCons() != 0)) {
						meberhold.tvJob.setText("￥" + siteMeber.getFAverCons() + "/人");
					} else if ((mciSiteMembProp.getFFieldCode() == 3) && (siteMeber.getFCName() != null)) {
						meberhold.tvJob.setText(siteMeber.getFCName());
					} else if ((mciSiteMembProp.getFFieldCode() == 4) && (siteMeber.getFJob() != null)) {
						meberhold.tvJob.setText(siteMeber.getFJob());
					} else if ((mciSiteMembProp.getFFieldCode() == 5) && (siteMeber.getFSex() != null)) {
						meberhold.tvJob.setText(siteMeber.getFSex());
					} else if ((mciSiteMembProp.getFFieldCode() == 6) && (siteMeber.getFBlookType() != null)) {
						meberhold.tvJob.setText(siteMeber.getFBlookType());
					} else if ((mciSiteMembProp.getFFieldCode() == 7) && (siteMeber.getFAddress() != null)) {
						meberhold.tvJob.setText(siteMeber.getFAddress());
					} else if ((mciSiteMembProp.getFFieldCode() == 8) && (siteMeber.getFPhone() != null)) {
						meberhold.tvJob.setText(siteMeber.getFPhone());
					} else if ((mciSiteMembProp.getFFieldCode() == 9) && (siteMeber.getFMPhone() != null)) {
						meberhold.tvJob.setText(siteMeber.getFMPhone());
					} else if ((mciSiteMembProp.getFFieldCode() == 10) && (siteMeber.getFUPhone() != null)) {
						meberhold.tvJob.setText(siteMeber.getFUPhone());
					} else if ((mciSiteMembProp.getFFieldCode() == 11) && (siteMeber.getFTPhone() != null)) {
						meberhold.tvJob.setText(siteMeber.getFTPhone());
					} else if ((mciSiteMembProp.getFFieldCode() == 12) && (siteMeber.getFOPhone() != null)) {
						meberhold.tvJob.setText(siteMeber.getFOPhone());
					} else if ((mciSiteMembProp.getFFieldCode() == 13) && (siteMeber.getFHPhone() != null)) {
						meberhold.tvJob.setText(siteMeber.getFHPhone());
					} else if ((mciSiteMembProp.getFFieldCode() == 14) && (siteMeber.getFXPhone() != null)) {
						meberhold.tvJob.setText(siteMeber.getFXPhone());
					} else if ((mciSiteMembProp.getFFieldCode() == 15) && (siteMeber.getFXUPhone() != null)) {
						meberhold.tvJob.setText(siteMeber.getFXUPhone());
					} else if ((mciSiteMembProp.getFFieldCode() == 16) && (siteMeber.getFXTPhone() != null)) {
						meberhold.tvJob.setText(siteMeber.getFXTPhone());
					} else if ((mciSiteMembProp.getFFieldCode() == 17) && (siteMeber.getFEmail() != null)) {
						meberhold.tvJob.setText(siteMeber.getFEmail());
					} else if ((mciSiteMembProp.getFFieldCode() == 18) && (siteMeber.getFQQ() != null)) {
						meberhold.tvJob.setText(siteMeber.getFQQ());
					} else if ((mciSiteMembProp.getFFieldCode() == 19) && (siteMeber.getFCarNumber() != null)) {
						meberhold.tvJob.setText(siteMeber.getFCarNumber());
					} else if ((mciSiteMembProp.getFFieldCode() == 20) && (siteMeber.getFMemo() != null)) {
						meberhold.tvJob.setText(siteMeber.getFMemo());
					} else if ((mciSiteMembProp.getFFieldCode() == 23) && (siteMeber.getFMSN() != null)) {
						meberhold.tvJob.setText(siteMeber.getFMSN());
					} else if ((mciSiteMembProp.getFFieldCode() == 24) && (siteMeber.getFFavorite() != null)) {
						meberhold.tvJob.setText(siteMeber.getFFavorite());
					}

				}

				// The member is stored as a tag on all three views so that listener code can get
				// it back from the clicked view; the ivMoreIcon listener reads it through
				// v.getTag().
				meberhold.ivIcon.setTag(siteMeber);
				meberhold.flImageHead.setTag(siteMeber);
				meberhold.ivMoreIcon.setTag(siteMeber);

				// Letter avatar case: the name is non-empty and there is no head URL. Example: if
				// StringFilterAll turns the name into "abc", the avatar shows "c", its last
				// character, and if the filtered name is empty the avatar text is "". If both the
				// name and the URL are empty, neither branch runs and the avatar views keep
				// whatever visibility the layout gives them.
				if ((!siteMeber.getFName().equals("") && siteMeber.getFHeadURL().equals(""))) {// 头像为姓名

					String siteMeberName = StringUtil.StringFilterAll(siteMeber.getFName());
					TextDrawable drawable = mDrawableBuilder.build(
							siteMeberName.length() > 0 ? siteMeberName.substring(siteMeberName.length() - 1,
									siteMeberName.length()) : "",
							context.getResources().getColor(R.color.site_member_blue));
					// Only one of the two avatar views is shown at a time: the letter drawable
					// goes to ivHeadIcon and ivIcon is hidden.
					meberhold.ivHeadIcon.setVisibility(View.VISIBLE);
					meberhold.ivIcon.setVisibility(View.GONE);
					meberhold.ivHeadIcon.setImageDrawable(drawable);
					meberhold.flImageHead.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
				} else if (!siteMeber.getFHeadURL().equals("")) {
					// Image avatar case: the URL is loaded into ivIcon with the member default
					// avatar drawable, and the letter view is hidden.
					meberhold.ivHeadIcon.setVisibility(View.GONE);
					meberhold.ivIcon.setVisibility(View.VISIBLE);
					new AsyncImageLoader(context).LoadImage(meberhold.ivIcon, siteMeber.getFHeadURL(),
							R.drawable.bg_group_member_avatar_defult, 60, 60, 0);
					meberhold.ivIcon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Passes the large avatar URL, not the small one used for loading, so
							// the listener can display a full-size image.
							onWidgetClickListener.onImageHeadClick(siteMeber.getFHeadBigURL());
						}
					});
				}

				meberhold.ivMoreIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent toDetail = new Intent(context, SiteMemberDetailInfoActivity.class);
						Bundle bdl = new Bundle();
						// The member is taken from the clicked view's tag rather than from the
						// captured siteMeber.
						SiteMemberDetail siteMemberItem = (SiteMemberDetail) v.getTag();
						boolean fIsOpenRemark = true;
						// 判断当前所属站点是否打开自定义备注开关
						Cursor siteCursor = new DBService().getSiteInfoBySCode(siteMemberItem.getFSCode());
						while (siteCursor.moveToNext()) {
							if (siteCursor.getInt(siteCursor.getColumnIndex("FIsOpenRemark")) == 1) {
								fIsOpenRemark = true;
							} else {
								fIsOpenRemark = false;
							}
						}
						siteCursor.close();
						// 所属站点已打开自定义备注开关 判断是否打开成员备注开关
						if (fIsOpenRemark) {
							// A second lookup narrows the site-level switch down to this member's
							// directory, using both the site code and FSDID.
							fIsOpenRemark = new DBService().getFIsOpenRemarkBySCodeAndFSDID(
									siteMemberItem.getFSCode(), siteMemberItem.getFSDID());
						}
						// The computed remark switch is stored on the member object itself before
						// it is serialized, so the detail screen receives it as part of the extra.
						siteMemberItem.setFIsOpenRemark(fIsOpenRemark);
						bdl.putSerializable("site_member_detailinfo_activity_show", siteMemberItem);
						toDetail.putExtras(bdl);
						context.startActivity(toDetail);
					}
				});

			}

			// Flag 1 marks directory entries, which only bind a name; this check is separate from
			// the flag 0 block above, but since one group has only one flag, at most one branch
			// runs.
			if (group.get(groupPosition).getFlag() == 1) {
				dirItemHolder mHolder = null;
				if (convertView != null && convertView.getTag() == mHolder && convertView.getTag() != null) {
					mHolder = (dirItemHolder) convertView.getTag();
				} else {
					final LayoutInflater mInflater = LayoutInflater.from(context);
					convertView = mInflater.inflate(R.layout.site_member_dir_list_item_layout, null);

					mHolder = new dirItemHolder();

					mHolder.tvName = ((TextView) convertView.findViewById(R.id.site_member_dir_item_name));
					convertView.setTag(mHolder);
				}

				final SiteDirListItem siteDirListItem = (SiteDirListItem) child.get(groupPosition).get(childPosition);

				mHolder.tvName.setText(siteDirListItem.getFName());

			} else if (group.get(groupPosition).getFlag() == 2) {
				Hold hold = null;
				if (convertView != null && convertView.getTag() == hold && convertView.getTag() != null) {
					hold = (Hold) convertView.getTag();
				} else {
					LayoutInflater _inflater = LayoutInflater.from(context);
					convertView = _inflater.inflate(R.layout.site_expandable_child, null);
					hold = new Hold();
					hold.tvName = ((TextView) convertView.findViewById(R.id.site_main_list_name_tv));
					hold.tvDes = ((TextView) convertView.findViewById(R.id.site_main_list_memo_tv));
					hold.tvCode = ((TextView) convertView.findViewById(R.id.site_main_list_item_fscode_tv));
					hold.ivIcon = ((CircleImageView) convertView.findViewById(R.id.site_main_list_item_image_iv));
					hold.ivGroupSite = ((ImageView) convertView.findViewById(R.id.site_main_list_item_group_site_iv));
					hold.ivRenZhen = ((ImageView) convertView.findViewById(R.id.site_main_list_item_renzhen_site_iv));
					hold.tvFsCodeName = ((TextView) convertView.findViewById(R.id.site_main_list_item_fscodename_tv));
					convertView.setTag(hold);

				}

				// Final because the icon listener below is created while it is in scope, though
				// that listener reads the item back from the view tag instead.
				final SiteListItem item = (SiteListItem) child.get(groupPosition).get(childPosition);

				hold.tvName.setText(item.getFName());
				hold.tvDes.setText(item.getFMemo());
				hold.tvCode.setText(item.getFSCode());

				new AsyncImageLoader(context).LoadImage(hold.ivIcon, item.getFHeadURL(),
						R.drawable.icon_group_avatar_defulat, 60, 60, 0);
				hold.ivIcon.setTag(item);
				hold.ivIcon.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent toDetail = new Intent(context, SiteDetailActivity.class);
						Bundle bdl = new Bundle();
						SiteListItem item = (SiteListItem) v.getTag();
						// Status code 2 counts as joined, and any other code sets joined to false,
						// so the flag is recomputed on every tap before it is sent.
						if (item.getFStatusCode() == 2) {// 已加入
							item.setFIsJoined(true);
						} else {
							item.setFIsJoined(false);
						}
						bdl.putSerializable("site_detail_activity_show", item);
						toDetail.putExtras(bdl);
						context.startActivity(toDetail);
					}
				});

				if (item.getFIsGroupSite()) {
					hold.ivGroupSite.setVisibility(View.VISIBLE);
				} else {
					hold.ivGroupSite.setVisibility(View.GONE);
				}

				// The certification badge is hidden for every site row whatever the item's data.
				hold.ivRenZhen.setVisibility(View.GONE);

				// 字体颜色区分
				if (item.getFStatusCode() == 0) {// 待审核(描述红色显示)
					hold.tvDes.setTextColor(context.getResources().getColor(R.color.activity_font_color_red));
				} else {
					if (item.getFStatusCode() == 2 && item.getFIsRealAudit()) {// 已加入&已认证（黑色显示）
						hold.tvName.setTextColor(context.getResources().getColor(R.color.activity_font_color_black));
						hold.tvDes.setTextColor(context.getResources()
								.getColor(R.color.activity_font_color_gray_white));
						hold.tvFsCodeName.setTextColor(context.getResources().getColor(
								R.color.activity_font_color_gray_white));
						hold.tvCode.setTextColor(context.getResources()
								.getColor(R.color.activity_font_color_gray_white));
					} else {
						if ((item.getIType() != 2 && item.getFStatusCode() == 1) || item.getFStatusCode() == -1) {// 公开站点&已审核（黑色显示）
							hold.tvName.setTextColor(context.getResources().getColor(
									R.color.activity_font_color_black));
							hold.tvDes.setTextColor(context.getResources().getColor(
									R.color.activity_font_color_gray_white));
							hold.tvFsCodeName.setTextColor(context.getResources().getColor(
									R.color.activity_font_color_gray_white));
							hold.tvCode.setTextColor(context.getResources().getColor(
									R.color.activity_font_color_gray_white));
						}
					}
				}
			}
		}

		return convertView;

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Every child row can be selected, including the empty placeholder row.
		return true;

	}

	/**
	 * Caches the views of a site row (flag 2) so it can be rebound without calling findViewById
	 * again; ivSiteStatus is never assigned in getChildView.
	 */
	public class Hold {
		ImageView ivGroupSite;
		ImageView ivRenZhen;
		ImageView ivSiteStatus;
		TextView tvDes;
		CircleImageView ivIcon;
		TextView tvName;
		TextView tvCode;
		TextView tvFsCodeName;
	}

	/**
	 * Caches the views of a member row (flag 0): the loaded avatar, the letter avatar, name,
	 * subtitle, the detail button and the avatar frame.
	 */
	private class memberItemHolder {
		CircleImageView ivIcon;
		ImageView ivHeadIcon;
		TextView tvName;
		TextView tvJob;
		ImageView ivMoreIcon;
		FrameLayout flImageHead;
	}

	private class dirItemHolder {
		TextView tvName;
	}

	private PullToRefreshExpandableListView listView;

}
