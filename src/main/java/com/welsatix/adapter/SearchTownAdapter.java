package com.welsatix.adapter;

import android.app.Activity;

import com.welsatix.entity.Place;
import com.welsatix.realconvenient.R;

import java.util.ArrayList;

/**
 * Towns found by the region search.
 */
public class SearchTownAdapter extends TextListAdapter<Place> {

	public SearchTownAdapter(Activity activity, ArrayList<Place> places) {
		super(activity, places, R.layout.search_city_item, R.id.cityTextView);
	}

	@Override
	CharSequence textOf(Place item) {
		return item.name;
	}
}
