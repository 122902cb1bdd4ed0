/*
 * Shows a ranked list of users, one row per entry, with rank, avatar, name, grade, score and rank
 * change. The constructor only keeps a reference to the full list, and the displayed list starts
 * empty. Rows appear only after the filter from getFilter() runs and its publishResults swaps in
 * the trimmed copy. performFiltering removes entries whose rank is 0 or above 50 from that full
 * list in place, then hands a separate copy on to be displayed. getView reads only the displayed
 * list and reuses row views through ViewHolder, so each branch resets the attributes it changes.
 */
package com.android.KnowingLife.ui.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciUserRankList;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.entity.GradeView;
import com.android.KnowingLife.ui.widget.entity.RoundImageView;
import com.android.KnowingLife.util.entity.ShowImageView;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户榜显示Adapter
 * @detail 	用户榜的显示列表等设置
 */
public class AppUserRankListAdapter extends BaseAdapter implements
		Filterable {

	/**
	 * Rows actually shown. getCount, getItem and getView read only this list, and publishResults
	 * replaces it wholesale.
	 */
	private List<MciUserRankList> userRankList = new ArrayList<MciUserRankList>();
	/**
	 * Holds the caller's list by reference, so the filtering pass removes entries from the
	 * caller's own list.
	 */
	private List<MciUserRankList> alluserRankList = new ArrayList<MciUserRankList>();
	private Context mContext;

	public AppUserRankListAdapter(Context context,
			List<MciUserRankList> alluserRankList) {
		mContext = context;
		this.alluserRankList = alluserRankList;

	}

	@Override
	public int getCount() {
		// Zero until a filter pass has published results.
		return userRankList.size();
	}

	@Override
	public Object getItem(int postion) {
		return userRankList.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Child views are inflated and looked up only for a new row; a recycled row brings its
		// holder back through its tag.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.app_user_rank_list_item, null);
			mHolder.tv = (TextView) convertView
					.findViewById(R.id.main_fragement_app_center_user_rank_chart_topping_line);
			mHolder.userRankImage = (RoundImageView) convertView
					.findViewById(R.id.main_fragement_app_center_roundimage_user_rank_image);
			mHolder.chartTopping = (TextView) convertView
					.findViewById(R.id.main_fragement_app_center_user_rank_chart_topping_name);
			mHolder.chartToppingNumber = (TextView) convertView
					.findViewById(R.id.main_fragement_app_center_user_rank_chart_topping_number);
			mHolder.nickName = (TextView) convertView
					.findViewById(R.id.main_fragement_app_center_user_rank_nick_user_name);
			mHolder.score = (GradeView) convertView
					.findViewById(R.id.main_fragement_app_center_user_rank_score_and_task);
			mHolder.rlChartTopping = (RelativeLayout) convertView
					.findViewById(R.id.main_fragment_app_center_user_rank_area);
			mHolder.ivPic = (ImageView) convertView.findViewById(R.id
					.main_fragement_app_center_user_rank_pic);
			mHolder.tvNumber = (TextView) convertView.findViewById(R.id
					.main_fragement_app_center_user_rank_top);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// The rank change picks the arrow. A positive value shows an up arrow with red text, zero
		// hides both the arrow and the number, and a negative value shows a down arrow with green
		// text. A change of -2, for example, takes the last branch.
		if (userRankList.get(position).getFRankVar() > 0) {
			mHolder.ivPic.setVisibility(View.VISIBLE);
			mHolder.tvNumber.setVisibility(View.VISIBLE);
			mHolder.ivPic.setImageResource(R.drawable
					.ic_ranking_uparrow);
			mHolder.tvNumber.setTextColor(mContext.getResources()
					.getColor(
							R.color.app_user_rank_red_color));
			mHolder.tvNumber.setText(Html.fromHtml(userRankList.get(position)
					.getFRankVar() + ""));
		}else if (userRankList.get(position).getFRankVar() == 0) {
			// Hiding is enough here because the other two branches make both views visible again
			// when the row is reused.
			mHolder.ivPic.setVisibility(View.GONE);
			mHolder.tvNumber.setVisibility(View.GONE);
		}else {
			mHolder.ivPic.setImageResource(R.drawable
					.ic_ranking_downarrow);
			mHolder.tvNumber.setText(StringUtil.fromatPhoneNumber(String.valueOf(userRankList.get(position).getFRankVar())) + "");
			mHolder.tvNumber.setTextColor(mContext.getResources()
					.getColor(
							R.color.app_user_rank_green));
			mHolder.ivPic.setVisibility(View.VISIBLE);
			mHolder.tvNumber.setVisibility(View.VISIBLE);
		}
		// 为设置第一第二第三设置不同颜色，第一第二第三不设置各自默认色
		if (userRankList.get(position).getFRank() == 1) {
			mHolder.rlChartTopping.setBackgroundColor(mContext.getResources()
					.getColor(R.color.app_user_rank_top_one));
			mHolder.tv.setTextColor(mContext.getResources().getColor(
					R.color.activity_bg_white));
		} else if (userRankList.get(position).getFRank() == 2) {
			mHolder.rlChartTopping.setBackgroundColor(mContext.getResources()
					.getColor(R.color.app_user_rank_top_two));
			mHolder.tv.setTextColor(mContext.getResources().getColor(
					R.color.activity_bg_white));
		} else if (userRankList.get(position).getFRank() == 3) {
			mHolder.rlChartTopping.setBackgroundColor(mContext.getResources()
					.getColor(R.color.app_user_rank_top_three));
			mHolder.tv.setTextColor(mContext.getResources().getColor(
					R.color.activity_bg_white));
		} else {
			mHolder.rlChartTopping.setBackgroundColor(mContext.getResources()
					.getColor(R.color.activity_bg_white));
			mHolder.tv.setTextColor(mContext.getResources().getColor(
					R.color.activity_font_color_black));

		}
		//前三名的话只有颜色改变字体大小不发生变化，名次号必须是固定不变的

		mHolder.tv.setText(userRankList.get(position).getFRank() + "");
		new ShowImageView(mContext);

		ShowImageView.setPicture(mHolder.userRankImage, userRankList
				.get(position).getFHeadURL(),
				R.drawable.bg_group_member_avatar_defult);
		
		// Entries are matched by UID: the signed-in user's own entry gets a crimson name and all
		// others get black. When getUserInfo() returns null, neither colour is set and the row
		// keeps whatever colour it had before.
		int fUserUid = userRankList.get(position).getFUID();
		if(UserUtil.getUserInfo() != null){
			int userUid = UserUtil.getUserInfo().getFUID();
			if(fUserUid == userUid){
				mHolder.chartTopping.setTextColor(Color.parseColor("#DC143C"));
			}else{
				mHolder.chartTopping.setTextColor(Color.parseColor("#000000"));
			}
		}

		mHolder.chartTopping.setText(userRankList.get(position).getFUserName());
		mHolder.nickName.setText(userRankList.get(position).getOUserGrade()
				.getFName());
		// The score is shown in square brackets, so 120 becomes "[120]" and 0 becomes "[0]".
		if (userRankList.get(position).getFScore() == 0)
			mHolder.chartToppingNumber.setText("[0]");
		else
			mHolder.chartToppingNumber.setText("["
					+ userRankList.get(position).getFScore() + "]");
		// Grade badges come from the entry's grade object, passed in the order crown, sun, moon,
		// star.
		mHolder.score.setParam(userRankList.get(position).getOUserGrade()
				.getFCrownCount(), userRankList.get(position).getOUserGrade()
				.getFSunCount(), userRankList.get(position).getOUserGrade()
				.getFMoonCount(), userRankList.get(position).getOUserGrade()
				.getFStarCount());
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class ViewHolder {

		TextView chartTopping;
		RoundImageView userRankImage;
		TextView tv;
		TextView chartToppingNumber;
		TextView nickName;
		GradeView score;
		RelativeLayout rlChartTopping;
		ImageView ivPic;
		TextView tvNumber;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence s) {
				s.toString();
				FilterResults results = new FilterResults();
				// Removing at index i shifts the next element into i, so i is stepped back to
				// examine that element too. With ranks [0, 3, 60, 5], the loop leaves [3, 5].
				for (int i = 0; i < alluserRankList.size(); i++) {
					if (alluserRankList.get(i).getFRank() == 0) {
						alluserRankList.remove(i);
						i--;
					} else if (alluserRankList.get(i).getFRank() > 50) {
						alluserRankList.remove(i);
						i--;
					}
				}

				// The displayed list gets its own copy of the trimmed source.
				List<MciUserRankList> filtered = new ArrayList<MciUserRankList>(alluserRankList);
				results.values = filtered;
				// The count decides whether publishResults refreshes the list or invalidates it.
				results.count = filtered.size();
				return results;
			}

			@Override
			protected void publishResults(CharSequence s,
					FilterResults results) {
				// An empty result still replaces the displayed list, and it calls
				// notifyDataSetInvalidated instead of notifyDataSetChanged.
				if (results != null) {
					userRankList = (List<MciUserRankList>) results.values;
				}
				if (results != null && results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
		return filter;
	}
}
