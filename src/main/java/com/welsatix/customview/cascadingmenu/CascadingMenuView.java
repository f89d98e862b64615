/*
 * Builds a two-column menu. The left list shows menuItems and the right list shows childrenItem,
 * whose contents are replaced on each left selection with items fetched through getChildMenuItem.
 * With the second list hidden, a left click reports its item through getValue; otherwise only
 * right clicks report. Both columns highlight the selection by item name through MenuItemAdapter.
 */
package com.welsatix.customview.cascadingmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welsatix.realconvenient.R;

import java.util.ArrayList;

/**
 * 自定义层级菜单View
 */
public class CascadingMenuView extends LinearLayout {
	private static final String TAG = CascadingMenuView.class.getSimpleName();
	private CascadingMenuViewOnSelectListener mOnSelectListener;

	private ArrayList<MenuItem> childrenItem = new ArrayList<MenuItem>();

	private ListView firstMenuListView, secondMenuListView;

	private MenuItemAdapter firstMenuListViewAdapter,
			secondMenuListViewAdapter;

	/**
	 * Stays 0 here. Together with tBlockPosition it only seeds the adapters' first selection and
	 * the scroll positions in setDefaultSelect.
	 */
	private int tEaraPosition = 0;

	private ArrayList<? extends MenuItem> menuItems;

	private int tBlockPosition = 0;

	private int leftSelectColor = 0;
	private boolean isHasSecondList = true;
	public CascadingMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CascadingMenuView(Context context,
			ArrayList<? extends MenuItem> menuItems, int leftSelectColor) {
		super(context);
		this.menuItems = menuItems;
		this.leftSelectColor = leftSelectColor;
		init(context);
	}

	public CascadingMenuView(Context context,
			ArrayList<? extends MenuItem> menuItems, int leftSelectColor,
			boolean isHasSecondList) {
		super(context);
		this.menuItems = menuItems;
		this.leftSelectColor = leftSelectColor;
		this.isHasSecondList=isHasSecondList;
		init(context);
	}


	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mx_show_drop_list_view, this, true);

		firstMenuListView = (ListView) findViewById(R.id.drop_listview1);
		secondMenuListView = (ListView) findViewById(R.id.drop_listview2);
		// The four-argument constructor sets isHasSecondList before init. The other constructors
		// keep its default of true.
		if(isHasSecondList){
			secondMenuListView.setVisibility(View.VISIBLE);
		}else{
			secondMenuListView.setVisibility(View.GONE);
		}

		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		// A value of 0, from the AttributeSet constructor or from a caller, selects the default
		// color.
		if (leftSelectColor == 0) {
			leftSelectColor = Color.parseColor("#FE8802");
		}

		// Under the AttributeSet constructor menuItems is null, so the left adapter reports zero
		// rows.
		firstMenuListViewAdapter = new MenuItemAdapter(context, menuItems,
				leftSelectColor, ListViewType.LEFT);
		firstMenuListViewAdapter.setTextSize(17);
		firstMenuListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
		firstMenuListView.setAdapter(firstMenuListViewAdapter);

		firstMenuListViewAdapter
				.setOnItemClickListener(new MenuItemAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						if(isHasSecondList){
							// Refilled in place because the right adapter holds this same list
							// object. secondMenuListViewAdapter is assigned further down in init,
							// and clicks only arrive after init returns.
							childrenItem.clear();
							if (mOnSelectListener != null) {
								ArrayList<? extends MenuItem> children = mOnSelectListener
										.getChildMenuItem(position);
								if (children != null) {
									childrenItem.addAll(children);
								}
							}
							secondMenuListViewAdapter.notifyDataSetChanged();
						}else{
							MenuItem areaItem = menuItems.get(position);
							if (mOnSelectListener != null) {
								mOnSelectListener
										.getValue(areaItem);
							}
						}
					}

				});
		// Highlights the first item by name without loading its children, which appear only after
		// a click or setCascadingMenuViewOnSelect. With an empty or null list this does nothing.
		firstMenuListViewAdapter.setSelectedPosition(0);

		secondMenuListViewAdapter = new MenuItemAdapter(context, childrenItem,
				leftSelectColor, ListViewType.RIGHT);
		secondMenuListViewAdapter.setTextSize(15);
		secondMenuListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
		secondMenuListView.setAdapter(secondMenuListViewAdapter);
		secondMenuListViewAdapter
				.setOnItemClickListener(new MenuItemAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						// The adapter has already moved its highlight to this row before this
						// callback runs.
						MenuItem chilMenuItem = childrenItem.get(position);
						if (mOnSelectListener != null) {
							mOnSelectListener.getValue(chilMenuItem);
						}
						Log.e(TAG, chilMenuItem.toString());
					}
				});
		setDefaultSelect();
	}

	/**
	 * 设置默认子item位置
	 * */

	public void setDefaultSelect() {
		firstMenuListView.setSelection(tEaraPosition);
		secondMenuListView.setSelection(tBlockPosition);
	}

	/**
	 * 选中事件回调
	 * 
	 * @param onSelectListener
	 */

	public void setCascadingMenuViewOnSelectListener(
			CascadingMenuViewOnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	/**
	 * 设置层级控件的默认选中
	 * 
	 * @param idx
	 */
	public void setCascadingMenuViewOnSelect(int idx) {
		// Acts like a left click at idx, but without a listener the children stay empty. The right
		// column keeps its last selected name, so a new child with that same name shows as
		// selected.
		if(isHasSecondList){
			childrenItem.clear();
			if (mOnSelectListener != null) {
				ArrayList<? extends MenuItem> children = mOnSelectListener
						.getChildMenuItem(idx);
				if (children != null) {
					childrenItem.addAll(children);
				}
			}
			secondMenuListViewAdapter.notifyDataSetChanged();
			firstMenuListViewAdapter.setSelectedPosition(idx);
		}else{
			firstMenuListViewAdapter.setSelectedPosition(idx);
		}
	}

}
