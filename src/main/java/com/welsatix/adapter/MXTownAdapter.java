package com.welsatix.adapter;

import android.app.Activity;

import com.welsatix.entity.Place;
import com.welsatix.realconvenient.R;

import java.util.ArrayList;

/**
 * The towns of one city, in a grid.
 */
public class MXTownAdapter extends TextListAdapter<Place> {

	public MXTownAdapter(Activity activity, ArrayList<Place> places) {
		super(activity, places, R.layout.all_town_item, R.id.textView);
	}

	@Override
	CharSequence textOf(Place item) {
		return item.name;
	}
}
