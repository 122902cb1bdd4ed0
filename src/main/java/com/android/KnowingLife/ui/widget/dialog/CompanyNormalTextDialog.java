/*
 * Shows a small dialog with a title line and two tappable texts, delete and set-default. onCreate
 * puts the given string in the title and routes both taps to onClick, which calls the matching
 * CompanyDialogListener method. The dialog does not dismiss itself after a tap.
 */
package com.android.KnowingLife.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.CompanyDialogListener;
import com.android.KnowingLife.szt.R;

public class CompanyNormalTextDialog extends Dialog implements View.OnClickListener {


    private TextView tvTitle;
    private String[] array;
    private TextView tvDelete;
    private TextView tvDefault;
    private View view;
    private Context context;
    private CompanyDialogListener listener;
    private String str;
    String title;
    String posiName;
    String negaName;
    /**
     * No listener is set here, so taps on delete and default do nothing; the actions need the
     * four-argument constructor.
     */
    public CompanyNormalTextDialog(Context context,String str) {
        super(context);
        this.context = context;
        this.str = str;
    }

    /**
     * The only constructor that supplies a listener, so the delete and default taps only do
     * something when this one is used.
     */
    public CompanyNormalTextDialog(Context context, String str, int theme, CompanyDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.str = str;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_company_dialog_normal_txt_layout);
        tvTitle = (TextView) findViewById(R.id.my_company_title);
        tvDelete = (TextView) findViewById(R.id.my_company_delete);
        tvDefault = (TextView) findViewById(R.id.my_company_default);
        // The string passed to the constructor is shown as the title; no other view takes caller
        // text.
        tvTitle.setText(str);
        tvDelete.setOnClickListener(this);
        tvDefault.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // With no listener set, every tap is ignored rather than dispatched.
        if (listener == null) return;
        switch (v.getId()){

            case R.id.my_company_delete:
                listener.onDelete();
                break;
            case R.id.my_company_default:
                listener.onDafult();
                break;
        }
    }
}
