// Stand-in for the Baidu map SDK (a renderer): a plain replacement that keeps the map state the app sets.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	final LatLng position;
	final BitmapDescriptor view;

	public InfoWindow(BitmapDescriptor view, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this.position = position;
		this.view = view;
	}
}
