// Stand-in for the Baidu map SDK (a renderer): a plain replacement that lets the app's map screens run.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay create();
}
