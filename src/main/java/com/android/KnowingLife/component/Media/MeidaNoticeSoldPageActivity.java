/*
 * Shows a web page whose address arrives as the "url" Intent extra, with a toolbar for back,
 * forward, reload and closing. onCreate only sets the layout; onResume calls initData, which reads
 * the URL and then calls initView, which finds the views, sets listeners, configures the WebView
 * and loads the URL. Because this runs on every resume, coming back to the screen loads the
 * starting URL again.
 */
package com.android.KnowingLife.component.Media;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;

// 热销榜页面
public class MeidaNoticeSoldPageActivity extends BaseActivity implements
		View.OnClickListener, WebThreadCallBackInterface {

	private ProgressWebView mWebView;
	private ImageView imgFinish, imgGoBack, imgGoFront, imgRefresh, imgClose;
	private String url;

	// 加载布局
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.meida_notice_sold_page_layout);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
	
	// 初始化数据
	private void initData() {

		url = getIntent().getStringExtra("url");

		Log.v("Sold Page", url);

		initView();
	}

	// 初始化视图
	private void initView() {

		imgFinish = (ImageView) findViewById(R.id.meida_notice_sold_page_layout_back);
		imgFinish.setOnClickListener(this);

		imgGoBack = (ImageView) findViewById(R.id.meida_notice_sold_page_layout_go_back);
		imgGoBack.setOnClickListener(this);

		imgGoFront = (ImageView) findViewById(R.id.meida_notice_sold_page_layout_go_forward);
		imgGoFront.setOnClickListener(this);

		imgRefresh = (ImageView) findViewById(R.id.meida_notice_sold_page_layout_refresh);
		imgRefresh.setOnClickListener(this);

		imgClose = (ImageView) findViewById(R.id.meida_notice_sold_page_layout_close);
		imgClose.setOnClickListener(this);

		mWebView = (ProgressWebView) findViewById(R.id.meida_notice_sold_page_layout_webview);

		WebSettings webSettings = mWebView.getSettings();

		// 设置webview允许执行JavaScript
		webSettings.setJavaScriptEnabled(true);
		// 设置编码格式
		webSettings.setDefaultTextEncodingName("utf-8");
		// 设置支持DOM存储
		webSettings.setDomStorageEnabled(true);

		// Loading the link in the same view and returning true keeps every navigation inside this
		// WebView rather than handing it to another app, so the toolbar's back and forward buttons
		// apply to it.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		
		mWebView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Both the back button and the close button finish the activity; in-page history is
		// handled only by the go-back and go-forward buttons.
		case R.id.meida_notice_sold_page_layout_back:
			finish();
			break;
		case R.id.meida_notice_sold_page_layout_go_back:
			mWebView.goBack();
			break;
		case R.id.meida_notice_sold_page_layout_go_forward:
			mWebView.goForward();
			break;
		case R.id.meida_notice_sold_page_layout_refresh:
			mWebView.reload();
			break;
		case R.id.meida_notice_sold_page_layout_close:
			finish();
			break;
		}
	}

	@Override
	public void onSuccecss(MciResult mResult) {
	}

	@Override
	public void onFailed(MciResult mResult) {
	}
}
