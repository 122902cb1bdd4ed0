/*
 * Shows the server-hosted thanks.html, found under WebHttpPost.serverRoot, in a WebView inside the
 * shared server_tips_layout, with the site-helper string as its title. The back button finishes
 * the activity; the back key also sets result code 1 first.
 */
package com.android.KnowingLife.component.UserCenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;

/**
 * @category 主页暨客户端帮助
 * 
 */
@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
@SuppressWarnings("deprecation")
public class AppCenterThankActivity extends BaseActivity {
	
	private ImageView btnBack;
	private TextView tvTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	     setContentView(R.layout.server_tips_layout);
	     btnBack = (ImageView)findViewById(R.id.server_tips_activity_back);
	     tvTitle = (TextView)findViewById(R.id.server_tips_back_activity);
	     tvTitle.setText(this.getResources().getString(R.string.main_fragment_app_center_site_helper));
	     btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				AppCenterThankActivity.this.finish();
			}
		});
	     WebView wv = (WebView)this.findViewById(R.id.wv);
	     WebSettings settings = wv.getSettings();
	     // JavaScript is enabled. Single-column layout, viewport support and overview mode fit
	     // wide pages to the screen width. gb2312 is used for pages that declare no charset, and
	     // zoom 100 with NORMAL size keeps text at its default size.
	     settings.setJavaScriptEnabled(true);
	     settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	     settings.setUseWideViewPort(true); // 设定支持viewport
	     settings.setLoadWithOverviewMode(true); // 自适应屏幕
	     settings.setDefaultTextEncodingName("gb2312");
	     settings.setTextZoom(100);
	     settings.setTextSize(WebSettings.TextSize.NORMAL);
	     wv.loadUrl(WebHttpPost.serverRoot+"/thanks.html");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Setting result 1 before finish lets a caller that used startActivityForResult receive 1.
		// The key is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(1);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
