/*
 * Text entry screen whose length cap comes from the wordCount intent extra, with a default of 50.
 * A live counter shows typed/total and turns red at the cap, and a delete icon empties the field.
 */
package com.android.KnowingLife.ui.activity;

import android.content.res.ColorStateList;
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
	private ColorStateList defaultWordCountColors;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_input);
		initView();
	}

	private void initView() {
		wordCount = 0;
		wordTotal = getIntent().getIntExtra("wordCount", 50);
		contextEdit = (EditText) findViewById(R.id.content_input_value);
		contextEdit.addTextChangedListener(this);
		// The length filter keeps input from passing wordTotal, so with the default cap the
		// counter tops out at 50/50.
		InputFilter[] filters = { new InputFilter.LengthFilter(wordTotal) };
		contextEdit.setFilters(filters);
		ImageView img = (ImageView) findViewById(R.id.content_input_delete);
		img.setOnClickListener(this);
		tvWordCount = (TextView) findViewById(R.id.content_input_word_count);
		// Saved so afterTextChanged can restore the layout's original color after the red state.
		defaultWordCountColors = tvWordCount.getTextColors();
		tvWordCount.setText(String.valueOf(wordCount) + "/" + wordTotal);
	}

	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	public void afterTextChanged(Editable editable) {
		// Counts the characters of the whole text, so typing 3 letters with a cap of 50 shows
		// 3/50.
		wordCount = editable.toString().length();
		tvWordCount.setText(String.valueOf(wordCount) + "/" + wordTotal);
		// Turns red only on reaching the cap exactly; restores the default color below it.
		if (wordCount == wordTotal) {
			tvWordCount.setTextColor(Color.RED);
		} else {
			tvWordCount.setTextColor(defaultWordCountColors);
		}
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.content_input_delete:
			// Clearing the field triggers afterTextChanged, which resets the counter to 0/total
			// and restores its color.
			contextEdit.setText("");
			break;
		}
	}
}
