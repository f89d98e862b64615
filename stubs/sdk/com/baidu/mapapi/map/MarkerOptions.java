// Stand-in for the Baidu map SDK (a renderer): a plain replacement that lets the app's map screens run.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private String title;

	public MarkerOptions position(LatLng p) { position = p; return this; }
	/**
	 * Icon and z-order are dropped, unlike Baidu's options.
	 */
	public MarkerOptions icon(BitmapDescriptor d) { return this; }
	public MarkerOptions zIndex(int z) { return this; }
	public MarkerOptions title(String t) { title = t; return this; }

	@Override
	Overlay create() {
		Marker m = new Marker();
		m.setPosition(position);
		m.setTitle(title);
		return m;
	}
}
