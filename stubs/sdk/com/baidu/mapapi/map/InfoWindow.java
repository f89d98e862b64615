// Stand-in for the Baidu map SDK (a renderer): a plain replacement that lets the app's map screens run.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	final BitmapDescriptor view;

	/**
	 * Position, offset and click listener are dropped, so the click never fires.
	 */
	public InfoWindow(BitmapDescriptor view, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this.view = view;
	}
}
