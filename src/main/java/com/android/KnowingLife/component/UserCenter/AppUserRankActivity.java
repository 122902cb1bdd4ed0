/*
 * Shows the user ranking list fetched from a web task that takes no parameters. When more than 50
 * entries come back, a non-selectable footer is built first. It shows a rank, a score and a
 * rank-change arrow and value taken from the list, and then the list adapter is attached. The
 * failure callbacks only show toasts.
 */
package com.android.KnowingLife.component.UserCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.webbean.MciUserRankList;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.adapter.AppUserRankListAdapter;
import com.android.KnowingLife.util.entity.StringUtil;

import java.util.List;

public class AppUserRankActivity extends BaseActivity implements TaskCallBack {

	private ImageView ivBack;
	private ListView lvContext;
	private AppUserRankListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_user_rank_activity);
		initView();
		initDate();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.main_fragment_app_center_user_rank_back);
		lvContext = (ListView) findViewById(R.id.main_fragment_app_center_user_rank_list);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initDate() {
		GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_RANK_LIST,
				null, this);
	}

	/**
	 * Every pass of the loop writes into the same footer views, so the footer ends up showing the
	 * values of the last entry in the list.
	 */
	private void addFooterViewToListView(List<MciUserRankList> userRankList) {
		LinearLayout FooterView = (LinearLayout) this.getLayoutInflater()
				.inflate(R.layout.app_user_rank_footer_view, null);
		TextView UserRank = (TextView) FooterView
				.findViewById(R.id.main_fragement_app_center_user_rank_myself_topping_line);
		UserRank.setText("我的排名：");
		ImageView pic = (ImageView) FooterView
				.findViewById(R.id.main_fragement_app_center_footer_user_rank_pic);
		TextView myselfTopping = (TextView) FooterView
				.findViewById(R.id.main_fragement_app_center_user_rank_myself_topping);
		// 积分：
		TextView mLable = (TextView) FooterView
				.findViewById(R.id.main_fragement_app_center_user_rank_myself_coin);
		mLable.setText("当前积分：");
		TextView myselfCoinCount = (TextView) FooterView
				.findViewById(R.id.main_fragement_app_center_user_rank_myself_coin_count);
		TextView topping = (TextView) FooterView
				.findViewById(R.id.main_fragement_app_center_footer_user_rank_top);
		for (int i = 0; i < userRankList.size(); i++) {
			// A rank change of zero sets no arrow, so the arrow drawable comes from the last entry
			// whose change was not zero, or from the layout if none was.
			if (userRankList.get(i).getFRankVar() > 0) {
				pic.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ic_ranking_uparrow));
			} else if (userRankList.get(i).getFRankVar() < 0) {
				pic.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ic_ranking_downarrow));
			}
			// A rank of 0 shows the "not ranked" text, and ranks above 999 are capped in the
			// display. For example, 1234 shows as "999+" and 57 shows as "57".
			if (userRankList.get(i).getFRank() == 0) {
				myselfTopping.setText("榜上无名");
			} else if (userRankList.get(i).getFRank() > 999) {
				myselfTopping.setText("999+");
			} else {
				myselfTopping.setText(userRankList.get(i).getFRank() + "");
			}
			myselfCoinCount.setText(userRankList.get(i).getFScore() + "");
			topping.setText(StringUtil.fromatPhoneNumber(String
					.valueOf(userRankList.get(i).getFRankVar()))
					+ "");

		}
		// Passing false for isSelectable means tapping the footer selects no row.
		lvContext.addFooterView(FooterView, null, false);
	}

	private void setAdapter(List<MciUserRankList> userRankList) {
		mAdapter = new AppUserRankListAdapter(this, userRankList);
		// The adapter is filtered with an empty string before it is attached, and text filtering
		// is turned on for the list.
		mAdapter.getFilter().filter("");// 获取筛选器
		lvContext.setTextFilterEnabled(true);
		lvContext.setAdapter(mAdapter);
	}

	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST taskType) {

	}

	@Override
	public void onFail(GetWebResult.TASK_ID_LIST taskType, String errMsg) {
		// A duration of 0 is Toast.LENGTH_SHORT.
		Toast.makeText(this, errMsg, 0).show();
	}

	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST taskType) {
		Toast.makeText(this, "网络连接出错，请检查网络设置", 0).show();
	}

	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST taskType, String errMsg) {
		Toast.makeText(this, errMsg, 0).show();
	}

	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST taskType) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST taskType, Object retObject) {
		if (taskType == GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_RANK_LIST) {
			List<MciUserRankList> userRankList = (List<MciUserRankList>) retObject;

			// The footer is added before setAdapter is called, because older Android versions
			// allow addFooterView only before an adapter is set.
			if (userRankList.size() > 50) {
				addFooterViewToListView(userRankList);
			}
			setAdapter(userRankList);

		}
	}
}
