/*
 * Show and hide hooks implemented by the region and industry filter panels.
 */
package com.android.KnowingLife.ui.widget.entity;

/**
 * view基类，view显示，view隐藏
 * @ClassName: ViewBaseAction
 */
public interface ViewBaseAction {
	public void show();
	public void hide();
}
