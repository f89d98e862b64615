// Stand-in for the Baidu map SDK (a renderer): a plain replacement that keeps the map state the app sets.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate newLatLng(LatLng latLng) { return new MapStatusUpdate(latLng); }
}
