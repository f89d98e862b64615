// Stand-in for the Baidu map SDK (a renderer): a plain replacement that keeps the map state the app sets.
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		map.status = options.status;
	}

	public BaiduMap getMap() { return map; }
	public void onDestroy() {}
	public void onPause() {}
	public void onResume() {}
}
