// Stand-in for the Baidu map SDK (a renderer): a plain replacement that keeps the map state the app sets.
package com.baidu.mapapi.map;

public class MyLocationData {
	public double latitude, longitude;

	public static class Builder {
		private final MyLocationData d = new MyLocationData();
		public Builder accuracy(float a) { return this; }
		public Builder direction(float a) { return this; }
		public Builder latitude(double v) { d.latitude = v; return this; }
		public Builder longitude(double v) { d.longitude = v; return this; }
		public MyLocationData build() { return d; }
	}
}
