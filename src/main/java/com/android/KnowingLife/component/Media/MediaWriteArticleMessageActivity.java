/*
 * Shows a screen whose back button closes it and whose main body, when tapped, opens
 * MediaArticlePublicStepTwoActivity and shows a short toast; onCreate inflates the layout and
 * intiView wires both views to this activity's onClick.
 */
package com.android.KnowingLife.component.Media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;

public class MediaWriteArticleMessageActivity extends BaseActivity implements
		View.OnClickListener {

	private Context mContext;

	private ImageView btnBack;
	private RelativeLayout llContent;
	

	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_write_article_message_activity);
		// The application context only names the target class inside the Intent; the start itself
		// goes through this activity.
		mContext = this.getApplicationContext();
		intiView();
	}

	private void intiView() {

		btnBack = (ImageView)findViewById(R.id.write_article_message_back);
		btnBack.setOnClickListener(this);
		llContent = (RelativeLayout)findViewById(R.id.media_write_article_message_main_body);
		llContent.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.write_article_message_back: {
			finish();
			break;
		}
		//跳转到发表正文的页面
		case R.id.media_write_article_message_main_body:{
			startActivity(MediaArticlePublicStepTwoActivity.class);
			Toast.makeText(getApplicationContext(), "跳转到发表正文的页面", Toast.LENGTH_SHORT).show();
			break;
		}
		
		}
	}

	private void startActivity(Class<?> cls) {

		mIntent = new Intent();
		mIntent.setClass(mContext, cls);
		// Resolves to Activity.startActivity(Intent), not back to this Class overload, because the
		// argument is an Intent.
		startActivity(mIntent);
	}
}
