package com.welsatix.customview;

/**
 * Wheel items from an array.
 */
public class ArrayWheelAdapter<T> implements WheelView.WheelAdapter {
	public static final int DEFAULT_LENGTH = -1;
	private final T[] items;
	private final int length;

	public ArrayWheelAdapter(T[] items, int length) {
		this.items = items;
		this.length = length;
	}

	public ArrayWheelAdapter(T[] items) {
		this(items, DEFAULT_LENGTH);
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
		return length;
	}

	@Override
	public Object getItemObject(int index) {
		return index >= 0 && index < items.length ? items[index] : null;
	}
}
