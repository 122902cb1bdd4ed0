/*
 * Shows the page named by the "url" extra in a WebView with JavaScript enabled and a gb2312
 * default text encoding. Image buttons go back, go forward, toggle reload and stop, or close the
 * screen. isReloading tracks whether a load is running. onPageFinished clears it, resets the
 * reload icon and hides the loading view.
 */
package com.android.KnowingLife.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.ToastUtil;

public class NoticeWebViewActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView ivGoBack,ivGoForward,ivReload,ivNotice;
	private WebView wvPromation;
	private String url;
	/**
	 * Starts true because init calls loadUrl, which begins a load.
	 */
	private boolean isReloading = true;
	private LinearLayout llLoading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_promation_layout);
		init();
	}
	
	@SuppressLint("SetJavaScriptEnabled") 
	private void init() {
		ivGoBack = (ImageView) findViewById(R.id.iv_go_back);
		ivGoForward = (ImageView) findViewById(R.id.iv_go_forward);
		ivReload = (ImageView) findViewById(R.id.iv_reload);
		ivNotice = (ImageView) findViewById(R.id.iv_notice);
		llLoading = (LinearLayout) findViewById(R.id.ll_loading);

		url = this.getIntent().getStringExtra("url");
		wvPromation = (WebView) findViewById(R.id.wv_promation);
		WebSettings webSettings = wvPromation.getSettings();
		webSettings.setJavaScriptEnabled(true); 
		// Used only for pages that do not declare their own encoding.
		webSettings.setDefaultTextEncodingName("gb2312");
		
		wvPromation.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    isReloading = false;
                    ivReload.setImageResource(R.drawable.iv_refresh);
                    llLoading.setVisibility(View.GONE);
            }
		});

		wvPromation.loadUrl(url);
		ivGoBack.setOnClickListener(this);
		ivGoForward.setOnClickListener(this);
		ivReload.setOnClickListener(this);
		ivNotice.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_notice:
			finish();
			break;
		case R.id.iv_collect:
			ToastUtil.showToast("收藏");
			break;
		case R.id.iv_go_back:
			wvPromation.goBack();
			break;
		case R.id.iv_reload:
			// Acts as a toggle. After a load finishes, isReloading is false, so a tap shows the
			// stop icon, reloads and sets the flag true. A second tap before that load finishes
			// stops it, shows the refresh icon and sets the flag false.
			if(isReloading){
				ivReload.setImageResource(R.drawable.iv_refresh);
				wvPromation.stopLoading();
			}else{
				ivReload.setImageResource(R.drawable.iv_stop);
				wvPromation.reload();
			}
			isReloading = !isReloading;
			break;
		case R.id.iv_go_forward:
			wvPromation.goForward();
			break;
		default:
			break;
		}
		
	}
}
