/*
 * Shows a full-width popup with two text buttons, take a picture and pick from album, which share
 * one click listener from the caller, who tells them apart by view id. The popup is focusable and
 * has a tinted background. Its content view closes it when a touch is released above the top of
 * the inner panel view.
 */
package com.welsatix.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welsatix.realconvenient.R;

public class PopWindowFromAlbumOrTakeAPic extends PopupWindow {

	private TextView btn_take_photo, btn_pick_photo;
	private View mMenuView;
	private Activity mActivity;

	public PopWindowFromAlbumOrTakeAPic(Activity activity,
			View.OnClickListener itemsOnClick) {
		super(activity);
		this.mActivity = activity;

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the layout root's own layout params are dropped and the
		// size comes from setWidth and setHeight below.
		mMenuView = inflater.inflate(
				R.layout.featrue_callhamal_selectlogo_popview, null);
		btn_take_photo = (TextView) mMenuView
				.findViewById(R.id.featrue_callhamal_selectlogo_takeapicture);
		btn_pick_photo = (TextView) mMenuView
				.findViewById(R.id.featrue_callhamal_selectlogo_fromalbum);
		// 设置按钮监听
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_take_photo.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The release point is compared with the panel's getTop(). For example, with the
				// top at 600 px, a release at y 400 dismisses and one at y 700 does not. Down and
				// move events never dismiss, and true is returned for every event.
				int height = mMenuView.findViewById(
						R.id.featrue_callhamal_popwindow).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}
}
