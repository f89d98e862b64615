// Stand-in for the Baidu map SDK (a renderer): a plain replacement that lets the app's map screens run.
// It draws no map: a plain background with the info window that the app shows, in the middle.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		map.owner = this;
	}

	public BaiduMap getMap() { return map; }

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xE8, 0xEC, 0xE0));
		InfoWindow window = map.getInfoWindow();
		View info = window == null || window.view == null ? null : window.view.view;
		if (info != null) {
			info.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
			info.layout(0, 0, info.getMeasuredWidth(), info.getMeasuredHeight());
			canvas.save();
			// The window is centred on the view, not placed at its map position as Baidu places
			// it.
			canvas.translate((getWidth() - info.getMeasuredWidth()) / 2f, (getHeight() - info.getMeasuredHeight()) / 2f);
			info.draw(canvas);
			canvas.restore();
		}
	}
	public void onDestroy() {}
	public void onPause() {}
	public void onResume() {}
}
