/*
 * Lets the user edit a site's description and returns it to the calling activity. The starting
 * text comes from the "siteMemo" extra, and the edit box caps input at I_MAX_TEXT, 200 characters.
 * Tapping done always returns the text with result code SITEMEMOCODE. Going back returns a result
 * only when the box is empty, in which case it sends an empty memo. The clear image empties the
 * box without returning anything.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;

public class SiteCreateDescriptActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mBtnBack;
	
	private TextView tvWriteSiteMemoCompleted;
	private EditText etSiteMemo;
	private ImageView imgClear;
	private int I_MIN_TEXT = 10;
	private int I_MAX_TEXT = 200;

	
	private String siteMemoContent = "";
	/**完成**/
	public static final int SITEMEMOCODE = 4;


	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_create_description_layout);
		
		if(this.getIntent()!=null){
			// Expects the starting intent to carry extras; if the "siteMemo" key is missing, the
			// edit box starts empty.
			siteMemoContent = this.getIntent().getExtras().getString("siteMemo");
		}
		
		initData();
		// initView must follow the read above, since it copies siteMemoContent into the edit box.
		initView();
	}

	private void initView() {
		mBtnBack = (ImageView) findViewById(R.id.site_create_description_back);
		mBtnBack.setOnClickListener(this);
		
		imgClear = (ImageView)findViewById(R.id.site_create_description_clear);
		imgClear.setOnClickListener(this);
		
		//描述
		etSiteMemo = (EditText)findViewById(R.id.site_create_description_et_description_msg);
		etSiteMemo.setText(siteMemoContent);
		
		tvWriteSiteMemoCompleted = (TextView)findViewById(R.id.site_create_description_complited);
		tvWriteSiteMemoCompleted.setOnClickListener(this);
		
		// 设置输入框的最大长度
		InputFilter.LengthFilter[] numFilters = new InputFilter.LengthFilter[1];
		numFilters[0] = new InputFilter.LengthFilter(I_MAX_TEXT);
		etSiteMemo.setFilters(numFilters);
		etSiteMemo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
			});
		
	}

	/**
	 * Hides the soft keyboard tied to the edit box's window before the activity finishes.
	 */
	private void hideIMM(){
		// 获取InputMethodManager实例
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 隐藏输入框
		imm.hideSoftInputFromWindow(etSiteMemo.getWindowToken(), 0);
		
	}
	
	private void initData() {
		
	}


	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		/**完成*/
		case R.id.site_create_description_complited:
			hideIMM();
			String siteMemo = etSiteMemo.getText().toString();
			intent = new Intent();
			intent.putExtra("siteMemo", siteMemo);
			setResult(SITEMEMOCODE, intent);
			finish();
			break;
		/**返回**/
		case R.id.site_create_description_back:
			hideIMM();
			//简介为空时传值为“”
			if(etSiteMemo.getText().toString().equals("")){
				intent = new Intent();
				intent.putExtra("siteMemo", "");
				setResult(SITEMEMOCODE, intent);
			}
			finish();
			break;
		/**清除**/
		case R.id.site_create_description_clear:
			// Only empties the box; nothing is returned until done or back is tapped.
			etSiteMemo.setText("");
			break;
		default:
			break;
		}
	}
}
