/*
 * Drives an expandable region picker in which each Place in the list becomes a group header row. A
 * group whose places list is non-null gets one child row: a GridView of those places filled by
 * MXTownAdapter. Header styling comes from each Place's isSelected flag, not from the list's own
 * expanded state. Clicks go to listener classes in SelectRegionActivity that receive the group
 * position, and header listeners also get the shared list, so selection state lives in the Place
 * objects that the adapter and the activity both hold.
 */
package com.welsatix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.welsatix.entity.Place;
import com.welsatix.realconvenient.R;
import com.welsatix.realconvenient.SelectRegionActivity;

import java.util.ArrayList;

public class MXAreaSelectExpandListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater layoutInflater = null;
	/**
	 * Shared with the header click listeners; a null list makes the adapter report zero groups.
	 */
	private ArrayList<Place> dataList = null;
	private Activity context = null;
	
	public MXAreaSelectExpandListAdapter(Activity context, ArrayList<Place> list) {
		this.context = context;
		this.dataList = list;
		this.layoutInflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getGroupCount() {
		return (this.dataList != null? this.dataList.size() : 0); 
	}

	// each group has at most one child row: a grid of its towns
	@Override
	public int getChildrenCount(int groupPosition) {
		// Example: with three Places where only index 1 has a null places list, groups 0 and 2
		// report one child and group 1 reports none, so group 1 gets no grid row.
		return (this.dataList != null && this.dataList.size() > 0 && this.dataList.get(groupPosition).places != null ? 1 : 0); 
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The views read dataList directly instead of going through these accessors, so every
		// group and child gets null here and an id of 0.
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are the constant 0 for every position, so they cannot be reported as stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ParentViewHolder parentViewHolder = null;
		// A recycled header already carries its ParentViewHolder tag, so the TextView lookup
		// happens only when the row is first inflated.
		if(convertView == null){
			parentViewHolder = new ParentViewHolder();
			convertView = layoutInflater.inflate(R.layout.mx_area_select_expand_parent_item, null);
			parentViewHolder.textView = (TextView) convertView.findViewById(R.id.mx_area_select_capital_name);
        	convertView.setTag(parentViewHolder);
        }
		else
		{
			parentViewHolder = (ParentViewHolder) convertView.getTag();
		}
		// Both branches set the arrow and the colour because a recycled header may still show the
		// other state; a selected Place gets the open arrow in blue, any other the closed arrow in
		// black.
		if(this.dataList.get(groupPosition).isSelected)
		{
			parentViewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.context.getResources().getDrawable(R.drawable.arrows_blue_open), null);
			parentViewHolder.textView.setTextColor(this.context.getResources().getColor(R.color.mx_bule_bg));
		}
		else
		{
			parentViewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null,  this.context.getResources().getDrawable(R.drawable.arrows_blueclose), null);
			parentViewHolder.textView.setTextColor(this.context.getResources().getColor(com.android.utils.R.color.black));
		}
        parentViewHolder.textView.setText(this.dataList.get(groupPosition).name);
        // A fresh listener is attached on every bind so it holds this row's current group
        // position, not the position the recycled view was first built for.
        SelectRegionActivity.ParentClickListner p = new SelectRegionActivity.ParentClickListner(groupPosition, this.dataList);
        convertView.setOnClickListener(p);
        return convertView;
	}
	
	static class ParentViewHolder{
		public TextView textView = null;
	}
	
	static class ChildViewHolder{
		public GridView gridView = null;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder = null;
		if(convertView == null){
			childViewHolder = new ChildViewHolder();
			convertView = layoutInflater.inflate(R.layout.mx_area_select_expand_child_item, null);
			childViewHolder.gridView = (GridView) convertView.findViewById(R.id.mx_area_select_capital_gridview);
        	convertView.setTag(childViewHolder);
        }else{
        	childViewHolder = (ChildViewHolder) convertView.getTag();
        }
		// A new MXTownAdapter is built on each bind from this group's places, since a recycled
		// grid may still hold another group's towns.
		MXTownAdapter townAdapter = new MXTownAdapter(this.context, this.dataList.get(groupPosition).places);
		childViewHolder.gridView.setAdapter(townAdapter);
		// The listener is given the group position so the activity can tell whose grid was tapped.
		SelectRegionActivity.TownOnItemClickListener mtTownOnItemClickListener = new SelectRegionActivity.TownOnItemClickListener(groupPosition);
		childViewHolder.gridView.setOnItemClickListener(mtTownOnItemClickListener);
        return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows report as selectable so the list treats the grid row as enabled.
		return true;
	}
	
	private class ExpandableListViewOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
		
	}
	
}
