/*
 * Lets the user move joined sites to the top of a list. The list arrives serialized in the intent
 * extra listSiteJoin and is shared by reference with SiteOrderAdapter, so reordering it here and
 * calling notifyDataSetChanged redraws the rows. Each move also passes the site's code to
 * DBService.updateSortSiteList.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;

import java.util.ArrayList;

/***
 * 
 * @Description 站点置顶功能（即站点排序)
 *
 */
public class SiteOrderActivity extends BaseActivity implements View.OnClickListener {

	private ListView lvSiteJoin;
	private TextView tvSiteOrderGroupName;// 我的站点（n）
	private TextView tvSiteOrderCompleted;// 完成
	private ImageView mBtnBack;
	private ArrayList<SiteListItem> siteJoinList=new ArrayList<>();
	private SiteOrderAdapter siteOrderAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_order_layout);
		if (getIntent() != null) {
			siteJoinList = (ArrayList<SiteListItem>) getIntent()
					.getSerializableExtra("listSiteJoin");
		}
		initView();
		initData();
	}

	private void initView() {
		mBtnBack=(ImageView) findViewById(R.id.site_order_back);
		mBtnBack.setOnClickListener(this);
		// The count is read once here; moving a site keeps the list size, so the count stays
		// right.
		tvSiteOrderGroupName = (TextView) findViewById(R.id.site_order_my_site);
		tvSiteOrderGroupName.setText(getString(R.string.site_my_site) + "("
				+ siteJoinList.size() + ")");
		tvSiteOrderCompleted = (TextView) findViewById(R.id.site_order_complited);
		tvSiteOrderCompleted.setOnClickListener(this);
		lvSiteJoin = (ListView) findViewById(R.id.site_order_listview);
	}

	private void initData() {
		siteOrderAdapter = new SiteOrderAdapter(SiteOrderActivity.this,
				siteJoinList);
		siteOrderAdapter.setClick(new SiteOrderAdapter.SiteWidgetClick() {

			@Override
			public void onMoveTop(int position) {
				// Example: with sites [A, B, C] and position 2, C's code goes to the database
				// update and the list becomes [C, A, B].
				SiteListItem siteListItem = siteJoinList.get(position);
				// 更新数据库编号设为""
				new DBService().updateSortSiteList(siteListItem.getFSCode(), "");
				siteJoinList.remove(position);
				siteJoinList.add(0, siteListItem);
				siteOrderAdapter.notifyDataSetChanged();
			}
		});
		lvSiteJoin.setAdapter(siteOrderAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the done button and back only close the screen, because the database update already
		// ran at each move.
		case R.id.site_order_complited:
			finish();
			break;
		case R.id.site_order_back:
			finish();
		}
	}

}
