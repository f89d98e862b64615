/*
 * Shows visibleItems rows of adapter text around currentItem, with two light grey lines framing
 * the middle row, and lets a vertical drag step currentItem by one item for each itemHeight of
 * finger travel. Every change, from code or from touch, goes through setCurrentItem, which wraps
 * or bounds the index and tells the listeners only when the item really changes. In cyclic mode
 * the index wraps modulo the item count, both when it is set and when rows are drawn.
 */
package com.welsatix.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A picker wheel: the visible items stand one above the other with the current one in the middle;
 * a vertical drag turns the wheel item by item, and each change goes to the changing listeners.
 */
public class WheelView extends View {

	public interface WheelAdapter {
		String getItem(int index);

		int getItemsCount();

		int getMaximumLength();

		Object getItemObject(int index);
	}

	public interface OnWheelChangedListener {
		void onChanged(WheelView wheel, int oldValue, int newValue);
	}

	/**
	 * Listeners are called in the order they were added, after currentItem already holds the new
	 * value.
	 */
	private final ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private WheelAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	private boolean cyclic;
	private String rightTopDescript;
	private int textSize = 36;
	private float lastY;
	/**
	 * Finger travel in pixels not yet turned into item steps; a positive value means the finger
	 * moved up.
	 */
	private float dragged;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Resets to the first item without telling the listeners.
		currentItem = 0;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setRightTopDescript(String descript) {
		rightTopDescript = descript;
		invalidate();
	}

	public void setTEXT_SIZE(int size) {
		textSize = size;
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// This also wraps negative indexes: with 10 items, -1 gives ((-1 % 10) + 10) % 10 = 9,
			// and 12 gives 2.
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			// Without cyclic, an index outside 0..count-1 is dropped, so dragging past either end
			// just stops there.
			return;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	private int itemHeight() {
		// Each row is twice the text size, for example 72 px at the default 36.
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height asks for all visible rows, 72 × 5 = 360 px at the defaults; the width takes
		// what the parent offers.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight() * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float centerY = getHeight() / 2f;
		paint.setTextSize(textSize);
		// The halves use integer division: 5 visible items draw offsets -2..2, and an even count
		// such as 4 also draws -2..2, which is five rows.
		for (int offset = -visibleItems / 2; offset <= visibleItems / 2; offset++) {
			int index = currentItem + offset;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			boolean current = offset == 0;
			paint.setColor(current ? Color.BLACK : Color.GRAY);
			// Adding textSize / 3 lowers the baseline so the text sits roughly centred on the
			// middle of its row.
			float y = centerY + offset * itemHeight() + textSize / 3f;
			canvas.drawText(text == null ? "" : text, getWidth() / 2f, y, paint);
			if (current && rightTopDescript != null) {
				paint.setTextSize(textSize * 0.6f);
				// The description is drawn at 0.6 of the text size and raised half a text size. It
				// is centred past the item by the item's width, measured at that smaller size,
				// plus 0.6 textSize. The size is then restored for the following rows.
				canvas.drawText(rightTopDescript, getWidth() / 2f + paint.measureText(text == null ? "" : text) + textSize * 0.6f,
						y - textSize / 2f, paint);
				paint.setTextSize(textSize);
			}
		}
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight() / 2f, getWidth(), centerY - itemHeight() / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight() / 2f, getWidth(), centerY + itemHeight() / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragged = 0;
			// Stops a scrolling parent from taking over a drag that starts here.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// lastY - y grows when the finger moves up, and that steps to higher indexes.
			dragged += lastY - event.getY();
			lastY = event.getY();
			// A loop rather than an if, so a fast move that spans several rows steps several
			// items: dragged 150 with 72 px rows steps twice and leaves 6. At a non-cyclic end the
			// step is dropped, but dragged still shrinks, so the loop ends.
			while (Math.abs(dragged) >= itemHeight()) {
				int step = dragged > 0 ? 1 : -1;
				setCurrentItem(currentItem + step);
				dragged -= step * itemHeight();
			}
			break;
		case MotionEvent.ACTION_UP:
			// On release, a leftover of half a row or more rounds up to one more step: with 72 px
			// rows, 40 steps and 30 does not.
			if (Math.abs(dragged) >= itemHeight() / 2f) {
				setCurrentItem(currentItem + (dragged > 0 ? 1 : -1));
			}
			dragged = 0;
			break;
		default:
			break;
		}
		return true;
	}
}
