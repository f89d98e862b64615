// Stand-in for the Baidu map SDK (a renderer): a plain replacement that keeps the map state the app sets.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay create();
}
