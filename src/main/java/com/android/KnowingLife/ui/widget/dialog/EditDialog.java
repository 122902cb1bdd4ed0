/*
 * Shows a themed dialog with a title, a read-only value line and an editable text field, and
 * reports the outcome through an EditDialogListener. The constructors only store strings, the
 * listener and an optional length cap. onCreate inflates the layout, copies those values into the
 * views and wires both buttons to onClick. onClick hides the soft keyboard, then either passes the
 * edited text to onEditSure or calls onEditCancel, and it does not dismiss the dialog itself.
 */
package com.android.KnowingLife.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.EditDialogListener;
import com.android.KnowingLife.szt.R;

/**
 * @filename EditDialog.java
 * 
 * Tips：This EditDialog is the appear Dialog which to Let the user change update,
 *   Value anyone. Update is what want to be change, now is the value of update
 *   on the dialog textview.
 *   Note: Remember to init All the listener in class. 
 * 
 */
public class EditDialog extends Dialog implements View.OnClickListener{


    private Context context;
    
    private EditText etContent;
    
    private Button btnSure, btnCancel;
    
    private String content;
    
    private EditDialogListener listener;
    
    private String title;
    
    private TextView tvUpdateValue;
    
    private String updateValue;
    
    /**
     * Zero or less means no length limit; any positive value becomes a length filter on the text
     * field in onCreate.
     */
    private int maxlength = 0;
    
    
    public EditDialog(Context context){
		super(context);
		this.context = context;
	}
	
    public EditDialog(Context context, int theme, String title, String content, EditDialogListener listener){
        super(context, theme);
        this.context = context;
        this.title = title;
        this.content = content;
        this.listener = listener;
    }
    
    /**
     * Here the content argument goes to the read-only value line and top_text becomes the editable
     * text, so the strings map differently than in the four-argument constructor above, where
     * content is the editable text.
     */
    public EditDialog(Context context, int theme, String title, String content,
    		String top_text, EditDialogListener listener){
        super(context, theme);
        this.context = context;
        this.title = title;
        this.updateValue = content;
        this.content = top_text;
        this.listener = listener;
    }
    
    public EditDialog(Context context, int theme, String title, String content,
        	String top_text, int maxlength, EditDialogListener listener){
    	super(context, theme);
    	this.context = context;
    	this.title = title;
    	this.updateValue = content;
    	this.content = top_text;
    	this.maxlength = maxlength;
    	this.listener = listener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_dialog);
        //init the etContent, btnSure, btnCancle.
        etContent = (EditText) findViewById(R.id.et_text);
        btnSure = (Button) findViewById(R.id.btn_sure);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        TextView ed_title = (TextView) findViewById(R.id.ed_title);
         tvUpdateValue = (TextView) findViewById(R.id.please_ed_update_value);
        // set the title text
         ed_title.setText(title);
         // set the value text tvUpdateValue
         tvUpdateValue.setText(updateValue);
         // set the edit text content
         etContent.setText(content);
         // With cancel disabled the back key does not close the dialog, so the two buttons and the
         // listener are the way out.
         setCancelable(false);
         
         btnCancel.setOnClickListener(this);
         btnSure.setOnClickListener(this);
         
         // For example, maxlength 10 lets the field hold at most 10 characters, and pasting 15
         // into an empty field keeps the first 10.
         if(maxlength > 0){
        	etContent.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxlength)}); 	 
         }
    }
    
    /**
     * Hides the soft keyboard for each non-null view by using its window token; null entries in
     * the array are skipped.
     */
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
    	// Runs before the button check, so the keyboard closes whichever button was pressed.
    	hideIMM(context, new View[]{etContent});
    	switch (view.getId()) {
		case R.id.btn_sure:
			// The edited text also replaces the stored content field before it is handed to the
			// listener.
			content = etContent.getText().toString(); 
			listener.onEditSure(content);
			break;
		case R.id.btn_cancel:
			listener.onEditCancel();
			break;
		default:
			break;
		}
    }
    
}
