/*
 * Shows a completion notice with a reminder line and one button whose click goes straight to the
 * caller's listener. Touches outside and the back key are both blocked, so the dialog closes only
 * if that listener dismisses it.
 */
package com.android.KnowingLife.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.KnowingLife.szt.R;

/**
 * 
 * SiteCreateSiteCompletedDialog
 * 
 * 工地创建成功对话框
 * 
 */
public class SiteCreateSiteCompletedDialog extends Dialog 
{
	private TextView	mKindlyReminder;
	private Button 		mBtn;
	private String		strNum;
	
	private View.OnClickListener 	mListener;
	
	public SiteCreateSiteCompletedDialog(Context context,String strContactNum,View.OnClickListener listener) 
	{
		super(context,R.style.CreateSiteCompletedDialog);
		
		strNum = strContactNum;
		mListener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_create_site_completed_dialog_layout);
		
		mKindlyReminder = (TextView)findViewById(R.id.site_create_site_completed_kindly_reminder_tv);
		mBtn = (Button)findViewById(R.id.site_create_site_completed_btn);
		
		// The reminder is the string resource with the contact number appended directly, with no
		// separator added here.
		mKindlyReminder.setText(getContext().getString(R.string.site_create_site_completed_dialog_kindly_reminder) + strNum);
		
		mBtn.setOnClickListener(mListener);
		setCanceledOnTouchOutside(false);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{

		switch (keyCode) 
		{
		// Returning true consumes the back key so the dialog cannot be dismissed with it; other
		// keys fall through to the default handling.
		case KeyEvent.KEYCODE_BACK:
			return true;
		default:
			break;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
