/*
 * Shows a full-screen popup menu with a title, one action button and a cancel button that
 * dismisses it. The constructor fills the title and button text, and show places the popup at the
 * bottom center; callers attach their own handler to the public btnMenu.
 */
package com.android.KnowingLife.ui.widget.entity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.KnowingLife.szt.R;

public class BottomMenuView extends PopupWindow {

	private View contentView;
	private Context context;
	private String title;
	private String content;
	
	public TextView tvTitle;
	public Button btnMenu;
	private Button cancel;

	public final static int CAMERA_TAKE = 1;// 拍照
	public final static int CAMERA_SELECT = 2;// 选择图片

	public BottomMenuView(Context context, String title, final String content) {
		super();
		this.context = context;
		this.title = title;
		this.content = content;

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		// The context is cast to Activity to get its inflater, so passing any other Context fails
		// here.
		contentView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.bottom_menu, null);  
        setContentView(contentView);  
        setFocusable(true);  
        setBackgroundDrawable(new BitmapDrawable());  
  
        cancel = (Button) contentView.findViewById(R.id.bottom_menu_cancel);
  
        cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        tvTitle = (TextView) contentView.findViewById(R.id.bottom_menu_tv);
        tvTitle.setText(title);
        
        btnMenu = (Button) contentView.findViewById(R.id.bottom_menu_btn);
        btnMenu.setText(content);
	}

	public void show() {  
        // Anchored at bottom center with no offset.
        showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);  
    } 
}
