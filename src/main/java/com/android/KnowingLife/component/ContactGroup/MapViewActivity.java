/*
 * Shows a member's address and coordinates as text taken from the launching intent, with a back
 * button that closes the page. Missing coordinates default to 0, and a missing address leaves its
 * text view empty.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;

/**
 * 成员地址位置页面：显示成员的地址和经纬度
 * 需要参数 posX（经度）、posY（纬度）、address（地址）
 */
public class MapViewActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_view_layout);
		double posX = getIntent().getDoubleExtra("posX", 0);// 经度
		double posY = getIntent().getDoubleExtra("posY", 0);// 纬度
		String address = getIntent().getStringExtra("address");

		Button btnBack = (Button) findViewById(R.id.map_view_back);
		btnBack.setOnClickListener(this);
		TextView tvAddress = (TextView) findViewById(R.id.map_view_address);
		tvAddress.setText(address);
		TextView tvPosition = (TextView) findViewById(R.id.map_view_position);
		// Doubles use Java's default formatting, so a coordinate of 116.4 prints as 116.4 and the
		// default 0 prints as 0.0.
		tvPosition.setText("经度：" + posX + "  纬度：" + posY);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener.
		switch (v.getId()) {
		case R.id.map_view_back:
			finish();
			break;
		}
	}
}
