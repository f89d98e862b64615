package com.welsatix.customview;

/**
 * Wheel items from an array.
 */
public class ArrayWheelAdapter<T> implements WheelView.WheelAdapter {
	public static final int DEFAULT_LENGTH = -1;
	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public String getItem(int index) {
		return index >= 0 && index < items.length ? items[index].toString() : null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		return DEFAULT_LENGTH;
	}

	@Override
	public Object getItemObject(int index) {
		return index >= 0 && index < items.length ? items[index] : null;
	}
}
