/*
 * Shows a dialog for editing an SMS reply text and a day count, with a live prompt showing how
 * many characters remain for the text. The constructor stores the initial values and listeners.
 * onCreate fills both fields, attaches a watcher that rewrites the prompt after every change, and
 * wires the two buttons. On OK both fields are read and each is sent in turn to
 * EditDialogListener.onEditSure; on Cancel onEditCancel is called; both paths then dismiss.
 */
package com.android.KnowingLife.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.EditDialogListener;
import com.android.KnowingLife.szt.R;

/**
 * @filename SmsBackDialog.java
 * 
 * show alertDialog
 * 
 */
public class SmsBackDialog extends Dialog implements View.OnClickListener {

    private Context context;
    
    private Button btnSure, btnCancel;
    
    private String content;
    
    private String updateValue;
    
    private EditDialogListener editlistener;
    
    private DialogInterface.OnClickListener listener;
    
    private String title;
    
    private int maxlength = 0;
    
    private String sms_content;
    
    private int sms_days;
    
    private String days;
       
    /**
     * Static, so every instance shares these two fields and each onCreate replaces them with its
     * own views; being public, they can be read from outside the class.
     */
    public static EditText et_content;
    
    public static EditText et_days;
    
    public SmsBackDialog(Context context){
		super(context);
	}
	
    /**
     * The int days argument fills sms_days, which seeds the days field, while the String sms_days
     * argument is stored in days.
     */
    public SmsBackDialog(Context context, int theme, String title, String sms_content,
    		String content, int days, String sms_days, DialogInterface.OnClickListener listener,
    		EditDialogListener editlistener){
        super(context, theme);
        this.context = context;
        this.title = title;
        this.listener = listener;
        this.sms_content = sms_content;
        this.sms_days = days;
        this.editlistener = editlistener;
        this.content = content;
        this.days = sms_days;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_sms_back_dialog_layout);
        et_content = (EditText) findViewById(R.id.et_sms_back_content);
        et_days = (EditText) findViewById(R.id.et_sms_back_days);
        TextView tv_prompt = (TextView) findViewById(R.id.tv_prompt);
        Button btOk = (Button) findViewById(R.id.btOK);
        Button btCancel = (Button) findViewById(R.id.btCancel);
        
        
        et_content.setText(sms_content);
        et_days.setText(String.valueOf(sms_days)); 
        et_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Counts down from 140: a 30-character text shows 110, and text longer than 140
				// gives a negative number, since nothing here caps the input.
				int rest = 140 - s.length();
				// The prompt is made visible on the first edit and nothing here hides it again.
				tv_prompt.setVisibility(View.VISIBLE);
				tv_prompt.setText(context.getString(R.string.string_stil_input) + rest + 
						context.getString(R.string.string_tips));
			}
		});
        btOk.setOnClickListener(this);
        btCancel.setOnClickListener(this);
    }
    
    public static void hideIMM(Context context, View[] views){
		InputMethodManager inputMgr = (InputMethodManager)context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		for(int i = 0; i < views.length; i++){
			if(views[i] != null)
				inputMgr.hideSoftInputFromWindow(views[i].getWindowToken(), 0);
		}
	}
    /**
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
    	switch (view.getId()) {
		case R.id.btOK:
			content = et_content.getText().toString();
			days = et_days.getText().toString();
			// onEditSure fires twice, first with the text and then with the day count as a string,
			// so the listener must tell the two calls apart by their order.
			editlistener.onEditSure(content);
			editlistener.onEditSure(days);
			dismiss();
			break;
		case R.id.btCancel:
			editlistener.onEditCancel();
			dismiss();
			break;
		default:
			break;
		}
    }
}
