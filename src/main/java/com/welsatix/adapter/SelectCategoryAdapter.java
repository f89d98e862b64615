/*
 * Feeds a WheelView with CategoryInfo entries, showing each entry's name as the wheel text and
 * returning the whole entry through getItemObject.
 */
package com.welsatix.adapter;

import com.welsatix.customview.WheelView;
import com.welsatix.entity.CategoryInfo;

import java.util.ArrayList;

/**
 * 分类
 *
 */
public class SelectCategoryAdapter implements WheelView.WheelAdapter{
	
	//标志值
	public static final int DEFAULT_LENGTH=-1;
	
	//数据项
	private ArrayList<CategoryInfo> items=null;
	//最大长度
	private int length;
	
	public SelectCategoryAdapter(ArrayList<CategoryInfo> items,int length){
		this.items=items;
		this.length=length;
	}
	
	public SelectCategoryAdapter(ArrayList<CategoryInfo> items){
		// The one-argument form passes DEFAULT_LENGTH, -1, which getMaximumLength returns
		// unchanged.
		this(items, DEFAULT_LENGTH);
	}

	@Override
	public String getItem(int index) {
		// Out-of-range indexes or a null list give null rather than an exception; for a list of 3,
		// both -1 and 3 return null.
		if (items!=null && index >= 0 && index < items.size()) {
            return items.get(index).name;
        }
        return null;
	}

	@Override
	public int getItemsCount() {
		return items==null?0:items.size();
	}

	@Override
	public int getMaximumLength() {
		return length;
	}
	
	@Override
	public Object getItemObject(int index){
		// Same bounds check as getItem, but hands back the CategoryInfo itself.
		if (items!=null && index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
	}
}
