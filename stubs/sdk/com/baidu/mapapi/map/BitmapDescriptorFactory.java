// Stand-in for the Baidu map SDK (a renderer): a plain replacement that lets the app's map screens run.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {
	/**
	 * Loads no picture from the resource, unlike Baidu's factory.
	 */
	public static BitmapDescriptor fromResource(int resId) { return new BitmapDescriptor(null); }
	public static BitmapDescriptor fromView(View view) { return new BitmapDescriptor(view); }
}
