/*
 * Shows the app market screen from its layout and closes it when the back image is tapped.
 */
package com.android.KnowingLife.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.KnowingLife.szt.R;

public class AppMarketActivity extends BaseActivity{

	private ImageView ivBack;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_market_activity);
		initView();
	}

	private void initView() {

		// initView must run after setContentView, because findViewById searches the layout set
		// there.
		ivBack = (ImageView)findViewById(R.id.main_fragement_app_center_market_back);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppMarketActivity.this.finish();
			}
		});
	}

}
