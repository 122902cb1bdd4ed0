/*
 * Callers implement this to react to a dialog's confirm or cancel button.
 */
package com.android.KnowingLife.data.bean.localbean;

/**
 * 对话框按钮回调：确定、取消
 */
public interface DialogListener {

	void onPositive();

	void onNegative();
}
