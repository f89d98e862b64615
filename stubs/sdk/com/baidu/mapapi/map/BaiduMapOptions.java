// Stand-in for the Baidu map SDK (a renderer): a plain replacement that lets the app's map screens run.
package com.baidu.mapapi.map;

/**
 * Every option is dropped, and the map shows none of them.
 */
public class BaiduMapOptions {
	public BaiduMapOptions compassEnabled(boolean b) { return this; }
	public BaiduMapOptions mapStatus(MapStatus s) { return this; }
	public BaiduMapOptions mapType(int t) { return this; }
	public BaiduMapOptions scaleControlEnabled(boolean b) { return this; }
	public BaiduMapOptions zoomControlsEnabled(boolean b) { return this; }
	public BaiduMapOptions zoomGesturesEnabled(boolean b) { return this; }
}
