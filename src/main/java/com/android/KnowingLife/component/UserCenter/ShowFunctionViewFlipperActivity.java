/*
 * A guide screen that pages through two full-screen images and a final inflated page whose button
 * opens LoginActivity and closes the guide. On creation it sets the "IsShowVersionUpdate105"
 * preference to false. The three views are placed in list in display order and handed to
 * ViewPagerAdapter.
 */
package com.android.KnowingLife.component.UserCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.adapter.ViewPagerAdapter;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;

import java.util.ArrayList;

public class ShowFunctionViewFlipperActivity  extends BaseActivity{
	/** 放ViewPager中显示的View的容器 */
	private ArrayList<View> list = new ArrayList<View>();
	private ViewPager pager;
	private ViewPagerAdapter adapter;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_function_view_flipper_layout);
		
		// The flag is cleared as soon as the screen is created, even if the user leaves without
		// pressing the start button.
		SharedPreferencesUtil.setBooleanValueByKey("IsShowVersionUpdate105",
				false);
		
		pager = (ViewPager) findViewById(R.id.viewPager);

		// Both image pages share these match-parent params, and FIT_XY stretches each image to
		// fill the page without keeping its aspect ratio.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		
		ImageView iv = new ImageView(this);
		iv.setLayoutParams(mParams);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setImageResource(R.drawable.guider_help1);
		list.add(iv);

		ImageView iv2 = new ImageView(this);
		iv2.setLayoutParams(mParams);
		iv2.setScaleType(ImageView.ScaleType.FIT_XY);
		iv2.setImageResource(R.drawable.guider_help2);
		list.add(iv2);

		new ImageView(this);
		LayoutInflater inflate = LayoutInflater.from(this);
		// Inflated with a null parent because the adapter attaches the page later, so the root's
		// layout attributes are not applied from a parent here.
		View view = inflate.inflate(R.layout.welcome_help_last, null);
		final Button btn = (Button) view.findViewById(R.id.btn_start_use);
		final View.OnClickListener listener = new View.OnClickListener(){				
			@Override
			public void onClick(View v) {		
				// LoginActivity starts without extra flags, and finish removes the guide so back
				// does not return to it.
				Intent intent = new Intent();
			    intent.setClass(ShowFunctionViewFlipperActivity.this,
						LoginActivity.class);
			    startActivity(intent);
			    finish();
			}
		};
        btn.setOnClickListener(listener);
		list.add(view);

		// Page order follows list order: guider_help1, guider_help2, then the page with the start
		// button.
		adapter = new ViewPagerAdapter(this, list);
		pager.setAdapter(adapter);
	}
}
