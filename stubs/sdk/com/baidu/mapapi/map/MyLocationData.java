// Stand-in for the Baidu map SDK (a renderer): a plain replacement that lets the app's map screens run.
package com.baidu.mapapi.map;

public class MyLocationData {
	public static class Builder {
		public Builder accuracy(float a) { return this; }
		public Builder direction(float a) { return this; }
		public Builder latitude(double v) { return this; }
		public Builder longitude(double v) { return this; }
		public MyLocationData build() { return new MyLocationData(); }
	}
}
