/*
 * Displays the usage-help page in a WebView, loaded from the server root followed by the help page
 * path. The on-screen back arrow closes the activity with no result set. The hardware back key
 * sets result code 1 before closing.
 */
package com.android.KnowingLife.component.UserCenter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;

/**
 * 
 * 使用帮助
 * 
 */
public class UserHelpActivity extends BaseActivity {
	private ImageView btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.server_tips_layout);
		WebView web = (WebView) this.findViewById(R.id.wv);
		btnBack = (ImageView) this.findViewById(R.id.server_tips_activity_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		web.loadUrl(WebHttpPost.serverRoot + "/UseHelp.aspx");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Setting result code 1 tells the calling activity that the page was left with the
			// hardware back key rather than the on-screen arrow.
			setResult(1);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
