// Stand-in for the Baidu map SDK (a renderer): a plain replacement that keeps the map state the app sets.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
	MapStatus status;

	public BaiduMapOptions compassEnabled(boolean b) { return this; }
	public BaiduMapOptions mapStatus(MapStatus s) { status = s; return this; }
	public BaiduMapOptions mapType(int t) { return this; }
	public BaiduMapOptions scaleControlEnabled(boolean b) { return this; }
	public BaiduMapOptions zoomControlsEnabled(boolean b) { return this; }
	public BaiduMapOptions zoomGesturesEnabled(boolean b) { return this; }
}
