package com.android.KnowingLife.component.ContactGroup;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;

/**
 * 微站WebView详情页面
 * 
 * 
 */
public class MicroUrlWebViewActivity extends BaseActivity implements View.OnClickListener {

	// WebView加载页面
	private WebView wvPromation;
	// 加载地址
	private String url;
	// 返回按钮
	private ImageView ivGoBack;
	// 前进按钮
	private ImageView ivGoForward;
	// 刷新/停止按钮
	private ImageView ivReload;
	// 关闭按钮
	private ImageView ivClose;
	// 加载Loading
	private LinearLayout llLoading;

	// 刷新/停止标识
	private boolean isReloading = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.microurl_webview_layout);
		// init must run after setContentView, because every findViewById in it searches the layout
		// set here.
		init();
	}

	/**
	 * 初始化
	 * 
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {

		ivGoBack = (ImageView) findViewById(R.id.micro_layout_go_back);
		ivGoForward = (ImageView) findViewById(R.id.micro_layout_go_forward);
		ivReload = (ImageView) findViewById(R.id.micro_layout_refresh);
		ivClose = (ImageView) findViewById(R.id.micro_layout_go_close);
		llLoading = (LinearLayout) findViewById(R.id.micro_layout_ll_loading);

		// The extra must be present, since the scheme check below calls startsWith on it.
		url = getIntent().getStringExtra("url");

		wvPromation = (WebView) findViewById(R.id.micro_layout_webview);

		WebSettings webSettings = wvPromation.getSettings();

		// JavaScript is enabled, and scripts may open windows, so the loaded page can run its own
		// scripts.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// 设置编码，防止中文乱码
		webSettings.setDefaultTextEncodingName("gb2312");
		// 支持缩放
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// 设置加载方式
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);

		// The chrome client only defers to the default alert handling, so alerts behave as in a
		// plain WebView.
		wvPromation.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		wvPromation.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				// On any certificate error the pending request is cancelled, so that page does not
				// load.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 加载完成，改为刷新状态，隐藏Loading
				isReloading = false;
				ivReload.setImageResource(R.drawable.ad_detail_refresh);
				llLoading.setVisibility(View.GONE);
			}
		});

		if (url.startsWith("http://") || url.startsWith("https://")) {
			wvPromation.loadUrl(url);
		} else {
			wvPromation.loadUrl("http://" + url);
		}

		ivGoBack.setOnClickListener(this);
		ivGoForward.setOnClickListener(this);
		ivReload.setOnClickListener(this);
		ivClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回上一页面
		case R.id.micro_layout_go_back:
			wvPromation.goBack();
			break;
		// 前进一个页面
		case R.id.micro_layout_go_forward:
			wvPromation.goForward();
			break;
		// 刷新/停止页面
		case R.id.micro_layout_refresh:
			// 是否为刷新状态
			if (isReloading) {
				ivReload.setImageResource(R.drawable.ad_detail_refresh);
				wvPromation.stopLoading();
			} else {
				ivReload.setImageResource(R.drawable.iv_stop);
				wvPromation.reload();
			}
			isReloading = !isReloading;
			break;
		// 关闭页面
		case R.id.micro_layout_go_close:
			finish();
			break;
		default:
			break;
		}
	}
}
