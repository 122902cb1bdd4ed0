/*
 * Shows a terms page loaded from the bundled asset servertips.html in a WebView, with a back image
 * that closes the screen.
 */
package com.android.KnowingLife.component.UserCenter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;

public class ServerTipsActivity extends BaseActivity {

	private ImageView btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.server_tips_layout);
		btnBack = (ImageView) findViewById(R.id.server_tips_activity_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ServerTipsActivity.this.finish();
			}
		});

		WebView wv = (WebView) findViewById(R.id.wv);
		wv.loadUrl("file:///android_asset/servertips.html");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key sets result code 1 before finishing. The back image finishes
			// without setting a result, so a caller can tell the two apart.
			setResult(1);
			finish();
		}
		// The super call still runs after finish has been requested.
		return super.onKeyDown(keyCode, event);
	}

}
