/*
 * A bottom-aligned dialog with no title, built in code, with two option rows and a cancel row. The
 * two option TextViews are public so callers can attach their own click handlers. Only cancel is
 * wired here: it dismisses the dialog, as does a touch outside.
 */
package com.android.KnowingLife.ui.widget.entity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的二选一对话框（如 拍照/相册、短信/微信）。
 * 调用者给两个按钮设置点击事件：getPhotoByCamera 为第一项，getPhotoByStorage 为第二项。
 */
public class GetPhotoView extends Dialog {

	public TextView getPhotoByCamera;
	public TextView getPhotoByStorage;
	private TextView cancel;

	public GetPhotoView(Context context, String firstText, String secondText) {
		super(context);
		// Must run before setContentView, because window features can only be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		getPhotoByCamera = createItem(context, firstText);
		getPhotoByStorage = createItem(context, secondText);
		cancel = createItem(context, "取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(getPhotoByCamera);
		layout.addView(getPhotoByStorage);
		layout.addView(cancel);
		setContentView(layout);
		setCanceledOnTouchOutside(true);
		// Places the dialog window at the bottom of the screen.
		getWindow().setGravity(Gravity.BOTTOM);
	}

	private TextView createItem(Context context, String text) {
		TextView item = new TextView(context);
		// 14dp of padding, for example 28px on each side at density 2.
		int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
		item.setPadding(padding, padding, padding, padding);
		item.setGravity(Gravity.CENTER);
		item.setTextSize(17);
		item.setTextColor(Color.BLACK);
		item.setText(text);
		// Full width, so each row's touch area spans the dialog.
		item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return item;
	}
}
