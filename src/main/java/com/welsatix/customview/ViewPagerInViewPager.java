/*
 * Keeps a ViewPager's swipes when it is nested in another scrolling container. Each touch passes
 * through dispatch, intercept and handling, and at each stage the registered parent group is asked
 * to stop or resume intercepting, according to isGiveUp. Until setGiveUpScrollView supplies a
 * group, all three overrides act like a plain ViewPager.
 */
package com.welsatix.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class ViewPagerInViewPager extends ViewPager {

	private boolean isGiveUp = true;
	private ViewGroup view;

	public ViewPagerInViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 用于禁用父容器使其不处理其他触摸事件，常用于 处于例如ScrollView中拦截ViewPager事件，进行禁用使当前View可以正常滑动
	 * 
	 * @param view
	 * @param isGiveUp
	 */
	public void setGiveUpScrollView(ViewGroup view, boolean isGiveUp) {
		this.view = view;
		this.isGiveUp = isGiveUp;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (view != null) {
			// 禁止父类拦截事件处理
			if (isGiveUp) {
				// requestDisallowInterceptTouchEvent is passed up from the group to its own
				// ancestors, so with isGiveUp true none of them take the gesture.
				view.requestDisallowInterceptTouchEvent(true);
			} else {
				view.requestDisallowInterceptTouchEvent(false);
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (view != null) {
			// 禁止父类拦截事件处理
			if (isGiveUp) {
				view.requestDisallowInterceptTouchEvent(true);
			} else {
				view.requestDisallowInterceptTouchEvent(false);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (view != null) {
			// 禁止父类拦截事件处理
			if (isGiveUp) {
				view.requestDisallowInterceptTouchEvent(true);
			} else {
				view.requestDisallowInterceptTouchEvent(false);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

}
