/*
 * Reuses server_tips_layout to show, in a WebView, the page whose address is the app_download_page
 * string resource. The back button finishes; the back key sets result 1 and then finishes. The
 * title is not set here, so the layout's own text stays.
 */
package com.android.KnowingLife.component.UserCenter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;

/**
 * @category 客户端下载页面
 * 
 */
public class AppDownloadApkActivity extends BaseActivity {
	
	private ImageView btnBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	     setContentView(R.layout.server_tips_layout);
	     btnBack = (ImageView)findViewById(R.id.server_tips_activity_back);
	     btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				AppDownloadApkActivity.this.finish();
			}
		});
	     WebView wv = (WebView)this.findViewById(R.id.wv);
	     // No WebSettings are changed, so JavaScript stays at the WebView default, disabled.
	     wv.loadUrl(getResources().getString(R.string.app_download_page));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(1);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
