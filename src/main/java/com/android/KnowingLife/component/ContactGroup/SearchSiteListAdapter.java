/*
 * Backs a list of site search results. Each row shows a site's name, memo and code with the search
 * keyword in red, a round avatar, group and certification badges, and either a join button or a
 * status label. The list and keyword are replaced through notifyDataSetChanged(list, keyWords) or
 * extended through addList, and both refresh the view. For joined sites, getView also reads
 * contact and status fields from the local database into a SiteListItem. That item is stored on
 * the avatar and sent to SiteDetailActivity when the avatar is tapped. Taps on the join button go
 * to the JoinSiteClick callback with the row position.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoSearch;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.entity.CircleImageView;
import com.android.KnowingLife.util.cache.AsyncImageLoader;
import com.android.KnowingLife.util.entity.ImageLoaderUtil;
import com.android.KnowingLife.util.entity.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

/**
 * 搜索站点结果列表适配器
 *
 */

public class SearchSiteListAdapter extends BaseAdapter {
	private Activity mContext;
	private ArrayList<MciSiteInfoSearch> mSearchSiteList;
	private DisplayImageOptions options;
	private String errorUrl;
	/**
	 * Keyword to highlight in the text fields; an empty value means no highlighting.
	 */
	private String keyWords = "";
	/**
	 * Must be set before any join button is tapped, since the button's click calls onJoinSite on
	 * it directly.
	 */
	private JoinSiteClick joinSiteClick;

	public SearchSiteListAdapter(Activity context,
			ArrayList<MciSiteInfoSearch> mSearchSiteList) {
		mContext = context;
		this.mSearchSiteList = mSearchSiteList;
		options = ImageLoaderUtil.getInstance().getDisplayOptions(
				12,
				R.drawable.icon_group_avatar_defulat);
		// Wraps the default avatar's resource id as a drawable-scheme URI that the image loader
		// library can resolve.
		errorUrl = ImageDownloader.Scheme.DRAWABLE.wrap(String
				.valueOf(R.drawable.icon_group_avatar_defulat));

	}

	public JoinSiteClick getJoinSiteClick() {
		return joinSiteClick;
	}

	public void setJoinSiteClick(JoinSiteClick joinSiteClick) {
		this.joinSiteClick = joinSiteClick;
	}

	/**
	 * Swaps in the given list object itself rather than a copy, along with the keyword used for
	 * highlighting.
	 */
	public void notifyDataSetChanged(
			ArrayList<MciSiteInfoSearch> mSearchSiteList, String keyWords) {
		this.mSearchSiteList = mSearchSiteList;
		this.keyWords = keyWords;
		notifyDataSetChanged();
	}

	public void addList(List<MciSiteInfoSearch> specialityBeanList,
			String keyWords) {
		// Appends to the current list in place, for adding more results, and replaces the keyword
		// so highlighting follows the latest search.
		this.mSearchSiteList.addAll(specialityBeanList);
		this.keyWords = keyWords;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mSearchSiteList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSearchSiteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an id follows the slot, not the site, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder starts null on each call, so the branch always runs and a new row is inflated
		// every time.
		ViewHolder viewHolder = null;
		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.site_search_list_item, null);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.site_main_list_name_tv);
			viewHolder.tvDes = (TextView) convertView
					.findViewById(R.id.site_main_list_memo_tv);
			viewHolder.tvCode = (TextView) convertView
					.findViewById(R.id.site_main_list_item_fscode_tv);
			viewHolder.ivIcon = (CircleImageView) convertView
					.findViewById(R.id.site_main_list_item_image_iv);
			viewHolder.ivGroupSite = (ImageView) convertView
					.findViewById(R.id.site_main_list_item_group_site_iv);
			viewHolder.ivRenZhen = (ImageView) convertView
					.findViewById(R.id.site_main_list_item_renzhen_site_iv);
			viewHolder.ivSiteStatus = (ImageView) convertView
					.findViewById(R.id.site_main_list_item_status_iv);
			viewHolder.btnJoinSite = (Button) convertView
					.findViewById(R.id.site_main_list_item_join_btn);
			viewHolder.tvHasJoinSite = (TextView) convertView
					.findViewById(R.id.site_main_list_item_hasjoin_tv);
			viewHolder.tvCannotJoinSite = (TextView) convertView
					.findViewById(R.id.site_main_list_item_cannotjoin_tv);
			convertView.setTag(viewHolder);
		}
		final MciSiteInfoSearch mciSiteInfoSearch = mSearchSiteList.get(position);
		// A null keyword is turned into an empty one, so setText shows the plain text.
		if (keyWords == null) {
			keyWords = "";
		}
		setText(viewHolder.tvName, mciSiteInfoSearch.getFName(), keyWords);
		setText(viewHolder.tvDes, mciSiteInfoSearch.getFMemo(), keyWords);
		setText(viewHolder.tvCode, mciSiteInfoSearch.getFSCode(), keyWords);

		// A new AsyncImageLoader is created for each row to fetch the site's head image into the
		// avatar, passing the default group avatar resource.
		new AsyncImageLoader(mContext).LoadImage(viewHolder.ivIcon,
				mciSiteInfoSearch.getFHeadURL(),
				R.drawable.icon_group_avatar_defulat, 60, 60, 0);

		// 设置站点信息字段
		final SiteListItem siteListItem = new SiteListItem();
		siteListItem.setFCreator(mciSiteInfoSearch.getFCreator());
		siteListItem.setFDirLastGetTime(mciSiteInfoSearch.getFDirLastGetTime());
		siteListItem.setFHasIntro(mciSiteInfoSearch.getFHasIntro());
		siteListItem.setFHeadBigURL(mciSiteInfoSearch.getFHeadBigURL());
		siteListItem.setFHeadURL(mciSiteInfoSearch.getFHeadURL());
		siteListItem.setFIsGroupSite(mciSiteInfoSearch.getFIsGroupSite());
		siteListItem.setFIsRealAudit(mciSiteInfoSearch.getFIsRealAudit());
		siteListItem.setFIsJoined(mciSiteInfoSearch.isFIsJoined());
		siteListItem.setFJoinNeedField(mciSiteInfoSearch.getFJoinNeedField());
		siteListItem.setFMemo(mciSiteInfoSearch.getFMemo());
		siteListItem.setFName(mciSiteInfoSearch.getFName());
		siteListItem.setFVerifyCode(mciSiteInfoSearch.getFVerifyCode());
		siteListItem.setFRegionName(mciSiteInfoSearch.getFRegionName());
		siteListItem.setFSCode(mciSiteInfoSearch.getFSCode());
		siteListItem.setFSiteType(mciSiteInfoSearch.getFSiteType());
		siteListItem.setFRecommCode(mciSiteInfoSearch.getFRecommCode());
		siteListItem.setFRecType(mciSiteInfoSearch.getFRecType());

		// Only joined sites are looked up in the local database by site code. The contact person,
		// phone, email and status code come from the cursor. If several rows match, the last row's
		// values remain.
		if (mciSiteInfoSearch.isFIsJoined()) {
			DBService dbs = new DBService();
			net.sqlcipher.Cursor cursorSite = null;
			cursorSite = dbs.getSearchSiteInfoBySCode(siteListItem.getFSCode());
			while (cursorSite.moveToNext()) {
				String FLinkPerson = cursorSite.getString(cursorSite
						.getColumnIndex("FLinkPerson"));
				String FLinkPhone = cursorSite.getString(cursorSite
						.getColumnIndex("FLinkPhone"));
				String FLinkEmail = cursorSite.getString(cursorSite
						.getColumnIndex("FLinkEmail"));
				int FStatusCode = cursorSite.getInt(cursorSite
						.getColumnIndex("FStatusCode"));
				siteListItem.setFLinkPerson(FLinkPerson);
				siteListItem.setFLinkPhone(FLinkPhone);
				siteListItem.setFLinkEmail(FLinkEmail);
				siteListItem.setFStatusCode(FStatusCode);
			}
			// Closed after the loop, so the database cursor opened for this row is released before
			// the row is returned.
			cursorSite.close();
		}
		// The item is stored on the avatar, so the click listener reads the data of the row it
		// belongs to.
		viewHolder.ivIcon.setTag(siteListItem);

		// 站点详情
		viewHolder.ivIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent toDetail = new Intent(mContext,
						SiteDetailActivity.class);
				Bundle bdl = new Bundle();
				SiteListItem item = (SiteListItem) v.getTag();
				// SiteDetailActivity receives the item as a Serializable under this key.
				bdl.putSerializable("site_detail_activity_show", item);
				toDetail.putExtras(bdl);
				mContext.startActivity(toDetail);
			}
		});
		/**是否是群组模块*/
		if (mciSiteInfoSearch.getFIsGroupSite()) {
			viewHolder.ivGroupSite.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivGroupSite.setVisibility(View.GONE);
		}
		/**认证结果**/
		if (mciSiteInfoSearch.getFIsRealAudit()) {
			viewHolder.ivRenZhen.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivRenZhen.setVisibility(View.GONE);
		}
		// Checks run in order: joined or code "7777" shows the joined label; else verify code 4
		// shows the cannot-join label; else the join button shows. For example, an unjoined site
		// with verify code 4 shows only tvCannotJoinSite.
		if (mciSiteInfoSearch.isFIsJoined() || mciSiteInfoSearch.getFSCode().equals("7777")) {
			//系统站点7777，已加入站点，不可加入
			viewHolder.btnJoinSite.setVisibility(View.GONE);
			viewHolder.tvHasJoinSite.setVisibility(View.VISIBLE);
			viewHolder.tvCannotJoinSite.setVisibility(View.GONE);
		} else {
			if (mciSiteInfoSearch.getFVerifyCode() == 4) {
				//审核类型为不允许加入
				viewHolder.btnJoinSite.setVisibility(View.GONE);
				viewHolder.tvHasJoinSite.setVisibility(View.GONE);
				viewHolder.tvCannotJoinSite.setVisibility(View.VISIBLE);
			} else {
				//显示加入改站点
				viewHolder.btnJoinSite.setVisibility(View.VISIBLE);
				viewHolder.tvHasJoinSite.setVisibility(View.GONE);
				viewHolder.tvCannotJoinSite.setVisibility(View.GONE);
			}
		}
		viewHolder.btnJoinSite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 加入站点
				joinSiteClick.onJoinSite(position);
			}
		});

		return convertView;
	}

	/**
	 * 设置TextView内容
	 *
	 * @param textView
	 * @param text
	 * @param keyWord
	 */
	private void setText(TextView textView, String text, String keyWord) {
		// Empty text clears the view; an empty keyword shows the text unstyled; otherwise the
		// keyword is highlighted.
		if (StringUtil.isEmpty(text)) {
			textView.setText("");
		} else {
			if (StringUtil.isEmpty(keyWord)) {
				textView.setText(text);
			} else {
				textView.setText(filterKeyWord(text, keyWord));
			}
		}
	}

	/**
	 * 过滤出关键字
	 *
	 * @param all
	 * @param keyWord
	 * @return
	 */
	private Spanned filterKeyWord(String all, String keyWord) {

		// Every exact, case-sensitive occurrence is wrapped in a red font tag, and the result is
		// always parsed as HTML. For example, "abcab" with keyword "ab" becomes two red "ab" spans
		// around a plain "c".
		if (all.indexOf(keyWord) != -1) {
			all = all.replace(keyWord, "<font color='#FF0000'>" + keyWord
					+ "</font>");
		}

		Spanned span = Html.fromHtml(all);

		return span;

	}

	/**
	 * References to a row's child views, stored as the row view's tag.
	 */
	private class ViewHolder {
		// 站点名称
		TextView tvName;
		// 站点简介
		TextView tvDes;
		// 编号
		TextView tvCode;
		ImageView ivSiteStatus;
		CircleImageView ivIcon;
		ImageView ivGroupSite;
		ImageView ivRenZhen;
		Button btnJoinSite;
		//已加入站点
		TextView tvHasJoinSite;
		//该站点不允许加入
		TextView tvCannotJoinSite;
	}

	public interface JoinSiteClick {
		void onJoinSite(int position);
	}
}
