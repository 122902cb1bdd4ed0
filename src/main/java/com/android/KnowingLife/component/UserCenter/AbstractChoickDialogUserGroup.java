/*
 * Builds a dialog with a title, a list, and OK and cancel buttons from one layout, leaving the
 * list's adapter and item handling to subclasses. Subclasses create their adapter after this
 * constructor returns, using mContext and mList set here. OK dismisses the dialog and then calls
 * the registered listener with BUTTON_POSITIVE, where the caller reads the subclass's selection.
 * Cancel only dismisses.
 */
package com.android.KnowingLife.component.UserCenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.szt.R;

import java.util.List;

/**
 * 单选对话框基类：标题、选项列表、确定和取消按钮。
 * 子类在构造后给 mListView 设置适配器。
 */
public abstract class AbstractChoickDialogUserGroup<T> implements View.OnClickListener {

	protected Context mContext;
	protected List<T> mList;
	protected ListView mListView;

	private Dialog mDialog;
	private TextView mTvTitle;
	private Button mBtnOK;
	private Button mBtnCancel;
	/**
	 * Optional; when unset, OK just closes the dialog.
	 */
	private DialogInterface.OnClickListener mOnOKButtonListener;

	public AbstractChoickDialogUserGroup(Context context, List<T> list) {
		mContext = context;
		mList = list;
		View view = LayoutInflater.from(context).inflate(R.layout.setting_first_page_popwindow_listview_layout, null);
		mTvTitle = (TextView) view.findViewById(R.id.tvTitle);
		mListView = (ListView) view.findViewById(R.id.setting_first_page_popwindow_listview);
		mBtnOK = (Button) view.findViewById(R.id.btnOK);
		mBtnCancel = (Button) view.findViewById(R.id.btnCancel);
		mBtnOK.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mDialog = new Dialog(context, R.style.MyDialog);
		mDialog.setContentView(view);
	}

	public void setTitle(String title) {
		mTvTitle.setText(title);
	}

	/**
	 * 标题和按钮文字颜色
	 * @param colorId 颜色资源id
	 */
	public void setStyle(int colorId) {
		// colorId is a resource id resolved through the context, not a color value.
		int color = mContext.getResources().getColor(colorId);
		mTvTitle.setTextColor(color);
		mBtnOK.setTextColor(color);
		mBtnCancel.setTextColor(color);
	}

	public void setOnOKButtonListener(DialogInterface.OnClickListener listener) {
		mOnOKButtonListener = listener;
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK:
			// Dismissed before the callback, so the listener runs with the dialog already closed.
			mDialog.dismiss();
			if (mOnOKButtonListener != null) {
				mOnOKButtonListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
			}
			break;
		case R.id.btnCancel:
			mDialog.dismiss();
			break;
		}
	}
}
