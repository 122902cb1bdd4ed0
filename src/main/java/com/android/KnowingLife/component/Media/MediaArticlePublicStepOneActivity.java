/*
 * Lets the user pick a site, one of its columns and an article type, then opens the second
 * publishing step with those choices. The site list arrives as a serialized intent extra and fills
 * the site spinner. Each site selection reloads the column spinner from the local database,
 * keeping only columns open to mobile submission. columnList and columnAdapter are filled
 * together, so a column spinner position indexes columnList directly. Pressing next checks both
 * positions, then passes on the column id, the type value and an article carrying the site code
 * and name.
 */
package com.android.KnowingLife.component.Media;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeText;
import com.android.KnowingLife.data.bean.webbean.MciMediaSite;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建文章第一步：选择投稿的站点、栏目和文章类型，然后进入第二步编写内容
 * 参数 "mediaSiteList" 为用户的站点列表
 */
public class MediaArticlePublicStepOneActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 可选的文章类型。投票、调查、活动和商品的选项没有界面可以填写，所以只提供文字类文章。
	 */
	private static final String[] TYPE_NAMES = { "文章投稿", "图文文章" };
	/**
	 * Parallel to TYPE_NAMES by index: the type spinner position picks the value, e.g. position 1,
	 * the picture-text article, sends type 2.
	 */
	private static final int[] TYPE_VALUES = { 1, 2 };

	private ArrayList<MciMediaSite> mediaSiteList;
	// 当前站点下开放手机投稿的栏目
	private List<MainMediaSiteColumn> columnList = new ArrayList<MainMediaSiteColumn>();
	private ArrayAdapter<String> columnAdapter;
	private Spinner spSite;
	private Spinner spColumn;
	private Spinner spType;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_article_report_activity);
		// initView reads this list directly, so the starting intent must carry it.
		mediaSiteList = (ArrayList<MciMediaSite>) getIntent().getSerializableExtra("mediaSiteList");
		initView();
	}

	private void initView() {
		Button btnBack = (Button) findViewById(R.id.media_article_report_back);
		btnBack.setOnClickListener(this);
		Button btnNext = (Button) findViewById(R.id.media_article_report_next);
		btnNext.setOnClickListener(this);

		// 站点
		List<String> siteNames = new ArrayList<String>();
		for (MciMediaSite site : mediaSiteList) {
			siteNames.add(site.getFName());
		}
		spSite = (Spinner) findViewById(R.id.media_article_report_site);
		spSite.setAdapter(new ArrayAdapter<String>(this, R.layout.media_notice_public_spinner_adapter, siteNames));
		spSite.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Positions match mediaSiteList because siteNames was built from it in the same
				// order.
				loadColumn(mediaSiteList.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// 栏目
		spColumn = (Spinner) findViewById(R.id.media_article_report_column);
		columnAdapter = new ArrayAdapter<String>(this, R.layout.media_notice_public_spinner_adapter, new ArrayList<String>());
		spColumn.setAdapter(columnAdapter);

		// 文章类型
		spType = (Spinner) findViewById(R.id.media_article_report_type);
		spType.setAdapter(new ArrayAdapter<String>(this, R.layout.media_notice_public_spinner_adapter, TYPE_NAMES));

		// Loads the first site's columns at once so the column spinner is filled right away; with
		// no sites both the site and column spinners stay empty.
		if (mediaSiteList.size() > 0) {
			loadColumn(mediaSiteList.get(0));
		}
	}

	/**
	 * 读取站点的栏目，只列出开放手机投稿的栏目
	 */
	private void loadColumn(MciMediaSite site) {
		// Both lists are cleared together and grow in step, keeping adapter position i equal to
		// columnList index i; a site with no open columns leaves both empty.
		columnList.clear();
		columnAdapter.clear();
		for (MainMediaSiteColumn column : new DBService().getColumn(site.getFSCode())) {
			if (column.getFIsOpenMobi()) {
				columnList.add(column);
				columnAdapter.add(column.getFName());
			}
		}
		columnAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.media_article_report_back:
			finish();
			break;
		case R.id.media_article_report_next:
			goStepTwo();
			break;
		}
	}

	/**
	 * 进入第二步，传递栏目id、文章类型和带站点信息的文章
	 */
	private void goStepTwo() {
		int sitePosition = spSite.getSelectedItemPosition();
		// With an empty site list the spinner reports -1, so this branch shows a prompt instead of
		// reading the list.
		if (sitePosition < 0 || sitePosition >= mediaSiteList.size()) {
			ToastUtil.showToast("请选择站点");
			return;
		}
		int columnPosition = spColumn.getSelectedItemPosition();
		// A site whose columns are all closed to mobile submission leaves columnList empty and the
		// position at -1.
		if (columnPosition < 0 || columnPosition >= columnList.size()) {
			ToastUtil.showToast("该站点没有可投稿的栏目");
			return;
		}
		MciMediaSite site = mediaSiteList.get(sitePosition);
		MainMediaSiteColumn column = columnList.get(columnPosition);
		int mediaType = TYPE_VALUES[spType.getSelectedItemPosition()];

		// The article carries only the site code and name; step two gets the column id and type as
		// separate extras.
		MciMediaNoticeText mediaNoticeArticle = new MciMediaNoticeText();
		mediaNoticeArticle.setFSCode(site.getFSCode());
		mediaNoticeArticle.setFSName(site.getFName());

		Intent intent = new Intent();
		intent.putExtra("FSCID", column.getFSCID());
		intent.putExtra("mediaType", mediaType);
		intent.putExtra("mediaNoticeArticle", mediaNoticeArticle);
		intent.setClass(this, MediaArticlePublicStepTwoActivity.class);
		startActivity(intent);
	}
}
