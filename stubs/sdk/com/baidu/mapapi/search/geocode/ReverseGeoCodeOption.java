// Stand-in for the Baidu LBS SDK (a device, a renderer and an outside service): a plain replacement that lets the app run.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
	LatLng location;

	public ReverseGeoCodeOption location(LatLng location) { this.location = location; return this; }
}
