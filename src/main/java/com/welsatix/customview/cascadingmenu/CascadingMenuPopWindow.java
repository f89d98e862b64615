/*
 * Wraps a CascadingMenuView in a full-screen popup. The menu sits on top and a shadow view fills
 * the rest; tapping the shadow dismisses the popup. Menu events go through the inner
 * MCascadingMenuViewOnSelectListener to the caller's listener. That listener also supplies the
 * child items and, when it is set, is told of each dismiss via closePopWindow. When a second list
 * is shown, init selects sencondListIndex 200 ms later, and that selection loads its children.
 */
package com.welsatix.customview.cascadingmenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.welsatix.realconvenient.R;

import java.util.ArrayList;

/**
 * PopWindow类
 */
public class CascadingMenuPopWindow extends PopupWindow {

	private Context context;
	private CascadingMenuView cascadingMenuView;

	private CascadingMenuViewOnSelectListener menuViewOnSelectListener;
	private LinearLayout mainView;
	private View shadowView;
	private boolean isHasSecondList = true;
	private ArrayList<? extends MenuItem> menuItems = null;
	private int currentItemIndex = 0;// 选中项索引

	private android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}

	};

	public CascadingMenuPopWindow(Context context,
			ArrayList<? extends MenuItem> menuItems, int sencondListIndex) {
		super(context);
		this.context = context;
		this.menuItems = menuItems;
		this.currentItemIndex = sencondListIndex;
		init();

	}

	public CascadingMenuPopWindow(Context context,
			ArrayList<? extends MenuItem> menuItems, boolean isHasSecondList,
			int sencondListIndex) {
		super(context);
		this.context = context;
		this.menuItems = menuItems;
		this.isHasSecondList = isHasSecondList;
		this.currentItemIndex = sencondListIndex;
		init();

	}

	public void setMenuViewOnSelectListener(
			CascadingMenuViewOnSelectListener onSelectListener) {
		this.menuViewOnSelectListener = onSelectListener;

	}

	public void init() {

		// A select color of 0 makes CascadingMenuView fall back to its own default color.
		cascadingMenuView = new CascadingMenuView(context, menuItems, 0,
				isHasSecondList);

		mainView = new LinearLayout(context);
		mainView.setOrientation(LinearLayout.VERTICAL);
		mainView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		shadowView = new View(context);
		initPopuWindow();
		cascadingMenuView
				.setCascadingMenuViewOnSelectListener(new MCascadingMenuViewOnSelectListener());
		if (isHasSecondList) {
			// The caller can set the listener only after the constructor returns, and the delay
			// gives it until this runnable fires. If it is still unset then, getChildMenuItem
			// returns null and the second list stays empty.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (null != cascadingMenuView) {
						cascadingMenuView.setCascadingMenuViewOnSelect(currentItemIndex);
					}

				}
			}, 200);// 延迟0.2秒处理、界面绘制结束后执行
		}

	}

	private void initPopuWindow() {
		int h = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Long menus are capped. With more than 8 items on a 1920 px tall screen, h = 1920 * 3 / 5
		// = 1152 px; with 8 or fewer items, or null, the menu wraps its content.
		if (this.menuItems != null && this.menuItems.size() > 8) {
			h = context.getResources().getDisplayMetrics().heightPixels * 3 / 5;
		}
		cascadingMenuView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, h));

		shadowView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		shadowView.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.shadow));

		mainView.addView(cascadingMenuView);
		// Added after the menu, so the shadow's MATCH_PARENT height takes only the space left
		// below it.
		mainView.addView(shadowView);

		setContentView(mainView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);

		this.update();

		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x88000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		this.shadowView.setOnClickListener(onClickListener);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Runs on any call to dismiss, including the one from the shadow view's click.
		if (menuViewOnSelectListener != null) {
			menuViewOnSelectListener.closePopWindow();
		}
	}

	/**
	 * 设置层级控件的默认选中
	 * 
	 * @param pos
	 */
	public void setSelectedMenuItem(final int pos) {
		// With a 20 ms delay, a call made right after construction can run before init's 200 ms
		// selection, which then replaces it with currentItemIndex when a second list is shown.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (null != cascadingMenuView) {
					cascadingMenuView.setCascadingMenuViewOnSelect(pos);
				}
			}
		}, 20);// 延迟0.02秒处理、界面绘制结束后执行
	}

	class MCascadingMenuViewOnSelectListener implements
			CascadingMenuViewOnSelectListener {
		@Override
		public void getValue(MenuItem item) {
			// The caller receives the item before the popup closes, so closePopWindow follows
			// getValue. With no listener set, a selection leaves the popup open.
			if (menuViewOnSelectListener != null) {
				menuViewOnSelectListener.getValue(item);
				dismiss();
			}
		}

		@Override
		public ArrayList<? extends MenuItem> getChildMenuItem(int idx) {
			if (menuViewOnSelectListener != null) {
				return menuViewOnSelectListener.getChildMenuItem(idx);
			}
			return null;
		}

		@Override
		public void closePopWindow() {
			if (menuViewOnSelectListener != null) {
				menuViewOnSelectListener.closePopWindow();
			}
		}
	}
}
