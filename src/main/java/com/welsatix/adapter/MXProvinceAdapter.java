package com.welsatix.adapter;

import android.app.Activity;

import com.welsatix.entity.Place;

import java.util.ArrayList;

/**
 * Provinces of the region pop-up; the selected one is marked.
 */
public class MXProvinceAdapter extends TextListAdapter<Place> {

	public MXProvinceAdapter(Activity activity, ArrayList<Place> places) {
		super(activity, places, android.R.layout.simple_list_item_1, android.R.id.text1);
	}

	@Override
	CharSequence textOf(Place item) {
		return item.isSelected ? "✓ " + item.name : item.name;
	}
}
