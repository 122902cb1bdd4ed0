package com.android.KnowingLife.ui.widget.adapter;

/**
 * 地区选择框确定后的回调
 */
public interface OnSelectAreaDialogListener {

	/**
	 * @param text 选中的地区名（省市县连写）
	 * @param provinceId 省id
	 * @param cityId 市id
	 * @param countyId 县id
	 */
	public void onSubmit(String text, String provinceId, String cityId, String countyId);
}
