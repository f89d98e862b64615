/*
 * Draws count pictures in a row, each centred in a cell twice as wide as the widest picture, with
 * the whole row centred in the view; position picks which cell gets selectPic. onMeasure, onDraw
 * and onTouchEvent share the same cell() and left() arithmetic, so a tap maps back to the cell it
 * was drawn in, and that cell is reported to the listener.
 */
package com.welsatix.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of page dots; the dot of the current page uses the selected picture, and a tap on a dot
 * selects its page.
 */
public class SelectPointView extends View {

	public interface OnPointSelectListener {
		void onPointSelect(int position);
	}

	private Bitmap selectPic, unSelectPic;
	private int count, position;
	private OnPointSelectListener listener;

	public SelectPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The picture and count setters change the size the view needs, so they request a layout;
	 * setPosition only redraws.
	 */
	public void setSelectPic(Bitmap bitmap) {
		selectPic = bitmap;
		requestLayout();
	}

	public void setUnSelectPic(Bitmap bitmap) {
		unSelectPic = bitmap;
		requestLayout();
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
	}

	public void setPosition(int position) {
		this.position = position;
		invalidate();
	}

	public void setOnPointSelectListener(OnPointSelectListener listener) {
		this.listener = listener;
	}

	private int cell() {
		int w = Math.max(selectPic == null ? 0 : selectPic.getWidth(), unSelectPic == null ? 0 : unSelectPic.getWidth());
		return w * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int h = Math.max(selectPic == null ? 0 : selectPic.getHeight(), unSelectPic == null ? 0 : unSelectPic.getHeight());
		setMeasuredDimension(resolveSize(cell() * count, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	private int left() {
		// Example: pictures 10 px wide and a count of 4 give a cell of 20 and a row of 80; in a
		// 200 px view the row starts at 60.
		return (getWidth() - cell() * count) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < count; i++) {
			Bitmap pic = i == position ? selectPic : unSelectPic;
			if (pic != null) {
				canvas.drawBitmap(pic, left() + i * cell() + (cell() - pic.getWidth()) / 2f, (getHeight() - pic.getHeight()) / 2f, null);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Acting only on ACTION_UP makes a tap select on release; with no pictures cell() is 0 and
		// taps are ignored.
		if (event.getAction() == MotionEvent.ACTION_UP && cell() > 0) {
			// Same example: x = 105 gives (105 - 60) / 20 = 2.25, which the int cast cuts to cell
			// 2.
			int index = (int) ((event.getX() - left()) / cell());
			if (index >= 0 && index < count) {
				setPosition(index);
				if (listener != null) {
					listener.onPointSelect(index);
				}
			}
		}
		// Returning true for every event, ACTION_DOWN included, is what keeps the later ACTION_UP
		// coming to this view.
		return true;
	}
}
