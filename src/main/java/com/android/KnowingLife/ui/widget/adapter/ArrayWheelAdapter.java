/*
 * Wraps an array for a wheel picker and returns each element's toString by index.
 */
package com.android.KnowingLife.ui.widget.adapter;

/**
 * WheelView的数组适配器
 * @param <T> 元素类型，显示其toString
 */
public class ArrayWheelAdapter<T> {

	private T[] items;
	// 每项显示的最大字符数
	private int length;

	public ArrayWheelAdapter(T[] items, int length) {
		this.items = items;
		this.length = length;
	}

	public String getItem(int index) {
		// Out-of-range indexes such as -1 or items.length return null instead of throwing.
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	public int getItemsCount() {
		return items.length;
	}
}
