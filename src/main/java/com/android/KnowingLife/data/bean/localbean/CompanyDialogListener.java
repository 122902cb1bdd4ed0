/*
 * Callback for the two actions of an organization dialog: delete, or make it the default.
 */
package com.android.KnowingLife.data.bean.localbean;

/**
 * 单位对话框回调：删除、设为默认
 */
public interface CompanyDialogListener {

	void onDelete();

	void onDafult();
}
