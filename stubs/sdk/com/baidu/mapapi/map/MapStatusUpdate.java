// Stand-in for the Baidu map SDK (a renderer): a plain replacement that keeps the map state the app sets.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	final LatLng target;

	MapStatusUpdate(LatLng target) { this.target = target; }
}
