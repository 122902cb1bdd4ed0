/*
 * Shows a message dialog with an optional title bar and up to two buttons, and reports clicks to a
 * DialogListener. Each constructor stores a different subset of title, message, button labels and
 * theme, and any field it skips stays null. onCreate turns those nulls into hidden widgets: a null
 * posiName hides the OK button and a null negaName hides Cancel, while flag decides whether the
 * title bar shows. onClick calls onPositive or onNegative and then dismisses the dialog.
 */
package com.android.KnowingLife.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.szt.R;

/**
 * @filename NormalTextDialog.java
 * 
 *   show alertdialog
 * 
 * 
 */
public class NormalTextDialog extends Dialog implements View.OnClickListener {

   
	private Context context;
    private String str;
    
    private Button  Ok, Cancel;
    
    String title;
    String posiName;
    String negaName;
    DialogListener listener;
    
    private LinearLayout llTitle;
    private TextView tvTitle;
    
    private String[] array;
    public NormalTextDialog(Context context, String str) {
        super(context);
        this.context = context;
        this.str = str;
    }
    
    public NormalTextDialog(Context context,String title, int theme, String str, String posiName,
            DialogListener listener) {
        super(context, theme);
        this.context = context;
        this.title = title;
        this.listener = listener;
        this.str = str;
        this.posiName = posiName;
    }
    
    public NormalTextDialog(Context context,String title, int theme, String str, String posiName,
            String negaName, DialogListener listener) {
        super(context, theme);
        this.title = title;
        this.context = context;
        this.listener = listener;
        this.str = str;
        this.posiName = posiName;
        this.negaName = negaName;
    }
    
    public NormalTextDialog(Context context,String title, int theme, String str, String posiName, 
        	String negaName, DialogListener listener, View view) {
        super(context, theme);
        this.title = title;
        this.context = context;
        this.listener = listener;
        this.str = str;
        this.posiName = posiName;
        this.negaName = negaName;
        this.view = view;
    }
    
    public NormalTextDialog(Context context, int theme, String str, String posiName,
            DialogListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.str = str;
        this.posiName = posiName;
    }
    
    public NormalTextDialog(Context context, int theme, String str, String posiName,
            String negaName, DialogListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.str = str;
        this.posiName = posiName;
        this.negaName = negaName;
    }
    
    /**
     * This constructor sets no button labels, so onCreate hides both buttons.
     */
    public NormalTextDialog(Context context, String str, int theme, DialogListener listener, 
        	String[] array) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.str = str;
        this.array = array;
    }
    private View view;
    /**
     * The only constructor that takes flag; passing false hides the title bar, while every other
     * constructor leaves it at true.
     */
    public NormalTextDialog(Context context, boolean flag, int theme, String str, 
    	String posiName, String negaName, DialogListener listener) {
        super(context, theme);
        
        this.flag = flag;
        this.context = context;
        this.listener = listener;
        this.str = str;
        this.posiName = posiName;
        this.negaName = negaName;
    }
    
    /**
     * Instance initializers run before any constructor body, so this default is applied first and
     * the constructor above can still overwrite it, even though the field is declared after it.
     */
    private boolean flag = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal_txt_layout);
        Ok = (Button) findViewById(R.id.btOK);
        Cancel = (Button) findViewById(R.id.btCancel);
        llTitle = (LinearLayout) findViewById(R.id.dialog_normal_title);
        // True shows the title bar and false sets it to GONE, so it takes no space and the content
        // moves up.
        if(flag){
        	llTitle.setVisibility(View.VISIBLE);
        }else{
        	llTitle.setVisibility(View.GONE);
        }
        tvTitle = (TextView) findViewById(R.id.title);
        
        // Each button is hidden only when its label is null; an empty string still shows the
        // button, just with no text.
        if (posiName == null) {
            Ok.setVisibility(View.GONE);
        }
        if (Cancel == null) {
            Cancel.setVisibility(View.GONE);
        }
        if (negaName == null) {
            Cancel.setVisibility(View.GONE);
        }
        // Labels and title are set even when the matching widget is hidden, in which case the text
        // has no visible effect.
        Ok.setText(posiName);
        Cancel.setText(negaName);
        tvTitle.setText(title);
        
        Ok.setOnClickListener(this);
        Cancel.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.content);
        title.setText(str);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener runs before dismiss, so it is called while the dialog is still showing.
            case R.id.btCancel:
                listener.onNegative();
                dismiss();
                break;
            case R.id.btOK:
                listener.onPositive();
                dismiss();
                break;
            default:
                break;
        }
    }
}
