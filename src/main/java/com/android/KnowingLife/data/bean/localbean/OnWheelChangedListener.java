/*
 * Callback fired with the wheel view and its previous and new values.
 */
package com.android.KnowingLife.data.bean.localbean;

import com.android.KnowingLife.ui.widget.entity.WheelView;

/**
 * 滚轮选中项变化回调
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
