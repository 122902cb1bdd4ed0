/*
 * Binds site-member search results to list rows, or to one placeholder row when the result list is
 * empty. getCount and getView agree on that placeholder: an empty list gives a count of 1, and
 * getView then inflates the no-data layout instead of reading an item. For each real result,
 * getView fills in the name, the site line and the phone number. It marks the search keyword in
 * red by building HTML font tags and parsing them with Html.fromHtml, and the form of the keyword
 * decides which fields are marked. It then shows either a letter avatar built by TextDrawable or a
 * remote head image, and a tap on the remote image passes the member's large image URL to the
 * registered listener.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import java.util.List;

public class SiteMemberSearchAdapter extends BaseAdapter {
	/**
	 * Held by reference, as the constructor stores it. getCount and getView read it on every call,
	 * so changes made by the owner show the next time the list is redrawn.
	 */
	private List<SiteMemberDetail> displaySiteMemberDetailList;
	private Activity context;
	/**
	 * The remote-avatar click handler calls this with no null check, so it must be set before such
	 * an avatar can be tapped.
	 */
	private OnASWidgetImageHeadClickListener onASWidgetImageHeadClickListener;
	private DisplayImageOptions options;

	// 头像组件的文本生成器
	private TextDrawable.IBuilder mDrawableBuilder;

	public OnASWidgetImageHeadClickListener getOnASWidgetImageHeadClickListener() {
		return onASWidgetImageHeadClickListener;
	}

	public void setOnASWidgetImageHeadClickListener(
			OnASWidgetImageHeadClickListener onASWidgetImageHeadClickListener) {
		this.onASWidgetImageHeadClickListener = onASWidgetImageHeadClickListener;
	}

	/**
	 * Keeps the caller's activity, which is used to inflate rows, read strings and colours, and
	 * create image loaders. The builder makes rounded-rectangle letter drawables with a corner
	 * radius of 180.
	 */
	public SiteMemberSearchAdapter(Activity activity,
			List<SiteMemberDetail> siteMemberDetailList) {
		this.context = activity;
		this.displaySiteMemberDetailList = siteMemberDetailList;
		this.options = ImageLoaderUtil.getInstance().getDisplayOptions(
				12,
				R.drawable.bg_group_member_avatar_defult);
		// 文本生成器
		mDrawableBuilder = TextDrawable.builder().roundRect(180);
	}

	//listView空转转为1，这样让listView显示暂无数据
	public int getCount() {
		Log.i("displaySiteMemberDetailListSize", "getCount:"
				+ displaySiteMemberDetailList.size());
		// Example: an empty list gives 1, so one row is requested and getView shows the no-data
		// layout; three results give 3.
		return displaySiteMemberDetailList.size() == 0 ? 1
				: displaySiteMemberDetailList.size();

	}

	public Object getItem(int position) {
		return displaySiteMemberDetailList.get(position);
	}

	/**
	 * The row position is used as the id, so the ids shift whenever the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * view is a local that starts as null and is never assigned, so the inflate branches run on
	 * every call and the returned row is always newly inflated.
	 */
	public View getView(int paramInt, View convertView, ViewGroup paramViewGroup) {
		View view = null;
		Log.i("getView", "dddddd");
		if (displaySiteMemberDetailList.size() == 0) {
			if (view == null) {
				// The placeholder row shows the quick-search no-data text and hides the
				// advanced-search one.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.site_search_empty, null);
				((TextView) convertView
						.findViewById(R.id.tv_site_search_quick_no_data))
						.setVisibility(View.VISIBLE);
				((TextView) convertView
						.findViewById(R.id.tv_site_search_advance_no_data))
						.setVisibility(View.GONE);
			}
		} else {

			// A new holder is created on every call and tagged onto the new row, so the row
			// carries references to its own views.
			Hold hold = new Hold();

			if (view == null || view.getTag() == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.site_search_expandable_child, null);
				hold.tvMemberName = (TextView) convertView
						.findViewById(R.id.site_search_list_name_tv);
				hold.tvSiteName = (TextView) convertView
						.findViewById(R.id.site_search_list_sitename_tv);
				hold.ivIcon = (CircleImageView) convertView
						.findViewById(R.id.site_search_list_item_image_iv);
				hold.ivHeadIcon = (ImageView) convertView
						.findViewById(R.id.site_search_list_item_image_iv_tv);
				hold.tvTelPhone = (TextView) convertView
						.findViewById(R.id.site_search_list_telphone_tv);
				hold.flImageHead = (FrameLayout) convertView
						.findViewById(R.id.site_search_list_item_head_fl);
				convertView.setTag(hold);
			}
			final SiteMemberDetail siteMemberDetail = displaySiteMemberDetailList
					.get(paramInt);
			// Both avatar views carry the bound item as their tag.
			hold.ivIcon.setTag(siteMemberDetail);
			hold.flImageHead.setTag(siteMemberDetail);
			// The site line starts as the prefix string plus the unformatted site name. Keyword
			// branches below may replace it with a highlighted version.
			hold.tvSiteName
					.setText(new StringBuilder(context
							.getString(R.string.site_search_from)).append(
							siteMemberDetail.getFSiteName()).toString());
			// A null or empty keyword skips all highlighting, and the final else sets a plain name
			// and phone number.
			if (siteMemberDetail.getKeyWord() != null
					&& siteMemberDetail.getKeyWord().length() > 0) {

				// 是否是数字
				if (StringUtil.isNumeric(siteMemberDetail.getKeyWord())) {
					// A digits-only keyword is highlighted only in the phone number.
					// String.replace wraps every literal match, so phone 13800138000 with keyword
					// 138 gets two red spans. The site line keeps the plain text set above.
					hold.tvMemberName.setText(siteMemberDetail.getFName());
					hold.tvTelPhone
							.setText(Html.fromHtml(siteMemberDetail
									.getFShowPhoneNumber().replace(
											siteMemberDetail.getKeyWord(),
											"<font color='#FF0000'>"
													+ siteMemberDetail
															.getKeyWord()
													+ "</font>")));
				}
				// 如果是中文开头,表示搜索中文
				else if (StringUtil.isChinese(siteMemberDetail.getKeyWord()
						.charAt(0))) {
					// A keyword that starts with a Chinese character is marked in both the name
					// and the site name, and the phone number is left plain.
					hold.tvMemberName
							.setText(Html
									.fromHtml(siteMemberDetail
											.getFName()
											.replace(
													siteMemberDetail
															.getKeyWord(),
													"<font color='#FF0000'>"
															+ siteMemberDetail
																	.getKeyWord()
															+ "</font>")));
					// TextUtils.concat keeps the spans that Html.fromHtml produces, so the red
					// keyword survives next to the plain prefix string.
					hold.tvSiteName
							.setText(TextUtils.concat(
									context.getString(R.string.site_search_from),
									Html
											.fromHtml(siteMemberDetail
													.getFSiteName()
													.replace(
															siteMemberDetail
																	.getKeyWord(),
															"<font color='#FF0000'>"
																	+ siteMemberDetail
																			.getKeyWord()
																	+ "</font>"))));
					hold.tvTelPhone.setText(siteMemberDetail
							.getFShowPhoneNumber());
				} else {
					// 如果不是中文开头也不是数字,则表示搜索字母
					if (siteMemberDetail.getFSearchPYType() == 1) {
						// For pinyin match type 1, the red span comes from the stored match index
						// and length, not from the keyword text. These values need 0 <= index and
						// index + length <= name length, or substring throws. Example: a
						// five-character name with index 1 and length 2 gives character 0 plain,
						// characters 1 and 2 red, and characters 3 and 4 plain.
						hold.tvMemberName
								.setText(Html
										.fromHtml(siteMemberDetail
												.getFName()
												.substring(
														0,
														siteMemberDetail
																.getMatchIndex())
												+ "<font color=#FF0000>"
												+ siteMemberDetail
														.getFName()
														.substring(
																siteMemberDetail
																		.getMatchIndex(),
																siteMemberDetail
																		.getMatchIndex()
																		+ siteMemberDetail
																				.getMatchLength())
												+ "</font>"
												+ siteMemberDetail.getFName()
														.substring(
																siteMemberDetail
																		.getMatchIndex()
																		+ siteMemberDetail
																				.getMatchLength(),
																siteMemberDetail
																		.getFName()
																		.length())));

						hold.tvTelPhone.setText(siteMemberDetail
								.getFShowPhoneNumber());
					} else {
						// Any other letter keyword is replaced literally and case-sensitively in
						// the name and the site name, as in the Chinese branch.
						hold.tvMemberName
								.setText(Html
										.fromHtml(siteMemberDetail
												.getFName()
												.replace(
														siteMemberDetail
																.getKeyWord(),
														"<font color='#FF0000'>"
																+ siteMemberDetail
																		.getKeyWord()
																+ "</font>")));
						hold.tvSiteName
								.setText(TextUtils.concat(
										context.getString(R.string.site_search_from),
										Html
												.fromHtml(siteMemberDetail
														.getFSiteName()
														.replace(
																siteMemberDetail
																		.getKeyWord(),
																"<font color='#FF0000'>"
																		+ siteMemberDetail
																				.getKeyWord()
																		+ "</font>"))));
						hold.tvTelPhone.setText(siteMemberDetail
								.getFShowPhoneNumber());
					}

				}
			} else {
				hold.tvMemberName.setText(siteMemberDetail.getFName());
				hold.tvTelPhone.setText(siteMemberDetail.getFShowPhoneNumber());
			}
			// Letter avatar when there is a name but no head URL. The name and the URL must be
			// non-null. When filtering leaves nothing, the raw name's last character is used.
			if (!siteMemberDetail.getFName().equals("")
					&& siteMemberDetail.getFHeadURL().equals("")) {
				String masterName = StringUtil
						.StringFilterAll(siteMemberDetail.getFName());
				if (masterName.length() == 0) {
					masterName = siteMemberDetail.getFName();
				}
				// The drawable shows only the last character. For example, a three-character
				// filtered name yields its third character, drawn in the site_member_blue colour.
				TextDrawable drawable = mDrawableBuilder
						.build(masterName.substring(masterName.length() - 1,
								masterName.length()), context.getResources()
								.getColor(R.color.site_member_blue));
				hold.ivHeadIcon.setVisibility(View.VISIBLE);
				hold.ivIcon.setVisibility(View.GONE);
				hold.ivHeadIcon.setImageDrawable(drawable);
				// Replaces any earlier click handler on the head frame with one that does nothing.
				hold.flImageHead.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			} else if (!siteMemberDetail.getFHeadURL().equals("")) {
				// For a remote avatar, the letter view is hidden and the head URL is loaded into
				// the circular view at 60 by 60, with the default member avatar resource passed to
				// the loader.
				hold.ivHeadIcon.setVisibility(View.GONE);
				hold.ivIcon.setVisibility(View.VISIBLE);
				new AsyncImageLoader(context).LoadImage(hold.ivIcon,
						siteMemberDetail.getFHeadURL(),
						R.drawable.bg_group_member_avatar_defult, 60, 60, 0);
				// Each bind sets a new handler that captures this row's item, so a tap reports the
				// large image URL of the member currently shown.
				hold.ivIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 传头像的大图片给侧滑框里的imageView
						onASWidgetImageHeadClickListener
								.onImageHeadClick(siteMemberDetail
										.getFHeadBigURL());
					}
				});
			}

		}
		// When both the name and the head URL are empty, neither avatar branch runs and the avatar
		// views keep the visibility set in the layout.
		return convertView;
	}

	/**
	 * Holds the views of one result row and is stored as that row's tag; its fields are set once
	 * in getView.
	 */
	public class Hold {
		CircleImageView ivIcon;
		ImageView ivHeadIcon;
		FrameLayout flImageHead;
		TextView tvMemberName;
		TextView tvSiteName;
		TextView tvTelPhone;
	}

	/**
	 * 对厂商头像点击的接口
	 * 
	 */
	public interface OnASWidgetImageHeadClickListener {
		public void onImageHeadClick(String strImageURL);
	}
}
