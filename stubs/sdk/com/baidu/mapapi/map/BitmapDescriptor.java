// Stand-in for the Baidu map SDK (a renderer): a plain replacement that lets the app's map screens run.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final android.view.View view;

	BitmapDescriptor(android.view.View view) { this.view = view; }
}
