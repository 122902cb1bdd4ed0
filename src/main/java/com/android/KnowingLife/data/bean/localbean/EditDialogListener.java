/*
 * Callback for a text-input dialog; only the confirm path receives the entered string.
 */
package com.android.KnowingLife.data.bean.localbean;

/**
 * 输入对话框回调：确定时带回输入内容
 */
public interface EditDialogListener {

	void onEditSure(String content);

	void onEditCancel();
}
