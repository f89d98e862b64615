// Stand-in for the Baidu map SDK (a renderer): a plain replacement that keeps the map state the app sets.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	public LatLng target;
	public float zoom;

	public static class Builder {
		private final MapStatus s = new MapStatus();
		public Builder target(LatLng t) { s.target = t; return this; }
		public Builder zoom(float z) { s.zoom = z; return this; }
		public MapStatus build() { return s; }
	}
}
