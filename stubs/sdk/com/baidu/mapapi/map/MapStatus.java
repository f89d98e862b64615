// Stand-in for the Baidu map SDK (a renderer): a plain replacement that lets the app's map screens run.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	public static class Builder {
		public Builder target(LatLng t) { return this; }
		public Builder zoom(float z) { return this; }
		public MapStatus build() { return new MapStatus(); }
	}
}
