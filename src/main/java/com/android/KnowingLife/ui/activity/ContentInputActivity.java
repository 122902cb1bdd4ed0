package com.android.KnowingLife.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.szt.R;

public class ContentInputActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener {
	
	EditText contextEdit;
	private int wordCount;
	private int wordTotal;
	TextView tvWordCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_input);
		initView();
	}

	private void initView() {
		wordCount = 0;
		// The limit comes from the "wordCount" extra, default 50. The LengthFilter caps input at
		// it, so the count never passes the total.
		wordTotal = getIntent().getIntExtra("wordCount", 50);
		contextEdit = (EditText) findViewById(R.id.content_input_value);
		contextEdit.addTextChangedListener(this);
		InputFilter[] filters = { new InputFilter.LengthFilter(wordTotal) };
		contextEdit.setFilters(filters);
		ImageView img = (ImageView) findViewById(R.id.content_input_delete);
		img.setOnClickListener(this);
		tvWordCount = (TextView) findViewById(R.id.content_input_word_count);
		tvWordCount.setText(String.valueOf(wordCount) + "/" + wordTotal);
	}

	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	public void afterTextChanged(Editable editable) {
		// Counts UTF-16 chars, not words.
		wordCount = editable.toString().length();
		tvWordCount.setText(String.valueOf(wordCount) + "/" + wordTotal);
		// Turns red only on reaching the cap exactly.
		if (wordCount == wordTotal) {
			tvWordCount.setTextColor(Color.RED);
		}
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.content_input_delete:
			// Clearing fires afterTextChanged, which resets the counter to 0.
			contextEdit.setText("");
			break;
		}
	}
}
