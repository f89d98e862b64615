/*
 * Row of page-indicator dots for a pager. refreshViewGroup stores the page count and redraws one
 * dot per page, and the dot for the current page uses the focused image.
 */
package com.welsatix.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welsatix.realconvenient.R;
import com.solnotor.android.utils.LG;

public class PageControlView extends LinearLayout {
	private int count;
	private Context context;

	/**
	 * currentIndex is zero-based; only this call redraws the dots, so it has to run on every page
	 * change.
	 */
	public void refreshViewGroup(int count, int currentIndex, Context context) {
		this.count = count;
		LG.i(this.getClass(), "广告总数count------>"+count+"当前页数----->"+currentIndex);
		generatePageControl(currentIndex);
	}

	public PageControlView(Context context) {
		super(context);
		init(context);
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		ColorDrawable bg_dw = new ColorDrawable(Color.parseColor("#66000000"));
		ColorDrawable transparent_dw = new ColorDrawable(Color.parseColor("#00000000"));
		this.setBackgroundDrawable(transparent_dw);
		this.setGravity(Gravity.CENTER);
		this.context = context;
	}

	private void generatePageControl(int currentIndex) {
		this.removeAllViews();
		int pageNum = count;
		int pageNo = currentIndex + 1;
		int pageSum = count;
		// A count of 0 or 1 leaves the row empty, because the old dots were already removed above.
		if (pageSum > 1) {
			// For indexes 0 to count − 1 this is always 0: with count 3, index 1 gives pageNo 2
			// and (2 / 3) * 3 = 0, and index 2 gives pageNo 3, so (3 / 3 − 1) * 3 = 0.
			int currentNum = (pageNo % pageNum == 0) ? (pageNo / pageNum - 1)
					* (pageNum) : (pageNo / pageNum) * (pageNum);
			int start = 0;
			if (currentNum > 0)
				start = currentNum;
			else
				start = 0;
			for (int i = 0; i < pageNum; i++) {

				if (((start + i + 1) <= pageSum) && pageSum >= 2) {
					ImageView imageView = new ImageView(context);
					LayoutParams layoutParams = new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(2, 0, 2, 0);
					imageView.setLayoutParams(layoutParams);
					// The dot whose one-based number equals pageNo gets the focused image.
					if ((start + i + 1) == pageNo) {
						imageView
								.setImageResource(R.drawable.page_indicator_focused);
					} else {
						imageView.setImageResource(R.drawable.page_indicator);
					}
					this.addView(imageView);

				} else {
					break;
				}
			}
		}
	}
}
